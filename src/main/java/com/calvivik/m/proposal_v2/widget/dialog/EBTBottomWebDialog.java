/*
 * Shows a bottom dialog whose body is a WebView loading the calculator page at
 * Constant.PROPOSAL_CALCULATOR_WEB_URL, with the product's details appended as query parameters.
 * When the user confirms, the page's option data is parsed and passed to an OnProductSetListener.
 * init reads the argument bundle first because createWebUrl builds the URL from it, then builds
 * the WebView, sets the title and adds the buttons. A WebViewClient hides the loading indicator
 * when the page finishes, and on main-frame failures it shows a no-network or server-error panel
 * whose retry button reloads. Keyboard tracking through onGlobalLayout is attached only when
 * START_DIALOG_RESET_WHEN_SOFT_CHANGE is true.
 */
package com.calvivik.m.proposal_v2.widget.dialog;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Rect;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.calvivik.m.commons.widgets.EBTProgress;
import com.calvivik.m.proposal_v2.base.Constant;
import com.calvivik.m.proposal_v2.bean.ArgProductOption;
import com.calvivik.m.proposal_v2.bean.InsuranceCalculator;
import com.calvivik.m.proposal_v2.helper.WebViewCallback;
import com.calvivik.m.proposal_v2.helper.WebViewSetter;
import com.calvivik.m.proposal_v2.ui.ProposalNativeAPI;
import com.calvivik.m.proposal_v2.utils.DataUtils;
import com.calvivik.m.proposal_v2.utils.ViewUtils;
import com.calvivik.m.proposal_v2.widget.view.MaxWebView;
import com.sunglink.jdzyj.R;

