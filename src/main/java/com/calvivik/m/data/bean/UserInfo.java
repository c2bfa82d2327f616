/*
 * Holds a user's account state as an Android data-binding observable: ids, credentials, token,
 * keys, contact details and nested company, card and validation info. The constructor and
 * clearUserInfo reset everything, while set merges a second UserInfo into this one field by field,
 * keeping existing values where the source has none. isLogined and isRegisterCompany derive status
 * from the stored userId, token, validateStatus and companyInfo. Only setValidateStatus raises a
 * change notification, so bound views are told about that field alone.
 */
package com.calvivik.m.data.bean;

import android.text.TextUtils;

public class UserInfo extends android.databinding.BaseObservable {

    private int userId;
    private String userName;
    private String email;
    private String password;
    private String token;
    private String bindType;
    private String result;
    private String eBaoAccount;
    private String userPublicKey;
    private String userPrivateKey;
    private int validateStatus;//工号验证状态
    private String phone;//手机号
    private String bindName;//绑定人姓名
    private CompanyInfo companyInfo;
    private CardInfo cardInfo;
    private ValidateInfo validateInfo;

    public UserInfo() {
        // Calling the reset here means a new instance starts in the same logged-out state that
        // clearUserInfo produces.
        clearUserInfo();
    }
    public void clearUserInfo() {
        setUserId(0);
        // Password, user name, token and both keys become empty strings, while bind fields, email,
        // result and nested objects become null; TextUtils.isEmpty treats null and empty the same,
        // so isLogined and set see no difference.
        setPassword("");
        setUserName("");
        // phone is set to empty here and then to null further down, so it ends null.
        setPhone("");
        setAccessToken("");
        setCompanyInfo(null);
        // This setter fires the change notification, so a reset reaches bound views through
        // validateStatus.
        setValidateStatus(0);
        setUserPublicKey("");
        setUserPrivateKey("");
        setBindName(null);
        setBindType(null);
        seteBaoAccount(null);
        setEmail(null);
        setPhone(null);
        setResult(null);
        setCardInfo(null);
        setValidateInfo(null);
    }

    public boolean isLogined() {

        // Both checks are needed: an id without a token, or a token with userId 0, counts as
        // logged out. For example userId 12 with token "" gives false, and right after
        // clearUserInfo the result is always false. Any nonzero id passes, negatives included.
        return userId != 0 && !TextUtils.isEmpty(getAccessToken());
    }

    /**
     * 是否已经注册公司
     */
    public boolean isRegisterCompany() {
        // Status must equal exactly 1 and companyInfo must be set; status 1 with a null
        // companyInfo still gives false.
        return getValidateStatus() == 1 && companyInfo != null;
    }

    /**
     * Merges info into this object; info must not be null, since its getters are called right
     * away. Ids are taken only when positive, strings only when non-empty and objects only when
     * non-null, so a merge can add or replace values but never clear them. email, result,
     * eBaoAccount and both keys are never copied, and nested objects are assigned by reference, so
     * both instances then share them.
     */
    public void set(UserInfo info) {
        if (info.getUserId() > 0) {
            setUserId(info.getUserId());
        }
        if (!TextUtils.isEmpty(info.getUserName())) {
            setUserName(info.getUserName());
        }
        if (!TextUtils.isEmpty(info.getPassword())) {
            setPassword(info.getPassword());
        }
        if (!TextUtils.isEmpty(info.getAccessToken())) {
            setAccessToken(info.getAccessToken());
        }
        if (info.getCompanyInfo() != null) {
            setCompanyInfo(info.getCompanyInfo());
        }
        if (!TextUtils.isEmpty(info.getPhone())) {
            setPhone(info.getPhone());
        }
        if (!TextUtils.isEmpty(info.getBindName())) {
            setBindName(info.getBindName());
        }
        if (!TextUtils.isEmpty(info.getBindType())) {
            setBindType(info.getBindType());
        }
        if (info.getCardInfo() != null) {
            setCardInfo(info.getCardInfo());
        }
        if (info.getValidateInfo() != null) {
            setValidateInfo(info.getValidateInfo());
        }
        // validateStatus is copied unconditionally, even when 0: merging a source with status 0
        // into a user with status 1 drops it to 0, makes isRegisterCompany false and fires the
        // change notification.
        setValidateStatus(info.getValidateStatus());
    }

    public void setValidateStatus(int validateStatus) {
        this.validateStatus = validateStatus;
        // Passes id 3 to notifyPropertyChanged; this is the only notifying setter in the class.
        notifyPropertyChanged(3);
    }

