/*
 * Retrofit declarations for the message-center service, each returning an Observable of a
 * BaseDataResult wrapper. The paths begin with "/", so Retrofit resolves them against the host
 * root and drops any path in the base URL.
 */
package com.calvivik.m.data.rxModel.api;

import com.calvivik.m.commons.model.data.BaseDataResult;
import com.calvivik.m.pellatia.bean.MsgTypeBean;
import com.calvivik.m.pellatia.bean.ReadMsgBean;
import com.calvivik.m.pellatia.bean.TypeMsgItems;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * 消息
 */
public interface MsgAPI {
	@GET("/proposal/message/center/type/list")
	Observable<BaseDataResult<List<MsgTypeBean>>> getMsgCenterList(@Query("version") Integer version);
	
	/**
	 * 获取某类型消息列表
	 */
	@GET("/proposal/message/center/content/list")
	Observable<BaseDataResult<List<TypeMsgItems>>> getTypeMsgList(@QueryMap Map<String, String> map);

	/**
	 * Same endpoint and parameters as getTypeMsgList, but the response is parsed as a flat list of
	 * TypeMsgItems.TypeMsg.
	 */
	@GET("/proposal/message/center/content/list")
	Observable<BaseDataResult<List<TypeMsgItems.TypeMsg>>> getTypeMsgListV2(@QueryMap Map<String, String> map);

	/**
	 * 读取消息
	 */
	@PUT("/proposal/message/center/content/read")
	Observable<BaseDataResult<ReadMsgBean>> readMsg(@Query("id") int id, @Query("sendFlag") String sendFlag);
	
	/**
	 * 全部消息已读
	 */
	@PUT("/proposal/message/center/content/allread")
	Observable<BaseDataResult<ReadMsgBean>> readMsgAll();
}
