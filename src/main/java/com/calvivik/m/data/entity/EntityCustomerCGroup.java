/*
 * Link row joining one customer uuid to one group uuid, with its change status.
 */
package com.calvivik.m.data.entity;

public class EntityCustomerCGroup implements java.io.Serializable {
    public String uuid;
    public String customerUUId;
    public String groupUUId;
    public Integer ChangeStatus;
}
