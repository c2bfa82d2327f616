/*
 * Shows the customer list in a pull-to-refresh RecyclerView, loading it from the server when any
 * network is connected and from the local database otherwise, and writing each server result back
 * to that database. A load starts from attachCallback, from a pull gesture, or from EventBus
 * events received while the view is attached. Results pass through applyCustomers, which sorts
 * them, refills the shared customers list in place, resets the section cache and notifies both the
 * adapter and the ContentCallback. The adapter keeps position 0 for an entry row, so list index i
 * appears at adapter position i + 1, and the section lookups decide which rows get a letter
 * heading. Every load also requests the contacts permission and, when it is granted, refreshes a
 * badge count read from the database off the main thread.
 */
package com.calvivik.m.customer.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calvivik.m.AppContext;
import com.calvivik.m.commons.buscomponent.listview.pulltorefresh.PullToRefreshView;
import com.calvivik.m.commons.widgets.BaseRxFragment;
import com.calvivik.m.commons.widgets.EBTProgress;
import com.calvivik.m.customer.db.CustomerDBManager;
import com.calvivik.m.customer.entity.CustomerSimple;
import com.calvivik.m.customer.event.EventCustomerListRefreshOnly;
import com.calvivik.m.customer.event.EventCustomerMainContentViewDetach;
import com.calvivik.m.customer.event.EventCustomerRefresh;
import com.calvivik.m.customer.event.EventRefreshBadge;
import com.calvivik.m.customer.model.CustomerModelNew;
import com.calvivik.m.customer.net.json.CustomerListJson;
import com.calvivik.m.customer.ui.ActivityCustomerImport;
import com.calvivik.m.data.entity.Customer;
import com.calvivik.m.event.LoginEvent;
import com.calvivik.m.homepage.MessageEvent;
import com.sunglink.jdzyj.R;

import app.util.EventTracker;
import app.ApiClient;
import app.permission.PermissionRequester;
import app.log.NetworkUtils;
import app.log.RxUtils2;
import app.attach.CustomerConverter;
import app.attach.CustomerNavigator;
import app.attach.CustomerSelectionManager;
import app.customer.item.CustomerEntryItemView;
import app.customer.item.CustomerMultiChooseItemView;
import app.customer.item.CustomerItemView;
import app.model.AlphabetIndex;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 客户主页面中客户列表内容的组件
 */

public class CustomerMainContentView extends FrameLayout {

    /**
     * Holds the result of inflate, and findViews looks up every child view through it, so it must
     * be set before init runs.
     */
    public View rootView;
    public EBTProgress progressBar;
    /**
     * Kept equal to customers.size() after each reset or apply. The section lookups loop up to
     * this value rather than the list size, so it must change whenever customers changes.
     */
    public int customerCount;
    /**
     * This same list instance is handed to the adapter, so it is always cleared and refilled in
     * place. Assigning a new list would leave the adapter bound to the old one.
     */
    public ArrayList<CustomerModelNew> customers = new ArrayList<>();
    /**
     * Maps a section index to the first list index whose sort character is at or past that
     * section's letter. It is cleared whenever the list is reset, so no stale positions survive a
     * reload.
     */
    public HashMap<Integer, Integer> positionCache = new HashMap<>();
    /**
     * 内容变化回调
     */
    public ContentCallback callback;
    public View emptyView;
    public TextView emptyText;
    public ImageView emptyImage;
    /**
     * Passed to the network request's scheduler transform in getNetCustomers. It is supplied
     * through setBaseRxFragment.
     */
    public BaseRxFragment rxFragment;

