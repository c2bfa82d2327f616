package app.audio.mp3;

import android.media.MediaRecorder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Voice recorder of the proposal voice notes, with a live volume level. Android has no MP3
 * encoder, so the audio is written as AAC (MPEG-4 container) into the given file, whatever its
 * extension; players recognise the content. Volume: getRealVolume() is the peak amplitude since the
 * last call (0..getMaxVolume()).
 */
public class Mp3Recorder {

    private static final int MAX_VOLUME = 32767;

    private final File file;
    private MediaRecorder recorder;
    private boolean recording;
    private int lastVolume;

    public Mp3Recorder(File file) {
        this.file = file;
    }

    public synchronized void start() throws FileNotFoundException {
        if (recording) {
            return;
        }
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        MediaRecorder r = new MediaRecorder();
        try {
            r.setAudioSource(MediaRecorder.AudioSource.MIC);
            r.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            r.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            r.setAudioSamplingRate(44100);
            r.setAudioEncodingBitRate(64000);
            r.setAudioChannels(1);
            r.setOutputFile(file.getAbsolutePath());
            r.prepare();
            r.start();
        } catch (IOException | RuntimeException e) {
            r.release();
            FileNotFoundException ex = new FileNotFoundException("cannot record to " + file + ": " + e.getMessage());
            ex.initCause(e);
            throw ex;
        }
        recorder = r;
        recording = true;
    }

    public synchronized void stop() {
        if (!recording) {
            return;
        }
        recording = false;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            recorder.release();
            recorder = null;
        }
    }

    public synchronized boolean isRecording() {
        return recording;
    }

    public int getMaxVolume() {
        return MAX_VOLUME;
    }

    /** Peak amplitude since the previous call. */
    public synchronized int getRealVolume() {
        if (recording && recorder != null) {
            try {
                lastVolume = recorder.getMaxAmplitude();
            } catch (RuntimeException e) {
                lastVolume = 0;
            }
        }
        return lastVolume;
    }

    /** The last measured amplitude, limited to 0..getMaxVolume(). */
    public synchronized int getVolume() {
        return Math.max(0, Math.min(MAX_VOLUME, lastVolume));
    }
}
