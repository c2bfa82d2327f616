/*
 * Shows one customer's insurance policies in a list and switches between the list, an empty panel,
 * a no-network panel and a slow-network panel. newInstance stores the customer id in the
 * arguments, onCreateView binds the views, and onFirstVisible calls init, which reads the id,
 * registers with EventBus and starts the first load. The repository callbacks replace policyList,
 * compare its size with the last load and then fill the adapter or show a panel. A
 * PolicyUpdateEvent, a refresh button or the empty button triggers a reload or posts an event to
 * other screens.
 */
package com.calvivik.m.customer.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.calvivik.m.commons.widgets.EBTProgress;
import com.calvivik.m.customer.entity.PolicyBean;
import com.calvivik.m.customer.event.EventCustomerFloatingButtonAction;
import com.calvivik.m.customer.event.EventCustomerListRefreshOnly;
import com.calvivik.m.customer.event.PolicyUpdateEvent;
import com.calvivik.m.customer.fragment.BaseLazyFragment;
import com.calvivik.m.customer.net.json.ErrorJson;
import com.calvivik.m.customer.net.json.PolicyAllJson;
import com.sunglink.jdzyj.R;

import app.customer.adapter.PolicyListAdapter;
import app.api.PolicyRepository;
import app.log.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;
import app.ApiClient;

/**
 * The item click listener is attached to the list in initViews.
 */
public class FragmentCustomerPolicy extends BaseLazyFragment implements AdapterView.OnItemClickListener{

    @BindView(R.id.progress)
    public EBTProgress progress;
    @BindView(R.id.customer_active_policy_list)
    public ListView customerActivePolicyList;
    /**
     * 客户ID
     */
    public String customerId;
    /**
     * 当前保单记录
     */
    public List<PolicyBean> policyList = new ArrayList<>();
    /**
     * Created lazily in updateList; setting it to null forces a new adapter on the next update.
     */
    public PolicyListAdapter adapter;
    public Unbinder unbinder;
    @BindView(R.id.load_refresh)
    public TextView loadRefresh;
    @BindView(R.id.load_refresh_net)
    public TextView loadRefreshNet;
    /**
     * These two containers are found with findViewById in initViews rather than by the binder, so
     * unbind does not clear them.
     */
    public View netSlowContainer;
    public View noNetContainer;
    @BindView(R.id.iv_empty)
    public ImageView mEmptyImageView;
    @BindView(R.id.tv_empty)
    public TextView mEmptyTextView;
    @BindView(R.id.btn_empty)
    public Button mEmptyButton;
    @BindView(R.id.empty_container)
    public LinearLayout mEmptyView;
    /**
     * These hold the list sizes of the latest and previous successful loads, used to detect a
     * change between zero and non-zero.
     */
    public int currentCount = 0;
    public int previousCount = 0;

