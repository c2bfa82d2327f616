/*
 * Hosts the customer create/edit screen. It reads the mode, customer id and choose flag from the
 * launching Intent, places a FragmentCustomerDetail in the layout, and on a throttled Save tap
 * takes the validated form values from that fragment. When a new portrait must be sent, the image
 * goes to OSS first, and PortraitUploadCallback then sends the create or update request with the
 * returned URL; otherwise the request is sent directly. Both paths end in the same observer, which
 * posts EventBus events, upserts the customer into local CustomerData and closes the screen.
 */
package com.calvivik.m.customer.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.calvivik.m.customer.entity.CustomerDetail;
import com.calvivik.m.customer.event.EventCustomerChooseAdded;
import com.calvivik.m.customer.event.EventCustomerListRefresh;
import com.calvivik.m.customer.event.EventCustomerRefresh;
import com.calvivik.m.customer.model.CustomerModelNew;
import com.calvivik.m.customer.net.json.CustomerCRUDRetJson;
import com.calvivik.m.data.CustomerData;
import com.calvivik.m.data.rxModel.api.EBTAPI;
import com.sunglink.jdzyj.R;
import com.tendcloud.tenddata.TCAgent;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import app.ApiClient;
import app.log.ToastUtils;
import app.log.NetworkUtils;
import app.log.RxUtils2;
import app.api.AttachmentUploader;
import app.attach.CustomerConverter;
import app.attach.ToastMessages;
import app.ui.common.BaseActivity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

import java.util.concurrent.TimeUnit;

/**
 * 客户详情：新建、编辑
 */
public class ActivityCustomerDetail extends BaseActivity {

    /**
     * Intent extra key whose value selects CUSTOMER_DETAIL_ADD or CUSTOMER_DETAIL_EDIT; the same
     * string is handed on to the fragment.
     */
    public static final String CUSTOMER_DETAIL = "customer_detail";
    public static final String CUSTOMER_DETAIL_ADD = "customer_detail_add";
    public static final String CUSTOMER_DETAIL_EDIT = "customer_detail_edit";
    //增加客户、编辑完成之后返回一些信息
    public static final String CUSTOMER_DETAIL_CHOOSE = "customer_detail_choose";
    /**
     * Defaults to add, but readIntent overwrites it with the extra, so an intent without that
     * extra leaves it null: no title is set and Save takes the update path.
     */
    private String mode = CUSTOMER_DETAIL_ADD;

    /**
     * Created in showFragment and read in saveCustomer to obtain the form values.
     */
    private FragmentCustomerDetail fragment;
    private Intent intent;
    /**
     * Null for a new customer; the edit path sends it as the id of the customer to update.
     */
    private String customerUuid;
    private TextView titleView;
    private View btnCancel;
    private View btnSave;
    /**
     * When true, a successful save posts EventCustomerChooseAdded instead of a list refresh.
     */
    private boolean chooseMode;
    /**
     * Set by saveCustomer from the form; the save observer reads its id for the detail-refresh
     * event.
     */
    private CustomerDetail customerDetail;
    /**
     * Set in readIntent; every create and update call goes through it, so no save can run before
     * readIntent.
     */
    private EBTAPI api = null;

    /**
     * 上传头像的回调，成功后提交客户信息
     */
    private class PortraitUploadCallback implements OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
        /**
         * A null or empty customerUuid, as submitCustomer passes, makes the callback create the
         * customer; a non-empty one makes it update that customer.
         */
        private String customerUuid;
        private CustomerDetail detail;

        public PortraitUploadCallback(String customerUuid, CustomerDetail detail) {
            this.customerUuid = customerUuid;
            this.detail = detail;
        }

