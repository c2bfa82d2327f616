/*
 * Copies one file from the app's assets to a path on disk, creating the parent folder when needed.
 * Any failure is only printed, so callers get no signal that the copy failed.
 */
package app.util;

import android.content.Context;

import app.files.FileUtils;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Assets资源操作
 */
public class AssetUtils {
    /**
     * 拷贝Assets资源
     */
    public static void copyAsset(Context context, String filename, String targetPath) {
        OutputStream output = null;
        InputStream input = null;
        try {
            // The target folder (e.g. AppConstants.webDir) may not exist yet.
            java.io.File parent = new java.io.File(targetPath).getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            output = new FileOutputStream(targetPath);
            input = context.getAssets().open(filename);
            byte[] buffer = new byte[1024];
            // read returns -1 at end of stream, which ends the loop. Data moves in chunks of up to
            // 1024 bytes.
            int length = input.read(buffer);
            while (length > 0) {
                output.write(buffer, 0, length);
                length = input.read(buffer);
            }

            output.flush();
            input.close();
            output.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, so both streams are closed even when opening or copying throws
            // partway through.
            FileUtils.closeQuietly(input);
            FileUtils.closeQuietly(output);
        }
    }
}
