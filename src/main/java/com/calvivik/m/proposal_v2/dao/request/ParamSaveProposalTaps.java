package com.calvivik.m.proposal_v2.dao.request;

import java.util.List;

/**
 * Body of /proposal/leaveMessage/save; an empty message list unlinks the proposal's messages.
 */
public class ParamSaveProposalTaps {

    public String pickNum;
    public List<ParamProposalTap> message;
}
