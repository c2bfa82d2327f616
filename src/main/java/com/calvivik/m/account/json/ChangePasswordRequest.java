/*
 * Carries the phone number with the old and new passwords for a password change.
 */
package com.calvivik.m.account.json;

/**
 * Body of /user/password/update.
 */
public class ChangePasswordRequest {

    public String phone;
    public String oldPassword;
    public String newPassword;

    /**
     * Leaves every field null for the caller to fill in afterwards.
     */
    public ChangePasswordRequest() {
    }

    public ChangePasswordRequest(String phone, String oldPassword, String newPassword) {
        this.phone = phone;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }
}
