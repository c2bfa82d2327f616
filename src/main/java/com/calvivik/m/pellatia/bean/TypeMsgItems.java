package com.calvivik.m.pellatia.bean;

import java.util.ArrayList;
import java.util.List;

/** Messages of one day (server groups the message list by date). */
public class TypeMsgItems {
    private String date;
    private List<TypeMsg> items;

    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }

    public List<TypeMsg> getItems() {
        if (items == null) {
            items = new ArrayList<>();
        }
        return items;
    }

    public void setItems(List<TypeMsg> items) { this.items = items; }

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
        public void setId(int id) { this.id = id; }
        public int getType() { return type; }
        public void setType(int type) { this.type = type; }
        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getContent() { return content; }
        public void setContent(String content) { this.content = content; }
        public String getTime() { return time; }
        public void setTime(String time) { this.time = time; }
        public String getUrl() { return url; }
        public void setUrl(String url) { this.url = url; }
        public int getJumpMode() { return jumpMode; }
        public void setJumpMode(int jumpMode) { this.jumpMode = jumpMode; }
        public int getStatus() { return status; }
        public void setStatus(int status) { this.status = status; }
        public String getSendFlag() { return sendFlag; }
        public void setSendFlag(String sendFlag) { this.sendFlag = sendFlag; }
    }
}
