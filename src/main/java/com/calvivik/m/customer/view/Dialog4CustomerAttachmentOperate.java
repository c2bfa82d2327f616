/*
 * Bottom-sheet dialog for one customer attachment, offering open or download, rename and delete.
 * newInstance puts the attachment into the argument bundle, and init reads it back to set up the
 * buttons. Whether a local copy exists under the attachment directory decides if open or download
 * is shown. Delete and rename call ApiClient through observables on RxUtils2 schedulers. On
 * success each posts EventRefreshAttachment and RequestCode(4) on EventBus and dismisses. The
 * fields attachment and context are filled in init and read by every later callback.
 */
package com.calvivik.m.customer.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.calvivik.m.customer.entity.CustomerAttaName;
import com.calvivik.m.customer.event.EventRefreshAttachment;
import com.calvivik.m.customer.net.json.CustomerCRUDRetJson;
import com.calvivik.m.customer.ui.ActivityAttachmentDoload;
import com.calvivik.m.customer.ui.ActivityCustomerAll;
import com.calvivik.m.data.entity.EntityCustomerAttachment;
import com.calvivik.m.proposal_v2.widget.dialog.EBTBottomDialogBase;
import com.sunglink.jdzyj.R;
import com.tendcloud.tenddata.TCAgent;

import app.ApiClient;
import app.log.RxUtils2;
import app.attach.DensityUtil;
import app.attach.ToastMessages;
import app.attach.UrlPathUtils;
import d.g.a.n.intent.RequestCode;
import app.model.AppConstants;
import app.util.ValidateUtils;
import app.log.ToastUtils;
import app.files.FileUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