    /**
     * Called from the permission result. When permission is granted, it counts badge items on the
     * io scheduler and applies the text on the main thread; when permission is denied, the badge
     * is left as it is.
     */
    private void refreshBadge(Boolean granted) {
        if (granted) {
            Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(ObservableEmitter<String> e) {
                    long badgeViewNum = CustomerDBManager.getInstance().getBadgeViewNum(getContext());
                    // Caps the label at two digits: 150 gives "99+", 5 gives "5", and 0 or a
                    // negative count gives an empty string.
                    String badgeText = badgeViewNum > 99 ? "99+" : badgeViewNum > 0 ? String.valueOf(badgeViewNum) : "";
                    e.onNext(badgeText);
                    e.onComplete();

                }
            }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(String badgeText) {
                            // An empty label hides the badge with INVISIBLE rather than GONE, so
                            // the badge keeps its space in the layout.
                            if (TextUtils.isEmpty(badgeText)) {
                                badgeView.setVisibility(INVISIBLE);
                            } else {
                                badgeView.setText(badgeText);
                                badgeView.setVisibility(VISIBLE);
                            }
                        }

                        @Override
                        public void onError(final Throwable e) {
                            e.printStackTrace();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Reached at most once per 500 ms, because of the throttle in setupClickListeners. It opens
     * the add page and then records the tracking event.
     */
    private void onAddClick(Object o) {
        openCustomerAdd();

        EventTracker.onEvent("customer_add");
    }

    /**
     * Throttled like onAddClick. It opens the import activity and then records the import tracking
     * event.
     */
    private void onImportClick(Object o) {
        openImportPage();

        EventTracker.onEvent("customer_import");
    }

    /**
     * 列表请求订阅者
     */
    private Observer<CustomerListJson> getCustomerListSubscriber() {
        // Builds a new observer for each request. Every failure path (null response, error object,
        // null data, stream error) shows a toast if toasts are enabled, stops both spinners and
        // calls notifyLoadFinished. The success path instead applies the list, persists it and
        // switches the empty view.
        return new Observer<CustomerListJson>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CustomerListJson customerListJson) {

                // Checked before any field access, because the later branches read error and data.
                if (customerListJson == null) {
                    showToast("获取的客户列表为空");

                    hideRefreshing();
                    hideProgressBar();
                    notifyLoadFinished();
                    return;
                }
                // The server's error message is appended to the toast text, and the load ends here
                // without touching the current list.
                if (customerListJson.error != null) {
                    showToast("获取的客户列表出错 \n出错代码为:" + customerListJson.error.message);

                    hideRefreshing();
                    hideProgressBar();
                    notifyLoadFinished();
                    return;
                }

                // Reached only when error is null, because the branch above returns.
                if (customerListJson.error == null) {
                    if (customerListJson.data == null) {
                        showToast("获取的客户列表为空");

                        hideRefreshing();
                        hideProgressBar();
                        notifyLoadFinished();
                        return;
                    }

                    // Applying before saving updates the screen at once, while the database write
                    // runs on its own thread.
                    setCustomersFromJson(customerListJson);

                    saveCustomersToLocal(customerListJson);

                    // The flag passed to updateEmptyView means "content visible". An empty list
                    // passes false, which shows the "no customers" placeholder; any customers pass
                    // true, which hides the placeholder.
                    if(customerListJson.data.size()==0){
                        updateEmptyView(recyclerView, false);
                    }else{
                        updateEmptyView(recyclerView, true);
                    }

                    hideRefreshing();
                    hideProgressBar();
                }
            }

            @Override
            public void onError(Throwable e) {
                // The stream failed outright, so the current list is kept as it was and only the
                // toast and spinner state change.
                e.printStackTrace();

                showToast("无法获取客户列表 ");

                hideRefreshing();
                hideProgressBar();
                notifyLoadFinished();
            }


            @Override
            public void onComplete() {
                // Hides both spinners again after onNext. Both helpers only set state, so
                // repeating them does no harm.
                hideRefreshing();
                hideProgressBar();
            }
        };
    }

