/*
 * Maps attachment paths and URLs to file names and to local cache files. Strings starting with
 * "http" are treated as remote: their last "/" segment is URL-decoded, reduced to a bare file name
 * by toCacheFileName and appended to cacheDir, so cacheDir must end with a separator.
 * getLocalPathIfExists returns that cache path only if the file exists, while getLocalPath returns
 * it anyway and creates cacheDir. In other cases both return the input string.
 */
package app.attach;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.net.URLDecoder;

public class UrlPathUtils {
    /**
     * Takes the text after the last "/" for strings starting with "http", otherwise after the last
     * File.separator. A trailing separator is dropped by split, so "a/b/" gives "b". A string made
     * only of separators gives "". path must not be null.
     */
    public static String getFileName(String path) {
        String name = "";
        if (isHttpUrl(path)) {
            String[] parts = path.split("/");
            if (parts != null && parts.length > 0) {
                name = parts[parts.length - 1];
            }
        } else {
            String[] parts = path.split(File.separator);
            if (parts != null && parts.length > 0) {
                name = parts[parts.length - 1];
            }
        }
        return name;
    }

    public static boolean isHttpUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Any string beginning with "http" counts, including "https" URLs; null and empty give
        // false.
        return url.startsWith("http");
    }


    public static String getLocalPathIfExists(String path, String cacheDir) {
        if (null == path) return null;
        if (path.startsWith("http")) {
            String[] parts = path.split("/");
            if (parts != null && parts.length > 0) {
                String file = toCacheFileName(decodeUrl(parts[parts.length - 1]));
                // A failed decode (null) or a name of "." or ".." leaves the remote path in place.
                if (TextUtils.isEmpty(file)) {
                    return path;
                }
                File f = new File(cacheDir + file);
                if (f.exists()) {
                    return f.getAbsolutePath();
                }
                return path;
            } else {
                Log.d("atta", "pathToLocalPath path : " + path);
            }
        }
        return path;
    }

    public static String getLocalPath(String path, String cacheDir) {
        if (null == path) return null;
        if (path.startsWith("http")) {
            String[] parts = path.split("/");
            if (parts != null && parts.length > 0) {
                String file = toCacheFileName(decodeUrl(parts[parts.length - 1]));
                if (TextUtils.isEmpty(file)) {
                    return path;
                }
                File f = new File(cacheDir + file);
                // Only the directory is created; the file itself is not.
                new File(cacheDir).mkdirs();
                return f.getAbsolutePath();
            } else {
                Log.d("atta", "pathToLocalPath path : " + path);
            }
        }
        return path;
    }

    private static String toCacheFileName(String decoded) {
        if (decoded == null) {
            return null;
        }
        // File.getName keeps only the last name component, so a decoded "../x" or "d/x" becomes
        // "x".
        String name = new File(decoded).getName();
        if (".".equals(name) || "..".equals(name)) {
            return "";
        }
        return name;
    }

    public static String decodeUrl(String url) {
        String decoded = null;
        try {
            decoded = URLDecoder.decode(url, "UTF-8");
        } catch (Exception e) {
            // A failure such as a malformed "%" escape is printed and null is returned.
            e.printStackTrace();
        }
        return decoded;
    }
}
