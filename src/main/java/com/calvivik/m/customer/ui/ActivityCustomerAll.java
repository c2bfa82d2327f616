/*
 * Shows one customer's detail screen and lets the user edit or delete that customer and attach
 * files, notes, proposals and policies to it. The customer uuid comes from the intent, either from
 * the "customerUuid" extra or from the serialized "customer_data" model, and is used to fetch the
 * detail from the API and bind it to the header and content views. Attachments picked from the
 * camera, the image chooser or the file explorer come back through onActivityResult. They are
 * checked for size and network, copied, uploaded through AttachmentUploader and then registered
 * with createAtta. Upload progress is kept in uploadStatus and reported through the main-thread
 * handler, which posts refresh events once every upload has ended, while EventBus subscribers
 * drive the floating button's visibility and actions and reload the detail on a list refresh.
 */
package com.calvivik.m.customer.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.calvivik.m.customer.entity.CustomerAtta;
import com.calvivik.m.customer.entity.CustomerDetail;
import com.calvivik.m.customer.event.EventCustomerFloatingButtonAction;
import com.calvivik.m.customer.event.EventCustomerListRefresh;
import com.calvivik.m.customer.event.EventFloatingActionButton;
import com.calvivik.m.customer.event.EventRefreshAttachment;
import com.calvivik.m.customer.model.CustomerModelNew;
import com.calvivik.m.customer.net.json.CustomerCRUDRetJson;
import com.calvivik.m.customer.net.json.CustomerDetailJson;
import com.calvivik.m.customer.view.CustomerAllContentView;
import com.calvivik.m.customer.view.CustomerAllHeaderView;
import com.calvivik.m.customer.view.Dialog4CustomerAttachmentRename;
import com.calvivik.m.data.CustomerData;
import com.calvivik.m.data.bean.EbtFile;
import com.calvivik.m.data.entity.Customer;
import com.calvivik.m.data.entity.EntityCustomerAttachment;
import com.calvivik.m.data.entity.EntityCustomerNote;
import com.calvivik.m.data.rxModel.api.EBTAPI;
import com.calvivik.m.fileExplore.ui.ActivityFileExplore;
import com.calvivik.m.proposal_v2.utils.ProposalUtils;
import com.calvivik.m.proposal_v2.widget.dialog.EBTProgressDialog;
import com.calvivik.m.widget.image_chooser.ImageChooserActivity;
import com.jakewharton.rxbinding2.view.RxView;
import com.sunglink.jdzyj.R;
import com.tendcloud.tenddata.TCAgent;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import app.ApiClient;
import app.model.AppConstants;
import app.api.AttachmentUploader;
import app.util.EventTracker;
import app.util.ValidateUtils;
import app.util.BitmapUtils;
import app.util.ImageUtils;
import app.util.PermissionHintUtils;
import app.files.FileUtils;
import app.ui.common.ActionSheetDialog;
import app.ui.base.BaseToolbarActivity;
import app.permission.PermissionRequester;
import app.log.NetworkUtils;
import app.log.RxUtils2;
import d.g.a.n.intent.RequestCode;
import eltaza.util.EltaZaHelper;
import eltaza.view.EltaZaView;
import eltaza.view.EltaZaView.EltaZaItem;
import app.attach.CustomerConverter;
import app.attach.CustomerInteractionHelper;
import app.attach.CustomerNavigator;
import app.attach.ToastMessages;
import app.customer.item.RecordPlayManager;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 客户详情页
 */

public class ActivityCustomerAll extends BaseToolbarActivity {

    /**
     * Created by requestCameraPermission on first use and reused for later camera requests.
     */
    public PermissionRequester permissionRequester;
    /**
     * Created on the first showProgress as a non-cancelable dialog, so only dismissProgress closes
     * it.
     */
    public EBTProgressDialog progressDialog;
    /**
     * Passed unchanged as the mode argument to contentView.init in showCustomerDetail.
     */
    public String addMode = "customer_detail_add";
    public CustomerAllHeaderView headerView;
    public CustomerAllContentView contentView;
    public FloatingActionButton fab;
    /**
     * Filled by initFab in the order attachment, note, proposal, policy; onFabClick maps its
     * 1-based positions onto this order.
     */
    public ArrayList<EltaZaItem> fabItems = new ArrayList<>();
    public CustomerDetail customerDetail;
    /**
     * Tab the content view opens on; init overrides it with the VIEW_PAGER_INDEX extra and falls
     * back to 5 when the extra is absent.
     */
    public int viewPagerIndex = 5;
    /**
     * Maps each attachment's local path to its upload state: null while pending, TRUE after the
     * attachment record is created, FALSE after any failure. A batch has ended when no entry is
     * still null, and two attachments with the same path share one entry.
     */
    public HashMap<String, Boolean> uploadStatus = new HashMap<>();
    /**
     * Assigned in readIntent; every request in this class goes through it.
     */
    public EBTAPI api = null;
    public Intent intent;
    public CustomerModelNew customerModel;
    /**
     * Taken from the customer_data model in readIntent and from the customerUuid extra in init,
     * with the extra winning when it is present.
     */
    public String customerUuid;

