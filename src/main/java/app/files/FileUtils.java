/*
 * Static helpers for file work in an Android app: renaming, copying, writing streams to disk,
 * recursive deletion, size and name formatting, extension lookup, icon lookup for APK files and
 * installed activities, and handing files to viewer apps or the media scanner. The methods stand
 * alone, except that copyFile closes its streams through closeQuietly and getFileExtension uses
 * getNameFromUrl. Two static maps hold paired extension substitutions and are filled once, when
 * the class loads. Several methods print a stack trace and return a default value instead of
 * throwing.
 */
package app.files;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.calvivik.m.data.bean.EbtFile;
import com.sunglink.jdzyj.R;

import d.g.a.fileicon.FileType;
import d.g.a.fileicon.FileTypeUtils;
import app.shared.base.util.MimeUtils;
import app.util.UriUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.Map;

public class FileUtils {

    /**
     * 重新命名文件名
     */
    public static void renameFile(String oldPath, String newPath) {
        // Any existing target is deleted first so renameTo can take its place. The results of
        // delete and renameTo are both ignored, so a failed rename leaves no trace for the caller.
        File oldFile = new File(oldPath);
        File newFile = new File(newPath);
        if (newFile.exists()) {
            newFile.delete();
        }
        oldFile.renameTo(new File(newPath));
    }

    /**
     * This takes any object. Values that are not Closeable are ignored, and an exception from
     * close is swallowed, so cleanup code can call it on every resource in turn.
     */
    public static void closeQuietly(Object closeable) {

        if (closeable == null) {
            return;
        }
        try {
            if (closeable instanceof Closeable) {
                ((Closeable) closeable).close();
            }
        } catch (Exception e) {
        }
    }

    /**
     * The result is a snapshot of the file's attributes at call time and does not follow later
     * changes on disk. The type comes from FileTypeUtils based on the path alone.
     */
    public static EbtFile toEbtFile(File file) {
        EbtFile ebtFile = new EbtFile();
        ebtFile.name = file.getName();
        ebtFile.path = file.getPath();
        ebtFile.size = file.length();
        ebtFile.type = FileTypeUtils.getFileType(file.getPath());
        ebtFile.canRead = file.canRead();
        ebtFile.canWrite = file.canWrite();
        ebtFile.isFolder = file.isDirectory();
        ebtFile.isHidden = file.isHidden();
        ebtFile.lastModify = file.lastModified();
        return ebtFile;
    }

