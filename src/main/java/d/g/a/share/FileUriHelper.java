package d.g.a.share;

import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/** Uri of a local file that other apps may read (FileProvider content uri on Android 7+). */
public class FileUriHelper {

    /**
     * @param activity the caller
     * @param mimeType the file's type (for callers' intents; not part of the uri)
     * @param file     the file
     */
    public static Uri getUriForFile(Activity activity, String mimeType, File file) {
        if (file == null) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }
}
