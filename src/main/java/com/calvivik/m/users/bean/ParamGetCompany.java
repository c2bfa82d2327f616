package com.calvivik.m.users.bean;

/**
 * Body of /agentManagement/validate/company/get: company name to search.
 */
public class ParamGetCompany {

    public String name;

    public ParamGetCompany() {
    }
}
