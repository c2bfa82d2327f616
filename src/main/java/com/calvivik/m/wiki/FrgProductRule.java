/*
 * Shows a product's rule tab: a key/value table of product attributes and, when a network is
 * available, a remote policy HTML page whose container stays hidden unless the page has content.
 * onCreateViewLazy binds the views and calls initData, which reads the ProductBridgeObj from the
 * arguments, builds the table rows on an io thread and fills the table on the main thread, then
 * configures the WebView and loads the page. Each time a page finishes, RuleWebViewClient injects
 * a script that sends the body HTML back through JsBridge, which shows or hides ruleArea on the UI
 * thread.
 */
package com.calvivik.m.wiki;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.calvivik.m.data.entity.ProductBridgeObj;
import com.calvivik.m.data.entity.ProductInfo;
import com.calvivik.m.data.middle.InsuranceObj;
import com.calvivik.m.data.middle.PolicyNodeMeta;
import com.calvivik.m.data.middle.datatype.EController;
import com.calvivik.m.fragment.LazyFragment;
import com.sunglink.jdzyj.R;

import app.util.ValidateUtils;
import app.wiki.period.PeriodUnit;
import app.wiki.period.PeriodValue;
import app.log.NetworkUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import app.ApiClient;

/**
 * 产品条款信息
 *
 */

public class FrgProductRule extends LazyFragment {
    /**
     * Rebuilt from scratch by fillRuleTable each time the rows arrive.
     */
    public TableLayout ruleTable;
    public WebView ruleWebView;
    public View rootView;
    public Context context;

    public InsuranceObj insuranceObj;
    public ProductInfo productInfo;

    public ProductBridgeObj bridgeObj ;

    /**
     * The bridge object is stored under "data", the key initData reads.
     */
    public static FrgProductRule newInstance(ProductBridgeObj bridgeObj) {

        FrgProductRule fragment = new FrgProductRule();

        Bundle args = new Bundle();
        args.putSerializable("data", bridgeObj);
        fragment.setArguments(args);

        return fragment;
    }


    @Override
    public void onCreateViewLazy(Bundle savedInstanceState) {
        // The context comes from the inflater and is used both for resources in buildRuleRows and
        // for inflating the rows.
        rootView = inflater.inflate(R.layout.wiki_frg_product_rule, null);
        context = inflater.getContext();
        // bindViews must run before initData, because loadPolicyDoc uses ruleWebView and ruleArea.
        bindViews(rootView);
        initData();
        initListener();

        setContentView(rootView);
        onDataSyncPost();
    }

    public final void bindViews(View view) {
        ruleTable = view.findViewById(R.id.container);
        ruleArea = view.findViewById(R.id.area_rule);
        ruleWebView = view.findViewById(R.id.web_rule);
        // Hidden until JsBridge reports that the policy page has content.
        ruleArea.setVisibility(View.GONE);
    }

    public View ruleArea;

    public final void initData() {
        // Requires the "data" argument set by newInstance; there is no null check or try block
        // here.
        this.bridgeObj = (ProductBridgeObj) getArguments().getSerializable("data");
        insuranceObj = bridgeObj.getInsuranceObj();
        productInfo = bridgeObj.getmProduct();


        loadRules();
        // The WebView is configured before the page loads, so JavaScript is already on when
        // onPageFinished injects its script.
        configureWebView();
        loadPolicyDoc();
    }

    public final void initListener() {

    }

    public final void loadRules() {

        // The placeholder string only starts the chain; buildRuleRows reads resources and
        // productInfo on the io thread, the table is filled on the main thread, and errors are
        // just printed.
        Observable.just("").map(s -> buildRuleRows(s))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(ruleRows -> fillRuleTable(ruleRows), throwable -> throwable.printStackTrace());
    }

