/*
 * Lets the user add a new honour or edit an existing one, with an image, a title, a date and a
 * description that has a character countdown. onCreate picks the mode from whether a "honour"
 * extra is present, and initViews fills the fields in edit mode. Taps go through onViewClicked to
 * the image picker, which records imagePath, to the date picker, which writes the date text, or to
 * save. save validates the input and then chains uploadImage and saveHonour on one Rx stream.
 * onSaveResult or onSaveError closes the progress dialog and reports the outcome.
 */
package com.calvivik.m.users;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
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
import com.calvivik.m.users.bean.CardHonour;
import com.calvivik.m.view.CircleImageView;
import com.sunglink.jdzyj.R;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import app.util.PhotoCaptureUtil;
import app.util.DateUtils2;
import app.log.ToastUtils;
import app.util.PathUtils;
import app.ApiClient;
import app.ui.base.BaseToolbarActivity;
import app.log.RxUtils2;
import app.log.NetworkUtils;
import app.ui.common.ActionSheetDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class CardHonourEditActivity extends BaseToolbarActivity {

    @BindView(R.id.honour_img)
    public CircleImageView honourImg;
    @BindView(R.id.iv_arrow)
    public ImageView ivArrow;
    @BindView(R.id.img_container)
    public RelativeLayout imgContainer;
    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.honour_title)
    public EditText honourTitle;
    @BindView(R.id.honour_date)
    public TextView honourDate;
    @BindView(R.id.arrow)
    public ImageView arrow;
    @BindView(R.id.honour_description)
    public EditText honourDescription;
    @BindView(R.id.tips)
    public TextView tips;
    @BindView(R.id.action_save)
    public Button actionSave;
    @BindView(R.id.item_root)
    public LinearLayout itemRoot;
    @BindView(R.id.date_container)
    public RelativeLayout dateContainer;


    /**
     * In add mode this is a fresh CardHonour; in edit mode it is the object read from the intent
     * extra. saveHonour writes the form values into it before sending.
     */
    public CardHonour honour;

    /**
     * Local path of a newly picked image. It stays empty until the picker callback sets it, and
     * while it is empty any existing image address is kept.
     */
    public String imagePath = "";
    public EBTProgressDialog progressDialog;
    //0 ： 添加   1：编辑
    public int mode;
    public PhotoCaptureUtil photoPicker;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_carddata_edit_honour);
        // 显示返回按钮和标题
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_HOME_AS_UP);

        // Binding must follow setContentView because the lookups need the inflated layout, and
        // initViews below relies on the bound fields.
        ButterKnife.bind(this);

        // A missing extras bundle, or one without the "honour" key, means add mode with a blank
        // CardHonour; otherwise the passed honour is edited in mode 1.
        if (getIntent().getExtras() == null || !getIntent().getExtras().containsKey("honour")) {
            mode = 0;
            this.setTitle("添加个人荣誉");
            honour = new CardHonour();

        } else {
            honour = (CardHonour) getIntent().getExtras().getSerializable("honour");
            mode = 1;
            this.setTitle("编辑个人荣誉");
        }

        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The dialog is dismissed on destroy so that a save still in flight does not leave it
        // attached to a finished activity.
        if(progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public final void initProgressDialog() {
        progressDialog = new EBTProgressDialog(this);
    }

    public final void initViews() {
        initProgressDialog();
        // Only edit mode has stored data to show. The countdown starts from the stored
        // description, e.g. a 12-character description shows 38 remaining.
        if (mode == 1) {

            DrawableRequestBuilder requestBuilder = com.bumptech.glide.Glide.with(this)
                    .load(honour.getImgAddress());
            requestBuilder.placeholder(R.drawable.empty_photo);
            requestBuilder.centerCrop();
            requestBuilder.into(honourImg);

            honourTitle.setText(honour.getTitle());
            honourDate.setText(honour.getDate());
            honourDescription.setText(honour.getDescription());
            tips.setText("还可输入" + (50 - honour.getDescription().length()) + "个字");
        }

        // The countdown is recomputed as 50 minus the current length after every edit, e.g. 7
        // characters gives 43.
        honourDescription.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                long number = 50 - s.toString().length();
                tips.setText("还可输入" + number + "个字");
            }
        });


    }

    /**
     * Writes the form values into honour and posts it, then emits data.attachmentId read from the
     * JSON response body.
     */
    private ObservableSource<Long> saveHonour(String title, String description, String date, EBTAPI api, String imagePath) {
        honour.setTitle(title);
        honour.setDescription(description);
        honour.setDate(date);
        // An empty image URL, from no new pick or from an edit-mode upload with no URL, keeps the
        // honour's current image address.
        honour.setImgAddress(TextUtils.isEmpty(imagePath) ? honour.getImgAddress() : imagePath);


        return api.saveHonour(honour).map(response -> {
            // Any failure to read or parse the body, including a missing data object or
            // attachmentId, yields 0, which onSaveResult reports as a failed save rather than an
            // error.
            try {
                JSONObject jsonObject = new JSONObject(response.body().string());
                return jsonObject.getJSONObject("data").getLong("attachmentId");
            } catch (Exception e) {
                return 0L;
            }
        });
    }


    public final void save() {
        // Fields are trimmed first, so input made only of whitespace counts as empty in
        // validateInput.
        String description = honourDescription.getText().toString().trim();
        String title = honourTitle.getText().toString().trim();
        String date = honourDate.getText().toString().trim();
        if (validateInput(date, description, title)) {
            progressDialog.show();

            EBTAPI api = ApiClient.getApi();
            // The stream starts from imagePath, uploads the image if one is set, and then saves
            // with the resulting URL. Each step runs only after the previous one emits, and an
            // exception in either step ends in onSaveError.
            Observable.just(imagePath)
                    .flatMap(path -> uploadImage(api, path))
                    .flatMap(imageUrl -> saveHonour(title, description, date, api, imageUrl))
                    .compose(RxUtils2.applySchedulersWithLifecycle(this))
                    .subscribe(this::onSaveResult, this::onSaveError);
        }
    }

    private void onSaveError(Throwable throwable) {
        progressDialog.dismiss();
        NetworkUtils.showError(this, throwable);
        throwable.printStackTrace();
    }

    private void onSaveResult(Long result) {
        progressDialog.dismiss();
        // 0 is saveHonour's parse fallback, so a zero id shows the failure toast and keeps the
        // screen open; any other id closes it.
        if (result == 0) {
            ToastUtils.showToast(this, mode == 1 ? "编辑荣誉失败" : "添加荣誉失败");
        } else {
            ToastUtils.showToast(this, mode == 1 ? "编辑荣誉成功" : "添加荣誉成功");
            finish();
        }
    }


    /**
     * Returns an empty string without any network call when no image was picked. An empty or
     * missing download URL also maps to "" in edit mode and fails the save in add mode, so
     * callers never receive null.
     */
    private ObservableSource<String> uploadImage(EBTAPI api, String imagePath) {

        if (TextUtils.isEmpty(imagePath)) {
            return Observable.just("");
        }

        MultipartBody.Part part = buildImagePart("file", this.imagePath);

        // The upload folder is "BCAImg/" plus the user id and a slash, e.g. user id 42 gives
        // "BCAImg/42/".
        String currentUserId = AppContext.getUserInfo().getUserId() + "/";
        return api.updateFile(
                part,
                "",
                "casres",
                "BCAImg/" + currentUserId)
                .map(response -> {
                    if (response == null || response.data == null ||
                            TextUtils.isEmpty(response.data.getDownLoadUrl())) {
                        // Add mode has no existing image to fall back on, so the save must not go on.
                        if (mode == 0) {
                            throw new IllegalStateException("上传图片失败");
                        }
                        return "";
                    } else {
                        return response.data.getDownLoadUrl();
                    }
                });
    }

    /**
     * Checks run in order: image, title, date, description. Only the first failure is toasted, and
     * returning false makes save do nothing further.
     */
    public final boolean validateInput(String date, String description, String title) {
        // Add mode requires a newly picked image, while edit mode accepts the stored image address
        // when no new image was picked.
        if (mode == 0 && TextUtils.isEmpty(imagePath)) {
            ToastUtils.showToast(this, "图片不得为空");
            return false;
        }

        if (mode == 1 && TextUtils.isEmpty(imagePath) && TextUtils.isEmpty(honour.getImgAddress())) {
            ToastUtils.showToast(this, "图片不得为空");
            return false;
        }

        if (TextUtils.isEmpty(title)) {
            ToastUtils.showToast(this, "荣誉名称不得为空");
            return false;
        }

        if (TextUtils.isEmpty(date)) {
            ToastUtils.showToast(this, "荣誉时间不得为空");
            return false;
        }

        if (TextUtils.isEmpty(description)) {
            ToastUtils.showToast(this, "荣誉描述不得为空");
            return false;
        }

        return true;
    }

    /**
     * Returns null for an empty path or a file that does not exist; otherwise it wraps the file as
     * a form part named partName, using the file's own name.
     */
    public MultipartBody.Part buildImagePart(String partName, String filePath) {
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


    @OnClick({R.id.action_save, R.id.img_container, R.id.date_container})
    public void onViewClicked(View view) {
        // One handler serves all three clickable views, and it tells them apart by view id.
        switch (view.getId()) {
            case R.id.img_container:
                showImagePicker();
                break;
            case R.id.date_container:
                showDatePicker();
                break;
            case R.id.action_save:
                save();
                break;
        }
    }

    public final void showDatePicker() {

        // The picker opens on the date from AppContext.getCurrentTime rather than on the device
        // clock alone.
        Calendar now = Calendar.getInstance(Locale.getDefault());
        now.setTimeInMillis(AppContext.getCurrentTime());

        PickerHelper.chooseBirthday(this, now.get(Calendar.YEAR),
                now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH),
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker picker, int year, int month,
                                          int day) {
                        Calendar calendar = Calendar.getInstance(Locale.getDefault());
                        // DatePicker months are zero-based like Calendar's, so the values pass
                        // straight in. The hour and minute stay at the current time.
                        calendar.set(year, month, day);
                        Date date = calendar.getTime();

                        // A positive comparison is treated as a day after today. That date is
                        // rejected with a toast, and the previous date text stays unchanged.
                        if (DateUtils2.compareWithToday(date) > 0) {
                            ToastUtils.show(CardHonourEditActivity.this, "日期不能晚于当天");
                        } else {
                            String dateText = DateUtils2.format(date, "yyyy-MM-dd");
                            honourDate.setText(dateText);
                        }

                    }
                });
    }

    public final void showImagePicker() {
        // One output path is built each time the picker opens, and both the album and camera
        // choices share it.
        final String path = PathUtils.buildPhotoPath();
        photoPicker = new PhotoCaptureUtil(this);
        photoPicker.setAspectFixed(true);
        photoPicker.setCallback(new PhotoCaptureUtil.PhotoPathCallback() {
            @Override
            public void onPhotoPath(String photoPath) {
                // An empty path leaves both the preview and imagePath unchanged.
                if (TextUtils.isEmpty(photoPath)) {
                    return;
                }

                DrawableRequestBuilder requestBuilder = com.bumptech.glide.Glide.with(CardHonourEditActivity.this)
                        .load(new File(photoPath));
                requestBuilder.placeholder(R.drawable.empty_photo);
                requestBuilder.centerCrop();
                // Memory and disk caching are both turned off, so the preview decodes the file
                // each time instead of showing a cached image for the same path.
                requestBuilder.skipMemoryCache(true);
                requestBuilder.diskCacheStrategy(DiskCacheStrategy.NONE);
                // Returning false from both callbacks lets Glide go on with its default handling;
                // the listener only prints load exceptions.
                requestBuilder     .listener(new RequestListener<File, com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, File model, Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFirstResource) {
                                e.printStackTrace();
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, File model, Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                return false;
                            }
                        });

                requestBuilder.into(honourImg);
                // imagePath is set as soon as the preview load starts, whether or not the preview
                // succeeds.
                imagePath = photoPath;
            }
        });
        String[] items = new String[]{"相册", "拍照"};

        ActionSheetDialog.DialogBuilder builder = new ActionSheetDialog.DialogBuilder(this);
        builder.setItems(items);
        builder.setTitle("选择图片");
        builder.setNegativeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        builder.setPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        builder.setOnItemClickListener(new ActionSheetDialog.OnItemClickListener() {
            @Override
            public void onItemClicked(int position) {
                // Position 0 is the album item and position 1 the camera item, matching the items
                // array; the choice is passed as the first argument to startPhotoChoice.
                if (position == 0) {
                    photoPicker.startPhotoChoice(0, 255, 189, path);
                } else if (position == 1) {
                    photoPicker.startPhotoChoice(1, 255, 189, path);
                }
            }
        });
        builder.setCancelable(false);
        builder.build().show();

    }
}
