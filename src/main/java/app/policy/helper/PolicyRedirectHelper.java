/*
 * Decides how to send a user to buy a policy from a PolicyRedirect. An H5 page wins first. Next
 * comes an Android app, which is launched if installed; otherwise the user gets a download dialog,
 * the WeChat QR dialog or an app-store hint. Last is a WeChat QR dialog. The download path drives
 * a non-cancelable progress dialog from UpdateDownload listener callbacks. The QR dialog's share
 * button builds a ShareBody and passes it through shareWechatWebpage to shareToWechat, which sends
 * it to a WeChat chat.
 */
package app.policy.helper;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltarel.flikerprogressbar.FlikerProgressBar;
import com.calvivik.m.apps.AppsView;
import com.calvivik.m.commons.buscomponent.thirtylogin.model.ShareContentWebpage;
import com.calvivik.m.commons.buscomponent.thirtylogin.model.ShareListener;
import com.calvivik.m.commons.widgets.view.EBTDialog;
import com.calvivik.m.policy.bean.PolicyRedirect;
import com.calvivik.m.proposal_v2.bean.ShareBody;
import com.calvivik.m.proposal_v2.widget.dialog.EBTConfirmDialog;
import com.calvivik.m.share.ShareUnit;
import com.calvivik.m.update.DownloadEvent;
import com.calvivik.m.update.UpdateDownload;
import com.sunglink.jdzyj.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import com.bumptech.glide.Glide;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import d.g.a.share.ShareDialog;
import app.update.DownloadListener;
import app.log.AppProcessUtils;
import app.log.ToastUtils;
import app.share.config.AppConfig;
import app.share.wechat.WechatShareHandler;
import app.util.AppConstants;

