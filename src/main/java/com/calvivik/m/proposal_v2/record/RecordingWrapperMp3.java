/*
 * Singleton that runs one timed MP3 recording and reports progress through OnRecordingListener.
 * Callers set rules and target, then call startRecording, which checks the audio permission,
 * starts a one-second timer for elapsed time and countdown plus a 50 ms timer for volume, and then
 * starts MP3RecorderApi. A session ends through stopRecording, the timer running out, or
 * cancelRecording. handleRecordingFinish then treats short recordings as cancelled and reports
 * longer ones as finished. The isRecordingStart and isRecordingFinish flags keep stop and cancel
 * from acting twice on one session.
 */
package com.calvivik.m.proposal_v2.record;

import android.Manifest;
import android.os.CountDownTimer;

import com.calvivik.m.AppContext;
import com.calvivik.m.proposal_v2.utils.PermissionUtils;

import app.log.LogUtils;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 录制 mp3 音频文件的封装，负责计时、音量回调和录音结果回调
 */
public class RecordingWrapperMp3 {

    public static final String TIP_PERMISSION_REFUSED = "录音权限没开启";
    public static final String TIP_TIME_TOO_LONG = "说话时间超长";
    public static final String TIP_TIME_TOO_SHORT = "说话时间太短";
    public static final String TIP_CANCEL = "录音已取消";
    private static RecordingWrapperMp3 INSTANCE;
    private OnRecordingListener mRecordingListener;
    private MP3RecorderApi mRecordingApi = new MP3RecorderApi();
    private RecordParameter mRecordingParam = new RecordParameter();
    private RecordingCountDownTimer mRecordingTimer;
    private VolumeTimer mRecordingVolumeTimer;
    /**
     * Whole seconds elapsed, written by RecordingCountDownTimer and read when the session ends.
     */
    private long mRecordingSeconds;

    private boolean isRecordingFinish;

    private boolean isRecordingStart;

    private RecordingWrapperMp3() {
    }

    /**
     * Scales the raw level into steps of a tenth of the maximum using integer division, e.g. real
     * 900 with max 2000 gives 900 / 200 = 4.
     */
    private int getCalculatedVolume() {
        return mRecordingApi.getRealVolume() / (mRecordingApi.getMaxVolume() / 10);
    }

    public static RecordingWrapperMp3 getRecorder() {
        if (INSTANCE == null) {
            synchronized (RecordingWrapperMp3.class) {
                if (INSTANCE == null) {
                    INSTANCE = new RecordingWrapperMp3();
                }
            }
        }
        return INSTANCE;
    }

    private void handleRecordingFinish() {
        // The minimum is inclusive: with a minimum of 2, a recording counted as 2 seconds is still
        // too short.
        if (mRecordingSeconds <= mRecordingParam.getmMinRecordingTime()) {
            if (mRecordingListener != null) {
                mRecordingListener.onRecordingTip(TIP_TIME_TOO_SHORT);
            }
            // The tip is sent before cancelRecording, which also deletes the file and fires
            // onRecordingCancel.
            cancelRecording();
        } else {

            isRecordingFinish = true;
            isRecordingStart = false;

            if (mRecordingListener != null) {
                mRecordingListener.onRecordingFinish(mRecordingParam.getmRecordingTargetDir(), mRecordingParam.getmRecordingTargetFileName(), mRecordingSeconds);
            }
        }
    }


    public void cancelRecording() {
        // A finished session is left alone, so its file is not deleted by a late cancel.
        if (isRecordingFinish) {
            return;
        }
        if (mRecordingTimer != null) {
            mRecordingTimer.cancel();
            mRecordingTimer = null;
        }

        if (mRecordingVolumeTimer != null) {
            mRecordingVolumeTimer.cancel();
            mRecordingVolumeTimer = null;
        }
        mRecordingApi.stopMP3Recorder();
        deleteRecordingTargetFile();
        isRecordingFinish = true;
        isRecordingStart = false;
        if (mRecordingListener != null) {
            mRecordingListener.onRecordingCancel();
        }
    }

