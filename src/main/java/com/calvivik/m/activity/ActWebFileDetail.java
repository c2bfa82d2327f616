/*
 * Downloads a document named by the "filePath" extra and shows it in an embedded TbsReaderView.
 * onCreate inflates the layout, binds views, then calls initViews. initViews creates the reader,
 * makes sure the temp directory exists, and adds the reader so it fills the bound container. init
 * starts the download with FileDownloader and opens the local copy when it completes. The callback
 * uses readerView, so initViews must have run before a download finishes.
 */
package com.calvivik.m.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvivik.m.data.middle.ConfigData;
import com.sunglink.jdzyj.R;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsReaderView;

import app.ui.common.BaseActivity;
import app.log.ToastUtils;
import com.calvivik.m.utils.FileDownloader;

import java.io.File;

public class ActWebFileDetail extends BaseActivity {

    @BindView(R.id.toolbar_back)
    public ImageView imageViewBack;
    @BindView(R.id.X5TbsView)
    public RelativeLayout mRelativeLayout;

    public TbsReaderView readerView;
    /**
     * This is the reader's scratch directory; it goes into every openFile bundle and is created in
     * initViews when absent.
     */
    public String tempPath = ConfigData.SD_CARD_PATH + "/TbsReaderTemp";

    @Override
    public void init() {
        final String url = getIntent().getStringExtra("filePath");
        // A missing or empty extra, or the literal "undefined" in any case, skips the download and
        // leaves the reader empty.
        if (url == null || url.equalsIgnoreCase("") || url.equalsIgnoreCase("undefined")) {
            return;
        }
        FileDownloader downloader = new FileDownloader(this, null);
        downloader.download(url, downloader.getFileName(url));
        downloader.setOnDownloadListener(new FileDownloader.OnDownloadListener() {

            @Override
            public void onFileDownCompleted(int resultCode, File file) {

                // Only resultCode 1 with an existing file counts as success; any other code, a
                // null file or a missing file shows the failure toast.
                if (resultCode == 1 && file != null && file.exists()) {
                    // 预加载文件
                    boolean canOpenFileByTbs = readerView.preOpen(getFileExtension(url), false);
                    Bundle bundle = new Bundle();
                    bundle.putString("filePath", file.getAbsolutePath());
                    bundle.putString("tempPath", tempPath);
                    if (canOpenFileByTbs) {
                        readerView.openFile(bundle);
                    } else {
                        // 清空所有WEBVIEW缓存
                        QbSdk.clearAllWebViewCache(mContext, true);
                        readerView.openFile(bundle);
                    }
                } else {
                    ToastUtils.show("下载失败");
                }

            }
        });
    }

    @Override
    public void initViews() {
        readerView = new TbsReaderView(this, new TbsReaderView.ReaderCallback() {
            @Override
            public void onCallBackAction(Integer actionType, Object args, Object result) {

            }
        });

        File file = new File(tempPath);
        // mkdir creates only the last directory level, so SD_CARD_PATH must already exist. The
        // toast shows whenever the directory was absent here, whether or not mkdir succeeded.
        if (!file.exists()) {
            Log.e("print", "文件不存在准备创建/TbsReaderTemp！！");
            if (!file.mkdir()) {
                Log.e("print", "创建/TbsReaderTemp失败！！！！！");
            }
            Toast.makeText(this, "文件不存在！", Toast.LENGTH_SHORT).show();
        }
        mRelativeLayout.addView(readerView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_web_file_detail);
        // Binding must come before initViews, because initViews adds the reader to
        // mRelativeLayout.
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The guard is needed because readerView is only assigned in initViews.
        if (null != readerView) {
            readerView.onStop();
            readerView.destroyDrawingCache();
        }
    }

    @OnClick(R.id.toolbar_back)
    public void onViewClicked() {
        finish();
    }

    /**
     * Returns the text after the last '.', or "" for a null or empty path or one with no dot. For
     * example, "a/doc.v2.docx" gives "docx", "a." gives "", and "x/a.b/file" gives "b/file"
     * because the last dot sits in a directory name.
     */
    public static String getFileExtension(String path) {
        if (TextUtils.isEmpty(path)) {
            Log.e("print", "path---->null");
            return "";
        }
        Log.e("print", "path:" + path);
        int i = path.lastIndexOf('.');
        if (i > -1) {
            String extension = path.substring(i + 1);
            Log.e("print", "文件类型------>" + path.substring(i + 1));
            return extension;
        } else {
            Log.e("print", "i <= -1");
            return "";
        }
    }
}
