package com.calvivik.m.proposal_v2.dao.response;

import com.calvivik.m.proposal_v2.bean.InsuranceEntity;
import com.calvivik.m.proposal_v2.bean.InsuredEntity;
import com.calvivik.m.proposal_v2.dao.request.DraftParam;

import java.util.ArrayList;
import java.util.List;

/**
 * A stored draft (/proposal/{pickNum}/get): the same content as the draft body plus the pages of
 * the proposal. The risks are rebuilt with their extendJson (rules, exemption and business
 * config), so a reopened draft has everything the editor needs.
 */
public class ResponseDraft extends DraftParam {

    public String previewUrl;
    public String viewUrl;

    public InsuredEntity getProposalFirstInsured() {
        return getProposalInsured();
    }

    /**
     * Risks of the first insured person; null when there is none.
     */
    @Override
    public List<InsuranceEntity> getProposalRisks() {
        if (getInsured() == null || getInsured().size() == 0 || getInsured().get(0) == null) {
            return null;
        }
        return toRisks(getInsured().get(0));
    }

    /**
     * Every insured person (entry 0 is the main one) with their risks; null when there is none.
     */
    public List<InsuredEntity> getProposalAllInsured() {
        List<InsuredBean> beans = getInsured();
        if (beans == null || beans.size() == 0) {
            return null;
        }
        List<InsuredEntity> result = new ArrayList<>();
        for (InsuredBean ib : beans) {
            if (ib == null) {
                continue;
            }
            InsuredEntity ie = new InsuredEntity();
            ie.clientAccountId = ib.getClientAccountId();
            ie.name = ib.getName();
            ie.sex = ib.getSex();
            ie.age = ib.getAge();
            ie.birthday = ib.getBirthday();
            ie.profession = ib.getProfession();
            ie.relation = ib.getRelation();
            ie.risk = toRisks(ib);
            result.add(ie);
        }
        return result;
    }

    private static List<InsuranceEntity> toRisks(InsuredBean ib) {
        List<InsuredBean.RiskBean> riskBeans = ib.getRisk();
        if (riskBeans == null || riskBeans.size() == 0) {
            return null;
        }
        List<InsuranceEntity> entities = new ArrayList<>();
        for (InsuredBean.RiskBean rb : riskBeans) {
            if (rb == null) {
                continue;
            }
            InsuranceEntity ie = new InsuranceEntity();
            ie.productId = rb.getProductId();
            ie.productName = rb.getProductName();
            ie.brandId = rb.getBrandId();
            ie.thumbnail = rb.getThumbnail();
            ie.isMain = rb.getIsMain();
            // 2 is how a rider bound to the main product was saved.
            if (rb.getIsMain() == 2) {
                ie.isBindingMain = true;
            }
            ie.sort = rb.getSort();
            ie.featureData = rb.getFeatureData();
            ie.parseFeatureData();
            InsuredBean.RiskBean.ExtendJsonBean ext = rb.getExtendJson();
            if (ext != null) {
                ie.planCode = ext.getPlanCode();
                ie.riskType = ext.getRiskType();
                ie.exemptCategory = ext.getExemptCategory();
                ie.exemptType = ext.getExemptType();
                ie.exemptPerson = ext.getExemptPerson();
                ie.exemptProduct = ext.getExemptProduct();
                ie.accMaxAge = ext.getAccMaxAge();
                ie.accMinAge = ext.getAccMinAge();
                ie.accOccupation = ext.getAccOccupation();
                ie.accSex = ext.getAccSex();
                ie.businessConfig = ext.getBusinessConfig();
                ie.shouldSaveClient = ext.getShouldSaveClient();
                ie.setValidAccordingToInsuredEntityAndInsuranceEntity(ext.getIsIllegal() == 0);
            }
            ie.addInsuredIdBelong(ib.getClientAccountId());
            entities.add(ie);
        }
        return entities;
    }
}