    /**
     * The last row gets the bottom-corner drawables and every other row the plain stroked ones;
     * with the 10 rows from buildRuleRows, index 9 is the last.
     */
    private void fillRuleTable(List<RuleRow> rows) {
        ruleTable.removeAllViews();
        for (int i = 0; i < rows.size(); i++) {
            // With a null root the attach flag has no effect and the inflated TableRow itself is
            // returned.
            TableRow tableRow = (TableRow) LayoutInflater.from(context).inflate(R.layout.wiki_frg_product_rule_row, null, true);
            TextView tv_key = tableRow.findViewById(R.id.txt_key);
            TextView tv_value = tableRow.findViewById(R.id.txt_value);
            tv_key.setText(rows.get(i).key);
            tv_value.setText(rows.get(i).value);
            if (i == rows.size() - 1) {
                tv_key.setBackgroundResource(R.drawable.shape_white_stroke_cornor_lb);
                tv_value.setBackgroundResource(R.drawable.shape_with_stroke_cornor_rb);
            } else {
                tv_key.setBackgroundResource(R.drawable.shape_white_with_stroke);
                tv_value.setBackgroundResource(R.drawable.shape_white_with_stroke);
            }
            (ruleTable).addView(tableRow, i);
        }
    }

    /**
     * Reads label indexes up to 10, so the wiki_rule_key array needs at least 11 entries. The age
     * range joins the parsed MinAge and MaxAge, each as amount plus unit suffix; for example 28
     * days and 60 years give "28天-60岁".
     */
    private List<RuleRow> buildRuleRows(String s) {
        String[] keys = context.getResources().getStringArray(R.array.wiki_rule_key);
        List<RuleRow> rows = new ArrayList<>();
        if (keys != null) {
            rows.add(new RuleRow(keys[0], productInfo.Name));
            rows.add(new RuleRow(keys[1], productInfo.CategoryName));
            int dividendType = productInfo.Fenhongxingzhi;
            // A value of 1 picks the first label and any other value picks the second.
            String dividendTypeName = dividendType == 1 ? "分红型" : "非分红型";
            rows.add(new RuleRow(keys[3], dividendTypeName));
            rows.add(new RuleRow(keys[4], productInfo.getContractPropertyStr(productInfo.ContractProperty)));
            rows.add(new RuleRow(keys[5], productInfo.getCompositionPropertyStr(productInfo.CompositionProperty)));
            rows.add(new RuleRow(keys[6], getControllerDisplay("CoveragePeriod")));
            rows.add(new RuleRow(keys[7], getControllerDisplay("PaymentPeriod")));
            rows.add(new RuleRow(keys[8], productInfo.getAccSexStr2(productInfo.AccSex)));
            rows.add(new RuleRow(keys[9], productInfo.getCareerCategoryCn(productInfo.AccOccupation) + "类以内可"));
            PeriodValue minVal = PeriodValue.parse(productInfo.MinAge);
            String minAgeDes= "" + minVal.getAmount() + getUnitSuffix(minVal);
            PeriodValue maxVal = PeriodValue.parse(productInfo.MaxAge);
            String maxAgeDes= "" + maxVal.getAmount() + getUnitSuffix(maxVal);
            rows.add(new RuleRow(keys[10], minAgeDes+"-"+maxAgeDes));
        }
        return rows;
    }

    /**
     * Maps the day, month and year units to their suffixes; any other unit gives an empty suffix.
     */
    public final String getUnitSuffix(PeriodValue value) {
        PeriodUnit unit = value.getUnit();
        String suffix = "";
        switch (unit){
            case day:
                suffix="天";
                break;
            case month:
                suffix="月";
                break;
            case year:
                suffix="岁";
                break;
        }
        return suffix;
    }

    /**
     * Scans the controller nodes for a case-insensitive match on the field name, with the last
     * match winning and no match giving "". Arrays.toString renders {"10年","20年"} as "[10年, 20年]",
     * and stripping the brackets leaves "10年, 20年".
     */
    public final String getControllerDisplay(String fieldName) {

        List<PolicyNodeMeta> controllerNodes = insuranceObj.getControllerNode();
        String display = "";
        for (int i = 0; i < controllerNodes.size(); i++) {
            PolicyNodeMeta meta = controllerNodes.get(i);
            if (meta.getFieldName().equalsIgnoreCase(fieldName)) {
                EController controller = (EController) meta.getEBTValue();
                display = Arrays.toString(controller.getItemDisPlay());
                if (display != null && display.length() > 2) {
                    display = display.substring(1, display.length() - 1);
                }
            }
        }
        return display;
    }


