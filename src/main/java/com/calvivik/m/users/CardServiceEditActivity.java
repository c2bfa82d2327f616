/*
 * Screen for adding or editing one service album. onCreate picks the mode from whether the intent
 * carries a "service" extra, and initViews fills the form in edit mode and keeps a
 * remaining-character hint for the description. The image and date rows open pickers that write
 * imagePath and the date text. Save validates the form, then uploads the picked image, if there is
 * one, and posts the updated CardService. The attachment id read from the response decides the
 * result: 0 means failure, and any other id closes the screen.
 */
package com.calvivik.m.users;

import android.app.ActionBar;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvivik.m.AppContext;
import com.calvivik.m.data.rxModel.api.EBTAPI;
import com.calvivik.m.proposal_v2.helper.PickerHelper;
import com.calvivik.m.proposal_v2.widget.dialog.EBTProgressDialog;
import com.calvivik.m.users.bean.CardService;
import com.calvivik.m.view.CircleImageView;
import com.sunglink.jdzyj.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import app.ApiClient;
import app.log.NetworkUtils;
import app.log.RxUtils2;
import app.log.ToastUtils;
import app.ui.base.BaseToolbarActivity;
import app.ui.common.ActionSheetDialog;
import app.util.DateUtils2;
import app.util.PathUtils;
import app.util.PhotoCaptureUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class CardServiceEditActivity extends BaseToolbarActivity {

    /**
     * In add mode this is a new CardService; in edit mode it is the one deserialized from the
     * intent. saveService writes the form values into it before posting.
     */
    public CardService cardService;
    // 1 when editing an existing service, 0 when adding a new one
    public int mode;
    /**
     * Recreated on every showImageChooser call; its callback stores the chosen file path in
     * imagePath.
     */
    public PhotoCaptureUtil photoPicker;
    public EBTProgressDialog progressDialog;
    /**
     * Local path of a newly picked image. It stays empty until a photo is chosen, which is how
     * validation and upload tell a new image from no image.
     */
    public String imagePath = "";
    @BindView(R.id.service_img)
    public CircleImageView serviceImg;
    @BindView(R.id.iv_arrow)
    public ImageView ivArrow;
    @BindView(R.id.img_container)
    public RelativeLayout imgContainer;
    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.service_title)
    public EditText serviceTitle;
    @BindView(R.id.service_date)
    public TextView serviceDate;
    @BindView(R.id.arrow)
    public ImageView arrow;
    @BindView(R.id.date_container)
    public RelativeLayout dateContainer;
    @BindView(R.id.service_description)
    public EditText serviceDescription;
    @BindView(R.id.tips)
    public TextView tips;
    @BindView(R.id.action_save)
    public Button actionSave;
    @BindView(R.id.item_root)
    public LinearLayout itemRoot;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_carddata_edit_service);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
        ButterKnife.bind(this);
        Bundle extras = getIntent().getExtras();
        // Edit mode is chosen by whether the "service" key is present.
        if(extras != null && extras.containsKey("service")){
            cardService = (CardService) getIntent().getExtras().getSerializable("service");
            mode = 1;
            setTitle("编辑服务相册");
        }else {
            mode=0;
            setTitle("添加服务相册");
            cardService = new CardService();
        }
        // initViews must run after mode and cardService are settled, because it reads both.
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog from outliving its window if the activity is destroyed
        // during a save.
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
        if(mode==1){
            // Edit mode shows the stored remote image, with the placeholder in view until it
            // loads.
            Glide.with(this)
                    .load(cardService.getImgAddress())
                    .placeholder(R.drawable.empty_photo)
                    .centerCrop()
                    .into(serviceImg);
            serviceTitle.setText(cardService.getTitle());
            serviceDate.setText(cardService.getDate());
            serviceDescription.setText(cardService.getDescription());
            // Shows the same remaining-count hint that the watcher below keeps updated; for
            // example, a stored description of 50 characters gives 150.
            tips.setText("还可输入" + (200 - cardService.getDescription().length()) + "个字");
        }
        serviceDescription.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The count uses the untrimmed text, so leading and trailing spaces use up the
                // allowance even though save trims them.
                long remaining = 200 - editable.toString().length();
                tips.setText("还可输入" + remaining + "个字");
            }
        });
    }

    @OnClick({R.id.action_save, R.id.date_container, R.id.img_container})
    public void onViewClicked(View view) {
        // All three bound controls share this handler; the id decides the action, and any other id
        // does nothing.
        switch (view.getId()) {
            case R.id.action_save:
                onSaveClicked();
                break;
            case R.id.date_container:
                showDatePicker();
                break;
            case R.id.img_container:
                showImageChooser();
                break;
        }
    }

    public final void onSaveClicked() {
        // Values are trimmed before validation and saving, so input that is only whitespace counts
        // as empty.
        String description = serviceDescription.getText().toString().trim();
        String title = serviceTitle.getText().toString().trim();
        String date = serviceDate.getText().toString().trim();
        if(validateInput(date, description, title)){
            progressDialog.show();
            EBTAPI apiService = ApiClient.getApi();

            // Upload runs before save. uploadImage yields a download URL or an empty string,
            // saveService turns that into the image address, and the resulting attachment id or
            // error goes to the callbacks.
            Observable.just(imagePath)
                    .flatMap(s-> uploadImage(apiService, s))
                    .flatMap(s-> saveService(title, description, date, apiService, s))
                    .compose(RxUtils2.applySchedulersWithLifecycle(this))
                    .subscribe(this::onSaveResult, this::onSaveError);
        }
    }

    private void onSaveError(Throwable throwable) {
        progressDialog.dismiss();
        NetworkUtils.showError(this, throwable);
        throwable.printStackTrace();
    }

    private void onSaveResult(Long attachmentId) {
        progressDialog.dismiss();
        // saveService's map returns 0 when the body cannot be parsed, so 0 is treated as a failed
        // save and the screen stays open.
        if (attachmentId == 0) {
            ToastUtils.showToast(this, mode == 1 ? "编辑服务相册失败": "添加服务相册失败");
        } else {
            ToastUtils.showToast(this, mode == 1 ? "编辑服务相册成功": "添加服务相册成功");
            finish();
        }
    }


    private ObservableSource<Long> saveService(String title, String description, String date, EBTAPI apiService, String imagePath) {
        cardService.setTitle(title);
        cardService.setDescription(description);
        cardService.setDate(date);
        // An empty path means no new image was uploaded, so the address already on cardService is
        // kept; for example, editing only the text resends the old URL.
        cardService.setImgAddress(TextUtils.isEmpty(imagePath)?cardService.getImgAddress():imagePath);
        return apiService.saveService(cardService)
                .map(responseBodyResponse -> {
                    try {
                        // Any failure here, whether a missing data object, a missing attachmentId
                        // or a body that is not JSON, becomes 0 and reaches onSaveResult instead
                        // of onSaveError.
                        String body = responseBodyResponse.body().string();
                        JSONObject jsonObject = new JSONObject(body);
                        JSONObject dataJson = jsonObject.getJSONObject("data");
                        return dataJson.getLong("attachmentId");
                    } catch (Exception e) {
                        return Long.valueOf(0);
                    }
                });
    }

    private ObservableSource<String> uploadImage(EBTAPI apiService, String path) {
        // With no new image the upload is skipped and an empty string is passed on, which
        // saveService reads as "keep the existing address".
        if (TextUtils.isEmpty(path)) {
            return Observable.just("");
        } else {
            MultipartBody.Part body = buildImagePart("file", imagePath);
            // Files go under a folder named by the user's id; for example, user 42 uploads into
            // BCAImg/42/.
            String userPath = AppContext.getUserInfo().getUserId() + "/";
            return apiService.updateFile(body, "", "casres", "BCAImg/" + userPath)
                    .map(response -> {
                        // This step succeeds only when the response carries a non-empty download
                        // URL.
                        if (response != null && response.data != null && !TextUtils.isEmpty(response.data.getDownLoadUrl())) {
                            return response.data.getDownLoadUrl();
                        }
                        // Add mode has no existing image to fall back on, so the save must not go on.
                        if (mode == 0) {
                            throw new IllegalStateException("上传图片失败");
                        }
                        // In edit mode a failed upload returns an empty string, so the save goes
                        // on with the previous image address.
                        return "";
                    });
        }
    }

    public final boolean validateInput(String date, String description, String title) {
        // The image check comes first: add mode needs a newly picked image, while edit mode
        // accepts either a new one or the stored address. The text fields are then checked in the
        // order title, date, description, and only the first problem is shown.
        if (mode ==0 && TextUtils.isEmpty(imagePath)) {
            ToastUtils.showToast(this, "图片不得为空");
            return false;
        } else if (mode ==1 && TextUtils.isEmpty(imagePath) && TextUtils.isEmpty(cardService.getImgAddress())) {
            ToastUtils.showToast(this, "图片不得为空");
            return false;
        } else if (TextUtils.isEmpty(title)) {
            ToastUtils.showToast(this, "服务相册名称不得为空");
            return false;
        } else if (TextUtils.isEmpty(date)) {
            ToastUtils.showToast(this, "服务相册时间不得为空");
            return false;
        } else if (TextUtils.isEmpty(description)) {
            ToastUtils.showToast(this, "服务相册描述不得为空");
            return false;
        }
        return true;
    }

    public final void showDatePicker() {
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        calendar.setTimeInMillis(AppContext.getCurrentTime());
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        PickerHelper.chooseBirthday(this, year, month, day,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        Calendar calendar = Calendar.getInstance(Locale.getDefault());
                        calendar.set(year, month, day);
                        Date date = calendar.getTime();
                        // A positive compareToToday result is rejected with a toast and leaves the
                        // date field unchanged; any other date is written in yyyy-MM-dd form.
                        if (DateUtils2.compareToToday(date) > 0) {
                            ToastUtils.show(CardServiceEditActivity.this, "日期不能晚于当天");
                        } else {
                            String formatDate = DateUtils2.format(date, "yyyy-MM-dd");
                            serviceDate.setText(formatDate);
                        }
                    }
                });

    }

    public final void showImageChooser() {
        final String photoPath = PathUtils.buildPhotoPath();
        photoPicker = new PhotoCaptureUtil(this);
        photoPicker.setAspectFixed(true);
        photoPicker.setCallback(new PhotoCaptureUtil.PhotoPathCallback() {
            @Override
            public void onPhotoPath(String path) {
                // An empty path leaves the shown image and imagePath as they were.
                if (TextUtils.isEmpty(path)) {
                    return;
                }
                Glide.with(CardServiceEditActivity.this)
                        .load(new File(path))
                        .placeholder(R.drawable.empty_photo)
                        .centerCrop()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .listener(new RequestListener<File, com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, File model, Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFirstResource) {
                                e.printStackTrace();
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, File model, Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .into(serviceImg);
                // imagePath is set as soon as a path arrives, before the image finishes loading,
                // and it is the value that validation and upload read.
                imagePath = path;
            }
        });
        String[] stringItems = {"相册", "拍照"};
        ActionSheetDialog.DialogBuilder builder = new ActionSheetDialog.DialogBuilder(this);
        builder.setItems(stringItems);
        builder.setTitle("选择图片");
        builder.setOnCancelClickListener(v -> {
        });
        builder.setOnTitleClickListener(v -> {
        });
        builder.setOnItemClickListener(position -> {
            // Position 0 is the first item and position 1 the second; both pass the same size
            // arguments, 255 and 189, and the same output path.
            if (position == 0) {
                photoPicker
                        .startPhotoChoice(0,
                                255, 189, photoPath);
            } else if (position == 1) {
                photoPicker
                        .startPhotoChoice(1,
                                255, 189, photoPath);
            }
        });
        builder.setCancelable(false);
        builder.create().show();
    }

    public MultipartBody.Part buildImagePart(String photoKey, String photoPath) {
        // Returns null when the path is empty or the file no longer exists; otherwise the whole
        // file is sent as a form part named by photoKey, under the file's own name.
        if (TextUtils.isEmpty(photoPath)) {
            return null;
        }
        File photo = new File(photoPath);
        if (!photo.exists()) {
            return null;
        }
        RequestBody body = RequestBody.create(MediaType.parse(
                "multipart/form-data"), new File(photoPath));
        return MultipartBody.Part.createFormData(photoKey, photo.getName(), body);
    }
}
