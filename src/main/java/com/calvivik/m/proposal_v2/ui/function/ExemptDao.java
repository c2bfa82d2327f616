/*
 * Recomputes exemption riders on a proposal. For each affected exemption cell, it sums premiums of
 * the products named in the rider's exemptProduct list. It then loads a calculator page in a new
 * WebView with the customer's data and asks the page for the full calculation. The public update
 * methods find cells through ExemptViewSearcher and queue one task per cell, and start runs a
 * task; tasks that finish or are dropped call recycleTask, and completeAllTask is called when
 * there is nothing to do. Two WebViewStack instances link the asynchronous steps: one holds web
 * view and callback by id and URL, the other holds cell and entity by id. On page load,
 * onJsLoadSuccess posts to the task's handler, which requests getCalculatorData(); the returned
 * options are copied into the entity, the cell is redrawn and an ExemptResetEvent is posted.
 */
package com.calvivik.m.proposal_v2.ui.function;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calvivik.m.data.entity.Customer;
import com.calvivik.m.proposal_v2.base.Constant;
import com.calvivik.m.proposal_v2.bean.ArgProductOption;
import com.calvivik.m.proposal_v2.bean.InsuranceCalculator;
import com.calvivik.m.proposal_v2.bean.InsuranceEntity;
import com.calvivik.m.proposal_v2.bean.event.ExemptResetEvent;
import com.calvivik.m.proposal_v2.exempt_rule.ExemptViewSearcher;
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

public class ExemptDao extends SingleWorkerForExemptRisk implements JsLoadSuccessListener {
    private ExemptViewSearcher mExemptSearcher;
    /**
     * Keyed by id and URL; holds each task's WebView and its callback until a JS result or a load
     * error arrives.
     */
    private WebViewStack mWebViewStack;
    /**
     * Holds the cell view and its entity under the web object id, so the later JS result can find
     * which cell to update.
     */
    private WebViewStack mViewStack;
    /**
     * Replaced on every updateExemptionView call, so load and error messages reach the handler of
     * the latest task.
     */
    private Handler mMoveDataHandler;

    public ExemptDao(Context context, InsuranceView insuranceView) {
        mContext = context;
        mWebViewStack = new WebViewStack();
        mViewStack = new WebViewStack();
        mExemptSearcher = new ExemptViewSearcher(insuranceView);
    }

    /**
     * @param task 豁免任务
     * @see ExemptDao#recycleTask() 每一条任务执行完毕，调用该方法
     */
    @Override
    public void start(ExemptTask task) {
        // A null task ends the run through completeAllTask without touching any view.
        if (task == null) {
            completeAllTask(true, true);
            return;
        }
        showProgress();
        updateExemptionView(task.cellView, task.applicant, task.insured);
    }

    /**
     * @param applicant 更新投保人
     * @param insured   更新第一被保人
     */
    public void updateExemptViewAfterApplicantChanged(Customer applicant, Customer insured) {
        List<InsuranceCellView> viewList = mExemptSearcher.getExemptViewsForApplicant();
        if (viewList == null || viewList.size() == 0) {
            // Here both flags are passed as false, while the other entry points pass true.
            completeAllTask(false, false);
            return;
        }
        for (InsuranceCellView cell : viewList) {
            createNewTask(applicant, insured, cell);
        }
    }

    /**
     * 更新豁免项/（主险或附加险）
     */
    public void updateExemptViewAfterModifyCommon(InsuranceEntity entity, Customer applicant, Customer insured) {
        if (entity == null) {
            completeAllTask(true, true);
            return;
        }
        List<InsuranceCellView> views = mExemptSearcher.getExemptViews(entity);
        if (views == null || views.size() == 0) {
            completeAllTask(true, true);
            return;
        }
        for (InsuranceCellView cell : views) {
            createNewTask(applicant, insured, cell);
        }
    }

