/*
 * Read-only holder for a proposal-view dynamic: the proposal's id, name and link, a trace link, a
 * message, a trace time and the category. It has only getters.
 */
package com.calvivik.m.Message;

import java.io.Serializable;

/**
 * Description JSON of a "customer viewed a proposal" dynamic (category 4).
 */
public class ActiveViewProposal implements Serializable {

    private Integer proposalId;
    private String proposalName;
    private String proposalUrl;
    private String traceUrl;
    private String resMessage;
    /**
     * A primitive, so it reads 0 when never set. The Integer fields instead stay null.
     */
    private long traceTime;
    private Integer category;

    public ActiveViewProposal() {
    }

    public Integer getProposalId() {
        return proposalId;
    }

    public String getProposalName() {
        return proposalName;
    }

    public String getProposalUrl() {
        return proposalUrl;
    }

    public String getTraceUrl() {
        return traceUrl;
    }

    public String getResMessage() {
        return resMessage;
    }

    public long getTraceTime() {
        return traceTime;
    }

    public Integer getCategory() {
        return category;
    }
}
