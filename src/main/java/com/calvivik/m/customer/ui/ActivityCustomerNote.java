/*
 * Creates or edits one customer note, made of a text description and voice recordings that are
 * recorded and played on this screen and stored in OSS; a new recording is refused once four are
 * listed. Opening an existing note fetches it from the API and binds the text. Recordings with a
 * local file are shown at once; the rest are downloaded first, and the rows are built only after
 * every download has reported. Saving compares the form with the loaded baseline and picks add,
 * update, delete, unchanged or empty. For add and update, each recording still on a local path is
 * uploaded, its path in the outgoing note becomes the returned URL, and the callback that fills
 * the last entry submits the note. The tapes list, the result maps and the single progress dialog
 * are shared by the UI thread and the OSS callback threads, which coordinate by locking the result
 * map; initViews must run before initData.
 */
package com.calvivik.m.customer.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.calvivik.m.AppContext;
import com.calvivik.m.customer.model.BeanCustomerTapeWrapper;
import com.calvivik.m.customer.model.CustomerTapeJsonWrapper;
import com.calvivik.m.customer.net.json.CustomerNoteDetailJson;
import com.calvivik.m.customer.net.json.CustomerNoteJson;
import com.calvivik.m.customer.net.json.CustomerTapeJson;
import com.calvivik.m.customer.view.RecorderView;
import com.calvivik.m.data.entity.EntityCustomerNote;
import com.calvivik.m.data.rxModel.api.EBTAPI;
import com.calvivik.m.homepage.CustomerEvent;
import com.calvivik.m.widget.MaterialishProgressDialog;
import com.sunglink.jdzyj.R;

import app.ApiClient;
import app.activity.LifecycleActivity;
import app.log.NetworkUtils;
import app.log.RxUtils2;
import app.api.AttachmentUploader;
import app.attach.DensityUtil;
import app.attach.TapeDatabase;
import app.attach.ToastMessages;
import app.attach.UrlPathUtils;
import app.customer.item.RecordPlayManager;
import app.customer.item.TapeItemView;
import app.model.ServerKeys;
import app.util.DateUtils2;
import app.util.ValidateUtils;
import app.log.ToastUtils;

import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observer;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 编辑笔记，分为2层：1. 提交日志相关信息 2. 提交录音上传oss
 * 录音上传成功后，OSS返回录音url，然后再上传日志信息
 */
public class ActivityCustomerNote extends LifecycleActivity implements RecorderView.RecordListener {

    /**
     * Set from ApiClient in initData; every load, create, update and delete request on this screen
     * goes through it.
     */
    public EBTAPI api;
    public Intent intent;//启动本Activity的Intent参数，传递客户信息
    public String noteUuid;//笔记唯一标识
    /**
     * 笔记界面模式，创建笔记时为mode_add。
     */
    public String noteMode;
    /**
     * Needed for a new note: buildSaveState turns an add without a customer id into an empty save,
     * and fillNoteFromForm copies it into the outgoing note.
     */
    public String customerUuid;

    /**
     * Replaced by a fresh getInstance() in onPlay if querying its state throws.
     */
    public RecordPlayManager recorder;//录音及播放管理。

    public ScrollView scrollView;
    public EditText descriptionEdit;
    public TextView timeText;
    public LinearLayout tapeContainer;
    public RecorderView recorderView;

    public TextView toastText;
    public TextView countdownText;//录音时候的倒计时
    public RelativeLayout toastContainer;

    /**
     * Vertical margin of each recording row, set to 4 dp in pixels by initViews.
     */
    public int tapeMargin = 0;
    /**
     * Row width handed to TapeItemView.bindFromJson, computed once by computeRecorderWidth.
     */
    public int tapeWidth = 0;

    //录音开始时间，最大录音时长60s
    public long recordStartTime;
    public int remainingSeconds =0;//录音计时的秒数
    public int lastShownSeconds =0;//上次显示的秒数，和remainingSeconds比较，判断何时刷新
    /**
     * Consulted only on Android 6.0 and above; set by the permission check or the permission
     * result, and read before each recording starts.
     */
    public boolean hasRecordPermission =false;//是否已获得录音权限
    /**
     * Filled only by refreshTapeViews; rows that onRecordSaved adds later go into the container
     * directly and are not in this list.
     */
    public ArrayList<TapeItemView> tapeViews;//录音listitem的集合，频繁使用到，所以这里保存集合。

    /**
     * 录音item动作监听。
     */
    public TapeItemView.TapeOperateListener tapeOperateListener = new TapeItemView.TapeOperateListener() {
        // Playback already in progress is released first, so only one recording plays at a time.
        // The stored path may be a server URL, so it is mapped to the local copy under the record
        // directory when one exists.
        @Override
        public void onPlay(TapeItemView view, BeanCustomerTapeWrapper wrapper, float pos) {
            boolean isPlaying = false;
            // If the shared player throws on the state query, a fresh instance is fetched and
            // treated as idle.
            try {
                isPlaying = recorder.isPlaying();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                recorder = null;
                recorder = RecordPlayManager.getInstance();
            }

            if (isPlaying) {
                recorder.releasePlayer();
            }
            String path = wrapper.getTape().getFilePath();
            //网络地址转换为本地路径
            path = UrlPathUtils.getLocalPathIfExists(path, ServerKeys.recordDir);
            recorder.playFile(path);
            // The row itself is the completion listener, so it learns when its clip ends.
            recorder.setOnCompletionListener(view);
        }

        @Override
        public void onPause(TapeItemView view, BeanCustomerTapeWrapper wrapper, float pos) {
            recorder.pausePlayback();
        }

        // The row's wrapper and the entries in tapes are different objects, so they are matched by
        // file path. A recording added in this session is removed from tapes outright, while one
        // that came with the note is kept but marked DELETE so that an update leaves it out.
        // Marked entries stay in tapes and still count toward the four-recording limit.
        @Override
        public void onDelete(TapeItemView view,BeanCustomerTapeWrapper wrapper) {
            if (wrapper == null) {
                return;
            }
            if (wrapper.getState() == BeanCustomerTapeWrapper.State.ADD) {
                //之前有增加。现在删除，那就不记更改了。
                updateTapeState(wrapper.getTape().getFilePath(), ActivityCustomerNote.this.tapes, false);
            } else {
                //之前是原来笔记中有的录音，现在标记删除
                updateTapeState(wrapper.getTape().getFilePath(), ActivityCustomerNote.this.tapes, true);
            }
            // The row is hidden, not removed from tapeContainer.
            view.setVisibility(View.GONE);
        }
    };
    public ArrayList<CustomerTapeJsonWrapper> tapes = new ArrayList<>();//包含的录音文件。
    public int originalTapeCount = 0;//已有的tape数量
    public CustomerNoteDetailJson noteDetail;//笔记详情。
    public String originalDescription;//原始的日志描述

