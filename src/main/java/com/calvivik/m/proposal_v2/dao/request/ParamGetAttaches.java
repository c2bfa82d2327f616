package com.calvivik.m.proposal_v2.dao.request;

import java.io.Serializable;

/**
 * Body of /erisk/product/addRisk/list/v2: the riders a main product allows for this applicant
 * and insured person.
 */
public class ParamGetAttaches implements Serializable {

    public int mainProductId;
    public ApplicantBean applicant;
    public InsuredBean insured;

    public static class ApplicantBean implements Serializable {
        public String age;
        public int sex;
    }

    public static class InsuredBean implements Serializable {
        public String age;
        public int sex;
        public int profession;
    }
}
