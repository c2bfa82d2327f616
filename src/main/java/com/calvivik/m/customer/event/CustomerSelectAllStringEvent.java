package com.calvivik.m.customer.event;

/**
 * Import list: true = not every row is checked (button offers 全选), false = all are checked.
 */
public class CustomerSelectAllStringEvent {
    public boolean selectAll;

    public CustomerSelectAllStringEvent(boolean selectAll) {
        this.selectAll = selectAll;
    }
}
