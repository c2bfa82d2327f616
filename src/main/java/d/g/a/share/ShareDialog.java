/*
 * Shows a centred share menu whose buttons send a ShareConfig's title, summary, image and links to
 * QQ, QZone, WeChat friends or WeChat Moments, or copy the link. ShareDialogBuilder fills one
 * ShareConfig, and build() hands that same object to the dialog. The config must be complete
 * before show(), because onCreate reads it to hide the listed platforms. A click stores the chosen
 * key in platform and shareTo dispatches on it; each SDK path tags the ShareListener with the
 * platform and calls the optional BeforeShareListener before handing off. Copying writes targetUrl
 * to the clipboard and closes the dialog, while the other paths leave it open.
 */
package d.g.a.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.calvivik.m.commons.buscomponent.thirtylogin.model.ShareContentWebpage;
import com.calvivik.m.commons.buscomponent.thirtylogin.model.ShareListener;
import com.sunglink.jdzyj.R;

import app.log.ClipboardUtils;
import app.log.ToastUtils;
import app.share.config.AppConfig;
import app.share.qq.QqShareHelper;
import app.share.wechat.WechatShareHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 社会化分享菜单
 */
public class ShareDialog extends Dialog implements View.OnClickListener {

    /**
     * 提交分享的平台
     */
    public String platform;
    /**
     * Set only when the constructing Context is an Activity. Otherwise it stays null, and the QQ
     * and QZone paths then skip the share call.
     */
    public Activity activity;
    /**
     * Assigned in initViews; setupCancelListener dereferences it, so it must run after initViews.
     */
    public Button cancelButton;

    /**
     * 分享所需要的参数
     */
    public ShareDialog.ShareConfig params;

    /**
     * Stores the reference, not a copy, so later changes made through the builder's config still
     * reach this dialog.
     */
    public final void setParams(ShareDialog.ShareConfig params) {
        this.params = params;
    }

