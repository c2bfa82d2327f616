/*
 * Holds one customer record as a serializable, cloneable bean and derives display values from its
 * fields. Most members are plain accessors. getAge falls back from a stored age to the birthday
 * and then to a fixed 30, and getAgeAndCategoryCn builds a Chinese summary from getAge and
 * getCareerCategoryCn. getNameAndNickName styles the nickname after the name, and getProfile picks
 * an avatar from portraitPath or from sex and age group. cloneToOriginName and cloneToName copy
 * between name and originName, and the uuid field backs the uuid, customer-id and
 * CustomerUuidHolder accessors alike.
 */
package com.calvivik.m.data.entity;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;

import app.util.DateUtils2;

import app.util.BitmapUtils;
import app.util.NumberUtils2;
import app.data.AvatarResolver;
import customer.callback.CustomerUuidHolder;

import java.io.Serializable;
import java.util.Date;

public class Customer implements Serializable,Cloneable,CustomerUuidHolder{
	private static final long serialVersionUID = 1L;
	private Integer ChangeStatus;
	private Long id;//表id
	private String uuid;
	private String name;//姓名
	private String originName;
	private String nickname;//别名
	private Integer sex;//性别
	/**
	 * -1 marks "not set", which makes getAge derive the age from birthday instead of returning
	 * this value.
	 */
	private Integer age=-1;//年龄
	private String cellPhone;//电话
	private String email;//电子邮箱
	private String bloodType;//血型
	private String educationGrading;//教育背景
	private Integer relationWith;//与业务员了关系
	private Integer relationFlag;
	private Integer hasSocialInsurance;
	private String companyName;//公司名称
	private String jobTitle;//职务
	private Integer careerCategory;//职业分类
	private Integer isRegular;
	private Integer isMarrage;
	private Integer identity;
	private String level;
	private String notes;// 备注
	private String importContact;
	private Date birthday;//生日
	private Date createTime;///创建时间
	private Date updateTime;//更新时间
	private Integer state;
	private Integer isConfirm;
	private Integer tag;
	private Long lastActiveTime2;//操作记录时间
	private String portraitPath;//手机客户的头像
	private String sortKeyString;
	private String sortKeyChar;
	private String namePrefix;
	private Integer isDemo;
	private Integer isTopDemo;
	private String socialInsuranceRemark;

	/**
	 * super.clone copies fields shallowly, so birthday and createTime get their own Date copies;
	 * mutating those dates on the clone leaves this object's dates untouched.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		Customer customer= (Customer) super.clone();
		if (null != birthday){
			customer.setBirthday((Date)birthday.clone());
		}

		if (null != createTime){
			customer.setCreateTime((Date)createTime.clone());
		}

		return customer;
	}

	/**
	 * Copies originName back over name. Together with cloneToOriginName this lets a name edit be
	 * reverted to the last snapshot.
	 */
	public void cloneToName(){
		this.name = this.originName;
	}

	public void cloneToOriginName(){
		this.originName = this.name;
	}

	/**
	 * Any stored value of 0 or more wins. Otherwise the age comes from birthday when one is set,
	 * and is 30 when birthday is null.
	 */
	public int getAge() {
		if (age > -1){
			return age;
		}

		// Shadows the field; the field is only read in the check above.
		int age = 30;
		if (null != birthday){
			age = DateUtils2.getAgeByActualBirthdayWithMonthOriginal(birthday);
		}
		return age;
	}

	/**
	 * Builds text such as "男 | 35岁 | 三类" for sex 1, age 35 and category 3.
	 */
	public String getAgeAndCategoryCn(){
		StringBuilder stringBuilder = new StringBuilder(10);
		// A null sex or any value other than 1 falls into the 女 branch.
		if (null!=sex && sex==1){
			stringBuilder.append("男 | ");
		}else{
			stringBuilder.append("女 | ");
		}

		// Uses getAge rather than the field, so an unset age still prints a derived or default
		// number.
		stringBuilder.append(getAge() + "岁");
		stringBuilder.append(" | ");
		stringBuilder.append(getCareerCategoryCn());
		stringBuilder.append("类");

		return stringBuilder.toString();
	}

