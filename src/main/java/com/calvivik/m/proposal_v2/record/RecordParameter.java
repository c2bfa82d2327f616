/*
 * Plain holder with no checks: each setter stores its value as given, whether zero, negative or
 * null. Without setters the limits are 120, 1 and 10, and the target directory and file name are
 * null.
 */
package com.calvivik.m.proposal_v2.record;

/**
 * Rules and target of one recording: times in seconds (min/max length, count-down shown before
 * the max is reached) and the file the MP3 is written to.
 */
public class RecordParameter {

    private long mMaxRecordingTime = 120;
    private int mMinRecordingTime = 1;
    private int mRecordingCountDown = 10;
    /**
     * Directory and file name are kept apart. Nothing here joins them into one path or checks that
     * either was set.
     */
    private String mRecordingTargetDir;
    private String mRecordingTargetFileName;

    public long getmMaxRecordingTime() {
        return mMaxRecordingTime;
    }

    public void setmMaxRecordingTime(int maxRecordingTime) {
        this.mMaxRecordingTime = maxRecordingTime;
    }

    public int getmMinRecordingTime() {
        return mMinRecordingTime;
    }

    public void setmMinRecordingTime(int minRecordingTime) {
        this.mMinRecordingTime = minRecordingTime;
    }

    public int getmRecordingCountDown() {
        return mRecordingCountDown;
    }

    public void setmRecordingCountDown(int recordingCountDown) {
        this.mRecordingCountDown = recordingCountDown;
    }

    public String getmRecordingTargetDir() {
        return mRecordingTargetDir;
    }

    public void setmRecordingTargetDir(String recordingTargetDir) {
        this.mRecordingTargetDir = recordingTargetDir;
    }

    public String getmRecordingTargetFileName() {
        return mRecordingTargetFileName;
    }

    public void setmRecordingTargetFileName(String recordingTargetFileName) {
        this.mRecordingTargetFileName = recordingTargetFileName;
    }
}