    /**
     * Loads the page only when productInfo is set and a network is available, and hides ruleArea
     * otherwise. The page URL is built from the product Id and passed through ApiClient.url, and
     * the bridge is registered as "local_obj", the name the injected script calls.
     */
    @SuppressLint("JavascriptInterface")
    public final void loadPolicyDoc() {
        if(productInfo != null && NetworkUtils.isNetworkAvailable(context)){
            String policyUrl = "http://resources.example/Doc/" + productInfo.Id + "/policy.html";
            ruleWebView.addJavascriptInterface(new JsBridge(), "local_obj");
            ruleWebView.setWebViewClient(new RuleWebViewClient());
            ruleWebView.loadUrl(ApiClient.url(policyUrl));
        }else{
            ruleArea.setVisibility(View.GONE);
        }
    }

    /**
     * JavaScript must stay enabled for the body-reporting script that onPageFinished injects.
     */
    public final void configureWebView() {


        WebSettings settings = ruleWebView.getSettings();
        settings.setSupportZoom(false);//设置是否支持变焦
        settings.setBuiltInZoomControls(false);//设置是否使用其内置的变焦机制
        settings.setDefaultTextEncodingName("UTF-8");// 设置文字编码
        settings.setDisplayZoomControls(false);//设置是否使用屏幕缩放控件
        settings.setJavaScriptEnabled(true);//设置是否支持JS脚本。
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //LayoutAlgorithm:支持内容重新布局的一种算法.
        // NARROW_COLUMNS:可能的话使所有列的宽度不超过屏幕宽度
        // NORMAL:正常显示不做任何渲染
        // SINGLE_COLUMN:把所有内容放到WebView组件等宽的一列中
        settings.setLoadWithOverviewMode(true);//网页加载模式
        settings.setUseWideViewPort(false);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);//设置缓存模式
        //LOAD_DEFAULT :根据cache-control决定是否从网络上取数据
        //     LOAD_CACHE_ELSE_NETWORK     只要本地有，无论是否过期或者no-cache，都使用缓存中数据
        //     LOAD_NO_CACHE               不使用缓存，只从网络获取数据.
        //    LOAD_CACHE_ONLY             不使用网络，只读取本地缓存数据
        settings.setDomStorageEnabled(true);// 设置适应Html5
        // WebView开启 localStorage
    }

    /**
     * One label/value pair shown as a table row.
     */
    public class RuleRow {
        public String key;
        public String value;

        public RuleRow(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    //自定义WebViewClient
    public final class RuleWebViewClient extends WebViewClient {
        /**
         * Loads every followed link inside the same WebView and returns true so no outside app
         * takes it.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        /**
         * Runs a javascript URL that passes the page body's innerHTML to JsBridge.showSource,
         * which decides whether ruleArea is shown.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            // 页面加载完成
            view.loadUrl("javascript:window.local_obj.showSource(''+document.getElementsByTagName('body')[0].innerHTML+'');");
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Replaces the failed page with an empty document.
            view.loadData("", "text/html", "UTF-8");
        }
    }


    //声明对象接口
    public final class JsBridge {
        /**
         * JavaScript interface methods run off the UI thread, so each visibility change is posted
         * to the view. An empty body, or one containing "<Code>NoSuchKey</Code>", hides ruleArea;
         * any other content shows it.
         */
        @JavascriptInterface
        public void showSource(final String result) {
            if(ValidateUtils.isEmpty(result)){
                getRuleArea(FrgProductRule.this).post(new Runnable() {
                    @Override
                    public void run() {
                        getRuleArea(FrgProductRule.this).setVisibility(View.GONE);
                    }
                });
            }else{
                if (result.contains("<Code>NoSuchKey</Code>")) {
                    getRuleArea(FrgProductRule.this).post(new Runnable() {
                        @Override
                        public void run() {
                            getRuleArea(FrgProductRule.this).setVisibility(View.GONE);
                        }
                    });
                } else {
                    getRuleArea(FrgProductRule.this).post(new Runnable() {
                        @Override
                        public void run() {
                            getRuleArea(FrgProductRule.this).setVisibility(View.VISIBLE);
                        }
                    });
                }
            }

        }
    }

    /**
     * Static accessor that JsBridge uses to reach ruleArea.
     */
    public static View getRuleArea(FrgProductRule frgProductRule) {
        return frgProductRule.ruleArea;
    }
}
