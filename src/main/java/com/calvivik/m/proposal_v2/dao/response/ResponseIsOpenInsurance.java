package com.calvivik.m.proposal_v2.dao.response;

/**
 * Whether a product can be insured online (1) and where.
 */
public class ResponseIsOpenInsurance {

    public int productId;
    public Integer isOpenInsurance;
    public String insuranceUrl;
}
