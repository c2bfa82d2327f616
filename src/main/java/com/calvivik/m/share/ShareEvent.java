package com.calvivik.m.share;

import com.calvivik.m.commons.buscomponent.thirtylogin.model.ShareListener;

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

    /**
     * Listener of a share started from a web page; WebBaseActivity hands it to the QQ SDK result.
     */
    public ShareListener shareListener;

    public ShareEvent( ShareListener shareListener )
    {
        super();
        this.shareListener = shareListener;
    }

    public ShareListener getShareListener()
    {
        return shareListener;
    }
}
