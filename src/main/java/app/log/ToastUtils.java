/*
 * Shows toasts and forwards dp conversion and keyboard hiding to DensityUtil and KeyboardUtils.
 * The show overloads skip a null context or empty text, switch to the application context and move
 * to the main thread when needed; showToast and showToastRes call Toast directly on the calling
 * thread.
 */
package app.log;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import app.attach.DensityUtil;
import app.core.common.support.tools.KeyboardUtils;

import com.calvivik.m.AppContext;
import com.sunglink.jdzyj.R;

public class ToastUtils {

    /**
     * No thread switch or empty check here, so the caller must be on a thread with a Looper,
     * normally the main thread.
     */
    public static void showToast(Context context,String text){
        Toast.makeText(context,text,Toast.LENGTH_SHORT).show();
    }

    public static void showToastRes(Context context,@StringRes int stringResId){
        Toast.makeText(context,stringResId,Toast.LENGTH_SHORT).show();
    }

    /** Short toast from any thread; empty texts are not shown. */
    public static void show(Context context, String text) {
        show(context, text, false);
    }

    /** Toast with the application context. */
    public static void show(String text) {
        // AppContext.getInstance() supplies the context, so callers need none at hand.
        show(AppContext.getInstance(), text, false);
    }

    /** Toast from any thread; longDuration picks Toast.LENGTH_LONG. */
    public static void show(final Context context, final String text, final boolean longDuration) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        // The application context keeps the toast from holding an Activity; the given context is
        // used only if getApplicationContext returns null.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Runnable r = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(appContext, text, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
            }
        };
        // On the main thread the toast shows at once; from any other thread it is posted to the
        // main looper and appears after this method returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }

    public static void showError(Context context, String text) {
        show(context, text, true);
    }

    public static void showMessage(Context context, String text) {
        show(context, text, false);
    }

    /** Messages of the web-service result codes: 6 = connection timed out, others = server unreachable. */
    public static String getMessage(int index, Context context) {
        if (index == 6) {
            return "连接服务器超时，请稍后重试";
        }
        return context.getString(R.string.network_fail);
    }

    public static int dp2px(Context context, float dp) {
        return DensityUtil.dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return DensityUtil.dp2px(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return DensityUtil.dp2px(context, dp);
    }

    public static void hideKeyboard(View view) {
        KeyboardUtils.hideKeyboard(view);
    }

    public static void hideSoftInput(View view) {
        KeyboardUtils.hideKeyboard(view);
    }
}
