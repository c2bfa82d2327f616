package com.calvivik.m.commons.buscomponent.thirtylogin.model;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * Outcome of a share. The platform ("QQ", "QZone", "Wechat", "WechatMoments", ...) is set before
 * sharing and handed to every callback; as an IUiListener it also receives the QQ SDK results.
 */
public abstract class ShareListener implements IUiListener {

    public String platform;
    private d.g.a.share.ShareDialog dialog;

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getPlatform() {
        return platform;
    }

    /** A share dialog bound to this share; it is closed when the result arrives. */
    public void setDialog(d.g.a.share.ShareDialog dialog) {
        this.dialog = dialog;
    }

    private void closeDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    public abstract void onShareComplete(String platform);

    public abstract void onShareError(String platform, String errorMsg);

    public abstract void onShareCancel(String platform);

    @Override
    public void onComplete(Object response) {
        closeDialog();
        onShareComplete(platform);
    }

    @Override
    public void onError(UiError error) {
        closeDialog();
        onShareError(platform, error == null ? null : error.errorMessage);
    }

    @Override
    public void onCancel() {
        closeDialog();
        onShareCancel(platform);
    }
}