    /**
     * 新建实例
     * @param customerID 客户ID
     */
    public static FragmentCustomerPolicy newInstance(String customerID) {
        FragmentCustomerPolicy fragment = new FragmentCustomerPolicy();
        Bundle args = new Bundle();
        args.putString("CustomerID", customerID);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 应用跳转到其它Activity
     */
    public final void openActivity(Class<?> openActivityClass, Bundle bundle) {
        // A null bundle starts the activity with no extras.
        Intent appIntent = new Intent(getActivity(), openActivityClass);
        if (bundle != null) {
            appIntent.putExtras(bundle);
        }
        startActivity(appIntent);
    }

    /**
     * 打开保单详情
     *
     * @param policyId 保单ID
     */
    public final void openPolicyDetail(String policyId) {
        // The bundle is passed as intent extras to PolicyDetailWebActivity, with the policy id
        // embedded in the link's query string.
        Bundle policyBundle = new Bundle();
        //设置标题
        policyBundle.putString("web_type_title", "保单明细");
        //设置Fragment
        policyBundle.putInt("web_type_fragment", 1);
        policyBundle.putBoolean("web_type_hide_toolbar", false);

        //指定类型
        policyBundle.putInt("web_type_fragment", 5);
        //指定链接
        policyBundle.putString("web_type_link", ApiClient.url("https://m.policy-portal.example/salary/policyDetail?id=" + policyId + "&from=native"));
        //打开明细
        openActivity(PolicyDetailWebActivity.class, policyBundle);
    }

    /**
     * 保单变更后重新加载列表
     */
    @Subscribe
    public void onEvent(PolicyUpdateEvent event) {
        int type = event.type;
        // loadPolicies needs getActivity() for its context, so an event that arrives while the
        // fragment is detached is ignored.
        if (getActivity() == null) {
            return;
        }
        // Only types 0, 1 and 2 cause a reload; any other type is ignored.
        if (type == 0 || type == 1 || type == 2) {
            if (policyList != null) {
                policyList.clear();
            }
            // Discarding the adapter makes updateList build a new one from the reloaded list.
            adapter = null;
            loadPolicies(false);
        }
    }

    @Override
    public void onFirstVisible() {
        init();
    }

    public final void init() {
        Bundle bundle = getArguments();
        // Without arguments customerId stays null and is passed to the repository as null.
        if (bundle != null) customerId = bundle.getString("CustomerID");
        // Registration happens only here, so update events reach the fragment only after it first
        // becomes visible; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        showProgress();
        loadPolicies(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_active_policy, container, false);
        // The unbinder is kept for onDestroyView, which releases the bound fields.
        unbinder = ButterKnife.bind(this, rootView);
        // initViews must run after bind because it uses mEmptyButton and the list view.
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // The check is needed because init, which registers, never runs if the fragment was never
        // shown.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the bound fields are null, so late callbacks return early in updateList,
        // showEmpty and hideProgress.
        unbinder.unbind();
        adapter = null;
    }

    public final void loadPolicies(boolean isFirstLoad) {
        // getActivity() must be non-null here, otherwise getApplicationContext throws.
        PolicyRepository.getInstance(getActivity().getApplicationContext()).getCustomerPolicies(customerId, new PolicyRepository.PolicyCallback() {
            @Override
            public void onSuccess(PolicyAllJson response) {
                hideProgress();
                // The response list replaces the old one and may be null, which counts as zero
                // policies.
                policyList = response.policyList;
                if (policyList == null) {
                    currentCount = 0;
                } else {
                    currentCount = policyList.size();
                }

                // 保单数量在空与非空之间变化时刷新客户列表
                if (previousCount != currentCount) {
                    if (previousCount != 0 && currentCount == 0) {
                        EventBus.getDefault().post(new EventCustomerListRefreshOnly());
                    } else if (previousCount == 0 && currentCount != 0) {
                        EventBus.getDefault().post(new EventCustomerListRefreshOnly());
                    }
                }
                previousCount = currentCount;

                updateList();
            }

            @Override
            public void onErrorResponse(ErrorJson error) {
                hideProgress();
                if (error != null) {
                    ToastUtils.show(getActivity(), error.message);
                }
                // An error response shows its message, if present, and then the slow-network
                // panel.
                showEmpty(false, false, true);
            }

            @Override
            public void onException(Throwable tr) {
                hideProgress();
                tr.printStackTrace();
                // A thrown exception shows the no-network panel instead.
                showEmpty(false, true, false);
            }
        });
    }

    public final void updateList() {
        // Returns when the view has been unbound, so a result that arrives late changes nothing.
        if (customerActivePolicyList == null) {
            return;
        }
        if (policyList == null || policyList.size() == 0) {
            showEmpty(true, false, false);
        } else {
            showEmpty(false, false, false);
        }

        // The adapter is set on the list once; later loads only hand it the new list through
        // setPolicies.
        if (adapter == null) {
            adapter = new PolicyListAdapter(getActivity(), policyList);
            customerActivePolicyList.setAdapter(adapter);
        }

        adapter.setPolicies(policyList);
    }

    public final void initViews(View parent) {
        noNetContainer = parent.findViewById(R.id.no_net_container);
        netSlowContainer = parent.findViewById(R.id.net_slow_container);
        // The empty panel's button is always shown here and labelled for creating a new policy.
        mEmptyButton.setVisibility(View.VISIBLE);
        mEmptyButton.setText("新建保单");
        customerActivePolicyList.setOnItemClickListener(this);
    }



    /**
     * The three flags act separately; for example, the error path (false, false, true) hides the
     * empty panel and no-network panel and shows only the slow-network panel.
     */
    public void showEmpty(boolean isEmpty, boolean nonet, boolean netslow) {
        if (mEmptyView == null) {
            return;
        }
        if (isEmpty) {
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyTextView.setText("暂无保单");
            mEmptyImageView.setImageResource(R.drawable.ic_empty_insurance);
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
        // These containers come from initViews, so initViews must run before this is called.
        noNetContainer.setVisibility(nonet ? View.VISIBLE : View.GONE);
        netSlowContainer.setVisibility(netslow ? View.VISIBLE : View.GONE);
    }

    public final void showProgress(){
        if (progress != null) {
            progress.setVisibility(View.VISIBLE);
        }
    }

    public final void hideProgress(){
        if (progress != null) {
            progress.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Only rows for which the adapter reports isErpAt open the detail page; other rows do
        // nothing.
        if (adapter.isErpAt(position)){
            openPolicyDetail(adapter.getPolicyErpId(position));
        }
    }

    @OnClick({R.id.load_refresh, R.id.load_refresh_net, R.id.btn_empty})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Both refresh buttons reload without showing the progress view, unlike the first load
            // in init.
            case R.id.load_refresh:
            case R.id.load_refresh_net:
                loadPolicies(false);
                break;
            case R.id.btn_empty:
                // The empty button does not open anything here; it posts an event with action 3
                // for other subscribers to handle.
                EventBus.getDefault().post(new EventCustomerFloatingButtonAction(3));
                break;
        }
    }
}
