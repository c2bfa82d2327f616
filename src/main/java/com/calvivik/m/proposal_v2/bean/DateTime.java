package com.calvivik.m.proposal_v2.bean;

/**
 * A calendar date split into fields; month is 0-based (Calendar style), as DateUtils2.toDateTime
 * fills it.
 */
public class DateTime {

    public int year;
    public int month;
    public int day;

    public DateTime() {
    }

    public DateTime(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }
}
