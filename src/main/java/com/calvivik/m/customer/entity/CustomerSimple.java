package com.calvivik.m.customer.entity;

/**
 * Row of the customer list (server list reply and local customer_simple table). The public
 * fields are filled by column name from customer_simple.
 */
public class CustomerSimple {
    public String customerId;
    public String name;
    public String portraitPath;
    public Integer sex;
    public Integer tag;
    public String namePrefix;
    public Long activeTime;
    public Integer activeType;
    public String sortKeyChar;
    public String sortKeyString;

    public String getCustomerId() {
        return customerId;
    }

    public String getName() {
        return name;
    }

    public Long getActiveTime() {
        return activeTime;
    }

    public String getSortKeyChar() {
        return sortKeyChar;
    }

    public void setSortKeyChar(String sortKeyChar) {
        this.sortKeyChar = sortKeyChar;
    }

    public void setSortKeyString(String sortKeyString) {
        this.sortKeyString = sortKeyString;
    }

}
