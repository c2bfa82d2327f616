/*
 * Shows the list of common products, with empty, no-network and slow-network states, and acts as
 * the view for CommonProductPresenter. onCreateViewLazy first binds the views. It then reads
 * arguments from the host MainProductActivity, sets the empty-state text by company type and
 * prepares the list, and only then creates and starts the presenter. The presenter reports back
 * through bindRecyclerData, showEmpty and the progress methods. Refresh taps restart the
 * presenter. Company type comes from the host activity's presenter.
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
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.widget.DividerItemDecoration;
import com.calvivik.m.fragment.LazyFragment;
import com.calvivik.m.proposal_v2.adapter.MainProductAdapter;
import com.calvivik.m.proposal_v2.base.Constant;
import com.calvivik.m.proposal_v2.dao.request.ParamGetRisks;
import com.calvivik.m.proposal_v2.dao.response.ResponseMain;
import com.calvivik.m.proposal_v2.helper.PickerHelper;
import com.calvivik.m.proposal_v2.helper.ThemeHelper;
import com.calvivik.m.proposal_v2.mvp.contract.CommonProductContract;
import com.calvivik.m.proposal_v2.mvp.presenter.CommonProductPresenter;
import com.calvivik.m.proposal_v2.mvp.presenter.MainProductPresenter;
import com.calvivik.m.proposal_v2.widget.dialog.EBTProgressDialog;
import com.sunglink.jdzyj.R;

import java.util.List;

public class CommonProductFragment extends LazyFragment implements CommonProductContract.View {

    @BindView(R.id.common_products_list)
    public RecyclerView mRecyclerView;
    @BindView(R.id.common_products_empty)
    public View mEmptyView;
    @BindView(R.id.empty_container)
    public LinearLayout mEmptyContentContainer;
    @BindView(R.id.product_empty_content)
    public TextView mEmptyContent;

    @BindView(R.id.no_net_container)
    public RelativeLayout noNetContainer;
    @BindView(R.id.net_slow_container)
    public RelativeLayout netSlowContainer;

    @BindView(R.id.load_refresh)
    public TextView loadRefresh;
    @BindView(R.id.load_refresh_net)
    public TextView loadRefreshNet;

    /**
     * Both refresh labels lead here. The null check covers a tap before createPresenter has run,
     * since onCreateViewLazy creates the presenter last.
     */
    @OnClick({R.id.load_refresh, R.id.load_refresh_net})
    public void onRefreshClicked(View v) {
        if(mPresenter!=null){
            mPresenter.start();
        }
    }

    /**
     * Holds only the dialog from the latest showProgress call, and that is the dialog
     * cancelProgress dismisses.
     */
    private EBTProgressDialog mProgressDialog;
    private MainProductAdapter mAdapter;
    private ParamGetRisks mArg;
    private CommonProductPresenter mPresenter;

    @Override
    public void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);

        View contentView = inflater.inflate(R.layout.fragment_common_products, null);
        ButterKnife.bind(this, contentView);
        setContentView(contentView);

        // Views, arguments and the list are ready before the presenter starts, so its first
        // callbacks and getArgument already have what they need.
        init();
        onDataSyncPost();
        createPresenter();
    }

    private void init() {
        initArguments();
        initEmptyView();
        initRecyclerView();
    }

    @Override
    public void bindRecyclerData(List<ResponseMain> data) {
        mRecyclerView.setVisibility(View.VISIBLE);
        mAdapter = new MainProductAdapter(getActivity(), data, mArg);
        mAdapter.setLabelMode(true);
        mAdapter.showBrandLabel(true);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void setEmptyView(boolean show) {

    }

    @Override
    public void showEmpty(boolean hasContent, boolean noNet, boolean netSlow) {
        // The outer empty view is made visible on every call, and each flag toggles its own inner
        // block. For example, (false, true, false) shows only the no-network block.
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyContentContainer.setVisibility(hasContent ? View.VISIBLE : View.GONE);
        noNetContainer.setVisibility(noNet ? View.VISIBLE : View.GONE);
        netSlowContainer.setVisibility(netSlow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showProgress() {
        // Shows a dialog with the text "加载常用产品" and keeps it so cancelProgress can close it.
        mProgressDialog = PickerHelper.showProgress(getActivity(), "加载常用产品");
    }

    @Override
    public void cancelProgress() {
        // The null check makes a cancel that comes before any showProgress call do nothing.
        if(mProgressDialog!=null){
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void createPresenter() {
        // The presenter gets the application context and this fragment as its view, and starts
        // loading at once.
        mPresenter = new CommonProductPresenter(getApplicationContext(), this);
        mPresenter.start();
    }

    @Override
    public ParamGetRisks getArgument() {
        return mArg;
    }

    @Override
    public int getCompanyType() {
        // Returns -1 when the fragment is detached or the host's presenter does not exist yet.
        MainProductActivity activity = (MainProductActivity) getActivity();
        if(activity!=null){
            MainProductPresenter presenter = activity.getPresenter();
            if(presenter!=null){
                return presenter.getCompanyType();
            }
        }
        return -1;
    }

    @Override
    public void finishActivity() {
        // Closes the host activity, which also ends this fragment.
        getActivity().finish();
    }

    @Override
    public void initArguments() {
        MainProductActivity activity = (MainProductActivity) getActivity();
        if(activity!=null){
            mArg = activity.getArgument();
        }
    }

    @Override
    public void initEmptyView() {
        // Any company type other than the two constants, including -1, leaves the empty text as it
        // is set in the layout.
        int companyType = getCompanyType();
        if(companyType == MainProductPresenter.COMPANY_TYPE_CRE){
            mEmptyContent.setText(ThemeHelper.getString(getActivity(), R.string.common_products_null_tip_cre));
        }
        if(companyType == MainProductPresenter.COMPANY_TYPE_INS){
            mEmptyContent.setText(ThemeHelper.getString(getActivity(), R.string.common_products_null_tip_ins));
        }
    }

    @Override
    public void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerItemDecoration divider = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
        // The divider size and colour come from shared constants, so this list matches the other
        // product lists.
        divider.setDivider(Constant.DIVIDER_SIZE, Constant.DIVIDER_COLOR_STRING);
        mRecyclerView.addItemDecoration(divider);
    }
}
