package com.calvivik.m.proposal_v2.dao.response;

/**
 * A voice message linked to a proposal: content is its url, duration in seconds, type 2 = audio.
 */
public class ResponseProposalTap {

    public String fileId;
    public String content;
    public long duration;
    public int type;
}
