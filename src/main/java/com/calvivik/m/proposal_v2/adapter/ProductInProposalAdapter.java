/*
 * Lists InsuranceEntity products, one labelled row per entity. createConvertView names the row
 * layout and createViewHolder wraps a row view in the nested holder. The holder's onBindView then
 * sets a main or additional label icon, the product name, and a click action that opens the
 * product detail page for the item's productId.
 */
package com.calvivik.m.proposal_v2.adapter;

import android.content.Context;
import android.view.View;

import butterknife.BindView;

import com.calvivik.m.proposal_v2.bean.InsuranceEntity;
import com.calvivik.m.proposal_v2.helper.ThemeHelper;
import com.calvivik.m.proposal_v2.interfaces.OnRxClickListener;
import com.calvivik.m.proposal_v2.utils.ProposalUtils;
import com.calvivik.m.proposal_v2.utils.RxUtils;
import com.calvivik.m.proposal_v2.widget.view.CompoundTextView;
import com.sunglink.jdzyj.R;

import java.util.List;

public class ProductInProposalAdapter extends EBTRecyclerAdapter<InsuranceEntity, ProductInProposalAdapter.ProductInProposalViewHolder> {

	public ProductInProposalAdapter(Context context, List<InsuranceEntity> datas) {
		super(context, datas);
	}

	@Override
	public ProductInProposalViewHolder createViewHolder(View itemView) {
		return new ProductInProposalViewHolder(getContext(), itemView);
	}

	@Override
	public int createConvertView() {
		return R.layout.item_product_in_proposal_window;
	}

	/**
	 * item内部不要使用匿名内部类， 如果需要使用请声明为static,并根据需求保持上下文引用为metrhod或者全局变量
	 */
	public static class ProductInProposalViewHolder extends EBTRecyclerAdapter.EBTRecyclerViewHolder<InsuranceEntity> {
		//产品名称
		@BindView(R.id.product_label)
		public CompoundTextView productView;

		public ProductInProposalViewHolder(Context context, View itemView) {
			super(context, itemView);
		}


		private void bindListener(InsuranceEntity data) {
			// Each bind makes a new listener that carries this bind's entity, so a reused row
			// opens the product it currently shows.
			RxUtils.click(itemView, new RxClickListener(getContext(), data));
		}

		private void setProductLabel(boolean isMain) {
			if (isMain) {
				// The icon is set in both branches, so a reused row never keeps the previous
				// item's label.
				productView.setLeftDrawable(ThemeHelper.getDrawable(getContext(), R.drawable.ic_label_main));
			} else {
				productView.setLeftDrawable(ThemeHelper.getDrawable(getContext(), R.drawable.ic_label_additional));
			}
		}

		private void setProductName(String productName) {
			// A null name is shown as an empty string, so the row is cleared rather than left with
			// earlier text.
			productView.setText(productName == null ? "" : productName);
		}


		@Override
		public void onBindView(View convertView, InsuranceEntity data, int position) {
			// isMain() is true only when the entity's int flag is exactly 1; 0, 2 or any other
			// value gets the additional icon.
			setProductLabel(data.isMain());
			setProductName(data.productName);
			bindListener(data);
		}

		/**
		 * The class is static and holds only the context and the entity, so the listener keeps no
		 * reference to the holder or the adapter, as the class note asks.
		 */
		public static class RxClickListener implements OnRxClickListener {
			private Context mContext;
			private InsuranceEntity mData;

			public RxClickListener(Context context, InsuranceEntity data) {
				mContext = context;
				mData = data;
			}

			@Override
			public void onRxClick(View view) {
				// Only productId is passed on; an entity that never had productId set sends the
				// int default 0.
				ProposalUtils.startProductDetailNewFromProposalMaking(mContext, mData.productId);
			}
		}
	}
}
