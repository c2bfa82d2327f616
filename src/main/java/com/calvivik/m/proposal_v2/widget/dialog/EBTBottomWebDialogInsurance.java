/*
 * Shows a bottom dialog with a fixed title and a close button, whose body is a WebView given the
 * string passed to getInstance. The dialog can be confirmed only when isAgree reports agreement.
 * init reads that string before building the WebView because createWebUrl copies it. Progress is
 * hidden when the page finishes. Main-frame failures show a no-network or server-error panel
 * unless the WebView has history, and each panel's retry button reloads. Confirm notifies the
 * OnAgreeListener and dismisses, while cancel only dismisses. The keyboard layout listener is
 * attached only when START_DIALOG_RESET_WHEN_SOFT_CHANGE is true, which it never is here.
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
import com.calvivik.m.proposal_v2.bean.InsuranceCalculator;
import com.calvivik.m.proposal_v2.helper.WebViewCallback;
import com.calvivik.m.proposal_v2.helper.WebViewSetter;
import com.calvivik.m.proposal_v2.utils.ViewUtils;
import com.calvivik.m.proposal_v2.widget.view.MaxWebView;
import com.sunglink.jdzyj.R;

import app.attach.DensityUtil;
import app.attach.ToastMessages;
import app.log.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投保须知弹窗
 */

public class EBTBottomWebDialogInsurance extends EBTBottomDialogBaseInsurance implements ViewTreeObserver.OnGlobalLayoutListener {

    public View netError;
    public View serverError;
    private MaxWebView mWebView;
    private WebViewCallback mWebCallback;
    private WebViewSetter mWebSetter;
    private EBTProgress progress;
    public final int SOFT_INPUT_MIN_HEIGHT = 200;//最小键盘高度
    public static final String JSGetProductOptions = "getCalculatorData()";
    private OnAgreeListener mOnAgreeListener;
    /**
     * Last keyboard state seen by onGlobalLayout; only a change of state updates it.
     */
    private boolean isSoftInputOpen;
    /**
     * Zero means not yet measured; filled once by onGlobalLayout and then reused.
     */
    private int screenHeight;
    private int softInputHeight;
    private Rect visibleFrame = new Rect();

    /**
     * The string read from the "URL" argument; createWebUrl copies it for loadData.
     */
    private String url;

    private boolean START_DIALOG_RESET_WHEN_SOFT_CHANGE = false;

    /**
     * Stored with putSerializable, and initArgument reads it back with getString, which works
     * because the stored value is a String.
     */
    public static EBTBottomWebDialogInsurance getInstance(String url) {
        EBTBottomWebDialogInsurance dialog = new EBTBottomWebDialogInsurance();
        Bundle bundle = new Bundle();
        bundle.putSerializable("URL", url);
        dialog.setArguments(bundle);
        return dialog;
    }

    private void printLog(String log) {

    }


    public void addAgreeListener(OnAgreeListener listener) {
        mOnAgreeListener = listener;
    }

    @Override
    public void init() {
        // Runs before initWebView, because createWebUrl reads url while the WebView is set up.
        initArgument();
        initWebView();
        setTitle("投保须知");
        initBottomButtons();
        addCloseButton();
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
     * When isAgree is false, the listener is not called and the dialog stays open with a toast.
     * When it is true, the listener runs before progress is hidden and the dialog is dismissed.
     */
    private void onConfirmClicked(View view) {
        if(isAgree()){
            if (mOnAgreeListener != null) {
                mOnAgreeListener.toInsurance();
            }
            cancelProgress();
            dismiss();
        }else {
            ToastMessages.showToast("必须同意投保须知才能继续投保");
        }
    }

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
            url = bundle.getString("URL");
        }
    }


    @SuppressLint("WrongViewCast")
    private void initWebView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.webview_bottom_calculator, null);
        progress = view.findViewById(R.id.loading_progress);
        // The indicator is shown before loading; onPageFinished hides it again.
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
                .loadData(createWebUrl());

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
                // Only main-frame failures swap in an error panel; subresource errors leave the
                // page alone.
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

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                if (url != null && (url.startsWith("http") || url.startsWith("https"))) {
                    view.loadUrl(ViewUtils.processUrl(url));
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, request);
            }

            // From Android M on, the request-based overload above reports main-frame errors, so
            // this one returns before showFail to avoid doing it twice. Earlier versions rely on
            // this overload alone.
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
        addDialogBody(view);
    }

    /**
     * A null url makes the StringBuffer constructor throw a NullPointerException. The catch then
     * turns that into an empty string, which is passed on to loadData.
     */
    private String createWebUrl() {
        try {
            StringBuffer sb = new StringBuffer(url);
            LogUtils.logInfo("->>>>Url: " + sb.toString());
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * With back history present nothing is shown. Connect and host-lookup codes give type 1
     * (network panel plus toast), and timeout and I/O codes give type 2 (server panel). Any other
     * code gives 0, which leaves both panels unchanged.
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
            // The toast needs an attached dialog for context and resources; the panel switch below
            // runs regardless.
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
     * Hides the indicator only while isAdded() holds; otherwise the call has no effect.
     */
    public void cancelProgress() {
        if (isAdded()) {
            progress.setVisibility(View.GONE);
        }

    }

    private void showProgressDialog() {
        progress.setVisibility(View.VISIBLE);
    }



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
        // The JELLY_BEAN check guards removeOnGlobalLayoutListener, which older versions lack.
        if (mRooterView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mRooterView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    private void addKeyBoardChangedListener() {
        if (mRooterView == null)
            return;

        // Registration is posted to the root view's queue instead of being done inline.
        mRooterView.post(new Runnable() {
            @Override
            public void run() {
                mRooterView.getViewTreeObserver().addOnGlobalLayoutListener(EBTBottomWebDialogInsurance.this);
            }
        });
    }

    /**
     * Called only from onConfirmClicked, and only after isAgree returned true.
     */
    public interface OnAgreeListener {
        void toInsurance();
    }


}
