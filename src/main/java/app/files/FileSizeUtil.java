/*
 * Reports the size of a file or a whole folder tree as a short text with a B, KB, MB or GB unit.
 * getFileSize picks between a single file's length and a recursive sum over a folder, then passes
 * the total to formatSize; any exception yields "0B".
 */
package app.files;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;

public class FileSizeUtil {

    public static String formatSize(long size) {
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        // Zero is handled apart because the "#.00" pattern would print ".00". Other values keep
        // two decimals, e.g. 1536 gives 1.50KB and 512 gives 512.00B.
        if (size == 0) {
            fileSizeString = "0B";
        } else if (size < 1024) {
            fileSizeString = df.format((double) size) + "B";
        } else if (size < 1048576) {
            // 1048576 = 1024*1024
            fileSizeString = df.format((double) size / 1024) + "KB";
        } else if (size < 1073741824) {
            // 1073741824 = 1024*1024*1024
            fileSizeString = df.format((double) size / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) size / 1073741824) + "GB";
        }
        return fileSizeString;
    }

    public static String getFileSize(String path) {
        long size = 0;
        try {
            File file = new File(path);
            if (file.isDirectory())
                size = getDirectorySize(file);   //获取文件夹大小
            else
                size = getFileLength(file); //获取文件大小
        } catch (Exception ex) {
            ex.printStackTrace();
            return "0B";
        }
        return formatSize(size);
    }

    /**
     * 取得文件大小
     */
    public static long getFileLength(File f) throws IOException {
        long size = 0;
        // A missing file counts as 0 and is only logged, so it does not stop a folder sum.
        if (f.exists()) {
            size = f.length();
        } else {
            Log.e("FileSizeUtil", "获取文件大小 " + "文件不存在!");
        }
        return size;
    }

    /**
     * 取得文件夹大小
     */
    public static long getDirectorySize(File f) throws IOException {
        long size = 0;

        File flist[] = f.listFiles();

        for (int i = 0; i < flist.length; i++) {
            if (flist[i].isDirectory()) {
                size = size + getDirectorySize(flist[i]);
            } else {
                size = size + getFileLength(flist[i]);
            }
        }
        return size;

    }
}
