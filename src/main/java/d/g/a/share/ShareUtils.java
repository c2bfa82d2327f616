/*
 * Shares images and text outside the app and calls back into a WebView. shareImages copies the
 * text to the clipboard, downloads each image URL to a file through saveImageFile and
 * createShareImageFile, turns the files into content URIs and hands them to the system share
 * sheet. While the download chain runs, a progress dialog is kept in the instance field.
 * getPlatformName turns a platform key into a display string, and callJavascript runs a named
 * JavaScript function in a WebView on that view's thread.
 */
package d.g.a.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.calvivik.m.proposal_v2.widget.dialog.EBTProgressDialog;
import com.sunglink.jdzyj.R;

import app.log.ClipboardUtils;
import app.log.ToastUtils;
import app.util.AppConstants;
import app.util.ImageDownloader;
import app.files.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 分享工具类
 */
public class ShareUtils {

   private List<String> imgsCache=new ArrayList<>();

   public EBTProgressDialog progressDialog;


    /**
     * 创建临时分享图片文件
     *
     * @param context 上下文
     * @return 临时图片文件
     */
    public static File createShareImageFile(Context context) {
        // Each call deletes the shareImgsCache folder under AppConstants.rootPath with its
        // contents and creates it again, so earlier files in that folder do not survive.
        File dir = new File(AppConstants.rootPath + File.separator + "shareImgsCache");
        FileUtils.deleteRecursively(dir);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // The returned file sits in the external cache directory and is named from the current
        // time in milliseconds plus ".png", so two calls in the same millisecond get the same
        // name. The file itself is not created here.
        String fileName = System.currentTimeMillis() + ".png";
        File externalCacheDir = context.getExternalCacheDir();
        return new File(externalCacheDir, fileName);
    }

    /**
     * Get Platform Name
     *
     * @param platform Platform Key
     * @param context  Context
     * @return Platform Name
     */
    public static String getPlatformName(String platform, Context context) {
        // Null or empty keys give "". The four SDK keys map to localized strings, and anything
        // else, including "COPY_LINK", comes back unchanged.
        if (TextUtils.isEmpty(platform)) return "";

        if ("QZone".equals(platform)) {
            return context.getString(R.string.share_QZone);
        } else if ("Wechat".equals(platform)) {
            return context.getString(R.string.share_Wechat);
        } else if ("WechatMoments".equals(platform)) {
            return context.getString(R.string.share_WechatMoments);
        } else if ("QQ".equals(platform)) {
            return context.getString(R.string.share_QQ);
        }

        return platform;
    }

    /**
     * 保存分享图片
     *
     * @param context 上下文
     * @param imgPath 图地址
     * @return 图片文件
     */
    public static File saveImageFile(Context context, String imgPath) {
        File outFile = null;

            // If the download throws IOException, the error is printed, the partly written file is
            // deleted and null is returned. Other exceptions reach the caller.
            try {
                 outFile = ShareUtils.createShareImageFile(context);
                 ImageDownloader.download(imgPath, outFile.getAbsolutePath());

            } catch (IOException e) {
                e.printStackTrace();
                outFile.delete();
                outFile = null;
            }


        return outFile;
    }


    /**
     * js推送消息到业务页
     *
     * @param webView Activity webview
     * @param functionName   js function name
     * @param jsonParam   js参数
     */
    public void callJavascript(final WebView webView, final String functionName, final String jsonParam) {
        try {

            // post queues the work on the WebView's UI thread, so this can be called from any
            // thread. With functionName "onShare" and jsonParam {"ok":true}, the loaded URL is
            // javascript:onShare({"ok":true}). jsonParam is inserted unquoted, so it must already
            // be a valid JavaScript expression.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    String script = "javascript:" + functionName + "(" + jsonParam + ")";
                    webView.loadUrl(script);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 通过系统分享图片, 并把文本复制到剪贴板
     *
     * @param activity 起启Activity
     * @param imgUrls  分享图片
     * @param text     复制到剪贴板的文本
     */
    public void shareImages(Activity activity, int toCard, String[] imgUrls, String text, String content) {

        // The clipboard copy and toast are posted to the UI thread and happen whether or not the
        // images later share successfully; a null or empty text skips them.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(text)) {
                    ClipboardUtils.copyText(activity, text);
                    ToastUtils.showToast(activity, "文本内容已经复制到剪贴板");
                }
            }
        });

        // No subscribeOn or observeOn is applied, so the downloads, one URL after another, and
        // then the share all run on the thread that called shareImages.
        io.reactivex.Observable.fromArray(imgUrls)
                //Imgs Url To Uris
                .map(new io.reactivex.functions.Function<String, Uri>() {
                    @Override
                    public Uri apply(String imgUrl) throws IOException {
                        // A failed download becomes an IOException that ends the whole chain. No
                        // image is shared and the error consumer shows a toast, even if other URLs
                        // downloaded.
                        File imageFile = saveImageFile(activity, imgUrl);
                        if (imageFile == null) throw new IOException("image download failed: " + imgUrl);
                        return FileUriHelper.getUriForFile(activity, "image/*", imageFile);
                    }
                })
                .toList()
                //Show Progress Dialog
                .doOnSubscribe(new io.reactivex.functions.Consumer<io.reactivex.disposables.Disposable>() {
                    @Override
                    public void accept(io.reactivex.disposables.Disposable disposable) {
                        // Only one progress dialog is kept. A call made while one is showing
                        // reuses it, and dismissal clears the field so the next call creates a new
                        // one.
                        // The chain runs on the JS bridge thread; dialogs need the UI thread.
                        activity.runOnUiThread(() -> {
                            if (progressDialog == null) {
                                progressDialog = new EBTProgressDialog(activity);
                                progressDialog.show();
                            }
                        });
                    }
                })
                //Dismiss Progress Dialog
                .doFinally(new io.reactivex.functions.Action() {
                    @Override
                    public void run() {
                        activity.runOnUiThread(() -> {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                                progressDialog = null;
                            }
                        });
                    }
                })
                //Share Imgs
                .subscribe(new io.reactivex.functions.Consumer<List<Uri>>() {
                    @Override
                    public void accept(List<Uri> uris) {

                        if (uris == null) return;

                        // A single image goes through SystemShare with a title. Two or more go in
                        // an ACTION_SEND_MULTIPLE intent as an EXTRA_STREAM list, with read
                        // permission granted so the receiving app can open the URIs.
                        if (uris.size() == 1) {

                            SystemShare.Builder builder = new SystemShare.Builder(activity);
                            builder.setType("image/*");
                            builder.setStream(uris.get(0));
                            builder.setTitle("分享");
                            builder.build().share();
                        } else {
                            ArrayList<Uri> imageUris = new ArrayList<Uri>();
                            for (int i = 0; i < uris.size(); i++) {
                                imageUris.add(uris.get(i));
                            }

                            Intent shareIntent = new Intent();
                            shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                            shareIntent.addCategory(Intent.CATEGORY_DEFAULT);
                            shareIntent.setType("image/*");
                            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
                            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            activity.startActivity(shareIntent);
                        }

                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        // Every failure, including a download error raised in map, ends here;
                        // doFinally still dismisses the progress dialog.
                        e.printStackTrace();
                        ToastUtils.show(activity, "图片分享失败");
                    }
                });

    }
}
