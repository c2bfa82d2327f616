/*
 * Serializable parameters for quick login: phone, validation code and id, and an int companyId.
 */
package com.calvivik.m.data.rxModel.apibean;

public class QuickLoginParam implements java.io.Serializable {
    public String phone;
    public String validateCode;
    public String validateId;
    public int companyId;
}
