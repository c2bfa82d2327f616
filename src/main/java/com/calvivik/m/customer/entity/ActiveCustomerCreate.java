package com.calvivik.m.customer.entity;

/**
 * activeJson of a "customers imported" dynamic: state 1 = import done, count = number of customers.
 */
public class ActiveCustomerCreate {
    private int state;
    private String count;

    public int getState() {
        return state;
    }

    public String getCount() {
        return count;
    }

}
