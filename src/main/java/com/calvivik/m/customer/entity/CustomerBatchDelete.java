package com.calvivik.m.customer.entity;

/**
 * Body of the batch delete request: a JSON string of CustomerDelete objects.
 */
public class CustomerBatchDelete {
    private String customerBatchDelete;

    public void setCustomerBatchDelete(String customerBatchDelete) {
        this.customerBatchDelete = customerBatchDelete;
    }

}
