/*
 * Shows a toast for three message codes and drops all others; the stored context is used both to
 * fetch the text and to display it.
 */
package app.ui.handler;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import app.log.ToastUtils;

/**
 * 包含context对象的Handler
 */
public class ContextMessageHandler extends Handler {

    public Context mContext;

    public ContextMessageHandler(Context context) {
        this.mContext = context;
    }

    @Override
    public void handleMessage(Message msg) {
        // 10087 fetches message 6, while 10088 and 10089 both fetch message 0, so those two show
        // the same text.
        switch (msg.what) {
            case 10087:
                ToastUtils.showMessage(mContext, ToastUtils.getMessage(6, mContext));
                break;
            case 10088:
                ToastUtils.showMessage(mContext, ToastUtils.getMessage(0, mContext));
                break;
            case 10089:
                ToastUtils.showMessage(mContext, ToastUtils.getMessage(0, mContext));
                break;
            default:
                break;
        }
    }
}
