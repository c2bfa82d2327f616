/*
 * Group row with public fields and setters but no getters; ChangeStatus carries DBConstant's
 * COLUMN_CHANGE_STATUS codes, and setChangeStatus writes the capitalised field.
 */
package com.calvivik.m.data.entity;

public class EntityCustomerGroups implements java.io.Serializable {
    public String uuid;
    public String name;
    public String remark;
    public Integer ChangeStatus;

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setChangeStatus(Integer changeStatus) {
        this.ChangeStatus = changeStatus;
    }
}
