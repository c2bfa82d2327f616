/*
 * Lists one customer's attachments in a lazily loaded, pull-to-refresh fragment, switching between
 * the list, an empty view, a no-network panel and a slow-network panel. The customer uuid comes
 * from the arguments read in onCreate, views are bound in initContentView, and the first load runs
 * 300 ms after onFirstVisible with the progress bar shown. Later loads come from pull-to-refresh,
 * the two reload views and EventRefreshAttachment events, and all of them pass through
 * loadAttachments to the same kind of observer. Results are copied into the attachments list that
 * the adapter wraps, so refilling that list and notifying the adapter updates the screen.
 */
package com.calvivik.m.customer.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.calvivik.m.commons.buscomponent.listview.pulltorefresh.PullToRefreshView;
import com.calvivik.m.commons.widgets.EBTProgress;
import com.calvivik.m.customer.entity.CustomerAtta;
import com.calvivik.m.customer.event.EventCustomerFloatingButtonAction;
import com.calvivik.m.customer.event.EventRefreshAttachment;
import com.calvivik.m.customer.fragment.BaseLazySwipeRefreshFragment;
import com.calvivik.m.customer.net.json.CustomerAttaListJson;
import com.calvivik.m.data.entity.EntityCustomerAttachment;
import com.sunglink.jdzyj.R;

import app.ApiClient;
import app.customer.adapter.AttachmentAdapter;
import app.attach.CustomerConverter;
import app.attach.DensityUtil;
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

public class FragmentCustomerAttachment extends BaseLazySwipeRefreshFragment {
    /**
     * Looked up by id in initContentView rather than bound; showEmpty shows it for the
     * slow-network case.
     */
    public View netSlowContainer;
    /**
     * Also looked up by id in initContentView; showEmpty shows it when there is no network.
     */
    public View noNetContainer;

    public String customerUuid;
    public Bundle arguments;


    public Unbinder unbinder;
    public AttachmentAdapter adapter;
    @BindView(R.id.lv_content)
    public ListView mListView;
    @BindView(R.id.iv_empty)
    public ImageView mEmptyImageView;
    @BindView(R.id.tv_empty)
    public TextView mEmptyTextView;
    @BindView(R.id.btn_empty)
    public Button mEmptyButton;
    @BindView(R.id.empty_container)
    public LinearLayout mEmptyView;
    @BindView(R.id.load_refresh_net)
    public TextView loadRefreshNet;
    @BindView(R.id.load_refresh)
    public TextView loadRefresh;
    @BindView(R.id.progress)
    public EBTProgress progress;
    public List<CustomerAtta> attaList = new ArrayList<CustomerAtta>();

    /**
     * The adapter wraps this same list instance, so it is cleared and refilled in place and never
     * reassigned.
     */
    public List<EntityCustomerAttachment> attachments = new ArrayList<>();

