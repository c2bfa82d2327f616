/*
 * Shows one customer's notes in a list, fetched from the server by customer id and sorted with
 * CustomerSortUtils.noteTimeComparator, with an empty view and the noNetContainer and
 * netSlowContainer panels for other outcomes. newInstance writes the id into the arguments, and
 * onCreate reads it back. Views are bound in initContentView and released in onDestroyView. The
 * first load starts 300 ms after the fragment first becomes visible; later loads come from
 * pull-to-refresh, the two retry views, or an EntityCustomerNote posted on the EventBus. Every
 * response goes through the observer from createObserver, which picks the panel to show and ends
 * the refresh and progress states.
 */
package com.calvivik.m.customer.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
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
import com.calvivik.m.customer.event.EventCustomerFloatingButtonAction;
import com.calvivik.m.customer.fragment.BaseLazySwipeRefreshFragment;
import com.calvivik.m.customer.net.json.CustomerNoteJson;
import com.calvivik.m.customer.net.json.CustomerNoteListJson;
import com.calvivik.m.data.entity.EntityCustomerNote;
import com.sunglink.jdzyj.R;

import app.log.ToastUtils;
import app.log.NetworkUtils;
import app.customer.adapter.CustomerNoteAdapter;
import app.attach.CustomerSortUtils;
import app.attach.DensityUtil;
import app.log.RxUtils2;
import app.ApiClient;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentCustomerNote extends BaseLazySwipeRefreshFragment {

    @BindView(R.id.fragment_customer_note_list_view)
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

    /**
     * Read from the arguments in onCreate; it stays null when the fragment was created without
     * arguments and is then passed on as null to the request and the adapter.
     */
    public String customerUuid;
    public CustomerNoteAdapter adapter;
    public View netSlowContainer;
    public View noNetContainer;

    /**
     * Never reassigned: bindNoteList clears and refills it in place, and the adapter is
     * constructed with this same reference.
     */
    public List<CustomerNoteJson> customerNotes = new ArrayList<>();

    /**
     * The id travels under the key "customerUuid", which readArguments reads back, so the two keys
     * must match.
     */
    public static FragmentCustomerNote newInstance(String customerUuid) {
        Bundle args = new Bundle();
        args.putString("customerUuid", customerUuid);
        FragmentCustomerNote fragment = new FragmentCustomerNote();
        fragment.setArguments(args);
        return fragment;
    }

    public Bundle arguments;
    public Unbinder unbinder;


    @Override
    public void onRefresh(PullToRefreshView view) {
        // Pull-to-refresh reloads without the progress view; the observer stops the refresh
        // indicator once the response arrives.
        loadNotes();
    }

    public final void readArguments() {
        arguments = getArguments();
        if (arguments != null) {
            customerUuid = arguments.getString("customerUuid");
        }
    }

    public void loadNotes() {
        ApiClient.getService().getNoteListByCustomerId(customerUuid)
                .compose(RxUtils2.applySchedulersWithLifecycle(this))
                .subscribe(createObserver());
    }

    public final Observer<CustomerNoteListJson> createObserver() {
        return new Observer<CustomerNoteListJson>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CustomerNoteListJson json) {
                // The checks run in order, so a response with error set shows netSlowContainer
                // even when its data is non-null; a null data list shows the empty view; anything
                // else is bound to the list.
                if (json == null || json.error != null) {
                    showEmpty(false, false, true);
                } else if (json.data == null) {
                    showEmpty(true, false, false);
                } else {
                    bindNoteList(json);
                }
                // Both indicators are reset on every outcome, so neither the pull-to-refresh nor
                // the first-load progress can stay visible.
                stopRefresh();
                hideProgress();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                ToastUtils.showToast(getContext(), getString(R.string.network_fail));
                // With a network connected, a failed request shows netSlowContainer; with none
                // connected, it shows noNetContainer. The empty view is hidden in both cases.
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
        // progress is null after onDestroyView unbinds it, and this check lets a late response
        // still call the method.
        if (progress != null) {
            progress.setVisibility(View.GONE);
        }
    }

    public final void bindNoteList(CustomerNoteListJson json) {
        // Repeats the observer's checks so that direct callers get the same early return on a null
        // or failed response.
        if (json == null || json.error != null) {
            return;
        }
        List<CustomerNoteJson> dataList = json.data;
        // The observer sends null data to showEmpty instead, so only a direct call gets here; a
        // null list is treated as empty.
        if (dataList == null) {
            dataList = new ArrayList<>();
        }

        customerNotes.clear();
        customerNotes.addAll(dataList);
        Collections.sort(customerNotes, CustomerSortUtils.noteTimeComparator);

        // The adapter normally exists from initContentView, so this usually just notifies; the
        // creation branch covers a call made before that.
        if (adapter == null) {
            adapter = new CustomerNoteAdapter(getContext(), customerNotes, customerUuid);
            mListView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        // Zero notes show the empty view, and one or more hide it; both network panels are hidden
        // either way.
        showEmpty(customerNotes.size() <= 0, false, false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_customer_note;
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        // The first load waits 300 ms on the view's message queue before showing progress and
        // fetching.
        getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                showProgress();
                loadNotes();
            }
        }, 300);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
        // Registered for the fragment's whole lifetime rather than its view's, and unregistered in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initContentView(View view, Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this, view);
        // These two panels are looked up directly rather than through Butter Knife, so unbind does
        // not null them.
        noNetContainer = view.findViewById(R.id.no_net_container);
        netSlowContainer = view.findViewById(R.id.net_slow_container);
        mEmptyButton.setVisibility(View.VISIBLE);
        mEmptyButton.setText("新建笔记");
        // A blank, unselectable 120 dp footer pads the end of the list so the last note can scroll
        // up from the bottom edge.
        View footerView = new View(getContext());
        footerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(getContext().getApplicationContext(), 120.0F)));
        mListView.addFooterView(footerView, null, false);

        // Each new view starts with an empty list; notes arrive only through bindNoteList.
        customerNotes.clear();
        if (adapter == null) {
            adapter = new CustomerNoteAdapter(getContext(), customerNotes, customerUuid);
        }
        // The adapter is kept across views but attached again to each new ListView.
        mListView.setAdapter(adapter);
        setupListViewScroll(mListView);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EntityCustomerNote customerMemo) {
        // Any non-null EntityCustomerNote posted on the bus triggers a reload with the refresh
        // indicator; the note's contents are not read.
        if (customerMemo != null) {
            startRefresh();
            loadNotes();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the bind in initContentView; the binding throws if it is unbound twice.
        unbinder.unbind();
    }

    @OnClick({R.id.btn_empty, R.id.load_refresh_net, R.id.load_refresh})
    public void onViewClicked(View view) {
        switch (view.getId()) {
        case R.id.btn_empty:
            // Opens nothing itself; it only posts EventCustomerFloatingButtonAction with the
            // argument 1 on the default bus.
            EventBus.getDefault().post(new EventCustomerFloatingButtonAction(1));
            break;
        // Both retry views only reload without showing progress, and the visible panel stays until
        // the observer calls showEmpty again.
        case R.id.load_refresh_net:
            loadNotes();
            break;
        case R.id.load_refresh:
            loadNotes();
            break;
        }
    }

    public final void showProgress() {
        if (progress != null) {
            progress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each flag sets its own view, and every caller passes at most one true, so a single state
     * shows; all false hides the empty view and both panels.
     */
    public void showEmpty(boolean empty, boolean isNoNet, boolean isNetSlow) {
        if (empty) {
            mEmptyTextView.setText("暂无笔记哦");
            mEmptyImageView.setImageResource(R.drawable.ic_empty_note);
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
        noNetContainer.setVisibility(isNoNet ? View.VISIBLE : View.GONE);
        netSlowContainer.setVisibility(isNetSlow ? View.VISIBLE : View.GONE);
    }
}
