package com.calvivik.m.pellatia.bean;

/** One message category of the message center (type code and display name). */
public class MsgTypeBean {
    private int type;
    private String name;

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
