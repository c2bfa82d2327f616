package com.calvivik.m.share;

/**
 * Carries only an integer event id, set by the constructor.
 */
public class ShareEvent
{
    public ShareEvent( int eventId )
    {
        super();
        this.eventId = eventId;
    }

    public int eventId = 0;
}