    /**
     * The access-token getter and setter read and write the field named token.
     */
    public void setAccessToken(String accessToken) {
        this.token = accessToken;
    }

    public String getAccessToken() {
        return token;
    }

    /**
     * Plain holder for company details, stored by reference in companyInfo; its presence is one of
     * the two conditions of isRegisterCompany.
     */
    public static class CompanyInfo {

        private int companyID;
        private String companyName;
        private String logoUrl;
        private String miniLogoUrl;
        private int category;
        private String nameForZyj;
        public int getCompanyID() {
            return companyID;
        }

        public void setCompanyID(int companyID) {
            this.companyID = companyID;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getLogoUrl() {
            return logoUrl;
        }

        public void setLogoUrl(String logoUrl) {
            this.logoUrl = logoUrl;
        }

        public String getMiniLogoUrl() {
            return miniLogoUrl;
        }

        public void setMiniLogoUrl(String miniLogoUrl) {
            this.miniLogoUrl = miniLogoUrl;
        }

        public int getCategory() {
            return category;
        }

        public void setCategory(int category) {
            this.category = category;
        }

        public String getNameForZyj() {
            return nameForZyj;
        }

        public void setNameForZyj(String nameForZyj) {
            this.nameForZyj = nameForZyj;
        }
    }

    /**
     * Plain holder for validation details; set copies it in by reference whenever the source has
     * one.
     */
    public static class ValidateInfo {
        private String companyFullName;
        private String erpEmployeeNo;
        private int companyId;
        private String companyName;
        private int agentId;
        private String idcard;
        private String certificateCode;
        private String agentName;
        private String phone;
        private int branchId;

        public String getCompanyFullName() {
            return companyFullName;
        }

        public String getErpEmployeeNo() {
            return erpEmployeeNo;
        }

        public int getCompanyId() {
            return companyId;
        }

        public String getCompanyName() {
            return companyName;
        }

        public int getAgentId() {
            return agentId;
        }

        public String getIdcard() {
            return idcard;
        }

        public String getCertificateCode() {
            return certificateCode;
        }

        public String getAgentName() {
            return agentName;
        }

        public String getPhone() {
            return phone;
        }

        public int getBranchId() {
            return branchId;
        }

        public void setCompanyFullName(String companyFullName) {
            this.companyFullName = companyFullName;
        }

        public void setErpEmployeeNo(String erpEmployeeNo) {
            this.erpEmployeeNo = erpEmployeeNo;
        }

        public void setCompanyId(int companyId) {
            this.companyId = companyId;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public void setAgentId(int agentId) {
            this.agentId = agentId;
        }

        public void setIdcard(String idcard) {
            this.idcard = idcard;
        }

        public void setCertificateCode(String certificateCode) {
            this.certificateCode = certificateCode;
        }

        public void setAgentName(String agentName) {
            this.agentName = agentName;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setBranchId(int branchId) {
            this.branchId = branchId;
        }
    }

    public int getUserId() {
        return userId;
    }

    /**
     * Storing 0 here is what isLogined reads as having no user.
     */
    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getBindType() {
        return bindType;
    }

    public void setBindType(String bindType) {
        this.bindType = bindType;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getUserPublicKey() {
        return userPublicKey;
    }

    public void setUserPublicKey(String userPublicKey) {
        this.userPublicKey = userPublicKey;
    }

    public String getUserPrivateKey() {
        return userPrivateKey;
    }

    public void setUserPrivateKey(String userPrivateKey) {
        this.userPrivateKey = userPrivateKey;
    }

    public int getValidateStatus() {
        return validateStatus;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getBindName() {
        return bindName;
    }

    public void setBindName(String bindName) {
        this.bindName = bindName;
    }

    public CompanyInfo getCompanyInfo() {
        return companyInfo;
    }

    public void setCompanyInfo(CompanyInfo companyInfo) {
        this.companyInfo = companyInfo;
    }

    public CardInfo getCardInfo() {
        return cardInfo;
    }

    public void setCardInfo(CardInfo cardInfo) {
        this.cardInfo = cardInfo;
    }

    public ValidateInfo getValidateInfo() {
        return validateInfo;
    }

    public void setValidateInfo(ValidateInfo validateInfo) {
        this.validateInfo = validateInfo;
    }

    /**
     * Besides its own setter, only clearUserInfo writes this field; set never copies it.
     */
    public String geteBaoAccount() {
        return eBaoAccount;
    }

    public void seteBaoAccount(String eBaoAccount) {
        this.eBaoAccount = eBaoAccount;
    }
}
