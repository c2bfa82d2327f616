/*
 * Shows the signed-in user's card details, performance and learning summary, and opens version
 * info, feedback, settings, card and QR-code screens or a share dialog. onResume and
 * onHiddenChanged(false) call refreshData, which starts three API requests whose results are
 * written into the bound views by private handler methods. The last loaded card is kept in
 * cardData; bindCardData sets it, and showQrCode and shareCard read it. A SyncCardEvent arriving
 * over EventBus (registered in onAttach, unregistered in onDetach) may fetch card info, save it
 * into the stored user info, and then reload the card. As an update-check listener it shows and
 * hides a progress dialog that is created in onAttach.
 */
package com.calvivik.m.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvivik.m.AppContext;
import com.calvivik.m.activity.FeedbackActivity;
import com.calvivik.m.activity.MineInfoActivity;
import com.calvivik.m.activity.SettingActivity;
import com.calvivik.m.commons.model.data.BaseDataResult;
import com.calvivik.m.commons.widgets.BaseRxFragment;
import com.calvivik.m.commons.widgets.EBTProgress;
import com.calvivik.m.data.bean.CardInfo;
import com.calvivik.m.data.rxModel.apibean.MyLearnData;
import com.calvivik.m.data.rxModel.apibean.PerformanceAll;
import com.calvivik.m.event.SyncCardEvent;
import com.calvivik.m.homepage.PerformanceViewV3;
import com.calvivik.m.users.CardActivity;
import com.calvivik.m.users.ImageViewerDialog;
import com.calvivik.m.users.bean.CardData;
import com.calvivik.m.version.ActVersionInfo;
import com.sunglink.jdzyj.R;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import app.ApiClient;
import d.g.a.share.ShareDialog;
import app.update.UpdateChecker;
import app.util.EventTracker;
import app.download.UserStore;
import app.log.LogUtils;
import app.log.RxUtils2;
import app.log.ToastUtils;
import app.log.NetworkUtils;
import app.util.AppConstants;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for the bound areas and as the listener for update-check progress.
 */
public class MineFragment extends BaseRxFragment implements View.OnClickListener, UpdateChecker.UpdateCheckListener {

    /**
     * These view fields are assigned by the Binding when ButterKnife.bind runs in onCreateView;
     * they are null before that.
     */
    @BindView(R.id.version_label)
    public TextView versionLabel;
    @BindView(R.id.update_label)
    public TextView updateLabel;
    @BindView(R.id.version_update_container)
    public RelativeLayout mUpdateContainer;
    @BindView(R.id.feedback_container)
    public RelativeLayout feedbackContainer;
    @BindView(R.id.user_avatar)
    public ImageView userAvatar;
    @BindView(R.id.user_name)
    public TextView userName;
    @BindView(R.id.user_phone)
    public TextView userPhone;
    @BindView(R.id.user_company)
    public TextView userComapny;
    @BindView(R.id.ll)
    public LinearLayout ll;
    @BindView(R.id.set_container)
    public RelativeLayout setContainer;
    @BindView(R.id.action_user_detail)
    public TextView actionUserDetail;

    @BindView(R.id.progress)
    public EBTProgress progress;
    @BindView(R.id.performance_content)
    public PerformanceViewV3 performanceContent;
    @BindView(R.id.myLearn)
    public MyLearnView myLearn;

    @BindView(R.id.area_weimingpian)
    public View area_weimingpian;
    @BindView(R.id.area_add_weixin)
    public View area_add_weixin;
    @BindView(R.id.area_share)
    public View area_share;
    @BindView(R.id.card_post)
    public TextView cardPost;

    /**
     * Created in onAttach; shown by onCheckStart and dismissed by onCheckResult.
     */
    public ProgressDialog progressDialog;

