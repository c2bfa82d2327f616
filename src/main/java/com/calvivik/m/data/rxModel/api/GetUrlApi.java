/*
 * Retrofit declarations whose calls return RxJava Observables. Every method sends the caller's
 * token in the Authorization header, and most post form-encoded fields. The two feedback calls
 * take a complete URL through @Url, while the compare calls use paths relative to the Retrofit
 * base URL.
 */
package com.calvivik.m.data.rxModel.api;

import com.calvivik.m.data.bean.FeedbackQuestion;
import com.calvivik.m.data.bean.ProductCompareBean;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import java.util.List;

import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * 获取远端地址接口
 */
public interface GetUrlApi {

    /**
     * Response<ResponseBody> exposes the HTTP status and the raw, unparsed body.
     */
    @FormUrlEncoded
    @POST
    Observable<Response<ResponseBody>> gotoFeedback(@Url String url, @Header("Authorization") String headToken, @Field("data") String data);

    @POST
    Observable<List<FeedbackQuestion>> gotoFeedbackTypes(@Url String url, @Header("Authorization") String headToken);

    @FormUrlEncoded
    @POST("c/mkc")
    Observable<Response<ResponseBody>> getProductsCompareUrl(@Header("Authorization") String headToken, @Field("data") String data);

    @FormUrlEncoded
    @POST("c/list")
    Observable<List<ProductCompareBean>> getProductsCompareReports(@Header("Authorization") String headToken, @Field("aid") int aid, @Field("maxt") String maxt);

    @FormUrlEncoded
    @POST("c/del")
    Observable<Response<ResponseBody>> deleteCompareReports(@Header("Authorization") String headToken, @Field("aid") int aid, @Field("picks") String data);
}
