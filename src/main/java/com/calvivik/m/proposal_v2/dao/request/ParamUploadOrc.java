package com.calvivik.m.proposal_v2.dao.request;

import com.calvivik.m.proposal_v2.dao.response.ResponseProposalCardInfo;

/**
 * What the page's OCR callback receives (as JSON): the page's identify token and the recognised
 * card data as the server returned it.
 */
public class ParamUploadOrc {

    public String identify;
    public ResponseProposalCardInfo data;

    public ParamUploadOrc(ResponseProposalCardInfo data, String identify) {
        this.identify = identify;
        this.data = data;
    }
}
