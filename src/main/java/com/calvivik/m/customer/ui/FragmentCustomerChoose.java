/*
 * Shows a pull-to-refresh, alphabetically indexed list of customers and passes the one the user
 * picks to a CustomerChooseListener. On activity creation it requests the list through ApiClient.
 * The observer converts the response into the sorted allCustomers list, and refreshList copies
 * that into customers, which the CustomerAdapter shares by reference. Touching a letter on the
 * side alphabet bar finds the first row whose sort key is at or after that letter, caches the row
 * in letterPositions and scrolls to it; PendingScrollListener finishes the scroll when that row
 * was off screen. EventBus events trigger reloads, searches and selections.
 */
package com.calvivik.m.customer.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvivik.m.AppContext;
import com.calvivik.m.commons.buscomponent.listview.pulltorefresh.PullToRefreshView;
import com.calvivik.m.commons.widgets.BaseRxFragment;
import com.calvivik.m.commons.widgets.EBTProgress;
import com.calvivik.m.customer.event.EventACustomerChoosen;
import com.calvivik.m.customer.event.EventCustomerChooseAdded;
import com.calvivik.m.customer.event.EventCustomerChooseSearch;
import com.calvivik.m.customer.event.EventCustomerListRefresh;
import com.calvivik.m.customer.model.CustomerModelNew;
import com.calvivik.m.customer.net.json.CustomerListJson;
import com.calvivik.m.customer.view.VerticalStraightTextView;
import com.sunglink.jdzyj.R;

import app.ApiClient;
import app.log.NetworkUtils;
import app.log.RxUtils2;
import app.customer.item.CustomerEntryItemView;
import app.customer.item.CustomerItemView;
import app.customer.item.CustomerMainItemView;
import app.model.AlphabetIndex;
import app.attach.CustomerConverter;
import app.attach.ToastMessages;
import app.log.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment is its own row-click and view-click listener. customers, customerCount and
 * letterPositions must change together, because the index lookups read customerCount rather than
 * customers.size().
 */
public class FragmentCustomerChoose extends BaseRxFragment implements CustomerMainItemView.OnItemClickListener, View.OnClickListener {

    /**
     * The list on screen. The adapter holds this same instance, so it is always cleared and
     * refilled, never replaced.
     */
    public ArrayList<CustomerModelNew> customers;
    /**
     * The full sorted result of the last fetch. It is the source for both refreshList and
     * searchCustomers.
     */
    public ArrayList<CustomerModelNew> allCustomers = new ArrayList<>();
    public ArrayList<CustomerModelNew> searchResults = new ArrayList<>();

    public LinearLayoutManager layoutManager;
    /**
     * Cached size of customers. It bounds the loops in getLetterPosition and getLetterIndex.
     */
    public int customerCount;
    /**
     * Maps an alphabet index to the first customer index at or after that letter. Every path that
     * refills customers clears it.
     */
    public HashMap<Integer, Integer> letterPositions;
    public RecyclerView recyclerView;
    public CustomerAdapter adapter;
    public EBTProgress progressBar;
    public VerticalStraightTextView alphabetView;
    /**
     * Built lazily by ensureItemViewFactory. The adapter calls it in onCreateViewHolder, so it
     * must exist before the first layout.
     */
    public ItemViewFactory itemViewFactory;
    public CustomerChooseListener listener;
    /**
     * Adapter position last requested by scrollToLetter; -1 until the first request.
     */
    public int scrollTarget;
    /**
     * Set when the target row was below the visible range; PendingScrollListener consumes it on
     * the next scroll.
     */
    public boolean pendingScroll;

    public View emptyContainer;
    public ImageView emptyIcon;
    public TextView emptyText;
    public View noNetContainer;
    public View netSlowContainer;
    public TextView toastView; // 中间显示弹出字母

    public PullToRefreshView refreshView;

