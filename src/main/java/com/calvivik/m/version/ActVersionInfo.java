/*
 * About screen showing the app version, an update badge, a share button and links to the version
 * list, service agreement and privacy pages. onCreate binds the views, then initViews fills the
 * version text, builds the progress dialog and sets the badge from stored preferences. Tapping the
 * update row starts an UpdateChecker with this Activity as its listener. Its onCheckStart and
 * onCheckResult callbacks show and dismiss the dialog and then re-read the badge.
 */
package com.calvivik.m.version;

import app.ApiClient;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvivik.m.AppContext;
import com.calvivik.m.data.bean.UserInfo;
import com.sunglink.jdzyj.R;

import d.g.a.share.ShareDialog;
import app.update.UpdateChecker;
import app.util.AppConstants;
import app.util.PreferenceHelper;
import app.base.core.util.helper.UrlEncoder;
import app.ui.common.BaseActivity;
import app.log.ToastUtils;
import app.ui.web.WebLauncher;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ActVersionInfo extends BaseActivity implements UpdateChecker.UpdateCheckListener{

    @BindView(R.id.btn_cancel)
    public FrameLayout btnCancel;

    @BindView(R.id.tv_title)
    public TextView tvTitle;

    @BindView(R.id.btn_to_share)
    public ImageView btnToShare;

    @BindView(R.id.top_area)
    public RelativeLayout topArea;

    @BindView(R.id.ivIconVersion)
    public ImageView ivIconVersion;

    @BindView(R.id.rl_version_intro)
    public RelativeLayout rlVersionIntro;

    @BindView(R.id.rlUpdate)
    public RelativeLayout rlUpdate;

    @BindView(R.id.tvAllow)
    public TextView tvAllow;

    @BindView(R.id.tvPrivate)
    public TextView tvPrivate;

    @BindView(R.id.tvVersion)
    public TextView tvVersion;
    @BindView(R.id.update_label)
    public TextView updateLabel;

    /**
     * Created in initViews and null before that, which the update callbacks check for.
     */
    public ProgressDialog progressDialog;
    public final void initProgressDialog() {
        progressDialog = new ProgressDialog(this, R.style.LightDialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("版本检测...");
    }
    /**
     * Shows the new-version text only when the stored flag is true and a download URL is also
     * stored; a true flag with an empty URL still reads as up to date.
     */
    public final void refreshUpdateLabel(){
        boolean isNew = PreferenceHelper.getInstance(AppContext.getInstance()).getBoolean("setting_about_new_has_apk");
        String apkUrl = PreferenceHelper.getInstance(AppContext.getInstance()).getString("setting_about_new_apk_url");
        if(isNew && !TextUtils.isEmpty(apkUrl)){
            updateLabel.setText("有新版本");
        }else{
            updateLabel.setText("已是最新");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_version_info);
        // Must run before initViews, which writes to the bound fields.
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    public void initViews() {
        tvVersion.setText("Version "+ UpdateChecker.getVersionName());
        initProgressDialog();
        refreshUpdateLabel();
    }

    @OnClick(R.id.btn_cancel)
    public void onBtnCancelClicked() {
        finish();
    }

    /**
     * Builds a share link from the signed-in user's company info and opens the share dialog with a
     * fixed title and summary.
     */
    @OnClick(R.id.btn_to_share)
    public void onBtnToShareClicked() {
        UserInfo.CompanyInfo companyInfo = AppContext.getUserInfo().getCompanyInfo();
        StringBuffer urlBuffer = new StringBuffer();
        urlBuffer.append(ApiClient.url("http://b.portal.example/zyj.html"));
        // For company 42, the link becomes base?c=42&n=<encoded name>&app=<encoded app
        // name>&logo=<logo url>; the id and logo URL are appended without encoding.
        urlBuffer.append("?").append("c=").append(companyInfo.getCompanyID());
        urlBuffer.append("&").append("n=").append(UrlEncoder.encode(companyInfo.getCompanyName()));
        urlBuffer.append("&").append("app=").append(UrlEncoder.encode(companyInfo.getNameForZyj()));
        urlBuffer.append("&").append("logo=").append(companyInfo.getMiniLogoUrl());

        String shareUrl = urlBuffer.toString();
        if (shareUrl == null || shareUrl.length() <= 0) {
            return;
        }
        {
            // Uses the same single-entry "COPY_LINK" platform list as the web bridge share.
            List<String> hideList = new ArrayList<String>();
            hideList.add("COPY_LINK");
            String shareTitle = getStr(R.string.app_name)
                    + "-经代公司业务伙伴移动展业工具";
            String shareContent = "产品保费试算、客户档案管理、计划书客户轨迹可追踪、核心系统自主查询、公司代理合作品牌免登录核保";
            ShareDialog.ShareDialogBuilder builder = new ShareDialog.ShareDialogBuilder(getContext());
            builder.setTitle(shareTitle);
            builder.setSummary(shareContent);
            builder.setTargetUrl(shareUrl);
            builder.setPlatforms(hideList);
            builder.setImageUrl(AppConstants.cacheDir + File.separator + "logo.png");
            // With no listener, share outcomes produce no toast here, unlike the web bridge share.
            builder.setListener(null);
            builder.enableDialogBinding();
            final ShareDialog shareDialog = builder.build();
            shareDialog.show();
        }
    }

    @OnClick(R.id.rl_version_intro)
    public void onRlVersionIntroClicked() {
        gotoActivity(ActVersionList.class);
    }

    @OnClick(R.id.rlUpdate)
    public void onRlUpdateClicked() {
        // A new checker is made for each tap; results arrive through onCheckStart and
        // onCheckResult on this Activity.
        UpdateChecker checker = new UpdateChecker(this);
        checker.checkForUpdate(this);
    }

    @OnClick(R.id.tvAllow)
    public void onTvAllowClicked() {
        String title = getString(R.string.service_protecol);
        String url = ApiClient.url("https://m.portal.example/statistics/serviceAgreement");
        // Both agreement pages open with the toolbar and share shown.
        boolean hideToolbar = false;
        boolean hideShare = false;
        WebLauncher.startWebPage(this, false, title, url, hideToolbar, hideShare);
    }

    @OnClick(R.id.tvPrivate)
    public void onTvPrivateClicked() {
        String title = getString(R.string.privacy_protecol);
        String url = ApiClient.url("https://m.portal.example/statistics/privacyGuidelines");
        boolean hideToolbar = false;
        boolean hideShare = false;
        WebLauncher.startWebPage(this, false, title, url, hideToolbar, hideShare);
    }

    @Override
    public void onCheckStart() {
        // Guarded because the callbacks may arrive while the dialog field is still null.
        if (progressDialog != null) {
            progressDialog.show();
        }
    }

    @Override
    public void onCheckResult(final boolean hasUpdate) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // Re-reads the preferences after every check, so the badge shows whatever state the check
        // left stored.
        refreshUpdateLabel();
        if (!hasUpdate) {
            // Only the no-update case shows a toast; when an update exists, only the badge changes
            // here.
            ToastUtils.showToastRes(getContext(), R.string.up_to_date);
        }
    }
}
