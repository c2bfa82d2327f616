/*
 * Hosts a JavaScript-bridge WebView inside a fragment. It reads the link and a back-to-main flag
 * from its arguments, configures the WebView and bridges when its view is built, and starts
 * loading once the view exists. A chrome client handles full-screen video, progress, camera
 * capture and image picking, and the results come back through onActivityResult to the pending
 * upload callback. A web view client handles redirects, payment and dial links and load errors,
 * switching to a no-network or slow-network view. Back presses check values the page stored in the
 * JsObject result map, then a page-defined return function, before going back or closing.
 */
package com.calvivik.m.fragment;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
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
import com.calvivik.m.utils.js.JsObject;
import com.calvivik.m.utils.js.JsObjectCustomeA;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.google.gson.Gson;
import com.sunglink.jdzyj.R;

import d.g.a.share.ShareWebpageHelper;
import app.files.FileUtils;
import app.log.ToastUtils;
import app.util.UriUtils;
import common.app.core.web.WebViewHelper;
import app.log.ActivityLauncher;
import app.log.LogUtils;
import app.attach.DialUtils;
import app.permission.PermissionRequester;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import org.greenrobot.eventbus.Subscribe;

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

import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the host activity's back listener so WebBaseActivity can pass back presses to
 * onBackHandled, which decides whether the page, the history or the activity handles them.
 */
public class WebBaseFragment extends Fragment implements WebBaseActivity.OnBackListener {

    /**
     * Assigned in onCreateView and set to null in onDestroy; runnables posted to it run only while
     * the view is alive.
     */
    public BridgeWebView webView;
    public WebSettings webSettings;
    public ProgressBar progressBar;

    public String linkUrl;

    public FrameLayout fullVideoContainer;

    /**
     * Read by the pre-Lollipop branch of onActivityResult, which returns early while it is null,
     * and cleared after its single delivery.
     */
    public ValueCallback<Uri> uploadCallback;
    /**
     * Holds the chooser callback between launchFileChooser and onActivityResult; it is answered
     * once, with results or null, and then cleared.
     */
    public ValueCallback<Uri[]> filePathCallback;
    public VideoWebChromeClient videoChromeClient = new VideoWebChromeClient();
    public JsObject jsObject = null;
    public JsObjectCustomeA jsObjectCustomeA = null;
    public EBTProgressDialog progressDialog;
    /**
     * Temp file created for a camera capture; onActivityResult compares its length with the 2 MiB
     * limit when the camera returned no intent data.
     */
    public File photoFile = null;

    // 拍照的路径
    public String photoPath;

    /**
     * Error views for a failed connection (type 1) and a slow or timed-out load (type 2);
     * showFailView shows one of them and hideFailView hides both.
     */
    public View NonetWork_page_directly;
    public View slownetWork_page_directly;

    /**
     * 从主页面启动时 topBackToMain = true,
     * 退回到webView中最后一条链接时再点击返回,会回到主页
     */
    public boolean topBackToMain = false;


    /**
     * Returns linkUrl, or for a null or empty link shows a toast, finishes the host activity and
     * returns null to the caller.
     */
    public String checkLinkUrl() {
        if (TextUtils.isEmpty(linkUrl)) {
            Toast.makeText(getActivity(), "缺少相关参数，打开链接失败", Toast.LENGTH_SHORT).show();
            getActivity().finish();
            return null;
        }

        return linkUrl;
    }

    /**
     * 获取加载进度提示框窗口
     *
     * @return 加载进度
     */
    public final EBTProgressDialog getProgressDialog() {
        // Created lazily; cancelProgress drops the instance, so the next call builds a new dialog.
        if (progressDialog == null) progressDialog = new EBTProgressDialog(getContext());
        return progressDialog;
    }

    public JsObject getJsObject() {
        return jsObject;
    }

