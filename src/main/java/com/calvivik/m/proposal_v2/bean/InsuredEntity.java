/*
 * Plain data holder for one insured person; the full constructor fills every field except risk,
 * which callers assign separately, and toString prints all fields including the risk list.
 */
package com.calvivik.m.proposal_v2.bean;

import java.util.List;

/**
 * An insured person (被保人) of a proposal with the products (risk) bought for them.
 * relation: relation to the applicant; profession: occupation class.
 */
public class InsuredEntity {

    public String clientAccountId;
    public String name;
    public String birthday;
    public int sex;
    public int age;
    public int profession;
    public int relation;
    /**
     * Null after either constructor until assigned; ProposalEntity's deep copy and
     * getMainRiskProductId both skip a null list.
     */
    public List<InsuranceEntity> risk;

    public InsuredEntity() {
    }

    public InsuredEntity(String clientAccountId, String name, Integer sex, int age, String birthday,
                         Integer profession, Integer relation) {
        this.clientAccountId = clientAccountId;
        this.name = name;
        // Nullable sex, profession and relation each fall back to 0 rather than throwing on
        // unboxing; passing null for all three gives 0, 0, 0.
        this.sex = sex == null ? 0 : sex;
        this.age = age;
        this.birthday = birthday;
        this.profession = profession == null ? 0 : profession;
        this.relation = relation == null ? 0 : relation;
    }

    @Override
    public String toString() {
        return "InsuredEntity{clientAccountId='" + clientAccountId + "', name='" + name + "', birthday='" + birthday
                + "', sex=" + sex + ", age=" + age + ", profession=" + profession + ", relation=" + relation
                + ", risk=" + risk + "}";
    }
}
