/*
 * Plain holder of one interaction. It has a no-argument constructor and one that sets all seven
 * fields in declaration order, with a getter and setter per field and no checks or logic.
 */
package com.calvivik.m.customer.db;

/**
 * Local interaction record (greenDAO entity, table CUSTOMER_INTERACTION; DAO in data.greendao).
 */
public class CustomerInteraction {
    /**
     * Long rather than long, so it can be null.
     */
    private Long id;
    private String uuid;
    private String customerUuid;
    private int category;
    private String description;
    private long updateTime;
    private String userIdentity;

    public CustomerInteraction() {
    }

    /**
     * Arguments are stored exactly as given, without null checks.
     */
    public CustomerInteraction(Long id, String uuid, String customerUuid, int category, String description,
                               long updateTime, String userIdentity) {
        this.id = id;
        this.uuid = uuid;
        this.customerUuid = customerUuid;
        this.category = category;
        this.description = description;
        this.updateTime = updateTime;
        this.userIdentity = userIdentity;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getCustomerUuid() {
        return customerUuid;
    }

    public void setCustomerUuid(String customerUuid) {
        this.customerUuid = customerUuid;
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

    public String getUserIdentity() {
        return userIdentity;
    }

    public void setUserIdentity(String userIdentity) {
        this.userIdentity = userIdentity;
    }

}