    /**
     * 写入文件
     */
    public static void writeStreamToFile(InputStream is, String sFileName) {

        BufferedOutputStream bos = null;
        try {
            // An early return here still runs the finally block, so the input stream is always
            // closed, even when nothing is written. On an error the partial file is deleted, so
            // the caller finds no file rather than a broken one.
            if (is != null && sFileName != null) {
                if (sFileName.equals(""))
                    return;
                bos = new BufferedOutputStream(new FileOutputStream(sFileName));
                int len = 0;
                byte[] buf = new byte[1024 * 5];

                while ((len = is.read(buf)) != -1) {
                    bos.write(buf, 0, len);
                }
                bos.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (sFileName != null) new File(sFileName).delete();
        } finally {
            if (null != is) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (null != bos) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 创建文件夹
     */
    public static void createDirectory(String dirPath) {
        File file = new File(dirPath);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * 递归删除文件或文件夹
     */
    public static void deleteRecursively(File file) {
        // Children are deleted depth-first before their folder, because a folder must be empty
        // before it can be removed. The null check covers a folder whose listing cannot be read.
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (int i = 0; files != null && i < files.length; i++) {
                    File f = files[i];
                    deleteRecursively(f);
                }
            }
            file.delete();
        }
    }

    public static void deleteFile(String filePath) {
        deleteRecursively(new File(filePath));
    }

    /**
     * Bytes under 1024 are shown whole with no fraction, e.g. 500 gives "500 B". Larger units show
     * a truncated two-digit fraction, and the largest unit is labelled "G".
     */
    public static String formatFileSize(long size) {
        String fileSizeString = "";
        if (size < 1024) {
            fileSizeString = size + " B";
        } else if (size < 1048576) { //1024 * 1024 = 1048576
            // The fraction is the remainder in hundredths, padded to two digits. For 1536 bytes
            // this gives "1.50 KB". For 1029 bytes the result is "1.00 KB". (char) 32 is a space.
            fileSizeString = (size / 1024) + "." + String.valueOf(100 + (size % 1024) * 100 / 1024).substring(1) + ((char) 32) + "KB";
        } else if (size < 1048576 * 1024) { //1024 * 1024 * 1024 = 1048576 * 1024
            // For 1572864 bytes, the remainder 524288 gives 524288*100/1048576 = 50, so the result
            // is "1.50 MB".
            fileSizeString = (size / 1048576) + "." + String.valueOf(100 + (size % 1048576) * 100 / 1048576).substring(1) + ((char) 32) + "MB";
        } else {
            fileSizeString = (size / (1048576 * 1024)) + "." + String.valueOf(100 + (size % (1048576 * 1024)) * 100 / (1048576 * 1024)).substring(1) + ((char) 32) + "G";
        }
        return fileSizeString;
    }

    /**
     * Returns the text after the last slash. A string with no slash comes back whole, and one
     * ending in a slash gives "".
     */
    public static String getNameFromUrl(String url) {
        return url.substring(url.lastIndexOf("/") + 1, url.length());
    }

    //文件扩展名解码Map
    public final static Map<String, String> extensionDecodeMap = new HashMap<String, String>();
    //文件扩展名编码Map
    public final static Map<String, String> extensionEncodeMap = new HashMap<String, String>();

    static {
        // This runs once when the class loads, so both maps are filled before any caller can read
        // them.
        initEncodeMap();
        initDecodeMap();
    }

    /**
     * 初始化extensionDecodeMap，加密文件扩展名映射关系
     */
    public static void initDecodeMap() {
        // Each entry here is the reverse of the matching entry in initEncodeMap, so encoding and
        // then decoding an extension gives the same extension back.
        extensionDecodeMap.put("gpc", "jpg");
        extensionDecodeMap.put("gnc", "png");
        extensionDecodeMap.put("hte", "html");
        extensionDecodeMap.put("xml", "xml");
        extensionDecodeMap.put("romv", "rmvb");
        extensionDecodeMap.put("mp3", "mp3");
        extensionDecodeMap.put("mp4", "mp4");
    }


    public static void initEncodeMap() {
        extensionEncodeMap.put("jpg", "gpc");
        extensionEncodeMap.put("png", "gnc");
        extensionEncodeMap.put("html", "hte");
        extensionEncodeMap.put("xml", "xml");
        extensionEncodeMap.put("rmvb", "romv");
        extensionEncodeMap.put("mp3", "mp3");
        extensionEncodeMap.put("mp4", "mp4");
    }

    /**
     * The PackageInfo is read from an APK file that is not installed. Its ApplicationInfo is
     * pointed at that file so that loadIcon reads the icon from it. The method returns null if the
     * file cannot be parsed.
     */
    public static Drawable getApkIcon(Context context, String apkPath) {
        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
        if (info != null) {
            ApplicationInfo appInfo = info.applicationInfo;
            try {
                if (appInfo != null) {
                    appInfo.sourceDir = apkPath;
                    appInfo.publicSourceDir = apkPath;
                    return appInfo.loadIcon(pm);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Returns null when the package or activity cannot be found, after logging a warning.
     */
    public static Drawable getAppIcon(Context context, String packageName, String mainActivity) {
        Drawable drawable = null;
        PackageManager pm = context.getPackageManager();
        try {
            ComponentName componentname = new ComponentName(packageName, mainActivity);
            drawable = pm.getActivityIcon(componentname);
        } catch (Exception e) {
            Log.w("getAppIcon", packageName + "获取应用程序图标异常");
            e.printStackTrace();
        }
        return drawable;
    }

    /**
     * Unlike getNameFromUrl, a path with no platform separator gives "" rather than the whole
     * string.
     */
    public static String getFileNameFromPath(String path) {
        String fileName = "";
        if (path != null && !path.equals("") && path.contains(File.separator)) {
            fileName = path.substring(path.lastIndexOf(File.separator) + 1, path.length());
        }
        return fileName;
    }

    /**
     * Types not listed in the switch, such as images or video, get the generic blank thumbnail.
     */
    public static int getFileTypeIcon(FileType fileType) {
        int resId = R.drawable.thumb_square_null_128;

        switch (fileType) {
            case FILE_TYPE_FOLDER:
                resId = R.drawable.thumb_rect_folder;
                break;
            case FILE_TYPE_AUDIO:
                resId = R.drawable.thumb_square_audio_128;
                break;
            case FILE_TYPE_EXCEL:
                resId = R.drawable.thumb_square_excel_128;
                break;
            case FILE_TYPE_PPT:
                resId = R.drawable.thumb_square_ppt_128;
                break;
            case FILE_TYPE_WORD:
                resId = R.drawable.thumb_square_word_128;
                break;
            case FILE_TYPE_TEXT:
                resId = R.drawable.thumb_square_txt_128;
                break;
            case FILE_TYPE_PDF:
                resId = R.drawable.thumb_square_pdf_128;
                break;
            case FILE_TYPE_WEB:
                resId = R.drawable.thumb_square_web_128;
                break;
            default:
                break;
        }
        return resId;
    }

    /**
     * The stream is closed here on success, so callers must not reuse it. The bytes are decoded
     * with the platform default charset.
     */
    public static String readStreamToString(InputStream stream) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] b = new byte[1024];
        int len;
        while ((len = stream.read(b)) != -1) {
            bos.write(b, 0, len);
        }
        stream.close();
        String result = bos.toString();
        bos.close();
        return result;
    }

    /**
     * 根据URL得到文件后缀名
     *
     * @param URL
     * @return ".jpg"~".gif".
     */
    public static String getFileExtension(String URL) {
        String suffix = null;

        if (URL == null || URL.trim().length() == 0) {
            return null;
        }

        try {
            suffix = ".tmp";

            if (URL.lastIndexOf(".") != -1)
                suffix = URL.substring(URL.lastIndexOf("."));

            if (suffix.indexOf("/") == -1 && suffix.indexOf("?") == -1
                    && suffix.indexOf("&") == -1)
                return suffix;

            suffix = null;

            String name = URL;
            if (name.indexOf("?") != -1)
                name = name.substring(0, name.indexOf("?"));
            name = getNameFromUrl(name);
            if (name.lastIndexOf(".") != -1) {
                suffix = name.substring(name.lastIndexOf("."));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return suffix;
    }

    public static boolean fileExists(File file) {
        return file.exists();
    }

    /**
     * The destination's parent folders are created first. The copy runs through file channels and
     * returns true only after every byte has been transferred.
     */
    public static boolean copyFile(File resFile, File destFile) {
        boolean result = false;
        if (null == destFile) {
            return false;
        }
        File parentFile = destFile.getParentFile();
        if (parentFile != null) {
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
        }

        FileInputStream fis = null;
        FileOutputStream fos = null;
        FileChannel fis_channel = null;
        FileChannel fos_channel = null;
        try {
            fis = new FileInputStream(resFile);
            fos = new FileOutputStream(destFile);
            fis_channel = fis.getChannel();
            fos_channel = fos.getChannel();
            long total = fis_channel.size();
            long pos = 0;
            while (pos < total) {
                // transferTo may move fewer bytes than asked, so the loop goes on from the new
                // position. A call that moves nothing throws instead of spinning forever.
                long n = fis_channel.transferTo(pos, total - pos, fos_channel);
                if (n <= 0) {
                    throw new IOException("transfer stopped at " + pos);
                }
                pos += n;
            }
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            FileUtils.closeQuietly(fis);
            FileUtils.closeQuietly(fis_channel);
            FileUtils.closeQuietly(fos);
            FileUtils.closeQuietly(fos_channel);
        }
        return result;
    }


    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start an activity from a context that is not an Activity.
     * The read grant lets the viewer app open the URI. If no installed app handles the MIME type,
     * startActivity throws.
     */
    public static void openFile(Context context, File file) {
        Intent intent = new Intent();
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        String type = MimeUtils.getMimeType(file);
        intent.setDataAndType(UriUtils.getUriForFile(file), type);
        context.startActivity(intent);
    }

    /**
     * 通知媒体库更新文件
     */
    public static void notifyMediaScanner(Context context, File file) {
        Uri data = null;
        try {
            // The file is handed to the media scanner. If this call or the URI lookup throws,
            // data stays null and no broadcast is sent.
            MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
            data = UriUtils.getUriForFile(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If the URI could not be obtained, the broadcast is skipped and only the scanFile
        // request, if it succeeded, takes effect.
        if (data == null) return;
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, data);
        context.sendBroadcast(intent);
    }
}
