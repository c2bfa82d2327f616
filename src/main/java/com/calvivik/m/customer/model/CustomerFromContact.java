/*
 * Holds one contact-import record through setters, with getters only for uuid, contactIgnore and
 * the sort key; the fields are also public, so a mapper can write them directly.
 */
package com.calvivik.m.customer.model;

/**
 * Row of the local customer_from_contact table: a phone contact that was imported as a customer
 * (customerUuid set) or ignored (contactIgnore 1). Public fields are filled by column name.
 */
public class CustomerFromContact {
    public String uuid;
    /**
     * Capitalised unlike the other fields; a mapper that matches names ignoring case, such as
     * DbRowMapper, still pairs it with a changeStatus column.
     */
    public Integer ChangeStatus;
    public String contactName;
    public String contactRawId;
    public String contactSortKey;
    public String customerName;
    public String customerUuid;
    /**
     * Boxed, so a missing value stays null rather than reading as 0.
     */
    public Integer contactIgnore;
    /**
     * Primitive, so it defaults to 0 and can never hold null.
     */
    public int identity;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setContactRawId(String contactRawId) {
        this.contactRawId = contactRawId;
    }

    public void setContactSortKey(String contactSortKey) {
        this.contactSortKey = contactSortKey;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setCustomerUuid(String customerUuid) {
        this.customerUuid = customerUuid;
    }

    public Integer getContactIgnore() {
        return contactIgnore;
    }

    public void setContactIgnore(Integer contactIgnore) {
        this.contactIgnore = contactIgnore;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public void setChangeStatus(Integer changeStatus) {
        ChangeStatus = changeStatus;
    }

    /**
     * Returns contactSortKey; there is no separate sort key field.
     */
    public String getSortKey() {
        return contactSortKey;
    }

}
