/*
 * Retrofit declarations for product, policy-conversion and page-view-record endpoints, each
 * returning an Observable of a BaseDataResult wrapper. Paths starting with "/" resolve against the
 * base URL's host root. Values travel as query parameters, as a path segment, or, for
 * createPageViewRecord, as a request body serialized by the configured converter.
 */
package com.calvivik.m.data.rxModel.api;

import com.calvivik.m.commons.model.data.BaseDataResult;
import com.calvivik.m.data.bean.InsuranceStatement;
import com.calvivik.m.data.rxModel.apibean.PolicyProposal;
import com.calvivik.m.data.rxModel.apibean.PolicyUrl;
import com.calvivik.m.data.rxModel.apibean.ProductItemsBean;
import com.calvivik.m.policy.bean.ReqPageViewRecord;
import com.calvivik.m.policy.bean.ResPageViewRecord;
import com.calvivik.m.policy.bean.ResUpdatePageViewRecord;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * 保单
 */
public interface PolicyAPI {

    /**
     * 热门产品
     */
    @GET("/erisk/company/product/hot/list?from=zyj")
    Observable<BaseDataResult<List<ProductItemsBean>>> hotProductList();

    @GET("/proposal/convertPolicyOnline/url/get")
    Observable<BaseDataResult<PolicyUrl>> getPolicyUrl(@Query("pickNum") String pickNum);

    /**
     * Each map entry becomes one query parameter; Retrofit rejects a null map, or a null key or
     * value, when the call is made.
     */
    @GET("/erisk/online/policy/products/viaProposal")
    Observable<BaseDataResult<List<PolicyProposal>>> getPolicyProposals(@QueryMap Map<String, String> params);

    /**
     * 创建页面浏览记录
     */
    @POST("/innovate/pageViewRecord/create")
    Observable<BaseDataResult<ResPageViewRecord>> createPageViewRecord(@Body ReqPageViewRecord requestbody);

    /**
     * 更新页面停留时长
     */
    @GET("/innovate/pageViewRecord/outTime/update")
    Observable<BaseDataResult<ResUpdatePageViewRecord>> updatePageViewRecord(@Query("pageViewRecordId") int recordId);

    /**
     * 获取保司的公司声明
     */
    @GET("/policy/brand/{brandId}/insuranceStatement")
    Observable<BaseDataResult<InsuranceStatement>> getBrandInsuranceStatement(@Path("brandId") String brandId);

}