    public ShareDialog(Context context) {
        super(context, R.style.dialog);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    /**
     * The listener receives this dialog only when the config asks for binding and carries a
     * listener; a null config or a missing listener leaves it unbound. The builder calls this
     * once, so the flag is read at build() time.
     */
    public final void bindDialog(ShareDialog.ShareConfig param) {

        if (param == null) return;

        ShareListener listener = param.listener;

        if (param.bindDialog && listener != null) {
            listener.setDialog(this);
        }
    }

    public final void setupCancelListener() {
        cancelButton.setOnClickListener(this);
    }


    /**
     * 应用SDK
     */
    public final void registerSdks() {

        // Runs from every onCreate, so the shared AppConfig receives the QQ id and the WeChat
        // credentials again each time a dialog is created, before any button can be clicked.
        AppConfig.getInstance().setQqAppId("YOUR_QQ_APP_ID");
        AppConfig.getInstance().setWechatCredentials("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setupWindow and initViews, because findViewById finds
        // nothing until content exists. initViews must come before setupCancelListener, which
        // needs cancelButton.
        setContentView(R.layout.share_dialog);

        setupWindow();
        initViews();
        setupCancelListener();
        registerSdks();
    }

    /**
     * 初始化视图
     */
    public final void initViews() {


        cancelButton = findViewById(R.id.share_dialog_label_cancel);

        // add share unit button click listener, and delete not support platform

        List<String> sharePlatform = params.platforms;

        // params must be set before the dialog is shown, or reading platforms throws. The list
        // names platforms to hide, matched ignoring case; unknown names are skipped, and a null or
        // empty list hides nothing. For example, ["qq", "COPY_LINK"] hides the QQ and copy-link
        // units.
        if (sharePlatform != null && sharePlatform.size() > 0) {

            for (int i = 0; i < sharePlatform.size(); i++) {
                String platformName = sharePlatform.get(i);
                if ("Wechat".equalsIgnoreCase(platformName)) {
                    findViewById(R.id.share_unit_wechat).setVisibility(View.GONE);
                } else if ("COPY_LINK".equalsIgnoreCase(platformName)) {
                    findViewById(R.id.share_unit_copy_link).setVisibility(View.GONE);
                } else if ("WechatMoments".equalsIgnoreCase(platformName)) {
                    // The WechatMoments key maps to the share_unit_weichatfriends view, the same
                    // pairing onClick uses.
                    findViewById(R.id.share_unit_weichatfriends).setVisibility(View.GONE);
                } else if ("QQ".equalsIgnoreCase(platformName)) {
                    findViewById(R.id.share_unit_qq).setVisibility(View.GONE);
                } else if ("QZone".equalsIgnoreCase(platformName)) {
                    findViewById(R.id.share_unit_qzone).setVisibility(View.GONE);
                }


            }
        }


        // Listeners are attached to all five units whether hidden or not. A GONE view cannot be
        // clicked, so hiding a unit is enough to disable that platform.
        findViewById(R.id.share_unit_wechat).setOnClickListener(this);
        findViewById(R.id.share_unit_copy_link).setOnClickListener(this);
        findViewById(R.id.share_unit_weichatfriends).setOnClickListener(this);
        findViewById(R.id.share_unit_qq).setOnClickListener(this);
        findViewById(R.id.share_unit_qzone).setOnClickListener(this);

    }

    /**
     * Used by ShareDialogBuilder.build(), which applies params first and binding second.
     */
    public static void applyParams(ShareDialog dialog, ShareConfig params) {
        dialog.setParams(params);
    }

    public static void applyDialog(ShareDialog dialog, ShareDialog.ShareConfig param) {
        dialog.bindDialog(param);
    }

    /**
     * 居中显示, 宽高自适应内容
     */
    public void setupWindow() {

        // Zero decor padding and WRAP_CONTENT size let the dialog's own layout decide its bounds.
        // The changed attributes take effect once they are written back with setAttributes.
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);

        // A tap outside dismisses the dialog without any callback from this class.
        setCanceledOnTouchOutside(true);


    }

    @Override
    public void onClick(View view) {
        // The cancel unit dismisses and returns early, and unknown ids return, so only the five
        // share units reach shareTo. platform keeps the key of the last unit clicked.
        switch (view.getId()) {

            case R.id.share_unit_wechat:
                platform = "Wechat";
                break;
            case R.id.share_unit_copy_link:
                platform = "COPY_LINK";
                break;
            case R.id.share_unit_weichatfriends:
                platform = "WechatMoments";
                break;
            case R.id.share_unit_qq:
                platform = "QQ";
                break;
            case R.id.share_unit_qzone:
                platform = "QZone";
                break;
            case R.id.share_dialog_label_cancel:
                dismiss();
                return;
            default:
                return;
        }
        // The dialog's own params is passed, so with a null config a click does nothing.
        shareTo(platform, params);
    }

    /**
     * 分享至指定平台
     *
     * @param toPlatform 平台
     */
    public final void shareTo(String toPlatform, ShareConfig params) {
        // Keys are compared exactly here, unlike the case-insensitive hide list. Only "QQ",
        // "COPY_LINK", "QZone", "Wechat" and "WechatMoments" dispatch; any other key does nothing.
        if (params == null) return;
        if ("QQ".equals(toPlatform)) {
            shareToQq(params);
        } else if ("COPY_LINK".equals(toPlatform)) {
            copyLink(params);
        } else if ("QZone".equals(toPlatform)) {
            shareToQZone(params);
        } else if ("Wechat".equals(toPlatform)) {
            shareToWechat(params);
        } else if ("WechatMoments".equals(toPlatform)) {
            shareToWechatMoments(params);
        }
    }

    /**
     * 分享至微信朋友圈
     */
    public final void shareToWechatMoments(ShareConfig params) {
        // Scene 1 in shareWebpage is Moments, which always shares targetUrl.
        shareWebpage(params, 1);
    }

    /**
     * 分享至微信好友
     */
    public final void shareToWechat(ShareConfig params) {
        shareWebpage(params, 0);
    }

    /**
     * 分享至QZone
     */
    public final void shareToQZone(ShareConfig params) {
        // QZone takes the image as a string list, here holding the single imageUrl even when that
        // is null; QQ below takes it as one string.
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        bundle.putString("title", params.title);
        bundle.putString("summary", params.content);
        bundle.putString("targetUrl", params.targetUrl);
        ArrayList<String> imagesUrls = new ArrayList<String>();
        imagesUrls.add(params.imageUrl);
        bundle.putStringArrayList("imageUrl", imagesUrls);

        QqShareHelper qqShare = new QqShareHelper(activity);

        // The listener is tagged before the activity check, so it is tagged even when no share
        // follows.
        if (params.listener != null) {
            params.listener.setPlatform("QZone");
        }

        if( null != activity ){
            notifyBeforeShare();
            qqShare.shareToQzone(bundle, params.listener);
        }

    }

    /**
     * Reads the dialog's params field rather than the config passed to the share methods, so that
     * field must be set whenever a share runs.
     */
    public void notifyBeforeShare ( ) {
        if (null != params.beforeShareListener) {
            params.beforeShareListener.doBeforeShare();
        }
    }

    /**
     * 分享至Qq
     */
    public final void shareToQq(ShareConfig params) {
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        bundle.putString("title", params.title);
        bundle.putString("summary", params.content);
        bundle.putString("targetUrl", params.targetUrl);
        bundle.putString("imageUrl", params.imageUrl);

        QqShareHelper qqShare = new QqShareHelper(activity);

        if (params.listener != null) {
            params.listener.setPlatform("QQ");
        }

        if( null != activity ){
            notifyBeforeShare();
            qqShare.shareToQq(bundle, params.listener);
        }
    }

    /**
     * 分享网页到微信
     *
     * @param scene 0: 微信好友, 1: 朋友圈
     */
    public final void shareWebpage(ShareConfig param, int scene) {

        // Unlike the QQ paths, this path has no null check on activity; the handler is built with
        // whatever the constructor stored.
        WechatShareHandler shareHandler = new WechatShareHandler(activity);


        // Friends get shareUrl when it is present and targetUrl otherwise, while Moments always
        // gets targetUrl. With shareUrl "s" and targetUrl "t", scene 0 shares "s" and scene 1
        // shares "t"; with shareUrl null, both share "t".
        String url = param.shareUrl != null ? param.shareUrl : param.targetUrl;
        if (scene == 1) {
            url = param.targetUrl;
        }

        if (param.listener != null) {
            // A scene other than 0 or 1 leaves the listener's platform as it was.
            switch (scene) {
                case 0:
                    param.listener.setPlatform("Wechat");
                    break;
                case 1:
                    param.listener.setPlatform("WechatMoments");
                    break;
            }
        }
        // The before-share hook runs on every call, before the handler receives the content.
        notifyBeforeShare();
        shareHandler.share(
                new ShareContentWebpage(param.title, param.content, url, param.imageUrl),
                scene,
                param.listener
        );
    }

    /**
     * 复制链接
     */
    public final void copyLink(ShareConfig param) {
        // This is the only path that calls neither the before-share hook nor the listener. It
        // closes the dialog after the toast.
        if (param == null) return;
        String url = param.targetUrl;
        ClipboardUtils.copyText(activity, url);
        ToastUtils.showToast(activity, "链接已复制!");
        dismiss();
    }

    public interface BeforeShareListener {
        void doBeforeShare();
    }

    /**
     * Dialog全部参数
     */
    public static class ShareConfig {
        /**
         * Told the platform key before each SDK share and handed to the SDK helpers for results;
         * when bindDialog is set, it also receives the dialog.
         */
        public ShareListener listener;
        /**
         * Optional. Called just before an SDK share starts, never when the link is copied.
         */
        public BeforeShareListener beforeShareListener;
        /**
         * The builder passes this to the dialog constructor; it must be an Activity for the QQ and
         * QZone paths to share.
         */
        public Context context;
        public boolean bindDialog;
        /**
         * Keys of the units to hide, not the ones to show.
         */
        public List<String> platforms;
        public String title;
        public String content;
        public String imageUrl;
        /**
         * Used only for WeChat friends, where it takes precedence over targetUrl.
         */
        public String shareUrl;
        /**
         * The link for QQ, QZone, Moments and copying, and the fallback for friends.
         */
        public String targetUrl;
    }


    /**
     * 链式初始化ShareDialog
     */
    public static class ShareDialogBuilder {

        /**
         * The single config the built dialog will reference. Setters called after build() still
         * change what that dialog shares.
         */
        public final ShareConfig params = new ShareConfig();

        public ShareDialogBuilder(Context context) {
            params.context = context;
        }

        /**
         * 构建Dialog
         *
         * @return 返回初始化Dialog
         */
        public ShareDialog build() {
            ShareDialog dialog = new ShareDialog(params.context);
            // Binding reads bindDialog and listener at this moment, so calling enableDialogBinding
            // or setListener after build() does not bind the dialog.
            applyParams(dialog, params);
            applyDialog(dialog, params);
            return dialog;
        }

        /**
         * 设置要隐藏的分享平台, 如 "Wechat"
         */
        public ShareDialogBuilder setPlatforms(List<String> platforms) {
            params.platforms = platforms;
            return this;
        }

        public ShareDialogBuilder setTitle(String title) {
            params.title = title;
            return this;
        }

        public ShareDialogBuilder setSummary(String content) {
            params.content = content;
            return this;
        }

        public ShareDialogBuilder setImageUrl(String imageUrl) {
            params.imageUrl = imageUrl;
            return this;
        }

        public ShareDialogBuilder setTargetUrl(String targetUrl) {
            params.targetUrl = targetUrl;
            return this;
        }

        public ShareDialogBuilder setShareUrl(String shareUrl) {
            params.shareUrl = shareUrl;
            return this;
        }

        public ShareDialogBuilder setListener(ShareListener listener) {
            params.listener = listener;
            return this;
        }

        /**
         * 绑定到Dialog本身
         */
        public ShareDialogBuilder enableDialogBinding() {
            params.bindDialog = true;
            return this;
        }

        public ShareDialogBuilder setBeforeShareListener(BeforeShareListener listener) {
            params.beforeShareListener = listener;
            return this;
        }
    }

}
