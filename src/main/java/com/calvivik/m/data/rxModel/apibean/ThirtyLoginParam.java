package com.calvivik.m.data.rxModel.apibean;

/** Third-party (WeChat/QQ/Weibo) login request; field names are the wire names. */
public class ThirtyLoginParam implements java.io.Serializable {
    public String UserName;
    public String ReqestDevice;
    public String APKVersion;
    public String CardName;
    public String BindType;
    public String PortraitAddress;
    public String CreateBy;
    public String model;
    public String Mac;
    public String DeviceSN;
    public String companyId;
}
