/*
 * Records from the microphone into one file. start configures and starts a MediaRecorder and keeps
 * it only if every step succeeds. stop ends and releases it. Both methods are synchronized and
 * guarded by the recording flag, so a second start or a stop while idle does nothing.
 */
package audio;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

/**
 * Records the microphone into a file: AMR when the file name ends in ".amr", otherwise AAC in an
 * MPEG-4 container.
 */
public class AudioRecorder {

    private final File file;
    private MediaRecorder recorder;
    private boolean recording;

    public AudioRecorder(File file) {
        this.file = file;
    }

    public synchronized void start() throws IOException {
        if (recording) {
            return;
        }
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        // MediaRecorder requires this order: source, output format, encoder and its settings,
        // output file, prepare, then start. Calling them out of order throws
        // IllegalStateException.
        MediaRecorder r = new MediaRecorder();
        try {
            r.setAudioSource(MediaRecorder.AudioSource.MIC);
            if (file.getName().toLowerCase().endsWith(".amr")) {
                r.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                r.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            } else {
                r.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                r.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                // AAC at a 16 kHz sample rate and 32 kbit/s. The AMR branch uses the encoder's
                // defaults.
                r.setAudioSamplingRate(16000);
                r.setAudioEncodingBitRate(32000);
            }
            r.setOutputFile(file.getAbsolutePath());
            r.prepare();
            r.start();
        } catch (IOException | RuntimeException e) {
            // On any failure the half-configured recorder is released and RuntimeExceptions are
            // wrapped in an IOException. recorder and recording stay unchanged, so start can be
            // tried again.
            r.release();
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        }
        // These are assigned only after a successful start, so recording being true implies
        // recorder is not null.
        recorder = r;
        recording = true;
    }

    public synchronized boolean isRecording() {
        return recording;
    }

    public synchronized void stop() {
        if (!recording) {
            return;
        }
        // The flag is cleared before stopping, and finally releases the recorder. Even when stop
        // throws, the object returns to idle and can start again.
        recording = false;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop right after start (no data yet): the file is unusable
            throw e;
        } finally {
            recorder.release();
            recorder = null;
        }
    }
}
