/*
 * Lets the user pick or photograph a QR image, upload it, and save its address to the card.
 * onCreate reads any existing address from the "qrUrl" extra and shows it. Choosing a picture
 * through showImageSourceDialog() stores its local path in imagePath and enables save. Tapping
 * save runs uploadQrImage(), which turns the file into a download URL, then saveQrUrl(), which
 * stores that URL and yields the server's count. onSaveResult() returns the new address to the
 * caller when that count is positive.
 */
package com.calvivik.m.users;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvivik.m.AppContext;
import com.calvivik.m.data.rxModel.api.EBTAPI;
import com.calvivik.m.proposal_v2.widget.dialog.EBTProgressDialog;
import com.calvivik.m.users.bean.CardData;
import com.sunglink.jdzyj.R;

import app.util.PhotoCaptureUtil;
import app.util.PathUtils;
import app.util.image.ImageOptions;
import app.util.image.ImageLoader;
import app.ApiClient;
import app.ui.base.BaseToolbarActivity;
import app.log.RxUtils2;
import app.log.ToastUtils;
import app.log.NetworkUtils;
import app.ui.common.ActionSheetDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

import java.io.File;

import org.json.JSONObject;

/**
 * 上传微信二维码
 */
public class CardWechatQrUploadActivity extends BaseToolbarActivity {

    @BindView(R.id.action_save)
    public Button actionSave;
    @BindView(R.id.wechat_qr_upload)
    public ImageView wechatQrUpload;
    @BindView(R.id.center_img)
    public ImageView centerImg;
    @BindView(R.id.txt_upload)
    public TextView txtUpload;

