package com.calvivik.m.policy.bean;

/** Whether the current brand filter has online insurance opened. */
public class EventHasOpenInsurance {
    public boolean hasOpenInsurance;

    public EventHasOpenInsurance(boolean hasOpenInsurance) {
        this.hasOpenInsurance = hasOpenInsurance;
    }
}
