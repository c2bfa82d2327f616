/*
 * Carries the phone number and company id for binding a phone, as public fields set by the
 * constructor.
 */
package com.calvivik.m.account.json;

/**
 * Body of /user/phone/bind.
 */
public class BindPhoneRequest {

    public String phone;
    public String companyId;

    public BindPhoneRequest(String phone, String companyId) {
        this.phone = phone;
        this.companyId = companyId;
    }
}
