/*
 * Lets the user edit one insurance policy in a form and save it to the server, either creating it
 * (mode 0) or updating it (mode 1). onCreate binds the form views. readIntentExtras then loads or
 * builds the PolicyBean, and fillFormFromPolicy copies it into the menus. Picker screens, the date
 * dialog, the image picker and EventBus events write back into both the menus and the shared
 * policy object. Saving runs as a chain: submit validates, fillPolicyFromForm copies the form into
 * the policy, the repository saves it, then images go to OSS, attachment records are created and,
 * in mode 1, removed ones are deleted. finishHandler tracks each step through message codes and
 * the fields pendingCount, uploadFinished and updateReady, and closes the screen once every step
 * the mode needs is done.
 */
package com.calvivik.m.customer.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.calvivik.m.customer.entity.Attachment;
import com.calvivik.m.customer.entity.CompanyBean;
import com.calvivik.m.customer.entity.PolicyBean;
import com.calvivik.m.customer.entity.RiskBean;
import com.calvivik.m.customer.event.EventCustomerRefresh;
import com.calvivik.m.customer.event.OnAttachDeleteEvent;
import com.calvivik.m.customer.event.OnCropEvent;
import com.calvivik.m.customer.event.PolicyUpdateEvent;
import com.calvivik.m.customer.net.json.ErrorJson;
import com.calvivik.m.customer.net.json.PolicyAllJson;
import com.calvivik.m.customer.view.MenuForPolicyEdit;
import com.calvivik.m.customer.view.NestedGridView;
import com.sunglink.jdzyj.R;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import app.util.ImageUtils;
import app.util.NumberUtils;
import app.log.ToastUtils;
import app.log.LogUtils;
import app.customer.adapter.AttachmentGridAdapter;
import app.api.AttachmentUploader;
import app.api.PolicyRepository;
import app.attach.AttachmentListUtils;
import app.attach.EmptyActivityResultListener;
import app.customer.item.ListDialog;
import app.model.DictionaryTables;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.SelectionCreator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * The activity is its own click listener for the back, complete, payment-mode and effect-date
 * views. It is also the callback for the payment-mode ListDialog and the item listener for the
 * attachment grid.
 */
public class PolicyEditActivity extends Activity implements View.OnClickListener, ListDialog.OnItemChosenCallback, AdapterView.OnItemClickListener {

    /**
     * 布局控件相关
     */
    public TextView titleView;
    public TextView completeView;
    public ImageView backView;
    public NestedGridView picGallery;
    public MenuForPolicyEdit brandMenu;
    public MenuForPolicyEdit mainRiskMenu;
    public MenuForPolicyEdit costMenu;
    public MenuForPolicyEdit riskNoMenu;
    public MenuForPolicyEdit policyNoMenu;
    public MenuForPolicyEdit payModeMenu;
    public MenuForPolicyEdit effectMenu;

    /**
     * numericMenus holds the typed-in menus (cost, risk number, policy number) and chooseMenus the
     * ones with a picker (brand, main risk, payment mode). Both are filled once in initViews.
     */
    public List<MenuForPolicyEdit> numericMenus = new ArrayList<>();
    public List<MenuForPolicyEdit> chooseMenus = new ArrayList<>();
    /**
     * Rebuilt by every validateRequiredFields call and read by highlightInvalidMenus while the
     * required-field flash runs.
     */
    public List<MenuForPolicyEdit> invalidMenus = new ArrayList<>();

    /**
     * Both dialogs are created on first use and reused afterwards.
     */
    public ListDialog pickerDialog;
    public DatePickerDialog datePickerDialog;
    /**
     * Replaced by a new adapter on each refreshAttachmentGrid; onItemClick asks it whether a tap
     * hit the add cell.
     */
    public AttachmentGridAdapter attachmentAdapter;

    /**
     * 数据相关
     */
    public int mode = 0;// 0 - 创建保单，1 - 修改保单
    /**
     * Attachments whose OSS upload succeeded, matched by local path in addAttachmentByPath. After
     * the last upload callback they are sent to createAttachments.
     */
    public List<Attachment> newAttachments = new ArrayList<>();
    /**
     * Shared by the form, the event handlers and every save step. It is read from the "PolicyData"
     * extra or created fresh, and stays null only when the intent has no extras.
     */
    public PolicyBean policy;
    /**
     * Set only for a new policy, from the "CustomerId" extra; finishSave posts it in
     * EventCustomerRefresh.
     */
    public String customerId;

    /**
     * 转发 onActivityResult 的监听
     */
    public EmptyActivityResultListener activityResultHandler;

    /**
     * 限值相关
     */
    public int retryCount = 4;
    /**
     * retryDelay is the pause in milliseconds between flash steps. retryCount counts the remaining
     * steps down from 4, and uploadHandler resets it to 4 when the flash ends.
     */
    public long retryDelay = 500L;

