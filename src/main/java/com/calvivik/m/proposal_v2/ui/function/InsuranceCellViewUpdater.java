/*
 * Recomputes the premium figures of insurance cells one at a time by loading a hidden WebView
 * calculator page for each cell. Each queued task builds request parameters from the applicant or
 * insured and the cell's entity, and encodes them into the page URL. It registers the WebView in
 * one WebViewStack and the cell in another. When the page reports it has loaded, a Handler asks it
 * for its calculator data through a JavaScript interface; the returned JSON options are copied
 * into the cell's entity and the cell is refreshed. The queue then advances, and once it is empty
 * a NormalRiskCompleteEvent is posted carrying the current InsuranceView.
 */
package com.calvivik.m.proposal_v2.ui.function;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calvivik.m.data.entity.Customer;
import com.calvivik.m.proposal_v2.base.Constant;
import com.calvivik.m.proposal_v2.bean.ApplicantEntity;
import com.calvivik.m.proposal_v2.bean.ArgProductOption;
import com.calvivik.m.proposal_v2.bean.InsuranceCalculator;
import com.calvivik.m.proposal_v2.bean.InsuranceEntity;
import com.calvivik.m.proposal_v2.bean.InsuredEntity;
import com.calvivik.m.proposal_v2.bean.event.ExemptResetEvent;
import com.calvivik.m.proposal_v2.bean.event.NormalRiskCompleteEvent;
import com.calvivik.m.proposal_v2.bean.event.UpdaterFailEvent;
import com.calvivik.m.proposal_v2.helper.WebViewCallback;
import com.calvivik.m.proposal_v2.ui.ProposalNativeAPI;
import com.calvivik.m.proposal_v2.ui.view.InsuranceView;
import com.calvivik.m.proposal_v2.utils.DataUtils;
import app.util.DateUtils2;
import com.calvivik.m.proposal_v2.widget.view.InsuranceCellView;

import app.log.LogUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @描述: web计算
 **/
public class InsuranceCellViewUpdater extends SingleWorkerForNormalRisk implements JsLoadSuccessListener {
    /**
     * Rebuilt by updateExemptionView for every task, so messages from onJsLoadSuccess and the
     * WebView error callback reach the running task's handler. Message 1 carries a WebViewCallback
     * to run the calculation; message -1 reports a failed page load.
     */
    private Handler mMoveDataHandler;
    /**
     * Holds each task's WebView and callback, found by id and URL; an entry is removed once its
     * result has been handled.
     */
    private WebViewStack mWebViewStack;
    /**
     * Maps a WebView id to the cell and entity its result should update; parseJsResult reads and
     * then removes the entry.
     */
    private WebViewStack mViewStack;

    /**
     * Sent in NormalRiskCompleteEvent; assigned only by updateCellViewExceptExempt and set to null
     * by clearInsuranceViewRef, after which the event carries null.
     */
    private InsuranceView insuranceView;

    public InsuranceCellViewUpdater(Context context, InsuranceView insuranceView) {
        this.mContext = context;
        this.mWebViewStack = new WebViewStack();
        this.mViewStack = new WebViewStack();
    }

    /**
     * Called by the base queue for each task it starts. A null task means nothing is left, which
     * ends the run with success. Otherwise showProgress reuses the dialog the base already opened,
     * and the cell is prepared for calculation.
     */
    @Override
    public void start(ExemptTask task) {
        if (task != null) {
            showProgress();
            updateExemptionView(task.cellView, task.applicant, task.insured);
        } else { // 任务执行完毕
            completeAllTask(true, true);
        }
    }

    /**
     * The entry must match both id and URL. On a match its callback is handed to the handler as
     * message 1, so the calculation runs on the handler's thread. With no match no result can
     * arrive, so the task is dropped and the queue moves on.
     */
    @Override
    public void onJsLoadSuccess(int id, String url) {
        WebViewStack.WebViewObject webObject = mWebViewStack.get(id, url);
        if (webObject != null) {
            Message msg = new Message();
            msg.what = 1;
            msg.obj = webObject.callback;
            mMoveDataHandler.sendMessage(msg);
        } else {
            recycleTask();
        }
    }

