/*
 * Turns a JPush broadcast Bundle, or raw JSON text, into a JPushResult whose message holds
 * agentId, topic, action and dataJson. Both paths go through parseMessage, which returns null
 * instead of throwing on bad input. pushType is never set here, so it stays 0 for the caller to
 * fill in.
 */
package com.calvivik.m.jpush;

import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import app.log.LogUtils;

import org.json.JSONObject;

/**
 * Builds JPushResult from a JPush broadcast bundle or from a message JSON text.
 */
public class JPushData {

    public static JPushResult getJPushResult(Bundle bundle) {
        JPushResult result;
        // A null bundle gives a null message, so the code builds a blank result without throwing.
        String message = bundle == null ? null : bundle.getString(JPushInterface.EXTRA_MESSAGE);
        if (!TextUtils.isEmpty(message)) {
            result = getJPushResult(message);
        } else {
            result = new JPushResult();
        }
        if (bundle != null) {
            result.extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
            // The extra is parsed only when the message text was empty or failed to parse. For
            // example, the message "{}" yields a non-null JPushMsg with all fields null, so the
            // extra is then ignored.
            if (result.message == null && !TextUtils.isEmpty(result.extra)) {
                result.message = parseMessage(result.extra);
            }
        }
        return result;
    }

    public static JPushResult getJPushResult(String content) {
        JPushResult result = new JPushResult();
        result.message = parseMessage(content);
        return result;
    }

    private static JPushMsg parseMessage(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(content);
            JPushMsg msg = new JPushMsg();
            // Using optString with a null fallback leaves a missing key null rather than an empty
            // string.
            msg.agentId = object.optString("agentId", null);
            msg.topic = object.optString("topic", null);
            msg.action = object.optString("action", null);
            // dataJson may arrive as a nested object or as a string of JSON; "{\"a\":1}" as a
            // string gets parsed a second time. An empty string, or any other type, leaves
            // dataJson null.
            Object data = object.opt("dataJson");
            if (data instanceof JSONObject) {
                msg.dataJson = (JSONObject) data;
            } else if (data instanceof String && !TextUtils.isEmpty((String) data)) {
                msg.dataJson = new JSONObject((String) data);
            }
            return msg;
        } catch (Exception e) {
            LogUtils.exception(e);
        }
        return null;
    }
}
