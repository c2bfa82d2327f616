/*
 * Shows a customer's activity timeline in a RecyclerView, fetching the list by the customer UUID
 * passed through newInstance. Arguments are read and an EventBus subscription opened in onCreate,
 * and initContentView binds the views and builds the adapter. The first time the fragment becomes
 * visible, and on pull-to-refresh, reload taps, CustomerEvent or LoginEvent, initData requests the
 * list. The response is parsed entry by entry and handed to the adapter, and one of three overlays
 * (empty, no network, slow network) is chosen from the outcome. Progress and refresh indicators
 * are cleared on success and failure alike.
 */
package com.calvivik.m.customer.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.calvivik.m.commons.buscomponent.listview.pulltorefresh.PullToRefreshView;
import com.calvivik.m.commons.widgets.EBTProgress;
import com.calvivik.m.customer.event.EventCustomerFloatingButtonAction;
import com.calvivik.m.customer.fragment.BaseLazySwipeRefreshFragment;
import com.calvivik.m.customer.net.json.CustomerDynamicJson;
import com.calvivik.m.customer.net.json.CustomerDynamicListJson;
import com.calvivik.m.event.LoginEvent;
import com.calvivik.m.homepage.CustomerEvent;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.sunglink.jdzyj.R;

import app.ApiClient;
import d.g.a.res.list.ItemViewFactory;
import d.g.a.res.list.ListItemView;
import app.attach.ToastMessages;
import app.customer.dynamic.ui.CustomerAttachView;
import app.customer.dynamic.ui.CustomerCreateView;
import app.customer.dynamic.ui.CustomerDynamicAdapter;
import app.customer.dynamic.ui.InsuranceCreateView;
import app.customer.dynamic.ui.InsuranceEditView;
import app.customer.dynamic.ui.InteractionProposalReadView;
import app.customer.dynamic.ui.InteractionProposalSendView;
import app.customer.dynamic.ui.NoteCreateView;
import app.customer.dynamic.ui.NoteEditView;
import app.customer.dynamic.ui.PhoneCallView;
import app.log.NetworkUtils;
import app.log.RxUtils2;
import app.log.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 动态界面 fragment
 */

public class FragmentCustomerInteraction extends BaseLazySwipeRefreshFragment {




    @BindView(R.id.content_view)
    public RecyclerView mRecyclerView;

    @BindView(R.id.iv_empty)
    public ImageView mEmptyImageView;

    @BindView(R.id.tv_empty)
    public TextView mEmptyTextView;

    @BindView(R.id.btn_empty)
    public Button mEmptyButton;

    @BindView(R.id.empty_container)
    public LinearLayout mEmptyView;

    // Dynamic item types, grouped
    public static final List<Integer> primaryTypes = new ArrayList<>();
    public static final List<Integer> secondaryTypes = new ArrayList<>();
    public static final List<Integer> tertiaryTypes = new ArrayList<>();

    public Unbinder unbinder;

    // Network
    @BindView(R.id.load_refresh_net)
    public TextView loadRefreshNet;
    @BindView(R.id.load_refresh)
    public TextView loadRefresh;
    /**
     * Looked up by hand in initContentView rather than bound, so the unbinder never clears them;
     * showEmpty uses them directly.
     */
    public View noNetContainer;
    public View netSlowContainer;
    @BindView(R.id.progress)
    public EBTProgress progress;

    public LinearLayoutManager layoutManager;

    public CustomerDynamicAdapter adapter;

    /**
     * Stays null when the fragment has no arguments, and initData then refuses to load.
     */
    public String customerUuid;

    public Bundle arguments;

    public Gson gson;


    static {
        // Filled once, when the class loads.
        primaryTypes.add(1);
        primaryTypes.add(2);
        primaryTypes.add(3);
        primaryTypes.add(9);
        secondaryTypes.add(4);
        secondaryTypes.add(5);
        tertiaryTypes.add(6);
    }



    /**
     * The key written here must match the one readArguments reads.
     */
    public static FragmentCustomerInteraction newInstance(String customerUuid) {
        Bundle args = new Bundle();
        args.putString("customerUuid", customerUuid);
        FragmentCustomerInteraction fragment = new FragmentCustomerInteraction();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_customer_interaction2;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // gson is created before any request can run, since parseActiveJson relies on it.
        gson = new Gson();
        readArguments();
        // The registration spans the whole fragment lifetime and is paired with the unregister in
        // onDestroy; EventBus throws if the same instance registers twice.
        EventBus.getDefault().register(this);
    }

    public final void readArguments() {
        arguments = getArguments();
        if (arguments != null) {
            customerUuid = arguments.getString("customerUuid");
        }
    }

