/*
 * Plain data holder for the applicant with public fields; the full constructor fills all six, age
 * is taken as given rather than computed from birthday, and toString prints every field.
 */
package com.calvivik.m.proposal_v2.bean;

/**
 * The applicant (投保人) of a proposal. sex: 1 male, 0 female; birthday as yyyy-MM-dd.
 */
public class ApplicantEntity {

    public String clientAccountId;
    public String name;
    public String birthday;
    public String phone;
    public int sex;
    public int age;

    public ApplicantEntity() {
    }

    public ApplicantEntity(String clientAccountId, String name, Integer sex, int age, String birthday, String phone) {
        this.clientAccountId = clientAccountId;
        this.name = name;
        // A null sex becomes 0, the female code, instead of throwing on unboxing; new
        // ApplicantEntity(id, name, null, 30, ...) gives sex 0.
        this.sex = sex == null ? 0 : sex;
        this.age = age;
        this.birthday = birthday;
        this.phone = phone;
    }

    @Override
    public String toString() {
        return "ApplicantEntity{clientAccountId='" + clientAccountId + "', name='" + name + "', birthday='" + birthday
                + "', phone='" + phone + "', sex=" + sex + ", age=" + age + "}";
    }
}
