package com.calvivik.m.customer.event;

/**
 * Policy customers loaded: whether the alphabet index is shown.
 */
public class EventPolicyCustomerData {
    public boolean alphabetVisible;

    public EventPolicyCustomerData(boolean alphabetVisible) {
        this.alphabetVisible = alphabetVisible;
    }
}
