package com.calvivik.m.data.entity;

import com.calvivik.m.data.middle.CompanyDataInfo;

import java.io.Serializable;

/** An insurance company of the wiki (Weight orders the list; below 10000 = not featured). */
public class CompanyInfo implements Serializable {
    public Integer Id;
    public String Name;
    public int Weight;
    public String AutoExplanUrl;

    /** The company part handed to the product downloader. */
    public CompanyDataInfo getInfo() {
        CompanyDataInfo info = new CompanyDataInfo();
        info.companyId = Id == null ? null : String.valueOf(Id);
        info.Name = Name;
        info.AutoExplanUrl = AutoExplanUrl;
        return info;
    }
}
