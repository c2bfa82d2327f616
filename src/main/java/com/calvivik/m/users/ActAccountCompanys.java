/*
 * Lists the companies linked to an account as tappable rows and logs in to the chosen one. init
 * reads loginType, the company list and the login parameters from the launching intent's extras.
 * It inflates one row per company with logo and name. Each row's handler calls the LoginPresenter
 * method that matches loginType, or for type 4 opens ActResetPwd. The add row forwards the same
 * extras to AuthenticationActivity in a fresh task. The presenter reports back through the
 * ValidateCodeView callbacks, which drive a non-cancelable progress dialog and toasts.
 */
package com.calvivik.m.users;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvivik.m.account.json.ValidateCodeSendResponse;
import com.calvivik.m.account.ui.ActResetPwd;
import com.calvivik.m.activity.AuthenticationActivity;
import com.calvivik.m.data.bean.AccountCompanyInfo;
import com.calvivik.m.data.rxModel.apibean.GetAccountCompanyParam;
import com.calvivik.m.data.rxModel.apibean.ParamsThirdPart;
import com.calvivik.m.proposal_v2.widget.dialog.EBTProgressDialog;
import com.sunglink.jdzyj.R;

import app.util.image.ImageOptions;
import app.util.image.ImageLoader;
import app.ui.base.BaseToolbarActivity;
import app.log.LogUtils;
import app.log.ToastUtils;
import app.dynamics.ValidateCodeView;
import app.dynamics.LoginPresenter;

import java.util.ArrayList;

/**
 * Description:选择账户下的企业登录
 */

public class ActAccountCompanys extends BaseToolbarActivity implements ValidateCodeView {
    @BindView(R.id.companys_container)
    public LinearLayout companysContainer;
    @BindView(R.id.container_add)
    public RelativeLayout containerAdd;

    public Context context;
    public LoginPresenter presenter;
    public EBTProgressDialog progressDialog;

    /**
     * Row click handlers use this static accessor to reach the presenter; it reads the field at
     * click time, so it returns the presenter created in init.
     */
    public static LoginPresenter presenterOf(ActAccountCompanys companys) {
        return companys.presenter;
    }

