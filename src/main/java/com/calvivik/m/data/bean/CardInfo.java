/*
 * Serializable card record. Name, nick name, phone, company name, employee number and image url
 * can be changed through setters. Branch name, sex value, license number and the two validity
 * values have getters only and are filled by deserialization.
 */
package com.calvivik.m.data.bean;

/** Business card of the logged-in agent (user/myCard/get). */
public class CardInfo implements java.io.Serializable {
    private String name;
    private String nickName;
    private String phone;
    private String companyName;
    private String branchName;
    private String employeeNo;
    private String imgUrl;
    /**
     * Kept as a string, unlike the int sex codes used by other classes in this package.
     */
    private String sexValue;
    private String licenseNo;
    /**
     * Primitive longs, so an absent value reads as 0 and cannot be told apart from a real 0; this
     * class fixes no unit for them.
     */
    private long valStartDate;
    private long valEndDate;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getBranchName() {
        return branchName;
    }

    public String getEmployeeNo() {
        return employeeNo;
    }

    public void setEmployeeNo(String employeeNo) {
        this.employeeNo = employeeNo;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getSexValue() {
        return sexValue;
    }

    public String getLicenseNo() {
        return licenseNo;
    }

    public long getValStartDate() {
        return valStartDate;
    }

    public long getValEndDate() {
        return valEndDate;
    }

}
