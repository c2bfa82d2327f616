package com.calvivik.m.proposal_v2.event;

/**
 * Posted when the running premium calculations are cancelled.
 */
public class CancelCalculating {
}
