/*
 * Proposal tab of the customer detail screen. It binds its views with ButterKnife and loads
 * proposals by passing customerUuid to CustomerProposeListView.update. The list reloads 300 ms
 * after the view is created, on an EventRefreshProposalList event, and on a ShareEvent with id 0.
 * EventEmpty events switch the empty placeholder on and off, and its button posts a
 * floating-button action on the bus. Registration on EventBus happens in onCreate and is undone,
 * together with the view unbinding, in onDestroy.
 */
package com.calvivik.m.customer.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.calvivik.m.customer.event.EventCustomerFloatingButtonAction;
import com.calvivik.m.customer.event.EventEmpty;
import com.calvivik.m.event.EventRefreshProposalList;
import com.calvivik.m.fragment.BaseFragment;
import com.calvivik.m.share.ShareEvent;
import com.sunglink.jdzyj.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 客户详情页——计划书
 */
public class FragmentCustomerPropose extends BaseFragment {

    @BindView(R.id.fragment_customer_propose_list_view)
    public CustomerProposeListView mListView;
    @BindView(R.id.iv_empty)
    public ImageView mEmptyImageView;
    @BindView(R.id.tv_empty)
    public TextView mEmptyTextView;
    @BindView(R.id.btn_empty)
    public Button mEmptyButton;
    @BindView(R.id.empty_container)
    public LinearLayout mEmptyView;

    public Bundle arguments;
    public Unbinder unbinder;
    public String customerUuid;

    /**
     * The uuid is stored under "uuid", which is the key readArguments reads into customerUuid.
     */
    public static FragmentCustomerPropose newInstance(String uuid, String name) {
        Bundle args = new Bundle();
        args.putString("uuid", uuid);
        args.putString("name", name);
        FragmentCustomerPropose fragment = new FragmentCustomerPropose();
        fragment.setArguments(args);
        return fragment;
    }

    public final void readArguments() {
        arguments = getArguments();
        if (arguments != null) {
            customerUuid = arguments.getString("uuid");
            arguments.getString("name");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read before registering, so any event handled afterwards already has
        // customerUuid.
        readArguments();

        // 注册 EventBus
        EventBus.getDefault().register(this);
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_customer_propose);
        // Binding must follow setContentView because the binder looks views up in contentView; the
        // unbinder is kept for onDestroy.
        unbinder = ButterKnife.bind(this, contentView);

        mEmptyButton.setVisibility(View.VISIBLE);
        mEmptyButton.setText("新建计划书");
        // The first load is delayed 300 ms after the view is built.
        contentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshList();
            }
        }, 300);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // 取消 EventBus 注册
        EventBus.getDefault().unregister(this);
        // Unbinding nulls the view fields, which makes later updateListView calls no-ops.
        unbinder.unbind();
    }

    /**
     * 计划书列表刷新
     */
    @Subscribe
    public void onEvent(EventRefreshProposalList event) {
        // No thread mode is set, so this runs on the thread that posted the event.
        updateListView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShareEvent event) {
        // Only share events with eventId 0 reload the list; null events are ignored.
        if (event != null && event.eventId == 0) {
            refreshList();
        }
    }

    public void refreshList() {
        updateListView();
    }

    @OnClick(R.id.btn_empty)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_empty:
                // Action code 2 is handed to whatever subscriber handles floating-button actions.
                EventBus.getDefault().post(new EventCustomerFloatingButtonAction(2));
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventEmpty event) {
        setEmptyState(event.isEmpty);
    }

    /**
     * Showing the placeholder also resets its text and image; hiding it only changes visibility.
     */
    public void setEmptyState(boolean isEmpty) {
        if (isEmpty) {
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyTextView.setText("暂无计划书");
            mEmptyImageView.setImageResource(R.drawable.ic_empty_proposal);
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    public final void updateListView() {
        // mListView is null before binding and after unbinding, so events arriving then are
        // ignored.
        if (mListView != null) {
            mListView.update(customerUuid);
        }
    }
}