    /**
     * 获取本地数据
     */
    private void getLocalCustomers() {
        // Reads every stored simple customer on the io scheduler and delivers the list on the main
        // thread. loadCustomers only takes this path when no network is connected.
        Observable.create(new ObservableOnSubscribe<List<CustomerSimple>>() {
            @Override
            public void subscribe(ObservableEmitter<List<CustomerSimple>> e) {
                e.onNext(CustomerDBManager.getInstance().getSimpleCustomers(getContext()));
                e.onComplete();
            }
        }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new Observer<List<CustomerSimple>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<CustomerSimple> localCustomers) {
                        // Called before the null check because applyCustomers turns null into an
                        // empty list and still clears the screen and the selection items.
                        applyCustomers(localCustomers);
                        // With nothing stored locally, checkNetworkState shows the no-network
                        // placeholder while the device is still offline, rather than leaving a
                        // blank list.
                        if(localCustomers==null||localCustomers.size()==0){
                            checkNetworkState(recyclerView);
                        }
                        hideRefreshing();
                        hideProgressBar();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();

                        hideProgressBar();
                        notifyLoadFinished();
                    }

                    @Override
                    public void onComplete() {
                        hideProgressBar();
                    }
                });

    }

    /**
     * 获取网络数据
     */
    private void getNetCustomers() {
        // Fetches the list from the server, composes the request with rxFragment through RxUtils2,
        // and hands the results to a new list observer.
        ApiClient.getInstance().getCustomerList()
                .compose(RxUtils2.applySchedulersWithLifecycle(rxFragment))
                .subscribe(getCustomerListSubscriber());
    }

    /**
     * 列表适配器
     */
    public class CustomerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Refers to the outer view's customers list, so changes made in applyCustomers show up
         * here after notifyDataSetChanged.
         */
        public List<CustomerModelNew> customers;

        public CustomerAdapter(List<CustomerModelNew> customers) {
            this.customers = customers;
        }

        @Override
        public int getItemCount() {
            // Adds one row for the entry item at position 0. For example, 3 customers give 4 rows,
            // and an empty list still shows the entry row.
            return customers.size() + 1;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // The cast holds because onCreateViewHolder always wraps a CustomerItemView made by
            // viewFactory.
            final CustomerItemView itemView = (CustomerItemView) holder.itemView;

            // Position 0 is the entry row and gets no customer data. Customer rows subtract 1 to
            // reach their list index.
            if (position >= 1) {
                itemView.bindCustomer(customers.get(position - 1));
                // A heading appears only on the first customer of its section. getSectionPosition
                // returns a list index, so adding 1 turns it into an adapter position. Example: if
                // the section's first customer is list index 2, only adapter position 3 gets the
                // title; list index 3, in the same section, gives 2 + 1 != 4, so it gets none.
                int sectionIndex = getSectionIndex(position - 1);
                if (getSectionPosition(sectionIndex) + 1 == position) {
                    // 这个是为了防止负数或者是大于总共字母表长度时崩溃
                    if (sectionIndex < 0) {
                        sectionIndex = 0;
                    } else if (sectionIndex >= 27) {
                        sectionIndex = 26;
                    }
                    itemView.setTitle(AlphabetIndex.LETTERS[sectionIndex] + "");
                } else {
                    // Rows are recycled, so a row that is not a heading must clear any title left
                    // from an earlier bind.
                    itemView.setTitle(null);
                }
            }


        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // viewType comes from getItemViewType: 0 builds the entry row and 1 builds a customer
            // row.
            return new ItemViewHolder(viewFactory.createItemView(viewType).getView());
        }

        @Override
        public int getItemViewType(int position) {
            // Only position 0 is type 0, so exactly one entry row is created, at the top.
            if (position < 1) {
                return 0;
            } else {
                return 1;
            }
        }

        public class ItemViewHolder extends RecyclerView.ViewHolder {
            public ItemViewHolder(View itemView) {
                super(itemView);
            }
        }

    }

    public RecyclerView recyclerView;
    public PullToRefreshView refreshView;
    public CustomerAdapter adapter;
    public LinearLayoutManager layoutManager;
    public View newCustomerView, importCustomerView;
    public ViewFactory viewFactory;


    /**
     * Inflates the layout into this view before init, because findViews reads every child view
     * from rootView.
     */
    public CustomerMainContentView(Context context, AttributeSet attrs) {
        super(context, attrs);

        rootView = inflate(context, R.layout.view_customer_main_content, this);
        init();
    }


    /**
     * 内容变化回调
     */
    public interface ContentCallback {
        /**
         * 开始加载数据
         */
        void onLoadStarted();

        /**
         * 加载完成
         */
        void onLoadFinished();

        /**
         * 客户内容变化
         */
        void onCustomersChanged(List<CustomerModelNew> customerList);
    }

    // region 初始化

    /**
     * 初始化UI相关的对象
     */
    public final void init() {
        // findViews must run first, since every later step uses the views it assigns. The view
        // factory is set up before the adapter can create rows.
        findViews();
        setupRefreshListener();
        initViewFactory();

        setupRecyclerView();
        setupClickListeners();
    }

    /**
     * Clears scroll listeners before adding both listeners, so calling this again does not stack
     * them. It empties the data and the cache, and creates the adapter only once.
     */
    public final void setupRecyclerView() {
        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(getContext());
        }
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new ScrollListener());
        setupRefreshScrollListener();
        this.customers.clear();
        customerCount = this.customers.size();
        positionCache.clear();
        if (adapter == null) {
            adapter = new CustomerAdapter(customers);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * A pull gesture turns toasts on before reloading, so user-started refreshes report failures,
     * while event-driven reloads stay silent.
     */
    public final void setupRefreshListener() {
        refreshView.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                CustomerMainContentView.this.toastEnabled = true;

                loadCustomers();
            }
        });
    }

    /**
     * Type 0 gives the entry row, built with a fixed value of 200, and any positive type gives a
     * multi-choose customer row. Negative types return null.
     */
    public final void initViewFactory() {
        if (viewFactory == null) {
            viewFactory = new ViewFactory() {
                @Override
                public CustomerItemView createItemView(int viewType) {
                    // 首位为功能列表
                    if (viewType == 0) {
                        return new CustomerEntryItemView(getContext(), 200);
                    } else if (viewType > 0) {
                        return new CustomerMultiChooseItemView(getContext());
                    } else {
                        return null;
                    }
                }
            };
        }
    }

    public int scrollTarget = -1;
    public boolean scrollPending = false;

    /**
     * scrollTarget is an adapter position. Example, with first visible 5 and last visible 12: a
     * target of 3 jumps directly; a target of 8 scrolls by the top of child 3, which brings it to
     * the top; a target of 20 jumps first and leaves the alignment to ScrollListener.
     */
    public final void scrollToCustomer(int scrollTarget) {
        this.scrollTarget = scrollTarget;

        int firstVisiblePos = layoutManager.findFirstVisibleItemPosition();
        int lastVisiblePos = layoutManager.findLastVisibleItemPosition();

        if (scrollTarget <= firstVisiblePos) {
            // 如果跳转位置在第一个可见项之前，则scrollToPosition可以直接跳转
            recyclerView.scrollToPosition(scrollTarget);
        } else if (scrollTarget <= lastVisiblePos) {
            // 跳转位置在第一个可见项之后，且已经显示在可见项了，则scrollBy来滚动指定的距离
            int movedTop = recyclerView.getChildAt(scrollTarget - firstVisiblePos).getTop();
            // The child index is the target minus the first visible position, because children are
            // laid out in order starting from the first visible item.
            recyclerView.scrollBy(0, movedTop);
        } else {
            // 如果要跳转的位置之前不可见，则需要先滚动列表，之后再进入上面的代码进行第二次处理
            recyclerView.scrollToPosition(scrollTarget);
            // Makes the next onScrolled call do the second pass that lines the row up with the
            // top.
            scrollPending = true;
        }
    }

    /**
     * 触发加载完成
     */
    public final void notifyLoadFinished() {
        if (callback != null) {
            callback.onLoadFinished();
        }
    }

    /**
     * 加载客户列表
     */
    public final void loadCustomers() {
        // Without a logged-in user, nothing is loaded: a toast is shown if enabled, the spinners
        // stop, and the callback is not told that a load started.
        if (!AppContext.getUserInfo().isLogined()) {
            showToast("请先登录");

            hideRefreshing();
            hideProgressBar();
            return;
        }

        // Called before the data source is chosen, so the callback sees a start for both the local
        // and the network path.
        if (callback != null) {
            callback.onLoadStarted();
        }

        // Uses the application context for the check. When no network is connected, stored data is
        // used instead of a request.
        if (!NetworkUtils.isAnyNetworkConnected(getContext().getApplicationContext())) {  // 如果没网，则使用本地存储的数据
            getLocalCustomers();
        } else {
            getNetCustomers();
        }

        // Runs on every load, whichever source is used, so the badge is refreshed each time the
        // list is.
        requestContactsPermission();
    }

    public PermissionRequester permissionHelper;

    /**
     * The helper is created on first use and needs the view's context to be an Activity; any other
     * context fails the cast.
     */
    public final void requestContactsPermission() {
        if (permissionHelper == null) {
            permissionHelper = new PermissionRequester((Activity) getContext());
        }

        permissionHelper.request(Manifest.permission.READ_CONTACTS)
                .subscribe(granted -> refreshBadge(granted));
    }
    // endregion 初始化

    /**
     * 设置刷新事件响应，列表在最顶端时才开启下拉刷新
     */
    public void setupRefreshScrollListener() {
        // Guards against a call before findViews has assigned the list.
        if (recyclerView == null) {
            return;
        }

        // canScrollVertically(-1) is true when there is content above. Pull-to-refresh is
        // therefore enabled only while the list sits at its top, re-checked whenever the scroll
        // state changes.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                             @Override
                                             public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                                 super.onScrollStateChanged(recyclerView, newState);
                                                 // 不滑到最顶端不让下拉刷新
                                                 if (recyclerView.canScrollVertically(-1)) {
                                                     refreshView.setEnabled(false);
                                                 } else {
                                                     refreshView.setEnabled(true);
                                                 }
                                             }

                                             @Override
                                             public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                                 super.onScrolled(recyclerView, dx, dy);
                                             }
                                         }
        );
    }

    /**
     * throttleFirst lets the first click in each 500 ms window through and drops the rest, which
     * prevents opening a page twice.
     */
    public final void setupClickListeners() {
        com.jakewharton.rxbinding2.view.RxView.clicks(newCustomerView)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> onAddClick(o));

        com.jakewharton.rxbinding2.view.RxView.clicks(importCustomerView)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> onImportClick(o));
    }

    /**
     * 获取或生成列表数据
     */
    public final void setCustomersFromJson(CustomerListJson customerListJson) {
        // A null response leaves the current list untouched.
        if (customerListJson == null) {
            return;
        }
        // 初始化列表数据
        applyCustomers(customerListJson.data);
    }

    /**
     * Converts and sorts the raw customers, treating null as an empty list, then refills the
     * shared list in place.
     */
    public final void applyCustomers(List<CustomerSimple> rawCustomers) {

        List<CustomerModelNew> newCustomers = null;
        // 初始化列表数据
        if (rawCustomers != null) {
            newCustomers = CustomerConverter.toSortedCustomerModels(rawCustomers);
        } else {
            newCustomers = new ArrayList<>();
        }

        this.customers.clear();
        this.customers.addAll(newCustomers);
        // The selection manager receives every uuid in display order, replacing its previous
        // items.
        List<String> uuidList = new ArrayList<>();
        for (CustomerModelNew customer : customers) {
            uuidList.add(customer.getCustomerUuid());
        }
        CustomerSelectionManager.getInstance().setAllItems(uuidList);

        // The count and the cache are reset before notifying the adapter, because binding reads
        // both through the section lookups.
        customerCount = customers.size();
        positionCache.clear();
        // Creates the adapter on first use; after that, it only notifies it.
        if (adapter == null) {
            adapter = new CustomerAdapter(customers);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        // Receives the same list instance the adapter shows.
        if (callback != null) {
            callback.onCustomersChanged(customers);
        }
    }

    public final void showProgressBar() {
        if (progressBar != null) {
            progressBar.setVisibility(VISIBLE);
        }
    }

    public final void showRefreshing() {
        if (refreshView != null) {

            refreshView.setRefreshing(true);
        }
    }

    // region 网络请求和返回回调

    /**
     * 隐藏刷新
     */
    public final void hideRefreshing() {
        if (refreshView != null) {
            refreshView.setRefreshing(false);
        }
    }

    public final void hideProgressBar() {

        if (progressBar != null) {
            progressBar.setVisibility(GONE);
        }
    }

    /**
     * 是否显示提示
     */
    public boolean toastEnabled;

    /**
     * 显示提示文字
     */
    public final void showToast(String text) {
        // toastEnabled defaults to false, is set true by a pull refresh and false by event
        // reloads, so only user-started loads show messages.
        if (toastEnabled) {
            Toast.makeText(getContext().getApplicationContext(), text, Toast.LENGTH_SHORT).show();
        }
    }
    // endregion 网络请求和返回回调

    public final void saveCustomersToLocal(final CustomerListJson json) {
        // Clears the simple-customer table and then saves the new data on a separate thread. The
        // table therefore ends up holding only the latest server list.
        if (json == null) {
            return;
        }
        new Thread() {
            @Override
            public void run() {
                //第一步删除customer_simple表所有数据
                CustomerDBManager.getInstance().clearTable(getContext().getApplicationContext(), CustomerDBManager.TABLE_CUSTOMER_SIMPLE);
                //第二步重新保存数据
                CustomerDBManager.getInstance().saveSimpleCustomers(getContext().getApplicationContext(), json.data);
            }
        }.start();
    }

    // region 功能接口和绑定

    /**
     * 绑定内容变化回调
     */
    public void attachCallback(ContentCallback callback) {
        // Event handlers call this again with the current callback, so each reload also shows the
        // progress bar.
        this.callback = callback;

        showProgressBar();

        loadCustomers();
    }
    // endregion 功能接口和绑定


    /**
     * 更新nullView
     */
    public final void updateEmptyView(final View contentView, boolean visible) {
        // visible means the list has content: true hides the placeholder, and false fills it with
        // the "no customers" text and image.
        if (visible) {
            emptyView.setVisibility(GONE);
        } else {
            emptyText.setText("没有客户哦");
            emptyImage.setImageResource(R.drawable.ic_no_customer);
            emptyView.setVisibility(VISIBLE);
        }
    }

    /**
     * 检查网络状态更新emptyview提示用户
     */
    public final boolean checkNetworkState(final View contentView) {
        // When offline, it shows the no-network placeholder and returns false. When online, it
        // returns true and leaves the empty view as it is.
        if (!NetworkUtils.isAnyNetworkConnected(getContext())) {
            emptyText.setText(R.string.customer_no_network);
            emptyImage.setImageResource(R.drawable.ic_no_network);
            emptyView.setVisibility(VISIBLE);

            return false;
        }

        return true;
    }

    // region 事件响应

    @Override
    public void onAttachedToWindow() {
        // Registration is paired with the unregister in onDetachedFromWindow, so events arrive
        // only while the view is attached.
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The detach event is posted before unregistering.
        EventBus.getDefault().post(new EventCustomerMainContentViewDetach());
        EventBus.getDefault().unregister(this);
    }
    // endregion 事件响应

    /**
     * 收到登录事件时刷新列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent event) {
        // A login reloads silently and shows the pull spinner rather than the progress bar.
        this.toastEnabled = false;

        showRefreshing();

        loadCustomers();
    }

    /**
     * 收到客户事件后重新加载列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Customer event) {
        // A customer event reloads silently, using the current callback.
        this.toastEnabled = false;

        attachCallback(this.callback);
    }

    /**
     * 收到客户刷新事件后重新加载列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCustomerRefresh event) {
        // Same silent reload as the customer event.
        this.toastEnabled = false;

        attachCallback(this.callback);
    }

    /**
     * 收到客户列表刷新事件后重新加载列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCustomerListRefreshOnly event) {
        // Same silent reload, triggered by the list-only refresh event.
        this.toastEnabled = false;

        attachCallback(this.callback);
    }

    /**
     * 收到消息事件后重新加载列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent event) {
        // Same silent reload, triggered by a message event.
        this.toastEnabled = false;

        attachCallback(this.callback);
    }

    /**
     * 刷新badge
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final EventRefreshBadge event) {
        // Only re-requests the permission (which refreshes the badge on grant) when the badge view
        // exists in the layout.
        if (badgeView != null) {
            requestContactsPermission();
        }
    }

    public BadgeView badgeView;

    /**
     * 获取根据索引值获取在列表中的位置
     *
     * @param sectionIndex 索引值
     */
    public int getSectionPosition(int sectionIndex) {
        // Out-of-range indexes return a clamped value directly and skip the lookup.
        if (sectionIndex >= 27) {
            // 这个是为了防止负数或者是大于总共字母表长度时崩溃
            return 26;
        } else if (sectionIndex < 0) {
            return 0;
        }

        // A cached position is returned without scanning again. The cache is valid until the next
        // list reset.
        Integer targetPosition = positionCache.get(sectionIndex);
        if (targetPosition != null) {
            return targetPosition;
        }

        // Relies on the list being sorted, so the first customer whose sort character is at or
        // past the target starts the section. Example: with sort characters A, A, C and target
        // 'B', index 2 is returned and cached. It returns -1 when no customer qualifies.
        char targetChar = AlphabetIndex.LETTERS[sectionIndex];
        char sortChar;
        for (int i = 0; i < customerCount; i++) {
            sortChar = customers.get(i).sortKeyChar.charAt(0);
            if (sortChar >= targetChar) {
                positionCache.put(sectionIndex, i);
                return i;
            }
        }
        return -1;
    }

    /**
     * 获取根据index获取在列表中对应的分组索引值
     */
    public int getSectionIndex(int position) {

        // position is a list index, not an adapter position. Out-of-range positions, and
        // characters not in the 27 letters, give -1. In onBindViewHolder, getSectionPosition(-1)
        // returns 0, so only list index 0 can then get a title, at the clamped index 0.
        if (position >= customerCount) {
            return -1;
        }
        char targetChar = customers.get(position).sortKeyChar.charAt(0);
        for (int i = 0; i < 27; i++) {
            if (targetChar == AlphabetIndex.LETTERS[i]) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Lets initViewFactory decide which row view each adapter view type gets.
     */
    public interface ViewFactory {
        CustomerItemView createItemView(int viewType);
    }

    /**
     * Finishes a scroll that scrollToCustomer started toward an off-screen target. The flag is
     * cleared before anything else, so only one adjustment happens.
     */
    public class ScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (scrollPending) {
                scrollPending = false;
                int firstVisible = layoutManager.findFirstVisibleItemPosition();
                int indexToScroll = scrollTarget - firstVisible;
                // The target may still be off-screen after the jump, so the child index is
                // bounds-checked; if it is off-screen, no adjustment is made.
                if (indexToScroll >= 0 && indexToScroll < recyclerView.getChildCount()) {
                    int movedTop = recyclerView.getChildAt(indexToScroll).getTop();
                    recyclerView.scrollBy(0, movedTop);
                }
            }
        }
    }

    /**
     * 设置网络请求绑定的 Rx 生命周期
     */
    public void setBaseRxFragment(BaseRxFragment rxFragment) {
        // Should be set before a network load starts, because getNetCustomers uses this fragment.
        this.rxFragment = rxFragment;
    }

    /**
     * 滚动到指定位置
     *
     * @param position 列表位置
     */
    public void setSelection(int position) {
        // Forwards an adapter position, so position 0 is the entry row and customers start at 1.
        scrollToCustomer(position);
    }


    public final void openCustomerAdd() {
        // Opens the add page and then sets the slide transition, which needs an Activity context.
        CustomerNavigator.openCustomerAdd(getContext());
        ((Activity) getContext()).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    // 绑定控件
    public final void findViews() {
        // The ids come from view_customer_main_content. The visibility helpers check progressBar
        // and refreshView for null, while the empty views and recyclerView are used without a
        // check.
        progressBar = rootView.findViewById(R.id.progress);
        emptyView = rootView.findViewById(R.id.empty_view);
        emptyImage = rootView.findViewById(R.id.iv_empty);
        emptyText = rootView.findViewById(R.id.tv_empty);
        recyclerView = rootView.findViewById(R.id.rv);
        newCustomerView = rootView.findViewById(R.id.customer_new);
        importCustomerView = rootView.findViewById(R.id.customer_import);
        refreshView = rootView.findViewById(R.id.swipe_layout);
        badgeView = rootView.findViewById(R.id.badge_view);
    }

    public final void openImportPage() {
        // Starts the import activity with the view's own context, then applies the same slide
        // transition as the add page.
        Intent intent = new Intent(getContext(), ActivityCustomerImport.class);
        getContext().startActivity(intent);
        ((Activity) getContext()).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }
}
