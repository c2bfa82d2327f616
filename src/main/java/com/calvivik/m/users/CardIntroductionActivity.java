/*
 * Lets the user edit a personal introduction and save it to the server. onCreate reads existing
 * text from the launching intent's "introduction" extra, fills the editor and keeps a
 * remaining-characters hint current while typing. Save shows a progress dialog and sends the text
 * through saveCardIntroduction. Both the result handler and the error handler dismiss the dialog.
 * A positive data.num in the response returns the new text to the caller in the same extra with
 * RESULT_OK and closes the screen. onDestroy dismisses and drops the dialog.
 */
package com.calvivik.m.users;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvivik.m.data.rxModel.api.EBTAPI;
import com.calvivik.m.proposal_v2.widget.dialog.EBTProgressDialog;
import com.calvivik.m.users.bean.CardData;
import com.sunglink.jdzyj.R;

import app.ApiClient;
import app.ui.base.BaseToolbarActivity;
import app.log.NetworkUtils;
import app.log.RxUtils2;
import app.log.ToastUtils;

import okhttp3.ResponseBody;

import retrofit2.Response;

import org.json.JSONObject;

public class CardIntroductionActivity extends BaseToolbarActivity {
    @BindView(R.id.et_introduction)
    public EditText etIntroduction;
    @BindView(R.id.tips)
    public TextView tips;
    @BindView(R.id.action_save)
    public Button actionSave;
    @BindView(R.id.item_root)
    public LinearLayout itemRoot;
    public EBTProgressDialog progressDialog;
    public String introduction;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_carddata_edit_introduction);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_HOME_AS_UP);
        setTitle("个人介绍");
        // Binding must follow setContentView so the layout's views exist to be looked up.
        ButterKnife.bind(this);
        // Null when the extra is absent; initView then leaves the editor empty and the hint as the
        // layout set it.
        introduction = getIntent().getStringExtra("introduction");
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public final void initProgressDialog() {
        progressDialog = new EBTProgressDialog(this);
    }

    public final void initView() {
        initProgressDialog();
        if (!TextUtils.isEmpty(introduction)) {
            // Remaining characters out of 200, e.g. 150 characters of text leaves 50. The value is
            // negative for text longer than 200.
            int count = 200 - introduction.length();
            etIntroduction.setText(introduction);
            tips.setText("还可输入" + count + "个字");
        }
        // Added after the setText above, so filling in the initial text does not trigger this
        // watcher.
        etIntroduction.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same 200-minus-length rule as the initial hint, recomputed after each edit.
                long remaining = 200 - s.toString().length();
                tips.setText("还可输入" + remaining + "个字");
            }
        });
    }

    private void handleSaveError(Throwable throwable) {
        // Dismisses first so the error display is not covered by the spinner.
        progressDialog.dismiss();
        NetworkUtils.showError(this, throwable);
    }

    /**
     * Expects a body of the form {"data":{"num":n}}. An n of 1 counts as saved; 0 or less shows
     * the failure toast. A missing key, a body that is not JSON or a null body throws, and the
     * catch shows the same failure toast.
     */
    private void handleSaveResult(Response response) {
        progressDialog.dismiss();
        try {
            boolean isSuccess = false;
            JSONObject result = new JSONObject(((ResponseBody) response.body()).string());
            JSONObject data = result.getJSONObject("data");
            long num = data.getLong("num");
            isSuccess = (num > 0);
            if (isSuccess) {
                ToastUtils.showToast(CardIntroductionActivity.this, "保存个人介绍成功");
                // Reuses the launching intent, so its other extras go back to the caller along
                // with the new text.
                Intent resultIntent = getIntent();
                resultIntent.putExtra("introduction", etIntroduction.getText().toString());
                setResult(RESULT_OK, resultIntent);
                finish();
            } else {
                ToastUtils.showToast(CardIntroductionActivity.this, "保存个人介绍失败");
            }
        } catch (Exception e) {
            ToastUtils.showToast(CardIntroductionActivity.this, "保存个人介绍失败");
        }
    }

    @OnClick(R.id.action_save)
    public void onViewClicked() {
        // Shown before the request; each outcome path dismisses it.
        progressDialog.show();
        EBTAPI ebtapi = ApiClient.getApi();
        CardData cardData = new CardData();
        cardData.setIntroduction(etIntroduction.getText().toString());
        ebtapi.saveCardIntroduction(cardData).compose(RxUtils2.applySchedulersWithLifecycle(CardIntroductionActivity.this))
                .subscribe(result -> handleSaveResult(result), e -> handleSaveError(e));
    }
}
