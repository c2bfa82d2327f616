package common.app.core.utils;

import android.net.Uri;

import java.io.File;

import app.util.UriUtils;

/** Uri of a local file that other apps may read (FileProvider on Android 7+). */
public class UriUtil {

    public static Uri fromFile(File file) {
        return UriUtils.getUriForFile(file);
    }
}
