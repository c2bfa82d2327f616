package com.calvivik.m.account.json;

/**
 * Body of /app/validate/validatePhone (sends an SMS code to phone).
 */
public class ValidateCodeSendRequest {

    public String phone;

    public ValidateCodeSendRequest(String phone) {
        this.phone = phone;
    }
}
