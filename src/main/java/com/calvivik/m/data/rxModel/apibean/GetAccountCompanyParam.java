package com.calvivik.m.data.rxModel.apibean;

/** Body of the company list request after a validate code / password check. */
public class GetAccountCompanyParam implements java.io.Serializable {
    public String validateId;
    public String userName;
    public String validateCode;
    public String password;
    public String phone;
}
