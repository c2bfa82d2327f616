package com.calvivik.m.proposal_v2.bean.event;

/**
 * Posted when a product cell could not be recomputed.
 */
public class UpdaterFailEvent {
}
