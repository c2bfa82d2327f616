package com.calvivik.m.proposal_v2.dao.response;

/**
 * Online-insurance availability of a product (isOpenInsurance 1 = open, at insuranceUrl).
 */
public class ResponseTouDan {

    public int productId;
    public Integer isOpenInsurance;
    public String insuranceUrl;
}
