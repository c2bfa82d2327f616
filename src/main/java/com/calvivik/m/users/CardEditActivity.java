/*
 * Edits a business card passed in through the intent extra "carddata". onCreate binds the views
 * and fills them from that CardData, or closes the screen at once when the extra is missing.
 * Tapping a container opens a screen for the introduction, honours, services or the addWechat QR
 * image, and results from the introduction and QR screens are written back into cardData. Choosing
 * a menu item other than home runs saveCard. It validates the three text fields, uploads a newly
 * picked avatar if there is one, then sends the card and reports the outcome. The progress dialog
 * is created in fillCardViews and is shown and dismissed by the save path.
 */
package com.calvivik.m.users;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.ApiClient;
import com.calvivik.m.AppContext;
import app.ui.base.BaseToolbarActivity;
import app.log.NetworkUtils;
import app.log.RxUtils2;
import app.log.ToastUtils;
import com.calvivik.m.data.rxModel.api.EBTAPI;
import com.calvivik.m.proposal_v2.dao.response.ResponseTapFile;
import com.calvivik.m.proposal_v2.retrofit.ResponseBodyBase;
import com.calvivik.m.proposal_v2.widget.dialog.EBTProgressDialog;
import com.calvivik.m.users.bean.CardData;
import app.util.PathUtils;
import app.util.PhotoCaptureUtil;
import app.util.ValidateUtils;
import com.calvivik.m.view.CircleImageView;
import app.ui.common.ActionSheetDialog;
import com.sunglink.jdzyj.R;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

import java.io.File;

import retrofit2.Response;

import org.json.JSONObject;

