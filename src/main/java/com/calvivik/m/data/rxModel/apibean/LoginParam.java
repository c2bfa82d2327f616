/*
 * Login request body: credentials, the chosen company and the requesting device.
 */
package com.calvivik.m.data.rxModel.apibean;

public class LoginParam implements java.io.Serializable {
    public String userName;
    public String password;
    public int companyId;
    public String requestDevice;
}
