/*
 * Getter-only, serializable record of an insured person, filled by deserialization; birthday stays
 * a string and is not checked against age here.
 */
package com.calvivik.m.data.bean;

public class ProposalInsurant implements java.io.Serializable {
    private String name;
    private int age;
    private int sex;
    private String birthday;
    /**
     * Boxed Integer, so it can be null when unset, while age and sex default to 0.
     */
    private Integer careerCategory;
    private String aRelationship;

    public String getARelationship() {
        return aRelationship;
    }
    public String getName() {
        return name;
    }

    public int getAge() {
        return age;
    }

    public int getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public Integer getCareerCategory() {
        return careerCategory;
    }

}
