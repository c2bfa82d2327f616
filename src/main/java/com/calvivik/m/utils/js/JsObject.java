/*
 * Exposes native app features to pages in a WebView through @JavascriptInterface methods. These
 * methods return device and session facts as JSON strings, change titles and screens, manage
 * downloads, open share dialogs and run a photo upload pipeline. Many calls only record values in
 * resultMap, and the hosting screen reads that map through getResultMap. The photo pipeline spans
 * several calls. uploadImg or uploadImgOcr stores upload options in fields and shows a chooser,
 * onCamera or onImageAlbum starts the capture, a FilePickEvent delivered by EventBus triggers
 * Luban compression, and upload then routes the file by request code to an API whose result is
 * handed back to a page function. That last step needs registerForEventBus to have been called,
 * and any callback into the page needs the constructor that takes a WebView.
 */
package com.calvivik.m.utils.js;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.calvivik.m.AppContext;
import com.calvivik.m.activity.LoginActivity;
import com.calvivik.m.activity.WebBaseActivity;
import com.calvivik.m.cloud.ActCloudCache;
import com.calvivik.m.cloud.DownLoader;
import com.calvivik.m.cloud.bean.ApiMyBudinessInfo;
import com.calvivik.m.cloud.bean.MyBusinessInfo;
import com.calvivik.m.cloud.downloader.DownloadService;
import com.calvivik.m.cloud.downloader.callback.DownloadManager;
import com.calvivik.m.cloud.downloader.domain.DownloadInfo;
import com.calvivik.m.commons.buscomponent.thirtylogin.model.ShareListener;
import com.calvivik.m.commons.model.data.BaseDataResult;
import com.calvivik.m.data.middle.EBTGetAdviceInfo;
import com.calvivik.m.data.rxModel.api.EBTAPI;
import com.calvivik.m.data.rxModel.apibean.ShareParms;
import com.calvivik.m.event.WaitDialogEvent;
import com.calvivik.m.fileExplore.event.FilePickEvent;
import com.calvivik.m.policy.ActChoosePolicy;
import com.calvivik.m.proposal_v2.dao.request.ParamUpload;
import com.calvivik.m.proposal_v2.dao.request.ParamUploadOrc;
import com.calvivik.m.proposal_v2.dao.response.ResponseProposalCardInfo;
import com.calvivik.m.proposal_v2.dao.response.ResponseTapFile;
import com.calvivik.m.proposal_v2.retrofit.ResponseBodyBase;
import com.calvivik.m.proposal_v2.retrofit.ResponseError;
import com.calvivik.m.proposal_v2.utils.ProposalUtils;
import com.calvivik.m.proposal_v2.utils.RxUtils;
import com.calvivik.m.utils.FileDownloader;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sunglink.jdzyj.R;

