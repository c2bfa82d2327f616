/*
 * Shows a customer's proposal list as a BaseListView driven by ProposalListPresenter, with no
 * paging and no footer. Every row is a ProposalListItemView that shares one click listener. The
 * content area opens the proposal through ProposalUtils, and the delete button opens a confirm
 * dialog. deleteProposal then sends the item's pickNum on an IO thread and handles the reply on
 * the main thread. Success shows a toast and posts EventRefreshProposalList, and every failure
 * goes through handleDeleteError.
 */
package com.calvivik.m.customer.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvivik.m.data.bean.ProposalListItem;
import com.calvivik.m.event.EventRefreshProposalList;
import com.calvivik.m.proposal_v2.utils.ProposalUtils;
import com.sunglink.jdzyj.R;

import app.ApiClient;
import app.customer.item.ConfirmDialog;
import app.widget.ProposalListItemView;
import app.customer.presenter.ProposalListPresenter;
import app.log.LogUtils;
import app.log.NetworkUtils;
import app.log.ToastUtils;
import d.g.a.res.list.BaseListView;
import d.g.a.res.list.ItemViewFactory;
import d.g.a.res.list.ListItemView;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.HttpException;
import retrofit2.Response;

public class CustomerProposeListView extends BaseListView<ProposalListPresenter> {

    public CustomerProposeListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends up here; refresh is turned on right after the base class sets up
     * mRefreshLayout.
     */
    public CustomerProposeListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mRefreshLayout.setRefreshNeeded(true);
    }

    @Override
    public ItemViewFactory createViewFactory() {
        return new ItemViewFactory() {
            @Override
            public ListItemView createItemView(int viewType) {
                ListItemView view = new ProposalListItemView(getContext());
                view.setOnClickViewListener(itemClickListener);
                return view;
            }
        };
    }

    /**
     * Left empty, so reaching the end of the list loads nothing more; together with createFootView
     * returning false, the list has a single page.
     */
    @Override
    public void loadNext() {
    }

    @Override
    public View configEmptyView() {
        // The view is inflated with no parent, so the base list decides how to attach it.
        View ret = LayoutInflater.from(getContext()).inflate(R.layout.common_list_empty_view, null);
        TextView tv = ret.findViewById(R.id.tv_empty);
        ImageView iv = ret.findViewById(R.id.iv_empty);
        return ret;
    }

    @Override
    public boolean createFootView() {
        return false;
    }

    @Override
    public ProposalListPresenter createPresenter() {
        return new ProposalListPresenter(getContext(), this);
    }

    public ListItemView.OnItemClickListener itemClickListener = new ListItemView.OnItemClickListener() {
        @Override
        public void onItemClick(View v, Object... params) {
            // The first click parameter is cast to ProposalListItem; any other type there would
            // throw ClassCastException.
            ProposalListItem item = (ProposalListItem) params[0];
            switch (v.getId()) {
                case R.id.btn_delete:
                    // pickNum is the key that deleteProposal sends to the delete request.
                    showDeleteConfirm(item.pickNum);
                    break;
                case R.id.content:
                    ProposalUtils.gotoItemFromProposalList(getContext(), item);
                    break;
            }
        }
    };

    @Override
    public void update(Object... objects) {
        // The base update runs first, then the same arguments go to the presenter to reload the
        // list from the start.
        super.update(objects);
        mPresenter.loadNew(objects);
    }

    public final void showDeleteConfirm(final String pickNum) {
        final ConfirmDialog dialog = new ConfirmDialog(getContext());
        dialog.setMessage("确定删除吗？");
        // The dialog is closed before the request starts, so the delete runs without it on screen.
        dialog.setSubmit("删除", new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                deleteProposal(pickNum);
            }
        });
        dialog.show();
    }

    public void deleteProposal(final String pickNum) {
        // subscribeOn runs the request on the IO scheduler, and observeOn brings both handlers
        // back to the main thread, where they show toasts and post the refresh event.
        ApiClient.getApi()
                .deleteProposal(pickNum)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> handleDeleteResponse(response), throwable -> handleDeleteError(throwable));
    }

    private void handleDeleteResponse(Response response) {
        // A non-2xx reply is wrapped in an HttpException so it is reported by the same handler as
        // transport errors.
        if (!response.isSuccessful()) {
            handleDeleteError(new HttpException(response));
            return;
        }
        try {
            // Reading the body can throw. If it does, the success toast and the refresh event are
            // both skipped and the delete error is shown.
            LogUtils.logError(((ResponseBody) response.body()).string());
            ToastUtils.showToast(getContext(),"删除计划书成功");
            EventBus.getDefault().post(new EventRefreshProposalList());
        } catch (Exception e){
            LogUtils.logException(e);
            handleDeleteError(e);
        }
    }

    /**
     * Every delete failure ends here: NetworkUtils shows it to the user and its message is written
     * to the error log.
     */
    private void handleDeleteError(Throwable throwable) {
        NetworkUtils.showError(getContext(), throwable);
        LogUtils.logError(throwable.getMessage());
    }

}
