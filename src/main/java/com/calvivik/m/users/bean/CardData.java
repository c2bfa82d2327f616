package com.calvivik.m.users.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The agent's business card (user/myCard/get; saved back by the base/wechatqr/introduction saves).
 */
public class CardData implements Serializable {

    private String userName;
    private String post;
    private String phone;
    private String companyName;
    private String portraitAddress;
    private String introduction;
    private String qrUrl;
    private String shareUrl;
    private List<CardHonour> honour;
    private List<CardService> service;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPost() {
        return post;
    }

    public void setPost(String post) {
        this.post = post;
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

    public String getPortraitAddress() {
        return portraitAddress;
    }

    public void setPortraitAddress(String portraitAddress) {
        this.portraitAddress = portraitAddress;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getQrUrl() {
        return qrUrl;
    }

    public void setQrUrl(String qrUrl) {
        this.qrUrl = qrUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public List<CardHonour> getHonour() {
        return honour;
    }

    public List<CardService> getService() {
        return service;
    }
}
