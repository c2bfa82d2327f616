package com.calvivik.m.customer.entity;

/**
 * activeJson of a policy dynamic.
 */
public class CustomerPolicy {
    private String policyId;
    private String policyName;

    public String getPolicyId() {
        return policyId;
    }

    public void setPolicyId(String policyId) {
        this.policyId = policyId;
    }

    public String getPolicyName() {
        return policyName;
    }

    public void setPolicyName(String policyName) {
        this.policyName = policyName;
    }

}
