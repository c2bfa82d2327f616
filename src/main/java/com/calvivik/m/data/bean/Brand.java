/*
 * A serializable plain holder for one brand record: private fields, each with a getter and setter
 * that read or assign it directly, with no validation, no defaults beyond Java's and no links
 * between fields. Nothing here computes a value; callers fill it and read it back.
 */
package com.calvivik.m.data.bean;

import java.io.Serializable;

public class Brand implements Serializable {

	/**
	 * Int fields stay 0 and String fields stay null until their setter runs, so a caller can't
	 * tell an unset value from an explicit 0.
	 */
	private int productId;
	private String shortName;
	private int brandId;
	/**
	 * name and brandName, like shortName and brandShortName, are separate fields; setting one
	 * never updates the other.
	 */
	private String name;
	private String alpha;
	private String brandName;
	private String logoRes;
	private String longLogo;
	private String createTime;
	private int openState;
	private int productCount;
	private String brandShortName;

	/**
	 * 公司是否开启保险在线投保
	 */
	private int isOpenInsurance;
	/**
	 * 保险在线投保 地址
	 */
	private String insureUrl;

	public String getAlpha() {
		return alpha;
	}

	public int getBrandId() {
		return brandId;
	}

	public String getBrandName() {
		return brandName;
	}

	public String getBrandShortName() {
		return brandShortName;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getInsureUrl() {
		return insureUrl;
	}

	/**
	 * Returns the raw int as stored; the class gives no meaning to particular values.
	 */
	public int getIsOpenInsurance() {
		return isOpenInsurance;
	}

	public String getLogoRes() {
		return logoRes;
	}

	public String getLongLogo() {
		return longLogo;
	}

	public String getName() {
		return name;
	}

	public int getOpenState() {
		return openState;
	}

	public int getProductCount() {
		return productCount;
	}

	public int getProductId() {
		return productId;
	}

	public String getShortName() {
		return shortName;
	}

	/**
	 * Setters store whatever they are given, including null or empty strings; nothing is trimmed
	 * or checked.
	 */
	public void setAlpha(String alpha) {
		this.alpha = alpha;
	}

	public void setBrandId(int brandId) {
		this.brandId = brandId;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public void setBrandShortName(String brandShortName) {
		this.brandShortName = brandShortName;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setInsureUrl(String insureUrl) {
		this.insureUrl = insureUrl;
	}

	public void setIsOpenInsurance(int isOpenInsurance) {
		this.isOpenInsurance = isOpenInsurance;
	}

	public void setLogoRes(String logoRes) {
		this.logoRes = logoRes;
	}

	public void setLongLogo(String longLogo) {
		this.longLogo = longLogo;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOpenState(int openState) {
		this.openState = openState;
	}

	public void setProductCount(int productCount) {
		this.productCount = productCount;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}
}
