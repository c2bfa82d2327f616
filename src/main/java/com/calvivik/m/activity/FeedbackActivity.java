/*
 * Shows a feedback form where the user toggles one or more question types, writes a description
 * and a phone number, and submits them to a feedback service. onCreate binds the views, creates
 * the empty selectedTypeIds set and starts loadFeedbackTypes. showTypes or onTypesLoadError then
 * switch between the loading spinner, the type grid and the retry text. fillTypeButtons builds a
 * grid of toggle buttons whose check changes update selectedTypeIds. onClick validates the form
 * and sends the output of buildFeedbackJson, and onFeedbackResponse or onFeedbackError then update
 * the screen. All network subscriptions share one CompositeDisposable, which onDestroy disposes.
 */
package com.calvivik.m.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvivik.m.AppContext;
import com.calvivik.m.commons.widgets.EBTProgress;
import com.calvivik.m.data.bean.FeedbackQuestion;
import com.calvivik.m.data.bean.UserInfo;
import com.calvivik.m.data.rxModel.RxDataRequest;
import com.sunglink.jdzyj.R;

import app.ApiClient;
import app.update.UpdateChecker;
import app.util.EventTracker;
import app.util.ValidateUtils;
import app.ui.base.BaseToolbarActivity;
import app.log.LogUtils;
import app.log.NetworkUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import okhttp3.ResponseBody;

import java.util.HashSet;
import java.util.List;

