/*
 * Process-wide entry point for the policy web API, built on the Retrofit service from ApiClient.
 * Each public method builds a JSON body with PolicyRequestBuilder when one is needed, enqueues the
 * call asynchronously, and wraps the caller's PolicyCallback in a PolicyResponseCallback tagged
 * with a request type. When the reply arrives, that wrapper checks for a missing response, then an
 * error body, then uses PolicyResponseParser to judge success and pick the parser that matches the
 * type. Toasts appear only while active is true and context is set. active starts false, so
 * callers must switch it on to get them.
 */
package app.api;

import android.content.Context;

import com.calvivik.m.AppContext;
import com.calvivik.m.customer.entity.Attachment;
import com.calvivik.m.customer.entity.PolicyBean;
import com.calvivik.m.customer.net.json.ErrorJson;
import com.calvivik.m.customer.net.json.PolicyAllJson;
import com.calvivik.m.data.rxModel.api.EBTAPI;
import com.google.gson.JsonObject;
import com.sunglink.jdzyj.R;

import app.ApiClient;

import app.log.LogUtils;
import app.log.NetworkUtils;
import app.log.ToastUtils;

import okhttp3.RequestBody;
import okhttp3.OkHttpClient;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Response;

/***
 * 网络请求总代理
 */ public class PolicyRepository {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built object to
     * other threads.
     */
    public static volatile PolicyRepository instance;
    public Context context;
    public EBTAPI api;
    /**
     * This flag controls toasts only. Callbacks fire whether it is true or false.
     */
    public boolean active = false;

    public PolicyRepository(Context context) {
        this.context = context;
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        final long duration = 5;
        clientBuilder.connectTimeout(duration, TimeUnit.SECONDS);
        // Every request goes through this service object, which is taken once when the repository
        // is built.
        api = ApiClient.getApi();
    }

    /**
     * Only the first caller's context is stored. Later calls get the same instance and their
     * context is ignored.
     */
    public static PolicyRepository getInstance(Context context) {
        if (instance == null) {
            synchronized (PolicyRepository.class) {
                if (instance == null) {
                    instance = new PolicyRepository(context);
                }
            }
        }
        return instance;
    }

    /**
     * 创建保单
     **/
    public void createPolicy(PolicyBean policy, final PolicyCallback callback) {
        // A null policy makes the builder return a null body, and that body is still enqueued.
        RequestBody body = PolicyRequestBuilder.buildCreatePolicyBody(policy);
        api.createPolicy(body).enqueue(new PolicyResponseCallback(PolicyResponseCallback.CREATE_POLICY, callback));
    }

    /**
     * 创建保单附件
     **/
    public void createPolicyAttachment(String policyId, List<Attachment> attachments, final PolicyCallback callback) {
        RequestBody body = PolicyRequestBuilder.buildAttachmentBody(attachments);
        // The POLICY_ATTACHMENT type means a success is parsed into policyAttach, holding the
        // policy id and the attachment list sent back.
        api.createPolicyAttachment(policyId, body).enqueue(new PolicyResponseCallback(PolicyResponseCallback.POLICY_ATTACHMENT, callback));
    }

    /**
     * 删除保单
     ***/
    public void deletePolicy(String policyUUid, final PolicyCallback callback) {
        // This reuses CREATE_POLICY, so a successful delete is reported as a PolicyAllJson holding
        // only policyId taken from data.
        api.deletePolicy(policyUUid).enqueue(new PolicyResponseCallback(PolicyResponseCallback.CREATE_POLICY, callback));
    }

    /**
     * 删除保单附件
     **/
    public void deletePolicyAttachment(String policyId, List<Attachment> attachments, final PolicyCallback callback) {
        RequestBody body = PolicyRequestBuilder.buildDeleteAttachmentBody(attachments);
        // Only the ids of the attachments are sent (see buildDeleteAttachmentBody). The reply is
        // parsed like an attachment create.
        api.deletePolicyAttachment(policyId, body).enqueue(new PolicyResponseCallback(PolicyResponseCallback.POLICY_ATTACHMENT, callback));
    }

    public void getCustomerPolicies(String customerUuid, final PolicyCallback callback) {
        // A success fills policyList. A reply missing its data array gives a null list.
        api.getAllCustomerPolicys(customerUuid).enqueue(new PolicyResponseCallback(PolicyResponseCallback.LIST_POLICIES, callback));
    }

    public void getCompanyList(int index, int limit, final PolicyCallback callback) {
        // index and limit go to the API unchanged as paging values. A success fills companyList.
        api.getCompanyList(index, limit).enqueue(new PolicyResponseCallback(PolicyResponseCallback.LIST_COMPANIES, callback));
    }

    public void updatePolicy(PolicyBean policy, PolicyCallback callback) {
        RequestBody body = PolicyRequestBuilder.buildUpdatePolicyBody(policy);
        // Also tagged CREATE_POLICY, so a success yields data.policyId.
        api.updatePolicy(body).enqueue(new PolicyResponseCallback(PolicyResponseCallback.CREATE_POLICY, callback));
    }

    /**
     * For each request at most one of these methods is called, and only if the callback is not
     * null.
     */
    public interface PolicyCallback {
        public void onSuccess(PolicyAllJson policies);
        public void onException(Throwable throwable);
        public void onErrorResponse(ErrorJson errorJson);
    }

    /**
     * An inner class, not static, so it reads the outer repository's context and active flag when
     * the reply arrives.
     */
    public class PolicyResponseCallback implements retrofit2.Callback<JsonObject> {

        /**
         * These values select which PolicyAllJson field is filled. A type with no matching case
         * produces no success callback.
         */
        final static int LIST_POLICIES = 0;
        final static int CREATE_POLICY = 1;
        final static int LIST_COMPANIES = 3;
        final static int POLICY_ATTACHMENT = 2;
        final static int PUSH_TOKEN = 4;

        public int requestType = 0;
        public PolicyCallback callback;

        public PolicyResponseCallback(int requestType, PolicyCallback callback) {
            this.requestType = requestType;
            this.callback = callback;
        }

        @Override
        public void onResponse(retrofit2.Call<JsonObject> call, final Response<JsonObject> response) {
            // A missing response is reported as code "-1" with a fixed message, and no body is
            // read.
            if (response == null) {
                ErrorJson errorJson = new ErrorJson();
                errorJson.code = "-1";
                errorJson.message = "访问服务器失败";
                if(context!=null&&active)
                    ToastUtils.show(context, "访问服务器失败");
                if (callback != null) {
                    callback.onErrorResponse(errorJson);
                }
                return;
            }

            // A non-null response.errorBody() is treated as an error body. Its text becomes the message with
            // code "-1", and response.body() is not parsed. If reading it throws IOException, handling
            // falls through to response.body().
            if (response.errorBody() != null) {
                try {
                    String errorStr = response.errorBody().string();
                    LogUtils.logInfo("->" + "Request for CustomerPolicy returned error: " + errorStr);
                    ErrorJson errorJson = new ErrorJson();
                    errorJson.code = "-1";
                    errorJson.message = errorStr;
                    if(context!=null&&active)
                        ToastUtils.show(context, "访问服务器失败"+"，"+errorStr);
                    if (callback != null) {
                        callback.onErrorResponse(errorJson);
                    }
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // String.valueOf turns a null body into the text "null". isSuccess cannot parse that
            // as an object, so handling goes to the error branch.
            String content = String.valueOf(response.body());
            LogUtils.logInfo("->" + "Request for CustomerPolicy returned: " + content);
            // A body counts as a success when it is a JSON object with no "error" key. For
            // example, {"data":{"policyId":"p1"}} tagged CREATE_POLICY delivers policyId "p1".
            if (PolicyResponseParser.isSuccess(content)) {
                if (callback != null) {
                    PolicyAllJson policyAllJson = new PolicyAllJson();
                    switch (requestType) {
                        case LIST_POLICIES:
                            policyAllJson.policyList = PolicyResponseParser.parsePolicyList(content);
                            callback.onSuccess(policyAllJson);
                            break;
                        case CREATE_POLICY:
                            policyAllJson.policyId = PolicyResponseParser.parsePolicyId(content);
                            callback.onSuccess(policyAllJson);
                            break;
                        case LIST_COMPANIES:
                            policyAllJson.companyList = PolicyResponseParser.parseCompanyList(content);
                            callback.onSuccess(policyAllJson);
                            break;
                        case POLICY_ATTACHMENT:
                            policyAllJson.policyAttach = PolicyResponseParser.parsePolicyAttach(content);
                            callback.onSuccess(policyAllJson);
                            break;
                        case PUSH_TOKEN:
                            policyAllJson.pushTokenResult = PolicyResponseParser.parsePushToken(content);
                            callback.onSuccess(policyAllJson);
                            break;
                    }
                }
            } else {
                // For a null body this is the text "null". parseError cannot read it, so the
                // callback receives a null ErrorJson.
                String errorContent = String.valueOf(response.body());
                if (errorContent == null) {
                    if (callback != null) {
                        callback.onErrorResponse(null);
                    }
                } else {
                    // The code, message and type come from the body's "error" object.
                    ErrorJson errorJson = PolicyResponseParser.parseError(errorContent);
                    if (callback != null) {
                        callback.onErrorResponse(errorJson);
                    }
                }
            }
        }

        @Override
        public void onFailure(retrofit2.Call<JsonObject> call, Throwable throwable) {
            throwable.printStackTrace();
            // Failures show a toast with the throwable's message while active.
            if (active&&context!=null) {
                if(throwable!=null)
                    ToastUtils.show(context,"访问服务器失败"+"，"+throwable.getMessage());
                else
                    ToastUtils.show(context,"访问服务器失败");
            }
            if (NetworkUtils.isAnyNetworkConnected(AppContext.getInstance())) {//有网络，但是没有正常返回
                // With a network connected, the failure is reported as code "-102" through
                // onErrorResponse and not as an exception.
                ErrorJson errorJson = new ErrorJson();
                errorJson.code = "-102";
                errorJson.message = AppContext.getInstance().getString(R.string.network_fail);
                if(context!=null&&active)
                    ToastUtils.show(context, "访问服务器失败");
                if (callback != null) {
                    callback.onErrorResponse(errorJson);
                    return;
                }
            }
            // onException is reached only when no network is connected.
            if(callback != null){
                callback.onException(throwable);
            }
        }
    }
}