    public boolean checkRecordPermission() {

        if (!PermissionUtils.isPermissionGranted(AppContext.getInstance().getApplicationContext(), Manifest.permission.RECORD_AUDIO)) {
            if (mRecordingListener != null) {
                mRecordingListener.onPermissionUndefined();
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * 删除在 setRecordingTarget 方法中指定的录音文件
     */
    public void deleteRecordingTargetFile() {
        // Built from the current target settings, so the target must not change while a recording
        // is running or a different file is deleted.
        File file = new File(mRecordingParam.getmRecordingTargetDir(), mRecordingParam.getmRecordingTargetFileName());
        file.delete();
    }

    /**
     * 需要记得取消监听，防止出现内存泄露
     */
    public void setRecordingListener(OnRecordingListener listener) {
        this.mRecordingListener = listener;
    }

    /**
     * All three values are in seconds; countDown is how many seconds before the maximum
     * onCountDown starts firing.
     */
    public void setRecordingRule(int maxTime, int minTime, int countDown) {
        mRecordingParam.setmMaxRecordingTime(maxTime);
        mRecordingParam.setmMinRecordingTime(minTime);
        mRecordingParam.setmRecordingCountDown(countDown);
    }

    public void setRecordingTarget(String targetDir, String targetFileName) {
        mRecordingParam.setmRecordingTargetDir(targetDir);
        mRecordingParam.setmRecordingTargetFileName(targetFileName);
    }

    public void startRecording() throws FileNotFoundException {

        if (!checkRecordPermission()) {
            return;
        }

        // Timers from an earlier session are stopped so their ticks cannot overwrite the shared
        // seconds counter.
        if (mRecordingTimer != null) {
            mRecordingTimer.cancel();
            mRecordingTimer = null;
        }
        if (mRecordingVolumeTimer != null) {
            mRecordingVolumeTimer.cancel();
            mRecordingVolumeTimer = null;
        }
        mRecordingTimer = new RecordingCountDownTimer(mRecordingParam.getmMaxRecordingTime() * 1000, 1000);
        mRecordingTimer.start();

        // A 50 ms interval gives about 20 volume updates per second for the full maximum duration.
        mRecordingVolumeTimer = new VolumeTimer(mRecordingParam.getmMaxRecordingTime() * 1000, 50);
        mRecordingVolumeTimer.start();
        try {
            // The flags are set before the recorder starts so cancelRecording in the catch blocks
            // is not skipped as already finished.
            isRecordingStart = true;
            isRecordingFinish = false;
            mRecordingApi.startMP3Recorder(mRecordingParam.getmRecordingTargetDir(), mRecordingParam.getmRecordingTargetFileName());
            if (mRecordingListener != null) {
                mRecordingListener.onRecordingStart();
            }

        } catch (IllegalStateException e) {
            e.printStackTrace();
            cancelRecording();
            if (mRecordingListener != null) {
                mRecordingListener.onPermissionUndefined();
            }
        } catch (FileNotFoundException e) {
            cancelRecording();
            // Cleanup runs first, then the caller still gets the exception.
            throw e;
        }
    }

    public void stopRecording() {

        if (!isRecordingStart) {
            return;
        }

        if (isRecordingFinish) {
            return;
        }

        if (mRecordingTimer != null) {
            mRecordingTimer.cancel();
            mRecordingTimer = null;
        }

        if (mRecordingVolumeTimer != null) {
            mRecordingVolumeTimer.cancel();
            mRecordingVolumeTimer = null;
        }
        // The recorder is stopped before the listener learns the file path, so the file is
        // complete when handed over.
        mRecordingApi.stopMP3Recorder();
        handleRecordingFinish();
    }

    /**
     * 用来实现录音之后事务的回调接口
     */
    public interface OnRecordingListener {

        void onCountDown(int countDown);

        void onRecordingStart();

        void onRecordingCancel();

        void onPermissionUndefined();

        void onRecordingFinish(String recordingTargetDir, String recordingTargetFileName, long recordingTime);

        void onRecordingTip(String tip);

        void onRecordingVolumeUpdate(int volume);

    }

    public class VolumeTimer extends CountDownTimer {

        public VolumeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

            if (mRecordingListener != null) {
                mRecordingListener.onRecordingVolumeUpdate(getCalculatedVolume());
            }
        }

        @Override
        public void onFinish() {

        }
    }

    /**
     * Drives the session length; its finish is what ends recordings that reach the maximum time.
     */
    public class RecordingCountDownTimer extends CountDownTimer {

        public RecordingCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            // Each new timer restarts the elapsed count for the new session.
            mRecordingSeconds = 0;
        }

        @Override
        public void onFinish() {
            // The last tick may report less than the maximum, so the full maximum is recorded
            // before stopping.
            mRecordingSeconds = mRecordingParam.getmMaxRecordingTime();
            stopRecording();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // E.g. maximum 60 with 57500 ms left: 57500 / 1000 = 57, so 60 - 57 = 3 seconds
            // elapsed.
            mRecordingSeconds = mRecordingParam.getmMaxRecordingTime() - millisUntilFinished / 1000;

            LogUtils.logInfo("->录音时间： " + mRecordingSeconds);

            // E.g. countdown 10 with 9000 ms left: 9000 <= 10000, so onCountDown receives 9.
            if (millisUntilFinished <= mRecordingParam.getmRecordingCountDown() * 1000) {
                if (mRecordingListener != null) {
                    mRecordingListener.onCountDown((int) (millisUntilFinished / 1000));
                }
            }
        }
    }

}
