package com.calvivik.m.customer.event;

import com.calvivik.m.customer.model.CustomerModelNew;

/**
 * A customer was created in choose mode and is picked right away.
 */
public class EventCustomerChooseAdded {
    public CustomerModelNew customer;

    public EventCustomerChooseAdded(CustomerModelNew customer) {
        this.customer = customer;
    }
}