    /**
     * Stores the id under "customerUuid", the key readArguments reads in onCreate.
     */
    public static FragmentCustomerAttachment newInstance(String customerId) {
        Bundle arguments = new Bundle();
        arguments.putString("customerUuid", customerId);
        FragmentCustomerAttachment fragment = new FragmentCustomerAttachment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onRefresh(PullToRefreshView view) {
        // Pull-to-refresh reloads without showing the progress bar; the observer stops the refresh
        // indicator when the request ends.
        loadAttachments(false);
    }

    public final void loadAllAttachments(String customerUuid) {
        ApiClient.getInstance().getCustomerAllAttachment(customerUuid)
                .compose(RxUtils2.applySchedulersWithLifecycle(this))
                .subscribe(createAttachmentCallback());
    }

    /**
     * onNext sends a null reply, or one with an error, to the slow-network panel, a reply without
     * data to the empty view, and any other reply to showAttachments. On every path, including
     * onComplete, the observer stops the refresh indicator and hides the progress bar. A reply
     * followed by completion therefore runs both calls twice.
     */
    public final Observer<CustomerAttaListJson> createAttachmentCallback() {
        return new Observer<CustomerAttaListJson>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CustomerAttaListJson customerAttaListJson) {
                if (customerAttaListJson == null || customerAttaListJson.error != null) {
                    showEmpty(false, false, true);
                } else if (customerAttaListJson.error == null) {
                    if (customerAttaListJson.data == null) {
                        showEmpty(true, false, false);
                    } else {
                        showAttachments(customerAttaListJson);
                    }
                }
                stopRefresh();
                hideProgress();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                ToastUtils.showToast(getContext(),
                        getString(R.string.network_fail));

                // Tells a missing connection apart from a request that failed while a network was
                // connected.
                if (NetworkUtils.isAnyNetworkConnected(getContext())) {
                    showEmpty(false, false, true);
                } else {
                    showEmpty(false, true, false);
                }

                stopRefresh();
                hideProgress();
            }

            @Override
            public void onComplete() {
                stopRefresh();
                hideProgress();
            }
        };
    }

    public final void hideProgress() {
        // progress is null after unbind, so a reply that arrives late does not touch released
        // views.
        if(progress != null){
            progress.setVisibility(View.GONE);
        }
    }


    public final void readArguments() {
        arguments = getArguments();
        if (arguments != null) {
            customerUuid = arguments.getString("customerUuid");
        }
    }

    /**
     * Returns without a request when customerUuid is null or empty, for example when the fragment
     * was created without newInstance arguments.
     */
    public final void loadAttachments(boolean firstLoad) {
        if (TextUtils.isEmpty(customerUuid)) {
            return;
        }

        loadAllAttachments(customerUuid);
    }

    /**
     * 展示加载成功的数据。
     */
    public final void showAttachments(CustomerAttaListJson json) {
        // Relies on data being non-null, which the observer checks before calling this method; a
        // null conversion result leaves the list empty.
        List<EntityCustomerAttachment> converted = CustomerConverter.toAttachmentEntities(json.data.listCustomerAttachment);

        attachments.clear();
        if (converted != null)
            attachments.addAll(converted);

        // Normally initContentView has already created the adapter, so the else branch is the
        // usual one, and notifyDataSetChanged is enough because the adapter wraps this list.
        if (adapter == null) {
            adapter = new AttachmentAdapter(getContext(), attachments);
            mListView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // For example, three converted attachments give showEmpty(false, false, false), which
        // hides the empty view and both network panels; zero attachments give showEmpty(true,
        // false, false).
        showEmpty(attachments.size() <= 0, false, false);
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        // Waits 300 ms before showing the progress bar and starting the first load; getView() must
        // be non-null at this point.
        getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                showProgress();
                loadAttachments(true);
            }
        }, 300);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_customer_attachment2;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any load can start, so customerUuid is already set when loadAttachments
        // checks it.
        readArguments();


        // Stays registered for the fragment's whole lifetime and is paired with unregister in
        // onDestroy.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind nulls the bound fields, which is why hideProgress, showProgress and showEmpty
        // check them for null.
        unbinder.unbind();
    }

    /**
     * MAIN delivery lets the handler touch views directly. showRefresh only decides whether the
     * refresh indicator is started; the load runs either way.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventRefreshAttachment event) {
        if (event != null) {
            if (event.showRefresh) {
                startRefresh();
            }
            loadAttachments(false);
        }
    }

    @Override
    public void initContentView(View contentView, Bundle savedInstanceState) {
        // Binding must come first because the lines below use mEmptyButton and mListView.
        unbinder = ButterKnife.bind(this, contentView);

        noNetContainer = contentView.findViewById(R.id.no_net_container);
        netSlowContainer = contentView.findViewById(R.id.net_slow_container);

        mEmptyButton.setVisibility(View.VISIBLE);
        mEmptyButton.setText("新建附件");  // 设置按钮文字
        // setOnClickListener replaces any listener attached to this button during binding, so a
        // tap here posts action 0.
        mEmptyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new EventCustomerFloatingButtonAction(0));
            }
        });

        // Adds a 120 dp footer that cannot be selected, leaving blank space below the last
        // attachment.
        View bottomView = new View(getContext());
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(getContext().getApplicationContext(), 120.0F));
        bottomView.setLayoutParams(layoutParams);
        mListView.addFooterView(bottomView,null,false);

        attaList.clear();
        // Keeps an existing adapter when the views are rebuilt, so it still wraps the same
        // attachments list.
        if (adapter == null) {
            adapter = new AttachmentAdapter(getContext(), attachments);
        }
        mListView.setAdapter(adapter);
        setupListViewScroll(mListView);
    }

    @OnClick({R.id.btn_empty, R.id.load_refresh, R.id.load_refresh_net})
    public void onViewClicked(final View view) {
        // btn_empty posts action 1, and both reload views run the same non-initial load.
        switch (view.getId()) {
            case R.id.btn_empty:
                EventBus.getDefault().post(new EventCustomerFloatingButtonAction(1));
                break;
            case R.id.load_refresh_net:
                loadAttachments(false);
                break;
            case R.id.load_refresh:
                loadAttachments(false);
                break;
        }
    }

    /**
     * Returns early once the views are unbound. Otherwise each call sets all three areas
     * independently: the empty view is shown only for isEmpty, and each network panel follows its
     * own flag. For example, showEmpty(false, true, false) hides the empty view, shows the
     * no-network panel and hides the slow-network panel.
     */
    public void showEmpty(boolean isEmpty, boolean isNoNetwork, boolean isNetSlow) {
        if (mEmptyView == null) {
            return;
        }
        if (isEmpty) {
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyTextView.setText("暂无附件哦");
            mEmptyImageView.setImageResource(R.drawable.ic_empty_attachment);
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
        noNetContainer.setVisibility(isNoNetwork ? View.VISIBLE : View.GONE);
        netSlowContainer.setVisibility(isNetSlow ? View.VISIBLE : View.GONE);
    }
    /**
     * Null-checked like hideProgress, so it is a no-op after the views are unbound.
     */
    public final void showProgress(){
        if (progress != null){
            progress.setVisibility(View.VISIBLE);
        }
    }
}
