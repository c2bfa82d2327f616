/*
 * Adapts an RxJava Observer of ResponseBodyBase to the simpler OnResponseListener, routing every
 * result to onSuccess or onFailure. onNext sends server errors and missing data to onFailure and
 * everything else, with its paging, to onSuccess. onError turns a thrown exception into a
 * ResponseError, parsing it when the message looks like a JSON error body. Debug toasts are shown
 * only when DEBUG is true, which it is not by default.
 */
package com.calvivik.m.proposal_v2.retrofit;

import com.calvivik.m.AppContext;

import app.log.ToastUtils;
import app.log.LogUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class RetrofitSubscriber<T> implements Observer<ResponseBodyBase<T>> {

    private OnResponseListener<T> callback;
    private boolean DEBUG = false;

    public RetrofitSubscriber(OnResponseListener<T> callback) {
        this.callback = callback;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    /**
     * A null error, such as an unparsable JSON body, becomes a generic request error so the
     * listener always receives an object.
     */
    private void callError(ResponseError responseError) {
        if (responseError == null) {
            responseError = ErrorGenerator.requestError();
        }
        if (callback != null) {
            callback.onFailure(responseError);
        }
    }

    private void callSuccess(T data, ResponsePage paging) {
        if (callback != null) {
            callback.onSuccess(data, paging);
        }
    }

    private void showMsg(String msg) {
        if (DEBUG) {
            ToastUtils.show(AppContext.getInstance(), msg);
        }
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        String msg = "request fail, an error happened";
        if (e != null) {
            msg = e.getMessage();
        }
        LogUtils.logError(msg);
        showMsg("请求失败");
        // Messages that start like a JSON error object are parsed and marked with flag 1 to tell
        // them apart from generic failures.
        if (msg != null && msg.startsWith("{\"code\":")) {
            ResponseError parsed = ErrorGenerator.parseErrorJson(msg);
            if (parsed != null) {
                parsed.flag = 1;
            }
            callError(parsed);
        } else {
            callError(ErrorGenerator.requestError(msg));
        }
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onNext(ResponseBodyBase<T> body) {
        // An error in the body wins even if data is also present; missing data with no error is
        // still reported as a failure.
        ResponseError error = body.error;
        T data = body.data;
        if (error != null) {
            LogUtils.logError(error.toString());
            showMsg("请求失败");
            callError(error);
        } else if (data == null) {
            ResponseError nullDataError = ErrorGenerator.nullDataError();
            LogUtils.logError(nullDataError.toString());
            showMsg("数据为空");
            callError(nullDataError);
        } else {
            showMsg("请求成功");
            callSuccess(data, body.paging);
        }
    }

}
