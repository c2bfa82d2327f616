/*
 * Response of the send-code request; validateId is the only field with a getter.
 */
package com.calvivik.m.account.json;

public class ValidateCodeSendResponse {

    public boolean isSuccess;
    public String validateId;
    public String phone;

    public String getValidateId() {
        return validateId;
    }
}
