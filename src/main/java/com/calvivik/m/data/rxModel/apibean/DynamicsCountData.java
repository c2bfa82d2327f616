/*
 * Holds the activity counts shown for a user: phone talks, proposals sent, active customers and
 * policies, plus a page address for the policies. Each count is 0 when absent.
 */
package com.calvivik.m.data.rxModel.apibean;

public class DynamicsCountData implements java.io.Serializable {
    private int phoneTalkCount;
    private int sendProposalCount;
    private int activeCustomerCount;
    private int policyCount;
    private String policyUrl;

    public int getPhoneTalkCount() {
        return phoneTalkCount;
    }

    public int getSendProposalCount() {
        return sendProposalCount;
    }

    public int getActiveCustomerCount() {
        return activeCustomerCount;
    }

    public int getPolicyCount() {
        return policyCount;
    }

    public String getPolicyUrl() {
        return policyUrl;
    }

}
