/*
 * Process-wide helper for recording audio into files under recordDir and playing files back.
 * getInstance creates the single instance lazily and checks the directory on every call.
 * startRecording opens an AudioRecorder on a file and starts a 60 s RecordTimer, whose ticks go to
 * the current ProgressListener. stopRecording stops the recorder and cancels the timer. Playback
 * keeps at most one MediaPlayer in player, replaced by each playFile and released by releasePlayer
 * or stopPlayback.
 */
package app.customer.item;

import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.util.Log;

import app.util.AppConstants;
import app.util.DateUtils2;

import audio.AudioRecorder;

import java.io.File;
import java.io.IOException;
import java.util.Date;

public class RecordPlayManager {

    /**
     * Set once by getInstance and shared by all callers.
     */
    public static RecordPlayManager instance;

    public enum RecordState {
        Idle, Recording, Pause
    }

    public enum PlayerState {
        Idle, Playing, Pause
    }

    public static final String recordDir = AppConstants.rootDir +
            File.separator + "recorder";

    public AudioRecorder recorder;
    public MediaPlayer player;
    public String filePath;
    public RecordTimer timer;
    public RecordPlayManager.ProgressListener listener;

    public RecordPlayManager() {
        player = null;
        timer = null;
        listener = null;
        filePath = null;
        recorder = null;
    }

    /**
     * The timestamp runs from year down to milliseconds, joined by underscores, so calls in the
     * same second still get different names.
     */
    public static String createRecordFileName() {
        String timeFormat = "yyyy_MM_dd_HH_mm_ss_S";
        return "recorder_" + DateUtils2.formatDate(new Date(), timeFormat) + ".mp3";
    }

    public static RecordPlayManager getInstance() {
        if (instance == null) {
            synchronized (RecordPlayManager.class) {
                if (instance == null)
                    instance = new RecordPlayManager();
            }
        }
        // Runs on every call, so a directory removed at runtime is created again.
        ensureDirectory(recordDir);
        return instance;
    }

    public static void ensureDirectory(String path) {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    public void deleteFile(String path) {
        File file = new File(path);
        if (file.exists())
            file.delete();
    }

    public String getFilePath() {
        return filePath;
    }

    public boolean isPlaying() {
        if (player != null)
            return player.isPlaying();
        return false;
    }

    public void pausePlayback() {
        if (player != null) {
            player.pause();
        }
    }

    /**
     * Each call assigns a new MediaPlayer to player. prepare() is synchronous, so start only runs
     * once the source is loaded. On IOException the new player is released and player is
     * cleared.
     */
    public void playFile(String path) {
        releasePlayer();
        player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.prepare();
            player.start();
        } catch (IOException e) {
            Log.e("record", "playRecordFile exception " + e.getMessage());
            releasePlayer();
        }
    }

    /**
     * Like stopPlayback, this clears the released player from the field.
     */
    public void releasePlayer() {
        if (player != null) {
            player.reset();
            player.release();
            player = null;
        }
    }

    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        if (player != null)
            player.setOnCompletionListener(listener);
    }

    public void startRecording(String filename) {
        filePath = recordDir + filename;
        File file = new File(filePath);
        // The file is created up front. If that fails the error is only printed and recording
        // still goes ahead.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Starting while a recording is active stops it first, which also cancels its timer.
        if (recorder != null) {
            stopRecording();
        }
        recorder = new AudioRecorder(new File(filePath));
        try {
            recorder.start();
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            // Counts down 60 000 ms in 1 000 ms steps: about 60 onTick calls, then onFinish.
            // Recording itself is not stopped here.
            timer = new RecordTimer(60 * 1000, 1000);
            timer.start();

        } catch (IOException e) {
            // If start throws, no timer is started and recorder keeps the new object.
            Log.e("record", "start() failed e is " + e.getMessage());
            e.printStackTrace();
        }
    }

    public void stopPlayback() {
        if (player != null) {
            player.pause();
            player.release();
            player = null;
        }
    }

    public void stopRecording() {
        try {
            // With a null recorder the NullPointerException is caught here. The finally block
            // always clears recorder and cancels the timer, so the manager ends idle either way.
            if (recorder.isRecording()) {
                recorder.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            recorder = null;
            if(timer!=null){
                timer.cancel();
                timer = null;
            }
        }
    }

    /**
     * Fed by RecordTimer. millisUntilFinished falls from about 60 000 in 1 000 ms steps.
     */
    public static interface ProgressListener{
        void onTick(long millisUntilFinished);
        void onFinish();
    }

    /**
     * Non-static inner class, so it reads the outer manager's listener at every tick. A listener
     * set or cleared during a recording takes effect on the next tick.
     */
    public class RecordTimer extends CountDownTimer{


        public RecordTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            System.out.println("你好");
        }

        @Override
        public void onFinish() {
            if(getListener(RecordPlayManager.this) != null){
                getListener(RecordPlayManager.this).onFinish();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if(getListener(RecordPlayManager.this) != null){
                getListener(RecordPlayManager.this).onTick(millisUntilFinished);
            }
        }
    }

    public static ProgressListener getListener(RecordPlayManager manager) {
        return manager.listener;
    }

}
