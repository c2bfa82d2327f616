/*
 * Shows a bottom dialog that loads the add-on products available for the given request params,
 * drops those whose product id the caller already holds, and lets the user tick several of them.
 * newInstance packs the excluded ids and params into the arguments; init reads them back, builds
 * the list and buttons, and starts the request. The response callback filters the items into
 * mListData, binds a fresh adapter and picks the empty or list state through showEmpty, which also
 * records isEmpty. On confirm the checked items are turned into InsuranceEntity objects for the
 * listener, so addProductChooseListener must be called first or confirm does nothing.
 */
package com.calvivik.m.proposal_v2.widget.dialog;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calvivik.m.proposal_v2.adapter.EBTMultiListDialogAdapter;
import com.calvivik.m.proposal_v2.base.Constant;
import com.calvivik.m.proposal_v2.bean.InsuranceEntity;
import com.calvivik.m.proposal_v2.dao.ProposalApi;
import com.calvivik.m.proposal_v2.dao.request.ParamGetAttaches;
import com.calvivik.m.proposal_v2.dao.response.ResponseAttach;
import com.calvivik.m.proposal_v2.retrofit.OnResponseListener;
import com.calvivik.m.proposal_v2.retrofit.ResponseError;
import com.calvivik.m.proposal_v2.retrofit.ResponsePage;
import com.calvivik.m.proposal_v2.utils.DataUtils;

import app.log.LogUtils;
import d.g.a.res.list.LifeCycleBindable;
import app.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 附加险选择对话框
 */

public class AdditionalRiskChooseDialog extends EBTBottomDialogBase {
    /**
     * Bundle key for the product ids to exclude; they are compared as strings against each item's
     * productId.
     */
    public static final String Arg_exists_data = "exists_data";

    /**
     * Bundle key for the request params; putSerializable requires ParamGetAttaches to be
     * Serializable.
     */
    public static final String Arg_params = "params";
    private EBTMultiListDialogAdapter mAdapterForMultiChoose;
    /**
     * Null when there are no arguments or the key is missing; filterExists treats null and empty
     * alike as "exclude nothing".
     */
    private ArrayList<String> mExistsIds;
    private boolean isEmpty;
    private ParamGetAttaches mParams;
    /**
     * Starts empty, but filterExists may replace it with the very list the response delivered
     * instead of copying into it.
     */
    private List<ResponseAttach> mListData = new ArrayList<ResponseAttach>();
    private onAdditionalRiskChooseListener onAdditionalRiskChooseListener;

    public static AdditionalRiskChooseDialog newInstance(ArrayList<String> existsIds, ParamGetAttaches params){
        AdditionalRiskChooseDialog dialog = new AdditionalRiskChooseDialog();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(Arg_exists_data,existsIds);
        bundle.putSerializable(Arg_params,params);
        dialog.setArguments(bundle);
        return dialog;
    }

    private RecyclerView mRecyclerView;

    /**
     * Example: three items come back and two of them are already held, so one row is shown; if all
     * three are held, the filtered list is empty and the no-data state is shown instead.
     */
    private OnResponseListener mGetAdditionalRiskResponse = new OnResponseListener<List<ResponseAttach>>() {
        @Override
        public void onSuccess(List<ResponseAttach> responseData, ResponsePage paging) {
            if (null != responseData && responseData.size() > 0) {
                filterExists(responseData);
                // Filtering can remove every item, so emptiness is checked again on the filtered
                // list rather than on the raw response.
                if (null == mListData || mListData.size() == 0) {
                    showEmpty(true, false, false);
                } else {
                    bindRecyclerData();
                    showEmpty(false, false, false);
                }
            } else {
                showEmpty(true, false, false);
            }

            // The spinner is hidden only after the list or empty state has been chosen, on both
            // branches.
            showProgress(false);
        }

        @Override
        public void onFailure(ResponseError error) {
            // A null error, or any code other than "-102", is reported through the netSlow flag.
            if (null != error && "-102".equals(error.code)) {
                showEmpty(false, true, false);
            } else {
                showEmpty(false, false, true);
            }
            showProgress(false);
        }
    };

    /**
     * Example: with excluded ids ["101"] and items whose productId is 101 and 102, only 102 is
     * kept and parsed. Only kept items have parseOptions called on them.
     */
    private void filterExists(List<ResponseAttach> responseData) {
        if (null == mExistsIds || mExistsIds.size() == 0 || null == responseData || responseData.size() == 0) {
            if (null != responseData && responseData.size() > 0)
                for (ResponseAttach item : responseData) {
                    if (null == item)
                        continue;
                    item.parseOptions();
                }
            // On this path null items stay in the list, whereas the filtering path below skips
            // them.
            mListData = responseData;
            return;
        }

        mListData.clear();

        String id = "";
        for (ResponseAttach item : responseData) {
            if (null == item)
                continue;

            // Appending "" gives the string form of productId, so contains can compare it with the
            // string ids from the arguments.
            id = item.productId + "";

            if (mExistsIds.contains(id))
                continue;

            item.parseOptions();

            mListData.add(item);
        }
    }

