package com.calvivik.m.proposal_v2.bean;

import com.calvivik.m.proposal_v2.dao.response.BusinessConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * A whole proposal as edited on the making screen: applicant, insured persons with their risks,
 * totals and the main product's business config.
 */
public class ProposalEntity {

    public String pickNum;
    public String proposalName;
    public String description;
    public String thumbnail;
    public double totalPremium;
    public double totalCoverage;
    public ApplicantEntity applicant;
    public int shouldSaveClient;
    public BusinessConfig businessConfig;
    public List<InsuredEntity> insured;

    public ProposalEntity() {
    }

    /**
     * Deep copy, so edits on the source do not show in the copy (used as the snapshot a draft is
     * compared against).
     */
    public ProposalEntity(ProposalEntity other) {
        if (other == null) {
            return;
        }
        pickNum = other.pickNum;
        proposalName = other.proposalName;
        description = other.description;
        thumbnail = other.thumbnail;
        totalPremium = other.totalPremium;
        totalCoverage = other.totalCoverage;
        shouldSaveClient = other.shouldSaveClient;
        businessConfig = other.businessConfig == null ? null : new BusinessConfig(other.businessConfig);
        if (other.applicant != null) {
            ApplicantEntity a = other.applicant;
            applicant = new ApplicantEntity(a.clientAccountId, a.name, a.sex, a.age, a.birthday, a.phone);
        }
        if (other.insured != null) {
            insured = new ArrayList<>();
            for (InsuredEntity i : other.insured) {
                if (i == null) {
                    insured.add(null);
                    continue;
                }
                InsuredEntity copy = new InsuredEntity(i.clientAccountId, i.name, i.sex, i.age, i.birthday,
                        i.profession, i.relation);
                if (i.risk != null) {
                    copy.risk = new ArrayList<>();
                    for (InsuranceEntity r : i.risk) {
                        copy.risk.add(r == null ? null : new InsuranceEntity(r));
                    }
                }
                insured.add(copy);
            }
        }
    }

    /**
     * productId of the first main risk (isMain == 1) found over the insured persons, 0 if none.
     */
    public int getMainRiskProductId() {
        if (insured == null) {
            return 0;
        }
        for (InsuredEntity i : insured) {
            if (i == null || i.risk == null) {
                continue;
            }
            for (InsuranceEntity r : i.risk) {
                if (r != null && r.isMain()) {
                    return r.productId;
                }
            }
        }
        return 0;
    }
}