    /**
     * showProgress uses this dialog without a null check, so it must exist before any presenter
     * callback arrives.
     */
    public void initProgressDialog() {
        progressDialog = new EBTProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);//点击屏幕dialog不消失
    }

    @Override
    public void init() {
        super.init();
        // The dialog is created before the presenter that receives this activity as its view, so
        // it exists before any showProgress call.
        initProgressDialog();
        setTitle("选择企业");
        presenter = new LoginPresenter(this, this);

        final Bundle extras = getIntent().getExtras();
        // Without extras no rows are built and the add row stays visible over an empty list.
        if (extras == null) {
            return;
        }
        final int loginType = extras.getInt("loginType");
        final ArrayList<AccountCompanyInfo> companyInfos = (ArrayList<AccountCompanyInfo>) extras.getSerializable("companyInfos");

        // Password logins and type 4 hide the add row; any other login type keeps it.
        if (loginType == LoginPresenter.LOGIN_TYPE_PASSWORD || loginType == 4) {
            containerAdd.setVisibility(View.GONE);
        }
        // Read once and captured by every row handler below; the third-party case is the only one
        // that does not use it.
        final GetAccountCompanyParam loginParams = (GetAccountCompanyParam) extras.getSerializable("loginParams");

        for (int i = 0; i < companyInfos.size(); i++) {
            final AccountCompanyInfo companyInfo = companyInfos.get(i);
            // Inflating with a null parent drops the item root's layout attributes; the
            // container's default params apply when addView attaches the row.
            View viewContainer = LayoutInflater.from(this).inflate(R.layout.item_company_account, null, false);
            ImageView imgCompanyLogo = viewContainer.findViewById(R.id.img_comapny);
            TextView txtCompanyName = viewContainer.findViewById(R.id.txt_company_name);

            ImageLoader imageLoader = ImageLoader.getInstance();
            ImageOptions.Builder optionsBuilder = new ImageOptions.Builder();
            optionsBuilder.setUrl(companyInfo.getMiniLogoUrl());
            optionsBuilder.setImageView(imgCompanyLogo);
            imageLoader.displayImage(this, optionsBuilder.build());
            txtCompanyName.setText(companyInfo.getCompanyName());
            // Each handler captures its own companyInfo, so with two companies a tap on the second
            // row passes companyInfos.get(1) to the login call.
            viewContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A loginType that matches no case makes the tap do nothing.
                    switch (loginType) {
                        case LoginPresenter.LOGIN_TYPE_VALIDATE_CODE:
                            presenterOf(ActAccountCompanys.this).loginByValidateCode(loginParams.validateId
                                    , loginParams.userName, loginParams.validateCode, companyInfo);
                            break;
                        case LoginPresenter.LOGIN_TYPE_THIRD_PART:
                            // Third-party parameters are read from the extras at tap time, and the
                            // company is passed as its id turned into a string, not as the info
                            // object.
                            final ParamsThirdPart paramsThirdPart = (ParamsThirdPart) extras.getSerializable("paramsThirdPart");
                            presenterOf(ActAccountCompanys.this).loginByThirdPart(paramsThirdPart.thirtyId,
                                    paramsThirdPart.thiryType, paramsThirdPart.userName, paramsThirdPart.imageUrl, companyInfo.getCompanyId() + "");
                            break;
                        case LoginPresenter.LOGIN_TYPE_PASSWORD:
                            presenterOf(ActAccountCompanys.this).loginByPassword(loginParams.userName, loginParams.password, companyInfo);
                            break;
                        case 4:
                            // Type 4 does not log in; it passes the user name, the phone number
                            // and the chosen company id, with an empty user id, to ActResetPwd.
                            final String phoneNo = extras.getString("phoneNo");
                            final Bundle bundle = new Bundle();
                            bundle.putString("com.calvivik.app.account.USER_ID", "");
                            bundle.putString("com.calvivik.app.account.USER_NAME", loginParams.userName);
                            bundle.putString("com.calvivik.app.account.PHONE", phoneNo);
                            bundle.putString("com.calvivik.app.account.companyId", companyInfo.getCompanyId() + "");
                            gotoActivity(ActResetPwd.class, bundle);
                            break;

                    }
                }
            });
            companysContainer.addView(viewContainer);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_account_companys);
        // Binding fills companysContainer and containerAdd through the generated ViewBinder, and
        // init reads both.
        ButterKnife.bind(this);
        context = this;
    }

    @Override
    public void showProgress(boolean show) {
        if (show) {
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showError(String msg) {
        ToastUtils.showToast(this, msg);
    }

    /**
     * Nothing on this screen reacts to a sent validation code, so the callback is empty.
     */
    @Override
    public void showValidateCodeSent(ValidateCodeSendResponse response) {
    }

    @OnClick(R.id.container_add)
    public void onViewClicked() {
        // Reads the launch extras again instead of keeping state from init, and returns without
        // navigating when there are none.
        final Bundle extras = getIntent().getExtras();
        if (extras == null) {
            return;
        }
        final GetAccountCompanyParam loginParams = (GetAccountCompanyParam) extras.getSerializable("loginParams");
        final int loginType = extras.getInt("loginType");
        LogUtils.logError("未登录状态去认证");
        Intent intent = new Intent(context, AuthenticationActivity.class);
        final Bundle bundle = new Bundle();
        bundle.putString("phone", loginParams.userName);
        bundle.putInt("loginType", loginType);
        bundle.putSerializable("loginParams", loginParams);
        // Third-party parameters are forwarded only for third-party logins; other types send just
        // loginParams.
        if (loginType == LoginPresenter.LOGIN_TYPE_THIRD_PART) {
            bundle.putSerializable("paramsThirdPart", (ParamsThirdPart) extras.getSerializable("paramsThirdPart"));
        }
        // The company list is forwarded under the key realCompanys, not companyInfos.
        bundle.putSerializable("realCompanys", (ArrayList<AccountCompanyInfo>) extras.getSerializable("companyInfos"));

        intent.putExtras(bundle);
        // NEW_TASK together with CLEAR_TASK finishes every activity in the current task, this one
        // included, so back does not return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