    /**
     * Null until the first successful card load; shareCard and showQrCode both handle the null
     * case.
     */
    public CardData cardData;
    /**
     * Cleared by bindCardData whenever a new card arrives.
     */
    public ImageViewerDialog imageViewerDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The returned user info is not used here.
        ensureAppContext();
        // After super.onAttach, getActivity() returns the host, which the dialog needs as its
        // context.
        initProgressDialog();
        // Paired with unregister in onDetach; onAgentCardChangedEvent is the subscriber this
        // registration enables.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_mine, container, false);
        // The returned Unbinder is not kept, so this class never calls unbind.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    @OnClick({R.id.version_update_container, R.id.feedback_container, R.id.set_container, R.id.card_area, R.id.area_weimingpian, R.id.area_add_weixin, R.id.area_share})
    public void onClick(View view) {
        // Each id here comes from the @OnClick list; any other id falls through to default and
        // does nothing.
        switch (view.getId()) {
            case R.id.version_update_container://版本更新
                EventTracker.onEvent("version_check");
                // Fragment.startActivity launches through the host activity, even though this
                // intent is built on the application context.
                Intent version = new Intent(AppContext.getInstance(), ActVersionInfo.class);
                startActivity(version);
                break;
            case R.id.feedback_container:
                EventTracker.onEvent("feedback");
                Intent feedbackIntent = new Intent(AppContext.getInstance(), FeedbackActivity.class);
                startActivity(feedbackIntent);
                break;
            case R.id.set_container: //设置界面
                Intent settingIntent = new Intent(getActivity(), SettingActivity.class);
                startActivity(settingIntent);
                break;
            case R.id.card_area:/*个人信息区域*/
                Intent mineInfo = new Intent(getActivity(), MineInfoActivity.class);
                startActivity(mineInfo);
                break;

            case R.id.area_weimingpian:/*我的个人名片*/
                Intent intent = new Intent(getContext(), CardActivity.class);
                startActivity(intent);
                break;
            case R.id.area_add_weixin:
                showQrCode();
                break;
            case R.id.area_share:/*分享*/
                // cardData may still be null if no card has loaded yet; shareCard shows a toast in
                // that case.
                shareCard(cardData);
                break;
            default:
                break;
        }
    }

    /**
     * The card must be present with a non-empty user name, or only a toast is shown. If the name
     * is present but the share URL is empty, no dialog appears, but the share_card event is still
     * recorded.
     */
    public final void shareCard(CardData cardData) {
        if (cardData != null
                && cardData.getUserName() != null
                && !TextUtils.isEmpty(cardData.getUserName())) {
            String url = cardData.getShareUrl();
            if (url != null && url.length() > 0) {
                // COPY_LINK is the only platform offered in the dialog.
                List<String> clickedSharePlatforms = new ArrayList<>();
                clickedSharePlatforms.add("COPY_LINK");
                ShareDialog.ShareDialogBuilder shareDialogBuilder = new ShareDialog.ShareDialogBuilder(getContext());
                shareDialogBuilder.setTitle(cardData.getUserName() + "的个人名片");
                shareDialogBuilder.setSummary("您好，我是保险顾问" + cardData.getUserName() + "，愿竭诚为您服务！");
                shareDialogBuilder.setTargetUrl(url);
                shareDialogBuilder.setPlatforms(clickedSharePlatforms);
                // The image path is a file named card.png inside AppConstants.IMAGE_DIR.
                shareDialogBuilder.setImageUrl(AppConstants.IMAGE_DIR + File.separator + "card.png");
                shareDialogBuilder.setListener(null);
                shareDialogBuilder.enableDialogBinding();
                final ShareDialog shareDialog = shareDialogBuilder.build();
                shareDialog.show();
            }
            // Recorded whenever the user name is present, whether or not a dialog was shown.
            EventTracker.onEvent("share_card");
        } else {
            Toast.makeText(getContext(), "名片数据缺失", Toast.LENGTH_SHORT).show();
        }
    }

    public void showMyLearn(MyLearnData data) {
        // data is null when the learning request failed, and it is passed to MyLearnView
        // unchanged.
        myLearn.showData(data);
    }

    public void showPerformance(PerformanceAll performance) {
        // performance is null when the request failed, and it is passed to the view unchanged.
        performanceContent.bindPerformance(performance);
    }


    public final void showQrCode() {
        LogUtils.logError("您还未上传微信二维码");
        // No card loaded yet, or a card without a QR URL, both end with the toast and no dialog.
        if (cardData == null || TextUtils.isEmpty(cardData.getQrUrl())) {
            ToastUtils.showToast(getContext(), "您还未上传微信二维码");
            return;
        }

        // The dialog is built with the QR URL current at the first tap, then reused on later
        // taps until the card is reloaded.
        if (imageViewerDialog == null) {
            imageViewerDialog = ImageViewerDialog.newInstance(cardData.getQrUrl());
        }
        // The dialog is tagged with the simple class name, "MineFragment".
        imageViewerDialog.show(getFragmentManager(), getClass().getSimpleName());
    }
    /**
     * Success is handled by bindCardData and failure by handleCardError; the composed helper takes
     * this fragment as its argument.
     */
    public final void loadCardData() {
        ApiClient.getInstance().getCardData()
                .compose(RxUtils2.applySchedulersWithLifecycle(this))
                .subscribe(this::bindCardData, this::handleCardError);
    }

