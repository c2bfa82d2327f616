package com.calvivik.m.data.bean;

/** A saved sample person of the wiki calculator (table common_customer). */
public class CommonCustomer implements java.io.Serializable {
    public int sex;
    public int age;
    public int pro;
    public long updateTime;

    public int getSex() {
        return sex;
    }

    public int getAge() {
        return age;
    }

    public int getPro() {
        return pro;
    }
}
