package com.calvivik.m.commons.model.http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.core.BaseApplication;
import app.log.LogUtils;
import app.log.ToastUtils;
import retrofit2.HttpException;

/**
 * Tells the user about a failed request that is not a plain network problem.
 */
public class Errors {

    /** The "message" of a refused call's JSON body ({"error":{"code","message"}} or {"code","message"}), else the text itself. */
    static String serverMessage(String text) {
        if (text.trim().startsWith("{")) {
            try {
                org.json.JSONObject json = new org.json.JSONObject(text.trim());
                org.json.JSONObject error = json.optJSONObject("error");
                String message = (error != null ? error : json).optString("message");
                if (!TextUtils.isEmpty(message)) {
                    return message;
                }
            } catch (org.json.JSONException ignored) {
            }
        }
        return text;
    }

    /** Shows throwMessage when given, else a text derived from the throwable. */
    public static void errorMessage(Throwable throwable, String throwMessage) {
        final String message;
        if (!TextUtils.isEmpty(throwMessage)) {
            message = throwMessage;
        } else if (throwable instanceof HttpException) {
            message = "服务器错误(" + ((HttpException) throwable).code() + ")";
        } else if (throwable != null && !TextUtils.isEmpty(throwable.getMessage())) {
            message = serverMessage(throwable.getMessage());
        } else {
            message = "请求失败";
        }
        LogUtils.logError(message);
        if (BaseApplication.getInstance() == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast(BaseApplication.getInstance(), message);
            }
        });
    }
}
