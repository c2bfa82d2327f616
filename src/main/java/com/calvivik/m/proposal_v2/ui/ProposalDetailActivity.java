/*
 * Shows a proposal page in a WebView, with a toolbar, a bottom bar for voice and send actions, and
 * panels for network or server failure. onActivityCreate reads the ArgProposalDetail from the
 * intent and closes the screen if it lacks an id or a preview URL. Otherwise it sets up the bars,
 * the WebView and the voice label, in that order. User taps and JavaScript calls through
 * ProposalDetailNativeAPI are passed to the presenter, which drives this view back through
 * contract methods such as setAudio and openShare. Share results reach mShareListener from the
 * share dialog, and from QQ via onActivityResult, and are posted on the EventBus as ShareEvent.
 */
package com.calvivik.m.proposal_v2.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.calvivik.m.commons.buscomponent.thirtylogin.model.ShareListener;
import com.calvivik.m.proposal_v2.base.Constant;
import com.calvivik.m.proposal_v2.bean.ArgProposalDetail;
import com.calvivik.m.proposal_v2.bean.ShareBody;
import com.calvivik.m.proposal_v2.dao.file.DiskUtils;
import com.calvivik.m.proposal_v2.helper.NativeAPI;
import com.calvivik.m.proposal_v2.helper.ThemeHelper;
import com.calvivik.m.proposal_v2.helper.WebViewCallback;
import com.calvivik.m.proposal_v2.helper.WebViewSetter;
import com.calvivik.m.proposal_v2.mvp.base.MVPCompatActivity;
import com.calvivik.m.proposal_v2.mvp.contract.ProposalDetailContract;
import com.calvivik.m.proposal_v2.mvp.presenter.ProposalDetailPresenter;
import com.calvivik.m.proposal_v2.utils.DataUtils;
import com.calvivik.m.proposal_v2.utils.RxUtils;
import com.calvivik.m.proposal_v2.utils.ViewUtils;
import com.calvivik.m.share.ShareEvent;
import com.calvivik.m.utils.FileDownloader;
import com.sunglink.jdzyj.R;
import com.tencent.tauth.Tencent;

