/*
 * Downloads a file over HTTP with one OkHttpClient, writes it under AppConstants.downloadDir, and
 * runs an optional progress dialog around the transfer. The constructor either keeps the dialog it
 * is given or builds one and shows it at once. A dialog built here stays up until a download
 * finishes, because every ending path of both download methods dismisses it. download reports the
 * saved File, or null, to an OnDownloadListener on the main thread through notifyCompleted.
 * downLoadPdf names the file from the last URL segment, sends progress to mHandler when one is
 * set, and opens the file through FileUtils once it is written.
 */
package com.calvivik.m.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import app.ApiClient;
import app.util.AppConstants;
import app.files.FileUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileDownloader {
    /**
     * Each download or downLoadPdf call enqueues an asynchronous call on this client, so the
     * callbacks below run on OkHttp worker threads, not on the caller's thread.
     */
    private OkHttpClient mOkHttpClient = new OkHttpClient();
    /**
     * Receives progress messages (what 1, percent in arg1) from downLoadPdf; while it is null, no
     * progress messages are sent.
     */
    private Handler mHandler = null;
    private ProgressDialog progressDialog;
    private Context context;

    /**
     * A dialog passed in is kept but not shown here. When it is null and the activity is not null,
     * a non-cancelable dialog is built and shown immediately, and it blocks touches until a
     * download dismisses it. When both are null, no dialog is used.
     */
    public FileDownloader(Activity activity,ProgressDialog progressDialog) {
        this.progressDialog = progressDialog;
        this.context = activity;
        if (progressDialog == null && context != null) {
            this.progressDialog = new ProgressDialog(context);
            this.progressDialog.setCancelable(false);
            this.progressDialog.setMessage("正在打开文件...");
            this.progressDialog.setCanceledOnTouchOutside(false);
            this.progressDialog.show();
        }
    }

    /**
     * notifyCompleted reads this once for each result; while it is null, download results are
     * dropped.
     */
    private OnDownloadListener onDownloadListener;

    /**
     * Result of download: resultCode 1 with the saved file, 0 with null on failure. Called on the
     * main thread.
     */
    public interface OnDownloadListener {
        void onFileDownCompleted(int resultCode, File file);
    }

    public void setOnDownloadListener(OnDownloadListener listener) {
        this.onDownloadListener = listener;
    }

    public String getFileName(String url) {
        return getNameFromUrl(url);
    }

    /**
     * Saves url into AppConstants.downloadDir under fileName and reports to the listener instead of
     * opening the file.
     */
    public void download(final String url, final String fileName) {
        // The request goes to whatever ApiClient.url returns for url, not to url itself; only
        // fileName picks the saved name.
        Request request = new Request.Builder().url(ApiClient.url(url)).build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure never reaches onResponse, so the dialog is closed and a 0/null
                // result is sent from here.
                dismissProgress();
                notifyCompleted(0, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                File outFile = null;
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    // A non-2xx status closes the response and throws, and the catch below turns
                    // that into a failed result with outFile null.
                    if (!response.isSuccessful()) {
                        response.close();
                        throw new IOException("HTTP " + response.code());
                    }
                    File dir = new File(AppConstants.downloadDir);
                    // mkdirs creates any missing parent folders. Its result is not checked, so a
                    // failure only surfaces as an exception when the output stream opens.
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    outFile = new File(dir, fileName);
                    is = response.body().byteStream();
                    // Opening a FileOutputStream replaces any existing file with the same name.
                    fos = new FileOutputStream(outFile);
                    byte[] buf = new byte[2048];
                    int len;
                    // Copies in chunks of up to 2048 bytes until read returns -1 at the end of the
                    // stream; for example, a 5000-byte body can arrive as writes of 2048, 2048 and
                    // 904 bytes.
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    fos.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any error, including the HTTP status one, clears outFile so the listener
                    // gets code 0.
                    outFile = null;
                } finally {
                    // Runs on success and on error, before the listener is notified. Each stream
                    // closes inside its own try, so a failure closing one still lets the other
                    // close.
                    dismissProgress();
                    try {
                        if (is != null)
                            is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Runs after finally, so both streams are already closed when the listener
                // receives the file.
                notifyCompleted(outFile != null ? 1 : 0, outFile);
            }
        });
    }

    /**
     * Called from OkHttp worker threads, while an Android dialog must be handled on the main
     * thread, so the dismissal is posted to the main looper.
     */
    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Checked again because the dialog can be dismissed between posting and
                    // running.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            });
        }
    }

    private void notifyCompleted(final int resultCode, final File file) {
        // Copied into a final local so the posted Runnable uses the listener set at this moment,
        // even if setOnDownloadListener replaces it before the Runnable runs.
        final OnDownloadListener listener = onDownloadListener;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFileDownCompleted(resultCode, file);
            }
        });
    }

    /**
     * Takes everything after the last '/': "docs/a/report.pdf" gives "report.pdf". With no slash,
     * lastIndexOf returns -1, so substring(0) returns the whole string; a trailing slash gives an
     * empty name.
     */
    private String getNameFromUrl(String url) {
        return url.substring(url.lastIndexOf("/") + 1);
    }

    /**
     * Saves under downloadDir with a name taken from the url, then opens the file with
     * FileUtils.openFile using the constructor's context; no listener is notified here.
     */
    public void downLoadPdf(final String url, String filePathName) {
        Request request = new Request.Builder().url(ApiClient.url(url)).build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On a network failure only the dialog is closed; nothing else reports the
                // failure.
                if (progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                try {
                    if (!response.isSuccessful()) {
                        response.close();
                        throw new IOException("HTTP " + response.code());
                    }
                    is = response.body().byteStream();
                    // 这个文件的总长度
                    long total = response.body().contentLength();
                    // 自动创建文件目录
                    String dir = AppConstants.downloadDir;

                    File file = new File(dir);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    // 创建文件
                    String fileName = getNameFromUrl(url);
                    File outFile = new File(dir, fileName);
                    // createNewFile is skipped when the file already exists, and the stream below
                    // overwrites it in either case.
                    if (!outFile.exists()) {
                        outFile.createNewFile();
                    }
                    fos = new FileOutputStream(outFile);
                    long sum = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        // 实时更新进度
                        sum += len;
                        // Gives the whole percent of bytes received so far: sum 1024 of total 4096
                        // gives 0.25 × 100 = 25, and the int cast cuts any fraction toward zero.
                        int progress = (int) (sum * 1.0f / total * 100);
                        // 下载中
                        Log.d("h_bl", "progress=" + progress);
                        // After each chunk, a message with what 1 and the percent in arg1 goes to
                        // mHandler when it is set.
                        if (mHandler != null) {
                            Message msg = mHandler.obtainMessage();
                            msg.what = 1;
                            msg.arg1 = progress;
                            mHandler.sendMessage(msg);
                        }
                    }
                    fos.flush();
                    // 下载完成
                    Log.d("h_bl", "文件下载成功");
                    // openFile is called on the OkHttp callback thread, using the context given to
                    // the constructor.
                    if (outFile.exists()) {
                        FileUtils.openFile(context, outFile);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("h_bl", "文件下载失败");
                } finally {
                    // Runs on success and on failure, after openFile when the download succeeded.
                    if (progressDialog != null) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                    try {
                        if (is != null)
                            is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

}
