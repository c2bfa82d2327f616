package com.calvivik.m.fragment;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.calvivik.m.AppContext;
import com.calvivik.m.activity.MainActivity;
import com.calvivik.m.activity.WebBaseActivity;
import com.calvivik.m.data.event.EPageOperate;
import com.calvivik.m.data.rxModel.apibean.ShareParams;
import com.calvivik.m.event.WaitDialogEvent;
import com.calvivik.m.policy.ActChoosePolicy;
import com.calvivik.m.proposal_v2.widget.dialog.EBTProgressDialog;
import com.calvivik.m.data.middle.ConfigData;
import com.calvivik.m.utils.js.JsObject;
import com.calvivik.m.utils.js.JsObjectCustomeA;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.sunglink.jdzyj.R;

import common.app.core.device.phone.DialHelper;
import app.files.FileUtils;
import app.log.LogUtils;
import app.permission.PermissionRequester;
import common.app.core.share.ShareHelper;
import app.log.ToastUtils;
import common.app.core.utils.UriUtil;
import common.app.core.web.WebViewHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * goBackInWeb is the WebBackHandler method: it returns true when the web content handled the back
 * press and false when the current page is the starting link.
 */
public class WebBaseTopFragment extends Fragment implements WebBaseActivity.WebBackHandler {

    public BridgeWebView webView;
    public WebSettings webSettings;

    /**
     * Created with the fragment so onCreateView can attach it as soon as the WebView exists.
     */
    public FragmentWebChromeClient chromeClient = new FragmentWebChromeClient();
    /**
     * Starting URL. It is loaded by loadLink, compared with the current page in goBackInWeb, and
     * its host decides onPermissionRequest.
     */
    public String linkUrl;
    public View netSlowContainer;
    public View noNetContainer;
    public ProgressBar loadingBar;
    public JsObject jsObject = null;
    public JsObjectCustomeA customJsObject = null;
    /**
     * The temp photo file made for the camera intent; onActivityResult reads its length to decide
     * on compression.
     */
    public File cameraImageFile = null;
    /**
     * Pending page callback from onShowFileChooser, answered and cleared in onActivityResult or
     * replaced by the next chooser request.
     */
    public ValueCallback<Uri[]> uploadCallbackLollipop;
    public ValueCallback<Uri> uploadCallback;
    /**
     * "file:" plus the path of cameraImageFile, used as the result when the camera returns no data
     * Uri.
     */
    public String cameraFileUrl;
    public View toolbar;
    /**
     * Non-null while a fullscreen video view sits in fullVideoContainer.
     */
    public View customView = null;
    public FrameLayout fullVideoContainer;
    public EBTProgressDialog progressDialog;
    /**
     * Read only in onCreateView, so it must be set before the view is created to have any effect.
     */
    public boolean supportZoom = false;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppContext.checkInit();
        setHasOptionsMenu(true);
        EventBus.getDefault().register(this);
        // getArguments must be non-null here, or the following calls throw.
        Bundle args = getArguments();
        args.getInt("web_type_fragment");
        // Without this key linkUrl stays null, and checkLinkUrl then closes the activity when
        // loading starts.
        if (args.containsKey("web_type_link")) {
            linkUrl = args.getString("web_type_link");
        }
        if (args.containsKey("topBackToMain")) {
            args.getBoolean("topBackToMain");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.view_web_base, container, false);
        noNetContainer = rootView.findViewById(R.id.no_net_container);
        netSlowContainer = rootView.findViewById(R.id.net_slow_container);
        webView = rootView.findViewById(R.id.webview);
        loadingBar = rootView.findViewById(R.id.loading);
        toolbar = rootView.findViewById(R.id.toolbar);
        fullVideoContainer = rootView.findViewById(R.id.full_video);


