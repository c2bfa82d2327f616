package com.calvivik.m.proposal_v2.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * Extras of ProposalDetailActivity. isProposalPosted: the proposal was already sent (status > 2);
 * isNewProposal: it was just made.
 */
public class ArgProposalDetail implements Serializable {

    public String proposalId;
    public String proposalName;
    public String applicantName;
    public String previewUrl;
    public String shareUrl;
    public String shareUrlWeXin;
    public boolean isNewProposal;
    public boolean isProposalPosted;

    /**
     * Whether the page may offer sharing: it needs a share link.
     */
    public boolean checkShare() {
        return !TextUtils.isEmpty(shareUrl) || !TextUtils.isEmpty(shareUrlWeXin);
    }
}
