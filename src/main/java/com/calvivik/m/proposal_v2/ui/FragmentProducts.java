/*
 * Shows a brand's product list as the view side of a presenter. The presenter asks it for the
 * query argument and the selected brand, then pushes back progress, empty-state flags and list
 * data. Arguments arrive through getInstance as a serialized ParamGetRisks, are read in
 * onFragmentCreate and are handed to each adapter built in bindData. The retry buttons in the
 * empty state restart the presenter.
 */
package com.calvivik.m.proposal_v2.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvivik.m.commons.widgets.EBTProgress;
import com.calvivik.m.proposal_v2.adapter.MainProductAdapter;
import com.calvivik.m.proposal_v2.base.Constant;
import com.calvivik.m.proposal_v2.dao.request.ParamGetRisks;
import com.calvivik.m.proposal_v2.dao.response.ResponseBrand;
import com.calvivik.m.proposal_v2.dao.response.ResponseMain;
import com.calvivik.m.proposal_v2.mvp.base.MVPCompatFragment;
import com.calvivik.m.proposal_v2.mvp.contract.ProposalProductsContract;
import com.calvivik.m.proposal_v2.mvp.presenter.MainProductPresenter;
import com.calvivik.m.proposal_v2.mvp.presenter.ProposalProductsPresenter;
import com.sunglink.jdzyj.R;

import app.log.ToastUtils;
import app.widget.DividerItemDecoration;

import java.util.List;

public class FragmentProducts extends MVPCompatFragment<ProposalProductsPresenter> implements ProposalProductsContract.View {

	public static final String ARG_KEY = "Param";
	private ParamGetRisks mArg;
	private MainProductAdapter mAdapter;
	private ResponseBrand mBrandSelect;
	@BindView(R.id.list)
	public RecyclerView mRecyclerView;
	@BindView(R.id.progress)
	public EBTProgress mProgress;
	@BindView(R.id.empty)
	public View mEmptyView;
	@BindView(R.id.product_empty_content)
	public TextView mEmptyContent;
	@BindView(R.id.empty_container)
	public LinearLayout mEmptyContentContainer;
	@BindView(R.id.load_refresh)
	public TextView loadRefresh;
	@BindView(R.id.no_net_container)
	public RelativeLayout noNetContainer;
	@BindView(R.id.net_slow_container)
	public RelativeLayout netSlowContainer;
	@BindView(R.id.load_refresh_net)
	public TextView loadRefreshNet;

	/**
	 * The argument is stored in the bundle rather than a field so it survives the fragment being
	 * recreated. initArguments reads it back under the same key.
	 */
	public static FragmentProducts getInstance(ParamGetRisks arg) {
		FragmentProducts fragment = new FragmentProducts();
		Bundle bundle = new Bundle();
		bundle.putSerializable(ARG_KEY, arg);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public int setContentResource() {
		return R.layout.fragment_main_products;
	}

	@Override
	public void onFragmentCreate() {
		// initRecyclerView dereferences bound views, so this must run only after binding has
		// filled them.
		initArguments();
		initRecyclerView();
	}

	@Override
	public void onFragmentDestroy() {

	}

	@Override
	public ProposalProductsPresenter createPresenter() {
		return new ProposalProductsPresenter(getActivity().getApplicationContext(), this);
	}

	@Override
	public void initArguments() {
		Bundle bundle = getArguments();
		// Without arguments, mArg stays null and getArgument returns null to the presenter.
		if (bundle != null) {
			mArg = (ParamGetRisks) bundle.getSerializable(ARG_KEY);
		}
	}

	private void initRecyclerView() {
		mEmptyContent.setText("该品牌下暂无产品");
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		DividerItemDecoration divider = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
		divider.setDivider(Constant.DIVIDER_SIZE, Constant.DIVIDER_COLOR_STRING);
		mRecyclerView.addItemDecoration(divider);
		// An existing adapter is emptied only for a company type other than COMPANY_TYPE_INS. With
		// that type, any earlier rows are kept.
		if (mPresenter.getCompanyType() != MainProductPresenter.COMPANY_TYPE_INS) {
			if (mAdapter != null) {
				mAdapter.clearData();
			}
		}
	}

	@Override
	public ParamGetRisks getArgument() {
		return mArg;
	}

	@Override
	public ResponseBrand getBrandSelect() {
		return mBrandSelect;
	}

	@Override
	public void setEmptyView(boolean visibility) {

	}

	@Override
	public void showEmpty(boolean hasContent, boolean noNet, boolean netSlow) {
		// The outer empty view is always shown, and the three flags choose which inner panels
		// appear. For example, showEmpty(false, true, false) leaves only the no-network panel and
		// its retry button visible.
		mEmptyView.setVisibility(View.VISIBLE);
		mEmptyContentContainer.setVisibility(hasContent ? View.VISIBLE : View.GONE);
		noNetContainer.setVisibility(noNet ? View.VISIBLE : View.GONE);
		netSlowContainer.setVisibility(netSlow ? View.VISIBLE : View.GONE);
	}

	@Override
	public void showProgress() {
		mProgress.setVisibility(View.VISIBLE);
	}

	@Override
	public void cancelProgress() {
		mProgress.setVisibility(View.GONE);
	}

	@Override
	public void showToast(String msg) {
		ToastUtils.show(getActivity(), msg);
	}

	@Override
	public void bindData(List<ResponseMain> list) {
		// Each call builds a fresh adapter over the given list and replaces the previous one.
		// Labels are turned on and brand labels off for every row.
		mAdapter = new MainProductAdapter(getActivity(), list, mArg);
		mAdapter.setLabelMode(true);
		mAdapter.showBrandLabel(false);
		mRecyclerView.setAdapter(mAdapter);
	}

	public void onMenuBrandChanged(ResponseBrand brand) {
		// Only records the choice and triggers no reload. The presenter reads it through
		// getBrandSelect.
		mBrandSelect = brand;
	}

	@OnClick({R.id.load_refresh, R.id.load_refresh_net})
	public void onRefreshClicked(View view) {
		// Guards against a missing presenter. Both retry buttons share this handler, and start
		// reruns the presenter.
		if(mPresenter != null) {
			mPresenter.start();
		}
	}
}