        // Each setting below is applied before any URL is loaded, because loadLink only runs later
        // in onViewCreated.
        webSettings = webView.getSettings();
        webSettings.setSupportZoom(supportZoom);
        webSettings.setAllowFileAccess(true);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
            //Chrome://Inspect 调试
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 开启webview的兼容混合模式，https下仅加载部分http内容（如图片）。
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);//支持缓存
        // A fixed 100 percent text zoom keeps page text at its CSS size whatever the system font
        // scale.
        webSettings.setTextZoom(100);
        webView.setWebChromeClient(chromeClient);
        // BridgeWebViewClient needs the bridge view so its JavaScript bridge messages are handled
        // during navigation.
        webView.setWebViewClient(new FragmentWebViewClient(webView));

        // Must run after webView is assigned, since both JS interfaces and the shareSeed handler
        // are bound to it.
        initJsBridge();
        // throttleFirst drops any further taps within 500 ms of a handled one, so repeated taps
        // cause one reload.
        com.jakewharton.rxbinding2.view.RxView.clicks(noNetContainer.findViewById(R.id.load_refresh_net))
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe((v) -> {
                    retryLoadNet(v);
                });
        com.jakewharton.rxbinding2.view.RxView.clicks(netSlowContainer.findViewById(R.id.load_refresh))
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe((v) -> {
                    retryLoadSlow(v);
                });
        WebViewHelper.getInstance().init(webView, getContext());
        return rootView;
    }


    /**
     * Reloads the page and clears the error state. If showFailView had hidden the WebView, it is
     * shown again 500 ms later, so the old cleared page is not visible while the reload starts.
     * The argument is ignored.
     */
    private void retryLoadNet(Object o) {
        webView.reload();
        setActionBarVisible(false);
        hideFailView();
        if (webView.getVisibility() == View.GONE) {
            webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    webView.setVisibility(View.VISIBLE);
                }
            }, 500);
        }
    }

    private void retryLoadSlow(Object o) {
        webView.reload();
        setActionBarVisible(false);
        hideFailView();
        if (webView.getVisibility() == View.GONE) {
            webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    webView.setVisibility(View.VISIBLE);
                }
            }, 500);
        }
    }

    /**
     * Returns linkUrl unchanged. When it is null or empty, it shows a toast, finishes the host
     * activity and returns null.
     */
    public String checkLinkUrl() {
        if (TextUtils.isEmpty(linkUrl)) {
            Toast.makeText(getActivity(), "缺少相关参数，打开链接失败", Toast.LENGTH_SHORT)
                    .show();
            getActivity().finish();
            return null;
        }
        return linkUrl;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts here rather than in onCreateView so that webView and loadingBar are
        // already assigned.
        loadLink();
    }

    /**
     * 根据错误码显示对应的失败页面
     */
    public void showFail(int errorCode) {
        LogUtils.e("errorCode = " + errorCode);
        loadingBar.setVisibility(View.GONE);
        // Maps host-lookup and connect errors to 1 (no network) and IO and timeout errors to 2
        // (slow network). Unsupported schemes become -10, and every other code stays 0; only types
        // 1 and 2 change the UI in showFailView.
        int failType = 0;
        switch (errorCode) {
            case WebViewClient.ERROR_HOST_LOOKUP:
            case WebViewClient.ERROR_CONNECT:
                failType = 1;
                break;
            case WebViewClient.ERROR_UNSUPPORTED_SCHEME:
                failType = -10;
                break;
            case WebViewClient.ERROR_IO:
            case WebViewClient.ERROR_TIMEOUT:
                failType = 2;
                break;
        }
        showFailView(failType);
    }

    /**
     * 加载link失败
     */
    public final void showFailView(int failType) {
        // Type 1 also shows a toast. For types 1 and 2, exactly one of the two panels is left
        // visible.
        if (failType == 1) {
            Toast.makeText(getActivity(), getResources().getString(R.string.network_fail), Toast.LENGTH_SHORT).show();
            noNetContainer.setVisibility(View.VISIBLE);
            netSlowContainer.setVisibility(View.GONE);

        } else if (failType == 2) {
            noNetContainer.setVisibility(View.GONE);
            netSlowContainer.setVisibility(View.VISIBLE);

        }
        // Stops and blanks the failed page and hides the WebView, so the panel stands alone. The
        // action bar is shown so the user can still leave; retryLoadNet and retryLoadSlow hide it
        // again.
        if (failType == 1 || failType == 2) {
            webView.stopLoading();
            webView.clearView();
            webView.setVisibility(View.GONE);
            if (noNetContainer.getVisibility() == View.VISIBLE || netSlowContainer.getVisibility() == View.VISIBLE) {
                setActionBarVisible(true);
            }
        }

    }

    /**
     * pageStartFlag and redirectFlag tell a real page finish from the finish of a page being
     * redirected away from. For example, A starts (start=false), a redirect to B reaches
     * shouldOverrideUrlLoading (redirect=true), and A finishes: start stays false, the bar stays
     * and redirect resets. Then B starts and finishes, start becomes true and the bar is hidden.
     */
    public class FragmentWebViewClient extends BridgeWebViewClient {

        public boolean pageStartFlag = true;
        public boolean redirectFlag = false;

        public FragmentWebViewClient(BridgeWebView webView) {
            super(webView);
        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            pageStartFlag = false;
            super.onPageStarted(view, url, favicon);
            Log.w("WebBaseFragment", "--onPageStarted=" + url);
            // Pages whose URL contains any of these five hosts hide the fragment's own toolbar.
            // Other pages ask WebBaseActivity to hide its toolbar, or show the fragment toolbar
            // under MainActivity.
            if (url.contains("site-one.example") || url.contains("site-two.example") || url.contains("site-three.example") || url.contains("site-four.example") || url.contains("site-five.example")) {
                toolbar.setVisibility(View.GONE);
            } else {
                if (getActivity() instanceof WebBaseActivity) {
                    WebBaseActivity webBaseActivity = ((WebBaseActivity) getActivity());
                    webBaseActivity.setHideToolbarDisplay(true);
                } else if (getActivity() instanceof MainActivity) {
                    toolbar.setVisibility(View.VISIBLE);
                    // Listeners are set again on every page start. Back goes through goBackInWeb,
                    // and close reloads the starting link via loadLink.
                    toolbar.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            goBackInWeb();
                        }
                    });
                    toolbar.findViewById(R.id.ic_close).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadLink();
                        }
                    });
                }
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // After a redirect, the finish event belongs to the abandoned page, so the loading bar
            // must stay up until the target page finishes.
            if (!redirectFlag)
                pageStartFlag = true;
            if (pageStartFlag && !redirectFlag) {
                loadingBar.setVisibility(View.GONE);
            } else
                redirectFlag = false;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The result of super is discarded. Returning true below keeps the WebView from
            // loading the URL itself; false lets it load normally.
            super.shouldOverrideUrlLoading(view, url);
            Log.w("WebBaseFragment", "--shouldOverrideUrlLoading--old");
            if (url == null)
                return false;

            // A navigation arriving before the current page has finished counts as a redirect for
            // onPageFinished.
            if (!pageStartFlag)
                redirectFlag = true;
            pageStartFlag = false;
            // 微信支付拦截
            if (url.contains("wx.tenpay.com")) {
                return configWeiXinPay(url);
            }
            // 判断该网页是否是微信或者支付宝的跳转的支付 scheme
            else if (url.startsWith("weixin://") || url.startsWith("alipays://") || url.startsWith("alipay")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

                startActivity(intent);
                return true;
            }
            if (url.startsWith("tel:")) {
                DialHelper.dial(getActivity(), Uri.parse(url));
                return true;
            }
            if (url.contains("wifi") && url.contains("url=")) {
                webView.postDelayed(() -> {
                    loadUrlFromParam(url);
                }, 100);
                return true;
            }

            // Custom scheme URLs are also passed to the system as ACTION_VIEW intents.
            if (url.startsWith("scheme://")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                return true;
            }

            return false;
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            LogUtils.e("onReceivedError：" + error.getDescription());
            // Only main-frame failures swap in an error panel; failed subresources such as images
            // leave the page shown.
            if (request.isForMainFrame()) {
                showFail(error.getErrorCode());
            }
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // The page with a certificate error is not loaded; no user prompt is offered.
            sslErrorHandler.cancel();
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
            // On API 23 and up, the WebResourceRequest overload above reports the error, so
            // returning here avoids a second showFail.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return;
            }
            showFail(errorCode);
        }

        public String currentPayUrl = "";
        public boolean firstWeixinPay = true;

        /**
         * 微信H5支付：以当前页面地址作为Referer重新加载支付链接
         */
        public final boolean configWeiXinPay(String originalUrl) {
            if (originalUrl == null)
                return false;
            try {
                // Only the first call takes the current page, the last back/forward entry, as the
                // referer source. firstWeixinPay is never set back to true, so later calls reuse
                // that first currentPayUrl.
                WebBackForwardList mWebBackForwardList = webView.copyBackForwardList();
                int listSize = mWebBackForwardList.getSize();
                if (listSize <= 0) {
                    return false;
                } else {
                    if (firstWeixinPay) {
                        currentPayUrl = mWebBackForwardList.getItemAtIndex(listSize - 1).getUrl();
                    }
                    if (currentPayUrl.length() > 0) {
                        Log.w("currentWXH5PayUrl=", currentPayUrl);
                        URL url = new URL(currentPayUrl);
                        String prop = url.getProtocol() + "://" + url.getHost() + "/";
                        Log.w("prop=", prop);
                        String osVersion = Build.VERSION.RELEASE; // Android版本
                        // On 4.4.3 and 4.4.4, a one-line page whose base URL is prop redirects to
                        // the pay URL through script, once only. Returning false still lets the
                        // WebView load originalUrl itself.
                        if ("4.4.3".equals(osVersion) || "4.4.4".equals(osVersion)) {
                            if (firstWeixinPay) {
                                String payHtml = "<script>window.location.href=\"" + originalUrl + "\";</script>";
                                webView.loadDataWithBaseURL(prop, payHtml, "text/html", "utf-8", null);
                                firstWeixinPay = false;
                            }
                            return false;
                        } else {
                            // Other versions reload the pay URL with an explicit Referer header of
                            // prop and cancel the original navigation.
                            HashMap<String, String> extraHeaders = new HashMap<>(1);
                            extraHeaders.put("Referer", prop);
                            webView.loadUrl(originalUrl, extraHeaders);
                            firstWeixinPay = false;
                        }
                    }
                }
                // An empty currentPayUrl also ends here, so the navigation is cancelled and
                // nothing is loaded. Any exception, such as a malformed URL, is logged and the
                // navigation is cancelled too.
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Delegates to BridgeWebViewClient without the special-URL checks of the String
            // overload above.
            Log.w("WebBaseFragment", "--shouldOverrideUrlLoading--new");
            return super.shouldOverrideUrlLoading(view, request);
        }

        /**
         * Any exception from parsing or loading is logged and nothing is loaded.
         */
        private void loadUrlFromParam(String url) {
            try {
                webView.loadUrl(parseUrlParam(url));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final String parseUrlParam(String param) {
        String url = param.substring(param.indexOf("url=") + 4);
        int maxIndex = url.length();
        int stopIndex = maxIndex;
        if (url.contains("&")) {
            stopIndex = url.indexOf("&");
        }
        String paramValue = url.substring(0, stopIndex);
        try {
            // UTF-8 is always supported, so the catch only satisfies the checked exception; on
            // failure the raw value would be returned.
            paramValue = URLDecoder.decode(paramValue, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        return paramValue;
    }

    public void reloadWebView() {
        if (null != webView) {

            // Posting runs the reload on the view's UI thread. This matters because onEvent uses
            // the default EventBus thread mode and runs on the poster's thread.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.reload();
                }
            });
        }
    }

    public class FragmentWebChromeClient extends WebChromeClient {

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            // WebViewHelper gets the first chance; if it handles the request, no permission prompt
            // or chooser is shown here.
            if (WebViewHelper.getInstance().onShowFileChooser(webView, filePathCallback, getActivity(), fileChooserParams)) {
                return true;
            }
            // The camera permission result arrives asynchronously. Returning true tells the
            // WebView that filePathCallback will be answered later.
            PermissionRequester rxPermissions = new PermissionRequester((Activity) getContext());
            rxPermissions.request(Manifest.permission.CAMERA).subscribe((granted) -> {
                showImageChooser(filePathCallback, granted);
            });
            return true;
        }

        private void showImageChooser(ValueCallback<Uri[]> filePathCallback, Boolean granted) {
            if (granted) {
                // An earlier unanswered callback is completed with null before being replaced, so
                // that page request is not left waiting.
                if (uploadCallbackLollipop != null) {
                    uploadCallbackLollipop.onReceiveValue(null);
                }
                uploadCallbackLollipop = filePathCallback;



                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                    // create the file where the photo should go
                    try {
                        // createTempFile appends a random part after this prefix and ".png".
                        String timeStamp = "img_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_";
                        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

                        if (!storageDir.exists()) {
                            storageDir.mkdirs();
                        }

                        cameraImageFile = File.createTempFile(timeStamp, ".png", storageDir);
                        takePictureIntent.putExtra("PhotoPath", cameraFileUrl);
                    } catch (IOException ex) {
                        // Error occurred while creating the File
                        ex.printStackTrace();
                    }

                    if (cameraImageFile != null) {
                        // Set only after the file exists, so onActivityResult can fall back to
                        // this path when the camera returns no data Uri.
                        cameraFileUrl = "file:" + cameraImageFile.getAbsolutePath();
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraImageFile));
                    } else {
                        takePictureIntent = null;
                    }
                } else {
                    takePictureIntent = null;
                }

                Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
                contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
                contentSelectionIntent.setType("image/*");

                // The camera intent, when available, is offered as an extra choice beside the
                // image picker in the chooser.
                Intent[] intentArray;
                if (takePictureIntent != null) {
                    intentArray = new Intent[]{takePictureIntent};
                } else {
                    intentArray = new Intent[0];
                }

                Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    chooserIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
                chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

                // If the page put "openCamera" into jsObject's result map, the chooser is skipped
                // and the camera starts directly. The value "user" asks for the front camera.
                if (takePictureIntent != null && jsObject.getResultMap().containsKey("openCamera")) {
                    String type = (String) jsObject.getResultMap().get("openCamera");
                   if(type.equals("user")) {
                        takePictureIntent.putExtra("android.intent.extras.CAMERA_FACING", android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT);
                    }
                    // Request code 9999 is the one onActivityResult checks before reading the
                    // result.
                    startActivityForResult(takePictureIntent, 9999);
                    return;
                }

                startActivityForResult(chooserIntent, 9999);
            } else {
                // Without camera permission, the page's callback is answered with no files at
                // once, and a toast points the user to the settings.
                filePathCallback.onReceiveValue(null);
                ToastUtils.show(getContext(), "请在设置中为" + getContext().getResources().getString(R.string.app_name) + "开启相机权限");
            }
        }

        @Override
        public void onHideCustomView() {

            Log.i("屏幕", "=====<<< onHideCustomView >>>=====");

            //不显示自定义view则直接return
            if (customView == null) {
                return;
            }

            // Undoes onShowCustomView: removes the video view, hides the container and returns to
            // portrait, non-fullscreen.
            fullVideoContainer.removeView(customView);
            fullVideoContainer.setVisibility(View.GONE);
            //改回竖屏显示
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        @Override
        public void onPermissionRequest(PermissionRequest request) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                String host = request.getOrigin().getHost();
                if (host != null && linkUrl != null && host.equalsIgnoreCase(Uri.parse(linkUrl).getHost())) {
                    request.grant(request.getResources());
                } else {
                    request.deny();
                }
            }
        }

        //进度条
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            Log.w("WebBaseFragment", "--onProgressChanged:" + newProgress);
            // At 100 the bar is hidden whether or not onPageFinished has run yet.
            if (newProgress == 100) {
                loadingBar.setVisibility(View.GONE);


            } else {
                // Early progress of 10 or less means a new load, so values the previous page left
                // in the result map (titleUrl, methodName, openCamera) are cleared.
                if (newProgress <= 10) {
                    if (jsObject != null) {
                        jsObject.getResultMap().clear();
                    }
                }
                // Progress is only drawn while the bar is visible; loadLink makes it visible.
                if (loadingBar.getVisibility() == View.VISIBLE)
                    loadingBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            Log.i("屏幕", "=====<<< onConfigurationChanged >>>=====");
            // Stored so onHideCustomView can remove this exact view; the container is brought to
            // front to cover the WebView.
            customView = view;
            fullVideoContainer.setVisibility(View.VISIBLE);
            fullVideoContainer.addView(customView);
            fullVideoContainer.bringToFront();
            //横向
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Exposes jsObject as "EbtJsBridge" and customJsObject as "__EBAO_JSSDK" to every page this
     * WebView loads, and registers the "shareSeed" bridge handler.
     */
    public void initJsBridge() {
        jsObject = new JsObject(getContext(), webView);
        customJsObject = new JsObjectCustomeA(getContext(), webView);
        webView.addJavascriptInterface(jsObject, "EbtJsBridge");
        webView.addJavascriptInterface(customJsObject, "__EBAO_JSSDK");
        jsObject.registerForEventBus();

        webView.registerHandler("shareSeed", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    // The raw JSON is parsed only to check shareUrl. ShareHelper receives the
                    // original string, and the JS callback function is never called.
                    ShareParams shareEntity = new Gson().fromJson(data, ShareParams.class);
                    String shareUrl = shareEntity.shareUrl;
                    // Share requests for this product-detail path are ignored.
                    if (shareUrl != null && shareUrl.contains("/aplyInsure/prodetail.do")) {
                        return;
                    }
                    new ShareHelper().share(getContext(), data);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Created lazily on first use. cancelProgress sets the field to null, so the next show builds
     * a fresh dialog.
     */
    public final EBTProgressDialog getProgressDialog() {
        if (null == progressDialog) {
            progressDialog = new EBTProgressDialog(getContext());
        }
        return progressDialog;
    }


    public void loadLink() {
        // Re-checks the link on every call, including the close button in onPageStarted.
        linkUrl = checkLinkUrl();
        // The load is posted 100 ms later, while the loading bar is shown at once.
        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(linkUrl);
            }
        }, 100);

        loadingBar.setVisibility(View.VISIBLE);
    }

    @Subscribe
    public void onEvent(EPageOperate pageEvent) {
        // Reloads only when the event's from field matches ActChoosePolicy's class name, ignoring
        // case; null or empty from values are ignored.
        if (pageEvent != null && !TextUtils.isEmpty(pageEvent.from) && pageEvent.from.equalsIgnoreCase(ActChoosePolicy.class.getName())) {
            reloadWebView(); //  call reload webView;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home/up item finishes the host activity, and the item is still passed on to super.
        if (id == android.R.id.home) {
            getActivity().finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public final void setActionBarVisible(boolean visible) {
        // Acts only under WebBaseActivity with a support action bar; otherwise it does nothing.
        // show and hide are called only when the state actually changes.
        if (getActivity() instanceof WebBaseActivity) {
            ActionBar actionBar = ((WebBaseActivity) getActivity()).getSupportActionBar();
            if (actionBar == null) return;
            if (visible) {
                if (!actionBar.isShowing())
                    actionBar.show();
            } else if (actionBar.isShowing())
                actionBar.hide();
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public boolean goBackInWeb() {
        if (webView == null) return false;

        if (jsObject != null) {
            // These values come from the page through jsObject and stay until onProgressChanged
            // clears them at the next load.
            Map resultMap = jsObject.getResultMap();
            String titleUrl = (String) resultMap.get("titleUrl");
            String methodName = (String) resultMap.get("methodName");
            if (webView != null && null != titleUrl) {
                if (!webView.getUrl().equalsIgnoreCase(titleUrl)) {
                    webView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl(titleUrl);
                        }
                    }, 100);
                    return true;
                }
            }
            if (webView != null && null != methodName && methodName.length() > 0) {
                LogUtils.e("执行自定义方法:" + methodName);
                webView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("javascript:" + methodName + "()");
                    }
                }, 100);
                return true;
            }
        }
        WebBackForwardList webBackForwardList = webView.copyBackForwardList();
        // The original URL is compared, so a starting link that redirected elsewhere still counts
        // as the start.
        String url = webBackForwardList.getCurrentItem().getOriginalUrl();

        LogUtils.e(url + " \n ====" + linkUrl);
        if (webView != null) {
            if (url.equals(linkUrl) || url.equals(linkUrl + "#")) {
                return false;
            }
            // Returns true even when there is no history to go back to, so the back press is
            // consumed either way.
            if (webView.canGoBack()) {
                webView.goBack();
            }
        }
        return true;
    }


    /**
     * Also clears the field, so getProgressDialog creates a new dialog next time.
     */
    public void cancelProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    /**
     * MAIN thread mode is needed because showing or dismissing a dialog touches the UI. event.show
     * chooses between the two.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventNetChanged(WaitDialogEvent event) {
        if (event.show) {
            showProgressDialog();
        } else {
            cancelProgress();
        }
    }

    public final void showProgressDialog() {
        // Reuses the existing dialog or builds one; it cannot be dismissed by tapping outside, and
        // show is skipped if it is already showing.
        progressDialog = getProgressDialog();
        progressDialog.setCanceledOnTouchOutside(false);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public final void hideFailView() {
        noNetContainer.setVisibility(View.GONE);
        netSlowContainer.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // removeAllViews runs before destroy. Setting webView to null makes goBackInWeb and
        // reloadWebView return early afterwards.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        // Balances the register call in onCreate.
        EventBus.getDefault().unregister(this);
        if (jsObject != null) {
            jsObject.unregisterForEventBus();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // On Lollipop and above, only a RESULT_OK answer to request 9999 fills results; any other
        // result passes null, which tells the page no file was chosen. The callback is then
        // cleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Uri[] results = null;

            // Check that the response is a good one
            if (resultCode == Activity.RESULT_OK  && requestCode == 9999) {
                if (uploadCallbackLollipop == null) {
                    return;
                }
                // If there is not data, then we may have taken a photo
                if (intent == null || intent.getData() == null) {
                    if (cameraFileUrl != null) {
                        results = new Uri[]{Uri.parse(cameraFileUrl)};
                        if (cameraImageFile.length() > 2 * 1024 * 1024) {
                            results = new Uri[]{compressImage(Uri.parse(cameraFileUrl))};
                        }
                    }
                } else {
                    String dataString = intent.getDataString();
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                        // Picked content is measured with getContentSize, which returns 0 when the
                        // size is unknown, so such files are not compressed.
                        if (getContentSize(Uri.parse(dataString)) > 2 * 1024 * 1024) {
                            results = new Uri[]{compressImage(Uri.parse(dataString))};
                        }
                    }
                }
            }
            uploadCallbackLollipop.onReceiveValue(results);
            uploadCallbackLollipop = null;
        } else {
            Uri result = null;
            // Before Lollipop, the single-Uri callback is used, and the result always goes through
            // compressImage whatever its size.
            if (requestCode == 9999) {
                if (uploadCallback == null) {
                    return;
                }
                if (intent != null && resultCode == Activity.RESULT_OK)
                    result = intent.getData();
                result = compressImage(result);
                uploadCallback.onReceiveValue(result);
                uploadCallback = null;
            }
        }
    }

    private long getContentSize(Uri uri) {
        // file: Uris are measured on disk. Others are queried for OpenableColumns.SIZE; a null
        // cursor, no row or a null size gives 0. The cursor is closed in finally.
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath()).length();
        }
        Cursor cursor = getActivity().getContentResolver().query(uri, new String[]{OpenableColumns.SIZE}, null, null, null);
        if (cursor == null) {
            return 0;
        }
        try {
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * Decodes the image and scales it to 200 px wide, keeping the aspect ratio. An undecodable
     * image returns the input Uri unchanged.
     */
    public final Uri compressImage(Uri result) {
        Bitmap bitmap = null;
        ContentResolver cr = getActivity().getContentResolver();
        InputStream inputStream = null;
        try {
            inputStream = cr.openInputStream(result);
            bitmap = BitmapFactory.decodeStream(inputStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            FileUtils.closeQuietly(inputStream);
        }
        if (bitmap == null) {
            return result;
        }

        // Example: a 1000x750 image gives scale 0.2 and dstHeight 150, so a 200x150 target. Images
        // narrower than 200 px get a scale above 1 and are enlarged.
        float dstMaxWidth = 200f;
        float scale = dstMaxWidth / bitmap.getWidth();
        int dstHeight = (int) (scale * bitmap.getHeight());

        Bitmap dstBitmap = Bitmap.createBitmap((int) dstMaxWidth, dstHeight, Bitmap.Config.ARGB_8888);
        float midX = dstMaxWidth / 2;
        float midY = dstHeight / 2.0f;

        // Scaling about the target's centre, (100,75) in the example, and drawing the source with
        // its centre there: the drawn origin (-400,-300) maps to (0,0), and (600,450) maps to
        // (200,150).
        Matrix mScalMatrix = new Matrix();
        mScalMatrix.setScale(scale, scale, midX, midY);

        Canvas canvas = new Canvas(dstBitmap);
        canvas.setMatrix(mScalMatrix);
        canvas.drawBitmap(bitmap, midX - bitmap.getWidth() / 2, midY - bitmap.getHeight() / 2,
                new Paint(Paint.FILTER_BITMAP_FLAG));

        // Every result is written to the same ImageResized.png in ConfigData.SDCARD_FILE, so each
        // compression overwrites the previous one.
        File folder = ConfigData.SDCARD_FILE;
        File dir = new File(folder.getAbsolutePath());

        File file = new File(dir, "ImageResized.png");  //文件存放的位置

        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);  //文件流
            // PNG is lossless, so the quality value 80 has no effect.
            dstBitmap.compress(Bitmap.CompressFormat.PNG, 80, fileOutputStream);
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return UriUtil.fromFile(file);
    }
}
