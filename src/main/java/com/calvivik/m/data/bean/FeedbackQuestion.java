/*
 * Getter-only holder; getId returns null when no id was set, so callers must check it before
 * calling getKey.
 */
package com.calvivik.m.data.bean;

/** One feedback type from common/syscode: {"id":{"key":..},"value":..}. */
public class FeedbackQuestion {
    private Id id;
    private String value;

    public Id getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    public static class Id {
        private String key;

        public String getKey() {
            return key;
        }

    }

}