public class CardEditActivity extends BaseToolbarActivity {
    @BindView(R.id.card_avatar)
    public CircleImageView cardAvatar;
    @BindView(R.id.iv_arrow)
    public ImageView ivArrow;
    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.card_name)
    public EditText cardName;
    @BindView(R.id.card_company)
    public TextView cardCompany;
    @BindView(R.id.tv_performance)
    public TextView tvPerformance;
    @BindView(R.id.card_performance)
    public EditText cardPerformance;
    @BindView(R.id.card_phone)
    public EditText cardPhone;
    @BindView(R.id.introduction_container)
    public RelativeLayout introductionContainer;
    @BindView(R.id.honour_container)
    public RelativeLayout honourContainer;
    @BindView(R.id.services_container)
    public RelativeLayout servicesContainer;
    @BindView(R.id.add_wechat)
    public RelativeLayout addWechat;
    @BindView(R.id.avatar_container)
    public RelativeLayout avatarContainer;

    /**
     * Created in fillCardViews; saveCard shows it, onSaveResult and onSaveError dismiss it, and
     * onDestroy releases it.
     */
    public EBTProgressDialog progressDialog;

    /**
     * Replaced each time the avatar sheet opens; its callback is what sets avatarPath.
     */
    public PhotoCaptureUtil photoPicker;
    /**
     * The card received from the caller. Its original values decide whether saveCard has anything
     * to send, and results from the sub-screens update it in place.
     */
    public CardData cardData;
    /**
     * Local file of a newly picked avatar. Empty means the avatar was not changed, so the save
     * chain skips the upload.
     */
    public String avatarPath = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_carddata_edit);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_HOME_AS_UP);
        setTitle("编辑名片");
        ButterKnife.bind(this);
        // A missing extra gives null here, which the branch below handles by showing a toast and
        // closing the screen.
        cardData = (CardData) getIntent().getSerializableExtra("carddata");
        if (cardData == null) {
            ToastUtils.showToast(this, "名片信息为空");
            // finish does not end onCreate itself, so the else branch is what keeps fillCardViews
            // from reading a null cardData.
            finish();
        } else {
            fillCardViews();
        }
    }


    public final void initProgressDialog() {
        progressDialog = new EBTProgressDialog(this);
    }


    public final void fillCardViews() {
        // Glide loads the portrait address asynchronously into the round avatar view and shows
        // empty_photo until the image arrives.
        com.bumptech.glide.Glide.with(this)
                .load(cardData.getPortraitAddress())
                .placeholder(R.drawable.empty_photo)
                .centerCrop()
                .into(cardAvatar);
        cardName.setText(cardData.getUserName());
        cardCompany.setText(cardData.getCompanyName());
        // The post is shown in the performance field, and saveCard reads it back from there.
        cardPerformance.setText(cardData.getPost());
        cardPhone.setText(cardData.getPhone());
        // The dialog is built only on this path, after a valid cardData, which is the only path
        // where saving can start.
        initProgressDialog();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_card_edit, menu);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item except the home arrow triggers a save. The call still goes on to the
        // superclass, so home navigation keeps its default handling.
        if (item.getItemId() != android.R.id.home) {
            saveCard();
        }

        return super.onOptionsItemSelected(item);
    }

    public final void saveCard() {
        // All three values are trimmed, so a field holding only spaces counts as empty in the
        // check below.
        String name = cardName.getText().toString().trim();
        String post = cardPerformance.getText().toString().trim();
        String phone = cardPhone.getText().toString().trim();

        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(post)) {
            ToastUtils.showToast(this, "选项不得为空");
            return;
        }



        // With no new avatar and name, post and phone equal to the stored card, nothing is sent
        // and the screen simply closes.
        if (TextUtils.isEmpty(avatarPath) && phone.equals(cardData.getPhone())
                && name.equals(cardData.getUserName()) && post.equals(cardData.getPost()) && phone.equals(cardData.getPhone())) {
            finish();
            return;
        }
        // 验证手机号码
        if (!ValidateUtils.isValidPhone(phone)) {
            ToastUtils.showToast(this, "手机号格式不正确");
            return;
        }

        // Shown before the request chain starts; whichever of onSaveResult or onSaveError runs
        // dismisses it.
        progressDialog.show();
        final EBTAPI ebtapi = ApiClient.getApi();
        // The steps run in order. The avatar path becomes a portrait url through uploadAvatar, and
        // that url is empty when there is nothing to upload. The url then feeds saveCardData, and
        // the resulting count goes to onSaveResult. An error at any step goes straight to
        // onSaveError, and RxUtils2's transformer is applied before subscribing.
        Observable.just(avatarPath)
                .flatMap(path -> uploadAvatar(ebtapi, path))
                .flatMap(portraitUrl -> saveCardData(name, post, phone, ebtapi, portraitUrl))
                .compose(RxUtils2.applySchedulersWithLifecycle(this))
                .subscribe(aLong -> onSaveResult(aLong), throwable -> onSaveError(throwable));

    }


    /**
     * The localPath parameter receives the local avatar path here. An empty path yields "" with
     * no request. Otherwise the file is sent under "BCAImg/<userId>/", e.g. user 42 gives
     * "BCAImg/42/", and the result is the download url, or "" when the response, its data or the
     * url is missing.
     */
    private ObservableSource<String> uploadAvatar(EBTAPI ebtapi, String localPath) {
        if (TextUtils.isEmpty(localPath)) {
            return Observable.just("");
        }
        MultipartBody.Part filePart = buildFilePart("file", avatarPath);
        String userPath = AppContext.getUserInfo().getUserId() + "/";
        return ebtapi.updateFile(filePart, "", "casres", "BCAImg/" + userPath)
                .map((ResponseBodyBase<ResponseTapFile> responseTapFileResponseBodyBase) -> {
                    if (responseTapFileResponseBodyBase != null && responseTapFileResponseBodyBase.data != null
                            && !TextUtils.isEmpty(responseTapFileResponseBodyBase.data.getDownLoadUrl())) {
                        return responseTapFileResponseBodyBase.data.getDownLoadUrl();
                    }
                    return "";
                });
    }

    /**
     * Returns null for an empty path or a missing file. Otherwise it wraps the file as
     * multipart/form-data under the part name postName with the file's own name, e.g. "file" and
     * "dir/p.jpg" give part file with filename p.jpg.
     */
    public  MultipartBody.Part buildFilePart(String postName, String picPath) {
        if (TextUtils.isEmpty(picPath)) {
            return null;
        }
        File file = new File(picPath);
        if (!file.exists()) return null;
        String FILES_FORM_DATA = "multipart/form-data";
        RequestBody requestBody = RequestBody.create(MediaType.parse(FILES_FORM_DATA), new File(picPath));
        return MultipartBody.Part.createFormData(postName       /*file key*/
                , file.getName()  /*name of file*/
                , requestBody);
    }

    /**
     * Builds a fresh CardData holding only portrait, name, post and phone. The stored card's
     * portrait address is kept when portraitUrl is empty, as it is when no avatar was uploaded.
     */
    private ObservableSource<Long> saveCardData(String name, String post, String phone, EBTAPI ebtapi, String portraitUrl) {
        CardData cardData = new CardData();
        cardData.setPortraitAddress(TextUtils.isEmpty(portraitUrl) ? this.cardData.getPortraitAddress() : portraitUrl);
        cardData.setUserName(name);
        cardData.setPost(post);
        cardData.setPhone(phone);
        return ebtapi.modifyCardData(cardData)
                .map((Response<ResponseBody> response) -> {
                    try {
                        String body = response.body().string();
                        JSONObject jsonObject = new JSONObject(body);
                        JSONObject data = jsonObject.getJSONObject("data");
                        return data.getLong("num");
                    } catch (Exception e) {
                        return 0L;
                    }
                });
    }

    private void onSaveResult(Long result) {
        progressDialog.dismiss();
        // Any non-zero count means success. 0 covers both a server count of zero and an unreadable
        // reply.
        if (result == 0) {
            ToastUtils.showToast(this, "保存名片失败");
        } else {
            ToastUtils.showToast(this, "保存名片成功");
            finish();
        }
    }

    private void onSaveError(Throwable error) {
        progressDialog.dismiss();
        // Unlike a successful save, an error leaves the screen open with the entered values, so
        // the user can try again.
        NetworkUtils.showError(this, error);
        error.printStackTrace();
    }


    @OnClick({R.id.introduction_container, R.id.honour_container, R.id.services_container, R.id.add_wechat, R.id.avatar_container})
    public void onViewClicked(View view) {
        // Views are told apart by id because the binder attaches this one handler to all five
        // containers.
        switch (view.getId()) {
            case R.id.introduction_container:
                Intent intent = new Intent(this, CardIntroductionActivity.class);
                intent.putExtra("introduction", cardData.getIntroduction());
                // Request code 1 makes onActivityResult store the returned introduction in
                // cardData.
                startActivityForResult(intent, 1);

                break;
            case R.id.honour_container:
                // The honour and service screens are started without a request code, so nothing
                // here updates cardData from them.
                startActivity(new Intent(this, CardHonourActivity.class));

                break;
            case R.id.services_container:
                startActivity(new Intent(this, CardServiceActivity.class));

                break;
            case R.id.add_wechat:
                openWechatQrUpload();
                break;
            case R.id.avatar_container:
                showAvatarPicker();

                break;
            default:
                break;

        }
    }

    public final void openWechatQrUpload() {
        Intent intent = new Intent(this, CardWechatQrUploadActivity.class);
        intent.putExtra("qrUrl", cardData.getQrUrl());
        // Request code 2 makes onActivityResult store the returned qrUrl in cardData.
        startActivityForResult(intent, 2);
    }

    public final void showAvatarPicker() {
        // Target file for the picked or captured photo, computed once each time the sheet opens
        // and captured by the item listener below.
        final String path = PathUtils.buildPhotoPath();
        photoPicker = new PhotoCaptureUtil(this);
        photoPicker.setAspectFixed(true);
        photoPicker.setCallback(new PhotoCaptureUtil.PhotoPathCallback() {
            @Override
            public void onPhotoPath(String photoPath) {
                // An empty path means no photo was produced, and avatarPath then keeps its
                // previous value.
                if (TextUtils.isEmpty(photoPath)) {
                    return;
                }
                // Memory and disk caching are turned off so the view shows the file's current
                // content rather than a cached image for the same path.
                com.bumptech.glide.Glide.with(CardEditActivity.this)
                        .load(new File(photoPath))
                        .placeholder(R.drawable.empty_photo)
                        .centerCrop()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(cardAvatar);
                // Setting avatarPath is what makes the next saveCard upload this picture.
                avatarPath = photoPath;
            }
        });
        String[] itemTitles = new String[]{"相册", "拍照"};
        ActionSheetDialog.DialogBuilder builder = new ActionSheetDialog.DialogBuilder(this);
        builder.setItems(itemTitles);
        builder.setTitle("更改头像");
        builder.setOnCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        builder.setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });


        builder.setOnItemClickListener(new ActionSheetDialog.OnItemClickListener() {

            @Override
            public void onItemClicked(int position) {
                // position 0 is the album entry, 1 is the camera entry
                if (position == 0) {
                    photoPicker.startPhotoChoice(0, 200, 200, path);
                } else if (position == 1) {
                    photoPicker.startPhotoChoice(1, 200, 200, path);
                }
            }

        });

        builder.setCancelable(false);
        ActionSheetDialog dialog = builder.create();
        dialog.show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request codes 1 and 2 carry data back. resultCode is not checked, so the presence
        // of the expected extra alone decides the update; a null intent or missing extra leaves
        // cardData unchanged.
        if (requestCode == 1) {
            if (data != null && data.hasExtra("introduction")) {
                String introduction = data.getStringExtra("introduction");
                cardData.setIntroduction(introduction);
            }
        } else if (requestCode == 2) {
            if (data != null && data.hasExtra("qrUrl")) {
                String qrUrl = data.getStringExtra("qrUrl");
                cardData.setQrUrl(qrUrl);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a screen that finished in onCreate before the dialog was created.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
