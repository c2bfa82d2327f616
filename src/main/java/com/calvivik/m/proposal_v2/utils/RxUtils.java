/*
 * Adds a 500 ms click throttle to views and a thread setup for RxJava streams. click forwards the
 * first click in each 500 ms window to the listener. compose runs the upstream subscription and
 * its disposal on the io scheduler and sends results to the main thread.
 */
package com.calvivik.m.proposal_v2.utils;

import android.view.View;

import com.calvivik.m.proposal_v2.interfaces.OnRxClickListener;

import app.log.LogUtils;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class RxUtils {
    public static void click(View v, final OnRxClickListener listener) {
        // The Disposable is not stored, so the subscription lasts as long as the view emits
        // clicks.
        RxView.clicks(v)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
						// A null listener makes the throttled clicks do nothing.
						if(listener != null) {
                        	listener.onRxClick(v);
						}
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error ends the click stream, so later clicks on this view are no
                        // longer handled.
                        e.printStackTrace();
                        LogUtils.logError("RxUtils.click error: " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public static <T> Observable<T> compose(Observable<T> upstream) {
        // Callers subscribe to the returned stream and receive items on the UI thread, while the
        // upstream work runs in the background.
        return upstream.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
