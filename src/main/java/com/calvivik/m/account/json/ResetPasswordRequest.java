/*
 * Carries the phone number and the new password for a password reset.
 */
package com.calvivik.m.account.json;

/**
 * Body of /user/password/reset/v2.
 */
public class ResetPasswordRequest {

    public String phone;
    public String newPassword;

    public ResetPasswordRequest(String phone, String newPassword) {
        this.phone = phone;
        this.newPassword = newPassword;
    }
}
