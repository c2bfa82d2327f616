/*
 * Groups the messages of one date into a list of nested TypeMsg entries. getItems never returns
 * null: it creates and stores an empty list on first use. TypeMsg is read-only apart from status,
 * which TypeMsgItemView sets to 0 when a row is tapped.
 */
package com.calvivik.m.pellatia.bean;

import java.util.ArrayList;
import java.util.List;

/** Messages of one day (server groups the message list by date). */
public class TypeMsgItems {
    private String date;
    private List<TypeMsg> items;

    public String getDate() { return date; }

    /**
     * The list is created lazily and kept in the field, so items a caller adds to the returned
     * list stay in this object.
     */
    public List<TypeMsg> getItems() {
        if (items == null) {
            items = new ArrayList<>();
        }
        return items;
    }

    /** One message. jumpMode 2 = open url; status 1 = not yet read. */
    public static class TypeMsg {
        private int id;
        private int type;
        private String title;
        private String content;
        private String time;
        private String url;
        private int jumpMode;
        private int status;
        private String sendFlag;

        public int getId() { return id; }
        public String getTitle() { return title; }
        public String getContent() { return content; }
        public String getTime() { return time; }
        public String getUrl() { return url; }
        public int getJumpMode() { return jumpMode; }
        public int getStatus() { return status; }
        /**
         * This is the only setter on TypeMsg. TypeMsgItemView passes 0 here, which turns off the
         * bold title that getStatus() == 1 selects.
         */
        public void setStatus(int status) { this.status = status; }
        public String getSendFlag() { return sendFlag; }
    }
}
