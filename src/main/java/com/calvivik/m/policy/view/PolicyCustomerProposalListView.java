/*
 * Lists a policy customer's proposals and handles the two tap actions on each row. update passes
 * the list from its first argument to the presenter, and every row is a PolicyProposalItemView
 * wired to itemActionListener. Tapping the content area opens the proposal through ProposalUtils.
 * Tapping import fetches a policy URL on an IO thread while a non-cancelable progress dialog is
 * shown; on success it opens that page in a web screen and posts an EventFinishAct. urlDisposable
 * ties the request to the view's lifetime: detaching disposes a running request and hides the
 * dialog.
 */
package com.calvivik.m.policy.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvivik.m.activity.WebBaseActivity;
import com.calvivik.m.commons.model.data.BaseDataResult;
import com.calvivik.m.data.bean.ProposalListItem;
import com.calvivik.m.data.rxModel.apibean.PolicyProposalItem;
import com.calvivik.m.data.rxModel.apibean.PolicyUrl;
import com.calvivik.m.policy.bean.EventFinishAct;
import com.calvivik.m.proposal_v2.utils.ProposalUtils;
import com.calvivik.m.proposal_v2.widget.dialog.EBTProgressDialog;
import com.sunglink.jdzyj.R;

import app.ApiClient;
import app.policy.search.PolicyProposalItemPresenter;
import app.log.NetworkUtils;
import d.g.a.res.list.BaseListView;
import d.g.a.res.list.ItemViewFactory;
import d.g.a.res.list.ListItemView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 保单客户计划书列表
 */

public class PolicyCustomerProposalListView extends BaseListView<PolicyProposalItemPresenter> {
    public PolicyCustomerProposalListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mRefreshLayout.setRefreshNeeded(false);

        // The dialog is created in the constructor so that showProgress can use it from then on.
        initProgressDialog();
    }

    public PolicyCustomerProposalListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void loadNext() {

    }

    @Override
    public View configEmptyView() {
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_product_search_empty, null);
        ImageView iv = emptyView.findViewById(R.id.img_empty);
        TextView tv = emptyView.findViewById(R.id.mession_empty);
        iv.setBackgroundResource(R.drawable.ic_empty_product);
        tv.setText("没有相关计划书");
        return emptyView;
    }

    @Override
    public void update(Object... args) {
        super.update(args);
        // args[0] must be a List; it goes to the presenter unchanged.
        List list = (List) args[0];
        mPresenter.loadNew(list);
    }

    @Override
    public ItemViewFactory createViewFactory() {
        return new ItemViewFactory() {
            @Override
            public ListItemView createItemView(int viewType) {
                // Each new row gets the same listener, so every row reports its taps to one
                // handler.
                ListItemView itemView = new PolicyProposalItemView(getContext());
                itemView.setOnClickViewListener(itemActionListener);
                return itemView;
            }
        };
    }

    @Override
    public PolicyProposalItemPresenter createPresenter() {
        return new PolicyProposalItemPresenter(getContext(), this);
    }

    public EBTProgressDialog progressDialog;

    private Disposable urlDisposable;

    public void initProgressDialog() {
        progressDialog = new EBTProgressDialog(getContext());
        // Neither the back key nor outside touches close the dialog; it closes through
        // showProgress(false), which this class calls on success, on error and on detach.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void showProgress(boolean show) {
        if (show) progressDialog.show();
        else progressDialog.dismiss();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only a live request is disposed and its dialog hidden, because neither callback runs
        // after disposal; a finished request needs no cleanup.
        if (urlDisposable != null && !urlDisposable.isDisposed()) {
            urlDisposable.dispose();
            showProgress(false);
        }
    }

    public ListItemView.OnItemClickListener itemActionListener = new ListItemView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, Object... data) {
            // Taps are told apart by the id of the clicked view; ids other than the content area
            // and the import button are ignored.
            switch (view.getId()) {
                case R.id.ll_content:
                    openProposalItem(data);
                    break;
                case R.id.tv_import:
                    importProposal(data);
                    break;
            }
        }

        private void openProposalItem(Object[] data) {
            // data[0] must be the PolicyProposalItem and data[1] the user name string. They are
            // copied into a ProposalListItem, with the user name as the applicant name, for
            // ProposalUtils to open.
            PolicyProposalItem item = (PolicyProposalItem) data[0];
            String userName = (String) data[1];
            ProposalListItem listItem = new ProposalListItem();
            listItem.status = item.proposalStatus;
            listItem.pickNum = item.pickNum;
            listItem.applicantName = userName;
            listItem.proposalName = item.name;
            listItem.previewUrl = item.previewUrl;
            listItem.viewUrl = item.viewUrl;
            ProposalUtils.gotoItemFromProposalList(getContext(), listItem);

        }

        private void importProposal(Object[] data) {
            // The dialog goes up before the request starts, so it covers the whole fetch.
            showProgress(true);
            PolicyProposalItem item = (PolicyProposalItem) data[0];
            // The request runs on an IO thread and both callbacks run on the main thread, where
            // the dialog can be touched and activities started. Storing the Disposable lets
            // onDetachedFromWindow cancel it.
            urlDisposable = ApiClient.getInstance().getPolicyUrl(item.pickNum)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<BaseDataResult<PolicyUrl>>() {
                        @Override
                        public void accept(BaseDataResult<PolicyUrl> result) throws Exception {
                            openPolicyUrl(result);

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            onUrlError(throwable);
                        }
                    });

        }

        private void openPolicyUrl(BaseDataResult<PolicyUrl> result) {
            showProgress(false);
            // The URL comes from result.getData(); the dialog is already closed, so an empty URL
            // simply opens nothing.
            PolicyUrl url = result.getData();
            openWebPage(url.url);
        }

        private void onUrlError(Throwable e) {
            e.printStackTrace();
            showProgress(false);
            e.printStackTrace();
            // NetworkUtils.showError receives the view's context and the throwable, after the
            // dialog has been closed.
            NetworkUtils.showError(getContext(), e);
        }

        private void openWebPage(String url) {
            // A null or empty URL is skipped with no message.
            if (!TextUtils.isEmpty(url)) {
                Intent intent = new Intent(getContext(), WebBaseActivity.class);
                Bundle bundle = new Bundle();
                // The extras give the web screen title, which web fragment to use, that the
                // toolbar is hidden, and the link to load.
                bundle.putString("web_type_title", "在线投单");
                bundle.putInt("web_type_fragment", WebBaseActivity.FRAGMENT_4NEW_BASE);
                bundle.putBoolean("web_type_hide_toolbar", true);
                bundle.putString("web_type_link", url);
                intent.putExtras(bundle);
                getContext().startActivity(intent);
                // The EventFinishAct is posted on the default bus only after the web screen has
                // been started, and only when a URL was present.
                EventBus.getDefault().post(new EventFinishAct());
            }
        }
    };
}