    /**
     * Bound to the looper of the thread that creates the activity, so upload callbacks from other
     * threads can hand results to the UI as messages. msg.what selects the case: 100 is a missing
     * file, 110 a file too large, 120 no network, 130 one upload failed and 140 one upload
     * succeeded. For 100, 110, 130 and 140, msg.obj is the local file path.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            String path;
            switch (msg.what) {
                case 100:
                    ToastMessages.showToast((String) msg.obj + "附件不存在，请重新选择附件");
                    break;
                case 110:
                    ToastMessages.showToast((String) msg.obj + " 文件过大，请重新选择文件");
                    break;
                case 120:
                    ToastMessages.showToast(getString(R.string.network_fail));
                    break;
                case 130:
                    path = (String) msg.obj;
                    uploadStatus.put(path, Boolean.FALSE);
                    // The batch has ended when every entry is TRUE or FALSE. Example: with three
                    // uploads, two succeeded and one still null, the sum is 2 + 0 = 2, not 3, so
                    // nothing happens; when the third fails, 2 + 1 = 3 and the progress dialog
                    // closes.
                    if ((countStatus(true) + countStatus(false)) == uploadStatus.size()) {
                        dismissProgress();
                        // Unlike case 140, no success toast is shown when the last result to
                        // arrive is a failure.
                        EventBus.getDefault().post(new EntityCustomerNote());
                        EventBus.getDefault().post(new RequestCode(4));
                        EventBus.getDefault().post(new EventRefreshAttachment(false));
                    }
                    break;
                case 140:
                    path = (String) msg.obj;
                    uploadStatus.put(path, Boolean.TRUE);


                    // Same completion test as case 130, but here the end of the batch is announced
                    // with the success toast.
                    if ((countStatus(true) + countStatus(false)) == uploadStatus.size()) {
                        dismissProgress();
                        ToastMessages.showToast("附件上传成功");

                        // Same three events as case 130, so listeners refresh whichever way the
                        // last upload ended.
                        EventBus.getDefault().post(new EntityCustomerNote());
                        EventBus.getDefault().post(new RequestCode(4));
                        EventBus.getDefault().post(new EventRefreshAttachment(false));
                    }
                    break;

                default:
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well, as the
            // Handler.Callback contract defines.
            return false;
        }
    });

    /**
     * Builds the screen, takes the uuid and start tab from the intent and requests the detail. The
     * request is asynchronous, so the showCustomerDetail call at the end binds whatever detail is
     * already held, such as the preview built from customer_data in readIntent.
     * createDetailObserver replaces it when the response arrives, and with no uuid the screen is
     * left through finishDelayed.
     */
    @Override
    public void init() {
        setContentView(R.layout.activity_customer_all);
        getSupportActionBar().hide();
        initButtons();
        initFab();
        initViews();
        intent = getIntent();
        if (intent != null) {
            // Replaced by the uuid extra when the intent carries one.
            String uuidExtra = intent.getStringExtra("customerUuid");
            if (uuidExtra != null) {
                customerUuid = uuidExtra;
            }
            // The extra selects which tab the content view opens on; 5 is used when it is missing.
            viewPagerIndex = intent.getIntExtra("VIEW_PAGER_INDEX", 5);//用于显示某一个tab的信息
        }

        // A null or empty uuid means there is nothing to load.
        if (TextUtils.isEmpty(customerUuid)) {
            showToast("客户未保存");
            // finishDelayed posts the exit, so it runs after init has returned.
            finishDelayed();
        } else {
            // The lifecycle-bound schedulers tie the request to this activity, and the result goes
            // to createDetailObserver.
            api.getCustomerDetail(customerUuid)
                    .compose(RxUtils2.applySchedulersWithLifecycle(ActivityCustomerAll.this))
                    .subscribe(createDetailObserver());
        }

        // When customerDetail is still null, this stores null and binds nothing, leaving the views
        // empty until the response arrives.
        showCustomerDetail(customerDetail);
    }

    /**
     * Shows or hides the floating button on request from other components; null events are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventFloatingActionButton event) {
        if (event == null) {
            return;
        }

        if (event.visible) {
            showFab();
        } else {
            hideFab();
        }
    }

    /**
     * Initializes the uploader with the application context and reads the intent before
     * registering for events, so subscribers find api and the uuid already set.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AttachmentUploader.initialize(getApplicationContext());
        readIntent();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the bus stops delivering to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        RecordPlayManager playManager = RecordPlayManager.getInstance();
        boolean playing;
        // If isPlaying throws IllegalStateException, playback is treated as stopped and
        // stopPlayback is not called.
        try {
            playing = playManager.isPlaying();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            playManager = null;
            playing = false;
        }
        if (playing) {
            playManager.stopPlayback();
        }
    }

    /**
     * Builds a preview CustomerDetail from the serialized customer_data model so something can be
     * shown before the API answers, and takes the model's uuid when none is set yet. It also
     * obtains the API client that every request here uses.
     */
    public final void readIntent() {
        Intent intent = getIntent();
        //todo 以下参数有什么作用？
        int sex = intent.getIntExtra("SEX", 0);
        String portraitUrl = intent.getStringExtra("URL_AVATAR");

        Bundle bundle = intent.getExtras();

        customerModel = (CustomerModelNew) intent.getSerializableExtra("customer_data");

        if (customerModel != null) {
            CustomerDetail customerDetail = new CustomerDetail();
            customerDetail.setName(customerModel.name);
            customerDetail.setPortraitPath(customerModel.avatarUrl);
            customerDetail.setSex(customerModel.sex);
            customerDetail.setTag(customerModel.tag);
            customerDetail.setCustomerId(customerModel.getCustomerUuid());

            this.customerDetail = customerDetail;

            // Fills the uuid only if none is set yet; init later replaces it with the customerUuid
            // extra when that extra is present.
            if (customerUuid == null) {
                customerUuid = customerModel.getCustomerUuid();
            }
        }

        api = ApiClient.getApi();
    }

