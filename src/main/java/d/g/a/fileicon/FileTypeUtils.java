/*
 * Maps a file name's extension to a FileType through a static table that is filled once when the
 * class loads. getFileType first asks the file system whether the path is a directory and
 * otherwise hands the name to getTypeByName. A name with no extension, one ending in a dot, or an
 * unlisted extension gives FILE_TYPE_OTHER.
 */
package d.g.a.fileicon;

import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** File type from a file name's extension. */
public class FileTypeUtils {

    private static final Map<String, FileType> TYPES = new HashMap<>();

    static {
        put(FileType.FILE_TYPE_IMAGE, "jpg", "jpeg", "png", "gif", "bmp", "webp", "heic");
        put(FileType.FILE_TYPE_AUDIO, "mp3", "wav", "amr", "aac", "m4a", "ogg", "flac", "wma", "mid");
        put(FileType.FILE_TYPE_VIDEO, "mp4", "3gp", "avi", "mkv", "mov", "wmv", "flv", "rmvb", "rm", "m4v", "mpg", "mpeg", "ts");
        put(FileType.FILE_TYPE_WORD, "doc", "docx", "wps", "rtf");
        put(FileType.FILE_TYPE_EXCEL, "xls", "xlsx", "csv", "et");
        put(FileType.FILE_TYPE_PPT, "ppt", "pptx", "pps", "dps");
        put(FileType.FILE_TYPE_PDF, "pdf");
        put(FileType.FILE_TYPE_TEXT, "txt", "log", "xml", "json", "ini");
        put(FileType.FILE_TYPE_WEB, "htm", "html", "xhtml", "mht", "url");
        put(FileType.FILE_TYPE_APK, "apk");
    }

    /**
     * Each put replaces any earlier entry, so an extension listed under two types would keep only
     * the later one.
     */
    private static void put(FileType type, String... extensions) {
        for (String e : extensions) {
            TYPES.put(e, type);
        }
    }

    /** By the name's extension; OTHER when unknown or without extension. */
    public static FileType getTypeByName(String name) {
        if (TextUtils.isEmpty(name)) {
            return FileType.FILE_TYPE_OTHER;
        }
        int dot = name.lastIndexOf('.');
        // Example: "report." has its dot at the last index and "README" has none, so both give
        // OTHER; "a.tar.gz" is typed by "gz" alone, which is unlisted, so it is OTHER too.
        if (dot < 0 || dot == name.length() - 1) {
            return FileType.FILE_TYPE_OTHER;
        }
        // Locale.US keeps lower-casing independent of the device language, so "PDF" always becomes
        // "pdf".
        FileType type = TYPES.get(name.substring(dot + 1).toLowerCase(Locale.US));
        return type == null ? FileType.FILE_TYPE_OTHER : type;
    }

    /** Of a path: FOLDER for a directory, else by the file name. */
    public static FileType getFileType(String path) {
        if (TextUtils.isEmpty(path)) {
            return FileType.FILE_TYPE_OTHER;
        }
        File file = new File(path);
        // isDirectory is false for a path that does not exist, so a missing path is typed by its
        // name.
        if (file.isDirectory()) {
            return FileType.FILE_TYPE_FOLDER;
        }
        return getTypeByName(file.getName());
    }
}