import d.g.a.share.ShareDialog;
import app.log.ToastUtils;
import app.log.LogUtils;
import app.attach.DialUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ProposalDetailActivity extends MVPCompatActivity<ProposalDetailPresenter>
    implements ProposalDetailContract.View {

  /**
   * 参数
   */
  public static final String ArgProposalDetail = "ArgProposalDetail";

  @BindView(R.id.toolbar)
  public Toolbar mTopBar;
  @BindView(R.id.icon_back)
  public ImageButton icon_back;
  @BindView(R.id.tvTitle)
  public TextView tvTitle;
  @BindView(R.id.proposal_detail_bottom)
  public LinearLayout mBottomBar;
  @BindView(R.id.proposal_detail_voice)
  public RelativeLayout mVoiceView;
  @BindView(R.id.proposal_detail_voice_text)
  public TextView mVoiceText;
  @BindView(R.id.proposal_detail_send)
  public Button mSendProposalView;
  @BindView(R.id.proposal_detail_webView)
  public WebView mWebView;
  @BindView(R.id.loading)
  public ProgressBar mProgressBar;
  /**
   * Stays null when the intent has no extras or no entry under the key; checkPreviewUrl then
   * closes the screen.
   */
  private ArgProposalDetail mArgument;
  /**
   * Cached label icons, created on first use by setNoAudio and setAudio respectively, so the
   * resource is loaded and sized once per icon.
   */
  private Drawable drawableLeft;
  private Drawable drawableLeftGreen;
  public View netError;//无网络的布局
  public View serverError;//服务端错误提示布局

  private WebViewSetter  mWebSetter;//WebView设置者
  private WebViewCallback mWebCallback;//WebView回调

  /*--------------------------------------业务逻辑--------------------------------------*/

  private void onSendClick(View view) {
    mPresenter.performSendProposal();
  }

  private void onVoiceClick(View view) {
    mPresenter.performVoice();
  }

  private void onBackClick(View view) {
    finish();
  }

  private void onShareSendProposal() {
    mPresenter.sendProposal();
  }

  /**
   * The share button flag is 1 only for a posted proposal whose argument passes checkShare. For
   * example, a posted proposal that fails checkShare, or any unposted one, gets isShowShareBtn=0
   * added to previewUrl. The result is then passed through ViewUtils.processUrl before loading.
   */
  private String generateWebViewUrl() {

    String processedUrl;
    String url = mArgument.previewUrl;
    if (mArgument.isProposalPosted) { //展示详情

      if (mArgument.checkShare()) {
        String isShowShareBtn = "isShowShareBtn=1";
        processedUrl = DataUtils.addUrlParam(url, isShowShareBtn);
      } else {
        String isShowShareBtn = "isShowShareBtn=0";
        processedUrl = DataUtils.addUrlParam(url, isShowShareBtn);
      }
    } else {
      String isShowShareBtn = "isShowShareBtn=0";
      processedUrl = DataUtils.addUrlParam(url, isShowShareBtn);
    }

    processedUrl = ViewUtils.processUrl(processedUrl);

    LogUtils.logInfo( "->预览页面Url = " + processedUrl);

    return processedUrl;
  }

  /**
   * QQ分享的回调
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Routes the QQ result to the same mShareListener that the share dialog uses, so QQ shares
    // produce the same toasts and events.
    Tencent.onActivityResultData(requestCode, resultCode, data, mShareListener);
  }

  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {

    if (keyCode == KeyEvent.KEYCODE_BACK) {
      // Before initWebView has run there is no setter, so the key gets default handling.
      if(mWebSetter == null){
        return super.onKeyDown(keyCode, event);
      }
      // When the setter reports that it handled the back press, the key is consumed and the
      // activity stays open; otherwise the default handling runs.
      if (mWebSetter.performOnBackPress())
        return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * True between onStart and onStop; openShare uses it to skip showing a dialog while the screen
   * is not in front.
   */
  public boolean isFront;

  @Override public void onStart() {
    super.onStart();
    isFront = true;
  }

  @Override public void onStop() {
    super.onStop();
    isFront = false;
  }

  @Override public void onActivityDestroy() {

    // Lets the setter tear down the WebView before the field is cleared.
    if (mWebSetter != null) {
      mWebSetter.destroyWebView();
    }

    if (mWebView != null) {
      mWebView = null;
    }
  }

  /*--------------------------------------页面交互--------------------------------------*/

  private ShareListener mShareListener = new ShareListener() {
    @Override public void onShareCancel(String platform) {
      showToast("取消分享");
    }

    // Success posts ShareEvent(0) and failure ShareEvent(1); a cancel posts no event.
    @Override public void onShareComplete(String platform) {
      showToast("分享成功");
      EventBus.getDefault().post(new ShareEvent(0));
    }

    @Override public void onShareError(String platform, String message) {

      LogUtils.logError("分享失败, " + message);
      showToast("分享失败");
      EventBus.getDefault().post(new ShareEvent(1));
    }
  };

  /**
   * TextUtils.isEmpty treats null and "" alike, so either a missing id or a missing URL closes the
   * screen. The method only calls finish, so the caller must check isFinishing before touching
   * mArgument.
   */
  @Override public void checkPreviewUrl() {

    if (mArgument == null) {
      showToast("您要预览的计划书不存在");
      finish();
      return;
    }

    if (TextUtils.isEmpty(mArgument.proposalId)
        || TextUtils.isEmpty(mArgument.previewUrl)) {
      showToast("您要预览的计划书不存在");
      finish();
      return;
    }
  }

  @Override public ArgProposalDetail getArgument() {
    return mArgument;
  }

  @Override public FragmentManager getFrgManager() {
    return getSupportFragmentManager();
  }

  @Override public void initArguments() {
    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      mArgument =
          (ArgProposalDetail) bundle.getSerializable(ArgProposalDetail);
    }
  }

  @Override public void initAudioResource() {

    // The label is reset to the no-audio state and the file at Constant.outputTap is deleted
    // before any fetch, so a stale clip from an earlier screen is not shown.
    setNoAudio();

    DiskUtils.deleteFile(Constant.outputTap);

    // A new proposal has nothing recorded yet, so only an existing one asks the presenter for its
    // voice clip.
    if (!mArgument.isNewProposal) {//获取计划书语音切片
      mPresenter.getProposalTap(mArgument.proposalId);
    }
  }

  @Override public void initBarView() {

    // The title falls back to "" when the argument is null, since this method does not depend on
    // checkPreviewUrl having passed.
    tvTitle.setText(mArgument == null ? "" : checkNull(mArgument.proposalName));

    /**已发送的计划书隐藏底部栏*/
    if (mArgument != null && mArgument.isProposalPosted) {
      // A posted proposal opens in detail mode with the bottom bar hidden; anything else opens in
      // preview mode with it shown.
      initViewByDetailMode();
    } else {
      initViewByPreviewMode();
    }

    RxUtils.click(mSendProposalView, v -> onSendClick(v));
    RxUtils.click(mVoiceView, v -> onVoiceClick(v));
    RxUtils.click(icon_back, v -> onBackClick(v));
  }

  @Override public void initViewByDetailMode() {
    setBottomBarShown(false);
  }

  @Override public void initViewByPreviewMode() {
    setBottomBarShown(true);
  }

  @Override public void initWebView() {

    netError =  findViewById(R.id.no_net_container);
    serverError =  findViewById(R.id.net_slow_container);
    showProgress("正在加载页面");

    // Both retry buttons hide the two failure panels before reloading, so a retry that fails again
    // shows a fresh panel through showFail.
    netError.findViewById(R.id.load_refresh_net).setOnClickListener(new View.OnClickListener () {
      @Override public void onClick (View view) {
        hideFailView();
        mWebView.reload ();
      }
    });

    serverError.findViewById(R.id.load_refresh).setOnClickListener(new View.OnClickListener () {
      @Override public void onClick (View view) {
        hideFailView();
        mWebView.reload ();
      }
    });

    // Configures the WebView and starts loading the URL built by generateWebViewUrl.
    mWebSetter = new WebViewSetter()
        .with(mWebView)
        .supportJavaScript()
        .allowFileAccess()
        .encodingTextByUTF8()
        .javaScriptCanOpenWindow()
        .loadImagesAuto()
        .showNetworkImage()
        .supportMixContentMode()
        .wrapViewPort()
        .enableDomStorage()
        .loadUrl(generateWebViewUrl());

    // Exposes ProposalDetailNativeAPI to page scripts under the name Constant.JSCallInstance.
    mWebCallback = new WebViewCallback()
        .with(mWebView)
        .addNativeInterface(new ProposalDetailNativeAPI(this), Constant.JSCallInstance);

    mWebView.setWebChromeClient(new WebChromeClient(){
      @Override
      public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // At 100 the bar is hidden; any lower value makes it visible again and updates it. A new
        // page load after a finished one therefore shows the bar again.
        if (newProgress == 100) {
          mProgressBar.setVisibility(View.GONE);//加载完成的进度条就隐藏
        } else {
          if ( mProgressBar.getVisibility() == View.GONE)
            mProgressBar.setVisibility(View.VISIBLE);
          mProgressBar.setProgress(newProgress);
        }

        // showProgress and cancelProgress have empty bodies in this class, so loading feedback
        // comes from mProgressBar alone.
        if (newProgress >= 100) {

            cancelProgress();
        }

      }

    });

    mWebView.setWebViewClient(new WebViewClient() {

      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        //页面自带头部且无错误提示时隐藏Header
        if (mArgument.previewUrl.contains("header=true")
            && !(netError.getVisibility() == View.VISIBLE ||
            serverError.getVisibility() == View.VISIBLE)) {
          mTopBar.setVisibility(View.GONE);
        } else {
          mTopBar.setVisibility(View.VISIBLE);
        }

      }

      //Android < 6.0 处理
      @Override
      public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        //android6.0以下会走这里
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
          return;
        }
        showFail(errorCode);
      }

      //Android >= 6.0 M处理
      @TargetApi(Build.VERSION_CODES.M)
      @Override
      public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Errors for images, scripts and other subresources are ignored; only a failed main page
        // shows a failure panel.
        if (request.isForMainFrame()) {
          showFail(error.getErrorCode());
        }
      }

      @Override
      public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        //证书校验失败时不继续加载
        handler.cancel();
      }

      @TargetApi(Build.VERSION_CODES.LOLLIPOP)
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        // Web links are normalized with ViewUtils.processUrl. If openOtherSiteInBrowser reports it
        // took the link, this WebView loads nothing; otherwise the link loads in this WebView.
        // tel: links go to the dialer with a permission check, and any other scheme gets the
        // default handling.
        if(url  != null && (url.startsWith("http") || url.startsWith("https"))){
          url  = ViewUtils.processUrl(url);
          //其他网站的页面交给浏览器打开，不在带原生接口的页面里加载
          if (ViewUtils.openOtherSiteInBrowser(ProposalDetailActivity.this, url, mArgument.previewUrl)) {
            return true;
          }
          view.loadUrl(url);
          return true;
        } else if(url.startsWith("tel:")){
          Uri uri = Uri.parse(url);
          //拨打电话
          DialUtils.callWithPermission(ProposalDetailActivity.this, uri);
          return true;
        }
        return super.shouldOverrideUrlLoading(view, request);
      }
    });
  }

  /**
   * When the WebView has back history, only the progress bar is hidden and no panel is shown, so
   * the earlier page stays usable.
   */
  public void showFail(int errorCode) {

    LogUtils.logError( "errorCode = " + errorCode);

    mProgressBar.setVisibility(View.GONE);

    if (mWebView.canGoBack()) {

    } else {

      /**
       * ERROR_CONNECT -6
       #define ERROR_CONNECT -6 //无法连接到服务器
       ERROR_TIMEOUT -8
       #define ERROR_TIMEOUT -8 //操作超时
       ERROR_HOST_LOOKUP -2
       #define ERROR_HOST_LOOKUP -2 DNS*/

      int type = 0;
      // Connection and DNS failures map to the network panel (type 1), and timeouts and I/O errors
      // to the server panel (type 2). Any other code stays 0 and changes neither panel. For
      // example, ERROR_TIMEOUT gives type 2, which hides netError and shows serverError.
      switch (errorCode) {
        case WebViewClient.ERROR_CONNECT:
        case WebViewClient.ERROR_HOST_LOOKUP:
          //网络不可用
          type = 1;
          break;
        case WebViewClient.ERROR_TIMEOUT:
        case WebViewClient.ERROR_IO:
          //服务器超时
          type = 2;
          break;
        default:
          break;
      }
      showFailView(type);
    }
  }

  private void hideFailView() {
    netError.setVisibility(View.GONE);
    serverError.setVisibility(View.GONE);
  }

  private void showFailView(int type) {
    if (type == 1) {
      //网络连接错误
      mWebView.stopLoading();
      mWebView.clearView();
      Toast.makeText(this, getResources().getString(R.string.network_fail), Toast.LENGTH_SHORT).show();
      netError.setVisibility(View.VISIBLE);
      serverError.setVisibility(View.GONE);
    } else if (type == 2) {
      //服务器链接错误
      mWebView.stopLoading();
      mWebView.clearView();
      netError.setVisibility(View.GONE);
      serverError.setVisibility(View.VISIBLE);
    }
    // Whenever a panel is visible, the toolbar is forced back on, undoing a header=true hide from
    // onPageFinished.
    if (netError.getVisibility() == View.VISIBLE || serverError.getVisibility() == View.VISIBLE) {
      if (mTopBar.getVisibility() != View.VISIBLE)
        mTopBar.setVisibility(View.VISIBLE);
    }

  }

  /**
   * Arguments must be read before they are checked. The isFinishing check stops the later steps,
   * which read mArgument fields directly, from running with a missing or invalid argument.
   */
  @Override public void onActivityCreate() {

    /** 初始化字段 */
    initArguments();

    /** 校验地址 */
    checkPreviewUrl();

    /** 参数无效时页面已关闭 */
    if (isFinishing()) {
      return;
    }

    /** 初始化头部 */
    initBarView();

    /** 初始化WebView */
    initWebView();

    /** 初始化语音资源 */
    initAudioResource();
  }

  @Override public void setAudio(long duration) {
    // A duration of 12 shows as 语音12" in the theme colour.
    mVoiceText.setText("语音"+ duration+ "\"");
    mVoiceText.setTextColor(ThemeHelper.getColor(this, R.color.PrimaryThemeColor));

    if(drawableLeftGreen == null){
      drawableLeftGreen = ThemeHelper.getDrawable(this, R.drawable.ic_voice_gray);
      // setCompoundDrawables draws with the drawable's own bounds, so a fixed 30 by 45 box is set
      // once when the icon is created.
      drawableLeftGreen.setBounds(0, 0, 30, 45);
    }
    mVoiceText.setCompoundDrawables(drawableLeftGreen, null, null, null);

  }

  @Override public void setBottomBarShown(boolean isShown) {
    mBottomBar.setVisibility(isShown ? View.VISIBLE : View.GONE);
  }

  @Override public void setNoAudio() {
    mVoiceText.setText("语音");
    mVoiceText.setTextColor(ThemeHelper.getColor(this, R.color.PrimaryContentColor));

    if(drawableLeft == null){
      drawableLeft = ThemeHelper.getDrawable(this, R.drawable.ic_voice_gray);
      drawableLeft.setBounds(0, 0, 30, 45);
    }
    mVoiceText.setCompoundDrawables(drawableLeft, null, null, null);
  }

  @Override public void openShare(ShareBody shareBody) {

    if(!isFront){
        return;
    }

    // The dialog is offered only the copy-link platform. Its before-share hook calls the
    // presenter's sendProposal, and its results go to mShareListener.
    List<String> platforms = new ArrayList<>();
    platforms.add("COPY_LINK");

    ShareDialog.ShareDialogBuilder shareDialogBuilder = new ShareDialog.ShareDialogBuilder(ProposalDetailActivity.this);
    shareDialogBuilder.setTitle(shareBody.title);
    shareDialogBuilder.setSummary(shareBody.content);
    shareDialogBuilder.setTargetUrl(shareBody.shareUrl);
    shareDialogBuilder.setShareUrl(shareBody.shareUrlWeXin);
    shareDialogBuilder.setPlatforms(platforms);
    shareDialogBuilder.setImageUrl(shareBody.shareImagePath);
    shareDialogBuilder.setListener(mShareListener);
    shareDialogBuilder.enableDialogBinding();
    shareDialogBuilder.setBeforeShareListener(() -> onShareSendProposal());
    ShareDialog shareDialog = shareDialogBuilder.build();
    shareDialog.show();
  }

  @Override public void showToast(String msg) {
    ToastUtils.show(getApplicationContext(),  msg);
  }

  @Override public void showProgress(String msg) {

  }

  @Override public void cancelProgress() {

  }

  @Override public void setEmptyView(boolean isShown) {

  }

  @Override public ProposalDetailPresenter createPresenter() {
    return new ProposalDetailPresenter(getApplicationContext(), this);
  }

  @Override public int setContentResource() {
    return R.layout.activity_proposal_detail;
  }


  /**
   * Scripts call these methods off the main thread, so work that touches the presenter is posted
   * with runOnMain.
   */
  public class ProposalDetailNativeAPI extends NativeAPI {

    public ProposalDetailNativeAPI(Context context) {
      super(context);
    }

    @JavascriptInterface
    public void ebtBack() {
      finish();
    }

    @JavascriptInterface
    public void ebtShare() {
      runOnMain(() -> mPresenter.performSendProposal());
    }

    @JavascriptInterface
    public void openWebview(final String url, final String fileName) {
      // Null, empty and "undefined" URLs, the last two in any letter case, are ignored; any other
      // URL is downloaded as a PDF under the given file name.
      if ((url != null && !url.equalsIgnoreCase("") && !url.equalsIgnoreCase("undefined")))
      {
        final FileDownloader downloader = new FileDownloader(ProposalDetailActivity.this, null);
        downloader.downLoadPdf(url, fileName);
      }
    }
  }

}
