/*
 * A Serializable holder for a phone number and a talk time, both public strings.
 */
package com.calvivik.m.data.rxModel.apibean;

public class PhoneEventAddParam implements java.io.Serializable {
    public String phoneNo;
    public String talkTime;
}
