/*
 * Carries a push message's agent id, topic, action and data payload, and toString renders them as
 * a JSON string, returning null if building it fails.
 */
package com.calvivik.m.jpush;

import app.log.LogUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class JPushMsg implements Serializable {
    public String agentId;
    public String topic;
    public String action;
    public JSONObject dataJson;

    @Override
    public String toString() {
        try {
            JSONObject object = new JSONObject();
            object.put("agentId", agentId);
            object.put("topic", topic);
            object.put("action", action);
            object.put("dataJson", dataJson);
            return object.toString();
        } catch (Exception e) {
            LogUtils.exception(e);
        }
        return null;
    }

}
