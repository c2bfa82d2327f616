/*
 * Serializable holder of a customer's profile with nested contact and address lists. Optional
 * numbers are boxed so an unset field stays null, while age is a primitive int that defaults to 0.
 * Most fields have a getter and setter, but contactPhone has only a getter, and importContact and
 * relationFlag have only setters.
 */
package com.calvivik.m.customer.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Full customer record (customer/baseinfo create, update and get).
 */
public class CustomerDetail implements Serializable {
    private String customerId;
    private String name;
    private String namePrefix;
    private Integer sex;
    /**
     * Boxed Long, so an absent birthday is null rather than 0.
     */
    private Long birthday;
    /**
     * Primitive, so an age that was never set reads as 0, the same as a real 0.
     */
    private int age;
    private String idCard;
    private Integer careerCategory;
    private Integer educationGrading;
    private Integer marriage;
    private String level;
    private Integer tag;
    private Integer isConfirm;
    private String portraitPath;
    private String contactPhone;
    private String importContact;
    private Integer relationFlag;
    /**
     * Each CustomerContact carries its own customerId; nothing here keeps it equal to this
     * record's customerId.
     */
    private List<CustomerContact> listCustomerContact;
    private List<CustomerAddress> listCustomerAddress;

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNamePrefix() {
        return namePrefix;
    }

    public void setNamePrefix(String namePrefix) {
        this.namePrefix = namePrefix;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public Long getBirthday() {
        return birthday;
    }

    public void setBirthday(Long birthday) {
        this.birthday = birthday;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public Integer getCareerCategory() {
        return careerCategory;
    }

    public void setCareerCategory(Integer careerCategory) {
        this.careerCategory = careerCategory;
    }

    public Integer getEducationGrading() {
        return educationGrading;
    }

    public void setEducationGrading(Integer educationGrading) {
        this.educationGrading = educationGrading;
    }

    public Integer getMarriage() {
        return marriage;
    }

    public void setMarriage(Integer marriage) {
        this.marriage = marriage;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public Integer getTag() {
        return tag;
    }

    public void setTag(Integer tag) {
        this.tag = tag;
    }

    public Integer getIsConfirm() {
        return isConfirm;
    }

    public void setIsConfirm(Integer isConfirm) {
        this.isConfirm = isConfirm;
    }

    public String getPortraitPath() {
        return portraitPath;
    }

    public void setPortraitPath(String portraitPath) {
        this.portraitPath = portraitPath;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setImportContact(String importContact) {
        this.importContact = importContact;
    }

    public void setRelationFlag(Integer relationFlag) {
        this.relationFlag = relationFlag;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it change this record;
     * it is null until set.
     */
    public List<CustomerContact> getListCustomerContact() {
        return listCustomerContact;
    }

    public void setListCustomerContact(List<CustomerContact> listCustomerContact) {
        this.listCustomerContact = listCustomerContact;
    }

    public List<CustomerAddress> getListCustomerAddress() {
        return listCustomerAddress;
    }

    public void setListCustomerAddress(List<CustomerAddress> listCustomerAddress) {
        this.listCustomerAddress = listCustomerAddress;
    }

}