    /**
     * 加载链接
     */
    public void loadLinkUrl() {
        final String url = checkLinkUrl();

        //延迟加载,优化UI交互
        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(url);
            }
        }, 100);

        // The bar shows at once, before the posted load runs, and is hidden by onProgressChanged
        // at 100, by onPageFinished, or by showFail.
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * 取出链接中 url= 后面的参数值(到下一个&为止)并解码
     */
    public final String extractUrlParam(String url) {

        String prefix = "url=";
        int indexFrom = url.indexOf(prefix);
        url = url.substring(indexFrom + prefix.length());
        int indexTo = url.contains("&") ? url.indexOf("&") : url.length();
        String param = url.substring(0, indexTo);
        try {
            // Malformed percent escapes make decode throw IllegalArgumentException, which is not
            // caught here; loadUrlWithParam catches it.
            param = URLDecoder.decode(param, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        return param;
    }

    /**
     * 重新加载页面
     */
    public void reloadWebView() {
        if (webView != null) {
            // Posting queues the reload on the view's UI thread, so onEvent can call this from
            // whatever thread EventBus delivers on.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.reload();
                }
            });
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppContext.getUserInfo();

        setHasOptionsMenu(true);

        // Registered here and unregistered in onDestroy; EventBus registration needs the
        // @Subscribe methods below to exist.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);

        // The fragment must be created with an arguments bundle, since it is dereferenced without
        // a null check.
        Bundle bundle = this.getArguments();
        bundle.getInt("web_type_fragment");
        // Both keys are optional; a missing key keeps the default of null or false.
        if (bundle.containsKey("web_type_link")) {
            linkUrl = bundle.getString("web_type_link");
        }
        if (bundle.containsKey("topBackToMain")) {
            topBackToMain = bundle.getBoolean("topBackToMain");
        }
    }

    //是否支持缩放
    public boolean supportZoom = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_web_base, container, false);

        NonetWork_page_directly = view.findViewById(R.id.no_net_container);
        slownetWork_page_directly = view.findViewById(R.id.net_slow_container);
        webView = view.findViewById(R.id.webview);
        progressBar = view.findViewById(R.id.loading);
        fullVideoContainer = view.findViewById(R.id.full_video);

        webSettings = webView.getSettings();
        // supportZoom is read only here, so it must be set before onCreateView runs.
        webSettings.setSupportZoom(supportZoom);
        webSettings.setAllowFileAccess(true);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // JavaScript and DOM storage are needed by the bridge objects and handlers; wide viewport
        // with overview mode fits the page width to the screen.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        //允许调试WebView内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE); // 兼容模式,https页面不加载http脚本
        }

        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT); //  默认
        // Fixed at 100 percent so the system font-size setting does not scale page text.
        webSettings.setTextZoom(100);

        webView.setWebChromeClient(videoChromeClient);
        // MyWebViewClient extends the bridge library's client and calls super in its overrides, so
        // the library's own URL handling still runs.
        webView.setWebViewClient(new MyWebViewClient(webView));
        initJsBridge();

        // 重试按钮,500毫秒内只响应第一次点击
        com.jakewharton.rxbinding2.view.RxView.clicks(NonetWork_page_directly.findViewById(R.id.load_refresh_net))
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(clicked -> onRetryNetClick(clicked));

        // Uses the same 500 ms throttling as the no-network retry button.
        com.jakewharton.rxbinding2.view.RxView.clicks(slownetWork_page_directly.findViewById(R.id.load_refresh))
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(clicked -> onRetrySlowClick(clicked));


        // The helper is initialised with this WebView; VideoWebChromeClient offers it each
        // file-chooser request before handling it.
        WebViewHelper.getInstance().init(webView, getContext());

        return view;
    }

    /**
     * Reloads, hides the action bar that showFailView showed and both error views, then after 500
     * ms makes the WebView visible again if showFailView had set it to GONE.
     */
    private void onRetryNetClick(Object object) {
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
     * Same steps as onRetryNetClick, for the slow-network retry button.
     */
    private void onRetrySlowClick(Object object) {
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

    public void initJsBridge() {
        jsObject = new JsObject(getContext(), webView);
        jsObjectCustomeA = new JsObjectCustomeA(getContext(), webView);

        // Two objects are exposed to page scripts under the names EbtJsBridge and __EBAO_JSSDK;
        // onBackHandled checks both fields when deciding how back works.
        webView.addJavascriptInterface(jsObject, "EbtJsBridge");
        webView.addJavascriptInterface(jsObjectCustomeA, "__EBAO_JSSDK");

        // Paired with unregisterForEventBus in onDestroy.
        jsObject.registerForEventBus();

        // Handles the bridge's shareSeed message: the JSON is parsed into ShareParams only to
        // check the share URL, and the raw JSON is passed on to ShareWebpageHelper. The callback
        // function is not called.
        webView.registerHandler("shareSeed", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {

                try {
                    Gson gson = new Gson();
                    ShareParams shareParams = gson.fromJson(data, ShareParams.class);

                    // Share URLs containing the product-detail path are dropped without sharing.
                    // Empty data makes Gson return null, and the resulting NullPointerException is
                    // caught below.
                    if (shareParams.shareUrl != null && shareParams.shareUrl.contains("/aplyInsure/prodetail.do")) {
                        return;
                    }
                    ShareWebpageHelper shareHelper = new ShareWebpageHelper();
                    shareHelper.shareFromJson(getContext(), data);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });

    }

    /**
     * 隐藏或者显示顶部导航条
     */
    public final void setActionBarVisible(boolean isVisible) {
        // Does nothing unless the host is WebBaseActivity with a support action bar, and calls
        // show or hide only when the state changes.
        if (!(getActivity() instanceof WebBaseActivity)) {
            return;
        }

        ActionBar actionBar = ((WebBaseActivity) getActivity()).getSupportActionBar();
        if (actionBar == null) return;

        if (isVisible) {
            if (!actionBar.isShowing()) actionBar.show();
        } else {
            if (actionBar.isShowing()) actionBar.hide();
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public boolean onBackHandled() {
        // Returning false once the view is destroyed lets the activity handle back itself.
        if (webView == null) return false;

        // Order of precedence: a titleUrl the page stored in the result map wins, then a
        // methodName, then the page's onAndroidReturn function. onProgressChanged clears the map
        // early in each load.
        if (jsObject != null) {
            final String pUrl = (String) jsObject.getResultMap().get("titleUrl");
            final String methodName = (String) jsObject.getResultMap().get("methodName");
            if (webView != null && pUrl != null && !webView.getUrl()
                    .equalsIgnoreCase(pUrl)) {
                //延迟执行,优化UI交互
                webView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl(pUrl);
                    }
                }, 100);
                return true;
            } else if (webView != null && !TextUtils.isEmpty(methodName)) {
                LogUtils.logError("执行自定义方法:" + methodName);
                //延迟执行,优化UI交互
                webView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Calls the named global function with no arguments, e.g. methodName
                        // goStep becomes javascript:goStep().
                        webView.loadUrl("javascript:" + methodName + "()");
                    }
                }, 100);
                return true;
            }
        }
        if (jsObjectCustomeA != null)
        {
            // Evaluates to the result of onAndroidReturn() if the page defines it as a function,
            // else false. Only the returned string false lets native navigation run; true, or null
            // from a function that returns nothing, leaves back to the page.
            webView.evaluateJavascript("javascript:((typeof onAndroidReturn != 'undefined'" +
                    "&& onAndroidReturn instanceof Function)?onAndroidReturn():false)", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                    LogUtils.logError("javascript return value = " +
                            s);
                    if (s.equalsIgnoreCase("false"))    //在H5那里回调是false的时候。
                    {
                        // Goes back only while history exists and the current entry's original URL
                        // is neither linkUrl nor linkUrl with a trailing #, so on the first page
                        // back closes the activity.
                        String lastUrl = webView.copyBackForwardList().getCurrentItem().getOriginalUrl();
                        if (webView != null && webView.canGoBack() && !lastUrl.equals(linkUrl) && !lastUrl.equals(linkUrl + "#")) {
                            webView.goBack(); // goBack()表示返回WebView的上一页面
                        } else {
                            getActivity().finish();

                            // When the arguments set topBackToMain, MainActivity is started after
                            // finishing.
                            if (topBackToMain) {
                                ActivityLauncher.startActivity(getActivity(), MainActivity.class);
                            }
                        }
                    }
                }
            });
        }
        // The script answers asynchronously, so back is reported as handled before the page
        // replies. It is also reported as handled when neither bridge object exists.
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (this.webView != null) {
            // Child views are removed before destroy, and the field is nulled so onBackHandled and
            // reloadWebView treat the view as gone.
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }

        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);

        // 退出页面,释放资源
        if (jsObject != null) {
            jsObject.unregisterForEventBus();
        }


    }


    //关闭进度框
    public void cancelProgress() {
        // Dismisses only a showing dialog, but always drops the reference so getProgressDialog
        // builds a new one.
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
        progressDialog = null;
    }

    /**
     * 隐藏显示失败内容视图
     */
    public final void hideFailView() {
        NonetWork_page_directly.setVisibility(View.GONE);
        slownetWork_page_directly.setVisibility(View.GONE);
    }

    /**
     * 网络请求失败,显示失败内容视图
     */
    public final void showFailView(int type) {
        // Type 1 also shows a network-failure toast. Type 3 and other values change neither error
        // view, but still stop, clear and hide the WebView. The action bar is shown only when an
        // error view ends up visible.
        switch (type) {
            case 1:
                Toast.makeText(getActivity(), getResources().getString(R.string.network_fail),
                        Toast.LENGTH_SHORT).show();
                NonetWork_page_directly.setVisibility(View.VISIBLE);
                slownetWork_page_directly.setVisibility(View.GONE);
                break;
            case 2:
                NonetWork_page_directly.setVisibility(View.GONE);
                slownetWork_page_directly.setVisibility(View.VISIBLE);
                break;
            case 3:
                break;
            default:
                break;
        }
        webView.stopLoading();
        webView.clearView();
        // Hidden so the error view takes its place; the retry handlers make it visible again.
        webView.setVisibility(View.GONE);

        if (NonetWork_page_directly.getVisibility() == View.VISIBLE || slownetWork_page_directly.getVisibility() == View.VISIBLE) {
            setActionBarVisible(true);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // On Lollipop and later the multi-URI filePathCallback is answered; earlier versions
        // answer the single-URI uploadCallback, and only for request code 9999.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (filePathCallback == null) {
                return;
            }
            Uri[] results = null;
            // 9999 is the request code launchFileChooser uses for both the camera and the chooser.
            // A cancelled result or any other code answers the callback with null, so the WebView
            // can accept a later chooser request.
            if (resultCode == Activity.RESULT_OK && requestCode == 9999) {
                // A picked image arrives as intent data; the camera writes to EXTRA_OUTPUT and
                // usually returns no data, so the else branch falls back to photoPath.
                if (data != null && data.getData() != null) {
                    String dataString = data.getDataString();
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};

                        // Images over 2 MiB (2 * 1024 * 1024 = 2,097,152 bytes) are replaced by a
                        // 200-pixel-wide copy from compressImage.
                        if (getContentLength(Uri.parse(dataString)) > 2 * 1024 * 1024) {
                            results = new Uri[]{compressImage(Uri.parse(dataString))};
                        }
                    }
                } else if (photoPath != null) {
                    // 没有返回数据，表示是直接拍摄的照片
                    results = new Uri[]{Uri.parse(photoPath)};
                    // Same 2 MiB limit, measured on the captured temp file.
                    if (photoFile.length() > 2 * 1024 * 1024) {
                        results = new Uri[]{compressImage(Uri.parse(photoPath))};//默认path
                    }
                }
            }
            // Delivered once and then cleared, so launchFileChooser finds no pending callback to
            // cancel.
            filePathCallback.onReceiveValue(results);
            filePathCallback = null;
        } else if (requestCode == 9999) {
            if (uploadCallback == null) {
                return;
            }
            Uri result = null;
            if (data != null && resultCode == Activity.RESULT_OK) {
                result = data.getData();
            }

            // Pre-Lollipop results always go through compressImage, whatever their size.
            result = compressImage(result);

            uploadCallback.onReceiveValue(result);
            uploadCallback = null;

        }


    }

    /**
     * Returns 0 when opening fails or gives no descriptor, otherwise the descriptor's length,
     * which is -1 when the provider does not know it; both values pass the caller's 2 MiB check as
     * small.
     */
    private long getContentLength(Uri uri) {
        AssetFileDescriptor afd = null;
        try {
            afd = getActivity().getContentResolver().openAssetFileDescriptor(uri, "r");
            return afd == null ? 0 : afd.getLength();
        } catch (Exception e) {
            return 0;
        } finally {
            FileUtils.closeQuietly(afd);
        }
    }

    /**
     * 压缩图片
     */
    public final Uri compressImage(Uri result) {

        ContentResolver contentResolver = getActivity()
                .getContentResolver();
        Bitmap tmpBitmap = null;
        InputStream imageStream = null;
        try {
            // An unreadable URI throws FileNotFoundException, the bitmap stays null, and the
            // original URI is returned unchanged.
            imageStream = contentResolver.openInputStream(result);
            tmpBitmap = BitmapFactory.decodeStream(imageStream);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            FileUtils.closeQuietly(imageStream);
        }
        if (tmpBitmap == null) {
            return result;
        }
        //压缩
        Bitmap scaledBitmap = null;
        // Width is fixed at 200 pixels and height keeps the aspect ratio: a 4000 x 3000 image
        // gives scale 200 / 4000 = 0.05 and height (int)(3000 * 0.05) = 150.
        int x = 200;
        int y = 0;
        float scale = 0f;
        scale = (float) x / tmpBitmap.getWidth();
        y = (int) (tmpBitmap.getHeight() * scale);
        scaledBitmap = Bitmap.createBitmap(x, y, Bitmap.Config.ARGB_8888);

        // The source is drawn centred on the target's centre and scaled about that centre. For
        // 4000 x 3000 it is drawn at (100 - 2000, 75 - 1500) = (-1900, -1425), and scaling by 0.05
        // about (100, 75) maps that corner to (0, 0).
        float px = x / 2f;
        float py = y / 2f;

        Matrix m = new Matrix();
        m.setScale(scale, scale, px, py);
        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(m);
        canvas.drawBitmap(tmpBitmap, px - tmpBitmap.getWidth() / 2,
                py - tmpBitmap.getHeight() / 2, new Paint(
                        Paint.FILTER_BITMAP_FLAG));
        //生成压缩的图片
        File directory = Environment.getExternalStorageDirectory();
        String url = directory.getAbsolutePath();
        File file = new File(url);
        // Output always goes to ImageResized.png at the external storage root, so each compression
        // overwrites the last.
        File imageFile = new File(file, "ImageResized.png");
        FileOutputStream os = null;
        try {
            os = new FileOutputStream(imageFile);
            // PNG is lossless and ignores the quality value 80; the size reduction comes only from
            // downscaling.
            scaledBitmap.compress(Bitmap.CompressFormat.PNG, 80, os);
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            FileUtils.closeQuietly(os);
        }
        result = UriUtils.getUriForFile(imageFile);
        return result;
    }

    /**
     * Handles full-screen video, load progress, file choosing and permission requests; as an inner
     * class it reads and writes the fragment's fields directly.
     */
    public class VideoWebChromeClient extends WebChromeClient {

        //---全屏播放的的点击事件处理
        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            Log.i("屏幕", "=====<<< onConfigurationChanged >>>=====");

            // The view is kept in customView so onHideCustomView can detach it. The container is
            // raised above the WebView, and the activity is switched to landscape and full screen.
            customView = view;
            fullVideoContainer.setVisibility(View.VISIBLE);
            fullVideoContainer.addView(customView);
            fullVideoContainer.bringToFront();
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//横屏
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        @Override
        public void onHideCustomView() {
            Log.i("屏幕", "=====<<< onHideCustomView >>>=====");
            // Does nothing if no custom view was shown; otherwise reverses onShowCustomView,
            // switching to portrait rather than to any earlier orientation.
            if (customView == null)
                return;
            fullVideoContainer.removeView(customView);
            fullVideoContainer.setVisibility(View.GONE);
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//竖屏
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);//清除全屏
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            Log.w("WebBaseFragment", "--onProgressChanged:" + newProgress);
            // At 100 the bar hides. Below 100 it only advances while visible, so later progress
            // does not make it reappear.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {

                // Progress of 10 or less clears the result map, dropping titleUrl, methodName or
                // openCamera left by the previous page.
                if (newProgress <= 10) {
                    if (jsObject != null) {
                        jsObject.getResultMap().clear();
                    }
                }
                if (progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setProgress(newProgress);
                }

            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback,
                                         WebChromeClient.FileChooserParams fileChooserParams) {

            // The shared helper gets the first chance; when it returns true it owns the callback
            // and this client does nothing more.
            if (WebViewHelper.getInstance().onShowFileChooser(webView, valueCallback, getActivity(), fileChooserParams))
                return true;

            // The camera permission is requested before any chooser opens. Returning true tells
            // the WebView the callback will be answered later, by launchFileChooser or
            // onActivityResult.
            new PermissionRequester((Activity) getContext())
                    .request(Manifest.permission.CAMERA)
                    .subscribe(granted -> launchFileChooser(valueCallback, granted));

            return true;
        }

        @Override
        public void onPermissionRequest(final PermissionRequest request) {
            //  API 21以上版本执行授予权限
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                //仅对当前链接所在域名授予权限
                Uri origin = request.getOrigin();
                Uri home = linkUrl == null ? null : Uri.parse(linkUrl);
                if (origin != null && home != null && origin.getHost() != null
                        && origin.getHost().equalsIgnoreCase(home.getHost())) {
                    request.grant(request.getResources());
                } else {
                    request.deny();
                }
            }

        }

        /**
         * When permission is granted, stores the callback and prepares an optional camera intent
         * that writes to a new temp file in the public Pictures directory. It then starts the
         * camera directly or a chooser combining image picking with the camera. When refused, it
         * answers null and shows a toast asking for the camera permission.
         */
        private void launchFileChooser(final ValueCallback<Uri[]> valueCallback, Boolean granted) {

            if (granted) {
                // A previous request still waiting for a result is answered with null before the
                // new callback replaces it.
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                }

                filePathCallback = valueCallback;

                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                    // Create the File where the photo should go
                    try {
                        //获取时间并转为字符串型
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
                        String currentDateAndTime = sdf.format(new Date());
                        // Example: a capture at 14:05:09 gives the prefix img_yyyyMMdd_140509_,
                        // and createTempFile appends a random part and .png.
                        String fileName = "img_" + currentDateAndTime + "_";
                        //图片保存在Pictures目录下
                        final File storageDir = Environment.getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_PICTURES);
                        if (!storageDir.exists()) {
                            storageDir.mkdirs();
                        }
                        photoFile = File.createTempFile(fileName, ".png", storageDir);
                        takePictureIntent.putExtra("PhotoPath", photoPath);
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                    // Continue only if the File was successfully created
                    if (photoFile != null) {
                        // The file: scheme lets onActivityResult parse photoPath straight into a
                        // URI; EXTRA_OUTPUT tells the camera app where to write the image.
                        photoPath = "file:" + photoFile.getAbsolutePath();
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                    } else {
                        takePictureIntent = null;
                    }
                } else {
                    takePictureIntent = null;
                }

                Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
                contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
                contentSelectionIntent.setType("image/*");

                // The camera intent, if any, becomes an extra initial option beside the content
                // picker; with none the chooser lists only picking apps.
                Intent intentArray[];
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

                // When a camera intent exists and the page put openCamera in the result map, the
                // camera opens directly without the chooser. The value user adds an extra asking
                // for the front camera.
                if (takePictureIntent != null && jsObject.getResultMap().containsKey("openCamera")) {
                    String openCameraType = (String) jsObject.getResultMap().get("openCamera");
                    if (openCameraType.equals("user")) {
                        takePictureIntent.putExtra("android.intent.extras.CAMERA_FACING", 1);
                    }
                    startActivityForResult(takePictureIntent, 9999);
                } else {
                    startActivityForResult(chooserIntent, 9999);
                }
            } else {
                valueCallback.onReceiveValue(null);
                ToastUtils.show(getContext(), "请在设置中为" + getContext().getResources().getString(R.string.app_name) + "开启相机权限");
            }
        }

    }

    /**
     * Tracks redirects with two flags and routes special URLs (payment pages and apps, tel: links,
     * wifi?url= wrappers) away from normal loading. It also cancels loads on SSL errors and maps
     * main-frame errors to the fail views.
     */
    public class MyWebViewClient extends com.github.lzyzsd.jsbridge.BridgeWebViewClient {

        /**
         * loadingfinished is false from a page start or an intercepted URL until a non-redirect
         * finish; redirect marks a URL request that arrived while a load was still running.
         */
        public boolean loadingfinished = true;
        public boolean redirect = false;
        /**
         * Turned false after the first payment load, so the referer page captured then is reused
         * for later payment URLs.
         */
        public boolean firstVisitWXH5PayUrl = true;//首次访问微信支付链接
        public String currentWXH5PayUrl = "";

        public MyWebViewClient(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public void onPageStarted(WebView view, final String url, Bitmap favicon) {
            loadingfinished = false;
            super.onPageStarted(view, url, favicon);
            Log.w("WebBaseFragment", "--onPageStarted=" + url);
            //隐藏标题栏
            if (!url.contains("alpha.example") && !url.contains("beta.example") && !url.contains("gamma.example") && !url.contains("delta.example")) {
                if (getActivity() instanceof WebBaseActivity) {
                    ((WebBaseActivity) getActivity()).setHideToolbarDisplay(true);
                }
            }
        }


        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling fails the load instead of proceeding past the certificate error.
            handler.cancel();//证书无效时不继续加载
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // This request-based overload only logs and defers to the bridge client; the payment,
            // dial and wifi handling is in the String overload below.
            Log.w("WebBaseFragment", "--shouldOverrideUrlLoading--new");
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // super runs first so the bridge library sees every URL; the return value below is
            // decided only by this method.
            super.shouldOverrideUrlLoading(view, url);

            Log.w("WebBaseFragment", "--shouldOverrideUrlLoading--old");

            if (url == null) {
                return false;
            }

            // A new URL while the previous load is unfinished counts as a redirect, so the next
            // onPageFinished resets the flag instead of hiding the progress bar.
            if (!loadingfinished) {
                redirect = true;
            }

            loadingfinished = false;

            //微信h5版支付逻辑
            if (url.contains("wx.tenpay.com")) {//判断是否是微信官方h5版支付，是的话走下面逻辑，在安卓4.4.3和4.4.4版本需要自己传referer值才能用
                return configWeiXinPay(url);
            }

            // Payment app schemes go to whichever app handles them as a view intent; the URL is
            // consumed even when no app is found.
            if (!url.startsWith("weixin://") &&
                    !url.startsWith("alipays://") &&
                    !url.startsWith("alipay")) {
            } else {//唤起第三方应用支付
                Intent browsableIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(browsableIntent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }

            if (url.startsWith("tel:")) {
                // tel: links go to DialUtils instead of the WebView.
                DialUtils.callWithPermission(getActivity(), Uri.parse(url));
                return true;
            }

            //wifi?url=xxx 形式的链接,取出url参数后再加载
            if (url.contains("wifi") && url.contains("url=")) {
                webView.postDelayed(() -> loadUrlWithParam(url), 100);

                return true;
            }

            // Returning false lets the WebView load every other URL itself.
            return false;
        }

        /**
         * 加载链接中url参数指向的地址
         */
        private void loadUrlWithParam(String url) {

            try {
                webView.loadUrl(extractUrlParam(url));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 微信支付逻辑
         *
         * @param url
         * @return true:webview加载url
         */
        public final boolean configWeiXinPay(final String url) {
            // Returns true when this method has consumed the URL and false when the WebView should
            // load it itself.
            if (url == null) {
                return false;
            }

            try {
                WebBackForwardList mWebBackForwardList = webView.copyBackForwardList();
                if (mWebBackForwardList.getSize() <= 0) {
                    return false;
                }
                // On the first payment URL, the last history entry supplies the referer page; an
                // empty URL there consumes the request without loading anything.
                if (firstVisitWXH5PayUrl) {
                    currentWXH5PayUrl = mWebBackForwardList.getItemAtIndex(mWebBackForwardList.getSize() - 1).getUrl();
                    if (currentWXH5PayUrl.length() <= 0) {//如果没获取到上一页的url，在微信官方支付跳转时会出错（微信官方说：支付请求非法）
                        return true;
                    }

                }
                Log.w("currentWXH5PayUrl=", currentWXH5PayUrl);
                URL currentUrl = new URL(currentWXH5PayUrl);
                //拼装referer为协议加域名 需要以/结尾,不可带其他参数
                String prop = currentUrl.getProtocol() + "://" + currentUrl.getHost() + "/";
                Log.w("prop=", prop);

                //安卓4.4.3和4.4.4版本中的bug
                String rom = Build.VERSION.RELEASE;
                // On 4.4.3 and 4.4.4 the referer comes from loading a redirect script with that
                // base URL, once; the method then returns false, so the WebView also handles the
                // URL itself.
                if ("4.4.3".equals(rom) || "4.4.4".equals(rom)) {

                    if (firstVisitWXH5PayUrl) {
                        // 转义会结束脚本字符串的字符
                        String safeUrl = url.replace("\\", "%5C").replace("\"", "%22").replace("<", "%3C");
                        String mnsHtml = "<script>window.location.href=\"" + safeUrl + "\";</script>";
                        webView.loadDataWithBaseURL(prop, mnsHtml, "text/html", "utf-8", null);
                        firstVisitWXH5PayUrl = false;
                    }
                    return false;
                }

                // On other versions the payment URL loads with an explicit Referer header and is
                // consumed. A malformed referer URL throws MalformedURLException, which the catch
                // turns into false.
                Map<String, String> mExtraHeaders = new HashMap<>(1);
                mExtraHeaders.put("Referer", prop);
                webView.loadUrl(url, mExtraHeaders);
                firstVisitWXH5PayUrl = false;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            LogUtils.logError("onReceivedError：" + error.getDescription());
            // Only main-frame failures replace the page; failed images or scripts inside it do
            // not.
            if (request.isForMainFrame()) {
                showFail(error.getErrorCode());
            }
        }


        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);

            // Marshmallow and later are handled by the request-based overload, so this one returns
            // there to avoid reporting an error twice.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return;
            }
            showFail(errorCode);
        }


        @Override
        public void onPageFinished(WebView view, String url) {

            super.onPageFinished(view, url);

            // A finish during a redirect only clears redirect and leaves the bar up. Example: page
            // A starts and URL B is requested before A finishes (redirect = true); A's finish
            // resets redirect, then B's finish hides the bar.
            if (!redirect) {
                loadingfinished = true;
            }

            if (loadingfinished && !redirect) {
                progressBar.setVisibility(View.GONE);

            } else {
                redirect = false;
            }
        }
    }

    /**
     * Host lookup and connect failures give type 1 (no network), and I/O and timeout give type 2
     * (slow network). Any other code leaves the page as it is, with only the progress bar hidden.
     */
    public void showFail(int errorCode) {
        LogUtils.logError("errorCode = " + errorCode);

        progressBar.setVisibility(View.GONE);

        //失败回调时显示错误页面
        int failType = 0;
        switch (errorCode) {
            case WebViewClient.ERROR_HOST_LOOKUP:
            case WebViewClient.ERROR_CONNECT:
                failType = 1;
                break;
            case WebViewClient.ERROR_IO:
            case WebViewClient.ERROR_TIMEOUT:
                failType = 2;
                break;
            case WebViewClient.ERROR_BAD_URL://加载出现问题的页面
                break;
            case WebViewClient.ERROR_FILE_NOT_FOUND:
                break;
            case WebViewClient.ERROR_PROXY_AUTHENTICATION:
                break;
            case WebViewClient.ERROR_UNKNOWN:
                break;
            case WebViewClient.ERROR_UNSUPPORTED_SCHEME:
                break;
        }
        if (failType == 0) {
            return;
        }
        showFailView(failType);
    }

    @Subscribe
    public void onEvent(EPageOperate event) {
        if (event != null
                && !TextUtils.isEmpty(event.from)
                && event.from.equalsIgnoreCase(ActChoosePolicy.class.getName())) {
            reloadWebView();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventNetChanged(WaitDialogEvent event) {
        if (event.show) {
            showProgressDialog();
        } else {
            cancelProgress();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up button finishes the activity; the super call still runs and its result is
        // returned.
        if (item.getItemId() == android.R.id.home) {
            getActivity().finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts only after the view exists, since loadLinkUrl uses webView and
        // progressBar, which onCreateView sets.
        loadLinkUrl();
    }

    /**
     * 展示加载进度
     */
    public final void showProgressDialog() {
        progressDialog = getProgressDialog();
        // Touching outside does not dismiss it, and show is skipped when already visible, so
        // repeated show events reuse one dialog.
        progressDialog.setCanceledOnTouchOutside(false);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Full-screen video view attached by onShowCustomView and removed by onHideCustomView.
     */
    public View customView = null;
}
