/*
 * Shows one customer attachment passed in the "data" extra and lets the user download it from
 * object storage and then open the local copy. A download goes from startDownload to
 * AttachmentUploader.downloadAttachment with a DownloadCallback. onSuccess then writes the stream
 * at once, or first asks through showMobileDownloadDialog when the file is large and Wi-Fi is not
 * available. All visible state changes go through handler as codes 100 (reset to the download
 * button), 200 (show the progress area), 300 (show the open button and final size) and 400
 * (failure toast). writeStreamToFile relies on file, set in init, and totalSize, set in onSuccess.
 */
package com.calvivik.m.customer.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.calvivik.m.customer.event.EventRefreshAttachment;
import com.calvivik.m.data.bean.EbtFile;
import com.calvivik.m.data.entity.EntityCustomerAttachment;
import com.sunglink.jdzyj.R;

import app.ui.base.BaseToolbarActivity;
import app.log.ToastUtils;
import app.files.FileUtils;
import app.customer.CustomerFileHelper;
import app.api.AttachmentUploader;
import app.attach.UrlPathUtils;
import app.model.AppConstants;
import d.g.a.fileicon.FileIconHelper;
import d.g.a.fileicon.FileType;
import app.log.NetworkUtils;
import app.ui.common.ActionSheetDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class ActivityAttachmentDoload extends BaseToolbarActivity {


    /**
     * Holds the running download so that the cancel button can stop it; it stays null until the
     * first startDownload.
     */
    public com.alibaba.sdk.android.oss.internal.OSSAsyncTask downloadTask;

    @BindView(R.id.thumb)
    public ImageView thumb;

    @BindView(R.id.file_name)
    public TextView fileName;

    @BindView(R.id.file_size)
    public TextView fileSize;

    @BindView(R.id.preview_or_not)
    public TextView previewOrNot;

    @BindView(R.id.progress_txt)
    public TextView progressTxt;

    @BindView(R.id.progress)
    public ProgressBar progress;

    @BindView(R.id.download_area)
    public View downloadingArea;

    @BindView(R.id.img_cancel)
    public ImageView imgCancel;

    @BindView(R.id.to_download)
    public TextView toDownload;

    @BindView(R.id.to_open)
    public TextView toOpen;

    public EbtFile file;
    public EntityCustomerAttachment attachment;

    /**
     * Content length from onSuccess. writeStreamToFile uses it as the divisor for percent
     * progress, and case 300 shows it as the final size.
     */
    public long totalSize;

    public Context context;

    /**
     * The Handler is created while the activity is constructed, so it runs on that thread's
     * looper, and codes sent from callback or writer threads are handled there.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {

                case 100:
                    progress.setProgress(0);
                    downloadingArea.setVisibility(View.GONE);
                    toDownload.setVisibility(View.VISIBLE);
                    break;

                case 200:
                    toDownload.setVisibility(View.GONE);
                    downloadingArea.setVisibility(View.VISIBLE);
                    progress.setProgress(0);
                    break;

                case 300:
                    downloadingArea.setVisibility(View.GONE);
                    toDownload.setVisibility(View.GONE);
                    toOpen.setVisibility(View.VISIBLE);

                    fileSize.setText(FileUtils.formatFileSize(totalSize));

                    ToastUtils.showToast(context, "附件下载成功");

                    break;

                case 400:
                    ToastUtils.showToast(context, "附件下载失败");

                    break;
            }

            // Returning false lets the Handler also run its own handleMessage after this callback.
            return false;
        }
    });

    @Override
    public void init() {

        // getExtras() is dereferenced directly, so the starting intent must carry extras; a
        // missing "data" entry closes the screen.
        attachment = (EntityCustomerAttachment) getIntent().getExtras().getSerializable("data");

        if (attachment == null) {
            finish();
            return;
        }

        fileName.setText(attachment.fileName);

        // The derived EbtFile picks the icon here, and writeStreamToFile later checks its type.
        file = CustomerFileHelper.toEbtFile(attachment);
        FileIconHelper helper = new FileIconHelper(context);
        helper.loadIcon(thumb, file);

        // Until a download finishes, the size label shows attachment.content; case 300 replaces it
        // with the formatted totalSize.
        fileSize.setText(attachment.content);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // context is set before anything else, so handler cases and callbacks can use it.
        context = this;

        setContentView(R.layout.customer_activity_attachment_doload);
        ButterKnife.bind(this);

    }


    @OnClick(R.id.to_open)
    public void onToOpenClicked() {
        openDownloadedFile();
    }

    //调起下载
    @OnClick(R.id.to_download)
    public void onToDownloadClicked() {
        startDownload();
    }

    @OnClick(R.id.thumb)
    public void onThumbClicked() {
        openDownloadedFile();
    }

    @OnClick(R.id.img_cancel)
    public void onImgCancelClicked() {

        // The task is cancelled only while it is still running, but code 100 is always sent, so
        // the UI returns to the download button even when no task exists.
        if (downloadTask != null) {
            if (!downloadTask.isCompleted()) {
                downloadTask.cancel();
            }
        }

        Message msg = handler.obtainMessage();
        msg.what = 100;
        handler.sendMessage(msg);
    }

    //开始下载
    public final void startDownload() {

        Log.d("taylor", "atta.path : " + attachment.path);

        // Only HTTP URLs are downloaded; any other path shows a toast and leaves the UI unchanged.
        if (UrlPathUtils.isHttpUrl(attachment.path)) {

            Message msg = handler.obtainMessage();
            msg.what = 200;
            handler.sendMessage(msg);

            // The text after the last slash, passed through decodeUrl, is the object name
            // requested from storage.
            String[] segments = attachment.path.split("/");
            if (segments != null && segments.length > 0) {

                String fileName = UrlPathUtils.decodeUrl(segments[segments.length - 1]);
                // The callback keeps the full URL because writeStreamToFile derives the local file
                // name from it.
                DownloadCallback callback = new DownloadCallback(attachment.path);
                downloadTask = AttachmentUploader.downloadAttachment(fileName, callback);
            }

        } else {
            Toast.makeText(context, "附件不存在", Toast.LENGTH_SHORT).show();
        }
    }


    public final void openFile(File file) {

        // A missing file shows a toast; if the file exists but FileUtils.openFile throws, an error
        // toast is shown instead.
        if (!file.exists()) {
            Toast.makeText(context, "文件不存在，请先下载", Toast.LENGTH_SHORT).show();
            return;
        }


        try {
            FileUtils.openFile(context, file);
        } catch (Exception e) {
            ToastUtils.showError(context, "无法打开此文件格式");
            e.printStackTrace();
        }

    }

    /**
     * The stream has already been opened by onSuccess, so each button must either consume it or
     * close it. setCancelable(false) keeps the dialog from being dismissed without a choice.
     */
    public final void showMobileDownloadDialog(final InputStream inputStream, final String path) {

        final String[] dialogItems = new String[1];
        dialogItems[0] = "当前非移动网络，确定下载附件？";


        ActionSheetDialog.DialogBuilder builder = new ActionSheetDialog.DialogBuilder(context);
        builder.setMessages(dialogItems);

        builder.setTitle("下载提醒");
        builder.setCancelVisible(true);
        builder.setCancelable(false);
        builder.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            Message msg = handler.obtainMessage();
           msg.what = 200;
           handler.sendMessage(msg);

                        // The confirm listener runs on the main thread, so the copy runs on a new
                        // thread to keep it from blocking the UI.
                        new Thread(() -> writeStreamToFile(inputStream, path)).start();
            }
        });
        builder.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The stream is also closed on a separate thread, so the main thread does no
                // stream I/O.
                new Thread(() -> FileUtils.closeQuietly(inputStream)).start();

                Message msg = handler.obtainMessage();
                msg.what = 100;
                handler.sendMessage(msg);
            }
        });

        builder.create().show();
    }

    /**
     * On failure it shows a toast and resets to code 100. On success it stores
     * result.getContentLength() as totalSize and writes result.getObjectContent() to disk.
     */
    public class DownloadCallback implements com.alibaba.sdk.android.oss.callback.OSSCompletedCallback<com.alibaba.sdk.android.oss.model.GetObjectRequest, com.alibaba.sdk.android.oss.model.GetObjectResult> {

        public String path;

        public DownloadCallback(String path) {
            this.path = path;
        }

        @Override
        public void onFailure(final com.alibaba.sdk.android.oss.model.GetObjectRequest request, ClientException clientException, ServiceException serviceException) {

            runOnUiThread(() -> ToastUtils.showToast(context, "附件下载失败"));
            Message msg = handler.obtainMessage();
            msg.what = 100;
            handler.sendMessage(msg);

            if (clientException != null) {
                // 本地异常如网络异常等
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
        public void onSuccess(com.alibaba.sdk.android.oss.model.GetObjectRequest request, com.alibaba.sdk.android.oss.model.GetObjectResult result) {

            //数据量小于100万字节，直接下载
            totalSize = result.getContentLength();
            // Files under 1,000,000 bytes (100000 × 10) are written at once. For example, a
            // 2,500,000-byte file is written directly on Wi-Fi, and otherwise it waits for the
            // confirmation dialog.
            if (totalSize < 100000L * 10) {
                writeStreamToFile(result.getObjectContent(), path);
            } else {

                // 网络类型检测
                if (NetworkUtils.isWifiAvailable(context)) {
                    writeStreamToFile(result.getObjectContent(), path);
                } else {
                    // The dialog must be built on the UI thread, and this callback does not run
                    // there.
                    runOnUiThread(() -> showMobileDownloadDialog(result.getObjectContent(), path));
                }
            }
        }
    }

    /**
     * Writes the stream to a local path derived from the URL under AppConstants.ATTACHMENT_DIR. Any
     * existing file is deleted first. If an exception occurs, the partial file is deleted and code
     * 400 is sent.
     */
    public final void writeStreamToFile(InputStream downloadInputStream, String path) {

        // The local file name comes from the download URL inside AppConstants.ATTACHMENT_DIR, the
        // same rule that openDownloadedFile uses to find the file again.
        String fullPath = UrlPathUtils.getLocalPath(path, AppConstants.ATTACHMENT_DIR + File.separator);

        boolean isOK = false;
        OutputStream output = null;
        File localFile = new File(fullPath);
        if (localFile.exists()) {
            localFile.delete();
        }
        try {

            localFile.createNewFile();
            output = new FileOutputStream(localFile);
            byte[] buffer = new byte[8 * 1024];
            long currentSize = 0l;
            int len = 0;
            while ((len = downloadInputStream.read(buffer, 0, buffer.length)) != -1) {
                output.write(buffer, 0, len);
                currentSize += len;
                // Progress is cumulative bytes over totalSize. For example, after 8,192 of 32,768
                // bytes, 8192 × 100 / 32768 = 25.
                int percent = (int) (currentSize * 100 / totalSize);

                progress.setProgress(percent);
            }
            output.close();
            downloadInputStream.close();
            isOK = true;
        } catch (Exception e) {
            e.printStackTrace();
            FileUtils.closeQuietly(output);
            FileUtils.closeQuietly(downloadInputStream);
            localFile.delete();
        }

        //加入到系统通知文件
        if (file.type == FileType.FILE_TYPE_IMAGE) {
            FileUtils.notifyMediaScanner(context, localFile);
        }

        // isOK becomes true only after the read loop reaches end of stream and both streams have
        // closed without an exception.
        if (isOK) {
            Message msg = handler.obtainMessage();
            msg.what = 300;
            handler.sendMessage(msg);

            // Subscribers to EventRefreshAttachment are told that an attachment has been stored
            // locally.
            org.greenrobot.eventbus.EventBus.getDefault().post(new EventRefreshAttachment(true));
        } else {
            Message msg = handler.obtainMessage();
            msg.what = 400;
            handler.sendMessage(msg);

        }
    }


    public final void openDownloadedFile() {

        // It uses the same URL-to-path rule as writeStreamToFile; if no local file exists, the tap
        // does nothing and no toast is shown.
        String fullPath = UrlPathUtils.getLocalPathIfExists(attachment.path, AppConstants.ATTACHMENT_DIR + File.separator);

        File localFile = new File(fullPath);

        if (localFile.exists()) {
            openFile(localFile);
        }
    }

}
