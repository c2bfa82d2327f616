package com.calvivik.m.customer.net.json;

import java.util.List;

/**
 * Reply of the customer / attachment create, update and delete calls.
 */
public class CustomerCRUDRetJson {
    public CRUDData data;
    public ErrorJson error;

    public static class CRUDData {
        public String customerId;
        public String attachmentId;
        public List<CustomerBatch> customerBatch;
        public List<String> customerBatchDelete;
    }

    /**
     * Batch create: the server id of the customer made from the contact keyed importContact.
     */
    public static class CustomerBatch {
        public String customerId;
        public String importContact;
    }

}
