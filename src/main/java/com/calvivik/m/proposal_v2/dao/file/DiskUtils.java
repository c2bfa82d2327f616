/*
 * Provides static file helpers used by the downloader. They cover streaming a source into a file,
 * preparing a fresh target file, and checking for or removing a file. Empty or null paths are
 * handled by returning early instead of throwing.
 */
package com.calvivik.m.proposal_v2.dao.file;

import android.text.TextUtils;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class DiskUtils {
    /**
     * Drains the whole source into the file and returns true only if write and flush both
     * complete. Any IOException is printed and yields false. The sink is always closed, but the
     * source is left for the caller to close.
     */
    public static boolean OkioWrite(File targetFile, BufferedSource source) {
        BufferedSink sink = null;
        try {
            sink = Okio.buffer(Okio.sink(targetFile));
            sink.writeAll(source);
            sink.flush();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (sink != null) {
                try {
                    sink.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }


    /**
     * Returns null for a null or empty path. Otherwise it deletes any existing file, creates
     * missing parent directories and creates an empty file. An IOException during creation is only
     * printed, and the File object is still returned.
     */
    public static File createNewFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        } else {
            File targetFile = new File(filePath);
            if (targetFile.exists()) {
                targetFile.delete();
            }

            String targetFileParent = targetFile.getParentFile().getPath();
            File targetFileParentFile = new File(targetFileParent);
            if (!targetFileParentFile.exists()) {
                targetFileParentFile.mkdirs();
            }

            try {
                targetFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return targetFile;
        }
    }

    public static void deleteFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        // deleteOnExit only schedules removal for when the VM terminates; the file stays in place
        // until then.
        new File(filePath).deleteOnExit();
    }

    /**
     * Null or empty paths count as not existing.
     */
    public static boolean isFileExists(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        } else {
            return new File(filePath).exists();
        }
    }
}