    /**
     * 修改所有险种后，更新所有豁免项
     */
    public void updateExemptViewAfterModifyCommon(List<InsuranceEntity> entityList, Customer applicant, Customer insured) {
        if (entityList == null || entityList.size() == 0) {
            completeAllTask(true, true);
            return;
        }
        // The entity list only gates the run; a task is made for every exemption view the searcher
        // returns.
        List<InsuranceCellView> views = mExemptSearcher.getAllExemptViews();
        if (views == null || views.size() == 0) {
            completeAllTask(true, true);
            return;
        }
        for (InsuranceCellView cell : views) {
            createNewTask(applicant, insured, cell);
        }
    }

    /**
     * 添加险种后，更新最后一个险种视图
     */
    public void updateExemptViewAfterAddExempt(Customer applicant, Customer insured) {
        if (mExemptSearcher.checkContainerNull()) {
            completeAllTask(true,true);
            return;
        }
        // The last cell may be null, and updateExemptionView then recycles the task.
        InsuranceCellView cell = mExemptSearcher.getLastCellView();
        createNewTask(applicant, insured, cell);
    }

    /**
     * 更新豁免项保费
     */
    public void updateExemptionView(InsuranceCellView cellView, Customer applicant, Customer insured) {
        if (cellView == null) {
            recycleTask();
            return;
        }
        final InsuranceEntity data = cellView.getData();
        if (data == null) {
            recycleTask();
            return;
        }
        //更新豁免保额
        double coverage = getExemptCoverage(data);
        // The coverage is written into the entity before the argument is built, so
        // createProductOptionArg copies the new value into arg.coverage.
        String value = DataUtils.getIntValue(coverage);
        data.coverage.value = value;
        data.coverage.displayName = value;
        final ArgProductOption arg;
        // Type 1 prices against the applicant and type 2 against the insured. Any other type gives
        // a null arg and so the bare calculator URL.
        if (data.getExemptionType() == 1) {//投保人豁免
            arg = createProductOptionArg(data, applicant);
        } else if (data.getExemptionType() == 2) {//被保人豁免
            arg = createProductOptionArg(data, insured);
        } else {
            arg = null;
        }

        String url = createWebUrl(arg);
        final WebViewStack.WebViewObject webObject = createWebViewObject(url);
        if (webObject == null) {
            recycleTask();
            return;
        }
        LogUtils.logInfo("Url [" + webObject.id + "] = " + url);
        //视图绑定
        cellView.setTag(webObject.id);
        //存入既定的视图
        mViewStack.put(webObject.id, cellView, data);
        // A Handler made with no arguments uses the looper of the creating thread, so both
        // messages run on the thread that called this method. Message 1 comes from onJsLoadSuccess
        // and starts the JS query. Message -1 comes from a main-frame load error; it sets the
        // entity with the locally computed coverage back on the cell, drops both stack entries and
        // recycles the task.
        mMoveDataHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg != null && msg.what == 1) {
                    final WebViewCallback cb = (WebViewCallback) msg.obj;
                    calculatePremiumByJs(cb);
                } else if (msg != null && msg.what == -1) {
                    cellView.setData(data);
                    mWebViewStack.remove(webObject.callback.getId(), webObject.callback.getTag());
                    mViewStack.remove(webObject.id);
                    recycleTask();
                }
            }
        };
    }

    private void calculatePremiumByJs(final WebViewCallback cb) {
        if (cb == null) {
            recycleTask();
            return;
        }
        // Registers handleJsResult as the receiver of the page's getCalculatorData() result.
        cb.addJsInterface("getCalculatorData()", s -> handleJsResult(cb, s));
    }

    private void handleJsResult(WebViewCallback cb, String result) {
        LogUtils.logInfo("++++Js-return： " + result);
        // null, "" and the text "null" all mean no result: both entries are dropped and the cell
        // gets no setData call.
        if (result == null || "".equals(result) || "null".equals(result)) {
            mViewStack.remove(cb.getId());
            mWebViewStack.remove(cb.getId(), cb.getTag());
            recycleTask();
            return;
        }
        InsuranceCalculator calculator = parseCalculator(result);
        // parseJsResult removes the view entry itself after a redraw, so only the web view entry
        // is removed here.
        parseJsResult(cb.getId(), calculator);
        mWebViewStack.remove(cb.getId(), cb.getTag());
        recycleTask();
    }

    private void parseJsResult(int id, InsuranceCalculator calculator) {
        WebViewStack.ViewObject object = mViewStack.getViewObject(id);
        if (object == null || object.isNull()) return;
        InsuranceEntity data = object.data;
        // A null calculator, as from a failed parse, still redraws the cell with the coverage
        // computed in updateExemptionView and still posts the reset event.
        if (calculator != null) {
            data.coverage = calculator.optCoverage;
            data.premium = calculator.optPremium;
            data.coveragePeriod = calculator.optCoveragePeriod;
            data.paymentPeriod = calculator.optPaymentPeriod;
            data.addExtraData(calculator.mOptionList);
        }
        InsuranceCellView view = object.view;
        if (view == null) return;
        view.setData(data);
        mViewStack.remove(id);
        EventBus.getDefault().post(new ExemptResetEvent());
    }

    private InsuranceCalculator parseCalculator(String json) {
        if (TextUtils.isEmpty(json)) return null;
        InsuranceCalculator calculator = new InsuranceCalculator();
        try {
            // Expected form is {"options":[{"fieldName":..,"displayName":..,"value":..}]}. A
            // missing options key, or a missing key in any entry, throws JSONException and the
            // result is null rather than partial; an empty array also gives null.
            JSONObject object = new JSONObject(json);
            JSONArray options = object.getJSONArray("options");
            if (options == null || options.length() == 0) return null;
            for (int i = 0; i < options.length(); i++) {
                JSONObject jsonObject = options.getJSONObject(i);
                if (jsonObject == null) continue;
                String fieldName = jsonObject.getString("fieldName");
                String displayName = jsonObject.getString("displayName");
                String value = jsonObject.getString("value");
                calculator.init(fieldName, displayName, value);
            }
            return calculator;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    private WebViewStack.WebViewObject createWebViewObject(String url) {
        WebView webView = new WebView(mContext);
        // JavaScript must run for the calculator page and the native bridge to work.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only main-frame failures abort the task, and failed subresources are ignored.
                // The null check covers errors that arrive before updateExemptionView assigns the
                // handler.
                if (mMoveDataHandler != null && request != null && request.isForMainFrame()) {
                    mMoveDataHandler.sendEmptyMessage(-1);
                }
            }
        });
        ProposalNativeAPI nativeAPI = new ProposalNativeAPI(mContext, this);
        // The bridge is exposed to the page under Constant.JSCallInstance and is given this
        // object.
        WebViewCallback callback = new WebViewCallback().with(webView).addNativeInterface(nativeAPI, Constant.JSCallInstance);
        webView.loadUrl(url);
        WebViewStack.WebViewObject result = mWebViewStack.put(url, webView, callback);
        if (result != null && result.callback != null) {
            // The bridge gets the id and tag the stack assigned, so its load callback names the
            // pair that onJsLoadSuccess looks up.
            nativeAPI.setTag(result.callback.getId());
            nativeAPI.setUrl(result.callback.getTag());
        }
        return result;
    }

    private ArgProductOption createProductOptionArg(final InsuranceEntity data, final Customer customer) {
        if (data == null) return null;
        ArgProductOption arg = new ArgProductOption();
        arg.productId = data.productId + "";
        arg.productName = data.productName;
        // With no customer the page gets fixed defaults: age "30", sex "1", profession "1" and an
        // empty birthday.
        arg.age = customer == null ? "30" : customer.getAge() + "";
        arg.sex = customer == null ? "1" : customer.getSex() + "";
        arg.profession = customer == null ? "1" : customer.getCareerCategory() + "";
        arg.birthday = customer == null ? "" : DateUtils2.formatDate(customer.getBirthday());
        arg.coverage = data == null ? null : data.coverage;
        arg.premium = data == null ? null : data.premium;
        arg.coveragePeriod = data == null ? null : data.coveragePeriod;
        arg.paymentPeriod = data == null ? null : data.paymentPeriod;
        arg.extraOptions = data == null ? null : data.extraData;
        return arg;
    }

    private String createWebUrl(ArgProductOption arg) {
        if (arg == null) return Constant.PROPOSAL_CALCULATOR_WEB_URL;
        try {
            // Nothing is inserted between the constant and "proId=", so the constant supplies that
            // separator. Each value is encoded; for example productId 12 and age "30" yield
            // "proId=12&age=30&…". An encoding failure falls back to the bare URL.
            return Constant.PROPOSAL_CALCULATOR_WEB_URL
                    + "proId=" + DataUtils.encodeParamValue(arg.productId + "")
                    + "&age=" + DataUtils.encodeParamValue(arg.age)
                    + "&sex=" + DataUtils.encodeParamValue(arg.sex)
                    + "&profession=" + DataUtils.encodeParamValue(arg.profession)
                    + "&birthday=" + DataUtils.encodeParamValue(arg.birthday)
                    + "&isExempt=true"
                    + "&options=" + DataUtils.encodeParamValue(arg.createOptionsJson());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return Constant.PROPOSAL_CALCULATOR_WEB_URL;
        }
    }

    /**
     * 计算豁免保额
     */
    private double getExemptCoverage(InsuranceEntity select) {
        double coverage = 0;
        if (select == null) return coverage;
        List<String> exemptProduct = select.exemptProduct;
        if (exemptProduct == null || exemptProduct.size() == 0) return coverage;
        List<InsuranceEntity> allProductsData = mExemptSearcher.getAllProductsData();
        int size = 0;
        if (allProductsData != null) {
            size = allProductsData.size();
        }
        if (size == 0) return coverage;
        for (int i = 0; i < size; i++) {
            InsuranceEntity data = allProductsData.get(i);
            if (data == null) continue;
            // With "*", every main product counts, and other products still count when their
            // planCode is listed. For ["*","B1"], the sum covers all main products plus any B1
            // product; the else-if keeps a main product from counting twice.
            if (select.exemptProduct.contains("*") && data.isMain == 1) {
                coverage = addToTotalCoverage(select.exemptCategory, coverage, data);
            } else if (select.exemptProduct.contains(data.planCode)) {
                coverage = addToTotalCoverage(select.exemptCategory, coverage, data);
            }
        }
        return coverage;
    }


    private double addToTotalCoverage(String exemptCategory, double coverage, InsuranceEntity data) {
        // For premium "1000" and payment period "20", AYP adds 20000, MYP adds 19000 (one period
        // fewer, never below zero) and any other category adds 1000. The premium value must parse
        // as a number.
        if (!TextUtils.isEmpty(exemptCategory) && exemptCategory.equals("AYP")) {
            int paymentPeriod = getPeriod(data.paymentPeriod.value);
            coverage = coverage + paymentPeriod * Double.valueOf(data.premium.value);
        } else if (!TextUtils.isEmpty(exemptCategory) && exemptCategory.equals("MYP")) {
            int period = getPeriod(data.paymentPeriod.value) - 1;
            period = period < 0 ? 0 : period;
            coverage = coverage + period * Double.valueOf(data.premium.value);
        } else {
            coverage = coverage + Double.valueOf(data.premium.value) * 1;
        }
        return coverage;
    }

    private int getPeriod(String paymentPeriod) {
        // "-20" gives 20, "20.0" gives 20 by truncation and "20" gives 20. Text that is not
        // numeric throws NumberFormatException.
        if (paymentPeriod.contains("-")) {
            return Math.abs(Integer.parseInt(paymentPeriod));
        } else if (paymentPeriod.contains(".")) {
            return Math.abs((int) Double.parseDouble(paymentPeriod));
        } else {
            return Integer.parseInt(paymentPeriod);
        }
    }

    public void destroyView() {
        // Clears both stacks and then, through the superclass, the queued tasks.
        mWebViewStack.clearAll();
        if (mViewStack != null) {
            mViewStack.clearAll();
        }
        super.clearTasks();
    }

    @Override
    public void onJsLoadSuccess(int id, String url) {
        // If no entry matches, the task is recycled rather than left waiting. Otherwise the
        // message carries the callback so the handler can request the result.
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
}