public class Dialog4CustomerAttachmentOperate
        extends EBTBottomDialogBase {
    /**
     * Null when the bundle holds no attachment. The title step and the delete listener check for
     * that; the other paths read it directly.
     */
    public EntityCustomerAttachment attachment;
    /**
     * Captured in init. The delete observer's toasts and the cast in showRenameDialog use it.
     */
    public Context context;

    /**
     * The attachment goes into the fragment arguments under key "Data", so the framework can
     * restore it when it recreates the dialog; init reads it back with the same key.
     */
    public static Dialog4CustomerAttachmentOperate newInstance(EntityCustomerAttachment attachment) {
        Dialog4CustomerAttachmentOperate instance = new Dialog4CustomerAttachmentOperate();
        Bundle arg = new Bundle();
        arg.putSerializable("Data", attachment);
        instance.setArguments(arg);
        return instance;
    }


    @Override
    public void init() {
        context = getContext();
        attachment = (EntityCustomerAttachment) getArguments().getSerializable("Data");
        if (attachment != null) {
            setTitle(attachment.fileName);
        }
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_customer_attachment_operate, null, false);

        View open = contentView.findViewById(R.id.btn_open);
        View download = contentView.findViewById(R.id.btn_download);
        View rename = contentView.findViewById(R.id.btn_rename);
        View remove = contentView.findViewById(R.id.btn_remove);

        // The file path is resolved against ATTACHMENT_DIR plus a separator. This check runs once,
        // when the dialog is built, so exactly one of open or download is visible.
        File fileFullPath = new File(UrlPathUtils.getLocalPathIfExists(attachment.path, AppConstants.ATTACHMENT_DIR + File.separator));
        if (fileFullPath.exists()) {
            open.setVisibility(View.VISIBLE);
            download.setVisibility(View.GONE);
        } else {
            open.setVisibility(View.GONE);
            download.setVisibility(View.VISIBLE);
        }

        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Existence is checked again at click time. A missing file just dismisses the
                // dialog with no message, and any exception from openFile shows a toast instead of
                // crashing.
                File fileFullPath = new File(UrlPathUtils.getLocalPathIfExists(attachment.path, AppConstants.ATTACHMENT_DIR + File.separator));
                if (fileFullPath.exists()) {
                    try {
                        FileUtils.openFile(getContext(), fileFullPath);
                    } catch (Exception exception) {
                        ToastUtils.showToast(context, "无法打开此文件格式");
                        exception.printStackTrace();
                    }
                }
                dismiss();
            }
        });

        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The download screen receives the attachment under the lowercase extra "data",
                // and this dialog closes at once instead of waiting for the download.
                Intent intent = new Intent(getContext(), ActivityAttachmentDoload.class);
                intent.putExtra("data", attachment);
                getContext().startActivity(intent);
                dismiss();
            }
        });

        rename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRenameDialog();
            }
        });

        remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (attachment == null) {
                    return;
                }
                // The request is keyed by the attachment's uuid. The observer is built for this
                // same attachment so it can remove the matching local file.
                ApiClient.getInstance()
                        .deleteAtta(attachment.getUuid())
                        .compose(RxUtils2.applySchedulers())
                        .subscribe(createDeleteObserver(attachment));
            }
        });

        addDialogBody(contentView);
        setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * A delete counts as successful only when the response is non-null, has no error and has
     * non-null data. Every other outcome, including onError, shows network_fail and leaves the
     * dialog open.
     */
    public final Observer<CustomerCRUDRetJson> createDeleteObserver(final EntityCustomerAttachment attaData) {
        return new Observer<CustomerCRUDRetJson>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CustomerCRUDRetJson value) {
                if (value == null) {
                    ToastMessages.showToast(context.getString(R.string.network_fail));
                    return;
                }
                if (value.error != null) {
                    ToastMessages.showToast(context.getString(R.string.network_fail));
                } else if (value.error == null) {
                    if (value.data != null) {
                        //删除本地附件文件
                        File fileFullPath = new File(UrlPathUtils.getLocalPathIfExists(attaData.path, AppConstants.ATTACHMENT_DIR + File.separator));
                        if (fileFullPath.exists()) {
                            fileFullPath.delete();
                        }
                        ToastMessages.ignoreMessage("附件删除成功");
                        TCAgent.onEvent(context, "attachment_operation", "delete");
                        // Both events go out before dismiss so that listeners reload the
                        // attachment list while this dialog closes.
                        EventBus.getDefault().post(new EventRefreshAttachment(true));
                        EventBus.getDefault().post(new RequestCode(4));
                        dismiss();
                    } else {
                        ToastMessages.showToast(context.getString(R.string.network_fail));
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                ToastMessages.showToast(context.getString(R.string.network_fail));
            }

            @Override
            public void onComplete() {

            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        // The dialog height becomes half of the second value returned by getScreenSize, truncated
        // by the int cast; for example 1920 gives 960. The positive button is hidden because only
        // cancel is used.
        int[] size = DensityUtil.getScreenSize(getActivity());
        resetDialogHeight((int) (size[1] * 0.5));
        setPositiveShown(false);
    }

    /**
     * Returns silently when the attachment has no file name. The extension is taken from the
     * original name here, and whatever getFileExtension returns is appended unchanged to the base
     * name the user types.
     */
    public final void showRenameDialog() {
        if (ValidateUtils.isEmpty(attachment.fileName)) {
            return;
        }

        final String extension = FileUtils.getFileExtension(attachment.fileName);

        final Dialog4CustomerAttachmentRename dialog = Dialog4CustomerAttachmentRename.newInstance(attachment.fileName);
        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissAllowingStateLoss();
            }
        });
        dialog.setPositiveButton("确定", (View v) -> {
            onRenameConfirmed(dialog, extension, v);

        });

        // Class.cast throws ClassCastException when context is not an ActivityCustomerAll and
        // returns null only for a null context. The commitAllowingStateLoss call lets the dialog
        // be added even after the activity has saved its state.
        FragmentActivity activity = ActivityCustomerAll.class.cast(context);
        if (activity != null) {
            android.support.v4.app.FragmentManager manager = activity.getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(dialog, "change_file_name");
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Reads the typed name from the rename dialog's view. Empty input closes both dialogs with no
     * request. A name equal to the current one, ignoring case, keeps both dialogs open with a
     * toast. Any other name is sent as an update.
     */
    private void onRenameConfirmed(final Dialog4CustomerAttachmentRename dialog,
                                   final String extension,
                                   final View v) {

        View contentView = dialog.getmContentView();
        if (contentView == null) {
            return;
        }

        EditText etName = contentView.findViewById(R.id.customer_add_attachment_dialog_file_name_et);
        String newName = etName.getText().toString().trim();

        if (!ValidateUtils.isEmpty(newName)) {
            String newAttaName = newName + extension;
            // For example, with current name "report.pdf" and extension ".pdf", typing "Report"
            // gives "Report.pdf", which matches ignoring case, so no request is sent.
            if (newAttaName.equalsIgnoreCase(attachment.getFileName())) {
                ToastUtils.hideKeyboard(etName);
                ToastUtils.showToast(getContext(), "相同的文件名");
            } else {
                CustomerAttaName attachName = new CustomerAttaName();
                attachName.fileName = newAttaName;
                ApiClient.getInstance()
                        .updateAttaName(attachment.getUuid(), attachName)
                        .compose(RxUtils2.applySchedulers())
                        .subscribe(new Observer<CustomerCRUDRetJson>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(CustomerCRUDRetJson value) {
                                // Success needs an attachmentId in the response. Anything else
                                // returns without a toast and leaves both dialogs open.
                                if (value == null || value.data == null || value.data.attachmentId == null) {
                                    return;
                                } else {
                                    ToastUtils.showToast(getContext(), "重命名成功");
                                    EventBus.getDefault().post(new EventRefreshAttachment(true));
                                    EventBus.getDefault().post(new RequestCode(4));
                                    // The rename dialog is closed first, then the operate dialog
                                    // that opened it.
                                    dialog.dismissAllowingStateLoss();
                                    Dialog4CustomerAttachmentOperate.this.dismiss();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                                ToastUtils.showToast(getContext(), "重命名失败");
                            }

                            @Override
                            public void onComplete() {
                            }
                        });
            }
        } else {
            ToastUtils.hideKeyboard(etName);
            dialog.dismissAllowingStateLoss();
            Dialog4CustomerAttachmentOperate.this.dismiss();
        }
    }

}
