package com.calvivik.m.event;

/**
 * Proposal list tab selected; position -1 asks the current tab to refresh.
 */
public class ProposalListTabCheckedEvent {

    public int position;

    public ProposalListTabCheckedEvent() {
    }

    public ProposalListTabCheckedEvent(int position) {
        this.position = position;
    }

    @Override
    public String toString() {
        return "ProposalListTabCheckedEvent{position=" + position + "}";
    }
}
