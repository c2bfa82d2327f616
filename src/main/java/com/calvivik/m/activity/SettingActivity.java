/*
 * Builds the security settings page, showing which third-party account is bound and the bound
 * phone number, with rows for changing the password, cancelling authentication and logging out.
 * onCreate binds the views and prepares the dialogs. onPostCreate then reads the cached user info
 * and, if it holds no phone, asks AccountService for one. The reply reaches handleUserInfo through
 * an observer whose subscription is kept in userInfoDisposable. A valid phone is written back to
 * the cached user info, saved through UserStore and displayed, and onDestroy disposes the
 * subscription and dismisses the dialogs.
 */
package com.calvivik.m.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvivik.m.AppContext;
import com.calvivik.m.commons.model.data.BaseDataResult;
import com.calvivik.m.commons.widgets.view.EBTDialog;
import com.calvivik.m.data.bean.UserInfo;
import com.sunglink.jdzyj.R;

import app.download.UserStore;
import app.account.service.AccountService;
import app.ui.base.BaseToolbarActivity;
import app.log.NetworkUtils;
import app.attach.ToastMessages;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 安全设置页面，分账号安全信息、设置（其他）两部分。
 */
public class SettingActivity extends BaseToolbarActivity {
    @BindView(R.id.wechat_container)
    public RelativeLayout wechat_container;

    @BindView(R.id.qq_container)
    public RelativeLayout qq_container;

    @BindView(R.id.sina_weibo_container)
    public RelativeLayout sina_weibo_container;

    @BindView(R.id.tv_phone_bind)
    public TextView tv_phone_bind;

    @BindView(R.id.tv_wechat_bind)
    public TextView tv_wechat_bind;

    @BindView(R.id.tv_qq_bind)
    public TextView tv_qq_bind;

    @BindView(R.id.tv_sinaweibo_bind)
    public TextView tv_sinaweibo_bind;

    @BindView(R.id.phone_container)
    public RelativeLayout phone_container;

    @BindView(R.id.change_password_container)
    public RelativeLayout change_password_container;

    @BindView(R.id.cancel_authentication_container)
    public RelativeLayout cancel_authentication_container;

    public ProgressDialog queryDialog;

    /**
     * Both values are copied from the cached user info in refreshBindState. phoneNumber is also
     * updated by handleUserInfo and decides which screen the phone row opens.
     */
    public String bindType;
    public String phoneNumber;

    public ProgressDialog logoutProgressDialog;

    public EBTDialog confirmDialog;

    private Disposable userInfoDisposable;

    /**
     * Runs from onPostCreate, after onCreate has bound the views these display methods write to.
     * The phone is fetched from the network only when the cached value is null or empty; otherwise
     * it is shown directly.
     */
    public final void refreshBindState() {
        bindType = AppContext.getUserInfo().getBindType();
        showBindTypes();
        phoneNumber = AppContext.getUserInfo().getPhone();
        if (TextUtils.isEmpty(phoneNumber)) {
            queryBoundPhone();
        } else {
            showPhoneNumber();
        }
    }

