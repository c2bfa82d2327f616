package com.calvivik.m.customer.event;

/**
 * A policy changed: 0 created, 1 updated, 2 deleted.
 */
public class PolicyUpdateEvent {
    public int type;
    public String policyId;

    public PolicyUpdateEvent(int type, String policyId) {
        this.type = type;
        this.policyId = policyId;
    }
}
