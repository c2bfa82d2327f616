// Stand-in for the TalkingData SDK (not served): records events in memory (readable by a test), sends nothing.
package com.tendcloud.tenddata;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All three onEvent overloads go through record, which drops a null or empty event id, stores a
 * null label as empty and copies the map with string keys. init and setReportUncaughtExceptions
 * only set flags and start nothing, unlike TalkingData.
 */
public final class TCAgent {

    /** One recorded event. */
    public static final class Event {
        public final String eventId;
        public final String label;
        public final Map<String, Object> params;
        public final long time;

        Event(String eventId, String label, Map<?, ?> map) {
            this.eventId = eventId;
            this.label = label;
            Map<String, Object> copy = new HashMap<String, Object>();
            if (map != null) {
                for (Map.Entry<?, ?> e : map.entrySet()) {
                    copy.put(String.valueOf(e.getKey()), e.getValue());
                }
            }
            this.params = Collections.unmodifiableMap(copy);
            this.time = System.currentTimeMillis();
        }

        @Override
        public String toString() {
            return eventId + "/" + label + params;
        }
    }

    private static final List<Event> events = new ArrayList<Event>();
    private static boolean initialized;
    private static boolean reportUncaughtExceptions;

    private TCAgent() {
    }

    public static void init(Context context) {
        initialized = true;
    }

    public static void setReportUncaughtExceptions(boolean report) {
        reportUncaughtExceptions = report;
    }

    public static void onEvent(Context context, String eventId) {
        record(eventId, "", null);
    }

    public static void onEvent(Context context, String eventId, String label) {
        record(eventId, label, null);
    }

    public static void onEvent(Context context, String eventId, String label, Map map) {
        record(eventId, label, map);
    }

    private static void record(String eventId, String label, Map<?, ?> map) {
        if (eventId == null || eventId.isEmpty()) {
            return;
        }
        synchronized (events) {
            events.add(new Event(eventId, label == null ? "" : label, map));
        }
    }

    // ---- read-back for tests ----

    public static List<Event> getEvents() {
        synchronized (events) {
            return new ArrayList<Event>(events);
        }
    }

    public static void clearEvents() {
        synchronized (events) {
            events.clear();
        }
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean isReportUncaughtExceptions() {
        return reportUncaughtExceptions;
    }
}
