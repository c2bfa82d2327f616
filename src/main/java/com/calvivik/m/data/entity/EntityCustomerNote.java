package com.calvivik.m.data.entity;

/** Row of customer_note; also posted on the EventBus when a note changes. */
public class EntityCustomerNote implements java.io.Serializable {
    public String uuid;
    public String customerUuid;
    public String description;
    public String typeUuid;
    public Long createTime;
    public java.util.Date lastUpdateTime;
    public Long lastActiveTime2;
    public Integer ChangeStatus;
}
