package com.calvivik.m.customer.service;

import android.content.Context;

import com.calvivik.m.customer.db.CustomerDBManager;
import com.calvivik.m.customer.net.json.CustomerListJson;

import app.ApiClient;
import app.log.LogUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Background customer sync after login: loads the customer list from the server and replaces the
 * local customer_simple table with it, so the list is available offline.
 */
public class FetchNetCustomerService {

    public static void fetch(Context context) {
        if (context == null) {
            return;
        }
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        ApiClient.getApi()
                .getCustomerList()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<CustomerListJson>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(CustomerListJson json) {
                        // A reply with an error or without data leaves the local table as it is.
                        if (json == null || json.error != null || json.data == null) {
                            if (json != null && json.error != null) {
                                LogUtils.logError("fetch customers: " + json.error.message);
                            }
                            return;
                        }
                        CustomerDBManager manager = CustomerDBManager.getInstance();
                        manager.clearTable(appContext, CustomerDBManager.TABLE_CUSTOMER_SIMPLE);
                        manager.saveSimpleCustomers(appContext, json.data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.logError("fetch customers failed: " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