    /**
     * 更新受保人投保信息
     *
     * @param insuranceCellViews 投保主险集合
     */
    public void updateCellViewExceptExempt(List<InsuranceCellView> insuranceCellViews, ApplicantEntity applicant, InsuredEntity insured, Customer applicant4js, Customer insured4js, InsuranceView insuranceView) {
        this.insuranceView = insuranceView;
        for (InsuranceCellView cellView : insuranceCellViews) {
            createNewTask(applicant, insured, applicant4js, insured4js, cellView);
        }
    }

    @Override
    public void completeAllTask(boolean isFinish, boolean isSucc) {
        super.completeAllTask(isFinish, isSucc);
        EventBus.getDefault().post(new NormalRiskCompleteEvent(isFinish, isSucc, insuranceView));
    }

    /**
     * 更新免责险视图
     *
     * @param cellView 免责险视图
     * @param applicant  投保人数据对象
     * @param insured  被保人数据对象
     */
    private void updateExemptionView(final InsuranceCellView cellView, final Customer applicant, final Customer insured) {
        if (cellView == null) {
            recycleTask();
            return;
        }
        final InsuranceEntity ie = cellView.getData();
        if (ie == null) {
            recycleTask();
            return;
        }
        InsuredEntity insuredEntity = DataUtils.toInsured(insured);
        String url = createWebUrl(createProductOptionArg(DataUtils.toApplicant(applicant), insuredEntity, cellView.getData()));
        WebViewStack.WebViewObject webObject = createWebViewObject(url);
        if (webObject == null) {
            recycleTask();
            return;
        }
        LogUtils.logInfo("Url [" + webObject.id + "] = " + url);
        // The cell and its entity are keyed by webObject.id, but parseJsResult looks them up by
        // callback.getId(). Those two ids must agree for a result to reach the cell.
        cellView.setTag(webObject.id);
        mViewStack.put(webObject.id, cellView, ie);

        // 创建Handler以便进行Web交互
        mMoveDataHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg == null) {
                    return;
                }