import app.ApiClient;
import app.ui.common.ActionSheetDialog;
import app.permission.PermissionRequester;
import app.log.LogUtils;
import app.log.NetworkUtils;
import app.log.PreferenceUtils;
import app.log.RxUtils2;
import app.log.ToastUtils;
import d.g.a.share.ShareDialog;
import d.g.a.share.ShareUtils;
import app.util.AppConstants;
import app.util.ImageUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsObject {
    /**
     * OPEN_CAMERA_BACK and OPEN_CAMERA hold the same text, so openCamera with an empty argument
     * stores "openCamera" under the key "openCamera". OPEN_CAMERA_FRONT is the other value a page
     * may send.
     */
    public static final String OPEN_CAMERA_FRONT = "user";
    public static final String OPEN_CAMERA_BACK = "openCamera";
    public static final String OPEN_CAMERA = "openCamera";
    /**
     * The four request codes tag capture and pick requests. upload sends results tagged
     * REQUEST_CODE_CAMERA or REQUEST_CODE_CAPTURE to uploadAttachment, sends the two _ID codes to
     * uploadID, and ignores any other code.
     */
    public static final int REQUEST_CODE_CAMERA = 1111;
    public static final int REQUEST_CODE_CAPTURE = 2222;

    public static final int REQUEST_CODE_CAMERA_ID = 3333;
    public static final int REQUEST_CODE_CAPTURE_ID = 4444;
    /**
     * getActivity replaces this with its unwrapped base, so after the first lookup it may no
     * longer be the wrapper passed to the constructor. onCamera, openCameraOrPrompt and
     * onImageAlbum cast it straight to Activity.
     */
    private Context context;
    /**
     * This is null when the object is built with the one-argument constructor, and every path that
     * calls back into the page checks it and then skips the callback.
     */
    private WebView webView;
    private PermissionRequester rxPermissions;
    /**
     * Holds the absolute path of the photo the camera was asked to write. openCameraOrPrompt sets
     * it, and it is read when a FilePickEvent of type 1 arrives.
     */
    private String mCameraTarget;// 直接到Camera文件夹下
    /**
     * uploadImg writes these four fields only for keys present in its JSON, so a later call that
     * omits a key reuses the value from an earlier call. uploadAttachment reads them when the
     * upload finishes.
     */
    private String ossBucketName;// （可选）表示bucketName
    private String ossDiskPath;// （可选）表示oss存储路径
    private String identify;// （可选）用于调用者识别调用
    private String cbUploadImg;// （可选）回调的js函数
    /**
     * The OCR fields mirror the upload fields, so an ID upload and an attachment upload keep
     * separate targets and page callbacks. uploadImgOcr writes them and uploadID reads them.
     */
    private String ocrApi;
    private String ocrSide;// 正反面
    private String ocrIdentify;
    private String ocrCbUploadImg;
    /**
     * Shared state that the host reads through getResultMap. The keys written here are titleUrl,
     * pdf_url, pageTitle, shareUrl, editCardUrl, methodName and openCamera.
     */
    private Map<String, Object> resultMap = new HashMap<String, Object>();

    /**
     * Time in milliseconds of the latest shareWithImgs call, dropped calls included. It starts at
     * 0, so the first call is far more than three seconds later and always passes the check.
     */
    public long firstTime = 0;

    /**
     * Records the title link in resultMap. When the unwrapped context is a WebBaseActivity, the
     * title also goes to setTitle4Js; any other activity gets only the map entry.
     */
    @JavascriptInterface
    public void setNativeTitle(String title, String url) {
        // A page that turns a missing value into text sends "null" or "undefined" rather than a
        // real null, so both are converted back to null before storing, ignoring case.
        if ("null".equalsIgnoreCase(url) || "undefined".equalsIgnoreCase(url)) {
            url = null;
        }
        resultMap.put("titleUrl", url);
        if (getActivity() instanceof WebBaseActivity) {
            ((WebBaseActivity) getActivity()).setTitle4Js(title);
        }
    }

    /**
     * Does nothing when this object was built without a WebView.
     */
    @JavascriptInterface
    public void clearHistory() {
        if (webView != null) {
            // Bridge methods run on a WebView background thread, and WebView must be used on its
            // own thread, so the history clear is posted to the view's queue instead of being
            // called directly.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.clearHistory();
                }
            });
        }
    }

    /**
     * Maps the connected network type to a string. TYPE_WIFI gives "wifi", TYPE_MOBILE gives
     * "2g3g4g", and any other value gives "offline", which is also the starting value.
     */
    @JavascriptInterface
    public String getNetStatus() {
        int status = NetworkUtils.getConnectedNetworkType(AppContext.getInstance());
        String statusString = "offline";
        switch (status) {
            case ConnectivityManager.TYPE_WIFI:
                statusString = "wifi";
                break;
            case ConnectivityManager.TYPE_MOBILE:
                statusString = "2g3g4g";
                break;
            default:
                break;
        }
        return statusString;
    }

    /**
     * Returns a JSON object string of app and device facts. org.json's put removes the key when
     * the value is null, so a device with no stored deviceId yields an object with no deviceId key
     * rather than a null entry.
     */
    @JavascriptInterface
    public String getGlobalEnv() {
        String deviceId = PreferenceUtils.getString(AppContext.getInstance(), "deviceId");
        String apk_version = EBTGetAdviceInfo.getApkVersionKey();
        String appVersionName = EBTGetAdviceInfo.getAppVersionName();
        String systemVersion = EBTGetAdviceInfo.getSystemVersion();
        String channel = EBTGetAdviceInfo.getMetadata(AppContext.getInstance(), "TD_CHANNEL_ID");
        JSONObject object = new JSONObject();
        try {
            // protocol_version and app_id are fixed strings; only the other five fields vary by
            // device and build.
            object.put("protocol_version", "1.0");
            object.put("app_id", "zyj");
            object.put("app_version", apk_version);
            object.put("app_version_name", appVersionName);
            object.put("app_source", channel);
            object.put("app_os", systemVersion);
            object.put("deviceId", deviceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Ignores both coordinates and always returns null.
     */
    @JavascriptInterface
    public String getLocationInfo(double longtitude, double latitude) {
        return null;
    }

    /**
     * Returns null when no user is signed in. Otherwise the user id is concatenated with an empty
     * string, so an id of 42 comes back as {"agentId":"42"} with a text value.
     */
    @JavascriptInterface
    public String getAgentId() {
        if (AppContext.getUserInfo() == null) {
            return null;
        }
        JSONObject object = new JSONObject();
        String agentId = AppContext.getUserInfo().getUserId() + "";
        try {
            object.put("agentId", agentId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Returns {"token":...} only when both a user and an access token exist; in every other case
     * it returns null.
     */
    @JavascriptInterface
    public String getToken() {
        if (AppContext.getUserInfo() != null && AppContext.getUserInfo().getAccessToken() != null) {
            JSONObject object = new JSONObject();
            String token = AppContext.getUserInfo().getAccessToken();
            try {
                object.put("token", token);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return object.toString();
        }
        return null;
    }

    /**
     * Starts the login screen from the stored context. Nothing in this method clears session data.
     */
    @JavascriptInterface
    public void notifyTokenInvalid() {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * Returns AppContext.getCurrentTime wrapped as {"systime": value}, with the value kept as a
     * number.
     */
    @JavascriptInterface
    public String getSysTime() {
        long now = AppContext.getCurrentTime();
        JSONObject object = new JSONObject();
        try {
            object.put("systime", now);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * The URL is stored under pdf_url before it is checked, so even an empty or "undefined" URL is
     * recorded. Only a usable URL is passed on to FileDownloader.downLoadPdf with the current
     * activity.
     */
    @JavascriptInterface
    public void openWebview(final String url, String title) {
        resultMap.put("pdf_url", url);
        if (url == null || url.equalsIgnoreCase("") || url.equalsIgnoreCase("undefined")) {
            return;
        }
        new FileDownloader(getActivity(), null).downLoadPdf(url, title);
    }

    /**
     * Stores the page title under pageTitle before finishing, so the host can still read it from
     * resultMap after the screen closes. Nothing is finished when no Activity is found.
     */
    @JavascriptInterface
    public void closeWebview(String title) {
        LogUtils.logError("title= " + title);
        resultMap.put("pageTitle", title);
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Only records both URLs for the host to read; no navigation happens here.
     */
    @JavascriptInterface
    public void setMycardUrl(String shareUrl, String editUrl) {
        resultMap.put("shareUrl", shareUrl);
        resultMap.put("editCardUrl", editUrl);
        LogUtils.logError("shareUrl= " + shareUrl + " \t editCardUrl = " + editUrl);
    }

    /**
     * Delegates to JsObjectUtil.openProduct with the product id unchanged.
     */
    @JavascriptInterface
    public void toProductNativePage(int proId) {
        JsObjectUtil jsObjectUtil = new JsObjectUtil();
        jsObjectUtil.openProduct(proId);
    }

    @JavascriptInterface
    public void openNativeProList() {
        Intent intent = new Intent(context, ActChoosePolicy.class);
        context.startActivity(intent);
    }

    /**
     * Expects JSON such as {"proid":12}, which starts proposal creation for product 12. A missing
     * key, a value of 0 or below, or malformed JSON does nothing, because parse errors are caught
     * and only logged.
     */
    @JavascriptInterface
    public void createProposal(String strParams) {
        try {
            JSONObject jsonObject = new JSONObject(strParams);
            if (jsonObject.has("proid")) {
                int proid = jsonObject.getInt("proid");
                if (proid > 0) {
                    ProposalUtils.startMakingProposalFromDynamic(getActivity(), proid);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the page name "dl" is handled, and it opens ActCloudCache. Any other name, an empty
     * name, a missing key or bad JSON does nothing.
     */
    @JavascriptInterface
    public void openNativePage(String strParams) {
        try {
            JSONObject jsonObject = new JSONObject(strParams);
            if (jsonObject.has("page")) {
                String page = jsonObject.getString("page");
                if (!TextUtils.isEmpty(page)) {
                    switch (page) {
                        case "dl":
                            Intent intent = new Intent(context, ActCloudCache.class);
                            context.startActivity(intent);
                            break;

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For {"id":7}, this looks up the download record whose source id is 7 and returns
     * {"data":{"url":path}}. When no record exists it returns an empty string, but JSON without an
     * id key returns "{}", so a page sees two different empty results.
     */
    @JavascriptInterface
    public String getLocalVideo(String strParams) {
        JSONObject object = new JSONObject();
        try {
            JSONObject jsonObject = new JSONObject(strParams);
            if (jsonObject.has("id")) {
                int id = jsonObject.getInt("id");
                DownloadInfo downloadInfo = DownloadService.getDownloadManager(getActivity().getApplicationContext()).getDownloadBySourceId(id);
                if (downloadInfo == null)
                    return "";
                String path = downloadInfo.getPath();
                JSONObject data = new JSONObject();
                data.put("url", path);
                object.put("data", data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Parses a JSON array of ApiMyBudinessInfo and queues a download for each entry with a
     * non-empty src. It then returns the same JSON that getNativeDLList gives. Any exception, such
     * as bad JSON, shows a toast and returns an empty string.
     */
    @JavascriptInterface
    public String nativeDL(String strArray) {
        try {
            DownLoader downLoader = new DownLoader(getActivity());
            Gson gson = new Gson();
            List<ApiMyBudinessInfo> apiMyBudinessInfos = gson.fromJson(strArray, new TypeToken<List<ApiMyBudinessInfo>>() {
            }.getType());
            for (int i = 0; i < apiMyBudinessInfos.size(); i++) {
                ApiMyBudinessInfo apiMyBudinessInfo = apiMyBudinessInfos.get(i);
                if (!TextUtils.isEmpty(apiMyBudinessInfo.getSrc())) {
                    // The saved name is the title plus the text from the last dot of src. For
                    // example, title "Intro" with src "media/clip.mp4" gives "Intro.mp4", and a
                    // src with no dot adds nothing to the title.
                    int dotIndex = apiMyBudinessInfo.getSrc().lastIndexOf(".");
                    String src = dotIndex < 0 ? "" : apiMyBudinessInfo.getSrc().substring(dotIndex, apiMyBudinessInfo.getSrc().length());

                    MyBusinessInfo myBusinessInfo = new MyBusinessInfo(apiMyBudinessInfo.getId(), apiMyBudinessInfo.getTitle() + src, apiMyBudinessInfo.getCover(), apiMyBudinessInfo.getSrc());
                    downLoader.beginDownload(apiMyBudinessInfo.getId(), myBusinessInfo);
                }
            }
            return getNativeDLList();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(getActivity(), "已添加到缓存列表");
        }
        return "";
    }

    /**
     * Merges finished and in-progress downloads into one map keyed by the source id as text. An id
     * present in both lists appears once, with the in-progress name, because that loop runs
     * second. The data array follows HashMap key order, not download order, and any failure
     * returns an empty string.
     */
    @JavascriptInterface
    public String getNativeDLList() {
        try {
            DownloadManager downloadManager = DownloadService.getDownloadManager(getActivity().getApplicationContext());
            List<DownloadInfo> downLoadFinishedList = downloadManager.findAllDownloaded();
            List<DownloadInfo> downLoadingList = downloadManager.findAllDownloading();
            Map<String, String> downloadMap = new HashMap<>();
            int i = 0;
            for (; i < downLoadFinishedList.size(); i++) {
                downloadMap.put(downLoadFinishedList.get(i).getSourceId() + "", downLoadFinishedList.get(i).getName());
            }
            for (i = 0; i < downLoadingList.size(); i++) {
                downloadMap.put(downLoadingList.get(i).getSourceId() + "", downLoadingList.get(i).getName());
            }
            JSONObject retObject = new JSONObject();
            JSONArray retDataArr = new JSONArray();
            for (String k : downloadMap.keySet()) {
                JSONObject object = new JSONObject();
                object.put("id", k);
                object.put("title", downloadMap.get(k));
                retDataArr.put(object);
            }
            retObject.put("data", retDataArr);
            return retObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Stores the page's method name under methodName for the host to read from resultMap;
     * cancelNativeReturn removes it again.
     */
    @JavascriptInterface
    public void callNativeReturn(String methodName) {
        LogUtils.logError("callNativeReturn: " + methodName);
        resultMap.put("methodName", methodName);
    }

    @JavascriptInterface
    public void cancelNativeReturn() {
        resultMap.remove("methodName");
    }

    /**
     * An empty argument stores the back-camera value. Otherwise the argument must be JSON with a
     * string under "openCamera", so {"openCamera":"user"} stores "user". A missing key or a
     * non-string value throws, is caught, and leaves any earlier entry in place.
     */
    @JavascriptInterface
    public void openCamera(String type) {
        try {
            if (TextUtils.isEmpty(type)) {
                resultMap.put(OPEN_CAMERA, OPEN_CAMERA_BACK);
            } else {
                JSONObject transContext = new JSONObject(type);
                String key = (String) transContext.get(OPEN_CAMERA);
                resultMap.put(OPEN_CAMERA, key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the live map rather than a copy, so the caller also sees writes the page makes
     * later.
     */
    public Map<String, Object> getResultMap() {
        return resultMap;
    }

    /**
     * EventBus throws if a subscriber that is already registered registers again, so both methods
     * check first and can be called repeatedly. Registration must happen before onEventMainThread
     * can receive a FilePickEvent.
     */
    public void registerForEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void unregisterForEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * With this constructor, results can be delivered back into the page. The one-argument form
     * leaves webView null, so those callbacks are skipped.
     */
    public JsObject(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
    }

    public JsObject(Context context) {
        this.context = context;
    }

    /**
     * Strips ContextWrapper layers until it reaches an Activity or a non-wrapper, writing each
     * step back into the context field. A wrapper around a wrapper around an Activity takes two
     * steps and returns that Activity. The WebBaseActivity branch returns the same object the
     * Activity branch would, and null means no Activity was found.
     */
    private Activity getActivity() {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof WebBaseActivity) {
            return (WebBaseActivity) context;
        }

        if (context instanceof Activity) {
            return (Activity) context;
        }

        return null;
    }

    @JavascriptInterface
    public void share(final String shareUrl, final String title, final String content, final String imageUrl) {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // The dialog must be built on the UI thread, while bridge calls arrive on a background
        // thread, so the work is handed to runOnUiThread with an empty platform list.
        activity.runOnUiThread(() -> share(activity, shareUrl, title, content, imageUrl, new ArrayList<String>()));
    }

    @JavascriptInterface
    public void shareWithCopy(String jsonString) {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        try {
            // Parses ShareParms with Gson and shares with a single platform key. JSON that fails
            // to parse is caught here, so no dialog is shown.
            final ShareParms shareParms = new Gson().fromJson(jsonString, ShareParms.class);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    List<String> platforms = new ArrayList<>();
                    platforms.add("QZone");
                    share(activity, shareParms.url, shareParms.title, shareParms.subTitle, shareParms.imgUrl, platforms);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a share dialog that has a before-share hook and a listener that stays silent on
     * success. The platform list holds three fixed keys, plus a fourth when cbTag is
     * "shareSigning".
     */
    @JavascriptInterface
    public void shareCallBack(final String jsonString) {
        try {
            final ShareParms shareParms = new Gson().fromJson(jsonString, ShareParms.class);
            final Activity activity = getActivity();
            // Gson returns null for empty input, and that case stops here before any UI work, just
            // as a missing Activity does.
            if (activity == null || shareParms == null) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    List<String> platforms = new ArrayList<>();
                    platforms.add("COPY_LINK");
                    platforms.add("QZone");
                    platforms.add("WechatMoments");
                    String cbTag = shareParms.cbTag;
                    if (!TextUtils.isEmpty(cbTag) && "shareSigning".equals(cbTag)) {
                        platforms.add("QQ");
                    }
                    openShare(activity, shareParms.url, shareParms.title, shareParms.subTitle, shareParms.imgUrl, platforms, new ShareListener() {
                                @Override
                                public void onShareComplete(String platform) {
                                }

                                @Override
                                public void onShareError(String platform, String error) {
                                    if (!TextUtils.isEmpty(error)) {
                                        // A non-empty error text from the share is shown as it is;
                                        // otherwise the platform's display name is joined to the
                                        // share-failed string.
                                        Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(activity, ShareUtils.getPlatformName(platform, activity) + activity.getString(R.string.share_failed), Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onShareCancel(String platform) {
                                    LogUtils.logError("onShareCancel===分享取消");
                                    Toast.makeText(activity, ShareUtils.getPlatformName(platform, activity) + activity.getString(R.string.share_canceled), Toast.LENGTH_SHORT).show();
                                }

                            }
                            , new ShareDialog.BeforeShareListener() {
                                @Override
                                public void doBeforeShare() {
                                    // Only the "shareSigning" tag triggers the shareSigning API
                                    // call, and an empty policyId skips it. A policyId that is not
                                    // an integer makes Integer.valueOf throw, which the catch
                                    // turns into a network-failure toast.
                                    String cbTag = shareParms.cbTag;
                                    if (!TextUtils.isEmpty(cbTag) && "shareSigning".equals(cbTag)) {
                                        try {
                                            EBTAPI api = ApiClient.getApi();
                                            if (TextUtils.isEmpty(shareParms.policyId)) {
                                                return;
                                            }
                                            api.shareSigning(Integer.valueOf(shareParms.policyId)).compose(RxUtils2.<BaseDataResult>applySchedulers()).subscribe(new Consumer<BaseDataResult>() {
                                                @Override
                                                public void accept(BaseDataResult result) {
                                                    // The server result decides what happens next. An
                                                    // error message is shown as a toast. Otherwise a
                                                    // redirectUrl of "closeWebview" (any case) finishes
                                                    // the activity, and any other non-empty value is
                                                    // loaded into the WebView, posted to the view's own
                                                    // thread.
                                                    if (result.getError() != null) {
                                                        String msg = result.getError().message;
                                                        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                                                    } else {
                                                        if ("closeWebview".equalsIgnoreCase(shareParms.redirectUrl)) {
                                                            activity.finish();
                                                        } else if (webView != null && !TextUtils.isEmpty(shareParms.redirectUrl)) {
                                                            webView.post(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    webView.loadUrl(shareParms.redirectUrl);
                                                                }
                                                            });
                                                        }
                                                    }
                                                }
                                            }, new Consumer<Throwable>() {
                                                @Override
                                                public void accept(Throwable throwable) {
                                                    throwable.printStackTrace();
                                                    // A failed request is logged and handed to
                                                    // NetworkUtils.showError with the activity.
                                                    NetworkUtils.showError(activity, throwable);
                                                }
                                            });
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            Toast.makeText(activity, activity.getString(R.string.network_fail), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            }

                    );
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void shareAdvance(String url, String title, String subTitle, String imgUrl, String supportShareChannels) {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        try {
            // Parses supportShareChannels as a JSON array before the dialog is posted. Text that
            // is not an array throws JSONException, so nothing is shown. When it parses, the
            // dialog gets an empty platform list.
            JSONArray supportShareChannelArr = new JSONArray(supportShareChannels);
            activity.runOnUiThread(() -> share(activity, url, title, subTitle, imgUrl, new ArrayList<String>()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Common path for share, shareWithCopy and shareAdvance. Its toasts use the application
     * context and report completion, failure or cancellation with the platform's display name. No
     * before-share hook is set.
     */
    private void share(final Activity activity, String shareUrl, String title, final String content, final String imageUrl, final List<String> platforms) {
        final Context appContext = activity.getApplicationContext();
        openShare(activity, shareUrl, title, content, imageUrl, platforms, new ShareListener() {
            @Override
            public void onShareComplete(String platform) {
                Toast.makeText(appContext, ShareUtils.getPlatformName(platform, appContext) + appContext.getString(R.string.share_completed), Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onShareError(String platform, String error) {
                if (!TextUtils.isEmpty(error)) {
                    Toast.makeText(appContext, error, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(appContext, ShareUtils.getPlatformName(platform, appContext) + appContext.getString(R.string.share_failed), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onShareCancel(String platform) {
                Toast.makeText(appContext, ShareUtils.getPlatformName(platform, appContext) + appContext.getString(R.string.share_canceled), Toast.LENGTH_SHORT).show();
            }
        }, null);
    }

    /**
     * Builds and shows the share dialog, using the same URL as both target and share URL. After
     * the dialog is shown, a ShareEvent that carries the listener is posted on EventBus. Any
     * exception during building or showing is caught and only logged.
     */
    private void openShare(Activity activity, String url, String title, String summary, String imgUrl, List<String> platforms, ShareListener shareListener, ShareDialog.BeforeShareListener beforeShareListener) {
        try {
            ShareDialog.ShareDialogBuilder builder = new ShareDialog.ShareDialogBuilder(activity);
            builder.setTitle(title);
            builder.setSummary(summary);
            builder.setTargetUrl(url);
            builder.setShareUrl(url);
            builder.setImageUrl(imgUrl);// 分享卡片缩略图地址
            builder.setPlatforms(platforms);
            builder.setListener(shareListener);

            builder.enableDialogBinding();
            builder.setBeforeShareListener(beforeShareListener);
            ShareDialog shareDialog = builder.build();
            shareDialog.show();
            EventBus.getDefault().post(new com.calvivik.m.share.ShareEvent(shareListener));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * shareWithImgs(imgsArr, cbTag,callback cbParams)
     * 调用微信朋友圈的接口分享多张图片到朋友圈，
     */
    @JavascriptInterface
    public void shareWithImgs(String argument) {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Drops calls less than three seconds apart and moves the window forward on every call,
        // dropped ones too. With calls at 10000, 11500 and 13000 ms, only the first gets through,
        // because each later call is measured from the one just before it.
        long secondTime = System.currentTimeMillis();
        if (secondTime - firstTime < 3 * 1000) {
            firstTime = secondTime;
            return;
        }
        firstTime = secondTime;

        // The wait toast is shown before the argument is parsed, so malformed JSON still shows it
        // and then stops in the catch.
        ToastUtils.showToast(activity, "请稍候...");
        try {
            JSONObject argumentObj = new JSONObject(argument);
            String[] imgsArr = null;
            // imgsArr stays null unless a non-empty array is given. Images are shared only when
            // cbTag equals "timelineAssistant", ignoring case, and only when that array exists.
            boolean isHasImgs = argumentObj.has("imgsArr");
            if (isHasImgs) {
                JSONArray imgsJsonArr = argumentObj.getJSONArray("imgsArr");
                int arrLength = imgsJsonArr.length();
                if (arrLength > 0) {
                    imgsArr = new String[imgsJsonArr.length()];
                    for (int i = 0; i < imgsJsonArr.length(); i++) {
                        imgsArr[i] = imgsJsonArr.getString(i);
                    }
                }
            }
            ShareUtils shareUtils = new ShareUtils();
            boolean isHasCbTag = argumentObj.has("cbTag");
            if (isHasCbTag) {
                String cbTag = argumentObj.getString("cbTag");
                if (imgsArr != null && imgsArr.length > 0) {
                    if ("timelineAssistant".equalsIgnoreCase(cbTag)) {
                        shareUtils.shareImages(activity, 1, imgsArr, "", "wchat");
                    }
                }
            }

            String callback = null;
            boolean isHasCallBack = argumentObj.has("callback");
            if (isHasCallBack) {
                callback = argumentObj.getString("callback");
            }

            String cbParams = null;
            boolean isHasCbParams = argumentObj.has("cbParams");
            if (isHasCbParams) {
                cbParams = argumentObj.getString("cbParams");
            }

            // The named page callback runs with cbParams whenever a callback name and a WebView
            // exist, whether or not any images were shared.
            if (!TextUtils.isEmpty(callback) && webView != null) {
                shareUtils.callJavascript(webView, callback, cbParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 调用图库与相机，上传文件到OSS
     */
    @JavascriptInterface
    public void uploadImg(String argument) {
        // Stores only the keys present in the argument, then shows a two-item chooser that cannot
        // be dismissed by the back key or an outside touch. Item 0 opens the camera and item 1 the
        // gallery. Both use request codes that make upload later send the result to
        // uploadAttachment.
        try {
            JSONObject jsonObject = new JSONObject(argument);
            if (jsonObject.has("ossBucketName")) {
                ossBucketName = jsonObject.getString("ossBucketName");
            }
            if (jsonObject.has("ossDiskPath")) {
                ossDiskPath = jsonObject.getString("ossDiskPath");
            }
            if (jsonObject.has("identify")) {
                identify = jsonObject.getString("identify");
            }
            if (jsonObject.has("cbUploadImg")) {
                cbUploadImg = jsonObject.getString("cbUploadImg");
            }

            String[] items = new String[]{"拍照", "图库",};
            ActionSheetDialog.DialogBuilder builder = new ActionSheetDialog.DialogBuilder(context);
            builder.setItems(items);
            builder.setOnItemClickListener(position -> {
                switch (position) {
                    case 0:
                        onCamera(REQUEST_CODE_CAMERA);
                        break;
                    case 1:
                        onImageAlbum(REQUEST_CODE_CAPTURE);
                        break;
                }
            });
            builder.setCancelable(false);
            builder.setCanceledOnTouchOutside(false);
            ActionSheetDialog dialog = builder.build();
            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @JavascriptInterface
    public void uploadImgOcr(String argument) {
        try {
            // Same chooser as uploadImg, but this one fills the OCR fields and uses the _ID
            // request codes, so the compressed image goes to uploadID instead.
            JSONObject jsonObject = new JSONObject(argument);
            if (jsonObject.has("api")) {
                ocrApi = jsonObject.getString("api");
            }
            if (jsonObject.has("side")) {
                ocrSide = jsonObject.getString("side");
            }
            if (jsonObject.has("identify")) {
                ocrIdentify = jsonObject.getString("identify");
            }
            if (jsonObject.has("cbUploadImg")) {
                ocrCbUploadImg = jsonObject.getString("cbUploadImg");
            }
            String[] items = new String[]{"拍照", "图库"};
            ActionSheetDialog.DialogBuilder builder = new ActionSheetDialog.DialogBuilder(context);
            builder.setItems(items);
            builder.setOnItemClickListener(position -> {
                switch (position) {
                    case 0:
                        onCamera(REQUEST_CODE_CAMERA_ID);
                        break;
                    case 1:
                        onImageAlbum(REQUEST_CODE_CAPTURE_ID);
                        break;
                }
            });
            builder.setCancelable(false);
            builder.setCanceledOnTouchOutside(false);
            ActionSheetDialog dialog = builder.build();
            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    @JavascriptInterface
    public void setNativeTitle(String title) {
        // This one-argument overload sets the title without touching resultMap.
        LogUtils.logError("title= " + title);
        if (getActivity() instanceof WebBaseActivity) {
            ((WebBaseActivity) getActivity()).setTitle4Js(title);
        }
    }

    /**
     * Empty body: a page call to notifyBack has no effect.
     */
    @JavascriptInterface
    public void notifyBack() {
    }

    // -----------------------------------------------------------------------------------------------------
    public void onCamera(final int requestCode) {
        // Creates the permission requester once from the context, which must be an Activity here,
        // and reuses it afterwards. The capture starts only when the CAMERA permission result
        // arrives.
        if (rxPermissions == null) {
            rxPermissions = new PermissionRequester((Activity) context);
        }
        rxPermissions.request(Manifest.permission.CAMERA).subscribe(granted -> openCameraOrPrompt(requestCode, granted));
    }

    private void openCameraOrPrompt(int requestCode, Boolean granted) {
        if (granted) {
            String directoryDir = ImageUtils.getCameraDir();
            // A null or empty camera directory shows a no-storage toast and stops. Otherwise the
            // target path is saved in mCameraTarget before the capture, so a later type 1
            // FilePickEvent can find the photo.
            if (directoryDir == null || "".equals(directoryDir)) {
                Toast.makeText(context, "SD卡不存在", Toast.LENGTH_SHORT).show();
            } else {
                String fileName = ImageUtils.generateFileName(0, null);
                mCameraTarget = directoryDir + "/" + fileName;
                File photoFile = ImageUtils.makeFile(directoryDir, fileName);// 直接到Camera文件夹下
                ImageUtils.captureImage((Activity) context, photoFile, requestCode);
            }
        } else {
            // A denied permission shows a prompt that includes the app name from resources.
            ToastUtils.showToast(context, "请在设置中为" + context.getResources().getString(R.string.app_name) + "开启相机权限");
        }
    }

    /**
     * Returns AppConstants.cacheDir and creates it when absent. mkdir creates only the last
     * directory level.
     */
    private String getFilePath() {
        String dir = AppConstants.cacheDir;
        File dirFile = new File(dir);
        if (!dirFile.exists()) {
            dirFile.mkdir();
        }
        return dir;
    }

    /**
     * Opens the image picker tagged with requestCode; the picked file comes back in a
     * FilePickEvent carrying that code.
     */
    public void onImageAlbum(final int requestCode) {
        ImageUtils.pickImage((Activity) context, requestCode);
    }

    /**
     * Chooses the file by event type: types 0 and 2 use the file carried by the event, and type 1
     * uses the camera path saved earlier. Other types, or an empty saved path, stop the method
     * before compression.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FilePickEvent event) {
        LogUtils.logError("onEventMainThread ---FilePickEvent()--->" + event.type + "----" + event.file + "---" + getActivity().getTaskId());
        if (event == null) return;
        File file = null;
        switch (event.type) {
            case 0: {
                file = event.file;
                break;
            }
            case 1: {
                if (!TextUtils.isEmpty(mCameraTarget)) {
                    file = new File(mCameraTarget);
                }
                break;
            }
            case 2: {
                file = event.file;
                break;
            }
            default:
                break;
        }
        if (file == null) {
            return;
        }
        // Luban compresses into the cache directory and, through ignoreBy, leaves files under 300
        // KB uncompressed. A successful result is uploaded with the event's request code, and a
        // failure only shows a toast.
        Luban.Builder builder = Luban.with(context);
        builder.load(file);
        builder.ignoreBy(300);
        builder.setTargetDir(getFilePath());
        builder.setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                upload(file, event.requestCode);
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(context, "图片压缩失败", Toast.LENGTH_SHORT).show();
            }
        });
        builder.launch();
    }

    /**
     * Routes by the code the file was tagged with. Codes outside the four constants upload
     * nothing.
     */
    private void upload(File file, int requestCode) {
        if (requestCode == REQUEST_CODE_CAMERA || requestCode == REQUEST_CODE_CAPTURE) {
            uploadAttachment(file);
        } else if (requestCode == REQUEST_CODE_CAMERA_ID || requestCode == REQUEST_CODE_CAPTURE_ID) {
            uploadID(file);
        }
    }

    /**
     * 上传保单附件
     */
    private void uploadAttachment(File file) {
        // Shows the wait dialog through a WaitDialogEvent, then sends the file as a multipart part
        // named "file" with the stored bucket name and disk path. The dialog is hidden again in
        // onNext, onError and onComplete, so it is closed whatever the outcome.
        EBTAPI ebtapi = ApiClient.getApi();
        MultipartBody.Part body = generateMultipartBody("file", file.getName(), file.getAbsolutePath());
        EventBus.getDefault().post(new WaitDialogEvent(true));
        RxUtils.compose(ebtapi.updateProposalTapToOSS(body, "", ossBucketName, ossDiskPath)).subscribe(new Observer<ResponseBodyBase<ResponseTapFile>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBodyBase<ResponseTapFile> base) {
                EventBus.getDefault().post(new WaitDialogEvent(false));
                if (base == null || base.data == null) {
                    Toast.makeText(context, context.getString(R.string.network_fail), Toast.LENGTH_SHORT).show();
                }
                ResponseTapFile data = base.data;
                if (webView != null) {
                    try {
                        // The response data and the stored identify are serialized with Gson and
                        // passed to the page function named in cbUploadImg. With cbUploadImg set
                        // to "onImg", the page runs javascript:onImg({...}), posted to the
                        // WebView's own thread.
                        ParamUpload param = new ParamUpload(data, identify);
                        Gson gson = new Gson();
                        final String ret = gson.toJson(param);
                        webView.post(new Runnable() {
                            @Override
                            public void run() {
                                webView.loadUrl("javascript:" + cbUploadImg + "(" + ret + ")");
                            }
                        });
                    } catch (Exception e) {
                        // Any failure while building the callback shows the network-failure text
                        // followed by the exception message.
                        Toast.makeText(context, context.getString(R.string.network_fail) + e.getMessage(), Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onError(Throwable e) {
                EventBus.getDefault().post(new WaitDialogEvent(false));
                e.printStackTrace();
                if (e.getMessage() != null) {
                    try {
                        Gson gson = new Gson();
                        // onError treats the exception message as a JSON error body. When it
                        // parses, its message is shown; when it does not, or there is no message,
                        // the generic network failure is shown.
                        ResponseError responError = gson.fromJson(e.getMessage(), ResponseError.class);
                        Toast.makeText(context, responError.message, Toast.LENGTH_SHORT).show();
                    } catch (Exception e2) {
                        Toast.makeText(context, context.getString(R.string.network_fail), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, context.getString(R.string.network_fail), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onComplete() {
                EventBus.getDefault().post(new WaitDialogEvent(false));
            }
        });
    }

    /**
     * 上传身份证
     */
    private void uploadID(File file) {
        // Same flow as uploadAttachment, but the file is posted to the page-supplied ocrApi path
        // with the card side. The result goes back through ocrCbUploadImg together with
        // ocrIdentify.
        EBTAPI ebtapi = ApiClient.getApi();
        MultipartBody.Part body = generateMultipartBody("file", file.getName(), file.getAbsolutePath());
        EventBus.getDefault().post(new WaitDialogEvent(true));
        RxUtils.compose(ebtapi.uploadIDPic(ocrApi, body, ocrSide)).subscribe(new Observer<ResponseBodyBase<ResponseProposalCardInfo>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBodyBase<ResponseProposalCardInfo> base) {
                EventBus.getDefault().post(new WaitDialogEvent(false));
                if (base == null) {
                    Toast.makeText(context, context.getString(R.string.network_fail), Toast.LENGTH_SHORT).show();
                } else if (base.data == null) {
                    if (base.error != null && base.error.message != null) {
                        Toast.makeText(context, base.error.message, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, context.getString(R.string.network_fail), Toast.LENGTH_SHORT).show();
                    }
                }
                ResponseProposalCardInfo data = base.data;
                if (webView != null) {
                    try {
                        ParamUploadOrc param = new ParamUploadOrc(data, ocrIdentify);
                        Gson gson = new Gson();
                        final String ret = gson.toJson(param);
                        webView.post(new Runnable() {
                            @Override
                            public void run() {
                                webView.loadUrl("javascript:" + ocrCbUploadImg + "(" + ret + ")");
                            }
                        });
                    } catch (Exception e) {
                        Toast.makeText(context, context.getString(R.string.network_fail) + e.getMessage(), Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onError(Throwable e) {
                EventBus.getDefault().post(new WaitDialogEvent(false));
                e.printStackTrace();
                if (e.getMessage() != null) {
                    try {
                        Gson gson = new Gson();
                        ResponseError responError = gson.fromJson(e.getMessage(), ResponseError.class);
                        Toast.makeText(context, responError.message, Toast.LENGTH_SHORT).show();
                    } catch (Exception e2) {
                        Toast.makeText(context, context.getString(R.string.network_fail), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, context.getString(R.string.network_fail), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onComplete() {
                EventBus.getDefault().post(new WaitDialogEvent(false));
            }
        });
    }

    /**
     * 使用File-> Body, 构造Part
     */
    public MultipartBody.Part generateMultipartBody(String key, String fileName, String filePath) {
        // Returns null for an empty path or for a file that does not exist. Otherwise the whole
        // file becomes a form part with the given field name and file name, sent with the type
        // multipart/form-data.
        if (TextUtils.isEmpty(filePath)) return null;
        if (!new File(filePath).exists()) return null;
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), new File(filePath));
        return MultipartBody.Part.createFormData(key, fileName, requestFile);
    }
}
