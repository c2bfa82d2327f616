package com.calvivik.m.proposal_v2.dao.response;

import java.io.Serializable;

/**
 * An insurance brand the agent can sell. from: where the entry came from (4 = brand filter).
 */
public class ResponseBrand implements Serializable {

    public int brandId;
    public String brandName;
    public String brandShortName;
    public int from;
}
