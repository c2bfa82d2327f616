/*
 * Lists a customer's policies, each row showing either a self-created layout or an ERP layout
 * under a shared company header. getView reuses a PolicyHolder per row and binds it in a fixed
 * order: bindType first stores the ERP flag, which bindDetails and setAttachments then read to
 * pick their views. Non-ERP rows get a more button that records the row in selectedIndex and opens
 * one lazily built PolicyMenu, plus an attachment grid whose taps open ImagePreviewActivity. All
 * holders share the adapter's context, number formatter, selected index and menu.
 */
package app.customer.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.calvivik.m.customer.entity.Attachment;
import com.calvivik.m.customer.entity.CompanyBean;
import com.calvivik.m.customer.entity.PolicyBean;
import com.calvivik.m.customer.entity.RiskBean;
import com.calvivik.m.customer.ui.ImagePreviewActivity;
import com.calvivik.m.customer.view.NestedGridView;
import com.calvivik.m.customer.view.PairView;
import com.sunglink.jdzyj.R;

import app.customer.item.PolicyMenu;

import java.io.Serializable;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class PolicyListAdapter extends BaseAdapter {
	/**
	 * Built with Locale.US so the premium text uses a dot as decimal point and commas for grouping
	 * whatever the device locale is.
	 */
	private NumberFormat numberFormat;
	/**
	 * Row whose more button was tapped last; written by MoreClickListener and read by
	 * showPolicyMenu to pick the policy for the menu.
	 */
	private int selectedIndex;

	private Context context;
	private LayoutInflater inflater;
	private List<PolicyBean> policies;
	/**
	 * Replaced on every non-ERP bind, so it holds only the adapter of the most recently bound row.
	 */
	private AttachmentGridAdapter attachmentAdapter;
	/**
	 * Created on first use and shared by all rows; each show sets the policy again before
	 * displaying.
	 */
	private PolicyMenu menu;

	public PolicyListAdapter(Context context, List<PolicyBean> policies) {
		this.context = context;
		this.policies = policies;
		this.inflater = LayoutInflater.from(context);
		this.numberFormat = NumberFormat.getInstance(Locale.US);
	}

	@Override
	public int getCount() {
		return policies == null ? 0 : policies.size();
	}

	@Override
	public Object getItem(int position) {
		return policies.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PolicyHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_customer_active_policy, null);
			holder = new PolicyHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (PolicyHolder) convertView.getTag();
		}
		PolicyBean policy = policies.get(position);
		// A null entry skips all binding, so a recycled view keeps the previous row's content.
		if (policy != null) {
			// Must run first: it sets the holder's erp flag that the next three calls use to
			// choose their views.
			holder.bindType(policy.isErp(), position);
			holder.bindCompany(policy.getCompany());
			holder.bindDetails(policy);
			holder.setAttachments(policy.getAttachments());
		}
		return convertView;
	}

	/**
	 * Returns an empty string only when the list itself is null; an index out of range still
	 * throws from List.get.
	 */
	public String getPolicyErpId(int position) {
		return policies == null ? "" : policies.get(position).getPolicyErpId();
	}

	public boolean isErpAt(int position) {
		return policies.get(position).isErp();
	}

	/**
	 * Swaps the list reference without copying it and calls notifyDataSetChanged so the list view
	 * rebuilds its rows.
	 */
	public void setPolicies(List<PolicyBean> policies) {
		this.policies = policies;
		notifyDataSetChanged();
	}

	class PolicyHolder {
		private View itemView;
		// Menu Option
		private ImageView optionButton;

		// MARK-1: 组合方式,隐藏各自不需要部分
		// 自建保单.
		private LinearLayout infoLayout;
		// ERP 保单.
		private LinearLayout erpLayout;
		/************************ 通用部分 ************************/
		// Company Head
		private ImageView companyIcon;
		private TextView companyName;
		private TextView flagText;
		// MARK-2:[自建保单]
		private PairView riskView;
		private PairView policyNoView;
		private PairView premiumView;

		private NestedGridView attachmentsGrid;
		// 投保人证件号码
		private PairView applicantNoView;
		// 缴费方式
		private PairView payModeView;
		// 生效日期
		private PairView effectTimeView;

		// MARK-3:[ERP保单]
		// 险种名称
		private PairView erpRiskView;
		// 保单号
		private PairView erpPolicyNoView;
		// 保险费
		private PairView erpPremiumView;
		// 缴费方式
		private PairView erpPayModeView;
		// 生效日期
		private PairView erpEffectDateView;
		// 投保日期
		private PairView erpAcceptDateView;
		// 签收日期
		private PairView erpReceiptDateView;
		// 保单状态
		private PairView erpPolicyStatusView;
		/**
		 * Set by bindType for the row being bound; a recycled holder carries the previous row's
		 * value until then.
		 */
		private boolean erp;

		PolicyHolder(View view) {
			// With a null view no child is looked up and itemView stays null.
			if (view == null) {
				return;
			}
			itemView = view;
			infoLayout = (LinearLayout) findView(R.id.item_customer_policy_type_info);
			erpLayout = (LinearLayout) findView(R.id.item_customer_policy_type_erp);

			companyIcon = (ImageView) findView(R.id.item_customer_policy_companyIcon);
			companyName = (TextView) findView(R.id.item_customer_policy_companyName);
			flagText = (TextView) findView(R.id.item_customer_policy_flag);
			optionButton = (ImageView) findView(R.id.item_customer_policy_opt);
			riskView = (PairView) findView(R.id.item_customer_policy_risk);
			policyNoView = (PairView) findView(R.id.item_customer_policy_policyNo);
			premiumView = (PairView) findView(R.id.item_customer_policy_premium);
			applicantNoView = (PairView) findView(R.id.item_customer_policy_applicantNo);
			payModeView = (PairView) findView(R.id.item_customer_policy_payMode);
			effectTimeView = (PairView) findView(R.id.item_customer_policy_effectTime);
			attachmentsGrid = (NestedGridView) findView(R.id.item_customer_policy_attachments);

			erpRiskView = (PairView) findView(R.id.item_customer_policy_erp_risk);
			erpPolicyNoView = (PairView) findView(R.id.item_customer_policy_erp_policyNo);
			erpPremiumView = (PairView) findView(R.id.item_customer_policy_erp_permium);
			erpPayModeView = (PairView) findView(R.id.item_customer_policy_erp_payMode);
			erpEffectDateView = (PairView) findView(R.id.item_customer_policy_erp_effectDate);
			erpAcceptDateView = (PairView) findView(R.id.item_customer_policy_erp_acceptDate);
			erpReceiptDateView = (PairView) findView(R.id.item_customer_policy_erp_receiptDate);
			erpPolicyStatusView = (PairView) findView(R.id.item_customer_policy_erp_policyStatus);
		}

		public void setAttachments(List<Attachment> attachments) {
			// ERP rows keep the grid hidden by bindType and get no new adapter or click listener.
			if (erp) return;
			if (attachments == null || (attachments != null && attachments.size() == 0)) {
				attachmentsGrid.setVisibility(View.GONE);
			} else {
				attachmentsGrid.setVisibility(View.VISIBLE);
			}
			// showAddButton is false, so the grid shows exactly one cell per attachment and never
			// a plus cell.
			attachmentAdapter = new AttachmentGridAdapter(context, attachments, false);
			attachmentsGrid.setAdapter(attachmentAdapter);
			// The listener captures this row's list so taps preview the attachments of the row it
			// was bound with.
			attachmentsGrid.setOnItemClickListener(new AttachmentClickListener(attachments));
		}

		public void bindCompany(CompanyBean company) {
			// With no company only the icon is reset; the name text keeps whatever the recycled
			// view showed.
			if (company == null) {
				companyIcon.setImageResource(R.drawable.ic_company_default);
				return;
			}
			String shortName = company.getShortName();
			if (!TextUtils.isEmpty(shortName)) {
				companyName.setText(shortName);
			} else {
				companyName.setText("");
			}
			String logoUrl = company.getLogoUrl();
			// The default icon shows while Glide loads; an empty URL leaves the current icon
			// untouched.
			if (!TextUtils.isEmpty(logoUrl)) {
				DrawableTypeRequest<String> builder = Glide
						.with(context)
						.load(logoUrl);
				builder.placeholder(R.drawable.ic_company_default)
						.into(companyIcon);
			}
		}

		public void bindType(boolean isErp, int position) {
			this.erp = isErp;
			// Exactly one of the two detail layouts is visible per row.
			infoLayout.setVisibility(erp ? View.GONE : View.VISIBLE);
			erpLayout.setVisibility(erp ? View.VISIBLE : View.GONE);
			if (!this.erp) {
				optionButton.setImageResource(R.drawable.selector_item_more);
				optionButton.setClickable(true);
				flagText.setText("自建保单");
				flagText.setTextColor(Color.parseColor("#ff8c3e"));
				flagText.setBackgroundResource(R.drawable.bg_green_rect_corner);
				// Non-ERP rows get a fresh listener bound to this position on every bind, so a
				// recycled button opens the menu for the row now shown.
				optionButton.setOnClickListener(new MoreClickListener(position));
				attachmentsGrid.setVisibility(View.VISIBLE);
			} else {
				flagText.setText("ERP保单");
				flagText.setTextColor(Color.parseColor("#ffab07"));
				flagText.setBackgroundResource(R.drawable.bg_yellow_rect_corner);
				optionButton.setImageResource(R.drawable.ic_arrow_right_gray);
				// Made unclickable so the arrow ignores taps on ERP rows.
				optionButton.setClickable(false);
			}
			// Hides the grid for every row; for non-ERP rows setAttachments, called later in
			// getView, sets the final visibility from the attachment list.
			attachmentsGrid.setVisibility(View.GONE);
		}

		public void bindDetails(PolicyBean policy) {
			if (policy == null) {
				return;
			}
			String riskName = null;
			RiskBean risk = policy.getRisk();
			// Without a risk, riskName stays null and is passed to the pair views as is.
			if (risk != null) {
				riskName = risk.getRiskName();
			}
			String policyNo = policy.getPolicyNo();
			// The US-locale formatter keeps at most 3 fraction digits and commas are then
			// dropped: 12345.6 gives "12,345.6", then "12345.6"; 1234.5678 gives "1234.568".
			String premium = numberFormat
					.format(policy.getPermium())
					.replace(",", "");
			String insureNo = policy.getInsureNo();
			String payMode = policy.getPayMode();
			String effectDate = policy.getEffectDate();
			String acceptDate = policy.getAcceptDate();
			String receiptDate = policy.getReceiptDate();
			String policyStatus = policy.getStatus();
			// Only non-ERP rows show the applicant number, while only ERP rows show the accept
			// date, receipt date and status.
			if (!erp) {
				riskView.setValueText(riskName);
				premiumView.setValueText(premium);
				applicantNoView.setValueText(insureNo);
				policyNoView.setValueText(policyNo);
				payModeView.setValueText(payMode);
				effectTimeView.setValueText(effectDate);
			} else {
				erpRiskView.setValueText(riskName);
				erpPremiumView.setValueText(premium);
				erpPolicyNoView.setValueText(policyNo);
				erpPayModeView.setValueText(payMode);
				erpEffectDateView.setValueText(effectDate);
				erpAcceptDateView.setValueText(acceptDate);
				erpReceiptDateView.setValueText(receiptDate);
				erpPolicyStatusView.setValueText(policyStatus);
			}
		}

		View findView(int id) {
			// Valid only after the constructor has stored a non-null itemView.
			return itemView.findViewById(id);
		}

		void showPolicyMenu() {
			if (menu == null) {
				menu = new PolicyMenu(context);
			}
			// Reads the policy at the tapped position from the current list, so the menu follows
			// any list set by setPolicies.
			menu.setPolicy(policies.get(selectedIndex));
			menu.showAt(optionButton);
		}

		private class MoreClickListener implements View.OnClickListener {

			/**
			 * Row index captured when the listener was created during bindType.
			 */
			private int position;

			public MoreClickListener(int position) {
				this.position = position;
			}

			@Override
			public void onClick(View v) {
				// 显示操作列表
				selectedIndex = position;
				showPolicyMenu();
			}
		}

		private class AttachmentClickListener implements AdapterView.OnItemClickListener {

			private List<Attachment> attachments;

			public AttachmentClickListener(List<Attachment> attachments) {
				this.attachments = attachments;
			}

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Ignores positions outside the attachment list before building the preview.
				if (0 <= position && position < attachments.size()) {
					Intent intent = new Intent(context, ImagePreviewActivity.class);
					Bundle bundle = new Bundle();
					// The whole list goes along with the tapped index, so the preview can page
					// through every attachment; the cast requires the list to implement
					// Serializable, as ArrayList does.
					bundle.putSerializable("data", (Serializable) attachments);
					bundle.putInt("position", position);
					bundle.putInt("from", 0);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			}
		}
	}
}
