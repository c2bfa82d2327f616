/*
 * Keeps one shared MediaPlayer for playback and one MediaRecorder for microphone capture behind a
 * lazily created singleton, so callers of getApi act on the same player and recorder. Recording
 * writes AMR-NB audio to the fixed path in Constant.outputTap, creating the file first, and
 * stopRecord ends and frees the recorder. playAudio loads and starts a clip synchronously, and
 * stopAudio releases the player so the next play builds a fresh one.
 */
package com.calvivik.m.proposal_v2.voice;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.text.TextUtils;

import com.calvivik.m.proposal_v2.base.Constant;

import app.log.LogUtils;

import java.io.File;
import java.io.IOException;

public class TapApi {

    private static TapApi INSTANCE;

    private MediaPlayer mPlayer;
    private MediaRecorder mRecorder;

    public static TapApi getApi() {
        if (INSTANCE == null) {
            INSTANCE = new TapApi();
        }
        return INSTANCE;
    }

    /**
     * An empty path or an existing file returns at once. Otherwise missing parent directories are
     * made and an empty file is created, and an IOException is only printed.
     */
    public void createTargetWhenNotExists(String targetPath) {
        if (TextUtils.isEmpty(targetPath)) return;
        File file = new File(targetPath);
        if (file.exists()) return;
        String parentPath = file.getParentFile().getPath();
        File parentDir = new File(parentPath);
        if (!parentDir.exists()) {
            parentDir.mkdirs();
        }
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Prepares a throwaway player synchronously just to read its length in milliseconds, releasing
     * it either way; an IOException gives 0.
     */
    public long getAudioDuration(String url) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepare();
            long duration = mediaPlayer.getDuration();
            mediaPlayer.release();
            return duration;
        } catch (IOException e) {
            e.printStackTrace();
            mediaPlayer.release();
        }
        return 0;
    }

    public MediaRecorder getMediaRecoder() {
        return mRecorder;
    }

    /**
     * The player is reused across calls until stopAudio releases it. prepare() blocks until the
     * source is ready, and the listener is attached after start.
     */
    public void playAudio(String audioUrl, MediaPlayer.OnCompletionListener completionListener) {
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
        }
        try {
            mPlayer.setDataSource(audioUrl);
            mPlayer.prepare();
            mPlayer.start();
            mPlayer.setOnCompletionListener(completionListener);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Configuration runs only when no recorder exists; source, format, encoder, then output file
     * must be set in this order before prepare().
     */
    public void startRecord() {
        if (mRecorder == null) {
            mRecorder = new MediaRecorder();
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            String audioPath = Constant.outputTap;
            createTargetWhenNotExists(audioPath);
            mRecorder.setOutputFile(audioPath);
        }
        try {
            mRecorder.prepare();
            mRecorder.start();
        } catch (IOException e) {
            // On failure the recorder is released and cleared so the next call rebuilds it from
            // scratch.
            e.printStackTrace();
            LogUtils.logError("prepare() failed");
            mRecorder.release();
            mRecorder = null;
        }
    }

    public void stopAudio() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    public void stopRecord() {
        if (mRecorder != null) {
            // finally frees and clears the recorder even if stop() throws, as it can when nothing
            // was captured; the exception still reaches the caller.
            try {
                mRecorder.stop();
            } finally {
                mRecorder.release();
                mRecorder = null;
            }
        }
    }
}
