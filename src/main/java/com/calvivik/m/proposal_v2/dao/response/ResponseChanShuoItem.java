package com.calvivik.m.proposal_v2.dao.response;

/**
 * A learning-material entry for a product of a proposal. isMain 1 = main product.
 */
public class ResponseChanShuoItem {

    public int productId;
    public String productName;
    public int isMain;

    public boolean isMain() {
        return isMain == 1;
    }
}
