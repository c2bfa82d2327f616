/*
 * Reply wrapper: data.listCustomerAttachment holds the attachments, error the server's error
 * object.
 */
package com.calvivik.m.customer.net.json;

import com.calvivik.m.customer.entity.CustomerAtta;
import java.util.List;

public class CustomerAttaListJson {
    public AttaList data;
    public ErrorJson error;

    public static class AttaList {
        public List<CustomerAtta> listCustomerAttachment;
    }

}