import retrofit2.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedbackActivity extends BaseToolbarActivity implements CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.et_description)
    public EditText etDescription;

    @BindView(R.id.et_phone)
    public EditText etPhone;

    @BindView(R.id.action_submit)
    public Button actionSubmit;

    @BindView(R.id.progress_bar)
    public EBTProgress progressBar;

    @BindView(R.id.success_container)
    public LinearLayout successContainer;

    @BindView(R.id.content)
    public ScrollView content;

    @BindView(R.id.type_progress)
    public ProgressBar typeProgress;

    @BindView(R.id.load_type_fail)
    public TextView loadTypeFail;

    @BindView(R.id.desc)
    public TextView desc;

    @BindView(R.id.table_layout)
    public TableLayout tableLayout;

    /**
     * Ids of the currently checked type buttons. The set is created in onCreate, so onClick and
     * onCheckedChanged depend on onCreate having run. Because it is a set, checking the same id
     * twice stores it once.
     */
    public HashSet<Integer> selectedTypeIds;

    /**
     * Number of buttons per grid row; fillTypeButtons derives both the row count and each button's
     * row from it.
     */
    public int columnCount = 3;

    /**
     * Holds the type-load and submit requests so onDestroy can cancel them, and no result callback
     * touches the views after the activity is destroyed.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @OnClick({R.id.action_submit, R.id.load_type_fail})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_submit:
                EventTracker.onEvent("submit_feedback");
                String description = etDescription.getText().toString().trim();
                String phone = etPhone.getText().toString().trim();
                // The checks run in a fixed order and stop at the first failure, so only one toast
                // shows. A type must be chosen, then the description and phone must be non-empty
                // after trimming, and last the phone must pass ValidateUtils.
                if(selectedTypeIds.size() < 1) {
                    Toast.makeText(FeedbackActivity.this, "请选择问题类型", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(description)) {
                    Toast.makeText(FeedbackActivity.this, "请填写问题描述", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(FeedbackActivity.this, "请填写联系方式", Toast.LENGTH_SHORT).show();
                } else if (!ValidateUtils.isValidPhone(phone)) {
                    Toast.makeText(FeedbackActivity.this, "手机格式不正确", Toast.LENGTH_SHORT).show();
                } else {
                    // The progress bar stays visible until onFeedbackResponse or onFeedbackError
                    // hides it. The request runs on the io scheduler, and its result is delivered
                    // on the main thread so those handlers can touch views.
                    progressBar.setVisibility(View.VISIBLE);
                    disposables.add(ApiClient.getService().gotoFeedback(
                            ApiClient.url("http://service.example:8090/common/feedback"),
                            RxDataRequest.getRestHeader("/api/common/feedback"),
                            buildFeedbackJson(description, phone)
                    )
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(response -> FeedbackActivity.this.onFeedbackResponse(response),
                                    error -> FeedbackActivity.this.onFeedbackError(error)
                            ));
                }
                break;
            case R.id.load_type_fail:
                // The retry text reloads the types, which puts the type area back into its loading
                // state.
                loadFeedbackTypes();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
        setTitle("意见反馈");
        View view = View.inflate(this, R.layout.layout_4feedback, null);
        setContentView(view);
        ButterKnife.bind(this, view);
        desc.setText("感谢您对"+getResources().getString(R.string.app_name)+"的关注与支持，我们会认真处理您的反馈意见，尽快修复和完善相关功能！");
        selectedTypeIds = new HashSet<>();
        //hide the temp progress
        progressBar.setVisibility(View.GONE);
        // The success panel stays hidden until onFeedbackResponse sees a successful result.
        successContainer.setVisibility(View.GONE);
        loadFeedbackTypes();
    }

    private void showTypes(List<FeedbackQuestion> types){
        // A null or empty list is treated like a failed load: the retry text appears instead of an
        // empty grid.
        if(types != null && types.size() > 0) {
            this.typeProgress.setVisibility(View.GONE);
            this.loadTypeFail.setVisibility(View.GONE);
            this.tableLayout.setVisibility(View.VISIBLE);
            fillTypeButtons(types);
        } else {
            this.typeProgress.setVisibility(View.GONE);
            this.loadTypeFail.setVisibility(View.VISIBLE);
            this.tableLayout.setVisibility(View.GONE);
        }
    }

    private void onTypesLoadError(Throwable error) {
        this.typeProgress.setVisibility(View.GONE);
        this.loadTypeFail.setVisibility(View.VISIBLE);
        this.tableLayout.setVisibility(View.GONE);
        NetworkUtils.showError(FeedbackActivity.this, error);
        LogUtils.logError(error.getMessage());
    }

    private void onFeedbackResponse(Response<ResponseBody> response) {
        try {
            String result = response.body().string();
            // Only a result field equal to 1 counts as success, and it replaces the form with the
            // success panel. Any other value just hides the progress bar with no message. An
            // unreadable body or a missing field lands in the catch and shows a failure toast.
            if(new JSONObject(result).getInt("result") == 1) {
                progressBar.setVisibility(View.GONE);
                content.setVisibility(View.GONE);
                successContainer.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            progressBar.setVisibility(View.GONE);
            Toast.makeText(FeedbackActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void onFeedbackError(Throwable error) {
        progressBar.setVisibility(View.GONE);
        NetworkUtils.showError(FeedbackActivity.this, error);
        LogUtils.logError(error.getMessage());
    }

    public final String buildFeedbackJson(String description, String phone) {
        try {
            UserInfo userInfo = AppContext.getUserInfo();
            JSONObject json = new JSONObject();
            json.put("sysCode", "Question");
            // questionType is sent as a JSON array of the selected ids, in the set's iteration
            // order.
            json.put("questionType", new JSONArray(selectedTypeIds));
            json.put("description", description);
            json.put("connectTel", phone);
            json.put("agentId", userInfo.getUserId());
            json.put("agentName", userInfo.getUserName());

            JSONObject deviceInfo = new JSONObject();
            deviceInfo.put("opreateSys", Build.VERSION.RELEASE);
            deviceInfo.put("device", Build.MODEL);

            json.put("deviceInfo", deviceInfo);

            JSONObject appInfo = new JSONObject();
            appInfo.put("app", "ZYJ-Android");
            appInfo.put("appVesion", UpdateChecker.getVersionName());

            json.put("appInfo", appInfo);
            LogUtils.logInfoDefault(json.toString());
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any JSON or user-info failure is caught above and ends here, so callers can receive null
        // instead of a body.
        return null;
    }

    public final void fillTypeButtons(List<FeedbackQuestion> types) {
        tableLayout.removeAllViews();
        // The row count is the ceiling of types over columns. For example, 7 types with
        // columnCount 3 give 7/3 = 2, plus 1 for the remainder, so 3 rows.
        int rowCount = types.size() / columnCount + (types.size() % columnCount > 0 ? 1 : 0);
        TableLayout.LayoutParams layoutParams = new TableLayout.LayoutParams(
                TableLayout.LayoutParams.MATCH_PARENT,
                TableLayout.LayoutParams.WRAP_CONTENT
        );
        layoutParams.setMargins(0, 10, 0, 10);
        // All rows are added before any button so the second loop can fetch a row by index.
        for(int i=0; i<rowCount; i++) {
            TableRow tableRow = new TableRow(this);
            tableRow.setOrientation(LinearLayout.HORIZONTAL);
            tableLayout.addView(tableRow, layoutParams);
        }

        TableRow.LayoutParams params = new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT
        );
        // Zero width with weight 1 makes the buttons in a row split its width equally instead of
        // sizing to their text.
        params.weight = 1;
        params.width = 0;
        for (int i=0; i<types.size(); i++) {
            // Button i goes in row i / columnCount. With 3 columns, button 6 lands in row 2 as the
            // first button of that row.
            TableRow row = (TableRow) tableLayout.getChildAt(i / columnCount);
            ToggleButton button = (ToggleButton) View.inflate(this, R.layout.layout_4feedback_type, null);
            button.setText(types.get(i).getValue());
            button.setTextOn(types.get(i).getValue());
            button.setTextOff(types.get(i).getValue());
            // The tag carries the type id for onCheckedChanged, which reads it back with a String
            // cast and Integer.valueOf, so the key must be a numeric String.
            button.setTag(types.get(i).getId().getKey());
            button.setOnCheckedChangeListener(this);
            row.addView(button, params);
        }
    }

    public final void loadFeedbackTypes() {
        // Puts the type area into its loading state before the request; showTypes or
        // onTypesLoadError later hides the spinner.
        tableLayout.setVisibility(View.GONE);
        loadTypeFail.setVisibility(View.GONE);
        typeProgress.setVisibility(View.VISIBLE);
        disposables.add(ApiClient.getService().gotoFeedbackTypes(
                ApiClient.url("http://service.example:8090/common/syscode"),
                RxDataRequest.getRestHeader("/api/common/syscode")
        )
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        types -> FeedbackActivity.this.showTypes(types),
                        error -> FeedbackActivity.this.onTypesLoadError(error)
                ));
    }

    @Override
    protected void onDestroy() {
        // Disposing before super cancels pending requests so their callbacks never reach the
        // destroyed views.
        disposables.dispose();
        super.onDestroy();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking adds the parsed id and unchecking removes it, which keeps selectedTypeIds in
        // step with the toggled buttons.
        Integer typeId = Integer.valueOf((String)buttonView.getTag());
        if(isChecked) {
            selectedTypeIds.add(typeId);
        } else {
            selectedTypeIds.remove(typeId);
        }
    }
}
