package com.calvivik.m.customer.entity;

/**
 * activeJson of a policy dynamic.
 */
public class CustomerPolicy {
    private String policyId;
    private String policyName;

    public String getPolicyName() {
        return policyName;
    }

}
