/*
 * A non-refreshing list of search results loaded by `OnlinePolicySearchPresenter`. `update` stores
 * the query and on-sale strings and passes all arguments to the presenter. `createItemView` maps
 * view types 0–3 to row classes and gives some rows click handlers. Proposal rows route a click by
 * the id of the tapped child: one id opens a proposal detail, the other requests a policy URL and
 * opens it in a web page. "More" rows open a further page that carries the stored `data` and
 * `onSale`. A progress dialog covers the URL request, and a request still running when the view
 * detaches is disposed.
 */
package app.policy.search.view;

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
import com.calvivik.m.policy.ActSearchProductsMore;
import com.calvivik.m.policy.ActSearchProposalMore;
import com.calvivik.m.policy.bean.EventFinishAct;
import com.calvivik.m.policy.view.SearchProposalItemView;
import com.calvivik.m.proposal_v2.utils.ProposalUtils;
import com.calvivik.m.proposal_v2.widget.dialog.EBTProgressDialog;
import com.sunglink.jdzyj.R;

import app.policy.search.OnlinePolicySearchPresenter;
import app.ApiClient;
import d.g.a.res.list.BaseListView;
import d.g.a.res.list.ItemViewFactory;
import d.g.a.res.list.ListItemView;
import app.log.NetworkUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class ProductSearchListView2 extends BaseListView<OnlinePolicySearchPresenter> {

    public ProductSearchListView2(Context context) {
        this(context,null,0);
    }

    public ProductSearchListView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Pull-to-refresh is off; new results come only through `update`.
        mRefreshLayout.setRefreshNeeded(false);
        // The dialog is created in the constructor, so `showProgress` can be called at any point
        // after construction.
        initProgressDialog();
    }

    public ListItemView.ItemClick itemClickListener = new ListItemView.ItemClick() {
        @Override
        public void onItemClick(View listitemView, Object... obj) {

            // Ids other than the two below are ignored, so a tap elsewhere in the row does
            // nothing.
            switch (listitemView.getId()){
                case R.id.ll_content:
                    openProposalDetail(obj);
                    break;
                case R.id.tv_import:
                    requestPolicyUrl(obj);
                    break;
            }

        }


        public final void openProposalDetail(Object[] obj) {

            // The row must pass a `PolicyProposalItem` as `obj[0]` and the applicant name as a
            // String in `obj[1]`. The item's fields are copied into a `ProposalListItem` for
            // navigation.
            PolicyProposalItem item = (PolicyProposalItem) obj[0];
            String name = (String) obj[1];

            ProposalListItem proposalListItem = new ProposalListItem();
            proposalListItem.status = item.proposalStatus;
            proposalListItem.pickNum = item.pickNum;
            proposalListItem.applicantName = name;
            proposalListItem.proposalName = item.name;
            proposalListItem.previewUrl = item.previewUrl;
            proposalListItem.viewUrl = item.viewUrl;

            ProposalUtils.gotoItemFromProposalList(getContext(), proposalListItem);
        }

        // The progress dialog goes up before the request and is hidden again in both the success
        // handler and the error handler, or when the view is detached.
        public final void requestPolicyUrl(Object[] obj) {
            showProgress(true);
            PolicyProposalItem item = (PolicyProposalItem) obj[0];
            // The call runs on the IO scheduler and both handlers run on the main thread, where
            // the dialog can be touched. The disposable is kept so `onDetachedFromWindow` can
            // cancel the request.
            policyUrlDisposable = ApiClient.getService().getPolicyUrl(item.pickNum)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> onPolicyUrlLoaded(result),
                            throwable -> onPolicyUrlError(throwable));
        }

        private void onPolicyUrlError(Throwable throwable) {
            showProgress(false);
            throwable.printStackTrace();
            NetworkUtils.showError(getContext(),throwable);
        }

        private void onPolicyUrlLoaded(BaseDataResult<PolicyUrl> result) {
            showProgress(false);
            openWebPage(result.getData().url);
        }

        public final void openWebPage(String url) {
            // With a null or empty URL nothing is started and no `EventFinishAct` is posted; the
            // dialog has already been dismissed.
            if (!TextUtils.isEmpty(url)) {
                Intent intent = new Intent(getContext(), WebBaseActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("web_type_title", "在线投单");
                bundle.putInt("web_type_fragment", WebBaseActivity.FRAGMENT_4NEW_BASE);
                bundle.putBoolean("web_type_hide_toolbar", true);
                bundle.putString("web_type_link", url);
                intent.putExtras(bundle);
                getContext().startActivity(intent);
                // Posted only after the web activity has been started.
                EventBus.getDefault().post(new EventFinishAct());
            }
        }

    };

    /**
     * Type 0 is a title, 1 a product, 2 a "more" row and 3 a proposal. Any other type returns
     * null.
     */
    private ListItemView createItemView(int viewType) {
        if (viewType == 0) {
            return new CommonTitleView(getContext());
        } else if (viewType == 1) {
            return new ProductItemView2(getContext());
        } else if (viewType == 2) {
            ListItemView item =  new MoreContentView(getContext());
            item.setOnClickViewListener(new ListItemView.ItemClick() {
                @Override
                public void onItemClick(View listitemView, Object... obj) {
                    // Choose the target by the row title. A title containing "产品" opens the
                    // products page; any other non-null title opens the proposals page. A null
                    // argument opens nothing.
                    if(obj != null && obj[0]!=null){
                        String title = (String) obj[0];
                        if(title != null && title.contains("产品")){
                            launchPage(ActSearchProductsMore.class);
                        }else{
                            launchPage(ActSearchProposalMore.class);
                        }
                    }
                }
            });
            return item;
        }else if(viewType == 3){
            SearchProposalItemView item = new SearchProposalItemView(getContext());
            item.setOnClickViewListener(itemClickListener);
            return item;
        }

        return null;
    }

    public String data;
    public String onSale;

    @Override
    public void update(Object... params) {
        // The superclass is updated before the null check, so it sees even a null call.
        super.update(params);
        if(params == null){
            return;
        }
        // Both values must be Strings. They are kept so `launchPage` can forward them, while the
        // full argument array goes to the presenter.
        data = (String) params[0];
        onSale = (String) params[1];
        mPresenter.loadNew(params);
    }


    /**
     * Paging is disabled; the list shows only what `loadNew` returns.
     */
    @Override
    public void loadNext() {}



    @Override
    public ItemViewFactory createViewFactory() {
        return new ItemViewFactory() {
            @Override
            public ListItemView createItemView(int i) {
                return ProductSearchListView2.this.createItemView(i);
            }
        };
    }

    @Override
    public OnlinePolicySearchPresenter createPresenter() {
        return new OnlinePolicySearchPresenter(getContext(), this);
    }


    @Override
    public View configEmptyView() {

        // The layout is inflated with a null parent, so the root's layout parameters from XML are
        // not applied.
        View view =  LayoutInflater.from(getContext()).inflate(R.layout.layout_product_search_empty, null);
        ImageView ic = view.findViewById(R.id.img_empty);
        TextView txt = view.findViewById(R.id.mession_empty);
        ic.setBackgroundResource(R.drawable.ic_empty_product);
        txt.setText(R.string.product_search_null1);
        return view;

    }

    /**
     * The extras hold the values of the latest `update`. They are null if `update` has not yet run
     * with arguments.
     */
    public final void launchPage(Class activity){
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("data", data);
        bundle.putString("onSale", onSale);
        intent.putExtras(bundle);
        intent.setClass(getContext(), activity);
        getContext().startActivity(intent);
    }

    // 加载进度框
    public EBTProgressDialog progressDialog;
    private Disposable policyUrlDisposable;

    public void initProgressDialog() {
        progressDialog = new EBTProgressDialog(getContext());
        // Neither the back key nor an outside tap closes it, so only `showProgress(false)`
        // dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void showProgress(boolean show) {
        if(show){
            progressDialog.show();
        }else{
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The dialog is dismissed only when a request is still running. A finished request has
        // already hidden it in its handler.
        if (policyUrlDisposable != null && !policyUrlDisposable.isDisposed()) {
            policyUrlDisposable.dispose();
            showProgress(false);
        }
    }
}