    /**
     * Each button's clicks pass through throttleFirst, so only the first tap in any 500 ms window
     * is handled; a quick double tap opens one edit screen or one delete dialog.
     */
    public final void initButtons() {
        View buttonDelete = findViewById(R.id.btn_delete);
        RxView.clicks(buttonDelete).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe((Object o) -> {
                            onDeleteClick(o);
                        }
                );
        View buttonEdit = findViewById(R.id.btn_edit);
        RxView.clicks(buttonEdit).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe((Object o) -> {
                            onEditClick(o);
                        }
                );

        View buttonCancel = findViewById(R.id.btn_cancel);
        RxView.clicks(buttonCancel).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe((Object o) -> {
                            onCancelClick(o);
                        }
                );
    }

    /**
     * Reloads the detail when a list refresh is posted; it is skipped when no uuid is known.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCustomerListRefresh event) {
        if (event == null || customerUuid == null) {
            return;
        }

        api.getCustomerDetail(customerUuid)
                .compose(RxUtils2.applySchedulersWithLifecycle(ActivityCustomerAll.this))
                .subscribe(createDetailObserver());
    }

    public final void initViews() {
        headerView = findViewById(R.id.header_view);
        contentView = findViewById(R.id.content_view);
    }

    /**
     * Maps the event's 0-based type to the same four actions as the 1-based floating menu
     * positions in onFabClick: 0 attachment menu, 1 note, 2 proposal, 3 policy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCustomerFloatingButtonAction event) {
        if (event == null) {
            return;
        }

        switch (event.type) {
            case 0:
                showAttachmentMenu();
                break;
            case 1:
                openNoteAdd();
                break;
            case 2:
                openProposal();
                break;
            case 3:
                openPolicyEdit();
                break;
            default:
                break;
        }
    }

    /**
     * Lets the user pick up to 9 images; the result comes back under request code 3, with the
     * paths in "selectedImgs".
     */
    public void openImageChooser() {
        Intent intent = new Intent(this, ImageChooserActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("maxCount", 9);
        intent.putExtras(bundle);
        startActivityForResult(intent, 3);
    }

    /**
     * Opens policy editing for this customer with Flag 0 and the uuid as CustomerId.
     */
    public final void openPolicyEdit() {
        Intent intent = new Intent(this, PolicyEditActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("Flag", 0);
        bundle.putString("CustomerId", customerUuid);
        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    /**
     * Adding a note needs a network connection; without one only the failure toast is shown.
     */
    public final void openNoteAdd() {
        if (!NetworkUtils.isAnyNetworkConnected(this)) {
            ToastMessages.showToast(getString(R.string.network_fail));
            return;
        }
        Intent intent = new Intent(this, ActivityCustomerNote.class);
        intent.putExtra("customerUuid", customerUuid);
        intent.putExtra("NOTE_MODE", "mode_add");
        startActivity(intent);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    public final void openProposal() {
        contentView.getCustomerDetail();
        new HashMap<String, String>().put("customerUuid", customerUuid);
        ProposalUtils.makeProposalWithCustomer(this, customerUuid);
    }

    public ActionSheetDialog attachmentMenu;
    /**
     * Same location as cameraPath, created just before the camera is launched.
     */
    public File cameraFile;
    /**
     * Full path of the photo being taken. saveCameraTarget and restoreCameraTarget keep it across
     * recreation, so request code 2 can still find the file.
     */
    public String cameraPath;

    /**
     * Dispatches results by request code: 1 is a file from the file explorer, 2 a photo from the
     * camera and 3 images from the chooser. Canceled or failed results are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final android.content.Intent data) {

        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 1:
                // The file explorer returns the chosen File as the "file" extra; the user then
                // names it in the rename dialog before it is uploaded.
                File file = (File) data.getExtras().getSerializable("file");
                showRenameDialog(this, file);
                break;
            case 2:
                // The camera wrote to cameraPath, so the file is read from there and not from
                // data.
                final File imageFile = new File(cameraPath);
                if (imageFile.exists()) {
                    // The photo is decoded within 480 by 800 bounds. When its recorded rotation is
                    // positive, the bitmap is rotated and saved over the file at cameraPath before
                    // upload.
                    Bitmap bitmap = BitmapUtils.decodeSampledBitmap(cameraPath, 480, 800);
                    if (bitmap != null) {
                        int rotation = ImageUtils.getImageRotation(cameraPath);
                        if (rotation > 0) {
                            bitmap = ImageUtils.rotateBitmap(rotation, bitmap);
                            ImageUtils.saveBitmap(bitmap, cameraPath);
                        }
                    }
                    // Shown whenever the file exists, even if the bitmap could not be decoded.
                    showRenameDialog(this, imageFile);
                }
                break;
            case 3:
                if (data != null) {
                    // Paths of the chosen images; they are uploaded as a batch without the rename
                    // step.
                    ArrayList<String> imageList = (ArrayList<String>) data.getSerializableExtra("selectedImgs");
                    uploadFiles(imageList);
                }
                break;
            default:
                break;
        }

    }


    private void onAvatarClick(Object o) {
        openCustomerEdit();
    }

    private void onNameClick(Object o) {
        openCustomerEdit();
    }

    /**
     * The cancel button behaves exactly like back, including the slide-out animation.
     */
    private void onCancelClick(Object o) {
        onBackPressed();
    }

    /**
     * EltaZa positions start at 1, hence fabItems.get(position - 1) for the tracking label.
     * Example: position 2 labels the event with the note item's title and opens the note screen.
     */
    private void onFabClick(Object o) {
        EltaZaHelper.showEltaZa(this, fab, fabItems, null, false, new EltaZaView.OnEltaZaClickListener() {
            @Override
            public void onItemClick(int position) {
                EventTracker.onEventWithLabel("customer_fab_click", fabItems.get(position - 1).title);
                switch (position) {
                    case 1:
                        showAttachmentMenu();
                        break;
                    case 2:
                        openNoteAdd();
                        break;
                    case 3:
                        openProposal();
                        break;
                    case 4:
                        openPolicyEdit();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onDismiss() {

            }
        });
    }

    /**
     * The permission result is handled by onCameraPermissionResult.
     */
    public void requestCameraPermission() {
        if (permissionRequester == null) {
            permissionRequester = new PermissionRequester(this);
        }
        permissionRequester.request(Manifest.permission.CAMERA).subscribe(granted -> {
            onCameraPermissionResult(granted);
        });
    }

    private void onCameraPermissionResult(Boolean granted) {
        if (granted) {
            // Without a camera directory (null or empty) the photo cannot be stored, so a toast is
            // shown instead of opening the camera.
            String cameraDir = ImageUtils.getCameraDir();
            if (cameraDir != null && !"".equals(cameraDir)) {
                String fileName = ImageUtils.generateFileName(0, null);
                // Kept as a string so it can be saved in instance state; request code 2 brings the
                // result back to onActivityResult.
                cameraPath = cameraDir + "/" + fileName;
                cameraFile = ImageUtils.makeFile(cameraDir, fileName);
                ImageUtils.captureImage(this, cameraFile, 2);
            } else {
                Toast.makeText(getApplicationContext(), "SD卡不存在", Toast.LENGTH_SHORT).show();
            }
        } else {
            // A denied permission leads to a hint pointing the user to this app's settings.
            PermissionHintUtils.showSettingsHint(this,
                    "请在设置中为" + getResources().getString(R.string.app_name) + "开启相机权限");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveCameraTarget(outState);
    }

    /**
     * Only a non-empty path is saved, so a restore with no photo pending leaves cameraPath
     * unchanged.
     */
    public final void saveCameraTarget(Bundle outState) {
        if (!TextUtils.isEmpty(cameraPath)) {
            outState.putString("CameraTarget", cameraPath);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        restoreCameraTarget(savedInstanceState);
    }

    /**
     * Reads back the value stored by saveCameraTarget; the key "CameraTarget" must match on both
     * sides.
     */
    public final void restoreCameraTarget(Bundle savedInstanceState) {
        String cameraTarget = savedInstanceState.getString("CameraTarget");
        if (!TextUtils.isEmpty(cameraTarget)) {
            cameraPath = cameraTarget;
        }
    }

    public final void showToast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Marks the attachment pending, copies the source to the destination path and uploads that
     * copy. Entries are keyed by attachment.getPath(), the local path, which UploadCallback
     * captures before the path is changed to the remote URL.
     */
    public final void uploadFile(String source, String destination, CustomerAtta attachment) {
        uploadStatus.put(attachment.getPath(), null);


        boolean copied = FileUtils.copyFile(new File(source), new File(destination));

        if (copied) {
            AttachmentUploader.uploadAttachment(destination, new UploadCallback(attachment));
        } else {
            // On a failed copy, any partial destination is removed and message 130 records the
            // failure, so the batch can still end.
            FileUtils.deleteRecursively(new File(destination));
            Message msg = handler.obtainMessage();
            msg.what = 130;
            msg.obj = attachment.getPath();
            handler.sendMessage(msg);
        }
    }

    /**
     * Reuses one dialog, which cannot be canceled by back or by an outside touch.
     */
    public final void showProgress() {
        if (progressDialog == null) {
            progressDialog = new EBTProgressDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.show();
    }

    /**
     * Does nothing if showProgress has never run.
     */
    public final void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * @param attachment 需要包含文件名、文件路径
     */
    public final void uploadAttachment(EntityCustomerAttachment attachment) {
        // Converts the attachment to the form createAtta takes; attachments without a customer id
        // get this screen's uuid.
        CustomerAtta customerAttachment = CustomerConverter.toCustomerAtta(attachment);

        if (TextUtils.isEmpty(customerAttachment.getCustomerId())) {
            customerAttachment.setCustomerId(customerUuid);
        }

        String attachmentPath = customerAttachment.getPath();
        // The destination is ATTACHMENT_DIR, a separator, the current time in milliseconds, "_"
        // and the file name. Example: file a.pdf at time 1234 gives "<dir>/1234_a.pdf", so
        // repeated uploads of one name get different destinations.
        String remotePath = AppConstants.ATTACHMENT_DIR + File.separator
                + System.currentTimeMillis() + "_" + customerAttachment.getFileName();

        if (!TextUtils.isEmpty(attachmentPath) && new File(attachmentPath).exists()) {
            File attachmentFile = new File(attachmentPath);

            // Size rules in bytes: a file over 10,000,000 is refused. A file over 1,000,000 needs
            // a connection and, when not on Wi-Fi, a confirmation. A file of 1,000,000 or less
            // uploads at once, without a network check.
            if (attachmentFile.length() > 10000000) {
                ToastMessages.showToast("文件过大，请重新选择文件");
                return;
            } else if (attachmentFile.length() > 1000000) {
                if (!NetworkUtils.isAnyNetworkConnected(getApplicationContext())) {
                    ToastMessages.showToast(getString(R.string.network_fail));
                    return;
                } else if (!NetworkUtils.isWifiAvailable(getApplicationContext())) {
                    // Whole megabytes by integer division: 5,500,000 bytes gives 5,500,000 /
                    // 1,048,576 = 5, shown as "5M".
                    String size = String.valueOf(attachmentFile.length() / (1024 * 1024)) + "M";
                    String[] items = {"选中的文件大小为" + size + ", 确定在移动网络下上传？"};
                    ActionSheetDialog.DialogBuilder builder = new ActionSheetDialog.DialogBuilder(this);
                    builder.setItems(items);
                    builder.setTitle("文件上传提醒");
                    builder.setNegativeClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                    builder.setPositiveClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clearing first means only this single upload's entry decides when
                            // the batch ends.
                            uploadStatus.clear();
                            showProgress();
                            uploadFile(attachmentPath, remotePath, customerAttachment);
                        }
                    });
                    builder.setCancelable(false);
                    ActionSheetDialog confirmDialog = builder.build();
                    confirmDialog.show();
                    // Returns here, so the upload happens only through the dialog's positive
                    // button.
                    return;
                } else {
                    uploadStatus.clear();
                    showProgress();
                    uploadFile(attachmentPath, remotePath, customerAttachment);
                }
            } else {
                uploadStatus.clear();
                showProgress();
                uploadFile(attachmentPath, remotePath, customerAttachment);
            }
        } else {
            // A missing file or an empty path is reported through message 100, with the path.
            Message msg = handler.obtainMessage();
            msg.what = 100;
            msg.obj = attachmentPath;//附件路径不正确或文件已被删除
            handler.sendMessage(msg);
        }
    }

    /**
     * @param attachments 需要包含文件名、文件路径
     */
    public final void uploadAttachments(final EntityCustomerAttachment[] attachments) {
        // Batch upload: with no connection it stops at once with message 120. Every file is then
        // checked before any upload starts, and the first missing file (message 100) or file over
        // 10,000,000 bytes (message 110) cancels the whole batch.
        if (!NetworkUtils.isAnyNetworkConnected(getApplicationContext())) {
            Message message = handler.obtainMessage();
            message.what = 120;//没有网络
            handler.sendMessage(message);
            return;
        }

        //检查单个文件大小是否超过限制
        for (EntityCustomerAttachment entityCustomerAttachment : attachments) {
            CustomerAtta attachment = CustomerConverter.toCustomerAtta(entityCustomerAttachment);

            if (TextUtils.isEmpty(attachment.getCustomerId())) {
                attachment.setCustomerId(customerUuid);
            }
            String attachmentPath = attachment.getPath();
            String remotePath = AppConstants.ATTACHMENT_DIR + File.separator + System.currentTimeMillis() + "_" + attachment.getFileName();

            if (!TextUtils.isEmpty(attachmentPath) && new File(attachmentPath).exists() ) {
                File attachmentFile = new File(attachmentPath);

                if (attachmentFile.length() > 10000000) {
                    Message message = handler.obtainMessage();
                    message.what = 110;
                    message.obj = attachmentPath;//某个文件过大
                    handler.sendMessage(message);
                    return;
                }
            } else {
                Message message = handler.obtainMessage();
                message.what = 100;
                message.obj = attachmentPath;//某个文件不存在
                handler.sendMessage(message);
                return;
            }
        }

        // On a connection that is neither none nor Wi-Fi, the user confirms the combined size
        // first; otherwise the batch starts immediately.
        NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType(getApplicationContext());

        if (networkType != NetworkUtils.NetworkType.NONE && networkType != NetworkUtils.NetworkType.WIFI) {
            long totalSize = 0;//计算所有文件总大小
            for (EntityCustomerAttachment entityCustomerAttachment : attachments) {
                CustomerAtta attachment = CustomerConverter.toCustomerAtta(entityCustomerAttachment);

                String attachmentPath = attachment.getPath();
                File attachmentFile = new File(attachmentPath);
                totalSize += attachmentFile.length();
            }

            // Total in whole megabytes. Example: three files of 800,000 bytes give 2,400,000 /
            // 1,048,576 = 2, shown as "2M", even though each file alone is under the single-file
            // threshold.
            String size = String.valueOf(totalSize / (1024 * 1024)) + "M";
            String[] items = {"选中的文件大小为" + size + ", 确定在移动网络下上传？"};
            ActionSheetDialog.DialogBuilder builder = new ActionSheetDialog.DialogBuilder(this);
            builder.setItems(items);
            builder.setTitle("文件上传提醒");
            builder.setNegativeClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            builder.setPositiveClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    uploadAttachmentsNow(attachments);
                }
            });
            builder.setCancelable(false);
            ActionSheetDialog confirmDialog = builder.build();
            confirmDialog.show();
        } else {
            uploadAttachmentsNow(attachments);
        }
    }

    /**
     * Clears the previous batch's states and starts one upload per attachment. When this runs on
     * the main thread, as from onActivityResult or a dialog button, each uploadFile adds its
     * pending entry before the handler can process any result, so the completion check sees the
     * whole batch.
     */
    public final void uploadAttachmentsNow(EntityCustomerAttachment[] attachments) {
        showProgress();
        uploadStatus.clear();
        for (EntityCustomerAttachment attachment : attachments) {
            CustomerAtta customerAttachment = CustomerConverter.toCustomerAtta(attachment);

            if (TextUtils.isEmpty(customerAttachment.getCustomerId())) {
                customerAttachment.setCustomerId(customerUuid);
            }

            String attachmentPath = customerAttachment.getPath();
            String remotePath = AppConstants.ATTACHMENT_DIR + File.separator + System.currentTimeMillis() + "_" + customerAttachment.getFileName();

            uploadFile(attachmentPath, remotePath, customerAttachment);
        }
    }


    /**
     * Receives the storage result for one attachment. The constructor copies the local path into
     * path because onSuccess replaces the attachment's path with the remote URL, while
     * uploadStatus stays keyed by the local path.
     */
    public class UploadCallback implements OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
        public String path;
        public CustomerAtta attachment;

        public UploadCallback(CustomerAtta attachment) {
            this.attachment = attachment;
            path = attachment.getPath();
        }

        @Override
        public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
            // runOnUiThread moves the dismissal onto the UI thread; message 130 then records the
            // failure.
            runOnUiThread(() -> dismissProgress());

            Message msg = handler.obtainMessage();
            msg.what = 130;
            msg.obj = path;
            handler.sendMessage(msg);

            // Client errors are printed, and service errors are logged with their code, request
            // id, host id and raw message.
            if (clientException != null) {
                clientException.printStackTrace();
            }
            // 服务异常
            if (serviceException != null) {
                Log.e("ErrorCode", serviceException.getErrorCode());
                Log.e("RequestId", serviceException.getRequestId());
                Log.e("HostId", serviceException.getHostId());
                Log.e("RawMessage", serviceException.getRawMessage());
            }
        }

        @Override
        public void onSuccess(PutObjectRequest request, PutObjectResult result) {
            // A stored file is only half the work. The URL built from the bucket and object key
            // replaces the local path, the attachment record is created through createAtta, and
            // only that call's result decides between 140 and 130.
            if (request != null) {
                String url = AttachmentUploader.resolveFileUrl(request.getBucketName(), request.getObjectKey());
                attachment.setPath(url);
                api.createAtta(attachment)
                        .compose(RxUtils2.applySchedulersWithLifecycle(ActivityCustomerAll.this))
                        .subscribe(createUploadObserver(path));
            }
        }
    }

    /**
     * A response counts as success only with a non-null body, no error and non-null data. Anything
     * else, or a stream error, reports failure for the same path.
     */
    public final Observer<CustomerCRUDRetJson> createUploadObserver(String path) {
        return new Observer<CustomerCRUDRetJson>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CustomerCRUDRetJson ret) {
                if (ret != null && ret.error == null && ret.data != null) {
                    Message msg = handler.obtainMessage();
                    msg.what = 140;
                    msg.obj = path;
                    handler.sendMessage(msg);
                } else {
                    Message msg = handler.obtainMessage();
                    msg.what = 130;
                    msg.obj = path;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();

                Message msg = handler.obtainMessage();
                msg.what = 130;
                msg.obj = path;
                handler.sendMessage(msg);
            }

            @Override
            public void onComplete() {

            }
        };
    }

