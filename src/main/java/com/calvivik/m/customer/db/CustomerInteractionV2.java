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

    public void setCustomerUuid(String customerUuid) {
        this.customerUuid = customerUuid;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

}
