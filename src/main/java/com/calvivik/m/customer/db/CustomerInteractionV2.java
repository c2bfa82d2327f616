package com.calvivik.m.customer.db;

/**
 * One entry of the user's dynamics list (server reply). updateTime is in seconds; description is
 * a JSON string whose shape depends on category (see app.util.DynamicTextBuilder).
 */
public class CustomerInteractionV2 {
    private String customerUuid;
    private String customerName;
    private int category;
    private String description;
    private long updateTime;

    public String getCustomerUuid() {
        return customerUuid;
    }

    public String getCustomerName() {
        return customerName;
    }

    public int getCategory() {
        return category;
    }

    public String getDescription() {
        return description;
    }

    public long getUpdateTime() {
        return updateTime;
    }

}
