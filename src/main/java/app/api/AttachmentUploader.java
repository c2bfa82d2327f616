package app.api;

import android.content.Context;

import com.calvivik.m.AppContext;
import com.calvivik.m.customer.entity.Attachment;

import d.a.a.a.a.f.g_2;
import d.a.a.a.a.f.h_2;

import app.files.FileUtils;
import app.util.OssManager;

import java.io.File;
import java.util.List;

/***
 * 文件上传下载类
 */
public class AttachmentUploader {
    /**
     * Set only by initialize(). Every upload and download reads agentName from it, so initialize()
     * must run before any of them.
     */
    public static OssManager ossManager;

    public static d.a.a.a.a.e.c_2 uploadAttachment(String path, d.a.a.a.a.c.a<d.a.a.a.a.f.b_2, d.a.a.a.a.f.c_2> callback) {
        String s = buildAttachmentPath(path);
        return enqueueFile(ossManager.agentName, s, callback);
    }

    public static d.a.a.a.a.e.c_2 enqueueFile(String bucketName, String fileName, d.a.a.a.a.c.a<d.a.a.a.a.f.b_2, d.a.a.a.a.f.c_2> callback) {
        d.a.a.a.a.f.b_2 request = new d.a.a.a.a.f.b_2(bucketName, fileName);
        return OssManager.ossClient.a(request, callback);
    }

    public static d.a.a.a.a.e.c_2 uploadTape(String path, d.a.a.a.a.c.a<d.a.a.a.a.f.b_2, d.a.a.a.a.f.c_2> callback) {
        String s = buildTapePath(path);
        return enqueueFile(ossManager.agentName, s, callback);
    }

    public static String buildAttachmentPath(String name) {
        int userId = AppContext.getUserInfo().getUserId();
        // Remote key layout is "customer/<userId>/attachment/<name>". For example, user 42 and
        // "a.jpg" give "customer/42/attachment/a.jpg".
        return "customer/" + userId + File.separator + "attachment" + File.separator + name;
    }

    public static String buildPortraitPath(String name) {
        int userId = AppContext.getUserInfo().getUserId();
        // The last segment is the current time in milliseconds, so every call produces a different
        // key.
        return "customer/" + userId + File.separator + "portrait" + File.separator + System.currentTimeMillis();
    }

    public static String resolveFileUrl(String agent, String path) {
        return OssManager.ossClient.c(agent, path);
    }

    public static String buildTapePath(String path) {
        int userId = AppContext.getUserInfo().getUserId();
        return "customer/" + userId + File.separator + "tape" + File.separator + path;
    }

    public static void initialize(Context context) {
        ossManager = OssManager.getInstance(context);
        ossManager.loadMetaData(context);
    }

    public static void downloadFile(String bucketName, String name, String path, d.a.a.a.a.c.a<g_2, h_2> callback) {
        g_2 request = new g_2(bucketName, name, path);
        OssManager.ossClient.b(request, callback);
    }

    public static void downloadAttachment(String path, d.a.a.a.a.c.a<g_2, h_2> callback) {
        // Only the file name of the URL goes into the remote key. The full path is passed on
        // unchanged as the request's third argument.
        String s = buildAttachmentPath(FileUtils.getNameFromUrl(path));
        downloadFile(ossManager.agentName, s, path, callback);
    }

    public static void downloadAttachments(List<Attachment> attachments, d.a.a.a.a.c.a<g_2, h_2> callback) {
        // A null or empty list does nothing. Null entries are skipped, and every other entry
        // starts its own download with the same callback.
        if (attachments == null||attachments.size()==0) {
            return;
        }
        for (Attachment attachment : attachments) {
            if(attachment==null)continue;
            downloadAttachment(attachment.getPath(),callback);
        }
    }

    public static void downloadPortrait(String path, d.a.a.a.a.c.a<g_2, h_2> callback) {
        String s = buildPortraitPath(FileUtils.getNameFromUrl(path));
        downloadFile(ossManager.agentName, s, path, callback);
    }

    public static void downloadTape(String path, d.a.a.a.a.c.a<g_2, h_2> callback) {
        String s = buildTapePath(FileUtils.getNameFromUrl(path));
        downloadFile(ossManager.agentName, s, path, callback);
    }
}
