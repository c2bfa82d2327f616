package com.calvivik.m.customer.model;

/**
 * Import state of one phone contact in the new-contacts list.
 */
public class CustomerGetState {
    public boolean isIgnored;
    public boolean isImported;
}
