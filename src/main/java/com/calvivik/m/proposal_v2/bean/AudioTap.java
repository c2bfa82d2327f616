package com.calvivik.m.proposal_v2.bean;

/**
 * A voice message of a proposal. path: local file; url: server copy; duration in seconds;
 * fromServer: it is already linked to the proposal on the server; type 2 = audio.
 */
public class AudioTap {

    public String id;
    public String path;
    public String url;
    public long duration;
    public boolean fromServer;
    public int type;
}
