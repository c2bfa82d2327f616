/*
 * Static helpers that store and fetch files in OSS object storage under a per-user key, using the
 * shared OssManager client. initialize must run first, because every upload and download helper
 * reads ossManager.agentName as the bucket name. The key-building methods prefix each name with
 * "customer/<userId>/<kind>/" using the signed-in user from AppContext, and the transfer methods
 * hand a request to OssManager.ossClient. The work runs asynchronously, so results arrive only
 * through the supplied OSS completion callback.
 */
package app.api;

import android.content.Context;

import com.calvivik.m.AppContext;
import com.calvivik.m.customer.entity.Attachment;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import app.files.FileUtils;
import app.util.OssManager;

import java.io.File;
import java.util.List;

/***
 * 文件上传下载类
 */
public class AttachmentUploader {
    public static OssManager ossManager;

    public static com.alibaba.sdk.android.oss.internal.OSSAsyncTask downloadAttachment(String path, com.alibaba.sdk.android.oss.callback.OSSCompletedCallback<com.alibaba.sdk.android.oss.model.GetObjectRequest, com.alibaba.sdk.android.oss.model.GetObjectResult> callback) {
        // The name becomes an attachment key for the current user before it is fetched from the
        // agentName bucket.
        return downloadFile(ossManager.agentName, buildAttachmentPath(path), callback);
    }

    /**
     * The returned task is the SDK handle for the transfer. The callback receives the request
     * together with its result or its error.
     */
    public static com.alibaba.sdk.android.oss.internal.OSSAsyncTask downloadFile(String bucketName, String fileName, com.alibaba.sdk.android.oss.callback.OSSCompletedCallback<com.alibaba.sdk.android.oss.model.GetObjectRequest, com.alibaba.sdk.android.oss.model.GetObjectResult> callback) {
        com.alibaba.sdk.android.oss.model.GetObjectRequest request = new com.alibaba.sdk.android.oss.model.GetObjectRequest(bucketName, fileName);
        return OssManager.ossClient.asyncGetObject(request, callback);
    }

    public static com.alibaba.sdk.android.oss.internal.OSSAsyncTask downloadTape(String path, com.alibaba.sdk.android.oss.callback.OSSCompletedCallback<com.alibaba.sdk.android.oss.model.GetObjectRequest, com.alibaba.sdk.android.oss.model.GetObjectResult> callback) {
        // Same as downloadAttachment, but the key is built under the "tape" folder.
        return downloadFile(ossManager.agentName, buildTapePath(path), callback);
    }

    public static String buildAttachmentPath(String name) {
        // On Android File.separator is "/", so user 42 with name "a.jpg" gives
        // "customer/42/attachment/a.jpg".
        int userId = AppContext.getUserInfo().getUserId();
        return "customer/" + userId + File.separator + "attachment" + File.separator + name;
    }

    public static String buildPortraitPath(String name) {
        // The last segment is the current time in milliseconds, for example
        // "customer/42/portrait/<millis>", so every call yields a new key.
        int userId = AppContext.getUserInfo().getUserId();
        return "customer/" + userId + File.separator + "portrait" + File.separator + System.currentTimeMillis();
    }

    /**
     * Returns a URL for an object that is already stored, without starting any transfer.
     */
    public static String resolveFileUrl(String agent, String path) {
        String server = app.ApiClient.server();
        if (server != null) {
            // With the server setting the OSS endpoint is an IP: the SDK's public URL would drop its port and the
            // bucket, so the object is named path-style on the configured server.
            return server + "/" + android.net.Uri.encode(agent) + "/" + android.net.Uri.encode(path, "/");
        }
        // With no server setting, the SDK builds the public URL from its own configured endpoint.
        return OssManager.ossClient.presignPublicObjectURL(agent, path);
    }

    public static String buildTapePath(String path) {
        int userId = AppContext.getUserInfo().getUserId();
        return "customer/" + userId + File.separator + "tape" + File.separator + path;
    }

    /**
     * Call this before any upload or download helper. Until then ossManager is null, and reading
     * agentName fails.
     */
    public static void initialize(Context context) {
        ossManager = OssManager.getInstance(context);
        ossManager.loadMetaData(context);
    }

    /**
     * name is the object key and path is the local file whose contents are sent. Unlike the
     * downloads, this returns no task handle.
     */
    public static void uploadFile(String bucketName, String name, String path, com.alibaba.sdk.android.oss.callback.OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        PutObjectRequest request = new PutObjectRequest(bucketName, name, path);
        OssManager.ossClient.asyncPutObject(request, callback);
    }

    public static void uploadAttachment(String path, com.alibaba.sdk.android.oss.callback.OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        // The key uses only the name that FileUtils.getNameFromUrl takes from path. The full local
        // path is still the upload source.
        uploadFile(ossManager.agentName, buildAttachmentPath(FileUtils.getNameFromUrl(path)), path, callback);
    }

    public static void uploadAttachments(List<Attachment> attachments, com.alibaba.sdk.android.oss.callback.OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        // A null or empty list does nothing. Null entries are skipped, and every other entry
        // starts its own upload with the same callback.
        if (attachments == null||attachments.size()==0) {
            return;
        }
        for (Attachment attachment : attachments) {
            if(attachment==null)continue;
            // Each upload runs on its own, and the shared callback receives one completion per
            // upload that was started. Nothing here waits for them or counts them.
            uploadAttachment(attachment.getPath(),callback);
        }
    }

    public static void uploadPortrait(String path, com.alibaba.sdk.android.oss.callback.OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        // The key ends with a timestamp, so repeated portrait uploads never overwrite each other.
        uploadFile(ossManager.agentName, buildPortraitPath(FileUtils.getNameFromUrl(path)), path, callback);
    }

    public static void uploadTape(String path, com.alibaba.sdk.android.oss.callback.OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        // Same as uploadAttachment, but the key is built under the "tape" folder.
        uploadFile(ossManager.agentName, buildTapePath(FileUtils.getNameFromUrl(path)), path, callback);
    }
}
