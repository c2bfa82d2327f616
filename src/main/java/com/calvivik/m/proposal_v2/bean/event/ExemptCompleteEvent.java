/*
 * Two flags set in the constructor: whether the receiver should refresh the total premium and
 * whether it should verify the proposal again.
 */
package com.calvivik.m.proposal_v2.bean.event;

/**
 * Posted when the exemption riders were recomputed.
 */
public class ExemptCompleteEvent {

    public boolean refreshTotalPremium;
    public boolean needVerifyProposal;

    public ExemptCompleteEvent(boolean refreshTotalPremium, boolean needVerifyProposal) {
        this.refreshTotalPremium = refreshTotalPremium;
        this.needVerifyProposal = needVerifyProposal;
    }
}
