package com.calvivik.m.users.bean;

import java.io.Serializable;

/**
 * A company found by name (agentManagement/validate/company/get).
 */
public class SearchCompanyInfo implements Serializable {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
