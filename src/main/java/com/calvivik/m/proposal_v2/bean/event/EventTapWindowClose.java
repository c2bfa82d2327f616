package com.calvivik.m.proposal_v2.bean.event;

/**
 * Posted when the voice-recording window must close.
 */
public class EventTapWindowClose {
}