    public interface CustomerChooseListener { // 选择一个客户 接口
        void onCustomerSelected(CustomerModelNew customer);
    }

    /**
     * Builds a row view for an adapter view type: 0 is the header entry row, any positive type is
     * a clickable customer row.
     */
    public interface ItemViewFactory {
        CustomerItemView createItemView(int customerType);
    }

    public FragmentCustomerChoose() {
        super();
        customers = new ArrayList<>();
        letterPositions = new HashMap<>();
        pendingScroll = false;
        scrollTarget = -1;
    }

    // 收到 客户刷新事件 直接刷新列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCustomerListRefresh eventRefresh) {
        // Reloads with the pull-to-refresh indicator rather than the progress bar.
        fetchCustomers(false);
    }

    // 检测 数据加载完成 无数据 有网错误 无网错误
    public Observer<CustomerListJson> createCustomerListObserver() {
        // onNext chooses one of three outcomes: a null response or one with an error shows the
        // slow-network panel, null data shows the empty hint, and otherwise the list is bound.
        // onSubscribe keeps no disposable.
        return new Observer<CustomerListJson>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(CustomerListJson customerListJson) {
                if(customerListJson == null || customerListJson.error != null){ // 出错
                    updateEmptyState(false,false,false,true);
                }else {
                    // Empty hint with the non-search text, because isSearching is false.
                    if (customerListJson.data == null) {
                        updateEmptyState(true, false, false, false);
                    } else {
                        bindCustomerList(customerListJson);
                    }
                }

            }

            @Override
            public void onError(Throwable e) {
                // The toast is shown on every error, before the panel is chosen from the current
                // connectivity.
                ToastUtils.show(getContext(), getString(R.string.network_fail));
                if(NetworkUtils.isAnyNetworkConnected(getContext())){
                    updateEmptyState(false,false,false,true);   // 在有网的情况下 出错 显示网络环境很慢
                }else{
                    updateEmptyState(false,false,true,false);   // 在无网的情况下 出错 显示无网页面
                }

                stopRefreshing();
                hideProgressBar();
            }

            @Override
            public void onComplete() {
                // Both indicators are cleared, because fetchCustomers shows either one depending
                // on showLoading.
                stopRefreshing();
                hideProgressBar();
            }
        };
    }

    /**
     * Returns the index in customers of the first customer whose sort key starts at or after the
     * letter, or -1 when none does. This assumes customers are ordered by sortKeyChar. Example:
     * keys 'A','A','C' with letter 'B' stop at i=2, and 2 is cached. Inputs of 27 or more return
     * 26, and negative inputs return 0, without any lookup.
     */
    public int getLetterPosition(int letterIndex) {
        if (letterIndex >= 27) {
            return 26;
        }
        if (letterIndex < 0) {
            return 0;
        }
        Integer ret = letterPositions.get(letterIndex);
        if (ret != null) return ret;

        // Only indexes 0..26 reach this lookup. sortKeyChar must be non-empty for charAt(0).
        char letter = AlphabetIndex.letters[letterIndex];
        int count = customerCount;
        for (int i = 0; i < count; ++i) {
            if (customers.get(i).sortKeyChar.charAt(0) >= letter) {
                letterPositions.put(letterIndex, i);
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the AlphabetIndex.letters index that equals the first character of the customer's
     * sort key. It returns -1 past customerCount or when no letter matches.
     */
    public int getLetterIndex(int position) {
        if (position >= customerCount) return -1;
        char c = customers.get(position).sortKeyChar.charAt(0);
        for (int i = 0; i < 27; ++i) {
            if (c == AlphabetIndex.letters[i]) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Only hides the empty container; the network panels keep their state.
     */
    public void showContentView() {
        emptyContainer.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    public void hideProgressBar() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    public void stopRefreshing() {
        if (refreshView != null && refreshView.isRefreshing()) {
            refreshView.setRefreshing(false);
        }
    }

    /**
     * A pull gesture reloads with the refresh indicator already showing.
     */
    public void setupRefreshView() {
        refreshView.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadCustomers();
            }
        });
    }

    /**
     * The factory is created first so that row views can be built once the fetched list reaches
     * the adapter. The first load shows the progress bar, not the pull indicator.
     */
    public void loadInitialData() {
        ensureItemViewFactory();
        fetchCustomers(true);
    }

    /**
     * Type 0 gives the entry row, built with 100. Positive types give a CustomerMainItemView that
     * reports clicks to this fragment through onItemClick. Negative types yield null, but the
     * adapter only produces 0 and 1.
     */
    public void ensureItemViewFactory() {
        if (itemViewFactory == null) {
            itemViewFactory = new ItemViewFactory() {
                @Override
                public CustomerItemView createItemView(int customerType) {
                    if (customerType == 0)
                        return new CustomerEntryItemView(getContext(),100);
                    else if (customerType > 0) {
                        CustomerMainItemView item = new CustomerMainItemView(getContext());
                        item.setOnItemClickListener(FragmentCustomerChoose.this);
                        return item;
                    }
                    return null;
                }
            };
        }
    }

    @Override
    public void onClick(View v) {
        // All four retry views reload the same way, using the refresh indicator.
        switch (v.getId()) {
            case R.id.no_net_container:
            case R.id.load_refresh:
            case R.id.load_refresh_net:
            case R.id.net_slow_container:
                reloadCustomers();
                break;
        }
    }

    /**
     * Inflates without a parent, looks up every view, wires the retry clicks and the
     * pull-to-refresh listener, then prepares the RecyclerView. initRecyclerView must run after
     * recyclerView is found.
     */
    public View createContentView(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.fragment_customer_choose, null);

        progressBar = root.findViewById(R.id.progress);

        // empty container
        emptyContainer = root.findViewById(R.id.empty_container);
        emptyIcon = root.findViewById(R.id.iv_empty);
        emptyText = root.findViewById(R.id.tv_empty);

        // 无网
        noNetContainer = root.findViewById(R.id.no_net_container);
        netSlowContainer = root.findViewById(R.id.net_slow_container);
        netSlowContainer = root.findViewById(R.id.net_slow_container);

        View loadRefresh = root.findViewById(R.id.load_refresh);
        View loadRefreshNet = root.findViewById(R.id.load_refresh_net);

        noNetContainer.setOnClickListener(this);
        netSlowContainer.setOnClickListener(this);
        loadRefresh.setOnClickListener(this);
        loadRefreshNet.setOnClickListener(this);

        refreshView = root.findViewById(R.id.swipe_view);
        recyclerView = root.findViewById(R.id.recycler_view);
        toastView = root.findViewById(R.id.toast_view);
        alphabetView = root.findViewById(R.id.alphabet_view);

        setupRefreshView();
        initRecyclerView();
        return root;
    }

    /**
     * Takes an adapter position, counting the header as row 0. Example with rows 10..20 visible:
     * target 5 uses scrollToPosition. Target 15 scrolls by child 5's top so the row lands at the
     * top. Target 30 is only brought into view by scrollToPosition, so pendingScroll lets the
     * scroll listener align it afterwards.
     */
    public void scrollToLetter(int letterPosition) {
        scrollTarget = letterPosition;
        int firstVisible = layoutManager.findFirstVisibleItemPosition();
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        if (letterPosition <= firstVisible) {
            recyclerView.scrollToPosition(letterPosition);
        } else if (letterPosition <= lastVisible) {
            // Children are ordered from the first visible row, so position minus firstVisible is
            // the child index.
            int top = recyclerView.getChildAt(letterPosition - firstVisible).getTop();
            recyclerView.scrollBy(0, top);
        } else {
            recyclerView.scrollToPosition(letterPosition);
            pendingScroll = true;
        }
    }

    public void reloadCustomers() {
        fetchCustomers(false);
    }

    /**
     * showLoading picks the progress bar or the pull indicator. A user who is not logged in gets a
     * toast and both indicators cleared, and no request is made.
     */
    public void fetchCustomers(boolean showLoading) {
        if (showLoading) {
            showProgress();
        } else {
            showRefreshing();
        }
        if (!AppContext.getUserInfo().isLogined()) {
            ToastMessages.showToast("请先登录");
            stopRefreshing();
            hideProgressBar();
        } else {

            // The result, error and completion all go to createCustomerListObserver.
            ApiClient.getInstance().getCustomerList().compose(RxUtils2.applySchedulersWithLifecycle(this))
                    .subscribe(createCustomerListObserver());

        }
    }

    /**
     * Shows the bar and installs its touch listener, or hides it and removes the listener so
     * touches do nothing.
     */
    public void setAlphabetVisible(boolean visible) {
        if (visible) {
            alphabetView.setOnTouchedCharListener(new VerticalStraightTextView.OnTouchedCharListener() {

                @Override
                public void onPickReleased(String oldTouchedLetter, int indexTouched) {
                    // Releasing the bar hides the centre letter bubble.
                    toastView.setVisibility(View.GONE);
                }

                @Override
                public void onCharSwitched(String newChar, int newIndex, String previousChar,
                                           int previousIndex) {
                }

                @Override
                public void onCharPicked(String pickedChar, int indexTouched) {
                    String chosenLetterStr = String.valueOf(AlphabetIndex.letters[indexTouched]);
                    toastView.setText(chosenLetterStr);
                    toastView.setVisibility(View.VISIBLE);
                    int position = getLetterPosition(indexTouched);
                    // The +1 skips the header row. Example: a letter first found at customer index
                    // 4 scrolls to adapter row 5. A result of -1 is passed on unchanged.
                    setSelection(position < 0 ? position : position + 1);
                }

                @Override
                public void onPreviousCharUnpicked(String unpickedChar, int unpickedIndex) {
                }
            });
            if (alphabetView.getVisibility() != View.VISIBLE) {
                alphabetView.setVisibility(View.VISIBLE);
            }
        } else {
            alphabetView.setOnTouchedCharListener(null);
            if (alphabetView.getVisibility() != View.GONE) {
                alphabetView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A one-shot correction after scrollToLetter has brought a far row into view: it recomputes
     * the row's child index and scrolls so that row's top sits at the top of the list.
     */
    public class PendingScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (pendingScroll) {
                pendingScroll = false;
                int position = scrollTarget - layoutManager.findFirstVisibleItemPosition();
                // The target may still not be among the attached children, in which case nothing
                // happens.
                if (position >= 0 && position < FragmentCustomerChoose.this.recyclerView.getChildCount()) {
                    int top = FragmentCustomerChoose.this.recyclerView.getChildAt(position).getTop();
                    FragmentCustomerChoose.this.recyclerView.scrollBy(0, top);
                }
            }
        }
    }

    public void setListener(CustomerChooseListener listener) {
        this.listener = listener;
    }

    public void setSelection(int position) {
        scrollToLetter(position);
    }

    /**
     * Restores the full list from allCustomers and drops cached letter positions, since rows have
     * moved. isSearchResult only chooses the empty-hint text. The adapter is created here if
     * initRecyclerView has not made one.
     */
    public void refreshList(boolean isSearchResult) {
        customers.clear();
        customers.addAll(allCustomers);
        customerCount = customers.size();
        letterPositions.clear();
        if (adapter == null) {
            adapter = new CustomerAdapter(customers);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        setAlphabetVisible(customers.size() != 0);
        // Passing false for both network flags hides those panels whenever the list is rebuilt.
        updateEmptyState(customers.size() == 0, isSearchResult, false,false);
    }

    /**
     * The flags are independent. Both network panels are set on every call, so a call hides any
     * panel it does not ask for.
     */
    public void updateEmptyState(boolean emptyListHint,boolean isSearching,boolean noNetHint,boolean slowNetHint) {
        if (emptyListHint) {
            if (isSearching) {
                emptyText.setText("没有搜索到客户");

                emptyIcon.setImageResource(R.drawable.ic_empty_search);
            } else {
                emptyText.setText("没有客户哦");
                emptyIcon.setImageResource(R.drawable.ic_no_customer);
            }

            emptyContainer.setVisibility(View.VISIBLE);
        } else {
            emptyContainer.setVisibility(View.GONE);
        }

        noNetContainer.setVisibility(noNetHint?View.VISIBLE:View.GONE);
        netSlowContainer.setVisibility(slowNetHint?View.VISIBLE:View.GONE);
    }

    public void showProgress() {
        if(progressBar!=null)
            progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * The check keeps the refresh animation from being restarted if it is already running.
     */
    public void showRefreshing() {
        if (refreshView != null && !refreshView.isRefreshing()) {
            refreshView.setRefreshing(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCustomerChooseAdded event) {
        // The event's customer is forwarded as is. A null event, a null customer or no listener
        // does nothing.
        if (event != null && event.customer != null) {
            if (listener != null) {
                listener.onCustomerSelected(event.customer);
            }
        }
    }

    /**
     * A converted customer takes precedence; model is used only when customer is null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventACustomerChoosen event) {
        // A null event, or one with both fields null, is ignored.
        if (event != null && event.customer != null) {
            CustomerModelNew customer = CustomerConverter.toCustomerModel(event.customer);
            if (listener != null) {
                listener.onCustomerSelected(customer);
            }
        } else if (event != null && event.model != null) {
            CustomerModelNew customer = event.model;
            if (listener != null) {
                listener.onCustomerSelected(customer);
            }
        }
    }

    /**
     * An empty key restores the full list. Matching is a plain substring test on the name, and
     * customers with a null or empty name never match. The filter runs on the io scheduler over a
     * copy of allCustomers, and its result is copied into the searchResults field on the main thread.
     */
    public void searchCustomers(final String key) {
        if (TextUtils.isEmpty(key)) {
            refreshList(true);
            return;
        }
        // The old results are dropped at once, before the background filter finishes.
        searchResults.clear();
        // The snapshot lets the io thread iterate even if allCustomers is refilled on the main
        // thread meanwhile.
        final ArrayList<CustomerModelNew> source = new ArrayList<>(allCustomers);

        Observable.create(new ObservableOnSubscribe<ArrayList<CustomerModelNew>>() {
            @Override
            public void subscribe(ObservableEmitter<ArrayList<CustomerModelNew>> e) throws Exception {
                ArrayList<CustomerModelNew> results = new ArrayList<>();
                for (CustomerModelNew customer : source) {
                    if (TextUtils.isEmpty(customer.name)) {
                        continue;
                    }
                    if (customer.name.contains(key)) {
                        results.add(customer);
                    }
                }
                // Exactly one list is emitted per search.
                e.onNext(results);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe
                (new Observer<ArrayList<CustomerModelNew>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    // Copies the emitted result into searchResults before showing it.
                    @Override
                    public void onNext(ArrayList<CustomerModelNew> customerModelNews) {
                        searchResults.clear();
                        searchResults.addAll(customerModelNews);
                        customers.clear();
                        customers.addAll(searchResults);
                        customerCount = customers.size();
                        letterPositions.clear();
                        if (adapter == null) {
                            adapter = new CustomerAdapter(customers);
                            recyclerView.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        // No matches gives the search empty hint and hides the bar. With matches
                        // the content is shown and the bar returns, while the network panels keep
                        // their state.
                        if (customers == null || customers.size() == 0) {
                            updateEmptyState(true, true, false,false);
                            setAlphabetVisible(false);
                        } else {
                            showContentView();
                            setAlphabetVisible(true);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCustomerChooseSearch event) {
        if (event == null) return;
        // An empty key restores the full list and the bar. Any other key hides the bar at once;
        // the search's onNext shows it again if something matches.
        if (TextUtils.isEmpty(event.key)) {
            refreshList(true);
            setAlphabetViewVisible(true);
        } else {
            searchCustomers(event.key);
            setAlphabetViewVisible(false);
        }
    }

    /**
     * Changes visibility only, leaving the touch listener as it is. Unlike setAlphabetVisible, it
     * tolerates a null view.
     */
    public void setAlphabetViewVisible(boolean visible) {
        if (alphabetView == null) {
            return;
        }
        if (visible) {
            if (alphabetView.getVisibility() != View.VISIBLE) {
                alphabetView.setVisibility(View.VISIBLE);
            }
        } else {
            if (alphabetView.getVisibility() != View.GONE) {
                alphabetView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onItemClick(CustomerModelNew customer) {
        // Called by CustomerMainItemView rows. Clicks are dropped when no listener is set.
        if (listener != null) {
            listener.onCustomerSelected(customer); // 选择了 一个 客户
        }

    }

    /**
     * Row 0 is the entry view, and rows 1..n show customers[position - 1]. The list is the
     * fragment's own customers instance, so notifyDataSetChanged reflects its refills.
     */
    public class CustomerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public List<CustomerModelNew> customers;

        public CustomerAdapter(List<CustomerModelNew> customers) {
            this.customers = customers;
        }

        @Override
        public int getItemCount() {
            // The +1 is the header row.
            return (customers.size() + 1);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            CustomerItemView itemView = (CustomerItemView) holder.itemView;
            // The header row binds nothing.
            if (position < 1) return;
            itemView.bindCustomer(customers.get(position - 1));
            int letterIndex = getLetterIndex(position - 1);
            // A title appears only on the first row of each letter group. Example with keys
            // 'A','A','B': row 1 has letter position 0, and 0+1 == 1, so it is titled "A". Row 2
            // gets null. Row 3 finds position 2, so it is titled "B". An unmatched key gives -1,
            // getLetterPosition(-1) returns 0, so only row 1 could be titled, and the title is
            // letters[0].
            if (getLetterPosition(letterIndex) + 1 == position) {
                if (letterIndex < 0) {
                    letterIndex = 0;
                } else if (letterIndex >= 27) {
                    letterIndex = 26;
                }
                String title = String.valueOf(AlphabetIndex.letters[letterIndex]);
                itemView.setTitle(title);
            } else {
                itemView.setTitle(null);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // itemViewFactory must be set, which loadInitialData does in onActivityCreated.
            return new CustomerViewHolder(itemViewFactory.createItemView(viewType).getView());
        }

        @Override
        public int getItemViewType(int position) {
            if (position < 1) return 0;
            return 1;
        }

        public class CustomerViewHolder extends RecyclerView.ViewHolder {
            public CustomerViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * Leaves exactly one scroll listener, empties the list and its cache, and reattaches an
     * existing adapter when the view is recreated.
     */
    public void initRecyclerView() {
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new PendingScrollListener());
        customers.clear();
        customerCount = customers.size();
        letterPositions.clear();
        if (adapter == null) {
            adapter = new CustomerAdapter(customers);
        }
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so every view used by the fetch path exists.
        loadInitialData();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, matching the fragment's lifetime rather
        // than its view's.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        return createContentView(inflater);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void bindCustomerList(CustomerListJson data) {
        List<CustomerModelNew> customerList = new ArrayList<>();

        if (data.data != null) {
            // The converter supplies the alphabetical order that the letter lookups depend on.
            // Null data leaves the list empty.
            customerList = CustomerConverter.toSortedCustomerModels(data.data);
        }
        allCustomers.clear();
        allCustomers.addAll(customerList);
        // false selects the non-search empty text.
        refreshList(false);
    }
}
