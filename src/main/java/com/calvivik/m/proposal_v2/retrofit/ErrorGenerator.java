package com.calvivik.m.proposal_v2.retrofit;

import android.text.TextUtils;

import com.google.gson.Gson;

import app.log.LogUtils;

/**
 * Local ResponseError values for failures that did not come from the server envelope.
 * "-102" is the network code the presenters map to their no-network view.
 */
public class ErrorGenerator {

    public static final String CODE_NETWORK = "-102";
    public static final String CODE_REQUEST = "-101";
    public static final String CODE_NULL_DATA = "-103";

    public static ResponseError networkError() {
        return new ResponseError(CODE_NETWORK, "网络连接失败，请检查网络");
    }

    public static ResponseError requestError() {
        return new ResponseError(CODE_REQUEST, "请求失败");
    }

    public static ResponseError requestError(String message) {
        return new ResponseError(CODE_REQUEST, TextUtils.isEmpty(message) ? "请求失败" : message);
    }

    public static ResponseError nullDataError() {
        return new ResponseError(CODE_NULL_DATA, "数据为空");
    }

    /**
     * Parses a {"code":..,"message":..} text; null when it is not such an object.
     */
    public static ResponseError parseErrorJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, ResponseError.class);
        } catch (Exception e) {
            LogUtils.logError("parseErrorJson: " + e.getMessage());
            return null;
        }
    }
}
