/*
 * Request body for checking a code: the phone number, the validateId and the validateCode, all set
 * together by the single constructor.
 */
package com.calvivik.m.account.json;

/**
 * Body of /app/validate/ValidatePhoneCheck.
 */
public class ValidateCodeCheckRequest {

    public String phone;
    public String validateId;
    public String validateCode;

    public ValidateCodeCheckRequest(String phone, String validateId, String validateCode) {
        this.phone = phone;
        this.validateId = validateId;
        this.validateCode = validateCode;
    }
}
