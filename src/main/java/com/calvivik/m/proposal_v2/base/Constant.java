/*
 * Holds shared defaults and keys for proposal screens: default insured age, profession and sex,
 * the recording file path, upload bucket and path, the calculator page address, sex codes, divider
 * style, the JavaScript bridge name, tip preference keys and the page size.
 */
package com.calvivik.m.proposal_v2.base;

import app.ApiClient;
import app.util.AppConstants;

public class Constant {

	//默认被保险人的年龄
	public static final int DEFAULT_AGE = 30;

	//默认保单版本的赔付年龄
	public static final String PROPOSAL_AGE_DEFAULT = "30";
	//默认保单版本的职业
	public static final int PROPOSAL_PROFESSION_DEFAULT = 1;
	//默认保单版本的性别
	public static final int PROPOSAL_SEX_DEFAULT = 1;
	//默认保单录音路径
	public static final String outputTapDir =  AppConstants.BASE_DIR + "/record/";;
	public static final String outputTapFileName = "record.mp3";
	/**
	 * outputTapDir already ends in a slash, so joining gives BASE_DIR + "/record/record.mp3".
	 */
	public static final String outputTap = outputTapDir + outputTapFileName;

	//保单录音上传OSS BUCKETNAME PATH
	public static String PROPOSAL_TAP_UPLOAD_OSS_BUCKETNAME = "proposalres";
	/**
	 * The bucket, the path and the calculator URL are not final, so other code can change them at
	 * runtime.
	 */
	public static String PROPOSAL_TAP_UPLOAD_OSS_PATH =  "tape/";
	//保单版本计算器网页链接
	public static String PROPOSAL_CALCULATOR_WEB_URL = ApiClient.url("https://m.insurer.example/calculator/normal?");


	/**
	 * The sex codes are male 1 and female 0, so PROPOSAL_SEX_DEFAULT of 1 matches SEX_MALE.
	 */
	public static final int SEX_MALE = 1, SEX_FEMALE = 0;

	//分割线默认尺寸
	public static final int DIVIDER_SIZE = 1;
	/**
	 * The colour string is in #AARRGGBB form, with ff meaning fully opaque.
	 */
	public static final String DIVIDER_COLOR_STRING = "#ffe2e2e2";

	public static final String JSCallInstance = "EbtJsBridge";


	//保单主险Imoji提示引导SP
	public static final String SP_PROPOSAL_MAIN_TIP = "MainTip";

	public static final String SP_PROPOSAL_APPLICANT_TIP = "ApplicantTip";


	// 单页面加载
	public static final int DEFAULT_PAGE_SIZE = 1000;

}
