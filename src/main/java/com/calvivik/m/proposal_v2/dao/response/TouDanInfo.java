package com.calvivik.m.proposal_v2.dao.response;

/**
 * Online-insurance info of the chosen main product, carried to the making screen.
 */
public class TouDanInfo {

    public Integer isOpenInsurance;
    public String insuranceUrl;
    public int productId;

    public TouDanInfo(Integer isOpenInsurance, String insuranceUrl, int productId) {
        this.isOpenInsurance = isOpenInsurance;
        this.insuranceUrl = insuranceUrl;
        this.productId = productId;
    }

    /**
     * Copy; a null source gives an entry with nothing open.
     */
    public TouDanInfo(TouDanInfo other) {
        if (other != null) {
            isOpenInsurance = other.isOpenInsurance;
            insuranceUrl = other.insuranceUrl;
            productId = other.productId;
        }
    }
}