    @Override
    public void initContentView(View view, Bundle savedInstanceState) {
        // Binding must come first, because mRecyclerView and the other annotated fields are null
        // until this call.
        unbinder = ButterKnife.bind(this, view);
        noNetContainer = view.findViewById(R.id.no_net_container);
        netSlowContainer = view.findViewById(R.id.net_slow_container);

        layoutManager = new LinearLayoutManager(getContext().getApplicationContext());
        mRecyclerView.setLayoutManager(layoutManager);
        // The adapter starts with an empty list and is refilled through setData after every
        // successful load; viewFactory below decides which item view each row type gets.
        adapter = new CustomerDynamicAdapter(getContext().getApplicationContext(), new ArrayList<CustomerDynamicJson>(), viewFactory);
        adapter.setEmptyView(view.findViewById(R.id.empty_view));
        mRecyclerView.setAdapter(adapter);

        setupRecyclerViewScroll(mRecyclerView);
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        // Loading waits 300 ms after the first show. Progress is shown before the request, so the
        // hideProgress calls in the observer can clear it on either outcome.
        this.getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                showProgress();
                initData();
            }
        }, 300);
    }

    public final void showProgress() {
        // The null check covers calls made after unbind has cleared progress.
        if(progress != null) {
            progress.setVisibility(View.VISIBLE);
        }
    }

    public final void hideProgress() {
        if(progress != null) {
            progress.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh(PullToRefreshView view) {
        // Pull-to-refresh reloads without showing the progress view, and stopRefresh in the
        // observer ends the pull indicator.
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears every bound view field; a second call throws, because the unbinder forgets its
        // target.
        unbinder.unbind();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CustomerEvent event) {
        // adapter is set only once initContentView has run, so events that arrive before then are
        // ignored.
        if (adapter != null) {
            initData();
        }
    }

    public final void initData() {
        // Without a customer id no request is made and only a toast is shown.
        if (TextUtils.isEmpty(customerUuid)) {
            ToastMessages.showToast("客户ID为空");
            return;
        }
        // The response goes through the RxUtils2 transformer tied to this fragment and is then
        // handled by a new observer for each request.
        ApiClient.getService().getCustomerDynamicList(customerUuid)
                .compose(RxUtils2.<CustomerDynamicListJson>applySchedulersWithLifecycle(this))
                .subscribe(createSubscriber());
    }

    public final Observer<CustomerDynamicListJson> createSubscriber() {
        return new Observer<CustomerDynamicListJson>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CustomerDynamicListJson listJson) {
                // A response counts as a success only when it is non-null, carries no error and
                // has data. Anything else shows the slow-network overlay, not the empty view.
                if (listJson != null && listJson.error == null && listJson.data != null) {
                    parseActiveJson(listJson);
                    updateList(listJson);
                } else {
                    showEmpty(false, false, true);
                }
                stopRefresh();
                hideProgress();
            }

            @Override
            public void onError(Throwable e) {
                // 网络请求失败
                ToastUtils.show(getContext(), getString(R.string.network_fail));
                // Example: with a connection up but the call failing, the slow-network overlay is
                // shown; with no connection at all, the no-network one is shown.
                if (NetworkUtils.isAnyNetworkConnected(getContext())) {
                    showEmpty(false, false, true);
                } else {
                    showEmpty(false, true, false);
                }
                stopRefresh();
                hideProgress();
            }
        };
    }

    /**
     * Changes the entries in place, so it must run before updateList passes the same list to the
     * adapter.
     */
    public final void parseActiveJson(CustomerDynamicListJson listJson) {
        if (listJson != null&&listJson.data!=null) {
            for (CustomerDynamicJson dynamicJson:
                    listJson.data) {
                // Only entries with a non-empty activeJson are parsed; the rest keep
                // objectFromActiveJson unchanged, and so does an entry whose activeJson is malformed.
                if (!TextUtils.isEmpty(dynamicJson.activeJson)) {
                    try {
                        dynamicJson.objectFromActiveJson = gson.fromJson(dynamicJson.activeJson, CustomerDynamicJson.CustomerActiveJson.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public final void updateList(CustomerDynamicListJson listJson) {
        // Example: data with zero entries gives getItemCount 0, so showEmpty(true, false, false)
        // shows the empty view and hides both network overlays.
        adapter.setData(listJson.data);
        showEmpty(adapter.getItemCount() <= 0, false, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent event) {
        if (adapter != null) {
            initData();
        }
    }

    /**
     * The three flags are independent. Each call sets all three overlays, so a later call always
     * replaces the previous choice.
     */
    public void showEmpty(boolean showEmpty, boolean showNoNet, boolean showNetSlow) {
        if (showEmpty) {
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyTextView.setText("暂无动态哦");
            mEmptyImageView.setImageResource(R.drawable.ic_empty_interaction);
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
        noNetContainer.setVisibility(showNoNet ? View.VISIBLE : View.GONE);
        netSlowContainer.setVisibility(showNetSlow ? View.VISIBLE : View.GONE);
    }

    @OnClick({R.id.load_refresh_net, R.id.load_refresh})
    public void onViewClicked(View view) {
        // Both reload views just restart the request, and progress is not shown for these taps.
        switch (view.getId()) {
            case R.id.load_refresh:
                initData();
                break;
            case R.id.load_refresh_net:
                initData();
                break;
            case R.id.btn_empty:
                EventBus.getDefault().post(new EventCustomerFloatingButtonAction(1));
                break;
        }
    }

    // Creates the list item view for each dynamic type
    public ItemViewFactory viewFactory = new ItemViewFactory() {
        @Override
        public ListItemView createItemView(int viewType) {
            // A new view is created on each call, built with the fragment's context.
            ListItemView view;
            // Types follow app.model.OperationTypes (2 = policy edited, 5 = note created). Types 3
            // and 9 share the same view. Any type not listed, including 8, falls back to
            // CustomerAttachView.
            switch (viewType) {
                case 0:
                    view = new CustomerCreateView(getContext());
                    break;
                case 1:
                    view = new InsuranceCreateView(getContext());
                    break;
                case 2:
                    view = new InsuranceEditView(getContext());
                    break;
                case 3:
                    view = new InteractionProposalSendView(getContext());
                    break;
                case 4:
                    view = new InteractionProposalReadView(getContext());
                    break;
                case 5:
                    view = new NoteCreateView(getContext());
                    break;
                case 6:
                    view = new NoteEditView(getContext());
                    break;
                case 7:
                    view = new PhoneCallView(getContext());
                    break;
                case 9:
                    view = new InteractionProposalSendView(getContext());
                    break;
                default:
                    view = new CustomerAttachView(getContext());
            }
            return view;
        }
    };
}
