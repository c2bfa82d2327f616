package com.calvivik.m.customer.entity;

/**
 * activeJson of a phone-call dynamic.
 */
public class BeanDialPhone {
    private String talkTime;
    private String phoneNo;

    public String getTalkTime() {
        return talkTime;
    }

}
