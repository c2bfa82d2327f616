/*
 * Serializable customer summary with portrait, origin flag, score, news count and last active
 * time. type files the customer under one of three TYPE constants, which are also collected in
 * TYPES. getCustomerUuid exposes customerUuid through CustomerUuidHolder.
 */
package com.calvivik.m.customer.model;

import com.calvivik.m.data.DataAnnotationExcept;

import customer.callback.CustomerUuidHolder;

import java.io.Serializable;
import java.util.HashSet;

public class CustomerModelDetail implements CustomerUuidHolder, Serializable {
    /**
     * Filled by the static block; it can read the constants declared below it because they are
     * compile-time constants that get inlined.
     */
    public static final HashSet<Integer> TYPES = new HashSet<>();

    @DataAnnotationExcept
    public int type = 0;

    public String customerUuid;
    public String name;
    public String portraitPath;
    public Boolean isFromWeixin;
    public Integer score;
    public Integer newsNumber;
    public Long lastActiveTime;

    public CustomerModelDetail(String customerUuid, String name, String portraitPath, Boolean isFromWeixin, Integer score, Integer newsNumber, Long lastActiveTime, int type) {
        this.customerUuid = customerUuid;
        this.name = name;
        this.portraitPath = portraitPath;
        this.isFromWeixin = isFromWeixin;
        this.score = score;
        this.newsNumber = newsNumber;
        this.lastActiveTime = lastActiveTime;
        this.type = type;
    }

    @Override
    public String getCustomerUuid() {
        return customerUuid;
    }

    /**
     * Leaves every reference field null and type at TYPE_NEW.
     */
    public CustomerModelDetail() {
    }


    static {
        TYPES.add(CustomerModelDetail.TYPE_NEW);
        TYPES.add(CustomerModelDetail.TYPE_PROPOSAL);
        TYPES.add(CustomerModelDetail.TYPE_INTOUCH);
    }

    public static final int TYPE_NEW = 0;
    public static final int TYPE_PROPOSAL = 1;
    public static final int TYPE_INTOUCH = 2;

}
