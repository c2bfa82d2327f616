package com.calvivik.m.proposal_v2.dao.response;

import java.io.Serializable;
import java.util.List;

/**
 * A main product row. isEnable 1 = can be chosen, else warnMsg tells why not; isOpenInsurance 1 =
 * online insurance at insuranceUrl.
 */
public class ResponseMain implements Serializable {

    public int productId;
    public String name;
    public String shortName;
    public int brandId;
    public String brandName;
    public String brandShortName;
    public String insuranceUrl;
    public Integer isOpenInsurance;
    public int isEnable;
    public String warnMsg;
    public List<LabelInfo> tagInfo;
}
