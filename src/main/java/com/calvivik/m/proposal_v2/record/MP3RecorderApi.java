/*
 * Wraps a single Mp3Recorder so that each recording goes to a freshly created file at a given
 * folder and file name. startMP3Recorder first stops any recorder still running, then prepares the
 * target file and starts a new recorder on it. The volume and state getters read from whichever
 * recorder is current, so they need startMP3Recorder to have been called first.
 */
package com.calvivik.m.proposal_v2.record;

import app.audio.mp3.Mp3Recorder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * mp3录制封装的接口
 */
public class MP3RecorderApi {

    /**
     * Current recorder; replaced on each start and cleared by stopMP3Recorder only if it was still
     * recording.
     */
    private Mp3Recorder mRecorder;

    public int getMaxVolume() {
        return mRecorder.getMaxVolume();
    }

    public int getRealVolume() {
        return mRecorder.getRealVolume();
    }

    /**
     * 生成指定路径和文件名的数据存储文件
     *
     * @param recordingTargetDir      指定文件夹路径
     * @param recordingTargetFileName 文件名
     * @return 生成的文件
     */
    public File getRecorderTarget(String recordingTargetDir, String recordingTargetFileName) {

        // Missing parent folders are created first, so a nested path such as a/b/c works on the
        // first recording.
        File dir = new File(recordingTargetDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        File targetFile = new File(recordingTargetDir, recordingTargetFileName);
        // An old file with the same name is removed so the new recording starts from an empty file
        // rather than appending to old data.
        if (targetFile.exists()) {
            targetFile.delete();
        }

        // If creation fails, the error is only printed and the File object is still returned to
        // the caller.
        try {
            targetFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return targetFile;
    }

    public int getVolume() {
        return mRecorder.getVolume();
    }

    public boolean isRecording() {
        return mRecorder.isRecording();
    }

    /**
     * 开始录制，生成文件
     *
     * @param recordingTargetDir      指定文件夹路径
     * @param recordingTargetFileName 文件名
     * @throws FileNotFoundException 文件不存在会抛出异常
     */
    public void startMP3Recorder(String recordingTargetDir, String recordingTargetFileName) throws FileNotFoundException {
        // The previous recorder is stopped before its target may be deleted and recreated below.
        stopMP3Recorder();
        File file = getRecorderTarget(recordingTargetDir, recordingTargetFileName);

        mRecorder = new Mp3Recorder(file);
        mRecorder.start();

    }


    public void stopMP3Recorder() {

        if (mRecorder != null && mRecorder.isRecording()) {
            mRecorder.stop();
            mRecorder = null;
        }
    }

}
