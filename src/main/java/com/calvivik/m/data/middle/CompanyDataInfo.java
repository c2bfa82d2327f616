package com.calvivik.m.data.middle;

/** Company part of a downloaded product description. */
public class CompanyDataInfo implements java.io.Serializable {
    public String companyId;
    public String Name;
    public String AutoExplanUrl;
    public String CompanyUpdateTime;
    public String LocalCompanyUpdateTime;
}
