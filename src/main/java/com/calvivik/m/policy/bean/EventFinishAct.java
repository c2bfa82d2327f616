package com.calvivik.m.policy.bean;

/** Posted when a proposal/product has been chosen: the choosing screens finish themselves. */
public class EventFinishAct {
}
