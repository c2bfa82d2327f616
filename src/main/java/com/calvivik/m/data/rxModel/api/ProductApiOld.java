package com.calvivik.m.data.rxModel.api;

import com.calvivik.m.data.bean.ResponseProductTag;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;

/**
 * 产品接口
 */
public interface ProductApiOld {

    /**
     * 根据品牌id查找品牌下的所有的产品的标签
     * @param brandId 品牌id
     */
    @GET("product/tags/brand/{brandid}")
    Observable<List<ResponseProductTag>> getProductTagsByBrand(@Header("Authorization") String authorization, @Path("brandid") String brandId);

    /**
     * 根据产品id获取产品标签
     * @param productIds 产品id
     */
    @GET("product/tags/product/{productids}")
    Observable<List<ResponseProductTag>> getProductTagsByProductIds(@Header("Authorization") String authorization, @Path("productids") String productIds);

    /**
     * 获取指定公司的推荐产品排序
     */
    @GET("brand/productorder/{companyid}")
    Observable<List<String>> getRecommondProductOrder(@Header("Authorization") String authorization, @Path("companyid") String companyid);

}
