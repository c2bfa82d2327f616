package app.ui.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.widget.EditText;

import app.activity.LifecycleActivity;
import app.core.common.support.tools.KeyboardUtils;
import app.log.ToastUtils;

/**
 * Common base of the app's activities: context field, template hooks (initViews() is called by the subclasses,
 * init() runs once the activity is created), navigation, string, toast and progress-dialog helpers.
 */
public class BaseActivity extends LifecycleActivity {

    public Context mContext;

    private ProgressDialog mBaseProgressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    /** Runs init() once onCreate of the subclass has set up its views. */
    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        init();
    }

    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        super.onDestroy();
    }

    /** Hook: find and set up the views. Called by the subclasses. */
    public void initViews() {
    }

    /** Hook: load the content; called after onCreate. */
    public void init() {
    }

    public Context getContext() {
        return this;
    }

    public String getStr(@StringRes int resId) {
        return getResources().getString(resId);
    }

    /** Trimmed text of the field ("" when empty). */
    public String getStr(EditText editText) {
        if (editText == null || editText.getText() == null) {
            return "";
        }
        return editText.getText().toString().trim();
    }

    public void toast(String text) {
        ToastUtils.show(this, text);
    }

    public void toast(@StringRes int resId) {
        ToastUtils.show(this, getStr(resId));
    }

    public void gotoActivity(Class<?> cls) {
        gotoActivity(cls, null);
    }

    public void gotoActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void showProgressDialog(String title, String message) {
        if (isFinishing()) {
            return;
        }
        if (mBaseProgressDialog == null) {
            mBaseProgressDialog = new ProgressDialog(this);
            mBaseProgressDialog.setCancelable(false);
        }
        mBaseProgressDialog.setTitle(title);
        mBaseProgressDialog.setMessage(message);
        if (!mBaseProgressDialog.isShowing()) {
            mBaseProgressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (mBaseProgressDialog != null && mBaseProgressDialog.isShowing()) {
            mBaseProgressDialog.dismiss();
        }
    }

    /** Hides the soft keyboard. */
    public void closeInput() {
        KeyboardUtils.hideSoftInput(this);
    }
}
