package com.calvivik.m.policy.bean;

/** Reply of pageViewRecord/create: the id of the new record (-1 until known). */
public class ResPageViewRecord {
    private int id;
    private int isSuccess;

    public ResPageViewRecord(int id) {
        this.id = id;
    }

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
}
