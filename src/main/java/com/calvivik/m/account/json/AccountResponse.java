package com.calvivik.m.account.json;

/**
 * data of the account operations (bind phone, bound check, reset password, cancel authentication).
 */
public class AccountResponse {

    public boolean isSuccess;

    public boolean isSuccess() {
        return isSuccess;
    }
}
