package com.calvivik.m.customer.net.json;

import java.io.Serializable;
import java.util.List;

/**
 * Customer note (create/update body and list/detail reply item).
 */
public class CustomerNoteJson implements Serializable {
    public String noteId;
    public String customerId;
    public String description;
    public Long createTime;
    public Long lastActiveTime2;
    public List<CustomerTapeJson> listCustomerNoteTape;
}
