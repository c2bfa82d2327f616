package com.calvivik.m.proposal_v2.bean.event;

/**
 * Posted after a draft was saved or a proposal made, so proposal lists reload.
 */
public class DraftUpdateCompleteEvent {
}