    /**
     * Recreated on each call to showImageSourceDialog(), so it always holds the callback of the
     * latest dialog.
     */
    public PhotoCaptureUtil photoPicker; //相机相册工具
    /**
     * Starts as the "qrUrl" extra, which may be null. saveQrUrl() replaces it with the uploaded
     * URL, and that value is what onSaveResult() returns to the caller.
     */
    public String qrUrl; //微信二维码地址
    /**
     * Local path of the chosen picture. It stays null until the picker callback delivers a
     * non-empty path, and save refuses to run while it is empty.
     */
    public String imagePath;//图相地址
    public EBTProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_carddata_edit_add_wechat);
        // 显示标题和返回按钮
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_HOME_AS_UP);
        setTitle("加我微信");

        // Binding must come after setContentView so the annotated ids exist, and before
        // initViews(), which uses those fields.
        ButterKnife.bind(this);

        this.qrUrl = getIntent().getStringExtra("qrUrl");

        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissed here so a progress dialog still showing when the activity is destroyed is
        // closed with it.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public final void initProgressDialog() {
        progressDialog = new EBTProgressDialog(this);
    }

    public final void initViews() {

        initProgressDialog();

        // Save stays disabled until a new picture is chosen, even when an existing QR address is
        // shown.
        actionSave.setEnabled(false);

        // With an existing address, the stored image is shown and the center icon and hint are
        // hidden; with none, the placeholder stays.
        if (!TextUtils.isEmpty(qrUrl)) {
            ImageLoader loader = ImageLoader.getInstance();
            ImageOptions.ImageOptionsBuilder builder = new ImageOptions.ImageOptionsBuilder();
            builder.url(qrUrl);
            builder.into(wechatQrUpload);
            loader.display(this, builder.build());


            centerImg.setVisibility(View.GONE);
            txtUpload.setVisibility(View.GONE);
        }

    }


    @OnClick({R.id.action_save, R.id.wechat_qr_upload})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.action_save:

                // When no picture has been chosen, a toast is shown and neither the progress
                // dialog nor any request starts.
                if (TextUtils.isEmpty(imagePath)) {
                    ToastUtils.showToast(this, "请上传微信二维码图片");
                    return;
                }

                progressDialog.show();

                {//rxjava方式上传

                    final EBTAPI ebtapi = ApiClient.getApi();

                    // The steps run in order: upload the local file to get a URL, then save that
                    // URL. If the upload yields an empty URL, saveQrUrl() emits 0 without a
                    // request. Success and error both end by dismissing the progress dialog.
                    Observable.just(imagePath)
                            .flatMap(localPath -> uploadQrImage(ebtapi, localPath))
                            .flatMap(url -> saveQrUrl(ebtapi, url))
                            .compose(RxUtils2.<Long>applySchedulersWithLifecycle(this))
                            .subscribe(
                                    result -> onSaveResult(result),
                                    error -> onSaveError(error));

                }

                break;
            case R.id.wechat_qr_upload:

                showImageSourceDialog();
                break;
        }
    }

    private void onSaveResult(Long updatedSize) {

        progressDialog.dismiss();

        // A count of 0 covers a failed upload, an empty URL and an unparsable save response. For
        // example, a response whose data.num is 1 takes the success branch.
        if (updatedSize <= 0) {
            ToastUtils.showToast(this, "保存微信二维码失败");
        } else {
            ToastUtils.showToast(this, "保存微信二维码成功");

            // The launching intent is reused as the result, with "qrUrl" overwritten by the
            // uploaded address that saveQrUrl() set.
            Intent intent = getIntent();
            intent.putExtra("qrUrl", qrUrl);
            setResult(RESULT_OK, intent);

            finish();
        }

    }

    private void onSaveError(Throwable error) {
        progressDialog.dismiss();
        NetworkUtils.showError(this, error);
        error.printStackTrace();
    }


    public final void showImageSourceDialog() {
        // The same photo path is used whichever source the user picks.
        final String photoPath = PathUtils.buildPhotoPath();

        photoPicker = new PhotoCaptureUtil(CardWechatQrUploadActivity.this);
        photoPicker.setAspectFixed(true);

        photoPicker.setCallback(new PhotoCaptureUtil.PhotoPathCallback() {
            @Override
            public void onPhotoPath(String imgPath) {
                // An empty path leaves the previous preview, imagePath and save button state
                // untouched.
                if (TextUtils.isEmpty(imgPath)) {//如果没有获得图片的路径
                    return;
                }

                ImageLoader loader = ImageLoader.getInstance();
                ImageOptions.ImageOptionsBuilder builder = new ImageOptions.ImageOptionsBuilder();
                builder.url(imgPath);
                builder.into(wechatQrUpload);
                loader.display(CardWechatQrUploadActivity.this, builder.build());

                centerImg.setVisibility(View.GONE);
                txtUpload.setVisibility(View.GONE);
                imagePath = imgPath;

                actionSave.setEnabled(true);
            }
        });

        final String[] items = {"相册", "拍照"};
        ActionSheetDialog.DialogBuilder builder = new ActionSheetDialog.DialogBuilder(CardWechatQrUploadActivity.this);//弹出选择框
        builder.setItems(items);
        builder.setTitle("上传微信二维码图片");
        // Both the positive and the negative button listener are empty, so those buttons run no
        // code of their own here.
        builder.setPositiveButton(new View.OnClickListener() {
            public void onClick(View view) {

            }
        });
        builder.setNegativeButton(new View.OnClickListener() {
            public void onClick(View view) {

            }
        });
        builder.setOnItemClickListener(new ActionSheetDialog.OnItemClickListener() {//每一项的点击事件
            @Override
            public void onItemClicked(int which) {

                // The tapped index is passed on as the first argument: 0 is the album item and 1
                // the camera item, matching the order of items.
                if (which == 0) {//从相册中获取照片
                    photoPicker.startPhotoChoice(0, 200, 200, photoPath);
                } else if (which == 1) {//拍摄照片
                    photoPicker.startPhotoChoice(1, 200, 200, photoPath);
                }
            }
        });
        builder.setCancelable(false);
        builder.create().show();

    }

    public MultipartBody.Part buildFilePart(String partName, String filePath) {

        // Returns null for an empty path or a file that does not exist. Otherwise the part carries
        // the file under partName, using the file's own name.
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }

        File file = new File(filePath);
        if (!file.exists()) {
            return null;
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), new File(filePath));
        return MultipartBody.Part.createFormData(partName, file.getName(), requestBody);
    }

    /**
     * 上传二维码图像
     */
    private ObservableSource<String> uploadQrImage(EBTAPI ebtapi, String localPath) {

        // An empty path gives an empty URL without any network call, and saveQrUrl() then turns
        // that into 0.
        if (TextUtils.isEmpty(localPath)) {
            return Observable.just("");
        }

        MultipartBody.Part filePart = buildFilePart("file", localPath);

        // Files go under "BCAImg/<userId>/", so each user's uploads share one folder.
        String parentFolder = AppContext.getUserInfo().getUserId() + "/";

        return ebtapi.updateFile(filePart, "", "casres", "BCAImg/" + parentFolder).map(response -> {

            // A null response, missing data or an empty download URL all map to "", which the next
            // step treats as a failure.
            if (response != null && response.data != null && !TextUtils.isEmpty(response.data.getDownLoadUrl())) {
                return response.data.getDownLoadUrl();
            } else {
                return "";
            }
        });
    }

    /**
     * 保存二维码的url
     */
    private ObservableSource<Long> saveQrUrl(EBTAPI ebtapi, String qrUrl) {

        if (TextUtils.isEmpty(qrUrl)) {
            return Observable.just(0L);
        }

        // qrUrl is set before the request, so it holds the new address even if saving then fails.
        this.qrUrl = qrUrl;

        CardData cardData = new CardData();
        cardData.setQrUrl(qrUrl);

        return ebtapi.saveCardWechatQr(cardData).map(retResponse -> {

            long result = 0;

            // Reads data.num from the raw response body. Any parse error or missing field leaves
            // the result at 0, which is reported as a failed save.
            try {

                JSONObject response = new JSONObject(retResponse.body().string());
                JSONObject data = response.getJSONObject("data");

                result = data.getLong("num");

            } catch (Exception e) {
                // 解析失败时按0处理
            }

            return result;
        });
    }

}
