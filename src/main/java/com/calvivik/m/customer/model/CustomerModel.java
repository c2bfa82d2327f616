/*
 * Customer entry for an alphabetically grouped list. It carries the uuid, name, import flag, last
 * active time and an optional portrait path. Every constructor computes classifiedSortKey from the
 * sort string with PinyinUtils.getPinyinInfo. The first two constructors derive sortKeyChar with
 * PinyinInitials.getFirstLetter, and the third takes it from the caller. getCustomerUuid exposes
 * the uuid through CustomerUuidHolder.
 */
package com.calvivik.m.customer.model;

import app.util.PinyinUtils;
import customer.callback.CustomerUuidHolder;
import app.attach.PinyinInitials;

import java.io.Serializable;

public class CustomerModel implements CustomerUuidHolder, Serializable {
    public String importContact;
    public Long lastActiveTime;
    public String name;
    /**
     * Every constructor overwrites this default, so '#' is never seen once an object is built.
     */
    public char sortKeyChar = '#';
    public String sortKeyString;
    public String uuid;
    public String portraitPath;
    public String[] classifiedSortKey;

    public CustomerModel(String uuid, String name, String sortKeyString, String importContact, Long lastActiveTime) {
        this.uuid = uuid;
        this.name = name;
        this.sortKeyString = sortKeyString;
        this.importContact = importContact;
        // Derived from sortKeyString, so the section letter always follows the sort string given
        // here.
        this.sortKeyChar = PinyinInitials.getFirstLetter(sortKeyString);
        this.lastActiveTime = lastActiveTime;
        this.classifiedSortKey = PinyinUtils.getPinyinInfo(sortKeyString, null);
    }

    /**
     * Same as the first constructor but also stores a portrait path; the first constructor leaves
     * portraitPath null.
     */
    public CustomerModel(String uuid, String name, String sortKeyString, String importContact, Long lastActiveTime, String portraitPath) {
        this.uuid = uuid;
        this.name = name;
        this.sortKeyString = sortKeyString;
        this.importContact = importContact;
        this.sortKeyChar = PinyinInitials.getFirstLetter(sortKeyString);
        this.lastActiveTime = lastActiveTime;
        this.portraitPath = portraitPath;
        this.classifiedSortKey = PinyinUtils.getPinyinInfo(sortKeyString, null);
    }



    /**
     * The section character is stored as given, not derived, so it can disagree with the sort key
     * if the caller passes a different letter.
     */
    public CustomerModel(String uniUuid, String name, String sortKey, char ch, String importContact, Long time, String portrait) {
        this.uuid = uniUuid;
        this.name = name;
        this.sortKeyString = sortKey;
        this.sortKeyChar = ch;
        this.importContact = importContact;
        this.lastActiveTime = time;
        this.portraitPath = portrait;
        this.classifiedSortKey = PinyinUtils.getPinyinInfo(sortKey, null);
    }

    @Override
    public String getCustomerUuid() {
        return uuid;
    }
}
