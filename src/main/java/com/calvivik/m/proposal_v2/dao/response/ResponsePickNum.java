package com.calvivik.m.proposal_v2.dao.response;

/**
 * Reply of the draft save: the proposal's pick number.
 */
public class ResponsePickNum {

    public String pickNum;
    public String previewUrl;
    public String viewUrl;
}