	public Date getBirthday() {
		return birthday;
	}

	public String getBloodType() {
		return bloodType;
	}

	public Integer getCareerCategory() {
		return careerCategory;
	}

	/**
	 * Returns 未设定 for null, 数据异常 for 0 or anything above 6, and otherwise the Chinese numeral for
	 * 1 to 6.
	 */
	public String getCareerCategoryCn(){
		if (null==careerCategory){
			return "未设定";
		}

		if (careerCategory==0 || careerCategory>6){
			return "数据异常";
		}

		// Index 0 is never reached because 0 is rejected above; the array keeps each category
		// equal to its index, so 4 yields "四".
		final String[] careerName = {"零", "一", "二", "三", "四", "五", "六"};
		return careerName[careerCategory];
	}

	public String getCellPhone() {
		return cellPhone;
	}

	public Integer getChangeStatus() {
		return ChangeStatus;
	}

	public String getCompanyName() {
		return companyName;
	}

	public Date getCreateTime() {
		return createTime;
	}

	/**
	 * Alias over uuid, the same field read by getCustomerUuid and getUuid.
	 */
	public String getCustomerId() {
		return uuid;
	}

	@Override
	public String getCustomerUuid() {
		return this.uuid;
	}

	public String getEducationGrading() {
		return educationGrading;
	}

	public String getEmail() {
		return email;
	}

	public Integer getHasSocialInsurance() {
		return hasSocialInsurance;
	}

	public Long getId() {
		return id;
	}

	public Integer getIdentity() {
		return identity;
	}

	public String getImportContact() {
		return importContact;
	}

	public Integer getIsConfirm() {
		return isConfirm;
	}

	public Integer getIsDemo() {
		return isDemo;
	}

	public Integer getIsMarrage() {
		return isMarrage;
	}

	public Integer getIsRegular() {
		return isRegular;
	}

	public Integer getIsTopDemo() {
		return isTopDemo;
	}

	public String getJobTitle() {
		return jobTitle;
	}

	public Long getLastActiveTime2() {
		return lastActiveTime2;
	}

	public String getLevel() {
		return level;
	}

	public String getName() {
		return name;
	}

