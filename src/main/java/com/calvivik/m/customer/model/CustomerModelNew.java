/*
 * Serializable customer row holding uuid, avatar URL, name, sort keys and integer tag and sex.
 * Here the sort key char is kept as a String. It exposes its uuid through CustomerUuidHolder.
 */
package com.calvivik.m.customer.model;

import customer.callback.CustomerUuidHolder;

import java.io.Serializable;

public class CustomerModelNew implements CustomerUuidHolder, Serializable {
    public String uuid;
    public String avatarUrl;
    public String name;
    public String sortKeyChar;
    public String sortKeyString;
    public Integer tag;
    public Integer sex;

    public CustomerModelNew(String uuid,String avatarUrl, String name, String sortKeyChar, String sortKeyString,Integer tag, Integer sex) {
        this.uuid = uuid;
        this.avatarUrl = avatarUrl;
        this.name = name;
        this.sortKeyChar = sortKeyChar;
        this.sortKeyString = sortKeyString;
        this.tag = tag;
        this.sex = sex;
    }

    @Override
    public String getCustomerUuid() {
        return uuid;
    }

    @Override
    public String toString() {
        // Prints only the name and both sort keys; the uuid, avatar, tag and sex are left out.
        return "[CustomerModelNew " + " name : " + name + " sortKeyChar : " + sortKeyChar + " sortKeyString : " + sortKeyString +  " ]";
    }
}
