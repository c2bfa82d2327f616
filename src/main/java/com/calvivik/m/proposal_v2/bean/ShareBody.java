package com.calvivik.m.proposal_v2.bean;

/**
 * What is handed to the share dialog.
 */
public class ShareBody {

    public String title;
    public String content;
    public String shareImagePath;
    public String shareUrl;
    public String shareUrlWeXin;
}