    /**
     * Blocks a second save while one is running. It is set in onClick and cleared when the flash
     * ends, when the premium is too large, or in finishSave.
     */
    public boolean submitting;
    /**
     * Upload callbacks still outstanding. It is set to the number of files sent to OSS and
     * decremented by each finishHandler message 0.
     */
    public int pendingCount;
    /**
     * Set by finishHandler message 1, which the update path sends after the delete step or when
     * nothing was removed.
     */
    public boolean uploadFinished;
    /**
     * Set by message 2, which is sent once attachment records are created or when there is nothing
     * to create. Mode 1 finishes only when both flags are true.
     */
    public boolean updateReady;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_policy_edit);

        // initViews must run before readIntentExtras, because fillFormFromPolicy writes into the
        // menus that initViews looks up.
        initViews();

        readIntentExtras();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the register call in readIntentExtras.
        EventBus.getDefault().unregister(this);

        // Drops queued flash steps and save-step messages so none of them runs against a destroyed
        // activity.
        finishHandler.removeCallbacksAndMessages(null);
        uploadHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 点击事件回调
     * @param v 被点击的控件View
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.policy_details_back:
                finish();
                break;
            case R.id.policy_details_complete:
                // Only the first tap starts a save; later taps are ignored until submitting is
                // cleared.
                if (!submitting) {
                    submitting = true;
                    submit();
                }
                break;
            case R.id.policy_details_effect:
                showDatePicker();
                break;
            case R.id.policy_details_payMode:
                // Source id 0 is how onPickerItemSelected routes the chosen item into payModeMenu.
                showPaymentModePicker(0, DictionaryTables.periodNames);
                break;
            default:
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Cancelled results and results without extras are skipped here, but they still reach
        // activityResultHandler below.
        if (resultCode == RESULT_OK && intent != null && intent.getExtras() != null) {
            switch (requestCode) {
                // Request code 0 comes from openCheckActivity(0, ...), the company picker. A new
                // company clears the main risk in both the form and the policy.
                case 0:
                    Bundle brandBundle = intent.getExtras();
                    CompanyBean returnCompany = (CompanyBean) brandBundle.getSerializable("DataForReturn");
                    if (returnCompany != null) {
                        brandMenu.setChooseData(returnCompany.getShortName());
                        mainRiskMenu.clearContent();
                        if (policy != null) {
                            policy.setCompany(returnCompany);
                            policy.setRisk(null);
                        }
                    }
                    break;
                // Request code 1 is the risk picker, which was opened with the chosen company's
                // id.
                case 1:
                    Bundle riskBundle = intent.getExtras();
                    RiskBean riskBean = (RiskBean) riskBundle.getSerializable("DataForReturn");
                    if (riskBean != null) {
                        mainRiskMenu.setContent(riskBean.getShortName());
                        if (policy != null)
                            policy.setRisk(riskBean);
                    }
                    break;
                // 255 is the request code given to Matisse in openImagePicker. Each picked image's
                // file path is added to the policy's attachment list, then the grid is rebuilt.
                case 255:
                    List<Uri> selected = Matisse.obtainResult(intent);
                    if (selected != null) {
                        for (Uri uri : selected) {
                            if (uri != null) policy.setAttachments(AttachmentListUtils.addAttachment(policy.getAttachments(), ImageUtils.getRealPathFromUri(this, uri)));
                        }
                        refreshAttachmentGrid();
                    }
            }
        }

        // Every result, cancelled ones included, is forwarded when a listener is set.
        if (activityResultHandler != null) {
            activityResultHandler.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Subscribe
    public void onEvent(OnCropEvent event) {
        // The cropped image's path is appended through AttachmentListUtils, and the grid is
        // rebuilt to show it.
        policy.setAttachments(AttachmentListUtils.addAttachment(policy.getAttachments(), event.path));
        refreshAttachmentGrid();
    }

    @Subscribe
    public void onEvent(OnAttachDeleteEvent event) {
        // The event carries the whole list after a deletion; it replaces the policy's list rather
        // than being merged into it.
        policy.setAttachments(event.attachments);

        refreshAttachmentGrid();
    }

    /**
     * 设置一些初始化的属性显示
     */
    public final void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        // With no extras, mode stays 0 and policy stays null, so fillFormFromPolicy returns early.
        if (bundle != null) {
            if (bundle.containsKey("Flag")) {
                mode = bundle.getInt("Flag");
            }
            if (bundle.containsKey("PolicyData")) {
                policy = (PolicyBean) bundle.getSerializable("PolicyData");
            } else {
                // A new policy gets today's date in yyyy-MM-dd form as its effect date, but only
                // when a customer id is supplied.
                policy = new PolicyBean();
                if (bundle.containsKey("CustomerId")) {
                    customerId = bundle.getString("CustomerId");
                    policy.setCustomerId(customerId);
                    policy.setEffectDate(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                }
            }
        }

        // The crop and delete event handlers use policy, which is set just above; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);//订阅事件

        // updateTitle reads mode, so it must run after the "Flag" extra is read.
        updateTitle();
        fillFormFromPolicy();
    }

    /**
     * 初始化控件
     */
    public final void initViews() {
        titleView = (TextView) findViewByResId(R.id.policy_details_title);
        completeView = (TextView) findViewByResId(R.id.policy_details_complete);
        backView = (ImageView) findViewByResId(R.id.policy_details_back);

        picGallery = (NestedGridView) findViewByResId(R.id.policy_details_picGallery);

        brandMenu = (MenuForPolicyEdit) findViewByResId(R.id.policy_details_brand);
        brandMenu.setContentEnabled(true);
        brandMenu.setArrowEnabled(false);
        brandMenu.setChooseEnabled(true);
        chooseMenus.add(brandMenu);

        mainRiskMenu = (MenuForPolicyEdit) findViewByResId(R.id.policy_details_mainRisk);
        mainRiskMenu.setContentEnabled(true);
        brandMenu.setChooseEnabled(true);
        chooseMenus.add(mainRiskMenu);

        costMenu = (MenuForPolicyEdit) findViewByResId(R.id.policy_details_totalCost);
        // Cost takes decimals with at most 2 fraction digits and is shown with the yuan unit.
        costMenu.setDecimalInputType();
        costMenu.setUnit("元");
        costMenu.setDecimalAllowInput(2);
        numericMenus.add(costMenu);

        riskNoMenu = (MenuForPolicyEdit) findViewByResId(R.id.policy_details_riskNo);
        numericMenus.add(riskNoMenu);

        policyNoMenu = (MenuForPolicyEdit) findViewByResId(R.id.policy_details_policyNo);
        numericMenus.add(policyNoMenu);

        payModeMenu = (MenuForPolicyEdit) findViewByResId(R.id.policy_details_payMode);
        // Pay mode and effect date are not typed in; their content comes from the list dialog and
        // the date dialog.
        payModeMenu.setContentEnabled(false);
        chooseMenus.add(payModeMenu);

        effectMenu = (MenuForPolicyEdit) findViewByResId(R.id.policy_details_effect);
        effectMenu.setContentEnabled(false);

        backView.setOnClickListener(this);
        completeView.setOnClickListener(this);

        brandMenu.getChooseView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the brand chooser drops any typed company from the policy. It then opens
                // the company picker, passing the current company id, if any, as PID.
                if (!TextUtils.isEmpty(brandMenu.getmEditContent().getText().toString())) policy.setCompany(null);
                openCheckActivity(0, null, policy.getCompany() == null ? null : policy.getCompany().getId());
            }
        });

        mainRiskMenu.getBtnArrowView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A brand typed into the edit box or an empty brand stops the risk picker with a
                // toast. Otherwise the picker opens only when the policy has a company.
                if (!TextUtils.isEmpty(brandMenu.getmEditContent().getText().toString())) {
                    ToastUtils.showToast(mainRiskMenu.getContext(), "请输入主约");
                } else if (TextUtils.isEmpty(brandMenu.getContent())) {
                    ToastUtils.showToast(mainRiskMenu.getContext(), "须先选择品牌");
                } else {
                    if (policy != null && policy.getCompany() != null) {
                        // ID carries the company whose risks are listed, and PID carries the
                        // currently chosen risk, if any.
                        openCheckActivity(1, policy.getCompany().getId(), policy.getRisk() == null ? null : policy.getRisk().getId());
                    }
                }
            }
        });

        payModeMenu.setOnClickListener(this);
        effectMenu.setOnClickListener(this);
        picGallery.setOnItemClickListener(this);
    }

    /**
     * 更新标题
     */
    public final void updateTitle() {
        // Any other mode value leaves the layout's title text unchanged.
        switch (mode) {
            case 0:
                titleView.setText("新建保单");
                break;
            case 1:
                titleView.setText("编辑保单");
                break;
            default:
        }
    }

    public final void showDatePicker() {
        // Built once, starting on today's date, and reused on later taps.
        if (datePickerDialog == null) {
            Calendar calendar = Calendar.getInstance();
            datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    // DatePicker months are 0-based, so index 2 becomes 3. Parts are not
                    // zero-padded, so single-digit months and days differ from the yyyy-MM-dd form
                    // set in readIntentExtras.
                    String date = year + "-" + (month + 1) + "-" + dayOfMonth;
                    effectMenu.setContent(date);
                    if (policy != null) {
                        policy.setEffectDate(date);
                    }
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        }
        datePickerDialog.show();
    }

    public final void showPaymentModePicker(int sourceId, List<String> elements) {
        // Items, source id and callback are set again on each call, so the one dialog can serve
        // any list.
        if (pickerDialog == null) pickerDialog = new ListDialog(this);
        pickerDialog.show();
        pickerDialog.setItems(elements);
        pickerDialog.setSourceId(sourceId);
        pickerDialog.setCallback(this);
    }

    @Override
    public void onPickerItemSelected(int sourceId, int index, String content) {
        Toast.makeText(PolicyEditActivity.this, content, Toast.LENGTH_SHORT).show();
        // Every pick shows a toast, but only source id 0 writes into a menu.
        if (sourceId == 0) {
            payModeMenu.setContent(content);
        }
    }

    public final void openCheckActivity(int page, String id, String pid) {
        // The page doubles as the request code that onActivityResult switches on: 0 for companies,
        // 1 for risks. PID is put even when null, while ID is put only when given.
        Intent intent = new Intent(PolicyEditActivity.this, CheckCompanyOrRiskActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("Page", page);
        bundle.putString("PID", pid);
        if (id != null) bundle.putString("ID", id);

        intent.putExtras(bundle);
        startActivityForResult(intent, page);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap on the add cell opens the picker if AttachmentListUtils.canAddAttachment allows
        // it. Any other cell opens a preview at that position.
        if (attachmentAdapter.isAddPosition(position)) {
            // With a null policy the room check is skipped and the picker opens.
            if (policy != null && !AttachmentListUtils.canAddAttachment(policy.getAttachments())) {
                ToastUtils.show(this, "最多允许添加5个附件");
            } else {
                openImagePicker();
            }
        } else {
            openImagePreview(position);
        }
    }

    //打开图片选择对话框
    public final void openImagePicker() {
        // One image per pick, with thumbnails drawn by Glide at 0.85 scale. The result comes back
        // in onActivityResult under request code 255.
        SelectionCreator builder = Matisse.from(this).choose(MimeType.ofImage());
        builder.countable(true);
        builder.maxSelectable(1);
        builder.restrictOrientation(-1);
        builder.thumbnailScale(0.85F);
        builder.imageEngine(new com.zhihu.matisse.engine.impl.GlideEngine());
        builder.forResult(255);
    }

    //切换不合法字段的背景色
    public final void highlightInvalidMenus(int flag) {
        // Flag 0 paints each invalid menu white and flag 1 pale red; any other flag changes
        // nothing.
        for (MenuForPolicyEdit menuForPolicyEdit : invalidMenus) {
            if (flag == 0) {
                menuForPolicyEdit.setBackgroundColor(Color.WHITE);
            } else if (flag == 1) {
                menuForPolicyEdit.setBackgroundColor(Color.parseColor("#fffff4f4"));
            }
        }
    }

    /**
     * 提交按钮响应
     */
    public final void submit() {
        // validateRequiredFields returns true when a field is missing, so this branch starts the
        // flash with message 1, red first.
        if (validateRequiredFields()) {
            uploadHandler.sendEmptyMessage(1);
        } else {
            // Empty cost text counts as 0. For example, "100000000" equals 1.0E8 and passes, while
            // "100000000.5" is above it and is rejected. On rejection submitting is cleared so the
            // user can tap again.
            String text = costMenu.getContent();
            double premium = 0.0D;
            if (text != null && text.length() != 0) {
                premium = Double.parseDouble(text);
            }
            if (premium > 1.0E8D) {
                ToastUtils.show(this, "保费整数位不能超过9位");
                submitting = false;
            } else {
                // The form is copied into the policy only after the checks, so the save call sends
                // the current values.
                fillPolicyFromForm();
                saveByMode();
            }
        }
    }

    //按模式保存
    public final void saveByMode() {
        // A mode other than 0 or 1 saves nothing.
        if (mode == 0) {
            createPolicy();
        } else if (mode == 1) {
            updatePolicy();
        }

    }

    /**
     * Returns the attachments marked option 1, which the update path uploads. It returns null when
     * the policy or list is null or empty, and an empty list when none is marked. Null elements
     * are skipped.
     */
    public final List<Attachment> getAddedAttachments() {
        if (policy == null) {
            return null;
        } else if (policy.getAttachments() == null) {
            return null;
        } else if (policy.getAttachments().size() == 0) {
            return null;
        } else {
            List<Attachment> added = new ArrayList();
            Iterator iterator = policy.getAttachments().iterator();

            while (iterator.hasNext()) {
                Attachment attachment = (Attachment) iterator.next();
                if (attachment != null && attachment.option == 1) {
                    added.add(attachment);
                }
            }

            return added;
        }
    }


    /**
     * Returns the attachments marked option -1, which the update path deletes on the server. The
     * null and empty cases match getAddedAttachments.
     */
    public final List<Attachment> getRemovedAttachments() {
        if (policy == null) {
            return null;
        } else {
            if (policy.getAttachments() == null || policy.getAttachments().size() == 0) {
                return null;
            }

            List<Attachment> removed = new ArrayList();

            for (Attachment attachment : policy.getAttachments()) {
                if (attachment != null && attachment.option == -1) {
                    removed.add(attachment);
                }
            }

            return removed;
        }
    }


    /**
     * Returns what the grid shows: every attachment whose option is above -1, so entries marked
     * removed are left out. An empty list is returned as the same object, not a copy, and a null
     * policy or list gives null.
     */
    public final List<Attachment> getSavableAttachments() {
        if (policy == null) {
            return null;
        }

        if (policy.getAttachments() == null) {
            return null;
        }

        if (policy.getAttachments().size() == 0) {
            return policy.getAttachments();
        }

        List<Attachment> savable = new ArrayList<>();
        for (Attachment attachment : policy.getAttachments()) {
            if (attachment.option > -1) {
                savable.add(attachment);
            }
        }
        return savable;
    }

    /**
     * Returns true when any required field is empty or still shows its placeholder text. Brand,
     * main risk, cost and pay mode are required; the other fields are not checked. Each failing
     * menu goes into invalidMenus for the flash.
     */
    public final boolean validateRequiredFields() {
        invalidMenus.clear();

        boolean showInvalidField = false;
        if (TextUtils.isEmpty(brandMenu.getContent())) {
            invalidMenus.add(brandMenu);
            showInvalidField = true;
        } else if ("请输入保险公司名称".equals(brandMenu.getContent())) {
            invalidMenus.add(brandMenu);
            showInvalidField = true;
        }

        if (TextUtils.isEmpty(mainRiskMenu.getContent())) {
            invalidMenus.add(mainRiskMenu);
            showInvalidField = true;
        } else if ("请选择".equals(mainRiskMenu.getContent())) {
            invalidMenus.add(mainRiskMenu);
            showInvalidField = true;
        }

        if (TextUtils.isEmpty(costMenu.getContent())) {
            invalidMenus.add(costMenu);
            showInvalidField = true;
        }

        if (TextUtils.isEmpty(payModeMenu.getContent())) {
            invalidMenus.add(payModeMenu);
            showInvalidField = true;
        } else if ("请选择".equals(payModeMenu.getContent())) {
            invalidMenus.add(payModeMenu);
            showInvalidField = true;
        }
        return showInvalidField;
    }

    public final void fillPolicyFromForm() {
        // An empty cost is stored as 0.0; otherwise the text is parsed as a double.
        if (costMenu.getContent().isEmpty()) {
            policy.setPermium(0.0);
        } else {
            policy.setPermium(Double.parseDouble(costMenu.getContent()));
        }
        policy.setPolicyNo(policyNoMenu.getContent());
        policy.setInsureNo(riskNoMenu.getContent());
        policy.setPayMode(payModeMenu.getContent());
        policy.setEffectDate(effectMenu.getContent());
        // Makes the attachment list non-null, so the save steps can read its size.
        if (policy.getAttachments() == null)
            policy.setAttachments(new ArrayList<Attachment>());
        // Text typed into the edit boxes wins over a picked company or risk. It replaces them with
        // new beans that hold only the typed name and no id.
        if (!TextUtils.isEmpty(brandMenu.getmEditContent().getText().toString())) {
            CompanyBean tempCompany = new CompanyBean();
            tempCompany.setShortName(brandMenu.getmEditContent().getText().toString());
            policy.setCompany(tempCompany);
        }
        if (!TextUtils.isEmpty(mainRiskMenu.getmEditContent().getText().toString())) {
            RiskBean tempRisk = new RiskBean();
            tempRisk.setName(mainRiskMenu.getmEditContent().getText().toString());
            policy.setRisk(tempRisk);
        }
    }

    //表单赋值
    public final void fillFormFromPolicy() {
        // Returns without touching the form when there is no policy.
        if (policy == null)
            return;

        CompanyBean company = policy.getCompany();
        // An id above 0 marks a picked company, shown with setChooseData; otherwise the name is
        // shown as plain content. The short name is preferred, and the full name is used when it
        // is empty. Example: id "12" with an empty short name and name "N" gives
        // setChooseData("N"). A non-empty id must be integer text for Integer.valueOf.
        if (company != null) {
            if (TextUtils.isEmpty(company.getShortName())) {
                if (!TextUtils.isEmpty(company.getId()) && Integer.valueOf(company.getId()) > 0) {
                    brandMenu.setChooseData(company.getName());
                } else {
                    if (!TextUtils.isEmpty(company.getName()))
                        brandMenu.setContent(company.getName());
                }
            } else {
                if (!TextUtils.isEmpty(company.getId()) && Integer.valueOf(company.getId()) > 0) {
                    brandMenu.setChooseData(company.getShortName());
                } else {
                    brandMenu.setContent(company.getShortName());
                }
            }
        }

        RiskBean risk = policy.getRisk();
        if (risk != null) {
            // Shows the risk's short name, falling back to its full name when that is empty.
            if (TextUtils.isEmpty(risk.getShortName())) {
                if (!TextUtils.isEmpty(risk.getName()))
                    mainRiskMenu.setContent(risk.getName());
            } else {
                mainRiskMenu.setContent(risk.getShortName());
            }
        }


        // Plain decimal text without grouping or trailing zeros, whatever the default locale, so
        // that fillPolicyFromForm parses back the same premium: 1234567.5 shows as "1234567.5".
        String cost = NumberUtils.toPlainString(policy.getPermium());
        costMenu.setContent(cost);

        // An empty insure number, policy number, pay mode or effect date leaves that menu's
        // current content as it is.
        if (!TextUtils.isEmpty(policy.getInsureNo())) {
            riskNoMenu.setContent(policy.getInsureNo());
        }


        if (!TextUtils.isEmpty(policy.getPolicyNo())) {
            policyNoMenu.setContent(policy.getPolicyNo());
        }

        if (!TextUtils.isEmpty(policy.getPayMode())) payModeMenu.setContent(policy.getPayMode());
        if (!TextUtils.isEmpty(policy.getEffectDate()))
            effectMenu.setContent(policy.getEffectDate());

        // The grid is rebuilt at the end so the attachments match the loaded policy.
        refreshAttachmentGrid();
    }

    //刷新附件列表显示
    public final void refreshAttachmentGrid() {
        // A fresh adapter over the savable list is built on each call, so entries marked removed
        // never appear.
        List<Attachment> attachments = getSavableAttachments();

        AttachmentGridAdapter adapter = new AttachmentGridAdapter(this, attachments, true);
        attachmentAdapter = adapter;
        picGallery.setAdapter(adapter);
    }

    //打开图片预览
    public final void openImagePreview(int position) {
        Intent intent = new Intent(this, ImagePreviewActivity.class);
        Bundle bundle = new Bundle();
        // The policy's whole attachment list is passed, together with the tapped position and a
        // "from" value of 1.
        bundle.putSerializable("data", (Serializable) policy.getAttachments());
        bundle.putInt("position", position);
        bundle.putInt("from", 1);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 记录上传成功的附件
     * @param localPath 路径
     */
    public final void addAttachmentByPath(String localPath) {
        // Every attachment with the given path is added, so two entries sharing a path both land
        // in newAttachments. Nothing happens when the list is null or empty.
        if (policy != null && !TextUtils.isEmpty(localPath) && policy.getAttachments() != null && policy.getAttachments().size() > 0) {
            for (Attachment attachment : policy.getAttachments()) {
                if (attachment != null && attachment.getPath() != null) {
                    if (attachment.getPath().equals(localPath)) {
                        newAttachments.add(attachment);
                    }
                }
            }
        }
    }

    /**
     * 设置附件资源Url_Path
     * @param attachmentUrl 资源Url
     * @param localPath     附件路径
     */
    public final void setAttachmentUrlForPath(String attachmentUrl, String localPath) {
        // Stores the OSS URL on every attachment whose local path matches. An empty path or URL,
        // or a null list, does nothing.
        if (TextUtils.isEmpty(localPath)) return;
        if (TextUtils.isEmpty(attachmentUrl)) return;
        if (policy.getAttachments() == null) return;

        List<Attachment> attachments = policy.getAttachments();
        int len = attachments.size();

        for (int i = 0; i < len; i++) {
            if (attachments.get(i) != null) {
                if (localPath.equals(attachments.get(i).getPath())) {
                    policy.getAttachments().get(i).setUrl(attachmentUrl);
                }
            }
        }
    }

    //向阿里云上传图片资源的回调
    public class UploadCallback implements OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
        public UploadCallback() {
        }

        @Override
        public void onSuccess(PutObjectRequest request, PutObjectResult result) {
            LogUtils.logInfo("++++上传到阿里云成功++++");
            if (request != null) {
                // Whatever request.getUploadFilePath() yields is passed on as the local path. It is matched
                // against attachment paths to record the upload and to store its URL.
                addAttachmentForPathFor(PolicyEditActivity.this, request.getUploadFilePath());
                // The URL is built from the request's bucket name and object key.
                String attachmentUrl = AttachmentUploader.resolveFileUrl(request.getBucketName(), request.getObjectKey());
                LogUtils.logInfo("上传附件Url = " + attachmentUrl);
                setAttachmentUrl(PolicyEditActivity.this, attachmentUrl, request.getUploadFilePath());
            }

            finishHandler.sendEmptyMessage(0);
        }

        @Override
        public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
            LogUtils.logInfo("++++上传阿里云服务器失败++++");
            // A failed file still counts down pendingCount, but it is not added to newAttachments
            // and gets no URL.
            finishHandler.sendEmptyMessage(0);

            if (clientException != null) {
                clientException.printStackTrace();
            }

            if (serviceException != null) {
                Log.e("ErrorCode", serviceException.getErrorCode());
                Log.e("RequestId", serviceException.getRequestId());
                Log.e("HostId", serviceException.getHostId());
                Log.e("RawMessage", serviceException.getRawMessage());
            }
        }
    }

    //向服务器创建保单，成功后上传附件
    public final void createPolicy() {
        // On success the returned id is stored on the policy, and every attachment in the list is
        // uploaded. With no attachments, message 2 leads straight to finishSave, because mode 0
        // waits for nothing else. Errors only show a toast.
        PolicyRepository repository = PolicyRepository.getInstance(this.getApplicationContext());
        repository.createPolicy(this.policy, new PolicyRepository.PolicyCallback() {
            @Override
            public void onSuccess(PolicyAllJson json) {
                LogUtils.logInfo("->创建保单成功...");
                // A response without a policyId ends the chain here.
                if (json != null && !TextUtils.isEmpty(json.policyId)) {
                    policy.setPolicyId(json.policyId);
                    List<Attachment> attachments = policy.getAttachments();
                    if (attachments != null && attachments.size() > 0) {
                        pendingCount = attachments.size();
                        uploadNewAttachmentsFor(PolicyEditActivity.this, json.policyId, attachments);
                    } else {
                        finishHandler.sendEmptyMessage(2);
                    }
                }
            }

            @Override
            public void onErrorResponse(ErrorJson error) {
                if (error != null) {
                    ToastUtils.show(PolicyEditActivity.this, error.message);
                }
            }

            @Override
            public void onException(Throwable e) {
                ToastUtils.show(PolicyEditActivity.this, "创建保单失败");
            }
        });
    }

    //向服务器更新保单，成功后上传新增附件并删除移除的附件
    public final void updatePolicy() {
        // Uploads only the attachments marked added and deletes the ones marked removed; both
        // steps are started from the same callback. A side with nothing to do sends its message at
        // once: 2 when there are no uploads, 1 when there are no deletions. finishSave runs once
        // both flags are set.
        PolicyRepository repository = PolicyRepository.getInstance(this.getApplicationContext());
        repository.updatePolicy(this.policy, new PolicyRepository.PolicyCallback() {
            @Override
            public void onSuccess(PolicyAllJson json) {
                LogUtils.logInfo("->更新保单成功...");
                if (json != null && !TextUtils.isEmpty(json.policyId)) {
                    List<Attachment> added = getAddedAttachments();
                    if (added != null && added.size() > 0) {
                        pendingCount = added.size();//上传文件数量
                        uploadNewAttachmentsFor(PolicyEditActivity.this, json.policyId, added);//上传图片到阿里云服务器
                    } else {
                        finishHandler.sendEmptyMessage(2);
                    }

                    List<Attachment> removed = getRemovedAttachments();//获取需要删除的附件资源
                    if (removed != null && removed.size() > 0) {
                        deleteAttachmentsFor(PolicyEditActivity.this, json.policyId, removed);//删除服务器上文件
                    } else {
                        finishHandler.sendEmptyMessage(1);
                    }
                }

            }

            @Override
            public void onErrorResponse(ErrorJson error) {
                if (error != null) {
                    ToastUtils.show(PolicyEditActivity.this, getResources().getString(R.string.network_fail));
                }
            }

            @Override
            public void onException(Throwable e) {
                ToastUtils.show(PolicyEditActivity.this, getResources().getString(R.string.network_fail));
            }
        });
    }

    //删除服务器上的保单附件
    public final void deleteAttachments(String policyId, List<Attachment> attachments) {
        // Every outcome sends message 1, so a failed delete still lets the save finish.
        PolicyRepository repository = PolicyRepository.getInstance(this.getApplicationContext());
        repository.deletePolicyAttachment(policyId, attachments, new PolicyRepository.PolicyCallback() {
            @Override
            public void onSuccess(PolicyAllJson json) {
                LogUtils.logInfo("->删除保单附件成功...");
                finishHandler.sendEmptyMessage(1);
            }

            @Override
            public void onErrorResponse(ErrorJson error) {
                LogUtils.logInfo("->删除保单附件失败...");
                finishHandler.sendEmptyMessage(1);
            }

            @Override
            public void onException(Throwable e) {
                LogUtils.logInfo("->删除保单附件异常...");
                finishHandler.sendEmptyMessage(1);
            }
        });
    }

    //上传附件到阿里云服务器
    public final void uploadNewAttachments(String policyId, List<Attachment> attachments) {
        // The uploader is initialized before each batch, and all files in the batch share one
        // UploadCallback.
        AttachmentUploader.initialize(this.getApplicationContext());
        AttachmentUploader.uploadAttachments(attachments, new UploadCallback());
    }

    public final View findViewByResId(int id) {
        return findViewById(id);
    }

    //向服务器添加保单附件信息
    public final void createAttachments(String policyId, List<Attachment> attachments) {
        // Every outcome sends message 2, so the save finishes even when record creation fails.
        PolicyRepository repository = PolicyRepository.getInstance(this.getApplicationContext());
        repository.createPolicyAttachment(policyId, attachments, new PolicyRepository.PolicyCallback() {
            @Override
            public void onSuccess(PolicyAllJson json) {
                LogUtils.logInfo("->创建保单附件成功...");
                finishHandler.sendEmptyMessage(2);
            }

            @Override
            public void onErrorResponse(ErrorJson error) {
                LogUtils.logInfo("->创建保单附件失败...");
                finishHandler.sendEmptyMessage(2);
            }

            @Override
            public void onException(Throwable e) {
                LogUtils.logInfo("->创建保单附件异常...");
                finishHandler.sendEmptyMessage(2);
            }
        });
    }

    //必填项背景闪烁提示
    public Handler uploadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (retryCount == 0) {//闪烁结束，提示填写必填项
                ToastUtils.show(PolicyEditActivity.this, "请填写必填选项");
                retryCount = 4;
                submitting = false;
            } else {
                retryCount--;
                switch (msg.what) {
                    case 0:
                        highlightInvalidMenus(0);
                        uploadHandler.sendEmptyMessageDelayed(1, retryDelay);
                        break;
                    case 1:
                        highlightInvalidMenus(1);
                        uploadHandler.sendEmptyMessageDelayed(0, retryDelay);
                }
            }

        }
    };

    //保存流程各步骤完成后的回调
    public Handler finishHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    pendingCount--;
                    startCreateAttachments();
                    break;
                case 1:
                    uploadFinished = true;
                    tryFinishOnUploaded();
                    break;
                case 2:
                    updateReady = true;
                    tryFinishOnReady();
            }
        }

        //创建保单附件
        public final void startCreateAttachments() {
            // Acts only after the last upload reports. With no successful uploads it skips the
            // server call and reports step 2 directly.
            if (pendingCount == 0) {
                if (newAttachments.size() > 0) {
                    LogUtils.logInfo("->开始创建");
                    uploadAttachmentsFor(PolicyEditActivity.this, policy.getPolicyId(), newAttachments);
                } else {
                    finishHandler.sendEmptyMessage(2);
                }
            }
        }

        // Mode 0 needs only step 2; mode 1 also waits for uploadFinished from the delete step.
        public final void tryFinishOnReady() {
            if (mode == 0) {
                finishSave();
            } else if (mode == 1) {
                if (uploadFinished) {
                    finishSave();
                }
            }
        }

        // Only mode 1 is acted on here, since the create path never sends message 1.
        public final void tryFinishOnUploaded() {
            if (mode == 1) {
                if (updateReady) {
                    finishSave();
                }
            }
        }

        //保存完成
        public final void finishSave() {
            // Posts a PolicyUpdateEvent carrying the mode and policy id, plus a customer refresh.
            // customerId is set only when the screen was opened without a "PolicyData" extra.
            if (mode == 0) {
                ToastUtils.show(PolicyEditActivity.this, "创建保单完成");
                EventBus.getDefault().post(new PolicyUpdateEvent(0, policy.getPolicyId()));
                EventBus.getDefault().post(new EventCustomerRefresh(customerId));
            } else if (mode == 1) {
                ToastUtils.show(PolicyEditActivity.this, "更新保单完成");
                EventBus.getDefault().post(new PolicyUpdateEvent(1, policy.getPolicyId()));
                EventBus.getDefault().post(new EventCustomerRefresh(customerId));
            }
            finish();
            submitting = false;
        }
    };

    /**
     * Static forwarders that let the upload and repository callbacks call the instance methods
     * through an explicit activity.
     */
    public static void uploadAttachmentsFor(PolicyEditActivity activity, String policyId, List<Attachment> attachments) {
        activity.createAttachments(policyId, attachments);
    }

    public static void addAttachmentForPathFor(PolicyEditActivity activity, String localPath) {
        activity.addAttachmentByPath(localPath);
    }

    public static void setAttachmentUrl(PolicyEditActivity activity, String attachmentUrl, String localPath) {
        activity.setAttachmentUrlForPath(attachmentUrl, localPath);
    }

    public static void uploadNewAttachmentsFor(PolicyEditActivity activity, String policyId, List<Attachment> attachments) {
        activity.uploadNewAttachments(policyId, attachments);
    }

    public static void deleteAttachmentsFor(PolicyEditActivity activity, String policyId,
                                            List<Attachment> attachments) {
        activity.deleteAttachments(policyId, attachments);
    }
}
