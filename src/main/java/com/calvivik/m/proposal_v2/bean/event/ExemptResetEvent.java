package com.calvivik.m.proposal_v2.bean.event;

/**
 * Posted when the exemption riders must be recomputed from scratch.
 */
public class ExemptResetEvent {
}
