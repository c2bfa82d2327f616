/*
 * Builds the request body for saving a proposal draft from an in-memory ProposalEntity, and
 * rebuilds entity objects from such a draft. The static param method copies the proposal's names,
 * thumbnail and formatted totals, then the applicant, then each insured with their risks, into the
 * nested beans. While it walks the risks it also derives the top-level brandId and a three-way
 * isMain code. getProposalApplicant, getProposalInsured and getProposalRisks go the other way,
 * creating fresh ApplicantEntity, InsuredEntity and InsuranceEntity objects, but they read only
 * the first insured in the list.
 */
package com.calvivik.m.proposal_v2.dao.request;

import android.text.TextUtils;

import com.calvivik.m.proposal_v2.bean.ApplicantEntity;
import com.calvivik.m.proposal_v2.bean.InsuranceEntity;
import com.calvivik.m.proposal_v2.bean.InsuranceOption;
import com.calvivik.m.proposal_v2.bean.InsuredEntity;
import com.calvivik.m.proposal_v2.bean.ProposalEntity;
import com.calvivik.m.proposal_v2.dao.response.BusinessConfig;
import com.calvivik.m.proposal_v2.utils.EBTDataFormat;

import app.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class DraftParam {

    private ApplicantBean applicant;
    /**
     * Not copied from a proposal field: param sets it from each risk whose isMain is 1, so the
     * last such risk across all insured wins, and it stays 0 when no main risk exists.
     */
    private int brandId;
    private String description;
    private List<InsuredBean> insured;
    private String pickNum;
    private String proposalName;
    private String thumbnail;
    private String totalCoverage;
    private String totalPremium;


    /**
     * Returns null only for a null proposal; otherwise the result always holds a non-null
     * applicant bean and a non-null (possibly empty) insured list.
     */
    public static DraftParam param(ProposalEntity pe) {
        if (pe == null) {
            return null;
        }

        // Read once up front because they are attached only to the extendJson of risks that end up
        // with isMain 1, not to riders.
        BusinessConfig bc = pe.businessConfig;
        int shouldSaveClient = pe.shouldSaveClient;

        DraftParam dp = new DraftParam();

        dp.setPickNum(pe.pickNum);
        dp.setProposalName(pe.proposalName);
        dp.setDescription(pe.description);
        dp.setThumbnail(pe.thumbnail);
        // Totals go through EBTDataFormat.formatNumber so the draft carries them as strings rather
        // than the entity's own values.
        dp.setTotalCoverage(EBTDataFormat.formatNumber(pe.totalCoverage));
        dp.setTotalPremium(EBTDataFormat.formatNumber(pe.totalPremium));

        // The applicant bean is created even when the proposal has no applicant, leaving null
        // strings and 0 for sex and age in that case.
        ApplicantBean applicant = new ApplicantBean();
        ApplicantEntity applicantEntity = pe.applicant;
        if (applicantEntity != null) {
            // A null clientAccountId becomes an empty string, while name and phone are copied as
            // they are and may stay null.
            applicant.setClientAccountId(applicantEntity.clientAccountId == null ? "" : applicantEntity.clientAccountId);
            applicant.setName(pe.applicant.name);
            applicant.setSex(pe.applicant.sex);
            applicant.setAge(pe.applicant.age);
            // TextUtils.isEmpty is true for both null and an empty string, so the stored birthday
            // is never null once an applicant exists.
            if (TextUtils.isEmpty(pe.applicant.birthday)) {
                applicant.setBirthday("");
            } else {
                applicant.setBirthday(pe.applicant.birthday);
            }
            applicant.setPhone(pe.applicant.phone);
        }
        dp.setApplicant(applicant);

        List<InsuredBean> insuredLists = new ArrayList<>();
        List<InsuredEntity> insuredEntities = pe.insured;
        // A null or empty insured list still yields an empty list on the draft, never null.
        if (insuredEntities != null && insuredEntities.size() > 0) {
            List<InsuranceEntity> insuranceEntities;
            for (InsuredEntity insuredEntity : pe.insured) {
                // Null entries are skipped, so the draft list can be shorter than the proposal's
                // list and never contains null.
                if (insuredEntity == null) {
                    continue;
                }
                InsuredBean insured = new InsuredBean();
                insured.setClientAccountId(insuredEntity.clientAccountId == null ? "" : insuredEntity.clientAccountId);
                insured.setName(insuredEntity.name);
                insured.setSex(insuredEntity.sex);
                insured.setAge(insuredEntity.age);
                if (TextUtils.isEmpty(insuredEntity.birthday)) {
                    insured.setBirthday("");
                } else {
                    insured.setBirthday(insuredEntity.birthday);
                }
                insured.setRelation(insuredEntity.relation);
                insured.setProfession(insuredEntity.profession);

                List<InsuredBean.RiskBean> risks = new ArrayList<>();
                insuranceEntities = insuredEntity.risk;
                if (insuranceEntities != null && insuranceEntities.size() > 0) {
                    for (InsuranceEntity ie : insuredEntity.risk) {
                        if (ie == null) {
                            continue;
                        }
                        // Overwritten for every main risk of every insured; for example, main
                        // risks with brandId 3 under the first insured and 5 under the second
                        // leave dp.brandId at 5.
                        if (ie.isMain == 1) {
                            dp.brandId = ie.brandId;
                        }
                        InsuredBean.RiskBean risk = new InsuredBean.RiskBean();
                        risk.setProductId(ie.productId);
                        risk.setProductName(ie.productName);

                        // isMain 1 stays 1; a binding rider whose isMain is not 1 is sent as 2;
                        // anything else is copied unchanged. For example isMain 0 with
                        // isBindingMain true becomes 2, which getProposalRisks turns back into
                        // isBindingMain.
                        if (ie.isBindingMain && ie.isMain != 1) {
                            risk.setIsMain(2);
                        } else {
                            risk.setIsMain(ie.isMain);
                        }

                        risk.setBrandId(ie.brandId);
                        risk.setThumbnail(ie.thumbnail);
                        risk.setSort(ie.sort);
                        // Mutates the source entity and must run before the next line so the
                        // featureData list handed to the bean reflects what this call rebuilds.
                        ie.reparseFeatureData();  //序列化 featureData
                        // The setter stores the same list reference, so the draft and the entity
                        // share one featureData list.
                        risk.setFeatureData(ie.featureData);

                        InsuredBean.RiskBean.ExtendJsonBean extendJson = new InsuredBean.RiskBean.ExtendJsonBean();
                        extendJson.setPlanCode(ie.planCode);
                        extendJson.setRiskType(ie.riskType);
                        extendJson.setExemptCategory(ie.exemptCategory);
                        extendJson.setExemptType(ie.exemptType);
                        extendJson.setExemptPerson(ie.exemptPerson);
                        extendJson.setExemptProduct(ie.exemptProduct);
                        extendJson.setAccMaxAge(ie.accMaxAge);
                        extendJson.setAccMinAge(ie.accMinAge);
                        extendJson.setAccOccupation(ie.accOccupation);
                        extendJson.setAccSex(ie.accSex);

                        // The validity check runs at save time, so the flag is a snapshot; later
                        // edits to the entity do not change the stored value.
                        extendJson.setIsIllegal(ie.isValidAccordingToInsuredEntityAndInsuranceEntity() ? 0 : 1); // 0 合法 1 非法

                        // Tests the mapped code, not ie.isMain, so a rider recoded to 2 never
                        // receives the business config or shouldSaveClient and keeps null and 0
                        // there.
                        if (risk.getIsMain() == 1) {
                            extendJson.businessConfig = bc;
                            extendJson.shouldSaveClient = shouldSaveClient;
                        }

                        risk.setExtendJson(extendJson);

                        risks.add(risk);
                    }
                }
                insured.setRisk(risks);
                insuredLists.add(insured);
            }
        }
        dp.setInsured(insuredLists);

        // Logged after every insured has been processed, so it shows the brandId that won.
        LogUtils.logInfo("->草稿保存参数 brandId = " + dp.brandId);
        return dp;
    }


    public ApplicantBean getApplicant() {
        return applicant;
    }

    public int getBrandId() {
        return brandId;
    }

    public String getDescription() {
        return description;
    }

    public List<InsuredBean> getInsured() {
        return insured;
    }

    public String getPickNum() {
        return pickNum;
    }

    /**
     * Rebuilds the applicant from the draft bean; phone is not copied back, so the returned entity
     * has no phone even when the draft holds one.
     */
    public ApplicantEntity getProposalApplicant() {
        if (applicant == null) {
            return null;
        }

        ApplicantEntity pa = new ApplicantEntity();
        pa.clientAccountId = applicant.getClientAccountId();
        pa.name = applicant.getName();
        pa.sex = applicant.getSex();
        pa.age = applicant.getAge();
        pa.birthday = applicant.getBirthday();
        return pa;
    }

    /**
     * Only the first insured is used and its risks are left out; getProposalRisks supplies those.
     * Returns null when the list is null or empty or its first entry is null, which param never
     * produces because it skips null entries.
     */
    public InsuredEntity getProposalInsured() {
        if (insured == null || insured.size() == 0) {
            return null;
        }

        InsuredBean ib = insured.get(0);
        if (ib == null) {
            return null;
        }

        InsuredEntity ie = new InsuredEntity();
        ie.clientAccountId = ib.getClientAccountId();
        ie.name = ib.getName();
        ie.sex = ib.getSex();
        ie.age = ib.getAge();
        ie.birthday = ib.getBirthday();
        ie.profession = ib.getProfession();
        ie.relation = ib.getRelation();
        return ie;
    }

    public String getProposalName() {
        return proposalName;
    }

    /**
     * Returns null, not an empty list, when there is no first insured or it has no risks; null
     * risk beans are skipped.
     */
    public List<InsuranceEntity> getProposalRisks() {
        if (insured == null || insured.size() == 0) {
            return null;
        }

        InsuredBean ib = insured.get(0);
        if (ib == null) {
            return null;
        }

        List<InsuredBean.RiskBean> riskBeans = ib.getRisk();
        if (riskBeans == null || riskBeans.size() == 0) {
            return null;
        }

        List<InsuranceEntity> entities = new ArrayList<>();
        InsuranceEntity ie;
        for (InsuredBean.RiskBean riskBean : riskBeans) {
            if (riskBean == null) {
                continue;
            }
            // Only identity, display, sort and featureData come back; brandId and every extendJson
            // value, including the validity flag and business config, are not restored on the
            // entity.
            ie = new InsuranceEntity();
            ie.productId = riskBean.getProductId();
            ie.productName = riskBean.getProductName();
            ie.thumbnail = riskBean.getThumbnail();
            ie.isMain = riskBean.getIsMain();
            // Code 2 restores isBindingMain, while isMain itself keeps the value 2 rather than
            // going back to what the entity had before saving.
            if (riskBean.getIsMain() == 2) {
                ie.isBindingMain = true;
            }
            ie.sort = riskBean.getSort();
            ie.featureData = riskBean.getFeatureData();
            // Runs only after featureData is assigned from the draft, mirroring the
            // reparseFeatureData call made when the draft was built.
            ie.parseFeatureData();
            // Ties the risk to the first insured's clientAccountId, which is an empty string when
            // the proposal had none.
            ie.addInsuredIdBelong(ib.getClientAccountId());
            entities.add(ie);
        }

        return entities;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getTotalCoverage() {
        return totalCoverage;
    }

    public String getTotalPremium() {
        return totalPremium;
    }

    public void setApplicant(ApplicantBean applicant) {
        this.applicant = applicant;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setInsured(List<InsuredBean> insured) {
        this.insured = insured;
    }

    public void setPickNum(String pickNum) {
        this.pickNum = pickNum;
    }

    public void setProposalName(String proposalName) {
        this.proposalName = proposalName;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setTotalCoverage(String totalCoverage) {
        this.totalCoverage = totalCoverage;
    }

    public void setTotalPremium(String totalPremium) {
        this.totalPremium = totalPremium;
    }

    /**
     * Applicant data for the draft; sex and age are ints and default to 0 when the proposal had no
     * applicant.
     */
    public static class ApplicantBean {

        private String clientAccountId;
        private String name;
        private int sex;
        private int age;
        private String birthday;
        private String phone;

        public int getAge() {
            return age;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getClientAccountId() {
            return clientAccountId;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public int getSex() {
            return sex;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public void setClientAccountId(String clientAccountId) {
            this.clientAccountId = clientAccountId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }
    }

    /**
     * One insured person with their risks; birthday is an empty string, not null, when built by
     * param.
     */
    public static class InsuredBean {

        private String clientAccountId;
        private String name;
        private int sex;
        private int age;
        private String birthday;
        private int profession;
        private int relation;
        private List<RiskBean> risk;

        public int getAge() {
            return age;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getClientAccountId() {
            return clientAccountId;
        }

        public String getName() {
            return name;
        }

        public int getProfession() {
            return profession;
        }

        public int getRelation() {
            return relation;
        }

        public List<RiskBean> getRisk() {
            return risk;
        }

        public int getSex() {
            return sex;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public void setClientAccountId(String clientAccountId) {
            this.clientAccountId = clientAccountId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setProfession(int profession) {
            this.profession = profession;
        }

        public void setRelation(int relation) {
            this.relation = relation;
        }

        public void setRisk(List<RiskBean> risk) {
            this.risk = risk;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        /**
         * One product attached to an insured; isMain holds 1 for the main risk, 2 for a binding
         * rider, or the entity's own value otherwise.
         */
        public static class RiskBean {

            private ExtendJsonBean extendJson;
            private List<InsuranceOption> featureData;
            private int brandId;
            private String thumbnail;
            private String productName;
            private int productId;
            private int isMain;
            private int sort;

            public int getBrandId() {
                return brandId;
            }

            public ExtendJsonBean getExtendJson() {
                return extendJson;
            }

            public List<InsuranceOption> getFeatureData() {
                return featureData;
            }

            public int getIsMain() {
                return isMain;
            }

            public int getProductId() {
                return productId;
            }

            public String getProductName() {
                return productName;
            }

            public int getSort() {
                return sort;
            }

            public String getThumbnail() {
                return thumbnail;
            }

            public void setBrandId(int brandId) {
                this.brandId = brandId;
            }

            public void setExtendJson(ExtendJsonBean extendJson) {
                this.extendJson = extendJson;
            }

            public void setFeatureData(List<InsuranceOption> featureData) {
                this.featureData = featureData;
            }

            public void setIsMain(int isMain) {
                this.isMain = isMain;
            }

            public void setProductId(int productId) {
                this.productId = productId;
            }

            public void setProductName(String productName) {
                this.productName = productName;
            }

            public void setSort(int sort) {
                this.sort = sort;
            }

            public void setThumbnail(String thumbnail) {
                this.thumbnail = thumbnail;
            }

            public static class FeatureDataBean {

                private String displayName;
                private String fieldName;
                private int value;

                public String getDisplayName() {
                    return displayName;
                }

                public String getFieldName() {
                    return fieldName;
                }

                public int getValue() {
                    return value;
                }

                public void setDisplayName(String displayName) {
                    this.displayName = displayName;
                }

                public void setFieldName(String fieldName) {
                    this.fieldName = fieldName;
                }

                public void setValue(int value) {
                    this.value = value;
                }
            }

            /**
             * Per-risk attributes grouped apart from the risk's main fields; businessConfig and
             * shouldSaveClient are filled only for risks with isMain 1.
             */
            public static class ExtendJsonBean {

                private String planCode;
                private int riskType;
                private BusinessConfig businessConfig;
                private String exemptCategory;
                private String exemptType;
                private String exemptPerson;
                private String accMaxAge;
                private String accMinAge;
                private String accOccupation;
                private String accSex;
                private List<String> exemptProduct;
                private int isIllegal; // 0 合法 1 非法
                private int shouldSaveClient;

                public String getAccMaxAge() {
                    return accMaxAge;
                }

                public String getAccMinAge() {
                    return accMinAge;
                }

                public String getAccOccupation() {
                    return accOccupation;
                }

                public String getAccSex() {
                    return accSex;
                }

                public BusinessConfig getBusinessConfig() {
                    return businessConfig;
                }

                public String getExemptCategory() {
                    return exemptCategory;
                }

                public String getExemptPerson() {
                    return exemptPerson;
                }

                public List<String> getExemptProduct() {
                    return exemptProduct;
                }

                public String getExemptType() {
                    return exemptType;
                }

                public int getIsIllegal() {
                    return isIllegal;
                }

                public String getPlanCode() {
                    return planCode;
                }

                public int getRiskType() {
                    return riskType;
                }

                public int getShouldSaveClient() {
                    return shouldSaveClient;
                }

                public void setAccMaxAge(String accMaxAge) {
                    this.accMaxAge = accMaxAge;
                }

                public void setAccMinAge(String accMinAge) {
                    this.accMinAge = accMinAge;
                }

                public void setAccOccupation(String accOccupation) {
                    this.accOccupation = accOccupation;
                }

                public void setAccSex(String accSex) {
                    this.accSex = accSex;
                }

                public void setBusinessConfig(BusinessConfig businessConfig) {
                    this.businessConfig = businessConfig;
                }

                public void setExemptCategory(String exemptCategory) {
                    this.exemptCategory = exemptCategory;
                }

                public void setExemptPerson(String exemptPerson) {
                    this.exemptPerson = exemptPerson;
                }

                public void setExemptProduct(List<String> exemptProduct) {
                    this.exemptProduct = exemptProduct;
                }

                public void setExemptType(String exemptType) {
                    this.exemptType = exemptType;
                }

                public void setIsIllegal(int isIllegal) {
                    this.isIllegal = isIllegal;
                }

                public void setPlanCode(String planCode) {
                    this.planCode = planCode;
                }

                public void setRiskType(int riskType) {
                    this.riskType = riskType;
                }

                public void setShouldSaveClient(int shouldSaveClient) {
                    this.shouldSaveClient = shouldSaveClient;
                }

            }
        }
    }
}
