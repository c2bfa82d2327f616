/*
 * Response of the code check; isSuccess is its only field and is false unless it is filled in.
 */
package com.calvivik.m.account.json;

public class ValidateCodeCheckResponse {

    public boolean isSuccess;
}
