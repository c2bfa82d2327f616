/*
 * Sends analytics events to TalkingData's TCAgent, always passing the application context from
 * AppContext.getInstance(). The variants differ only in whether they add a label, a parameter map
 * or both, and track forwards to onEventWithLabel.
 */
package app.util;

import com.calvivik.m.AppContext;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;

/**
 * TalkingData 事件统计工具类
 */
public class EventTracker {
    public static void onEventWithLabel(String eventId, String label) {
        TCAgent.onEvent(AppContext.getInstance(), eventId, label);
    }

    public static void onEventWithMap(String eventId, HashMap map) {
        TCAgent.onEvent(AppContext.getInstance(), eventId, "", map);
    }

    public static void onEventWithMapAndLabel(String eventId, HashMap map, String label) {
        TCAgent.onEvent(AppContext.getInstance(), eventId, label, map);
    }

    public static void onEvent(String eventId) {
        TCAgent.onEvent(AppContext.getInstance(), eventId);
    }

    public static void onEventWithAgentId(String eventId) {
        // Sends the current user's ID as the string parameter agentId, with an empty label.
        HashMap event = new HashMap<String, String>();
        event.put("agentId", String.valueOf(AppContext.getUserInfo().getUserId()));
        TCAgent.onEvent(AppContext.getInstance(), eventId, "", event);
    }

    /** Same as onEventWithLabel. */
    public static void track(String eventId, String label) {
        onEventWithLabel(eventId, label);
    }
}