    /**
     * Counts the entries equal to status; pending null entries never match, so countStatus(true) +
     * countStatus(false) equals uploadStatus.size() exactly when nothing is pending. The null
     * check must come first, because comparing a boolean with a null Boolean throws
     * NullPointerException on unboxing.
     */
    public final int countStatus(boolean status) {
        int count = 0;
        Set<String> paths = uploadStatus.keySet();
        for (String key : paths) {
            if (uploadStatus.get(key) != null && status == uploadStatus.get(key)) {
                count++;
            }
        }

        return count;
    }

    /**
     * Asks for a name and remark before a single file is uploaded; a name that ValidateUtils
     * rejects ends here with no dialog. The extension is kept aside and appended to whatever the
     * user types. commitAllowingStateLoss lets the dialog be added right after onActivityResult
     * even if state has already been saved.
     */
    public final void showRenameDialog(Context context, final File file) {
        if (ValidateUtils.isInvalidName(file.getName())) {
            return;
        }

        final String extensionName = FileUtils.getFileExtension(file.getName());
        final Dialog4CustomerAttachmentRename dialog = Dialog4CustomerAttachmentRename.newInstance(file.getName());
        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                dialog.dismissAllowingStateLoss();
            }
        });
        dialog.setPositiveButton("确定", v -> onRenameConfirm(file, dialog, extensionName, context, v));
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(dialog, "change_file_name");
        ft.commitAllowingStateLoss();
    }

    /**
     * Requires a converted file and a non-blank name, and the path must be shorter than 200
     * characters. On success the upload starts and the dialog closes; otherwise a toast is shown
     * and the dialog stays open.
     */
    private void onRenameConfirm(File file, Dialog4CustomerAttachmentRename dialog, String extensionName,
                                 Context context, View view) {
        EbtFile ebtFile = FileUtils.toEbtFile(file);
        View dialogView = dialog.getmContentView();
        if (dialogView == null) {
            return;
        }
        EditText nameInput = dialogView.findViewById(R.id.customer_add_attachment_dialog_file_name_et);
        EditText remarkInput = dialogView.findViewById(R.id.customer_add_attachment_dialog_file_remark_et);
        if (ebtFile != null && !TextUtils.isEmpty(nameInput.getText().toString().trim())) {
            String path = ebtFile.path;
            if (path != null && path.length() < 200) {
                EntityCustomerAttachment attachment = new EntityCustomerAttachment();
                attachment.setPath(ebtFile.path);
                // The file size is the default content; a file with a package name replaces it
                // with "package@activity".
                attachment.setContent(ebtFile.size + "");
                attachment.setFileName(nameInput.getText().toString().trim() + extensionName);
                attachment.setFileType(String.valueOf(ebtFile.type.getValue()));
                attachment.setRemark(remarkInput.getText().toString().trim());
                if (!TextUtils.isEmpty(ebtFile.packageName)) {
                    attachment.setContent(ebtFile.packageName + "@" + ebtFile.activityName);
                }
                uploadAttachment(attachment);
                dialog.dismissAllowingStateLoss();
            } else {
                Toast.makeText(context, "文件路径为空，存储失败", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, "请输入文件名称", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Turns chooser paths into attachments named after each file, with the file name also used as
     * the remark. Files that FileUtils cannot convert or that yield no path are skipped, and when
     * none remain no upload starts.
     */
    public final void uploadFiles(ArrayList<String> paths) {

        List<File> files = new ArrayList<File>();
        for (int i = 0; i < paths.size(); i++) {
            files.add(new File(paths.get(i)));
        }

        int count = files.size();

        List<EntityCustomerAttachment> attachments = new ArrayList<EntityCustomerAttachment>(count);
        for (int i = 0; i < files.size(); i++) {
            File file = files.get(i);
            final EbtFile ebtFile = FileUtils.toEbtFile(file);
            if (ebtFile == null || ebtFile.path == null) {
                continue;
            }

            EntityCustomerAttachment attachment = new EntityCustomerAttachment();
            attachment.setPath(ebtFile.path);
            attachment.setContent(ebtFile.size + "");
            attachment.setFileName(file.getName());
            attachment.setFileType(String.valueOf(ebtFile.type.getValue()));
            attachment.setRemark(file.getName());
            if (!TextUtils.isEmpty(ebtFile.packageName)) {
                attachment.setContent(ebtFile.packageName + "@" + ebtFile.activityName);
            }

            attachments.add(attachment);
        }

        if (!attachments.isEmpty()) {
            uploadAttachments(attachments.toArray(new EntityCustomerAttachment[0]));
        }
    }

    private void onEditClick(Object view) {
        openCustomerEdit();
    }

    /**
     * Editing opens only when a uuid is known.
     */
    public final void openCustomerEdit() {
        if (!TextUtils.isEmpty(customerUuid)) {
            CustomerNavigator.openCustomerEdit(ActivityCustomerAll.this, customerUuid);
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        }
    }


    /**
     * Keeps the detail, binds it to the header and sets up the content view with the add mode,
     * uuid and start tab. Taps on the avatar or name open customer editing, throttled to one per
     * 500 ms, and a null detail is stored but nothing is bound.
     */
    public final void showCustomerDetail(CustomerDetail customerDetail) {
        this.customerDetail = customerDetail;

        if (customerDetail != null) {
            headerView.bind(customerDetail);
            contentView.init(this.customerDetail, addMode, customerUuid, viewPagerIndex);
            RxView.clicks(headerView.getAvatarView()).throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe((Object o) -> {
                                onAvatarClick(o);
                            }
                    );
            RxView.clicks(headerView.getTextViewName()).throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe((Object o) -> {
                                onNameClick(o);
                            }
                    );
        }
    }

    /**
     * The order of the items fixes the 1-based positions handled in onFabClick and the 0-based
     * types in the EventCustomerFloatingButtonAction subscriber.
     */
    public final void initFab() {
        fab = findViewById(R.id.floating_action_button);
        fabItems.add(new EltaZaItem(getString(R.string.customer_fab_attachment), R.drawable.ic_action_atta));
        fabItems.add(new EltaZaItem(getString(R.string.customer_fab_note), R.drawable.ic_action_note));
        fabItems.add(new EltaZaItem(getString(R.string.customer_fab_proposal), R.drawable.ic_action_prop));
        fabItems.add(new EltaZaItem(getString(R.string.customer_fab_insurance), R.drawable.ic_action_insu));
        RxView.clicks(fab).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe((Object o) -> {
                            onFabClick(o);
                        }
                );
    }

    /**
     * Built on the first call and shown again on later calls. Row 0 requests camera permission,
     * row 1 opens the image chooser and row 2 opens the file explorer with request code 1. The
     * add_attachment tracking event is sent for any row.
     */
    public final void showAttachmentMenu() {
        if (attachmentMenu == null) {
            final String[] items = {"拍照", "图库", "其他"};
            ActionSheetDialog.DialogBuilder builder = new ActionSheetDialog.DialogBuilder(ActivityCustomerAll.this);
            builder.setItems(items);
            builder.setOnItemClickListener(new ActionSheetDialog.OnItemClickListener() {

                @Override
                public void onItemClicked(int position) {
                    switch (position) {
                        case 0:
                            requestCameraPermission();
                            break;
                        case 1:
                            openImageChooser();
                            break;
                        case 2:
                            Intent intent = new Intent();
                            intent.setClass(ActivityCustomerAll.this, ActivityFileExplore.class);
                            startActivityForResult(intent, 1);
                            break;
                        default:
                            break;
                    }

                    TCAgent.onEvent(getApplicationContext(), "add_attachment");
                }
            });
            builder.setShowTitle(false);
            builder.setShowButtons(false);
            attachmentMenu = builder.build();
        }

        attachmentMenu.show();
    }

    private void onDeleteClick(Object view) {
        showDeleteConfirm();
    }

    /**
     * Offered only when a uuid is known. Confirming starts a background thread that marks the
     * customer, and its rows in customer_contact and customer_from_contact, as deleted locally,
     * removes its interactions and then asks the server to delete it.
     */
    public final void showDeleteConfirm() {
        if (!TextUtils.isEmpty(customerUuid)) {
            final String[] items = {"确定删除此客户？"};
            ActionSheetDialog.DialogBuilder builder = new ActionSheetDialog.DialogBuilder(ActivityCustomerAll.this);
            builder.setItems(items);
            builder.setTitle("删除客户");
            builder.setNegativeClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            builder.setPositiveClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new Thread() {
                        @Override
                        public void run() {
                            if (TextUtils.isEmpty(customerUuid)) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        onBackPressed();
                                    }
                                });
                            } else {
                                CustomerData customerData = new CustomerData(getApplicationContext());
                                Customer oldCustomer = customerData.getCustomerByUUID(customerUuid);
                                // Read before the local delete: unsynced is true only when the
                                // stored customer's state is 1, and it is passed on to
                                // removeCustomerInteractions.
                                final boolean unsynced = oldCustomer != null && oldCustomer.getState() != null && oldCustomer.getState() == 1;
                                customerData.pretendDeleteACustomerByUuid(customerUuid);
                                customerData.pretendDeleteByColumeNameAndValue("customer_contact", "customerUuid", customerUuid);
                                customerData.pretendDeleteByColumeNameAndValue("customer_from_contact", "customerUuid", customerUuid);
                                CustomerInteractionHelper.removeCustomerInteractions(getApplicationContext(), customerUuid, unsynced);

                                // The server result goes to createDeleteObserver, which leaves the
                                // screen in every case.
                                api.deleteCustomerById(customerUuid)
                                        .compose(RxUtils2.applySchedulersWithLifecycle(ActivityCustomerAll.this))
                                        .subscribe(createDeleteObserver());
                            }
                        }
                    }.start();

                    // Tracked as soon as the thread starts, before the deletion has finished.
                    TCAgent.onEvent(getApplicationContext(), "delete_customer");
                }
            });
            builder.setCancelable(false);
            ActionSheetDialog deleteChoiceDialog = builder.build();
            deleteChoiceDialog.show();
        }
    }


    /**
     * Every exit through back, including finishDelayed and finishWithRefresh, plays the slide-out
     * animation.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    /**
     * Slides the button down by headerOffset, which moves its top to the bottom edge of the
     * screen.
     */
    public void hideFab() {
        computeFabOffset();
        fab.animate().translationY(headerOffset).setInterpolator(new AccelerateInterpolator(2)).start();
    }

    /**
     * Returns the button to its laid-out position, decelerating as it arrives.
     */
    public void showFab() {
        computeFabOffset();
        fab.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).start();
    }

    /**
     * Distance from the button's top to the bottom of the screen; 0 means it has not been computed
     * yet.
     */
    public int headerOffset = 0;

    /**
     * Example: a screen height of 1920 and a button top at 1700 give 220, so hideFab moves the
     * button down 220 pixels. The value is cached after the first non-zero result.
     */
    public final void computeFabOffset() {
        if (headerOffset == 0) {
            WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            int screenHeight = display.getHeight();
            int location[] = new int[2];
            fab.getLocationOnScreen(location);
            headerOffset = screenHeight - location[1];
        }
    }

    /**
     * Posting with no delay runs onBackPressed after the current work, such as the rest of init or
     * an observer callback, has returned.
     */
    public final void finishDelayed() {
        Window window = getWindow();
        window.getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                onBackPressed();
            }
        }, 0);
    }

    /**
     * After 300 ms, posts EventCustomerListRefresh so that subscribers reload, then leaves the
     * screen.
     */
    public final void finishWithRefresh() {
        Window window = getWindow();
        window.getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new EventCustomerListRefresh());
                onBackPressed();
            }
        }, 300);
    }

    /**
     * Every outcome ends in finishWithRefresh. Only a response with no error and non-null data
     * shows the deletion success toast; all others show the network failure message.
     */
    public final Observer<CustomerCRUDRetJson> createDeleteObserver() {

        return new Observer<CustomerCRUDRetJson>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CustomerCRUDRetJson ret) {
                if (ret == null) {

                    showToast(getResources().getString(R.string.network_fail));
                    finishWithRefresh();
                } else if (ret.error != null) {

                    showToast(getResources().getString(R.string.network_fail));
                    finishWithRefresh();
                } else if (ret.error == null) {
                    if (ret.data == null) {
                        showToast(getResources().getString(R.string.network_fail));
                        finishWithRefresh();
                    } else {
                        ToastMessages.showToast("客户删除成功");
                        finishWithRefresh();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                showToast(getResources().getString(R.string.network_fail));
                finishWithRefresh();
            }

            @Override
            public void onComplete() {

            }
        };
    }

    /**
     * A null response, or one whose data is missing or has an empty name, shows the not-found
     * toast and leaves; a response with an error leaves without a toast. A valid detail replaces
     * the preview through showCustomerDetail, and stream errors are only printed, so the screen
     * stays as it is.
     */
    public final Observer<CustomerDetailJson> createDetailObserver() {
        return new Observer<CustomerDetailJson>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CustomerDetailJson data) {
                if (data == null) {
                    showToast("客户不存在");
                    finishDelayed();
                    return;
                }

                if (data.error != null) {
                    finishDelayed();
                    return;
                }

                if (data.error == null) {
                    if (data.data != null && !TextUtils.isEmpty(data.data.getName())) {
                        showCustomerDetail(data.data);
                    } else {
                        showToast("客户不存在");
                        finishDelayed();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onComplete() {

            }
        };
    }
}
