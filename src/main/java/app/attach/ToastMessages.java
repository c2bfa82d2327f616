/*
 * Shows and builds user messages, using the application context from AppContext so no activity is
 * needed. Each error helper shows the server's error message when the result holds a non-empty
 * one, and otherwise a fixed string resource for that operation. The ignore methods do nothing,
 * and the get methods return text instead of showing it.
 */
package app.attach;

import android.text.TextUtils;
import android.widget.Toast;

import com.calvivik.m.AppContext;
import com.calvivik.m.account.json.AccountResponse;
import com.calvivik.m.account.json.ValidateCodeCheckResponse;
import com.calvivik.m.account.json.ValidateCodeSendResponse;
import com.calvivik.m.commons.model.data.BaseDataResult;
import com.calvivik.m.data.bean.UserInfo;
import com.sunglink.jdzyj.R;

/**
 * Helper
 */

public class ToastMessages {

    /**
     * Uses the application context from AppContext.getInstance(), so no activity is needed. As
     * with any Toast, it must run on a thread with a Looper.
     */
    public static void showToast(String message) {

        Toast.makeText(AppContext.getInstance(), message, Toast.LENGTH_SHORT).show();

    }

    /**
     * Shows the message only when isFail is true.
     */
    public static void showToastIf(boolean isFail, String message) {
        if (isFail) {

            Toast.makeText(AppContext.getInstance(), message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Empty bodies: calls to the ignore methods accept a message and drop it.
     */
    public static void ignoreMessageIf(boolean isFail, String message) {}

    public static void ignoreMessage(String message) {}

    public static void ignoreText(String message) {}

    /**
     * Same as showToast but shown for Toast.LENGTH_LONG.
     */
    public static void showLongToast(String message) {

        Toast.makeText(AppContext.getInstance(), message, Toast.LENGTH_LONG).show();
    }

    public static void showSendCodeError(BaseDataResult<ValidateCodeSendResponse> result) {
        // A null result, a null error or an empty message all lead to the get_vcode_failed
        // resource.
        if (result != null && result.getError() != null && !TextUtils.isEmpty(result.getError().message)) {
            showToast(result.getError().message);
        } else {
            showToast(AppContext.getInstance().getString(R.string.get_vcode_failed));
        }
    }

    public static void showCodeValidateError(BaseDataResult<ValidateCodeCheckResponse> result) {
        // Same rule as above, with code_validate_failed as the fallback.
        if (result != null && result.getError() != null && !TextUtils.isEmpty(result.getError().message)) {
            showToast(result.getError().message);
        } else {
            showToast(AppContext.getInstance().getString(R.string.code_validate_failed));
        }
    }

    public static void showBoundCheckError(BaseDataResult<AccountResponse> result) {
        // Same rule, with check_if_bound_error as the fallback.
        if (result != null && result.getError() != null && !TextUtils.isEmpty(result.getError().message)) {
            showToast(result.getError().message);
        } else {
            showToast(AppContext.getInstance().getString(R.string.check_if_bound_error));
        }
    }

    public static void showUserBindError(BaseDataResult<UserInfo> result) {
        // Same rule, with get_user_bind_info_failed as the fallback.
        if (result != null && result.getError() != null && !TextUtils.isEmpty(result.getError().message)) {
            showToast(result.getError().message);
        } else {
            showToast(AppContext.getInstance().getString(R.string.get_user_bind_info_failed));
        }
    }


    /**
     * Applies the same choice as showSendCodeError but returns the text, so the caller decides how
     * to show it.
     */
    public static String getSendCodeError(BaseDataResult<ValidateCodeSendResponse> result) {
        return (result != null && result.getError() != null && !TextUtils.isEmpty(result.getError().message))
                ? result.getError().message : AppContext.getInstance().getString(R.string.get_vcode_failed);
    }

    /**
     * Reads the success text from resources each call, so it follows the current locale.
     */
    public static String getSendCodeSuccessMessage() {
        return AppContext.getInstance().getString(R.string.send_verification_code_successful);
    }
}
