package com.calvivik.m.proposal_v2.dao.response;

/**
 * Reply of the proposal save: pick number, the agent's preview page and the customer's page.
 */
public class ResponseMakeProposal {

    public String pickNum;
    public String previewUrl;
    public String viewUrl;
}