    /**
     * onNext and onError both go through dispatchUserInfo. onError passes null, so the progress
     * dialog is still dismissed and the error toast is still shown.
     */
    public final Observer<BaseDataResult<UserInfo>> createUserInfoObserver() {
        return new Observer<BaseDataResult<UserInfo>>() {
            @Override
            public void onNext(BaseDataResult<UserInfo> userInfoBaseDataResult) {
                SettingActivity.dispatchUserInfo(SettingActivity.this, userInfoBaseDataResult);
            }

            @Override
            public void onError(Throwable t) {
                t.printStackTrace();
                SettingActivity.dispatchUserInfo(SettingActivity.this, null);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {
                // Kept so that onDestroy can cancel the request and stop a late reply from
                // reaching handleUserInfo after the activity is gone.
                userInfoDisposable = d;
            }
        };
    }

    /**
     * Checking isShowing first lets handleUserInfo call this on every reply without knowing
     * whether the dialog is up.
     */
    public final void dismissQueryDialog() {
        if (queryDialog != null && queryDialog.isShowing()) {
            queryDialog.dismiss();
        }
    }

    public final void initDialogs() {
        queryDialog = new ProgressDialog(this, R.style.LightDialog);
        queryDialog.setIndeterminate(true);
        queryDialog.setMessage("正在查询绑定信息...");

        logoutProgressDialog = new ProgressDialog(this, R.style.LightDialog);
        logoutProgressDialog.setIndeterminate(true);
        logoutProgressDialog.setMessage(getResources().getString(R.string.login_outing));
    }

    public void initTitle() {
        setTitle("设置");
    }

    public final void showPhoneNumber() {
        if (TextUtils.isEmpty(phoneNumber)) {
            tv_phone_bind.setText("未绑定");
        } else {
            tv_phone_bind.setText(phoneNumber);
        }
    }

    /**
     * Matching ignores case and keeps only the row of the bound type, marking its status text. For
     * example, bindType "wechat" matches "Wechat", so tv_wechat_bind gets the bound text while the
     * QQ and Weibo rows are hidden. An empty or unrecognised type hides all three rows.
     */
    public final void showBindTypes() {
        if (TextUtils.isEmpty(bindType)) {
            wechat_container.setVisibility(View.GONE);
            qq_container.setVisibility(View.GONE);
            sina_weibo_container.setVisibility(View.GONE);
        } else if ("QQ".equalsIgnoreCase(bindType)) {
            tv_qq_bind.setText("已绑定");
            wechat_container.setVisibility(View.GONE);
            sina_weibo_container.setVisibility(View.GONE);
        } else if ("Wechat".equalsIgnoreCase(bindType)) {
            tv_wechat_bind.setText("已绑定");
            qq_container.setVisibility(View.GONE);
            sina_weibo_container.setVisibility(View.GONE);
        } else if ("Weibo".equalsIgnoreCase(bindType)) {
            tv_sinaweibo_bind.setText("已绑定");
            wechat_container.setVisibility(View.GONE);
            qq_container.setVisibility(View.GONE);
        } else {
            wechat_container.setVisibility(View.GONE);
            qq_container.setVisibility(View.GONE);
            sina_weibo_container.setVisibility(View.GONE);
        }
    }

    public static void dispatchUserInfo(final SettingActivity activity,
                                 final BaseDataResult<UserInfo> userInfoBaseDataResult) {
        activity.handleUserInfo(userInfoBaseDataResult);
    }

    /**
     * A reply is used only when the reply, its data and the data's phone are all present.
     * Otherwise the dialog is closed, the error toast is shown, and phoneNumber keeps its old
     * value.
     */
    public final void handleUserInfo(BaseDataResult<UserInfo> userInfoBaseDataResult) {
        dismissQueryDialog();
        if ((userInfoBaseDataResult == null)
                || (userInfoBaseDataResult.getData() == null)
                || TextUtils.isEmpty(userInfoBaseDataResult.getData().getPhone())) {
            ToastMessages.showUserBindError(userInfoBaseDataResult);
            return;
        }

        phoneNumber = userInfoBaseDataResult.getData().getPhone();
        // Writing the phone into the shared user info and saving it means the next
        // refreshBindState finds it cached and skips the network query.
        AppContext.getUserInfo().setPhone(phoneNumber);
        UserStore.saveUserInfo(AppContext.getUserInfo());
        showPhoneNumber();
    }

    public final void queryBoundPhone() {
        // Without a network the user is told to connect and no dialog is shown, so nothing is left
        // waiting for a reply.
        if (!NetworkUtils.isAnyNetworkConnected(this)) {
            ToastMessages.showToast("请连接网络后获取绑定手机号信息");
            return;
        }
        int userId = AppContext.getUserInfo().getUserId();
        // A userId of zero or below returns silently, with no toast and no request.
        if (userId <= 0) {
            return;
        }
        // The dialog is shown before the request starts, and handleUserInfo dismisses it whether
        // the request succeeds or fails.
        showProgressDialog();
        AccountService.getInstance().getUserInfo("userId", String.valueOf(userId), createUserInfoObserver());
    }

    @OnClick(R.id.cancel_authentication_container)
    public void onCancelAuthClicked() {
        Intent intent = new Intent(SettingActivity.this, CancelAuthConfirmActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.change_password_container)
    public void onChangePasswordClicked() {
        Intent intent = new Intent(SettingActivity.this, ChangePasswordActivity.class);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_safety_menu);
        ButterKnife.bind(this);
        initDialogs();
        initTitle();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (userInfoDisposable != null) {
            userInfoDisposable.dispose();
            userInfoDisposable = null;
        }

        if (queryDialog != null) {
            queryDialog.dismiss();
            queryDialog = null;
        }
        if (confirmDialog != null) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }
        if (logoutProgressDialog != null) {
            logoutProgressDialog.dismiss();
            logoutProgressDialog = null;
        }
    }

    private void onLogoutConfirmed(View v) {
        AppContext.logoutToLogin(this);
    }

    private void onLogoutCancelled(View v) {
        confirmDialog.dismiss();
    }

    @OnClick(R.id.loginout_container)
    public void onLoginoutClicked() {

        // A new dialog is built on each click and replaces the one held in confirmDialog, which is
        // the one onDestroy dismisses.
        confirmDialog = new EBTDialog();
        confirmDialog.setMessage("确定要退出登录吗？");
        confirmDialog.setSecondaryButton("退出", (view) -> onLogoutConfirmed(view));
        confirmDialog.setFallbackButton("取消", (view) -> onLogoutCancelled(view));

        confirmDialog.show(getSupportFragmentManager(), getClass().getSimpleName());

    }

    @OnClick(R.id.phone_container)
    public void onPhoneContainerClicked() {
        // An empty phoneNumber opens BindPhoneActivity with MODE 0 and this class's name as FROM.
        // Otherwise the number is passed under the key that PhoneBindInstructionActivity reads.
        if (TextUtils.isEmpty(phoneNumber)) {
            Intent intent = new Intent(SettingActivity.this, BindPhoneActivity.class);
            intent.putExtra("MODE", 0);
            intent.putExtra("FROM", SettingActivity.class.getCanonicalName());
            startActivity(intent);
        } else {
            Intent intent = new Intent(SettingActivity.this, PhoneBindInstructionActivity.class);
            intent.putExtra("PHONE_NUMBER", phoneNumber);
            startActivity(intent);
        }
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        refreshBindState();
    }

    public final void showProgressDialog() {
        // Skipping show when the dialog is already showing keeps a repeated query from showing it
        // twice.
        if (queryDialog != null && !queryDialog.isShowing()) {
            queryDialog.show();
        }
    }
}