                switch (msg.what) {
                    // A failed main-frame load only posts UpdaterFailEvent; the task stays running
                    // and the queue does not advance from here.
                    case -1: {
                        EventBus.getDefault().post(new UpdaterFailEvent());
                        break;
                    }
                    case 1: {
                        final WebViewCallback callback = (WebViewCallback) msg.obj;
                        calculatePremiumByJs(callback);
                        break;
                    }
                }
            }
        };
    }

    /**
     * 通过JS插件计算保费
     *
     * @param callback
     */
    private void calculatePremiumByJs(final WebViewCallback callback) {
        if (callback == null) {
            recycleTask();
            return;
        }
        callback.addJsInterface("getCalculatorData()", result -> handleCalculatorResult(callback, result));
    }

    /**
     * Chooses whose data feeds the calculator. For riskType 3, or riskType 2 with exemption type
     * 1, the applicant is used and profession is fixed at "1"; otherwise the insured is used. A
     * missing person falls back to age "30", sex "1", profession "1" and an empty birthday.
     * Example: riskType 2 with exemption type 1 and an applicant aged 40 gives age "40",
     * profession "1" and isExemptRisk true. riskType 2 with another exemption type uses the
     * insured but still sets isExemptRisk.
     */
    private ArgProductOption createProductOptionArg(ApplicantEntity applicant, InsuredEntity insured, InsuranceEntity insuranceEntity) {
        if (insuranceEntity == null) {
            return null;
        }
        ArgProductOption arg = new ArgProductOption();
        arg.productId = insuranceEntity.productId + "";
        arg.productName = insuranceEntity.productName;

        // 满足以下险种条件时按投保人信息计算，否则按被保人信息计算
        if (insuranceEntity.riskType == 3 || (insuranceEntity.riskType == 2 && insuranceEntity.getExemptionType() == 1)) {
            arg.age = (applicant == null ) ? "30" : "" + applicant.age;
            arg.sex = (applicant == null ) ? "1" : "" + applicant.sex;
            arg.profession = "1";
            arg.birthday = (applicant == null) ? "" : applicant.birthday;
        } else {
            arg.age = (insured == null) ? "30" :  ""+insured.age;
            arg.sex = (insured == null) ? "1" :  ""+insured.sex;
            arg.profession = (insured == null) ? "1" :  ""+insured.profession;
            arg.birthday = (insured == null) ? "" :  insured.birthday;
        }

        // riskType 为 2 时标记为豁免险
        if(insuranceEntity.riskType == 2){
            arg.isExemptRisk = true;
        }

        arg.coverage = insuranceEntity == null ? null : insuranceEntity.coverage;
        arg.premium = insuranceEntity == null ? null : insuranceEntity.premium;
        arg.coveragePeriod = insuranceEntity == null ? null : insuranceEntity.coveragePeriod;
        arg.paymentPeriod = insuranceEntity == null ? null : insuranceEntity.paymentPeriod;
        arg.extraOptions = insuranceEntity == null ? null : insuranceEntity.extraData;
        return arg;
    }

    /**
     * Parameters are appended straight after the base URL with no separator, so the base must
     * already end where a query parameter can start. Each value passes through
     * DataUtils.encodeParamValue. isExempt=true is added only for exempt risks, and options comes
     * last with no trailing &. A null arg or an encoding failure returns the bare base URL.
     */
    private String createWebUrl(ArgProductOption arg) {
        if (arg == null) {
            return Constant.PROPOSAL_CALCULATOR_WEB_URL;
        }

        try {
            StringBuffer url = new StringBuffer(Constant.PROPOSAL_CALCULATOR_WEB_URL);
            url.append("proId=").append(DataUtils.encodeParamValue("" + arg.productId)).append("&");
            url.append("age=").append(DataUtils.encodeParamValue(arg.age)).append("&");
            url.append("sex=").append(DataUtils.encodeParamValue(arg.sex)).append("&");
            url.append("profession=").append(DataUtils.encodeParamValue(arg.profession)).append("&");
            url.append("birthday=").append(DataUtils.encodeParamValue(arg.birthday)).append("&");
            if (arg.isExemptRisk){
                url.append("isExempt=true").append("&");
            }
            url.append("options=").append(DataUtils.encodeParamValue(arg.createOptionsJson()));

            return url.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return Constant.PROPOSAL_CALCULATOR_WEB_URL;
    }

    /**
     * Creates a JavaScript-enabled WebView on mContext and attaches a ProposalNativeAPI that is
     * given this updater. It starts the load and stores the view with its callback. The API is
     * tagged with the stored callback's id and URL key, the same pair onJsLoadSuccess uses to find
     * the entry. A null result from mWebViewStack.put makes the caller skip the task.
     */
    private WebViewStack.WebViewObject createWebViewObject(String url) {
        WebView webView = new WebView(mContext);
        WebSettings webSet = webView.getSettings();
        webSet.setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only a failed main page counts; failed subresources do not end the update.
                if (null != mMoveDataHandler && request != null && request.isForMainFrame()) {
                    mMoveDataHandler.sendEmptyMessage(-1);
                }
            }
        });
        ProposalNativeAPI api = new ProposalNativeAPI(mContext, this);
        WebViewCallback callback = new WebViewCallback().with(webView).addNativeInterface(api, Constant.JSCallInstance);

        // 启动WEB加载
        webView.loadUrl(url);

        // 添加到web对象的对象堆栈
        WebViewStack.WebViewObject webObject = mWebViewStack.put(url, webView, callback);
        if (webObject != null && webObject.callback != null) {
            api.setTag(webObject.callback.getId());
            api.setUrl(webObject.callback.getTag());
        }

        return webObject;
    }

    /**
     * 处理Web计算结果
     *
     * @param callback
     * @param result
     */
    private void handleCalculatorResult(WebViewCallback callback, String result) {
        if (result == null || "".equals(result) || "null".equals(result)) {
            mViewStack.remove(callback.getId());
            mWebViewStack.remove(callback.getId(), callback.getTag());
            recycleTask();
            return;
        }

        InsuranceCalculator insuranceCalculator = parseCalculator(result);
        parseJsResult(callback.getId(), insuranceCalculator);
        mWebViewStack.remove(callback.getId(), callback.getTag());
        recycleTask();
    }

    /**
     * 解析计算器的返回结果
     *
     * @param result
     */
    private InsuranceCalculator parseCalculator(String result) {
        if (TextUtils.isEmpty(result)) {
            return null;
        }

        InsuranceCalculator insuranceCalculator = new InsuranceCalculator();

        try {
            JSONObject json = new JSONObject(result);
            JSONArray array = json.getJSONArray("options");

            if (array == null || array.length() == 0) {
                return null;
            }

            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                if (obj != null) {
                    insuranceCalculator.init(obj.getString("fieldName"), obj.getString("displayName"), obj.getString("value"));
                }
            }

            return insuranceCalculator;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 解析Js计算产生的数据
     *
     * @param webViewId
     */
    private void parseJsResult(int webViewId, InsuranceCalculator insuranceCalculator) {
        WebViewStack.ViewObject viewObject = mViewStack.getViewObject(webViewId);
        if (viewObject == null || viewObject.isNull()) {
            return;
        }

        InsuranceEntity ie = viewObject.data;
        if (insuranceCalculator != null) {
            ie.coverage = insuranceCalculator.optCoverage;
            ie.premium = insuranceCalculator.optPremium;
            ie.coveragePeriod = insuranceCalculator.optCoveragePeriod;
            ie.paymentPeriod = insuranceCalculator.optPaymentPeriod;
            ie.addExtraData(insuranceCalculator.mOptionList);
        }

        InsuranceCellView cellView = viewObject.view;
        if (cellView == null) {
            return;
        }
        cellView.setData(ie);

        // 移除已经完成的vo对象
        mViewStack.remove(webViewId);
        EventBus.getDefault().post(new ExemptResetEvent());
    }

    /**
     * 清除对insuranceView的引用
     */
    public void clearInsuranceViewRef() {
        this.insuranceView = null;
    }

    /**
     * Stops every pending page load, empties the WebView list and drops the queue; any exception
     * is swallowed. The view stack is left as it is, and no completion event is posted.
     */
    public void stopWebViewLoading() {
        try {
            dismissProgress();
            if (mWebViewStack != null) {
                List<WebViewStack.WebViewObject> webViewObjectStack = mWebViewStack.getWebViewObjectStack();
                if (webViewObjectStack != null) {
                    for (WebViewStack.WebViewObject webObject : webViewObjectStack) {
                        if (webObject.webview != null) {
                            webObject.webview.stopLoading();
                        }
                    }
                }
                webViewObjectStack.clear();
            }
            clearTasks();
        } catch (Exception ignore) {

        }
    }

    /**
     * Releases both stacks and the queue without posting a completion event; clearTasks also
     * dismisses the progress dialog.
     */
    public void destroyView() {
        mWebViewStack.clearAll();
        if (mViewStack != null) {
            mViewStack.clearAll();
        }
        clearTasks();
    }

    private ArgProductOption createProductOptionArg(InsuranceEntity insuranceEntity, Customer customer) {
        if (insuranceEntity == null) {
            return null;
        }
        ArgProductOption arg = new ArgProductOption();
        arg.productId = "" + insuranceEntity.productId;
        arg.productName = insuranceEntity.productName;
        arg.age = customer == null ? "30" : "" + customer.getAge();
        arg.sex = customer == null ? "1" : "" + customer.getSex();
        arg.profession = customer == null ? "1" : "" + customer.getCareerCategory();
        arg.birthday = customer == null ? "" : DateUtils2.formatDate(customer.getBirthday());
        arg.coverage = insuranceEntity == null ? null : insuranceEntity.coverage;
        arg.premium = insuranceEntity == null ? null : insuranceEntity.premium;
        arg.coveragePeriod = insuranceEntity == null ? null : insuranceEntity.coveragePeriod;
        arg.paymentPeriod = insuranceEntity == null ? null : insuranceEntity.paymentPeriod;
        arg.extraOptions = insuranceEntity == null ? null : insuranceEntity.extraData;
        return arg;
    }
}