    /**
     * Builds a new adapter on every load, so earlier ticks are lost. If the dialog has no
     * activity, the previous adapter stays in place.
     */
    private void bindRecyclerData() {
        FragmentActivity context = getActivity();
        if (null != context) {

            mAdapterForMultiChoose = new EBTMultiListDialogAdapter(context, mListData);
            mRecyclerView.setAdapter(mAdapterForMultiChoose);
        }
    }

    @Override
    public void init() {
        initArguments();
        initRecyclerView();
        initBottomBar();

        addDialogBody(mRecyclerView);

        getAdditionalRisks();
    }


    @Override
    public void refresh() {
        super.refresh();

        getAdditionalRisks();
    }

    /**
     * isEmpty is only ever set here; while the empty state shows, confirm just dismisses.
     */
    @Override
    public void showEmpty(boolean dataEmpty, boolean netEmpty, boolean netSlow) {
        super.showEmpty(dataEmpty, netEmpty, netSlow);

        // Only the no-data state hides the cancel button. The two network states clear isEmpty, so
        // confirm will still submit from whatever adapter exists.
        if (dataEmpty) {
            isEmpty = true;
            setNegativeShown(false);
        } else {
            isEmpty = false;
            setNegativeShown(true);
        }
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    private void onConfirmClick(View ignored) {
        if (isEmpty) {
            dismiss();
        } else {
            onMultiChooseSubmit();
        }
    }

    private void initArguments(){
        Bundle arguments = getArguments();
        if (null != arguments) {
            mExistsIds = arguments.getStringArrayList(Arg_exists_data);
            mParams = (ParamGetAttaches) arguments.getSerializable(Arg_params);
        }
    }

    private void initBottomBar(){
        setTitle("添加附加险");
        setEmptyText("您选择的主险暂无可选的附加险");
        setEmptyImageShown(true);
        setNegativeButton("取消", v -> onCancelClick(v));
        setPositiveButton("确定", v -> onConfirmClick(v));
    }

    private void initRecyclerView(){
        FragmentActivity context = getActivity();
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        DividerItemDecoration dividerItemDecoration =
                new DividerItemDecoration(context,
                        LinearLayoutManager.VERTICAL);
        dividerItemDecoration.setDivider(Constant.DIVIDER_SIZE,Constant.DIVIDER_COLOR_STRING);
        mRecyclerView.addItemDecoration(dividerItemDecoration);
    }

    /**
     * Passes null, not an empty list, when no adapter exists or nothing is ticked. Null items and
     * failed conversions are dropped. This method does not dismiss the dialog itself.
     */
    private void onMultiChooseSubmit(){
        if (null == onAdditionalRiskChooseListener)
            return;

        List<InsuranceEntity> insuranceEntities = null;

        if (null != mAdapterForMultiChoose) {
            List<ResponseAttach> checked = mAdapterForMultiChoose.getChecked();
            if (null != checked && checked.size() > 0) {
                insuranceEntities = new ArrayList<>();
                for (int i = 0, count = checked.size(); i < count; i++) {
                    ResponseAttach responseAttach = checked.get(i);
                    if (null != responseAttach) {
                        InsuranceEntity insuranceEntity = DataUtils.toInsuranceEntity(responseAttach);
                        if (null != insuranceEntity) {
                            insuranceEntities.add(insuranceEntity);
                        }
                    }
                }
            }
        }
        onAdditionalRiskChooseListener.onAdditionalProductChoose(insuranceEntities);
    }


    public void addProductChooseListener(onAdditionalRiskChooseListener listener) {
        onAdditionalRiskChooseListener = listener;
    }

    /**
     * Requires the dialog to be attached to an activity that implements LifeCycleBindable, or the
     * cast fails; the request result arrives in mGetAdditionalRiskResponse.
     */
    public void getAdditionalRisks() {
        if (null == mParams) {
            throw new NullPointerException("params is null");
        }

        showProgress(true);

        LogUtils.logInfo(mParams.toString());
        ProposalApi.getInstance(getActivity().getApplicationContext()).
                getAdditionalProducts(mParams, mGetAdditionalRiskResponse, (LifeCycleBindable) getActivity());
    }


    /**
     * Receives the converted choices, or null when nothing was chosen.
     */
    public interface onAdditionalRiskChooseListener{
        void onAdditionalProductChoose(List<InsuranceEntity> list);
    }
}
