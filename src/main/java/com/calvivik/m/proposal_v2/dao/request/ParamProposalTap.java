package com.calvivik.m.proposal_v2.dao.request;

/**
 * One message of /proposal/leaveMessage/save: type 2 = audio, content = its url, duration in
 * seconds.
 */
public class ParamProposalTap {

    public String fileId;
    public int type;
    public String content;
    public long duration;
}
