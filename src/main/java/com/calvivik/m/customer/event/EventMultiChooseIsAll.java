/*
 * Event telling listeners whether all customers are now selected, readable by field or isAll().
 */
package com.calvivik.m.customer.event;

/**
 * Whether every customer is selected.
 */
public class EventMultiChooseIsAll {
    public boolean all;

    public EventMultiChooseIsAll(boolean all) {
        this.all = all;
    }

    public boolean isAll() {
        return all;
    }
}