import app.attach.DensityUtil;
import app.log.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EBTBottomWebDialog extends EBTBottomDialogBase implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Panel shown for connect and host-lookup failures; its retry button hides both panels and
     * reloads the WebView.
     */
    public View netError;
    /**
     * Panel shown for timeout and I/O failures; like netError, it is only made visible by
     * showFailView.
     */
    public View serverError;
    private MaxWebView mWebView;
    private WebViewCallback mWebCallback;
    private WebViewSetter mWebSetter;
    private ArgProductOption mArg;
    private EBTProgress progress;
    public final int SOFT_INPUT_MIN_HEIGHT = 200;//最小键盘高度

    /**
     * Script expression handed to mWebCallback on confirm; the text it yields reaches
     * onCalculatorDataReceived.
     */
    public static final String JSGetProductOptions = "getCalculatorData()";
    private OnProductSetListener mOnProductSetListener;

    /**
     * Last keyboard state seen by onGlobalLayout, so only changes of state get past its early
     * returns.
     */
    private boolean isSoftInputOpen;
    /**
     * Zero means not yet measured; onGlobalLayout fills it once and reuses it afterwards.
     */
    private int screenHeight;
    /**
     * Height difference from the first time the keyboard is seen open; later openings do not
     * overwrite it.
     */
    private int softInputHeight;
    /**
     * Reused on each layout pass to receive the window's visible frame, so no Rect is allocated
     * per call.
     */
    private Rect visibleFrame = new Rect();

    /**
     * Always false here, so init never attaches the global layout listener and onGlobalLayout
     * stays idle.
     */
    private boolean START_DIALOG_RESET_WHEN_SOFT_CHANGE = false;


    /**
     * Stores the argument under the key "Arg", which initArgument reads back when init runs.
     */
    public static EBTBottomWebDialog getInstance(ArgProductOption argProductOption) {
        EBTBottomWebDialog dialog = new EBTBottomWebDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("Arg", argProductOption);
        dialog.setArguments(bundle);
        return dialog;
    }

    private void printLog(String log) {
    }


    public void addProductSetListener(OnProductSetListener listener) {
        mOnProductSetListener = listener;
    }

    @Override
    public void init() {
        // Must come before initWebView, because createWebUrl reads mArg while the WebView is being
        // set up.
        initArgument();
        initWebView();
        // With no argument the title is left unset, and the URL falls back to the bare calculator
        // address.
        if (mArg != null) {
            setTitle(mArg.productName);
        }
        initBottomButtons();
        if (START_DIALOG_RESET_WHEN_SOFT_CHANGE) {
            addKeyBoardChangedListener();
        }
    }

    private void initBottomButtons() {
        setNegativeButton("取消", this::onCancelClicked);
        setPositiveButton("确定", this::onConfirmClicked);
    }


    private void onCancelClicked(View view) {
        cancelProgress();
        dismiss();
    }


    /**
     * Registers the script expression and its callback with mWebCallback before dismissing, so the
     * listener is fed through onCalculatorDataReceived and not through the return value here.
     */
    private void onConfirmClicked(View view) {
        mWebCallback.addJsInterface(JSGetProductOptions, this::onCalculatorDataReceived);
        cancelProgress();
        dismiss();
    }

    /**
     * Forwards the parsed result even when it is null, so the listener must accept a null
     * calculator.
     */
    private void onCalculatorDataReceived(String jsonText) {
        if (mOnProductSetListener != null) {
            mOnProductSetListener.onProductSet(parseCalculator(jsonText));
        }
    }

    /**
     * Returns null for empty text, for an empty "options" array, or on any JSONException, which
     * includes a missing "options" key, a non-object element or a missing field. For example,
     * {"options":[{"fieldName":"a","displayName":"A","value":"1"}]} makes a single
     * calculator.init("a","A","1") call and returns the calculator.
     */
    private InsuranceCalculator parseCalculator(String jsonText) {
        if (TextUtils.isEmpty(jsonText)) {
            return null;
        }
        InsuranceCalculator calculator = new InsuranceCalculator();
        try {
            JSONObject json = new JSONObject(jsonText);
            JSONArray optionsArray = json.getJSONArray("options");
            if (optionsArray == null || optionsArray.length() == 0) {
                return null;
            }
            for (int i = 0; i < optionsArray.length(); i++) {
                JSONObject option = optionsArray.getJSONObject(i);
                if (option != null) {
                    calculator.init(option.getString("fieldName"),
                            option.getString("displayName"),
                            option.getString("value")
                    );
                }
            }
            return calculator;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void initArgument() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mArg = (ArgProductOption) bundle.getSerializable("Arg");
        }
    }


    @SuppressLint("WrongViewCast")
    private void initWebView() {
        // Inflated without a parent and later attached through addDialogBody, so the layout's own
        // root sizes apply there.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.webview_bottom_calculator, null);
        progress = view.findViewById(R.id.loading_progress);
        // The indicator is shown before the load starts; onPageFinished hides it through
        // cancelProgress.
        showProgress();
        mWebView = view.findViewById(R.id.web_view);
        netError = view.findViewById(R.id.no_net_container);
        serverError = view.findViewById(R.id.net_slow_container);
        netError.findViewById(R.id.load_refresh_net).setOnClickListener(v -> {
            hideFailView();
            mWebView.reload();
        });
        serverError.findViewById(R.id.load_refresh).setOnClickListener(v -> {
            hideFailView();
            mWebView.reload();
        });

        // The URL built from mArg is loaded as the last step of this settings chain.
        mWebSetter = new WebViewSetter()
                .with(mWebView)
                .supportJavaScript()
                .wrapViewPort()
                .encodingTextByUTF8()
                .showNetworkImage()
                .allowFileAccess()
                .javaScriptCanOpenWindow()
                .loadImagesAuto()
                .enableDomStorage()
                .loadUrl(createWebUrl());

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                cancelProgress();
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only main-frame failures replace the page with an error panel; failed
                // subresources leave the page as is.
                if (request.isForMainFrame()) {
                    view.stopLoading();
                    view.clearView();
                    showFail(error.getErrorCode());
                }
            }


            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // certificate errors are never ignored
                handler.cancel();
            }

            // Any URL starting with "http", which includes https, passes through
            // ViewUtils.processUrl; on the calculator's own site it stays in this WebView, other
            // sites open in the browser, away from the native interface. Other schemes get the
            // default handling.
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                if (url != null && (url.startsWith("http") || url.startsWith("https"))) {
                    url = ViewUtils.processUrl(url);
                    if (ViewUtils.openOtherSiteInBrowser(getContext(), url, Constant.PROPOSAL_CALCULATOR_WEB_URL)) {
                        return true;
                    }
                    // The processed URL is loaded here, and returning true stops the WebView from
                    // also loading the original request.
                    view.loadUrl(url);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, request);
            }

            // Before Android M this overload is the only error callback. From M on,
            // WebViewClient's request-based overload calls it for main-frame errors, so it returns
            // early there to keep the fail view from being shown twice.
            @SuppressWarnings("deprecation")
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                view.stopLoading();
                view.clearView();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    return;
                }
                showFail(errorCode);
            }
        });
        // Exposes a ProposalNativeAPI to the page under the name Constant.JSCallInstance. The same
        // object is used later by onConfirmClicked.
        mWebCallback = new WebViewCallback()
                .with(mWebView)
                .addNativeInterface(new ProposalNativeAPI(getContext()), Constant.JSCallInstance);
        addDialogBody(view);
    }

    /**
     * Appends the pairs proId, age, sex, profession and birthday, each encoded by DataUtils and
     * followed by "&". If isExemptRisk is set, "isExempt=true&" comes next, and options closes the
     * string with no trailing "&". For example, a productId of 12 gives "proId=12&age=…". An
     * UnsupportedEncodingException falls back to the bare base URL.
     */
    private String createWebUrl() {
        if (mArg == null) {
            return Constant.PROPOSAL_CALCULATOR_WEB_URL;
        }
        try {
            StringBuffer sb = new StringBuffer(Constant.PROPOSAL_CALCULATOR_WEB_URL);
            sb.append("proId=").append(DataUtils.encodeParamValue(mArg.productId + ""))
                    .append("&")
                    .append("age=").append(DataUtils.encodeParamValue(mArg.age))
                    .append("&")
                    .append("sex=").append(DataUtils.encodeParamValue(mArg.sex))
                    .append("&")
                    .append("profession=").append(DataUtils.encodeParamValue(mArg.profession))
                    .append("&")
                    .append("birthday=").append(DataUtils.encodeParamValue(mArg.birthday))
                    .append("&");
            if (mArg.isExemptRisk) {
                sb.append("isExempt=true").append("&");
            }
            sb.append("options=").append(DataUtils.encodeParamValue(mArg.createOptionsJson()));
            // Logs a decoded copy of the URL for reading and the encoded form as it is actually
            // loaded.
            LogUtils.logInfo("->编辑计划书产品Cal-Url: " + URLDecoder.decode(sb.toString(), "UTF-8"));
            LogUtils.logInfo("->>>>Cal-Url: " + sb.toString());
            return sb.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return Constant.PROPOSAL_CALCULATOR_WEB_URL;
    }


    /**
     * Does nothing when the WebView has history, which leaves the previously loaded page in view.
     * Connect and host-lookup codes map to 1 and timeout and I/O codes map to 2. Any other code
     * stays 0, and showFailView then changes nothing.
     */
    public void showFail(int errCode) {

        LogUtils.logError("errorCode = " + errCode);

        if (mWebView.canGoBack()) {
            return;
        }
        int failType = 0;   //1代表没网 2代表了服务器异常
        switch (errCode) {
            case WebViewClient.ERROR_CONNECT:
            case WebViewClient.ERROR_HOST_LOOKUP:
                failType = 1;
                break;
            case WebViewClient.ERROR_TIMEOUT:
            case WebViewClient.ERROR_IO:
                failType = 2;
                break;
        }
        showFailView(failType);
    }

    private void showFailView(int failType) {
        if (failType == 1) {
            // The toast needs an attached dialog for its context and resources, but the panels are
            // switched either way.
            if (isAdded()) {
                Toast.makeText(getContext(), getResources().getString(R.string.network_fail), Toast.LENGTH_SHORT).show();
            }
            netError.setVisibility(View.VISIBLE);
            serverError.setVisibility(View.GONE);
        } else if (failType == 2) {
            netError.setVisibility(View.GONE);
            serverError.setVisibility(View.VISIBLE);
        }
    }


    private void hideFailView() {
        netError.setVisibility(View.GONE);
        serverError.setVisibility(View.GONE);
    }


    /**
     * Only hides the indicator while isAdded() is true; calls made outside that state leave the
     * view untouched.
     */
    public void cancelProgress() {
        if (isAdded()) {
            progress.setVisibility(View.GONE);
        }

    }

    private void showProgressDialog() {
        progress.setVisibility(View.VISIBLE);
    }



    /**
     * Guarded by isAdded(), so a call made before the dialog is attached shows nothing.
     */
    public void showProgress() {
        if (isAdded()) {
            showProgressDialog();
        }
    }


    @Override
    public void onGlobalLayout() {
        if (mRooterView == null)
            return;

        if (screenHeight == 0) {
            screenHeight = DensityUtil.getScreenHeight(getContext());
        }

        mRooterView.getWindowVisibleDisplayFrame(visibleFrame);
        int heightDifference = screenHeight - visibleFrame.bottom;

        //软件盘弹起后所占高度阀值
        if (heightDifference < SOFT_INPUT_MIN_HEIGHT) {
            //隐藏键盘
            if (!isSoftInputOpen) {
                return;
            }
            isSoftInputOpen = false;

        } else {
            //显示键盘
            if (isSoftInputOpen) {
                return;
            }
            isSoftInputOpen = true;

            if (softInputHeight == 0) {
                softInputHeight = heightDifference;
            }

        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // removeOnGlobalLayoutListener only exists from JELLY_BEAN on, hence the version check
        // before detaching.
        if (mRooterView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mRooterView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    private void addKeyBoardChangedListener() {
        if (mRooterView == null)
            return;

        // Posting defers registration until the root view's queue runs, so the listener is added
        // outside the current call.
        mRooterView.post(new Runnable() {
            @Override
            public void run() {
                mRooterView.getViewTreeObserver().addOnGlobalLayoutListener(EBTBottomWebDialog.this);
            }
        });
    }

    /**
     * Receives the calculator parsed from the page's data on confirm, or null when parsing failed.
     */
    public interface OnProductSetListener {
        void onProductSet(InsuranceCalculator calculator);
    }


}