import com.jakewharton.rxbinding2.view.RxView;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class PolicyRedirectHelper {

    /**
     * Single-button notice telling the user to search the app store for appName. The single-button
     * flag and the button are set after show() is called, and the button only dismisses.
     */
    public static void showInstallAppDialog(FragmentManager fragmentManager,String appName){
        final EBTConfirmDialog eDialog = new EBTConfirmDialog();
        eDialog.setMessage("请到应用市场搜索【"+appName+"】下载app投保");
        eDialog.show(fragmentManager,"confirm");
        eDialog.setSingleButton(true);
        eDialog.setPositiveButton("我知道了",v -> eDialog.dismiss());
    }


    /**
     * "下载" dismisses this dialog and starts showDownloadProgress with the same URL and app name;
     * "取消" only dismisses.
     */
    public static void showDownloadDialog(Context context,FragmentManager fragmentManager,String down,String appName){
        EBTDialog eDialog = new EBTDialog();
        eDialog.setMessage("您尚未安装"+appName+",是否下载?");
        eDialog.setSecondaryButton("下载",v->{
            eDialog.dismiss();
            showDownloadProgress(context,fragmentManager,down,appName);
        });
        eDialog.setFallbackButton("取消",v->{
            eDialog.dismiss();
        });
        eDialog.show(fragmentManager,"confirm");
    }



    /**
     * Priority is H5 URL, then Android package, then WeChat QR URL. Example: the H5 URL is empty,
     * the package is not installed and there is no download URL, but a QR URL exists. The result
     * is showWechatQrDialog with the app-store hint enabled. When respPolicy is null or none of
     * the three is set, nothing is shown.
     */
    public static void handlePolicyRedirect(Context context, FragmentManager fragmentManager, String zygc, PolicyRedirect respPolicy) {
        if (respPolicy != null && respPolicy.getH5() != null && !TextUtils.isEmpty(respPolicy.getH5().getUrl())) {
            AppsView.openWebPage(context,false, "在线投保", respPolicy.getH5().getUrl(), false);
        } else if(respPolicy!=null&&respPolicy.getAndroidApp()!=null&&!TextUtils.isEmpty(respPolicy.getAndroidApp().getPackageName())){
            if(AppProcessUtils.isPackageInstalled(context,respPolicy.getAndroidApp().getPackageName())){
                AppProcessUtils.launchApp(context,respPolicy.getAndroidApp().getPackageName());
            }else{
                String down = respPolicy.getAndroidApp().getDownloadUrl();
                if(!TextUtils.isEmpty(down)){
                    showDownloadDialog(context,fragmentManager,down,respPolicy.getAndroidApp().getAppName());
                }else{
                    // Without a download URL, the QR dialog (with an extra app-store line) is
                    // preferred when a QR URL exists. Otherwise only the app-store notice appears.
                    if (respPolicy != null && respPolicy.getWechat() != null && !TextUtils.isEmpty(respPolicy.getWechat().getQrurl())){
                        showWechatQrDialog(context,fragmentManager,respPolicy,true);
                    } else {
                        showInstallAppDialog(fragmentManager,respPolicy.getAndroidApp().getAppName());
                    }
                }
            }
        } else if (respPolicy != null && respPolicy.getWechat() != null && !TextUtils.isEmpty(respPolicy.getWechat().getQrurl())) {
            showWechatQrDialog(context,fragmentManager,respPolicy,false);
        }
    }

    /**
     * Maps ShareBody fields onto a ShareConfig and always targets the chat scene. The listener's
     * callbacks are empty, but it is non-null, so shareToWechat still tags it with a platform.
     */
    public static void shareWechatWebpage(Context context,ShareBody shareBody) {
        ShareDialog.ShareConfig mShareConfig = new ShareDialog.ShareConfig();
        mShareConfig.context = context;
        mShareConfig.title = shareBody.title;
        mShareConfig.content = shareBody.content;
        mShareConfig.imageUrl = shareBody.shareImagePath;
        mShareConfig.shareUrl = shareBody.shareUrlWeXin;
        mShareConfig.listener = new ShareListener() {
            @Override
            public void onShareComplete(String s) {

            }

            @Override
            public void onShareError(String s, String s1) {

            }

            @Override
            public void onShareCancel(String s) {

            }
        };
        shareToWechat(context,mShareConfig, SendMessageToWX.Req.WXSceneSession);
    }

    /**
     * Requires respPolicy.getWechat() to be non-null, because its name and QR URL are read without
     * checks. The dialog can be dismissed by touching outside it.
     */
    public static void showWechatQrDialog(Context context,FragmentManager fragmentManager,PolicyRedirect respPolicy,boolean shownDownLoadAppDialog){
        final EBTDialog mSharePosterDialogFragment = new EBTDialog();
        View view = LayoutInflater.from(context).inflate(R.layout.policy_share_dialog, null);
        ImageView bgShare=view.findViewById(R.id.img_code);
        TextView textdesc=view.findViewById(R.id.text_desc);
        TextView textdescapp=view.findViewById(R.id.text_desc_app);
        ShareUnit mShareUnit=view.findViewById(R.id.share_to_wechat);
        // throttleFirst ignores further taps for 500 ms after each accepted tap, so a double tap
        // starts only one share.
        RxView.clicks(mShareUnit)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    ShareBody mShareBody=new ShareBody();
                    mShareBody.title=respPolicy.getWechat().getName();
                    mShareBody.content="点击链接，开始使用"+respPolicy.getWechat().getName();
                    mShareBody.shareUrlWeXin=respPolicy.getWechat().getUrl();
                    mShareBody.shareImagePath = AppConstants.IMAGE_DIR + File.separator + "toudan .png";
                    shareWechatWebpage(context,mShareBody);
                });
        StringBuffer mStringBuffer=new StringBuffer();
        mStringBuffer.append("您可以扫描二维码或发送到微信，关注【").append(respPolicy.getWechat().getName()).append("】进行投保");
        textdesc.setText(mStringBuffer.toString());

        // This line reads getAndroidApp().getAppName(), so callers should pass true only when
        // getAndroidApp() is non-null; handlePolicyRedirect passes true only inside its
        // Android-app branch.
        if (shownDownLoadAppDialog) {
            mStringBuffer=new StringBuffer();
            mStringBuffer.append("或去应用市场搜索【").append(respPolicy.getAndroidApp().getAppName()).append("】下载app投保");
            textdescapp.setText(mStringBuffer.toString());
        } else {
            textdescapp.setText("");
        }
        // Both memory and disk caching are skipped, so the QR image is fetched again each time the
        // dialog opens. The placeholder shows while it loads.
        DrawableRequestBuilder overrideRequestBuilder = Glide.with(context)
                .load(respPolicy.getWechat().getQrurl());
        overrideRequestBuilder.placeholder(R.drawable.empty_photo);
        overrideRequestBuilder.centerCrop();
        overrideRequestBuilder.skipMemoryCache(true);
        overrideRequestBuilder.diskCacheStrategy(DiskCacheStrategy.NONE);
        overrideRequestBuilder.into(bgShare);
        mSharePosterDialogFragment.setCustomView(view);
        mSharePosterDialogFragment.setCanceledOnTouchOutside(true);
        mSharePosterDialogFragment.show(fragmentManager, "dialog");
    }

    /**
     * The dialog has no close button and cannot be canceled, and it is shown only when the
     * download reports start(). The "取消下载" button just posts DownloadEvent(true) on EventBus. It
     * does not dismiss the dialog itself; the listener callbacks below do that.
     */
    public static void showDownloadProgress(Context context,FragmentManager fragmentManager,String apkurl,String appName){
        View view = LayoutInflater.from(context).inflate(R.layout.progress_down,null);
        final FlikerProgressBar mFlikerProgressBar= view.findViewById(R.id.round_flikerbar);
        final EBTDialog eDialog = new EBTDialog();
        eDialog.setTitle("下载安装");
        eDialog.setShowCloseButton(false);
        eDialog.setCancelable(false);
        eDialog.setPrimaryButton("取消下载", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new DownloadEvent(true));
            }
        });
        eDialog.setCustomView(view);
        UpdateDownload.Builder mUpdateDownloadBuilder = UpdateDownload.Builder.create(apkurl);
        mUpdateDownloadBuilder.setSaveDir(AppConstants.DOWNLOAD_DIR);
        mUpdateDownloadBuilder.setAppName(appName);
        mUpdateDownloadBuilder.setListener(new DownloadListener() {
            @Override
            public void start() {
                eDialog.show(fragmentManager, "loading");
                // Progress-bar changes go through View.post, so they run on the main thread
                // whatever thread the callback arrives on.
                mFlikerProgressBar.post(new Runnable() {
                    @Override
                    public void run() {
                        mFlikerProgressBar.reset();
                    }
                });
            }

            @Override
            public void onProgress(final int progress) {
                mFlikerProgressBar.post(new Runnable() {
                    @Override
                    public void run() {
                        mFlikerProgressBar.setProgress(progress);
                    }
                });
            }

            // A pause is handled as a failure: the bar is reset, the dialog dismissed, the current
            // download cleared, and a "下载失败" toast shown.
            @Override
            public void onPaused() {

                mFlikerProgressBar.post(new Runnable() {
                    @Override
                    public void run() {
                        mFlikerProgressBar.reset();
                        eDialog.dismiss();
                        UpdateDownload.setCurrentDownload(null);
                        ToastUtils.showToast(context, "下载失败");
                    }
                });

            }

            // Unlike onPaused, this marks the bar finished and shows no toast.
            @Override
            public void onFailed() {

                mFlikerProgressBar.post(new Runnable() {
                    @Override
                    public void run() {
                        mFlikerProgressBar.finish();
                        eDialog.dismiss();
                        UpdateDownload.setCurrentDownload(null);
                    }
                });
            }

            // Unlike the other callbacks, these run directly rather than through View.post.
            @Override
            public void cancel() {
                mFlikerProgressBar.reset();
                eDialog.dismiss();
                UpdateDownload.setCurrentDownload(null);
            }
        });
        mUpdateDownloadBuilder.setConnectTimeout(-1);
        mUpdateDownloadBuilder.setReadTimeout(-1);
        mUpdateDownloadBuilder.start(context);

    }


    /**
     * 分享网页
     *
     * @param scene 分享场景
     */
    public static void shareToWechat(Context context, ShareDialog.ShareConfig config, int scene) {
        // NOTE 注册微信
        AppConfig.getInstance().setWechatCredentials("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
        WechatShareHandler mWechatShareHandler = new WechatShareHandler(context);
        // The platform label is set only when a listener exists. Scenes other than chat and
        // timeline leave it unset.
        if (null != config.listener){
            if(scene==SendMessageToWX.Req.WXSceneSession){
                config.listener.setPlatform("Wechat");
            }else if(scene==SendMessageToWX.Req.WXSceneTimeline){
                config.listener.setPlatform("WechatMoments");
            }
        }
        // The constructor takes the fields in the order title, content, shareUrl, imageUrl.
        mWechatShareHandler.share(new ShareContentWebpage(config.title, config.content, config.shareUrl, config.imageUrl), scene, config.listener);
    }

}
