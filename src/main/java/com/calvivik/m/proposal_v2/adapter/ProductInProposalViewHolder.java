/*
 * Binds one ResponseChanShuoItem to a product row. onBindView picks the main or additional label
 * icon from isMain(), shows productName (null shown as empty), and attaches a click listener that
 * opens the product detail page for the item's productId. It matches the holder nested in
 * ProductInProposalAdapter, but it is built for this response type.
 */
package com.calvivik.m.proposal_v2.adapter;

import android.content.Context;
import android.view.View;

import butterknife.BindView;

import com.calvivik.m.proposal_v2.dao.response.ResponseChanShuoItem;
import com.calvivik.m.proposal_v2.helper.ThemeHelper;
import com.calvivik.m.proposal_v2.interfaces.OnRxClickListener;
import com.calvivik.m.proposal_v2.utils.ProposalUtils;
import com.calvivik.m.proposal_v2.utils.RxUtils;
import com.calvivik.m.proposal_v2.widget.view.CompoundTextView;
import com.sunglink.jdzyj.R;

/**
 * item内部不要使用匿名内部类， 如果需要使用请声明为static,并根据需求保持上下文引用为metrhod或者全局变量
 */
public class ProductInProposalViewHolder extends EBTRecyclerAdapter.EBTRecyclerViewHolder<ResponseChanShuoItem> {
	//产品名称
	@BindView(R.id.product_label)
	public CompoundTextView productView;

	public ProductInProposalViewHolder(Context context, View itemView) {
		super(context, itemView);
	}


	private void bindListener(ResponseChanShuoItem data) {
		// A fresh listener is built on every bind, so the click always refers to the item most
		// recently bound to this row.
		RxUtils.click(itemView, new RxClickListener(getContext(), data));
	}

	/**
	 * Both branches set a drawable, so a recycled row's icon is always replaced.
	 */
	private void setProductLabel(boolean isMain) {
		if (isMain) {
			productView.setLeftDrawable(ThemeHelper.getDrawable(getContext(), R.drawable.ic_label_main));
		} else {
			productView.setLeftDrawable(ThemeHelper.getDrawable(getContext(), R.drawable.ic_label_additional));
		}
	}

	private void setProductName(String productName) {
		// A null productName becomes an empty string, so the label is cleared instead of keeping
		// the previous row's name.
		productView.setText(productName == null ? "" : productName);
	}


	@Override
	public void onBindView(View convertView, ResponseChanShuoItem data, int position) {
		// Label, name and listener are all set again on every bind, because the row view may have
		// shown another item before.
		setProductLabel(data.isMain());
		setProductName(data.productName);
		bindListener(data);
	}

	/**
	 * The class is static so that it holds no implicit reference to the holder; it keeps only the
	 * context and the item it was built with.
	 */
	public static class RxClickListener implements OnRxClickListener {
		private Context mContext;
		private ResponseChanShuoItem mData;

		public RxClickListener(Context context, ResponseChanShuoItem data) {
			mContext = context;
			mData = data;
		}

		@Override
		public void onRxClick(View view) {
			// Only productId is used for navigation; other fields of the item play no part in the
			// click.
			ProposalUtils.startProductDetailNewFromProposalMaking(mContext, mData.productId);
		}
	}
}
