/*
 * A named Serializable group of PolicyProposalItem entries held in a public list.
 */
package com.calvivik.m.data.rxModel.apibean;

import java.util.List;

public class PolicyProposal implements java.io.Serializable {
    public String name;
    public List<PolicyProposalItem> proposalItems;
}
