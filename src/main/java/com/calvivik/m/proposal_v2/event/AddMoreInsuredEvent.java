package com.calvivik.m.proposal_v2.event;

/**
 * Asks the making screen to add one more insured person block.
 */
public class AddMoreInsuredEvent {
}