	/**
	 * 带样式：姓名后接别名，别名以 13sp 字号显示
	 */
	public SpannableString getNameAndNickName() {
		SpannableString spannableString;
		// With an empty nickname the plain name is returned without any span.
		if (NumberUtils2.isEmpty(nickname)) {
			spannableString = new SpannableString(name);
			return spannableString;
		} else {
			spannableString = new SpannableString(name + " " + nickname);
		}

		// Skips the name and the separating space. For name "张三" and nickname "小张", first is 3 and
		// end is 5, covering exactly "小张" in "张三 小张".
		int first = name.length() + 1;
		int end = first + nickname.length();
		spannableString.setSpan(new AbsoluteSizeSpan(13, true), first, end,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannableString;
	}

	public String getNamePrefix() {
		return namePrefix;
	}

	public String getNickname() {
		return nickname;
	}

	public String getNotes() {
		return notes;
	}

	public String getOriginName() {
		return originName;
	}

	public String getPortraitPath() {
		return portraitPath;
	}

	/**
	 * Tries the file at portraitPath first. If there is no path or loading returns null, it falls
	 * back to a bundled resource chosen by sex and the age group of birthday.
	 */
	public Bitmap getProfile(Context context) {
		Bitmap bitmap = null;
		if (null != portraitPath){
			bitmap = BitmapUtils.loadBitmap(portraitPath);
		}

		if (null == bitmap){
			// birthday may be null here and is passed on as is.
			int group = DateUtils2.getAgeGroup(birthday);
			bitmap = BitmapUtils.loadBitmapResource(context, AvatarResolver.getAvatarResource(sex, group));
		}
		return bitmap;
	}

	public Integer getRelationFlag() {
		return relationFlag;
	}

	public Integer getRelationWith() {
		return relationWith;
	}

	public Integer getSex() {
		return sex;
	}

	public String getSocialInsuranceRemark() {
		return socialInsuranceRemark;
	}

	public String getSortKeyChar() {
		return sortKeyChar;
	}

	public String getSortKeyString() {
		return sortKeyString;
	}

	public Integer getState() {
		return state;
	}

	public Integer getTag() {
		return tag;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public String getUuid() {
		return uuid;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public void setBirthday(Date birthday) {
		this.birthday = birthday;
	}

	public void setBloodType(String bloodType) {
		this.bloodType = bloodType;
	}

	public void setCareerCategory(Integer careerCategory) {
		this.careerCategory = careerCategory;
	}

	public void setCellPhone(String cellPhone) {
		this.cellPhone = cellPhone;
	}

	public void setChangeStatus(Integer changeStatus) {
		ChangeStatus = changeStatus;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	/**
	 * Writes uuid, so setUuid and setCustomerId replace each other's value.
	 */
	public void setCustomerId(String customerId) {
		this.uuid = customerId ;
	}

	public void setEducationGrading(String educationGrading) {
		this.educationGrading = educationGrading;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setHasSocialInsurance(Integer hasSocialInsurance) {
		this.hasSocialInsurance = hasSocialInsurance;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setIdentity(Integer identity) {
		this.identity = identity;
	}

	public void setImportContact(String importContact) {
		this.importContact = importContact;
	}

	public void setIsConfirm(Integer isConfirm) {
		this.isConfirm = isConfirm;
	}

	public void setIsDemo(Integer isDemo) {
		this.isDemo = isDemo;
	}

	public void setIsMarrage(Integer isMarrage) {
		this.isMarrage = isMarrage;
	}

	public void setIsRegular(Integer isRegular) {
		this.isRegular = isRegular;
	}

	public void setIsTopDemo(Integer isTopDemo) {
		this.isTopDemo = isTopDemo;
	}

	public void setJobTitle(String jobTitle) {
		this.jobTitle = jobTitle;
	}

	public void setLastActiveTime2(Long lastActiveTime2) {
		this.lastActiveTime2 = lastActiveTime2;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNamePrefix(String namePrefix) {
		this.namePrefix = namePrefix;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public void setOriginName(String originName) {
		this.originName = originName;
	}

	public void setPortraitPath(String portraitPath) {
		this.portraitPath = portraitPath;
	}

	public void setRelationFlag(Integer relationFlag) {
		this.relationFlag = relationFlag;
	}

	public void setRelationWith(Integer relationWith) {
		this.relationWith = relationWith;
	}

	public void setSex(Integer sex) {
		this.sex = sex;
	}

	public void setSocialInsuranceRemark(String socialInsuranceRemark) {
		this.socialInsuranceRemark = socialInsuranceRemark;
	}

	public void setSortKeyChar(String sortKeyChar) {
		this.sortKeyChar = sortKeyChar;
	}

	public void setSortKeyString(String sortKeyString) {
		this.sortKeyString = sortKeyString;
	}

	public void setState(Integer state) {
		this.state = state;
	}

	public void setTag(Integer tag) {
		this.tag = tag;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	/**
	 * Prints the raw age field, so an unset age shows -1 here even though getAge would derive one.
	 */
	@Override
	public String toString() {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("姓名： " + name);
		stringBuilder.append("\n");
		stringBuilder.append("性别： " + sex);
		stringBuilder.append("\n");
		stringBuilder.append("年龄： " + age);
		stringBuilder.append("\n");
		stringBuilder.append("生日： " + birthday);
		return stringBuilder.toString();
	}
}
