package com.calvivik.m.customer.entity;

/**
 * One customer of a batch delete: {"uuid":"<customerId>"}. A list of these goes to the server as a
 * JSON string inside CustomerBatchDelete.customerBatchDelete.
 */
public class CustomerDelete {
    public String uuid;

    public CustomerDelete(String uuid) {
        this.uuid = uuid;
    }

}
