package com.calvivik.m.event;

/**
 * Posted when a third-party account got its phone bound; retriggers the login with that company.
 */
public class EventBindPhone {

    public String companyId;

    public EventBindPhone(String companyId) {
        this.companyId = companyId;
    }
}
