package com.calvivik.m.policy.bean;

/** Asks the policy screen to open the online-insurance page. */
public class EventOpenPolicyUrl {
}
