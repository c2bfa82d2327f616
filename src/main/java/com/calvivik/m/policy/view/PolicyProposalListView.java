/*
 * Shows a paged list of proposals, grouped under customer title rows, using a ProposalPresenter
 * that loads pages with a stored parameter map. The item factory builds title rows and item rows,
 * and both report clicks to one listener that dispatches on the clicked view's id. Tapping the
 * content opens the proposal. Tapping import fetches a policy URL on a background thread while a
 * blocking dialog is shown, then opens it in a web screen. Tapping more opens the customer's full
 * proposal list. update stores the parameters that loadNext reuses, and detaching disposes any
 * pending URL request.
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
import com.calvivik.m.data.rxModel.apibean.PolicyProposal;
import com.calvivik.m.data.rxModel.apibean.PolicyProposalItem;
import com.calvivik.m.data.rxModel.apibean.PolicyUrl;
import com.calvivik.m.policy.ActCustomerProposals;
import com.calvivik.m.policy.bean.EventFinishAct;
import com.calvivik.m.proposal_v2.utils.ProposalUtils;
import com.calvivik.m.proposal_v2.widget.dialog.EBTProgressDialog;
import com.sunglink.jdzyj.R;

import app.ApiClient;
import d.g.a.res.list.BaseListView;
import d.g.a.res.list.ItemViewFactory;
import d.g.a.res.list.ListItemView;
import app.log.ActivityLauncher;
import app.log.NetworkUtils;
import app.log.ToastUtils;
import app.policy.search.ProposalPresenter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.Map;

public class PolicyProposalListView extends BaseListView<ProposalPresenter> {
    /**
     * Created in the constructor and made non-cancellable, so only showProgress(false) closes it.
     */
    public EBTProgressDialog progressDialog;
    /**
     * Holds only the latest URL request; a new request overwrites it, so only that one is disposed
     * on detach.
     */
    private Disposable policyUrlDisposable;

    public PolicyProposalListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PolicyProposalListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initProgressDialog();
        mRefreshLayout.setRefreshNeeded(false);
    }

    @Override
    public ItemViewFactory createViewFactory() {
        return new ItemViewFactory() {

            @Override
            public ListItemView createItemView(int type) {
                // Type 0 builds a title row and type 1 an item row; any other type yields null.
                switch (type) {
                    case 0:
                        ListItemView titleItem = new PolicyProposalTitleView(getContext());
                        titleItem.setOnClickViewListener(itemClickListener);
                        return titleItem;
                    case 1:
                        ListItemView item = new PolicyProposalItemView(getContext());
                        item.setOnClickViewListener(itemClickListener);
                        return item;
                    default:
                        return null;
                }
            }
        };
    }

    /**
     * Item rows pass (PolicyProposalItem, applicant name) and title rows pass (PolicyProposal), so
     * each case casts args to match the row that owns the id.
     */
    public ListItemView.OnItemClickListener itemClickListener = new ListItemView.OnItemClickListener() {
        @Override
        public void onItemClick(View v, Object... args) {
            // Any view id not listed here is ignored.
            switch (v.getId()) {
                case R.id.ll_content:
                    openProposalItem(args);
                    break;
                case R.id.tv_import:
                    requestPolicyUrl(args);
                    break;
                case R.id.tv_more:
                    PolicyProposal proposal = (PolicyProposal) args[0];
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", proposal);
                    ActivityLauncher.startActivity(getContext(), ActCustomerProposals.class, bundle);
                    break;
            }

        }

        // Copies the fields ProposalUtils needs into a ProposalListItem, adding the applicant name
        // carried with the click.
        public final void openProposalItem(Object[] args) {
            PolicyProposalItem item = (PolicyProposalItem) args[0];
            String applicantName = (String) args[1];
            ProposalListItem proposalItem = new ProposalListItem();
            proposalItem.status = item.proposalStatus;
            proposalItem.pickNum = item.pickNum;
            proposalItem.applicantName = applicantName;
            proposalItem.proposalName = item.name;
            proposalItem.previewUrl = item.previewUrl;
            proposalItem.viewUrl = item.viewUrl;

            ProposalUtils.gotoItemFromProposalList(getContext(), proposalItem);
        }

        public final void requestPolicyUrl(Object[] args) {
            // The dialog cannot be cancelled by the user, so it closes only when one of the two
            // callbacks below runs or the view is detached.
            showProgress(true);
            // The request is keyed by the item's pickNum; it runs on the io scheduler, and results
            // are observed on the main thread because the callbacks touch the dialog and start
            // activities.
            PolicyProposalItem proposalItem = (PolicyProposalItem) args[0];
            policyUrlDisposable = ApiClient.getInstance().getPolicyUrl(proposalItem.pickNum)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(baseDataResult -> onPolicyUrlLoaded(baseDataResult)
                            , throwable -> onPolicyUrlError(throwable));
        }

        // The dialog is dismissed before the result is used, and the result's data is cast to
        // PolicyUrl.
        private void onPolicyUrlLoaded(BaseDataResult baseDataResult) {
            showProgress(false);
            PolicyUrl policy = (PolicyUrl) baseDataResult.getData();
            openWebPage(policy.url);
        }


        // Closes the dialog first, so an error never leaves the screen blocked.
        private void onPolicyUrlError(Throwable throwable) {
            showProgress(false);
            throwable.printStackTrace();
            NetworkUtils.showError(getContext(), throwable);
        }

        // A null or empty URL does nothing, and the dialog is already closed by then. Otherwise it
        // opens the web screen with its title, fragment type, hidden toolbar and link. It then
        // posts EventFinishAct on the default EventBus.
        public final void openWebPage(String url) {
            if (!TextUtils.isEmpty(url)) {
                Intent intent = new Intent(getContext(), WebBaseActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("web_type_title", "在线投单");
                bundle.putInt("web_type_fragment", WebBaseActivity.FRAGMENT_4NEW_BASE);
                bundle.putBoolean("web_type_hide_toolbar", true);
                bundle.putString("web_type_link", url);
                intent.putExtras(bundle);
                getContext().startActivity(intent);
                org.greenrobot.eventbus.EventBus.getDefault().post(new EventFinishAct());

            }
        }
    };

    @Override
    public boolean createFootView() {
        // Returning true asks the base list for a footer view.
        return true;
    }

    @Override
    public void loadNext() {
        // Uses the same parameters as the last update, so every page follows one query.
        mPresenter.loadNext(params);
    }

    /**
     * Set by update when it receives arguments; it stays null if update has never been given any.
     */
    public Map<String, String> params;

    @Override
    public ProposalPresenter createPresenter() {
        return new ProposalPresenter(getContext(), this);
    }


    @Override
    public void update(Object... args) {
        super.update(args);
        // Without arguments, the previous parameters are kept and reloaded.
        if (args != null && args.length > 0) {
            params = (Map<String, String>) args[0];
        }
        mPresenter.loadNew(params);

        // The load is requested even when offline; this check only shows a toast.
        if (!NetworkUtils.isNetworkConnected(getContext())) {
            ToastUtils.showToast(getContext(), getResources().getString(R.string.network_fail));
        }
    }

    @Override
    public View configEmptyView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_product_search_empty, null);
        ImageView imageView = view.findViewById(R.id.img_empty);
        TextView textView = view.findViewById(R.id.mession_empty);
        imageView.setBackgroundResource(R.drawable.ic_empty_product);
        textView.setText("没有相关计划书");
        return view;
    }

    public void initProgressDialog() {
        progressDialog = new EBTProgressDialog(getContext());
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (policyUrlDisposable != null && !policyUrlDisposable.isDisposed()) {
            policyUrlDisposable.dispose();
            showProgress(false);
        }
    }

    @Override
    public void showProgress(boolean show) {
        if (show) {
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }
}
