package com.calvivik.m.proposal_v2.dao.request;

import com.calvivik.m.proposal_v2.bean.ProposalEntity;

import app.log.LogUtils;

import java.util.List;

/**
 * Body of /proposal/check and /proposal/save. Same shape as the draft body (DraftParam): the
 * applicant, every insured person with their risks, totals and the main brand; shouldSaveClient
 * tells the server whether the applicant should be kept as a customer.
 */
public class ProposalParam {

    private String pickNum;
    private String proposalName;
    private String description;
    private String thumbnail;
    private String totalCoverage;
    private String totalPremium;
    private int brandId;
    private int shouldSaveClient;
    private DraftParam.ApplicantBean applicant;
    private List<DraftParam.InsuredBean> insured;

    /**
     * Null for a null entity. Built through DraftParam.param, so both bodies encode applicant,
     * insured and risks the same way.
     */
    public static ProposalParam param(ProposalEntity pe) {
        DraftParam dp = DraftParam.param(pe);
        if (dp == null) {
            return null;
        }
        ProposalParam p = new ProposalParam();
        p.pickNum = dp.getPickNum();
        p.proposalName = dp.getProposalName();
        p.description = dp.getDescription();
        p.thumbnail = dp.getThumbnail();
        p.totalCoverage = dp.getTotalCoverage();
        p.totalPremium = dp.getTotalPremium();
        p.brandId = dp.getBrandId();
        p.shouldSaveClient = pe.shouldSaveClient;
        p.applicant = dp.getApplicant();
        p.insured = dp.getInsured();
        LogUtils.logInfo("->计划书参数 pickNum = " + p.pickNum + ", brandId = " + p.brandId);
        return p;
    }
}