    /**
     * 需要上传到oss服务器的地址映射.key是本地文件路径绝对路径，value是转换后的oss云地址。
     */
    public HashMap<String, String> uploadResults = new HashMap<>();
    /**
     * 需要下载到本地的录音
     * key是服务器返回的录音地址，value是下载结果
     */
    public HashMap<String, String> downloadResults = new HashMap<>();
    /**
     * Maps each tape path queued on save to the ordinal of its wrapper state; saveNote rebuilds it
     * on every save.
     */
    public HashMap<String,Integer> tapeStates=new HashMap<>();//存放录音的状态
    /**
     * Built on first use and reused afterwards; hideProgressDialog dismisses it.
     */
    public MaterialishProgressDialog progressDialog;//上传和下载公用一个对话框。
    /**
     * what为2时隐藏提示框
     */
    public Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each toast posts a delayed message with what 2 and calls removeMessages(2) first, so
            // an older pending hide cannot close a newer toast early.
            if (msg.what == 2) {
                toastContainer.setVisibility(View.GONE);
            }
        }
    };

    /**
     * 开始录音，并显示录音时候的倒计时。
     */
    @Override
    public boolean onRecordStart(String filePath){
        // Below Android 6.0 the permission flag is not checked; on later versions a missing grant
        // refuses the recording and returns false to the recorder view.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasRecordPermission) {
            showRecordPermissionDenied();
            return false;
        }
        // Once four recordings are listed, no recording starts and the toast explains the limit.
        if(isTapeLimitReached()){
            ToastMessages.showToast("单条笔记最多存储4条录音");
            return true;
        }
        // Drops any pending hide left over from an earlier toast before the guidance text is
        // shown.
        uiHandler.removeMessages(2);
        toastText.setText("手指上划\n取消语音笔记");
        if (toastContainer.getVisibility() == View.GONE) {
            toastContainer.setVisibility(View.VISIBLE);
        }
        // Start time for the duration that onRecordSaved stores, capped there at 60000 ms.
        recordStartTime = System.currentTimeMillis();
        remainingSeconds =0;
        lastShownSeconds =0;
        // A new listener is set for each recording, so the countdown state reset above belongs to
        // this recording.
        recorder.setListener(new RecordPlayManager.ProgressListener() {
            @Override
            public void onTick(long millisUntilFinished){
                // millisUntilFinished is in milliseconds, so 4300 gives 4. The label changes only
                // when the whole-second value changes and is at most 5. lastShownSeconds is updated
                // on every tick, so each second is shown once.
                remainingSeconds=(int)(millisUntilFinished/ 1000L);
                if ((remainingSeconds != lastShownSeconds) && (remainingSeconds <= 5L)) {
                    if (countdownText != null) {
                        countdownText.setVisibility(View.VISIBLE);
                        countdownText.setText("剩余" + remainingSeconds + "秒");
                    }
                    if (remainingSeconds == 5L) {
                        onRecordCountdownEnd();
                    }
                }
                lastShownSeconds = remainingSeconds;
            }

            @Override
            public void onFinish() {
                // When the recorder's timer runs out, an ACTION_UP at the centre of the recorder
                // view is dispatched to it, so the view ends the recording the same way a lifted
                // finger does.
                MotionEvent upEvent =MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, recorderView.getWidth() / 2, recorderView.getHeight() / 2, 0);
                MotionEvent upEventCopy;
                upEventCopy=MotionEvent.obtain(upEvent);
                recorderView.dispatchTouchEvent(upEventCopy);
                // The countdown label is cleared and hidden, ready for the next recording.
                if (countdownText != null) {
                    countdownText.setText("");
                    countdownText.setVisibility(View.GONE);
                }
            }
        });
        // A failure to start is reported as a permission problem, and false goes back to the
        // recorder view.
        try {
            recorder.startRecording(filePath);
        } catch (Exception e) {
            e.printStackTrace();
            showRecordPermissionDenied();
            return false;
        }
        return true;
    }

    public final void onRecordCountdownEnd() {
    }

    /**
     * With four recordings already listed, the finished recording is ignored; otherwise
     * onRecordSaved stores it.
     */
    @Override
    public boolean onRecordFinished(String filePath){
        if (isTapeLimitReached()) {
            return true;
        }
        onRecordSaved(filePath);
        return true;
    }

    /**
     * byCancel 0 shows the too-short message, 1 and 2 show the plain cancel message, and any other
     * value leaves the toast text empty. In every case the recording is stopped and the file the
     * recorder reports is deleted, not the filePath argument.
     */
    @Override
    public boolean onRecordStop(String filePath, int byCancel){
        if (isTapeLimitReached()) {
            return true;
        }
        String toast = "";
        switch (byCancel) {
            case 0:
                toast = "语音笔记已取消，录音时间过短，未保存";
                break;
            case 1:
            case 2:
                toast = "语音笔记已取消";
                break;
        }
        toastText.setText(toast);
        uiHandler.sendEmptyMessageDelayed(2, 2000L);// 2秒后隐藏提示。
        recorder.stopRecording();
        recorder.deleteFile(recorder.getFilePath());
        return true;
    }

    /**
     * Only the guidance text changes here.
     */
    @Override
    public void onCancelTriggered(String filePath){
        if (isTapeLimitReached()) {
            return;
        }
        toastText.setText("松开手指取消语音笔记");
    }

    @Override
    public void onCancelReverted(String filePath){
        if (isTapeLimitReached()) {
            return;
        }
        toastText.setText("手指上划，取消语音笔记");
    }

    /**
     * Tapes that come with a loaded note start as ORIGINAL, the state that allTapesOriginal checks
     * for.
     */
    public final CustomerTapeJsonWrapper wrapTape(CustomerTapeJson tape) {
        return new CustomerTapeJsonWrapper(tape, CustomerTapeJsonWrapper.State.ORIGINAL);
    }

    /**
     * A null list gives an empty result, so callers can iterate without a check.
     */
    public final List<CustomerTapeJsonWrapper> wrapTapes(List<CustomerTapeJson> tapes) {
        List<CustomerTapeJsonWrapper> ret = new ArrayList<CustomerTapeJsonWrapper>();
        if (tapes != null) {
            for (CustomerTapeJson tape : tapes) {
                ret.add(wrapTape(tape));
            }
        }
        return ret;
    }

    /**
     * 将新录音以ADD状态加入列表
     */
    public final CustomerTapeJson addTapeToList(CustomerTapeJson tape, ArrayList<CustomerTapeJsonWrapper> tapes) {
        if (tapes == null) {
            tapes = new ArrayList<>();
        }
        // New recordings enter as ADD, the state saveNote queues for upload.
        tapes.add(new CustomerTapeJsonWrapper(tape, CustomerTapeJsonWrapper.State.ADD));
        return tape;
    }

    /**
     * 包装笔记详情中的录音列表。
     */
    public final ArrayList<CustomerTapeJsonWrapper> wrapAllTapes(List<CustomerTapeJson> tapes) {
        ArrayList<CustomerTapeJsonWrapper> ret=new ArrayList<>();
        ret.addAll(wrapTapes(tapes));
        return ret;
    }

    /**
     * 加载录音：本地存在的直接显示，本地没有的网络录音先下载。
     */
    public final void loadTapes(List<CustomerTapeJson> data) {
        // Each tape goes one of three ways. A server URL with a local copy goes straight into
        // tapes, and a server URL without one waits for download. A local path is kept only if its
        // file exists. Entries with no path are skipped.
        ArrayList<CustomerTapeJsonWrapper> wrapper = wrapAllTapes(data);
        ArrayList<CustomerTapeJsonWrapper> needDownload = new ArrayList<>();
        for (CustomerTapeJsonWrapper tape : wrapper) {
            if (tape == null || tape.getTape() == null || TextUtils.isEmpty(tape.getTape().filePath)) {
                continue;
            }

            if (UrlPathUtils.isHttpUrl(tape.getTape().filePath)) {//说明是网络链接地址。看看本地文件存在没
                // The URL stays as the tape's path; onPlay maps it to the local file again at play
                // time.
                String filePath = UrlPathUtils.getLocalPathIfExists(tape.getTape().filePath, ServerKeys.recordDir);   //将链接转换为本地地址
                File f = new File(filePath);
                if (!f.exists()) {//本地没有，需要加入到下载队列。tape会在全下载完以后重新填充
                    needDownload.add(tape);
                } else {//本地有，填充数据源
                    this.tapes.add(tape);
                }
            } else {//如果是本地地址，再看文件存在不，存在就直接填充到数据源中。
                // A local path whose file is gone is dropped without notice.
                File f = new File(tape.getTape().filePath);
                if (!f.exists()) {
                    continue;
                }
                this.tapes.add(tape);
            }
        }

        // Both branches end in refreshTapeViews: directly here, or from notifyDownloadsFinished
        // once every download has reported.
        if (needDownload.size() == 0) {//没有需要下载的，直接刷新
            refreshTapeViews();
        } else {
            //有需要下载的文件，全下载完毕后再刷新
            downloadTapes(needDownload, downloadResults);
        }
    }

    public final void refreshTapeViews(){
        if(tapes!=null){
            // The count taken here is the baseline that allTapesOriginal compares against. It must
            // be taken after all loaded tapes are in the list and before any new recording.
            originalTapeCount = tapes.size();
        }
        // Builds a row for every entry in tapes and appends them after the container's existing
        // children.
        this.tapeViews = createTapeViews(tapes);
        addTapeViews(tapeViews, tapeContainer);
    }

    public final void addTapeViews(ArrayList<TapeItemView> views, ViewGroup parent) {
        if (views == null) {
            return;
        }
        for (TapeItemView view : views) {
            addTapeView(view, parent);
        }
    }

    public final void addTapeView(TapeItemView view, ViewGroup parent) {
        if (view == null) {
            return;
        }
        parent.addView(view);
    }

    public final ArrayList<TapeItemView> createTapeViews(ArrayList<CustomerTapeJsonWrapper> wrapper) {
        ArrayList<TapeItemView> ret = new ArrayList<>();
        if (wrapper == null) {
            return ret;
        }
        for (CustomerTapeJsonWrapper cw : wrapper) {
            ret.add(createTapeView(cw, tapeOperateListener));
        }
        return ret;
    }

    public final TapeItemView createTapeView(CustomerTapeJsonWrapper wrapper, TapeItemView.TapeOperateListener l) {
        TapeItemView view = new TapeItemView(this);
        view.setTapeOperate(l);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Rows are spaced by tapeMargin above and below and sized by tapeWidth. Both must be set
        // before rows are built, as initViews does.
        params.setMargins(0, tapeMargin, 0, tapeMargin);
        view.bindFromJson(wrapper, tapeWidth);
        view.setLayoutParams(params);
        return view;
    }

    public final void showRecordPermissionDenied() {
        // Hides any recording guidance so the permission toast is the only message.
        if (this.toastContainer != null) {
            this.toastContainer.setVisibility(View.GONE);
        }
        ToastMessages.showToast("请在\"设置\"中为此应用授予录音权限");
    }

    public final boolean isTapeLimitReached() {
        // Counts every entry in tapes, including those marked DELETE. For example, three loaded
        // tapes with one deleted, plus one new recording, gives 4, so recording is refused.
        return tapes != null && tapes.size() >= 4;
    }

    /**
     * 显示正在提交的加载进度框
     */
    public final void showProgress(String msg) {
        // Only the first call sets the message; later calls show the existing dialog with its old
        // text, so showOrUpdateProgress is the one to use when the text must change.
        if (progressDialog == null) {
            MaterialishProgressDialog.Builder builder = new MaterialishProgressDialog.Builder(this);
            builder.setShowTitle(false);
            builder.setShowButtons(false);
            builder.setCancelable(false);//不可取消
            builder.setCanceledOnTouchOutside(false);//不可点击外部关闭对话框
            builder.setMessage(msg);
            progressDialog = builder.build();
        }
        progressDialog.show();
    }

    public final void showOrUpdateProgress(String msg) {
        if (progressDialog == null) {
            MaterialishProgressDialog.Builder builder = new MaterialishProgressDialog.Builder(this);
            builder.setShowTitle(false);
            builder.setShowButtons(false);
            builder.setCancelable(false);
            builder.setCanceledOnTouchOutside(false);
            builder.setMessage(msg);
            progressDialog = builder.build();
            progressDialog.show();
        } else {
            // An existing dialog gets the new message and is shown again if it had been dismissed.
            progressDialog.setMessage(msg);
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }


    /**
     * 上传一个录音文件。
     *
     * @param createNew 是否是相当于创建新的笔记
     * @param filePath  要上传的文件的本地绝对路径
     */
    public final void uploadTape(boolean createNew, String filePath, CustomerNoteJson note, HashMap<String,Integer> states, HashMap<String, String> results) {
        // The callback gets the note whose tape paths it rewrites and the result map it fills,
        // both keyed to this local filePath.
        AttachmentUploader.uploadTape(filePath, new TapeUploadCallback(createNew, note, filePath, states, results));
    }

    /**
     * 下载录音文件。
     */
    public final void downloadTape(ArrayList<CustomerTapeJsonWrapper> tapes, String filePath, HashMap<String, String> results) {

        // The OSS object is fetched by the name UrlPathUtils.getFileName gives for the URL, while
        // the callback keeps the full URL as its key in results.
        AttachmentUploader.downloadTape(UrlPathUtils.getFileName(filePath), new TapeDownloadCallback(tapes, filePath, results));
    }

    /**
     * 下载所有需要的录音，全部完成后再刷新界面。
     */
    public final void downloadTapes(ArrayList<CustomerTapeJsonWrapper> tapes, HashMap<String, String> results) {
        // An empty list shows no dialog and starts nothing.
        if (tapes == null || tapes.size() == 0) {
            return;
        }
        showProgress("正在下载录音");
        // Every key gets an empty value before any download starts. Callbacks may finish on other
        // threads, and areAllFilled must stay false until each download has reported.
        for (CustomerTapeJsonWrapper wrapper : tapes) {
            results.put(wrapper.getTape().filePath, "");
        }
        // Only entries that are still empty are downloaded.
        for (CustomerTapeJsonWrapper wrapper : tapes) {//只下载需要的
            if (results.containsKey(wrapper.getTape().filePath) && TextUtils.isEmpty(results.get(wrapper.getTape().filePath))) {
                downloadTape(tapes, wrapper.getTape().filePath, results);
            }
        }
    }

    /**
     * 将所有的录音都提交到服务器上，全上传完成后再提交笔记。
     *
     * @param createNew 是否是相当于创建新的笔记
     * @param note      提交的日志内容
     */
    public final void uploadTapesThenNote(boolean createNew, final CustomerNoteJson note, HashMap<String, Integer> states, HashMap<String, String> results) {
        showProgress("正在上传录音");
        // Callers put an empty value for each path to upload before calling. A callback that
        // finishes early therefore sees unfilled entries and leaves the submit to a later one.
        int uploadCount = 0;
        // Only tapes whose path maps to an empty value are uploaded; tapes that already hold a URL
        // are sent as they are.
        for (CustomerTapeJson tape : note.listCustomerNoteTape) {
            if (results.containsKey(tape.filePath) && TextUtils.isEmpty(results.get(tape.filePath))) {
                uploadCount++;
                uploadTape(createNew, tape.filePath, note, states, results);
            }
        }
        // With nothing to upload, no callback will submit the note, so it is sent here.
        if (uploadCount == 0) {
            showOrUpdateProgress("正在上传笔记");
            Observer<CustomerNoteDetailJson> observer = newSaveObserver(createNew ? "创建" : "更新");
            api.createNote(note).compose(RxUtils2.applySchedulersWithLifecycle(this)).subscribe(observer);
        }
    }

    /**
     * 判断map中的每个值是否都已填充.
     */
    public final boolean areAllFilled(HashMap<String, String> results){
        boolean ret = false;
        if (results == null) {
            return false;
        }
        // True only when every value is non-empty. An empty map gives size 0 and count 0, and so
        // true. Example: {a: URL, b: ""} breaks at b with count below size 2, giving false.
        int size = results.size();
        int count=0;
        for (Map.Entry<String, String> entry : results.entrySet()) {
            if (TextUtils.isEmpty(entry.getValue().toString() )) {
                ret=false;
                break;
            }else{
                ret=true;
                count++;
            }
        }
        return size==count?true:false;
    }

    /**
     * 统计map中成功和失败的个数
     *
     * @return 两个元素的数组，
     * 第一个存放成功个数；
     * 第二个存放为空或失败的个数
     */
    public final int[] countUploadResults(HashMap<String, String> results) {
        int success = 0;
        int failed = 0;
        if (results == null) {
            return new int[]{success, failed};
        }
        if (results.size() == 0) {
            return new int[]{success, failed};
        }
        // Only null and "FAIL" count as failures; any other value, including an empty string,
        // counts as a success. Example: {x: "SUCCESS", y: "FAIL"} gives [1, 1].
        for (Map.Entry<String, String> entry : results.entrySet()) {
            if (entry.getValue() == null || "FAIL".equals(entry.getValue().toString())) {
                failed++;
            } else {
                success++;
            }

        }
        return new int[]{success, failed};
    }

    public void requestNoTitleWindow() {
        // Android needs window features requested before content is set, so onCreate calls this
        // ahead of initViews.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * 添加右左切换效果
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // overridePendingTransition applies to the finish that super.onBackPressed starts, so it
        // has to follow that call.
        this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The uploader is set up before any load or save can start a download or upload.
        AttachmentUploader.initialize(getApplicationContext());
        requestNoTitleWindow();
        // initViews comes first because initData writes into the description and time views.
        initViews();
        initData();
    }

    public void initViews() {
        setContentView(R.layout.activity_customer_note);
        scrollView = findViewById(R.id.scrollView);
        descriptionEdit = findViewById(R.id.fragment_customer_note_add_edit_text);
        timeText = ((TextView) findViewById(R.id.fragment_customer_note_add_time));
        tapeContainer = ((LinearLayout) findViewById(R.id.fragment_customer_note_add_linearlayout));
        recorderView = ((RecorderView) findViewById(R.id.recorder_view));
        toastText = ((TextView) findViewById(R.id.toast_textview));
        countdownText = ((TextView) findViewById(R.id.countdown_textview));
        toastContainer = ((RelativeLayout) findViewById(R.id.toast_container));
        recorderView.setVisibility(View.VISIBLE);
        this.recorderView.setOnRecoderClickListener(this);//设置点击监听事件启动录音
        // Both row measurements are ready before initData can load tapes and build rows.
        this.tapeMargin = DensityUtil.dpToPx(this, 4.0f);
        this.tapeWidth=computeRecorderWidth();

        // throttleFirst passes the first click and drops further clicks for 500 ms, so a double
        // tap triggers only one save or one back.
        com.jakewharton.rxbinding2.view.RxView.clicks(findViewById(R.id.btn_cancel)).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> onCancelClicked(o));
        com.jakewharton.rxbinding2.view.RxView.clicks(findViewById(R.id.btn_done)).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> onDoneClicked(o));
    }

    private void onCancelClicked(Object o) {
        onBackPressed();
    }

    private void onDoneClicked(Object o) {
        saveNote();
    }

    public final int computeRecorderWidth(){
        // Example: a screen 1080 px wide gives (int) 756.0 = 756.
        return  (int)(DensityUtil.getScreenWidth(this)*0.7);
    }

    public void initData() {
        api = ApiClient.getApi();
        intent = getIntent();
        if(intent!=null){
            customerUuid=intent.getStringExtra("customerUuid");
            noteUuid = intent.getStringExtra("uuid");
            // NOTE_MODE decides the flow: "mode_add" starts an empty note, and any other value
            // loads noteUuid from the server.
            noteMode = intent.getStringExtra("NOTE_MODE");
            String defaultValue = intent.getStringExtra("customer_detail_note_default_value");

            // Default text from the caller prefills the description, with the cursor at its end.
            if(!ValidateUtils.isEmpty(defaultValue)){
                descriptionEdit.setText(defaultValue);
                descriptionEdit.setSelection(descriptionEdit.getText().length());
            }
        }

        // The tape database and the shared RecordPlayManager are set up before any tape is loaded
        // or recorded.
        TapeDatabase.getInstance().setAppContext((AppContext)getApplicationContext());
        recorder = RecordPlayManager.getInstance();
        // noteMode is dereferenced here, so the launching Intent must supply NOTE_MODE.
        if (noteMode.equals("mode_add")) {//创建笔记
            timeText.setText(DateUtils2.format(DateUtils2.now()));
            // A new note gets an empty detail with a data object, which fillNoteFromForm writes
            // into on save.
            noteDetail = new CustomerNoteDetailJson();
            noteDetail.data=new CustomerNoteJson();
        } else {
            // Without an id nothing loads and noteDetail stays null, so saveNote later refuses to
            // save.
            if(TextUtils.isEmpty(noteUuid)){
                ToastMessages.showToast("出错了，笔记id为空");
            }else{
                api.getNoteContentByCustomerId(noteUuid).compose(RxUtils2.applySchedulersWithLifecycle(this)).subscribe(newLoadObserver());
            }
        }
        requestRecordPermission();
    }

    /**
     * The note's requests run until the screen closes, as the microphone permission dialog pauses
     * the screen while the note is still loading.
     */
    @Override
    public <T> LifecycleTransformer<T> getLifeTransformer() {
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    public final void updateTapeState(String path, ArrayList<CustomerTapeJsonWrapper> tapes, boolean needChangeDataOfOriginal) {
        if (TextUtils.isEmpty(path) || tapes == null) {
            return;
        }
        int len = tapes.size();
        // Only the first entry with the same path is changed. True marks it DELETE and keeps it;
        // false removes it, and the break right after the removal ends the loop before the shifted
        // indices matter.
        for (int i = 0; i < len; i++) {
            CustomerTapeJsonWrapper tape = tapes.get(i);
            if (path.equals(tape.getTape().filePath)) {

                if (needChangeDataOfOriginal) {
                    tapes.get(i).setState(CustomerTapeJsonWrapper.State.DELETE);
                } else {
                    tapes.remove(i);
                }
                break;
            }
        }
    }

    public final <E> boolean isListEmpty(List<E> list) {
        return list == null || list.size() == 0;
    }

    /**
     * 现在的录音集合是否和原来一样：数量相同且都是原始状态。
     *
     * @return 是否全是原来的数据
     */
    public final boolean allTapesOriginal(List<CustomerTapeJsonWrapper> list) {
        // Any size change since refreshTapeViews counts as a change: 2 loaded plus 1 recorded
        // gives 3 against 2. Equal size still fails if any entry is ADD or DELETE. A recording
        // added and then deleted was removed from the list, so 2 untouched originals give true.
        if (list != null && list.size() != originalTapeCount) {
            return false;
        }
        for (CustomerTapeJsonWrapper tw : list) {
            if (tw.getState() != CustomerTapeJsonWrapper.State.ORIGINAL) {
                return false;
            }
        }
        return true;
    }

    /**
     * 更新笔记json
     * @param noteDetail 笔记详情
     */
    public void fillNoteFromForm(CustomerNoteDetailJson noteDetail) {
        // The description is trimmed, so text made only of whitespace counts as empty in
        // buildSaveState; noteDetail.data must already exist.
        noteDetail.data.description = descriptionEdit.getText().toString().trim();
        noteDetail.data.customerId=customerUuid;
    }


    /**
     * 计算保存时的操作类型。
     *
     * @return [笔记详情, 录音列表, 操作类型]
     */
    public final Object[] buildSaveState() {
        Object[] ret = new Object[3];
        if (noteDetail == null) {
            noteDetail = new CustomerNoteDetailJson();
        }
        fillNoteFromForm(noteDetail);
        // In add mode, no text and no tapes gives EMPTY, and so does any content without a
        // customer id; otherwise the result is ADD, carrying the note id from the Intent.
        if ("mode_add".equals(noteMode)) {
            if (TextUtils.isEmpty(noteDetail.data.description) && isListEmpty(tapes)) {//没有任何数据
                ret[2] =SAVE_STATE_EMPTY;
            } else {
                ret[2] =SAVE_STATE_ADD;
                if (TextUtils.isEmpty(customerUuid)) {
                    ret[2] =SAVE_STATE_EMPTY;
                }
                if (noteDetail.data.description == null) {
                    noteDetail.data.description = "";
                }
                noteDetail.data.noteId = noteUuid;
            }
        } else {//非创建笔记
            // Edit mode compares against the loaded baseline. Tapes marked DELETE stay in the
            // list, so clearing the text and deleting every tape gives UPDATE, not DELETE. The
            // update branch of saveNote then deletes the note because nothing is left to send.
            if (TextUtils.isEmpty(noteDetail.data.description) && isListEmpty(tapes)) {//如果描述和录音内容都为空，则删除
                ret[2] =SAVE_STATE_DELETE;

            } else if (noteDetail.data.description.equals(originalDescription) && allTapesOriginal(tapes)) {//描述相同，录音都是原始的
                ret[2] =SAVE_STATE_NONE;
            } else {
                ret[2] =SAVE_STATE_UPDATE;
            }
        }
        // Slot 0 holds the detail, slot 1 the live tapes list itself, and slot 2 one of the
        // SAVE_STATE constants.
        ret[0] = noteDetail;
        ret[1] = tapes;
        return ret;
    }

    /**
     * 保存笔记
     */
    public final void saveNote() {
        // An opened note that never loaded is not saved over: the empty form is not the note.
        if (!"mode_add".equals(noteMode) && noteDetail == null) {
            ToastMessages.showToast(getString(R.string.network_fail));
            return;
        }
        // buildSaveState always returns three slots, so this check only guards the casts below.
        Object[] state = buildSaveState();
        if (state != null&&state.length==3) {
            CustomerNoteDetailJson note = (CustomerNoteDetailJson) state[0];
            ArrayList<CustomerTapeJsonWrapper> tapes = (ArrayList<CustomerTapeJsonWrapper>) state[1];
            int stateInt = (int) state[2];
            switch (stateInt) {
                case SAVE_STATE_ADD:
                    // Add, update and delete need a connection; without one the user stays on the
                    // screen with the form intact.
                    if (!NetworkUtils.isAnyNetworkConnected(this)) {
                        ToastMessages.showToast(getString(R.string.network_fail));
                        return;
                    }
                    if (note != null) {
                        if (note.data == null) {
                            note.data = new CustomerNoteJson();
                        }
                        ArrayList<CustomerTapeJson> noteTapes = null;
                        if (tapes != null) {
                            noteTapes = new ArrayList<>();
                            // Both maps are cleared so that paths from an earlier try do not
                            // linger in this batch.
                            uploadResults.clear();
                            tapeStates.clear();
                            for (CustomerTapeJsonWrapper tw : tapes) {
                                if (tw.getTape() != null) {
                                    noteTapes.add(tw.getTape());
                                    // A tape that an earlier try uploaded already holds its URL.
                                    if (!UrlPathUtils.isHttpUrl(tw.getTape().filePath))
                                        uploadResults.put(tw.getTape().filePath, "");
                                    tapeStates.put(tw.getTape().filePath, CustomerTapeJsonWrapper.State.ADD.ordinal());
                                }
                            }
                            // The tapes go into the outgoing note in list order, and
                            // uploadTapesThenNote rewrites their paths to URLs as the uploads
                            // finish.
                            note.data.listCustomerNoteTape = noteTapes;
                            uploadTapesThenNote(true, note.data, tapeStates, uploadResults);
                        } else {
                            api.createNote(note.data).compose(RxUtils2.applySchedulersWithLifecycle(this)).subscribe(newSaveObserver("创建"));
                        }
                    }
                    break;
                case SAVE_STATE_UPDATE:
                    if (!NetworkUtils.isAnyNetworkConnected(this)) {
                        ToastMessages.showToast(getString(R.string.network_fail));
                        return;
                    }
                    // The update sends a new note object holding only the text, the ids and the
                    // remaining tapes.
                    CustomerNoteJson data = new CustomerNoteJson();
                    data.description = note.data.description;
                    data.noteId = note.data.noteId;
                    data.customerId=customerUuid;
                    List<CustomerTapeJson> putTapes = new ArrayList<>();
                    uploadResults.clear();
                    tapeStates.clear();
                    for (CustomerTapeJsonWrapper tw : this.tapes) {
                        switch (tw.getState()) {
                            // An original tape that still has a local path is uploaded; one that
                            // already has a URL is sent unchanged.
                            case ORIGINAL:
                                if (!UrlPathUtils.isHttpUrl(tw.getTape().filePath)) {
                                    uploadResults.put(tw.getTape().filePath, "");
                                    tapeStates.put(tw.getTape().filePath, CustomerTapeJsonWrapper.State.ORIGINAL.ordinal());
                                }
                                putTapes.add(tw.getTape());
                                break;
                            case ADD:
                                if (!UrlPathUtils.isHttpUrl(tw.getTape().filePath))
                                    uploadResults.put(tw.getTape().filePath, "");
                                tapeStates.put(tw.getTape().filePath, CustomerTapeJsonWrapper.State.ADD.ordinal());
                                putTapes.add(tw.getTape());
                                break;
                            // Tapes marked DELETE are left out of the list sent in the update.
                            case DELETE:
                                break;
                        }
                    }
                    data.listCustomerNoteTape = putTapes;
                    // Uploads are needed only when some kept tape still has a local path;
                    // otherwise the note goes out directly.
                    if (putTapes.size() > 0 && uploadResults.size() > 0) {
                        uploadTapesThenNote(false, data, tapeStates, uploadResults);
                    } else {
                        //提交笔记,如果此时日志中的描述和录音都没了，那就删除
                        if(TextUtils.isEmpty(data.description)&&putTapes.size()==0){
                            api.deleteNoteById(data.noteId).compose(RxUtils2.applySchedulersWithLifecycle(this)).subscribe(newDeleteObserver());
                        }else{
                            api.updateNote(data).compose(RxUtils2.applySchedulersWithLifecycle(this)).subscribe(newSaveObserver("更新"));
                        }
                    }
                    break;
                // Reached only in edit mode with no text and no tape entries at all; the note is
                // deleted by the id from the Intent.
                case SAVE_STATE_DELETE:
                    if (!NetworkUtils.isAnyNetworkConnected(this)) {
                        ToastMessages.showToast(getString(R.string.network_fail));
                        return ;
                    }
                    ToastMessages.showToast("删除笔记");
                    deleteNote(noteUuid);//删除
                    break;
                // Nothing changed, so nothing is sent before leaving.
                case SAVE_STATE_NONE:
                    ToastMessages.showToast("笔记未修改");
                    onBackPressed();
                    break;
                // EMPTY also covers a new note that has content but no customer id.
                case SAVE_STATE_EMPTY:
                    ToastMessages.showToast("笔记为空");
                    onBackPressed();
                    break;
            }

        }
    }

    /**
     * 申请录音权限
     */
    public final void requestRecordPermission() {
        // Posting to the decor view runs the check later on the UI thread, after onCreate has
        // returned. Request code 99 must match the one read in onRequestPermissionsResult.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                /** android 6.0以上，需要询问录音权限 */
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(ActivityCustomerNote.this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCustomerNote.this.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 99);
                    } else {
                        hasRecordPermission = true;
                    }
                }
            }
        });
    }

    /**
     * 获得权限申请结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        /* 录音申请权限结果 */
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is read, because a single permission was requested.
        if (requestCode == 99) {
            boolean isGranted = false;
            if (grantResults != null && grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    isGranted = true;
                }
            }
            if (isGranted) {
                hasRecordPermission = true;
            } else {
                hasRecordPermission = false;
                // Without the grant the recorder view is hidden, so no recording can start on this
                // screen; the tape rows stay in place.
                if (recorderView != null) {
                    recorderView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 删除笔记
     */
    public final void deleteNote(String uuid){
        // Uses the save observer, so success shows the delete toast, posts EntityCustomerNote and
        // leaves the screen. Unlike newDeleteObserver, it posts no CustomerEvent.
        Observer<CustomerNoteDetailJson> observer = newSaveObserver("删除");
        api.deleteNoteById(uuid).compose(RxUtils2.applySchedulersWithLifecycle(this)).subscribe(observer);
    }

    public final Observer<CustomerNoteDetailJson> newSaveObserver(final String actionName) {
        return new Observer<CustomerNoteDetailJson>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {}

            @Override
            public void onNext(CustomerNoteDetailJson customerNoteDetail) {
                // The dialog is dismissed on every outcome. Success needs a response with no error
                // and non-null data; any other case shows the network failure and keeps the screen
                // open so the user can save again.
                hideProgressDialog();
                if (customerNoteDetail == null) {
                    ToastUtils.show(ActivityCustomerNote.this, getString(R.string.network_fail));
                } else {
                    if (customerNoteDetail.error != null) {
                        ToastUtils.show(ActivityCustomerNote.this, getString(R.string.network_fail));
                    } else if (customerNoteDetail.error == null) {
                        if (customerNoteDetail.data == null) {
                           ToastUtils.show(ActivityCustomerNote.this, getString(R.string.network_fail));
                        } else {
                            ToastMessages.showToast(actionName + "笔记成功");
                            // Other screens listening on the default EventBus learn that a note
                            // changed.
                            EventBus.getDefault().post(new EntityCustomerNote());
                            ActivityCustomerNote.this.onBackPressed();
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                hideProgressDialog();
                ToastUtils.show(ActivityCustomerNote.this, getString(R.string.network_fail));
            }

            @Override
            public void onComplete() {
                hideProgressDialog();
            }
        };
    }

    /**
     * 加载笔记
     */
    public final Observer<CustomerNoteDetailJson> newLoadObserver() {
        return new Observer<CustomerNoteDetailJson>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {
            }

            @Override
            public void onNext(CustomerNoteDetailJson customerNoteDetail) {
                // A null response or null data is ignored without notice, and an error field gives
                // a toast. In both cases noteDetail stays null, so saveNote refuses to save over
                // the note.
                if (customerNoteDetail == null) {
                    return;
                }
                if (customerNoteDetail.error != null) {
                    ToastUtils.show(ActivityCustomerNote.this, getString(R.string.network_fail));
                } else if (customerNoteDetail.error == null) {
                    if (customerNoteDetail.data == null) {
                        return;
                    } else {
                        bindNoteDetail(customerNoteDetail);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                ToastUtils.show(ActivityCustomerNote.this, getString(R.string.network_fail));
            }

            @Override
            public void onComplete() {
            }
        };
    }

    /**
     * 展示笔记
     * @param detail 笔记详情
     */
    public final void bindNoteDetail(CustomerNoteDetailJson detail) {
        this.noteDetail = detail;
        if (noteDetail != null && noteDetail.data != null) {
            descriptionEdit.setText(noteDetail.data.description);
            // The loaded text is kept as the baseline for the unchanged check in buildSaveState.
            originalDescription = noteDetail.data.description;
            if (noteDetail.data.description != null) {
                descriptionEdit.setSelection(noteDetail.data.description.length());//光标移到文字末尾
            }
            if (noteDetail.data.createTime != null) {
                // Without createTime the time label is left as it is.
                timeText.setText(DateUtils2.format(DateUtils2.toDate(noteDetail.data.createTime.longValue())));
            }
            // Tapes are loaded last, and their rows may appear only after the downloads finish.
            loadTapes(noteDetail.data.listCustomerNoteTape);
        }else{
            ToastMessages.showToast("笔记内容为空");
        }
    }

    public final Observer<CustomerNoteDetailJson> newDeleteObserver() {
        return new Observer<CustomerNoteDetailJson>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {
            }

            @Override
            public void onNext(CustomerNoteDetailJson customerNoteDetail) {
                // Used by the update branch of saveNote when nothing is left in the note; no
                // progress dialog is involved on that path.
                if (customerNoteDetail == null) {
                    ToastUtils.show(ActivityCustomerNote.this, getString(R.string.network_fail));
                    return;
                }
                if (customerNoteDetail.error != null) {
                    ToastUtils.show(ActivityCustomerNote.this, getString(R.string.network_fail));

                } else if (customerNoteDetail.error == null) {
                    if (customerNoteDetail.data == null) {
                        ToastUtils.show(ActivityCustomerNote.this, getString(R.string.network_fail));
                    } else {
                        // Posts both the note event and CustomerEvent before leaving the screen.
                        EventBus.getDefault().post(new EntityCustomerNote());
                        EventBus.getDefault().post(new CustomerEvent());
                        ActivityCustomerNote.this.onBackPressed();

                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.show(ActivityCustomerNote.this, getString(R.string.network_fail));

            }

            @Override
            public void onComplete() {
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Leaving or pausing the screen stops any playback on the shared player.
        if (this.recorder != null) {
            this.recorder.stopPlayback();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (recorder != null) {
            recorder.stopPlayback();
        }
    }

    /**
     * Values for the third slot of buildSaveState's result, read by the switch in saveNote.
     */
    private static final int SAVE_STATE_ADD = 1;
    private static final int SAVE_STATE_UPDATE = 2;
    private static final int SAVE_STATE_DELETE = 3;
    private static final int SAVE_STATE_NONE = 4;
    private static final int SAVE_STATE_EMPTY = 5;

    public final void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public final void onRecordSaved(String filePath) {
        // Drops any pending hide so the one-second hide below applies to this toast.
        uiHandler.removeMessages(2);
        this.toastText.setText("语音笔记保存成功");
        uiHandler.sendEmptyMessageDelayed(2, 1000L);// 1秒后隐藏提示。
        this.recorder.stopRecording();//将音频管理器中的录音功能停掉。
        CustomerTapeJson tape = new CustomerTapeJson();
        tape.setNoteId(noteUuid);
        // The path comes from the recorder, not from the filePath argument.
        tape.setFilePath(this.recorder.getFilePath());
        tape.setCreateTime(DateUtils2.nowTimestamp());
        // Duration is wall-clock time since onRecordStart, capped at one minute: a recording
        // finished 61200 ms after the start is stored as 60000.
        long duration = System.currentTimeMillis() - this.recordStartTime;
        if (duration > 60000L) {
            duration = 60000L;
        }
        tape.setTapeDuration(duration);
        final CustomerTapeJson newTape = tape;
        // The list entry and the row each get their own ADD wrapper around the same tape.
        addTapeToList(newTape, this.tapes);
        //当完成录音后，直接在界面添加录音信息的框框。
        final TapeItemView tapeView = createTapeView(new CustomerTapeJsonWrapper(newTape, CustomerTapeJsonWrapper.State.ADD), tapeOperateListener);
        // Index 1 puts the new row right after the container's first child, so it appears above
        // rows added earlier.
        this.tapeContainer.addView(tapeView, 1);
        // Posting waits until the row has been laid out, so getY gives its real position for the
        // scroll.
        this.tapeContainer.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, (int) tapeView.getY());
            }
        });
    }

    /**
     * One instance per uploaded file. All instances of a save share the note and the result map,
     * and whichever fills the last entry submits the note.
     */
    public class TapeUploadCallback implements com.alibaba.sdk.android.oss.callback.OSSCompletedCallback<com.alibaba.sdk.android.oss.model.PutObjectRequest, PutObjectResult> {
        public CustomerNoteJson note;
        public boolean createNew;
        public HashMap<String, String> results;
        public String filePath;

        public TapeUploadCallback(boolean createNew, CustomerNoteJson note, String filePath, HashMap<String, Integer> states, HashMap<String, String> results) {
            this.createNew=createNew;
            this.note=note;
            this.filePath = filePath;
            this.results = results;
        }

        @Override
        public void onSuccess(com.alibaba.sdk.android.oss.model.PutObjectRequest request, PutObjectResult result) {
            if (request != null) {
                // The returned URL is built from the bucket and object key of the finished
                // request.
                String returnPath = AttachmentUploader.resolveFileUrl(request.getBucketName(), request.getObjectKey());
                //判断是哪个录音文件上传了
                String[] parts = returnPath.split("/");
                String portion = null;
                if (parts != null && parts.length > 0) {
                    portion = parts[parts.length - 1];
                }
                // Uploads finish on the library's worker threads, so the map and the note are
                // updated under one lock and only one callback sees the batch complete.
                synchronized (results) {
                    if (!TextUtils.isEmpty(portion)) {
                        // The result is recorded only when the URL's last segment equals the local
                        // file name, as for a local …/rec/abc.amr and an object key ending in
                        // abc.amr. Otherwise the entry stays empty and this callback does not send
                        // the note.
                        String[] paths = filePath.split(File.separator);
                        String tapePath = null;
                        if (paths != null && paths.length > 0) {
                            tapePath = paths[paths.length - 1];
                        }
                        if (portion.equals(tapePath)) {
                            results.put(filePath, returnPath);
                        }
                    }
                    // The first tape in the note with this local path gets the URL, so the
                    // submitted note carries server paths.
                    for (CustomerTapeJson tape : note.listCustomerNoteTape) {
                        if (filePath.equals(tape.filePath)) {
                            tape.filePath = returnPath;
                            break;
                        }
                    }
                    // Once every entry holds a URL, the note is created or updated, and then the
                    // map is emptied.
                    if (areAllFilled(results)) {
                        //上传全部录音完毕后，再调用提交笔记。
                        if(createNew){
                            api.createNote(note).compose(RxUtils2.applySchedulersWithLifecycle(ActivityCustomerNote.this)).subscribe(newSaveObserver("创建"));
                        }else{
                            api.updateNote(note).compose(RxUtils2.applySchedulersWithLifecycle(ActivityCustomerNote.this)).subscribe(newSaveObserver("更新"));
                        }
                        results.clear();
                    }
                }
            }
        }

        @Override
        public void onFailure(com.alibaba.sdk.android.oss.model.PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
            // The entry for this file stays empty, so the note is not submitted; pressing done
            // again starts a new batch from saveNote.
            runOnUiThread(() -> {
                hideProgressDialog();
                ToastMessages.showToast("录音上传失败");
            });
            // 请求异常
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
    }


    /**
     * One instance per downloaded URL. All instances share the candidate list and the result map,
     * and whichever records the last result hands both to notifyDownloadsFinished.
     */
    public class TapeDownloadCallback implements com.alibaba.sdk.android.oss.callback.OSSCompletedCallback<com.alibaba.sdk.android.oss.model.GetObjectRequest, com.alibaba.sdk.android.oss.model.GetObjectResult> {
        public ArrayList<CustomerTapeJsonWrapper> tapes;
        public String filePath;
        public HashMap<String, String> results;

        public TapeDownloadCallback(ArrayList<CustomerTapeJsonWrapper> tapes, String filePath, HashMap<String, String> results) {
            this.tapes = tapes;
            this.filePath = filePath;
            this.results = results;
        }

        @Override
        public void onFailure(com.alibaba.sdk.android.oss.model.GetObjectRequest request, ClientException clientException, ServiceException serviceException) {
            synchronized (results) {
                // A failure still fills the entry, so the batch can complete and the remaining
                // tapes appear.
                results.put(filePath, "FAIL");
                if (areAllFilled(results)) {
                    // OSS reports on its own thread; the views are updated on the UI thread.
                    runOnUiThread(() -> notifyDownloadsFinished(tapes, results));
                }
            }
            // 请求异常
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
            InputStream input = result.getObjectContent();
            String localPath = UrlPathUtils.getLocalPath(filePath, ServerKeys.recordDir);
            File f = new File(localPath);
            // Any file already at the local path is deleted before the copy.
            if (f.exists()) {
                f.delete();
            }
            // The copy runs inside the lock, so downloads write their files one at a time.
            synchronized (results) {
                try {
                    copyStreamToFile(input, f);
                    results.put(filePath, "SUCCESS");
                } catch (Exception e) {
                    e.printStackTrace();
                    // The partial file is removed so that loadTapes does not treat it as a local
                    // copy next time.
                    f.delete();
                    results.put(filePath, "FAIL");
                }
                if (areAllFilled(results)) {
                    runOnUiThread(() -> notifyDownloadsFinished(tapes, results));
                }
            }
        }
    }

    public final void notifyDownloadsFinished(ArrayList<CustomerTapeJsonWrapper> tapes, HashMap<String, String> results) {
        //录音全部下载完成
        hideProgressDialog();
        // Failures are counted from the result map; for example, 1 FAIL among 3 entries shows the
        // toast for 1 recording.
        int[] nums = countUploadResults(results);
        if (nums[1] > 0) {
            ToastMessages.showToast(nums[1] + "个录音下载失败");
        }
        if (tapes == null) {
            return;
        }
        // Only SUCCESS tapes join tapes, after those that were already local. A failed tape is
        // left out, and refreshTapeViews then takes the smaller count as the baseline, so an
        // update sent later lists only the tapes that are shown.
        for (CustomerTapeJsonWrapper wrapper : tapes) {
            if (results.containsKey(wrapper.getTape().filePath)) {
                if ("SUCCESS".equals(results.get(wrapper.getTape().filePath))) {
                    this.tapes.add(wrapper);
                }
            }
        }
        refreshTapeViews();
    }

    public void copyStreamToFile(InputStream inputStream,
                                        File outputFile) throws IOException {
        OutputStream out = new FileOutputStream(outputFile);
        // Copies in 8 KB chunks until read returns -1, then closes the file and the source stream.
        byte[] buffer = new byte[8192];
        int bytesRead;
        while ((bytesRead = inputStream.read(buffer, 0, buffer.length)) != -1) {
            out.write(buffer, 0, bytesRead);
        }
        out.close();
        inputStream.close();
    }

}
