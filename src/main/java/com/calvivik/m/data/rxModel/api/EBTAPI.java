/*
 * Declares, through Retrofit annotations, the HTTP endpoints the app calls for accounts and login,
 * customers and their notes, policies and attachments, proposals and drafts, products and brands,
 * business cards and version checks. Retrofit builds an implementation of this interface at
 * runtime. Each method fixes only a verb, a path, how its arguments become path segments, query
 * pairs, headers or bodies, and how the reply is typed. Methods returning Call send nothing until
 * execute or enqueue is called, while Observable methods send a request on each subscription. No
 * state is kept between calls: any Token or Authorization value travels as an argument of the call
 * that needs it.
 */
package com.calvivik.m.data.rxModel.api;

import com.calvivik.m.account.json.AccountResponse;
import com.calvivik.m.account.json.BindPhoneRequest;
import com.calvivik.m.account.json.ChangePasswordRequest;
import com.calvivik.m.account.json.ResetPasswordRequest;
import com.calvivik.m.account.json.UserInfoRequest;
import com.calvivik.m.account.json.ValidateCodeCheckRequest;
import com.calvivik.m.account.json.ValidateCodeCheckResponse;
import com.calvivik.m.account.json.ValidateCodeSendRequest;
import com.calvivik.m.account.json.ValidateCodeSendResponse;
import com.calvivik.m.apps.response.ResponseModule;
import com.calvivik.m.commons.model.data.BaseDataResult;
import com.calvivik.m.customer.db.CustomerInteractionV2;
import com.calvivik.m.customer.entity.CustomerAtta;
import com.calvivik.m.customer.entity.CustomerAttaName;
import com.calvivik.m.customer.entity.CustomerBatchDelete;
import com.calvivik.m.customer.entity.CustomerDelete;
import com.calvivik.m.customer.entity.CustomerDetail;
import com.calvivik.m.customer.entity.CustomerSimple;
import com.calvivik.m.customer.net.json.CustomerAttaListJson;
import com.calvivik.m.customer.net.json.CustomerCRUDRetJson;
import com.calvivik.m.customer.net.json.CustomerDetailJson;
import com.calvivik.m.customer.net.json.CustomerDynamicListJson;
import com.calvivik.m.customer.net.json.CustomerListJson;
import com.calvivik.m.customer.net.json.CustomerNoteDetailJson;
import com.calvivik.m.customer.net.json.CustomerNoteJson;
import com.calvivik.m.customer.net.json.CustomerNoteListJson;
import com.calvivik.m.customer.net.json.CustomerSearchListJson;
import com.calvivik.m.data.bean.AccountCompanyInfo;
import com.calvivik.m.data.bean.Brand;
import com.calvivik.m.data.bean.CardInfo;
import com.calvivik.m.data.bean.ProposalListItem;
import com.calvivik.m.data.bean.ProposalListJson;
import com.calvivik.m.data.bean.ResponseProductTag;
import com.calvivik.m.data.bean.UserInfo;
import com.calvivik.m.data.entity.CompanyProduct;
import com.calvivik.m.data.entity.NewProductInfo;
import com.calvivik.m.data.entity.ProductsResult;
import com.calvivik.m.data.entity.ResIsLastVersion;
import com.calvivik.m.data.entity.ResVersionLog;
import com.calvivik.m.data.entity.ResVersionLogList;
import com.calvivik.m.data.entity.Response4IsFollow;
import com.calvivik.m.data.rxModel.apibean.Advs;
import com.calvivik.m.data.rxModel.apibean.ApiOnlinePolicySearchDataBean;
import com.calvivik.m.data.rxModel.apibean.ApiPolicyProducts;
import com.calvivik.m.data.rxModel.apibean.ApiProduct;
import com.calvivik.m.data.rxModel.apibean.DeleteResult;
import com.calvivik.m.data.rxModel.apibean.DeviceIdParam;
import com.calvivik.m.data.rxModel.apibean.DynamicsCountData;
import com.calvivik.m.data.rxModel.apibean.FilterDataBean;
import com.calvivik.m.data.rxModel.apibean.GetAccountCompanyParam;
import com.calvivik.m.data.rxModel.apibean.LoginParam;
import com.calvivik.m.data.rxModel.apibean.ModuleCount;
import com.calvivik.m.data.rxModel.apibean.MyLearnData;
import com.calvivik.m.data.rxModel.apibean.OpportunityDataResult;
import com.calvivik.m.data.rxModel.apibean.PerformanceAll;
import com.calvivik.m.data.rxModel.apibean.PhoneEventAddParam;
import com.calvivik.m.data.rxModel.apibean.PolicyCorpBrand;
import com.calvivik.m.data.rxModel.apibean.PolicyEntity;
import com.calvivik.m.data.rxModel.apibean.ProductByBrandBean;
import com.calvivik.m.data.rxModel.apibean.ProductItemsBean;
import com.calvivik.m.data.rxModel.apibean.ProductSearchBean;
import com.calvivik.m.data.rxModel.apibean.ProductSearchCategory;
import com.calvivik.m.data.rxModel.apibean.ProductSearchResult;
import com.calvivik.m.data.rxModel.apibean.QuickLoginParam;
import com.calvivik.m.data.rxModel.apibean.SearchHistory;
import com.calvivik.m.data.rxModel.apibean.StarOrRecommendData;
import com.calvivik.m.data.rxModel.apibean.ThirtyLoginParam;
import com.calvivik.m.jpush.PushToken;
import com.calvivik.m.jpush.PushTokenResult;
import com.calvivik.m.policy.bean.ProductBrowseHistory;
import com.calvivik.m.policy.bean.ResProductBrowseHistory;
import com.calvivik.m.proposal_v2.dao.request.DraftParam;
import com.calvivik.m.proposal_v2.dao.request.ParamGetAttaches;
import com.calvivik.m.proposal_v2.dao.request.ParamSaveProposalTaps;
import com.calvivik.m.proposal_v2.dao.request.ProposalParam;
import com.calvivik.m.proposal_v2.dao.response.ResponseAttach;
import com.calvivik.m.proposal_v2.dao.response.ResponseBrand;
import com.calvivik.m.proposal_v2.dao.response.ResponseBrandProduct;
import com.calvivik.m.proposal_v2.dao.response.ResponseChanShuoItem;
import com.calvivik.m.proposal_v2.dao.response.ResponseDraft;
import com.calvivik.m.proposal_v2.dao.response.ResponseHistory;
import com.calvivik.m.proposal_v2.dao.response.ResponseIsOpenInsurance;
import com.calvivik.m.proposal_v2.dao.response.ResponseMain;
import com.calvivik.m.proposal_v2.dao.response.ResponseMainDetail;
import com.calvivik.m.proposal_v2.dao.response.ResponseMakeProposal;
import com.calvivik.m.proposal_v2.dao.response.ResponsePickNum;
import com.calvivik.m.proposal_v2.dao.response.ResponseProposalCardInfo;
import com.calvivik.m.proposal_v2.dao.response.ResponseProposalTap;
import com.calvivik.m.proposal_v2.dao.response.ResponseSaveTaps;
import com.calvivik.m.proposal_v2.dao.response.ResponseSendProposal;
import com.calvivik.m.proposal_v2.dao.response.ResponseTapDelete;
import com.calvivik.m.proposal_v2.dao.response.ResponseTapFile;
import com.calvivik.m.proposal_v2.dao.response.ResponseTouDan;
import com.calvivik.m.proposal_v2.retrofit.ResponseBodyBase;
import com.calvivik.m.users.bean.CardData;
import com.calvivik.m.users.bean.CardHonour;
import com.calvivik.m.users.bean.CardService;
import com.calvivik.m.users.bean.ParamGetCompany;
import com.calvivik.m.users.bean.SearchCompanyInfo;
import com.calvivik.m.wiki.MResponse;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface EBTAPI {

    //获取用户信息
    @POST("/user/userInfo/get")
    Observable<BaseDataResult<UserInfo>> getUserInfoByUserId(@Body UserInfoRequest userInfoRequest);

    /**
     * Has no leading slash, so it resolves under the base URL's path, unlike getUserInfoByUserId
     * above, which resolves from the host root. It takes no arguments and shares the
     * BaseDataResult<UserInfo> reply type with that method.
     */
    @GET("user/isValidate")
    Observable<BaseDataResult<UserInfo>> isAuthenticate();

    /**
     * Returns a Call rather than an Observable, so the caller must execute or enqueue it, and the
     * reply is parsed into a generic Gson JsonObject tree. A RequestBody parameter goes out as
     * built, with its own media type, and skips the body converters.
     */
    @POST("/customer/policy/create")
    Call<JsonObject> createPolicy(@Body RequestBody requestBody);

    /**
     * Follows the same raw RequestBody contract as createPolicy but uses PUT; no id appears in the
     * path, so the server can only find the policy from the body's contents.
     */
    @PUT("/customer/policy/update")
    Call<JsonObject> updatePolicy(@Body RequestBody requestBody);

    /**
     * The policyId is percent-encoded into a single path segment, so a value containing a slash
     * becomes %2F instead of adding a segment.
     */
    @DELETE("/customer/policy/{policyId}/delete")
    Call<JsonObject> deletePolicy(@Path("policyId") String policyId);

    /**
     * Names the target policy in the URL and sends the attachment data as a raw RequestBody that
     * skips the converters.
     */
    @POST("/customer/policy/{policyId}/attachment/create")
    Call<JsonObject> createPolicyAttachment(@Path("policyId") String policyId,
                                            @Body RequestBody requestBody);

    /**
     * Uses the generic HTTP annotation because Retrofit rejects a Body parameter on the DELETE
     * annotation; hasBody = true lets this DELETE carry the RequestBody.
     */
    @HTTP(method = "DELETE", path = "/customer/policy/{policyId}/attachment/delete", hasBody = true)
    Call<JsonObject> deletePolicyAttachment(@Path("policyId") String policyId,
                                            @Body RequestBody requestBody);

    /**
     * Shares its path with getCustomerPolicys but sends no page or pageSize query.
     */
    @GET("/customer/{customerId}/policyList/get")
    Call<JsonObject> getAllCustomerPolicys(@Path("customerId") String customerId);

    /**
     * page and pageSize are primitive ints, so both are always sent. For example, customerId "42",
     * page 2 and pageSize 20 give /customer/42/policyList/get?page=2&pageSize=20.
     */
    @GET("/customer/{customerId}/policyList/get")
    Call<JsonObject> getCustomerPolicys(@Path("customerId") String customerId,
                                        @Query("page") int page,
                                        @Query("pageSize") int pageSize);


    /**
     * The reply is wrapped in ResponseBodyBase, not in the BaseDataResult used by most Observable
     * methods here, so callers unwrap two different result types. productId is a primitive int and
     * is always sent.
     */
    @GET("/erisk/product/learn/list")
    Observable<ResponseBodyBase<List<ResponseChanShuoItem>>> getChanShuoHuiList(@Query("productId") int productId);

    // =========================  获取系统版本信息  ====================================

    @GET("/user/version/isLatestVersion")
    Observable<BaseDataResult<ResIsLastVersion>> isLatestVersion(@Query("versionCode") int versionCode, @Query("category") int category, @Query("companyId") int companyId);

    /**
     * Sends the same three int queries as isLatestVersion, but the reply is a list of
     * ResVersionLogList entries instead of a single ResIsLastVersion.
     */
    @GET("/user/version/getAppVersionLoglist")
    Observable<BaseDataResult<List<ResVersionLogList>>> getAppVersionLoglist(@Query("versionCode") int versionCode, @Query("category") int category, @Query("companyId") int companyId);


    /**
     * Takes only zyjId; the versionCode, category and companyId queries of the two methods above
     * play no part here.
     */
    @GET("/user/version/getVersionLog")
    Observable<BaseDataResult<List<ResVersionLog>>> getVersionLog(@Query("zyjId") int zyjId);


    /**
     * Has no leading slash, so it resolves under the base URL path rather than the host root. It
     * takes no arguments.
     */
    @GET("user/modules/new/get")
    Observable<BaseDataResult<ResponseModule>> getModules();

    /**
     * Takes no arguments, so the server alone decides which ModuleCount entries appear in the
     * returned list.
     */
    @GET("user/modules/message/count/get")
    Observable<BaseDataResult<List<ModuleCount>>> getModuleCount();


    /**
     * 获取「险种库-推荐险种」列表
     *
     * @param params 查询参数
     * @return 「险种库-推荐险种」列表数据
     */
    @GET("/proposal/product/newly/get")
    Observable<ResponseBodyBase<List<ResponseMain>>> getCommonRisks(@QueryMap Map<String, String> params);

    /**
     * 获取【险种库-推荐险种】 推荐险种列表
     *
     * @return 【险种库-推荐险种】 推荐险种列表
     */
    @GET("/erisk/online/policy/products/common")
    Observable<BaseDataResult<List<ProductItemsBean>>> getPolicyCommonRisks();

    /**
     * 获取系统认为客户可能想找的品牌列表
     *
     * @return 系统认为客户可能想找的品牌列表
     */
    @GET("/proposal/product/maybeSearch/get?page=1&pageSize=6")
    Observable<BaseDataResult<List<Brand>>> getBrandsMaybeSearch();

    /**
     * 联网获取多个险种
     *
     * @param params 查询参数
     * @return 返回险种列表Observable
     */
    @GET("/erisk/online/policy/products")
    Observable<BaseDataResult<List<ProductItemsBean>>> getPolicyProducts(@QueryMap Map<String, String> params);

    /**
     * 获取广告列表
     *
     * @return 广告列表
     */
    @GET("/zyCloud/advertisement/get?category=2")
    Observable<Advs> getAdvs();


    // =========================  保存草稿接口  ====================================

    /**
     * 客户管理新增草稿接口
     *
     * @param draftParam 草稿接口所需参数
     * @return 草稿pickNum
     */
    @POST("/proposal/draft/save")
    Observable<ResponseBodyBase<ResponsePickNum>> saveToProposalDraft(@Body DraftParam draftParam);

    /**
     * Reads a draft by pickNum. This is the value type that saveToProposalDraft's ResponsePickNum
     * reply carries, per its documentation.
     */
    @GET("/proposal/{pickNum}/get")
    Observable<ResponseBodyBase<ResponseDraft>> getProposalDraft(@Path("pickNum") String pickNum);


    // =========================  保存留言  ====================================

    @POST(value = "/proposal/leaveMessage/save")
    Observable<ResponseBodyBase<ResponseSaveTaps>> saveProposalTaps(@Body ParamSaveProposalTaps paramSaveProposalTap);

    /**
     * The literal path ends in an empty query marker "?", and Retrofit then adds pickNum as a
     * query pair. For example, pickNum "P1" gives /proposal/leaveMessage/list?pickNum=P1.
     */
    @GET("/proposal/leaveMessage/list?")
    Observable<ResponseBodyBase<List<ResponseProposalTap>>> getProposalTapById(@Query("pickNum") String pickNum);

    /**
     * Deletes through POST with only the file id in the path. There is no body parameter, so
     * Retrofit sends an empty request body.
     */
    @POST("/file/{fileId}/delete")
    Observable<ResponseBodyBase<ResponseTapDelete>> deleteProposalTap(@Path("fileId") String fileId);

    /**
     * The MultipartBody.Part carries its own form-data name and content headers, so the caller
     * must build it with those set. folderId goes out under the query key floderId exactly as
     * written. The path starts with a slash and resolves from the host root.
     */
    @Multipart
    @POST("/file/upload")
    Observable<ResponseBodyBase<ResponseTapFile>> updateProposalTapToOSS(@Part MultipartBody.Part file,
                                                                         @Query("floderId") String folderId,
                                                                         @Query("ossBucketName") String ossBucketName,
                                                                         @Query("ossDiskPath") String ossDiskPath);

    /**
     * Takes the same parameters and returns the same reply as updateProposalTapToOSS, but its path
     * has no leading slash. If the base URL has a path, the two reach different URLs; if the base
     * URL is a bare host, they coincide.
     */
    @Multipart
    @POST("file/upload")
    Observable<ResponseBodyBase<ResponseTapFile>> updateFile(@Part MultipartBody.Part file,
                                                             @Query("floderId") String folderId,
                                                             @Query("ossBucketName") String ossBucketName,
                                                             @Query("ossDiskPath") String ossDiskPath);


    /**
     * The POST annotation has no path, so the request URL comes entirely from url: an absolute URL
     * replaces the base, and a relative one is resolved against it. side is appended as a query
     * pair.
     */
    @Multipart
    @POST
    Observable<ResponseBodyBase<ResponseProposalCardInfo>> uploadIDPic(@Url String url, @Part MultipartBody.Part file, @Query("side") String side);

    /**
     * Returns the raw Response, so a non-2xx status arrives in onNext rather than onError. In that
     * case body() is null and the content sits in errorBody, so the caller must check isSuccessful
     * first.
     */
    @POST("user/myCard/base/save")
    Observable<Response<ResponseBody>> modifyCardData(@Body CardData card);

    /**
     * Sends a full CardData exactly like modifyCardData and saveCardIntroduction; the three differ
     * only in the path they post to.
     */
    @POST("user/myCard/wechatqr/save")
    Observable<Response<ResponseBody>> saveCardWechatQr(@Body CardData card);

    /**
     * Uses the same raw Response handling as modifyCardData, so a failed save still reaches onNext
     * and only the status code tells it apart.
     */
    @POST("user/myCard/introduction/save")
    Observable<Response<ResponseBody>> saveCardIntroduction(@Body CardData card);

    /**
     * Reads back the CardData type the save methods send, wrapped in BaseDataResult. Here an HTTP
     * error status surfaces through onError, unlike the raw Response saves.
     */
    @GET("user/myCard/get")
    Observable<BaseDataResult<CardData>> getCardData();


    // =========================    删除作品  ====================================

    @DELETE("user/myCard/attachment/delete")
    Observable<Response<ResponseBody>> deleteCarddataItem(@Query("attachmentId") int attachmentId);

    /**
     * Returns a CardInfo, a different type from the CardData read by getCardData, from a relative
     * erp/ path.
     */
    @GET("erp/user/info/get")
    Observable<BaseDataResult<CardInfo>> getERPCardInfo();

    /**
     * Takes no arguments and resolves under the base URL path; the reply is a BaseDataResult
     * holding MyLearnData.
     */
    @GET("zyCloud/personalCenter/personalInfo/get")
    Observable<BaseDataResult<MyLearnData>> getMyLearnData();


    /**
     * Posts a CardHonour to the card attachment path and returns the raw Response, so the caller
     * must check the status itself.
     */
    @POST("user/myCard/attachment/honour/save")
    Observable<Response<ResponseBody>> saveHonour(@Body CardHonour honour);


    /**
     * Mirrors saveHonour with a CardService body and a different path, and uses the same raw
     * Response handling.
     */
    @POST("user/myCard/attachment/service/save")
    Observable<Response<ResponseBody>> saveService(@Body CardService service);

    /**
     * Takes no arguments and reads a single PerformanceAll from a relative erp/ path.
     */
    @GET("erp/user/newpolicy/count")
    Observable<BaseDataResult<PerformanceAll>> getPersonalPerformance();


    // =========================  查询经纪人所在公司接口  ====================================


    @POST("/agentManagement/companies/get")
    Observable<BaseDataResult<List<AccountCompanyInfo>>> getAccountcompanys(@Body GetAccountCompanyParam body);


    /**
     * Sends a ParamGetCompany body from the host root; cancelAuth below has no leading slash and
     * resolves under the base URL path.
     */
    @POST("/agentManagement/validate/company/get")
    Observable<BaseDataResult<List<SearchCompanyInfo>>> getAuthCompanys(@Body ParamGetCompany param);


    /**
     * This PUT has no body parameter, so Retrofit supplies an empty request body, because the verb
     * requires one.
     */
    @PUT("agentManagement/cancelValidate")
    Observable<BaseDataResult<AccountResponse>> cancelAuth();

    /**
     * 根据品牌Id获取产品列表
     *
     * @param brandId  品牌id
     * @param page     分页
     * @param pageSize 分页数量
     * @return 返回产品列表Observable
     */
    @GET("/risk/brand/{brandId}/products")
    Observable<BaseDataResult<List<ProductByBrandBean>>> getProductListByBrand(@Path("brandId") String brandId, @Query("page") int page, @Query("pageSize") int pageSize);

    /**
     * 保存销售记录
     *
     * @param noteParam 保存销售实体
     * @return 返回Observable
     */
    @POST("customer/note/create")
    Observable<CustomerNoteDetailJson> createNote(@Body CustomerNoteJson noteParam);

    /**
     * 删除销售记录
     *
     * @param noteId 销售记录id
     * @return 返回Observable
     */
    @DELETE("customer/note/{noteId}/delete")
    Observable<CustomerNoteDetailJson> deleteNoteById(@Path("noteId") String noteId);

    /**
     * 编辑更新销售记录
     *
     * @param updateNoteParam 保存销售实体
     * @return 返回Observable
     */
    @PUT("customer/note/update")
    Observable<CustomerNoteDetailJson> updateNote(@Body CustomerNoteJson updateNoteParam);

    /**
     * 删除客户
     *
     * @param customerId 客户id
     * @return 返回Observable
     */
    @DELETE("customer/baseinfo/{customerId}/delete")
    Observable<CustomerCRUDRetJson> deleteCustomerById(@Path("customerId") String customerId);


    /**
     * 获取经纪人关注的产品品牌
     */

    @GET("/erisk/company/brand/list/byAgent/get")
    Observable<ResponseBodyBase<List<ResponseBrand>>> getBrands();


    /**
     * The all=1 query is fixed in the path literal and cannot vary per call, and no paging is
     * sent.
     */
    @GET("customer/customerList/get?all=1")
    Observable<CustomerListJson> getCustomerList();

    /**
     * customerId is percent-encoded into the path; the reply is a CustomerNoteListJson with no
     * generic wrapper.
     */
    @GET("customer/{customerId}/noteList/get")
    Observable<CustomerNoteListJson> getNoteListByCustomerId(@Path("customerId") String customerId);

    /**
     * Fetches one note keyed by noteId alone; no customer id is part of the URL.
     */
    @GET("customer/note/{noteId}/get")
    Observable<CustomerNoteDetailJson> getNoteContentByCustomerId(@Path("noteId") String noteId);

    /**
     * Fills two path segments in order. For example, noteId "n1" and tapeId "t9" give
     * customer/note/n1/tape/t9/delete. The reply type matches the other note calls.
     */
    @DELETE("customer/note/{noteId}/tape/{tapeId}/delete")
    Observable<CustomerNoteDetailJson> deleteTapeById(@Path("noteId") String noteId, @Path("tapeId") String tapeId);


    // =========================  获取需要处理的保单的接口  ====================================

    @GET("erp/policy/receivable")
    Observable<BaseDataResult<List<PolicyEntity>>> getReceivablePolicy(@Query("page") int page, @Query("pageSize") int pageSize);


    // =========================  获取需要处理的保单的接口  ====================================

    @GET("erp/policy/unreceiptback")
    Observable<BaseDataResult<List<PolicyEntity>>> getUnReceiptBacks(@Query("page") int page, @Query("pageSize") int pageSize);


    /**
     * The Authorization header comes from auth on each call, and the two ints fill the path in
     * order. For example, 12 and 2 give version/12/2. The reply is the raw Response.
     */
    @GET("version/{oriVersion}/{showarea}")
    Observable<Response<ResponseBody>> getVersionDetail(@Header("Authorization") String auth, @Path("oriVersion") int oriVersion, @Path("showarea") int showarea);

    /**
     * FormUrlEncoded makes the body application/x-www-form-urlencoded, such as policyId=7 for 7.
     * The raw BaseDataResult type leaves its payload type unspecified.
     */
    @FormUrlEncoded
    @POST("/policy/shareSignStatus/to/shareSigning")
    Observable<BaseDataResult> shareSigning(@Field("policyId") int policyId);

    /**
     * brandId and productId fill the path in that order. Both are percent-encoded, and the caller
     * supplies Authorization directly.
     */
    @GET("products/additional/{brandId}/{productId}")
    Observable<Response<ResponseBody>> getAttatchProductIdListJson(@Header("Authorization") String auth, @Path("brandId") String brandId, @Path("productId") String productId);


    /**
     * Sends no auth argument and returns the raw Response, so the caller reads the body text and
     * parses any time value itself.
     */
    @GET("app/systemTime/get")
    Observable<Response<ResponseBody>> getServerTime();


    /**
     * The relative latestversion path resolves under the base URL path, with Authorization taken
     * from auth.
     */
    @GET("latestversion")
    Observable<Response<ResponseBody>> getLatestversion(@Header("Authorization") String auth);

    /**
     * The argument named path fills the {oriVersion} segment; the caller supplies Authorization.
     */
    @GET("products/updated/{oriVersion}")
    Observable<Response<ResponseBody>> getOriVersion(@Header("Authorization") String auth, @Path("oriVersion") String path);

    /**
     * A Call<ResponseBody> does nothing until executed or enqueued, and its body is raw, so the
     * caller parses the JSON.
     */
    @GET("product/json/{productid}")
    Call<ResponseBody> getProductJson(@Header("Authorization") String auth, @Path("productid") String path);

    /**
     * Shares its path with getProductTagsByBrand but adds its own Authorization header. The reply
     * is a bare list with no result wrapper.
     */
    @GET("data/product/tags/brand/{brandid}")
    Observable<List<ResponseProductTag>> getProductTagsByBrandOld(@Header("Authorization") String auth, @Path("brandid") String path);


    /**
     * Same path and reply as getProductTagsByBrandOld, but it sends no Authorization header of its
     * own.
     */
    @GET("data/product/tags/brand/{brandid}")
    Observable<List<ResponseProductTag>> getProductTagsByBrand(@Path("brandid") String path);

    /**
     * The whole productids value fills one path segment and is percent-encoded, so a "/" inside it
     * does not split the segment.
     */
    @GET("product/tags/product/{productids}")
    Observable<List<ResponseProductTag>> getProductTagsByProductIds(@Header("Authorization") String auth, @Path("productids") String path);

    /**
     * The GET annotation has no path, so url must supply the address. Because the method lacks the
     * Streaming annotation, Retrofit reads the whole ResponseBody into memory before handing it
     * over.
     */
    @GET
    Call<ResponseBody> downLoadFile(@Url String url);


    /**
     * Returns a bare list of strings with no wrapper; companyid fills the path, and Authorization
     * comes from auth.
     */
    @GET("data/brand/productorder/{companyid}")
    Observable<List<String>> getRecommondProductOrder(@Header("Authorization") String auth, @Path("companyid") String path);


    // ============================================  [险种库-推荐险种页] 服务端提供  =======================================================

    /**
     * 获取险种库-推荐险种列表
     *
     * @param page     分页
     * @param pageSize 分页数量
     * @return 险种库-推荐险种列表
     */
    @GET("erisk/company/product/recommend/list/v2/get?from=zyj")
    Observable<BaseDataResult<List<NewProductInfo>>> getRecommondProducts(@Query("page") int page, @Query("pageSize") int pageSize);

    /**
     * 获取某品牌在售产品
     * @param companyId 品牌Id
     * @param page      分页
     * @param pageSize  分页
     * @return          返回在当前品牌中的产品
     */
    @GET("risk/product/companySellingAndFollowList")
    Observable<BaseDataResult<List<NewProductInfo>>> getCompanyFollowProducts(@Query("page") int page, @Query("pageSize") int pageSize, @Query("companyId") int companyId);

    /**
     * 获取品牌关注列表
     * @return 返回全部品牌关注列表
     */
    @GET("risk/product/brandListWithTopN")
    Observable<BaseDataResult<List<CompanyProduct>>> getAllProductsByCompany(@Query("companyId") int companyId,@Query("topN") int topN);

    /**
     * 获取品牌在售数量
     * @return 返回品牌在售产品数量
     */
    @GET("risk/product/company/{companyId}/sellingProductCount")
    Observable<BaseDataResult<Integer>> getCompanySellingCount(@Path("companyId") int companyId);

    /**
     * 获取某品牌下产品
     *
     * @param params 查询参数
     * @return 某品牌下产品
     */
    @GET("/erisk/company/{companyId}/productList/get")
    Observable<ResponseBodyBase<List<ResponseBrandProduct>>> searchBrandProducts(@Path("companyId") int companyId, @QueryMap Map<String, String> params);


    //获取附加险种列表
    @POST("/erisk/product/addRisk/list/v2")
    Observable<ResponseBodyBase<List<ResponseAttach>>> getAdditionalRisks(@Body ParamGetAttaches paramGetAttaches);


    // ============================================  在线出单相关接口  =======================================================

    /**
     * 获取计划书列表
     */
    @GET("/proposal/list/get")
    Observable<ProposalListJson> getProposalList(@Query("page") int page, @Query("pageSize") int pageSize, @Query("status") int status);

    /**
     * page=1, pageSize=1000 and status=-1 are fixed in the literal, and customerId is appended
     * after them. One request therefore asks for a single page of up to 1000 rows.
     */
    @GET("/proposal/list/get?page=1&pageSize=1000&status=-1")
    Observable<BaseDataResult<List<ProposalListItem>>> getProposalListByCustomerId(@Query("customerId") String customerId);

    /**
     * Uses the same path and queries as getProposalList, but reads the reply as a BaseDataResult
     * of ProposalListItem instead of ProposalListJson.
     */
    @GET("/proposal/list/get")
    Observable<BaseDataResult<List<ProposalListItem>>> fetchProposalList(@Query("page") int page, @Query("pageSize") int pageSize, @Query("status") int status);

    /**
     * 联网获取品牌列表
     *
     * @return 返回线上保单品牌列表observable
     */
    @GET("/erisk/online/policy/brand/listall")
    Observable<BaseDataResult<List<Brand>>> getAllBrands();

    /**
     * Returns PolicyCorpBrand entries from a different path than getAllBrands, which returns
     * Brand. No query arguments are added to the literal.
     */
    @GET("/erisk/online/policy/brand/list?")
    Observable<BaseDataResult<List<PolicyCorpBrand>>> getCorpBrandList();

    /**
     * The from=zyj query is fixed in the literal; the method takes no arguments.
     */
    @GET("/erisk/company/product/custom/proposal/products/get?from=zyj")
    Observable<BaseDataResult<List<NewProductInfo>>> getCustomProducts();

    /**
     * Sends phone and companyId as query pairs and Token as a header. checkPhoneNumberIfBound
     * below instead POSTs with the number in the path.
     */
    @GET("/user/phone/ifBind/v2")
    Observable<BaseDataResult<AccountResponse>> checkPhoneNumberIfBoundV2(@Query("phone") String phoneNumber, @Query("companyId") String companyId, @Header("Token") String token);


    //根据品牌获取品牌下的所有产品
    @GET("/erisk/company/products/byAgent/get")
    Observable<ResponseBodyBase<List<ResponseBrandProduct>>> getBrandProductsAndSubmitHistory(@QueryMap Map<String, String> options);


    /**
     * age is a String while sex and profession are ints. sex and profession are therefore always
     * sent, but a null age is left out of the URL, because Retrofit drops null query values.
     */
    @GET("/erisk/product/{productId}/default/get")
    Observable<ResponseBodyBase<ResponseMainDetail>> getMainDetails(@Path("productId") int productId, @Query("age") String age, @Query("sex") int sex, @Query("profession") int profession);

    /**
     * Hits the same endpoint as getMainDetails but sends none of the age, sex or profession
     * queries.
     */
    @GET("/erisk/product/{productId}/default/get")
    Observable<ResponseBodyBase<ResponseMainDetail>> getDefaultMainProductDetails(@Path("productId") int productId);

    /**
     * Shares its path with getBrands() but adds companyId as a query. It reads the reply as
     * BaseDataResult<List<Brand>> instead of ResponseBodyBase<List<ResponseBrand>>.
     */
    @GET("/erisk/company/brand/list/byAgent/get")
    Observable<BaseDataResult<List<Brand>>> getBrandsByCompanyId(@Query("companyId") int companyId);

    /**
     * Takes the same ProposalParam as verifyProposal. The two differ in path and reply: here a
     * ResponseMakeProposal, there a List<String>.
     */
    @POST("/proposal/save")
    Observable<ResponseBodyBase<ResponseMakeProposal>> makeProposal(@Body ProposalParam proposalParam);

    /**
     * Posts the same body as makeProposal to /proposal/check and reads the reply as a list of
     * strings.
     */
    @POST("/proposal/check")
    Observable<ResponseBodyBase<List<String>>> verifyProposal(@Body ProposalParam proposalParam);

    /**
     * 搜索在线出单的产品
     *
     * @return 搜索到的在线保单
     */
    @GET("/erisk/online/policy/products/search")
    Observable<BaseDataResult<ApiOnlinePolicySearchDataBean>> getOnlinePolicySearch(@Query("wd") String keyword, @Query("onSale") Integer onSale);

    /**
     * Takes no arguments; the reply is a list of FilterDataBean wrapped in BaseDataResult.
     */
    @GET("/erisk/online/policy/product/filter/collection")
    Observable<BaseDataResult<List<FilterDataBean>>> getFilterCollections();

    //根据关键字去获取搜索记录
    @GET("/erisk/product/searchHistory/get")
    Observable<ResponseBodyBase<List<ResponseHistory>>> getBrandHistorys(@QueryMap Map<String, String> options);

    /**
     * Every map entry becomes a query pair on the URL.
     */
    @GET("/erisk/online/policy/products/viaBrand")
    Observable<BaseDataResult<List<ApiPolicyProducts>>> getBrandsProducts(@QueryMap Map<String, String> options);

    /**
     * The fixed from=zyj stays on the URL. A "from" key in the map adds a second from pair rather
     * than replacing it, because Retrofit appends query pairs.
     */
    @GET("/erisk/online/policy/products/viaBrand/v2?from=zyj")
    Observable<BaseDataResult<List<ApiPolicyProducts>>> getBrandsProductsV2(@QueryMap Map<String, String> options);

    //发送计划书
    @GET("proposal/{pickNum}/send")
    Observable<ResponseBodyBase<ResponseSendProposal>> sendPropsosal(@Path("pickNum") String pickNum);


    // ============================================  获取保险公司投单信息  =======================================================

    /**
     * 获取保险公司投单信息
     *
     * @param productId 投单的product Id
     * @return 保险公司投单信息
     */
    @GET("/erisk/company/product/isOpenInsurance")
    Observable<ResponseBodyBase<ResponseIsOpenInsurance>> getIsOpenInsurance(@Query("productId") int productId);

    /**
     * 查询是否可以投单
     * @param productId 产品id
     */
    @GET("/erisk/company/product/isOpenInsurance")
    Observable<ResponseBodyBase<ResponseTouDan>> getResponseTouDan(@Query("productId") int productId);




    /**
     * 获取费率
     *
     * @param productId 产品id
     */
    @GET("/erisk/product/rate/get")
    Observable<BaseDataResult<HashMap<String, Double>>> getRate(@Query("productId") int productId, @Query("age") String age, @Query("sex") String sex);

    /**
     * Returns the raw Response, so a failed delete still arrives in onNext, and the caller must
     * check isSuccessful.
     */
    @DELETE("/proposal/{pickNum}/delete")
    Observable<Response<ResponseBody>> deleteProposal(@Path("pickNum") String pickNum);

    /**
     * POSTs a DeviceIdParam to a create path and returns the raw Response. The caller reads the
     * body text itself.
     */
    @POST("app/deviceId/create")
    Observable<Response<ResponseBody>> getDeviceId(@Body DeviceIdParam deviceIdParam);

    /**
     * Both from and category are primitive ints and always sent. The reply is a bare DeleteResult
     * with no wrapper.
     */
    @DELETE("erisk/product/searchHistory/delete")
    Observable<DeleteResult> deleteSearchHistorys(@Query("from") int from, @Query("category") int category);


    /**
     * Sends the same from and category pair as deleteSearchHistorys plus paging. For example, 1,
     * 2, 1, 10 give erisk/product/searchHistory/get?from=1&category=2&page=1&pageSize=10.
     */
    @GET("erisk/product/searchHistory/get")
    Observable<BaseDataResult<List<SearchHistory>>> getSearchHistorys(@Query("from") int from, @Query("category") int category, @Query("page") int page, @Query("pageSize") int pageSize);


    /**
     * Mixes URL query paging with a body of search criteria in a single POST.
     */
    @POST("erisk/product/search/v2")
    Observable<BaseDataResult<ProductSearchResult>> getSearchProducts(@Query("page") int page, @Query("pageSize") int pageSize, @Body ProductSearchBean productSearchBean);


    /**
     * productId is an int placed directly in the path segment.
     */
    @GET("erisk/product/{productId}/get")
    Observable<BaseDataResult<ApiProduct>> getProductFromAPI(@Path("productId") int productId);

    /**
     * The token travels as a query parameter, not as the Token header used by bindPhoneNumber, so
     * it becomes part of the request URL.
     */
    @POST("/erisk/product/browse/create")
    Observable<BaseDataResult<ResProductBrowseHistory>> createBrowse(@Body ProductBrowseHistory productBrowseHistory, @Query("token") String token);


    // 1. SSO 登录
    @POST("user/login")
    Observable<BaseDataResult<UserInfo>> getLoginToken(@Body LoginParam loginParam);


    // 2. SSO 第三方登录
    @POST("user/thirdPartLogin")
    Observable<BaseDataResult<UserInfo>> getThirtyLogin(@Body ThirtyLoginParam thirtyLoginParam);

    // 快速登录
    @POST("user/fastLogin")
    Observable<BaseDataResult<UserInfo>> quickLogin(@Body QuickLoginParam quickLoginParam);

    // 退出登录
    @POST("user/logout")
    Observable<Response<ResponseBody>> userLoginOut();


    // 3. 发送验证码
    @POST("/app/validate/validatePhone")
    Observable<BaseDataResult<ValidateCodeSendResponse>> sendValidateCode(@Body ValidateCodeSendRequest validateCodeSendRequest);


    // 4.  校验验证码
    @POST("/app/validate/ValidatePhoneCheck")
    Observable<BaseDataResult<ValidateCodeCheckResponse>> checkValidateCode(@Body ValidateCodeCheckRequest validateCodeCheckRequest);


    // 5.  绑定手机号
    @POST("/user/phone/bind")
    Observable<BaseDataResult<AccountResponse>> bindPhoneNumber(@Body BindPhoneRequest bindPhoneRequest, @Header("Token") String token);

    // 校验手机号是否已被绑定
    @POST("/user/phone/{phoneNumber}/ifBind")
    Observable<BaseDataResult<AccountResponse>> checkPhoneNumberIfBound(@Path("phoneNumber") String phoneNumber, @Header("Token") String token);


    // 6.  重置账号密码
    @POST("/user/password/reset/v2")
    Observable<BaseDataResult<AccountResponse>> resetAccountPassword(@Body ResetPasswordRequest resetPasswordRequest);


    // 7. 修改账号密码
    @POST("/user/password/update")
    Observable<BaseDataResult<AccountResponse>> changeAccountPassword(@Body ChangePasswordRequest resetPasswordRequest);


    // ===================================  极光注册  ====================================================================

    // 极光id 注册
    @POST("/app/pushToken/create")
    Observable<BaseDataResult<PushTokenResult>> createPushToken(@Body PushToken pushToken);

    //获取客户附件列表
    @GET("customer/{customerId}/attachmentList/get")
    Observable<CustomerAttaListJson> getCustomerAllAttachment(@Path("customerId") String customerId);

    //创建个人文档
    @POST("/customer/attachment/create")
    Observable<CustomerCRUDRetJson> createAtta(@Body CustomerAtta attas);

    //删除个人文档
    @DELETE("/customer/attachment/{attachmentId}/delete")
    Observable<CustomerCRUDRetJson> deleteAtta(@Path("attachmentId") String attaId);

    //更新名称
    @PUT("/customer/attachment/{attachmentId}/update")
    Observable<CustomerCRUDRetJson> updateAttaName(@Path("attachmentId") String attaId, @Body CustomerAttaName attaName);


    //客户动态列表数据请求
    @GET("/customer/{customerId}/dynamicsList/get/v2")
    Observable<CustomerDynamicListJson> getCustomerDynamicList(@Path("customerId") String customerId);

    //创建客户
    @POST("customer/baseinfo/create")
    Observable<CustomerCRUDRetJson> createCustomer(@Body CustomerDetail customerDetail);

    //批量创建客户
    @POST("customer/baseinfo/batch/create")
    Observable<CustomerCRUDRetJson> createBatchCustomer(@Body List<CustomerDetail> customerDetails);

    //批量删除客户
    @HTTP(method = "DELETE", path = "/customer/baseinfo/batch/delete", hasBody = true)
    Observable<CustomerCRUDRetJson> deleteBatchCustomer(@Body List<CustomerDelete> customerDelete);


    /**
     * Overloads deleteBatchCustomer, with the Java overload picking the method and the body type
     * deciding what the converter writes. This version takes a single CustomerBatchDelete object;
     * the one above takes a list of CustomerDelete.
     */
    @HTTP(method = "DELETE", path = "/customer/baseinfo/batch/delete", hasBody = true)
    Observable<CustomerCRUDRetJson> deleteBatchCustomer(@Body CustomerBatchDelete customerDelete);


    /**
     * The String body passes through the Retrofit instance's converters like any other body.
     * Whether it goes out verbatim therefore depends on which converter claims String first.
     */
    @HTTP(method = "DELETE", path = "/customer/baseinfo/batch/delete", hasBody = true)
    Observable<CustomerCRUDRetJson> deleteBatchCustomer(@Body String body);



    //获取客户详情
    @GET("customer/{customerId}/baseinfo/get")
    Observable<CustomerDetailJson> getCustomerDetail(@Path("customerId") String customerId);

    //编辑客户
    @PUT("customer/{customerId}/baseinfo/update")
    Observable<CustomerCRUDRetJson> updateCustomer(@Path("customerId") String customerId, @Body CustomerDetail customerDetail);

    /**
     * customerName is percent-encoded into one path segment, so spaces and non-ASCII characters go
     * out as escapes and a "/" cannot add a segment.
     */
    @GET("customer/name/{customerName}/get")
    Observable<CustomerSearchListJson> searchCustomerByName(@Path("customerName") String customerName);

    /**
     * customerId fills the path and PhoneEventAddParam is the body. The reply is the raw Response,
     * which needs a status check.
     */
    @POST("customer/{customerId}/phoneCall/create")
    Observable<Response<ResponseBody>> createPhoneEvent(@Path("customerId") String customerId, @Body PhoneEventAddParam phoneEventAddParam);


    // ==============================  拨打电话获取客户  ==============================

    @GET("/customer/active/customerList/get")
    Observable<BaseDataResult<List<CustomerSimple>>> getCustomerAllActive();

    /**
     * tag is a primitive int and always sent. This uses the same path as getCustomerList, but with
     * a leading slash and without all=1.
     */
    @GET("/customer/customerList/get")
    Observable<BaseDataResult<List<CustomerSimple>>> getCustomerAllPolicy(@Query("tag") int tag);

    // 客户动态数量
    @GET("customer/dynamicsCount/get")
    Observable<BaseDataResult<DynamicsCountData>> getDynamicsCount();

    //获取营销圈动态接口
    @GET("/customer/dynamicsList/list/v2")
    Observable<BaseDataResult<List<CustomerInteractionV2>>> getUserDynamicList(@Query("page") int page, @Query("pageSize") int pageSize);



    // ============================  回访提醒列表  ============================

    @GET("proposal/bsnsOprtnty/list")
    Observable<BaseDataResult<List<OpportunityDataResult>>> getOpportunities(@Query("page") int page, @Query("pageSize") int pageSize);

    /**
     * This PUT carries only the id in the path, so Retrofit sends an empty request body.
     */
    @PUT("proposal/bsnsOprtnty/{id}/read")
    Observable<Response<ResponseBody>> readMessage(@Path("id") int id);


    //经纪人关注的所有产品目录
    @GET("risk/product/followList")
    Observable<ProductsResult> getFollowProducts(@Query("page") int page, @Query("pageSize") int pageSize);


    //产品管理页--工作区--推荐,星标
    @GET("risk/product/followList")
    Observable<BaseDataResult<StarOrRecommendData>> getStarProducts(@Query("page") int page, @Query("pageSize") int pageSize);

    //关注某个产品
    @POST("risk/product/{productId}/follow")
    Observable<MResponse> followProduct(@Path("productId") int productId);

    //取消关注某个产品
    @POST("risk/product/{productId}/cancelFollow")
    Observable<MResponse> cancelFollowProduct(@Path("productId") int productId);

    //查询关注某个产品的状态
    @GET("risk/product/{productId}/isFollow")
    Observable<MResponse<Response4IsFollow>> isFollow(@Path("productId") int productId);


    //设为常用产品
    @POST("risk/product/{productId}/commonUse")
    Observable<MResponse> commonUseProduct(@Path("productId") int productId);


    //取消常用产品
    @POST("risk/product/{productId}/cancelCommonUse")
    Observable<MResponse> cancelCommonUseProduct(@Path("productId") int productId);


    //保险公司目录-品牌目录
    @GET("/risk/brand/list")
    Call<JsonObject> getCompanyList(@Query("page") int page, @Query("pageSize") int pageSize);


    /**
     * Overloads getBrands() with a different path and reply type, and Java picks the method by
     * argument count. getBrands(1) hits the search category endpoint, while getBrands() hits the
     * brand list.
     */
    @GET("risk/product/search/category/get")
    Observable<BaseDataResult<ProductSearchCategory>> getBrands(@Query("companyId") int companyId);
}