        /**
         * On failure only a toast and logs follow; no create or update request is sent, so the
         * screen stays open for another try.
         */
        @Override
        public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
            ToastMessages.showToast("头像上传失败");
            if (clientException != null) {
                clientException.printStackTrace();
            }
            if (serviceException != null) {
                // 服务异常
                Log.e("ErrorCode", serviceException.getErrorCode());
                Log.e("RequestId", serviceException.getRequestId());
                Log.e("HostId", serviceException.getHostId());
                Log.e("RawMessage", serviceException.getRawMessage());
            }
        }

        @Override
        public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {

            // A null request leaves the upload result unused, and nothing is saved.
            if (putObjectRequest != null) {
                // The bucket and object key of the finished upload are turned into the file URL,
                // which replaces the portrait path that was uploaded from.
                String portraitPath = AttachmentUploader.resolveFileUrl(putObjectRequest.getBucketName(),
                        putObjectRequest.getObjectKey());
                detail.setPortraitPath(portraitPath);

                // TextUtils.isEmpty treats null and "" alike, so both lead to create.
                if (TextUtils.isEmpty(customerUuid)) {
                    api
                            .createCustomer(detail)
                            .compose(RxUtils2.applySchedulersWithLifecycle(ActivityCustomerDetail.this))

                            .subscribe(buildSaveObserver(detail));
                } else {
                    api
                            .updateCustomer(customerUuid, detail)
                            .compose(RxUtils2.applySchedulersWithLifecycle(ActivityCustomerDetail.this))
                            .subscribe(buildSaveObserver(detail));
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super closes the activity first, and the slide animation is then applied to that exit,
        // including when the save observer closes the screen.
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_left_in,R.anim.slide_right_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The uploader gets the application context before any upload can start; readIntent runs
        // before initViews and initContent because initContent needs mode, customerUuid and
        // titleView.
        super.onCreate(savedInstanceState);
        // app上下文
        AttachmentUploader.initialize(getApplicationContext());
        // 读取intent
        readIntent();
        // 初始化布局
        initViews();
        // 初始化内容
        initContent();
    }

    @Override
    public void initViews() {

        setContentView(R.layout.activity_customer_detail);

        btnCancel = findViewById(R.id.btn_cancel);
        btnSave = findViewById(R.id.btn_save);
        // The Cancel and Save clicks below pass through throttleFirst(500 ms): taps at 0 ms and
        // 300 ms yield one call, and a tap at 600 ms yields a second.
        titleView = findViewById(R.id.tv_title);

        // 取消
        com.jakewharton.rxbinding2.view.RxView.clicks(btnCancel)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(
                        this::onCancelClick
                );

        // 保存
        com.jakewharton.rxbinding2.view.RxView.clicks(btnSave)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(
                        this::onSaveClick
                );
    }

    private void readIntent() {
        intent = getIntent();
        if (intent != null) {
            // getStringExtra returns null when the extra is absent, which overrides the add
            // default.
            mode = intent.getStringExtra(CUSTOMER_DETAIL);
            customerUuid = intent.getStringExtra("customerUuid");
            chooseMode = intent.getBooleanExtra(CUSTOMER_DETAIL_CHOOSE, false);
        }
        api = ApiClient.getInstance();
    }

    /**
     * 初始化标题栏
     */
    public void initContent() {
        // The mode only chooses the title here; the fragment receives the same mode and uuid.
        if (CUSTOMER_DETAIL_ADD.equals(mode)) {
            titleView.setText(getString(R.string.customer_new_customer));
        } else if (CUSTOMER_DETAIL_EDIT.equals(mode)) {
            titleView.setText(getString(R.string.customer_edit_customer));
        }
        showFragment(mode, customerUuid, R.id.activity_customer_detail_fragment);
    }

    /**
     * 处理新建、更新客户的返回结果
     */
    private Observer<CustomerCRUDRetJson> buildSaveObserver(final CustomerDetail customer) {

        return new Observer<CustomerCRUDRetJson>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CustomerCRUDRetJson value) {
                // A null response, a non-null error field or missing data each show the network
                // failure toast and keep the screen open.
                if (value == null) {
                    ToastUtils.showToast(ActivityCustomerDetail.this,getString(R.string.network_fail));
                } else {
                    if (value.error != null) {
                        ToastUtils.showToast(ActivityCustomerDetail.this,getString(R.string.network_fail));
                    } else {
                        if (value.data == null) {
                            ToastUtils.showToast(ActivityCustomerDetail.this,getString(R.string.network_fail));
                        } else {
                            if (chooseMode) {
                                //添加客户可进行选择，给出刷新事件
                                if (customer != null) {
                                    // The id from the response is copied onto the saved object, so
                                    // the choose event and the local upsert carry it.
                                    customer.setCustomerId(value.data.customerId);
                                }
                                postChooseAdded(customer);
                            } else {
                                //刷新客户列表
                                postListRefresh();
                            }
                            // A local storage failure is only printed, so the refresh event and
                            // closing still happen.
                            try {
                                //更新本地
                                saveCustomerLocally(customer);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            //刷新客户详情
                            postCustomerRefresh(customerDetail.getCustomerId());
                            // Closing goes through onBackPressed, so the exit animation applies.
                            ActivityCustomerDetail.this.onBackPressed();
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed request shows the same toast as a bad response and leaves the screen
                // open.
                ToastUtils.showToast(ActivityCustomerDetail.this,getString(R.string.network_fail));
            }

            @Override
            public void onComplete() {

            }
        };
    }

    /**
     * 增加客户后通知
     */
    private void postChooseAdded(CustomerDetail customer) {
        // Nothing is posted for a null customer or for one with an empty name.
        if (customer != null && !TextUtils.isEmpty(customer.getName())) {
            CustomerModelNew model = CustomerConverter.toCustomerModelFromDetail(customer);
            EventBus.getDefault().post(new EventCustomerChooseAdded(model));
        }
    }

    //通知刷新客户详情
    private void postCustomerRefresh(String customerUuid){
        EventBus.getDefault().post(new EventCustomerRefresh(customerUuid));
    }

    /**
     * 刷新客户列表
     */
    private void postListRefresh() {
        EventBus.getDefault().post(new EventCustomerListRefresh());
    }

    /**
     * 更新本地保存客户数据
     */
    private void saveCustomerLocally(CustomerDetail detail) {
        // Only customers with a non-empty id are stored; for example, an id of "" skips storage.
        // An existing id is updated, otherwise the customer is inserted.
        if (detail != null && detail.getCustomerId() != null && detail.getCustomerId().length() > 0) {
            CustomerData data = new CustomerData(ActivityCustomerDetail.this);
            if (data.isCustomerExisting(detail.getCustomerId())) {
                data.updateCustomerToSimple(detail);
            } else {
                data.insertCustomerToSimple(detail);
            }
        }
    }

    /**
     * 保存客户
     */
    private void saveCustomer() {
        // The fragment returns a positional array: [0] whether validation passed, [1] its message,
        // [2] the CustomerDetail, and [3] a flag whose false value means the portrait must be
        // uploaded.
        Object[] args = fragment.getSubmitArgs();

        boolean checkPassed = (boolean) args[0];
        // The message toast is shown only when validation fails and a message is present.
        if (!checkPassed && args[1] != null) {
            Toast.makeText(getApplicationContext(), (String) args[1], Toast.LENGTH_LONG).show();
        } else {
            customerDetail = ((CustomerDetail) args[2]);
            boolean needUpload = !(Boolean) args[3];// 是否需要上传头像

            // Add mode creates; every other mode, including null, updates using customerUuid.
            if (CUSTOMER_DETAIL_ADD.equals(mode)) {
                submitCustomer(customerDetail,needUpload);
            } else {
                updateRemoteCustomer(customerUuid, customerDetail, needUpload);
            }
        }
    }

    private void showFragment(String mode, String customerUuid, int fragmentId) {
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        fragment = FragmentCustomerDetail.newInstance(mode, customerUuid);
        // replace puts the new fragment in place of any earlier one in that container.
        trans.replace(fragmentId, fragment);
        trans.commit();
    }


    /**
     * 更新客户
     */
    private void updateRemoteCustomer(String customerUuid, CustomerDetail customerDetail, boolean isNeedUpload) {
        // With a new portrait, the update waits for the OSS upload and is sent from
        // PortraitUploadCallback; otherwise the form is sent as it is.
        if (isNeedUpload) {
            // 上传到oss
            uploadPortrait(customerDetail.getPortraitPath(), customerUuid, customerDetail);
        } else {
            // 直接上传
            api
                    .updateCustomer(customerUuid, customerDetail)
                    .compose(RxUtils2.applySchedulersWithLifecycle(this))
                    .subscribe(buildSaveObserver(customerDetail));
        }
    }

    /**
     * 点击取消
     */
    private void onCancelClick(Object o) {
        onBackPressed();
    }

    /**
     * 点击保存
     */
    private void onSaveClick(Object o) {
        // Without a network connection, nothing is validated or sent.
        if (NetworkUtils.isAnyNetworkConnected(ActivityCustomerDetail.this)) {
            saveCustomer();
        } else {
            Toast.makeText(ActivityCustomerDetail.this, getApplicationContext().getString(R.string.network_fail), Toast.LENGTH_SHORT).show();
        }
        // The analytics event is recorded for every tap that passes the throttle, whether or not a
        // save starts.
        TCAgent.onEvent(ActivityCustomerDetail.this, "edit_customer_save");
    }

    /**
     * 提交客户信息
     */
    private void submitCustomer(CustomerDetail customerDetail, boolean needUpload) {
        // Passing null as the uuid makes the upload callback create rather than update.
        if (needUpload) {
            uploadPortrait(customerDetail.getPortraitPath(), null, customerDetail);
        } else {
            api
                    .createCustomer(customerDetail)
                    .compose(RxUtils2.applySchedulersWithLifecycle(this))
                    .subscribe(buildSaveObserver(customerDetail));
        }
    }

    /**
     * 上传头像到OSS
     */
    private void uploadPortrait(String portraitPath, String customerUuid, CustomerDetail detail) {
        // The save request is sent from the callback's onSuccess, not here.
        AttachmentUploader.uploadPortrait(portraitPath, new PortraitUploadCallback(customerUuid, detail));
    }

}