    private void bindCardData(BaseDataResult dataResult) {
        if (dataResult != null && dataResult.getData() != null) {
            // Replacing cardData and dropping the cached dialog means the next QR tap builds a
            // dialog with the new URL.
            cardData = (CardData) dataResult.getData();
            imageViewerDialog = null;
            userName.setText(cardData.getUserName());
            userPhone.setText(cardData.getPhone());
            userComapny.setText(cardData.getCompanyName());

            // With an empty portrait address no load is started, so the avatar keeps whatever
            // image it already shows.
            if (!TextUtils.isEmpty(cardData.getPortraitAddress())) {
                // Glide shows the placeholder until the portrait arrives, then crops it to fill
                // userAvatar.
                DrawableRequestBuilder requestBuilder = Glide.with(getActivity()).load(cardData.getPortraitAddress());
                requestBuilder.placeholder(R.drawable.ic_avatar_customer);
                requestBuilder.centerCrop();
                requestBuilder.into(userAvatar);
            }
        }
        // This runs even when the result carried no data, so in that case the label follows the
        // previously loaded card. INVISIBLE still keeps the label's layout space.
        if (cardData != null && !TextUtils.isEmpty(cardData.getPost())) {
            cardPost.setText(cardData.getPost());
            cardPost.setVisibility(View.VISIBLE);
        } else {
            cardPost.setVisibility(View.INVISIBLE);
        }
    }

    private void handleCardError(Throwable throwable) {
        throwable.printStackTrace();
        // The error is shown to the user as well as printed.
        NetworkUtils.showError(getContext(), throwable);
    }

    public void loadMyLearnData() {
        ApiClient.getInstance().getMyLearnData()
                .compose(RxUtils2.applySchedulersWithLifecycle(this))
                .subscribe(this::handleLearnResult, this::handleLearnError);
    }
    public void loadPerformance() {
        ApiClient.getInstance().getPersonalPerformance()
                .compose(RxUtils2.applySchedulersWithLifecycle(this))
                .subscribe(this::handlePerformanceResult, this::handlePerformanceError);
    }
    /**
     * Expects getData() to return a MyLearnData or null; dataResult itself is not null-checked.
     */
    private void handleLearnResult(BaseDataResult dataResult) {
        MyLearnData data = (MyLearnData) dataResult.getData();
        showMyLearn(data);
    }

    private void handleLearnError(Throwable throwable) {
        LogUtils.logError(throwable.getMessage());
        // On failure the view gets null, the same input as a result with no data.
        showMyLearn(null);
    }
    /**
     * Expects getData() to return a PerformanceAll or null.
     */
    private void handlePerformanceResult(BaseDataResult dataResult) {
        PerformanceAll data = (PerformanceAll) dataResult.getData();
        showPerformance(data);
    }

    private void handlePerformanceError(Throwable throwable) {
        LogUtils.logError(throwable.getMessage());
        showPerformance(null);
    }

    public final void initProgressDialog() {

        // An indeterminate spinner with a fixed message, themed with LightDialog.
        progressDialog = new ProgressDialog(getActivity(), R.style.LightDialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("版本检测...");
    }

    public final void ensureAppContext() {
        AppContext.getUserInfo();
    }

    /**
     * The three requests are independent, so their results may arrive in any order.
     */
    public void refreshData() {
        loadCardData();
        loadPerformance();
        loadMyLearnData();
    }


    /**
     * ThreadMode.MAIN delivers the event on the main thread, so the handler chain may update
     * views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAgentCardChangedEvent(SyncCardEvent event) {
        // Card info is fetched only when the event's reloadCard flag is set.
        if(event.reloadCard){
            // Errors are only logged; the displayed card stays as it was.
            ApiClient.getInstance().
                    getERPCardInfo().
                    compose(RxUtils2.applySchedulersWithLifecycle(this))
                    .subscribe(this::handleCardInfoResult, e-> LogUtils.logError(e.getMessage()));
        }
    }

    private void handleCardInfoResult(BaseDataResult dataResult) {
        if (dataResult != null && dataResult.getData()!=null) {
            // The new card info is written into the shared user info and saved through UserStore;
            // loadCardData then refreshes the displayed card.
            AppContext.getUserInfo().setCardInfo((CardInfo)dataResult.getData());
            UserStore.saveUserInfo(AppContext.getUserInfo());
            loadCardData();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Matches the registration in onAttach, so no events reach a detached fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // hidden is false when the fragment is shown again, and that reloads all three sections.
        if (!hidden) {
            refreshData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads the card, performance and learning data.
        refreshData();
    }

    @Override
    public void onCheckStart() {
        // The null check covers callbacks that arrive before onAttach has created the dialog.
        if (progressDialog != null)
            progressDialog.show();
    }

    @Override
    public void onCheckResult(boolean hasUpdate) {
        if (progressDialog != null)
            progressDialog.dismiss();
        // Only the up-to-date case shows a toast here; when an update exists, nothing further
        // happens in this method.
        if (!hasUpdate) {
            ToastUtils.showToastRes(getContext(), R.string.up_to_date);
        }
    }

}
