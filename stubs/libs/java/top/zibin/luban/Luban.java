// Stand-in for Luban (not served): makes an image file smaller before it is uploaded. A file of at most
// ignoreBy KB is handed back as it is; a larger one is decoded with its longer side brought down to at
// most 1600 px and written again as a JPEG of quality 75 into the target dir (default: "shrunk" in the
// cache dir). The work runs off the main thread; the listener is called on the main thread.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Luban {
    private static final int LONG_SIDE_MAX = 1600;
    private static final int JPEG_QUALITY = 75;

    public static Builder with(Context context) {
        return new Builder(context);
    }

    /** Returns the file to upload: the source if small enough, else a smaller JPEG copy in dir. */
    static File shrink(File source, int keepBelowKb, File dir) throws IOException {
        if (!source.isFile()) {
            throw new IOException("no file at " + source);
        }
        if (source.length() <= keepBelowKb * 1024L) {
            return source;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getPath(), opts);
        int longSide = Math.max(opts.outWidth, opts.outHeight);
        if (longSide <= 0) {
            throw new IOException("no picture in " + source);
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = 1;
        while (longSide / (opts.inSampleSize * 2) >= LONG_SIDE_MAX) {
            opts.inSampleSize *= 2; // cheap halving while decoding; exact scaling below
        }
        Bitmap bitmap = BitmapFactory.decodeFile(source.getPath(), opts);
        if (bitmap == null) {
            throw new IOException("could not read the picture in " + source);
        }
        float scale = Math.min(1f, (float) LONG_SIDE_MAX / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        if (scale < 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("could not make the folder " + dir);
        }
        File target = new File(dir, "shrunk_" + System.nanoTime() + ".jpg");
        FileOutputStream out = new FileOutputStream(target);
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out)) {
                throw new IOException("could not write " + target);
            }
        } finally {
            out.close();
        }
        return target;
    }

    public static class Builder {
        private final Context context;
        private final List<File> files = new ArrayList<File>();
        private int keepBelowKb = 100;
        private String targetDir;
        private OnCompressListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder load(File file) {
            if (file != null) {
                files.add(file);
            }
            return this;
        }

        public Builder ignoreBy(int sizeKb) {
            this.keepBelowKb = sizeKb;
            return this;
        }

        public Builder setTargetDir(String targetDir) {
            this.targetDir = targetDir;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        /** Shrinks each loaded file in turn; for each: onStart, then onSuccess or onError. */
        public void launch() {
            final Handler main = new Handler(Looper.getMainLooper());
            final OnCompressListener l = listener != null ? listener : new OnCompressListener() {
                public void onStart() {
                }

                public void onSuccess(File file) {
                }

                public void onError(Throwable e) {
                }
            };
            final File dir = TextUtils.isEmpty(targetDir) ? new File(context.getCacheDir(), "shrunk") : new File(targetDir);
            final int keepBelow = keepBelowKb;
            for (final File file : new ArrayList<File>(files)) {
                AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
                    public void run() {
                        main.post(new Runnable() {
                            public void run() {
                                l.onStart();
                            }
                        });
                        try {
                            final File result = shrink(file, keepBelow, dir);
                            main.post(new Runnable() {
                                public void run() {
                                    l.onSuccess(result);
                                }
                            });
                        } catch (final Throwable e) {
                            main.post(new Runnable() {
                                public void run() {
                                    l.onError(e);
                                }
                            });
                        }
                    }
                });
            }
        }
    }
}
