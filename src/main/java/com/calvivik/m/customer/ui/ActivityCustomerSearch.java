/*
 * Runs a customer search by keyword and shows the matches in a RecyclerView. A search starts in
 * two ways: from the throttled search button, or from a CustomerEvent received through EventBus.
 * Both read the trimmed text of searchInput and call searchByName. That method checks the keyword
 * and the network, then subscribes createSearchObserver to the API call. The observer hands valid
 * responses to updateResults, which refills the shared customers list in place and refreshes the
 * adapter. The showEmptyHint flag is true for button searches and false for event-driven ones, and
 * every toast on the way is given that flag.
 */
package com.calvivik.m.customer.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.calvivik.m.customer.model.CustomerModelNew;
import com.calvivik.m.customer.net.json.CustomerSearchListJson;
import com.calvivik.m.homepage.CustomerEvent;
import com.calvivik.m.view.ClearEditText;
import com.sunglink.jdzyj.R;

import app.ApiClient;
import app.activity.LifecycleActivity;
import app.log.NetworkUtils;
import app.log.RxUtils2;
import app.attach.CustomerConverter;
import app.attach.ToastMessages;
import app.customer.item.CustomerSearchItemView;
import app.util.EventTracker;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>
 *     按关键字进行搜索客户的界面
 * </p>
 */
public class ActivityCustomerSearch extends LifecycleActivity {
    public ClearEditText searchInput;
    /**
     * The adapter keeps a reference to this exact list, so it must only be changed in place
     * (clear/addAll), never reassigned, or the adapter would keep showing the old list.
     */
    public ArrayList<CustomerModelNew> customers =
            new ArrayList<>();
    public SearchResultAdapter adapter;

    // 没有搜到用户，是否要提示
    public boolean showEmptyHint = true;
    public RecyclerView resultList;
    public LinearLayoutManager layoutManager;

    /**
     * The cancel button also ends up here, so both exits finish the screen with the same slide-out
     * animation, applied after super.onBackPressed has started the finish.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        bindClickListeners();
        // Registration comes after initViews, so by the time a CustomerEvent can arrive
        // searchInput is already bound; it is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * With ThreadMode.MAIN the handler runs on the main thread, so it can read the EditText and
     * start the request directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CustomerEvent event) {
        // An event-driven refresh is silent: with the flag false, an empty keyword returns without
        // the "enter a keyword" toast, and the observer's toasts receive false.
        this.showEmptyHint = false;
        searchByName(searchInput.getText().toString().trim());
    }


    public void initViews() {
        setContentView(R.layout.activity_customer_search);
        searchInput = findViewById(R.id.et_search);
        resultList = findViewById(R.id.rv);
        // The null checks let initViews run again without replacing an existing layout manager or
        // adapter; on a repeat run the existing adapter is only told to refresh.
        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(this);
        }
        resultList.setLayoutManager(layoutManager);
        if (this.adapter == null) {
            this.adapter = new SearchResultAdapter(this, this.customers);
            resultList.setAdapter(this.adapter);
        } else {
            this.adapter.notifyDataSetChanged();
        }
    }

    public void bindClickListeners() {
        // throttleFirst keeps the first click and drops any others within the next 500 ms. For
        // example, taps at 0, 200 and 600 ms trigger the handler at 0 and 600 ms only.
        com.jakewharton.rxbinding2.view.RxView.clicks(findViewById(R.id.btn_cancel)).throttleFirst
                (500L, TimeUnit.MILLISECONDS).subscribe(o -> onCancelClicked(o));
        com.jakewharton.rxbinding2.view.RxView.clicks(findViewById(R.id.btn_search)).throttleFirst
                (500L, TimeUnit.MILLISECONDS).subscribe(o -> onSearchClicked(o));
    }

    private void onSearchClicked(Object o) {
        // A user-started search re-enables the hints, undoing any false left by an earlier
        // CustomerEvent.
        this.showEmptyHint = true;
        searchByName(searchInput.getText().toString().trim());
        EventTracker.onEvent("customer_search");
    }

    private void onCancelClicked(Object o) {
        this.onBackPressed();
    }

    /**
     * Displays the items list passed in, which is the activity's customers list, so updateResults
     * changes show up after notifyDataSetChanged.
     */
    public class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public Context context;
        public List<CustomerModelNew> items;

        public SearchResultAdapter(Context context, List<CustomerModelNew> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ResultViewHolder(createItemView());
        }

        /**
         * The cast holds because createItemView is the only source of item views, and it always
         * builds a CustomerSearchItemView.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((CustomerSearchItemView) holder.itemView).bindCustomer(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public View createItemView() {
            return new CustomerSearchItemView(context);
        }

        public class ResultViewHolder extends RecyclerView.ViewHolder {

            public ResultViewHolder(View itemView) {
                super(itemView);
            }
        }
    }


    /**
     * 根据名字进行搜索
     *
     */
    public final void searchByName(String key) {
        // Callers already trim the text, so an empty or whitespace-only keyword stops here before
        // any network check or request.
        if (key == null || key.trim().length() == 0) {
            if(showEmptyHint){
                ToastMessages.showToast("请输入搜索关键字");
            }
            return;
        }
        // Without a connection no request is made, and the network-failure toast is shown whatever
        // showEmptyHint is.
        if(!NetworkUtils.isNetworkConnected(this)){
            ToastMessages.showToast(getString(R.string.network_fail));
            return;
        }
        // Nothing is cleared before the request, so the earlier results stay on screen until
        // updateResults replaces them.
        ApiClient.getApi()
                .searchCustomerByName(key)
                .compose(RxUtils2.applySchedulersWithLifecycle(this))
                .subscribe(createSearchObserver());
    }

    public final Observer<CustomerSearchListJson> createSearchObserver() {
        return new Observer<CustomerSearchListJson>() {
            @Override
            public void onNext(CustomerSearchListJson response) {
                // The checks run in order: a null response, then an error object, then missing
                // data. Only a response with no error and non-null data reaches updateResults.
                if (response == null) {
                    ToastMessages.ignoreMessageIf(showEmptyHint,"获取的搜索数据为空");
                    return;
                }
                if (response.error != null) {
                    // The server's error message is appended after a line break to the "failed to
                    // get the search list" text.
                    ToastMessages.showToastIf(showEmptyHint,
                            "获取搜索列表出错 \n出错代码为:" + response.error.message );
                    return;
                }
                if (response.error == null) {
                    if (response.data == null) {
                        ToastMessages.ignoreMessageIf(showEmptyHint,"获取搜索列表为空");
                        return;
                    }
                    updateResults(response);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Any stream failure prints its stack trace and falls back to the same "no
                // customer found" text used for an empty result.
                e.printStackTrace();
                ToastMessages.showToastIf(showEmptyHint,"没有搜索到客户");
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {

            }
        };
    }

    public final void updateResults(CustomerSearchListJson response) {
        // The list starts empty, so if data is null the screen is cleared instead of keeping stale
        // rows.
        List<CustomerModelNew> customers = new ArrayList<>();
        if (response.data != null) {
            customers = CustomerConverter.toSortedCustomerModels(response.data);
        }
        // The list is cleared and refilled instead of reassigned because the adapter holds this
        // same instance.
        this.customers.clear();
        this.customers.addAll(customers);
        this.adapter.notifyDataSetChanged();
        // The empty toast comes after the refresh, so the list is already cleared when the user
        // sees it.
        if (customers == null || customers.size() == 0) {
            ToastMessages.showToastIf(showEmptyHint,"没有搜索到客户");
        }
    }

}
