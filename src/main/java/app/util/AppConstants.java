package app.util;

import android.os.Environment;

import java.io.File;

/**
 * App-wide constants: paging sizes, week-day labels and the directories the app keeps on external storage
 * (all under {@link #baseDir} = &lt;sdcard&gt;/ebtm).
 */
public class AppConstants {

    /** Page size asked of the server for paged lists. */
    public static final int PAGE_SIZE = 20;
    /** A page shorter than this is the last one. */
    public static final int PAGE_COUNT_LIMIT = PAGE_SIZE;
    /** Page size of the home dynamics list (may be changed at run time). */
    public static int dynamicListParam = PAGE_SIZE;

    /** Short week-day labels, indexed by android.text.format.Time.weekDay (0 = Sunday). */
    public static final String[] WEEK_DAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    /** Long week-day labels, indexed by android.text.format.Time.weekDay (0 = Sunday). */
    public static final String[] WEEK_DAY_NAMES = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /** Width in px of the card content area, measured at run time (0 until then). */
    public static int contentWidth;

    /** External storage root; FileProvider "camera_photos" paths are relative to it. */
    public static final String photoPathPrefix = Environment.getExternalStorageDirectory().getAbsolutePath();

    public static final String baseDir = photoPathPrefix + File.separator + "ebtm";
    public static final String BASE_DIR = baseDir;
    public static final String rootDir = baseDir;
    public static final String rootPath = baseDir;

    /** Directory and file of the bundled product database. */
    public static final String dbDir = baseDir;
    public static final String dbFilePath = dbDir + File.separator + "ebt.db";
    public static final String DB_PATH = dbFilePath;
    public static final String DB_NAME = dbFilePath;
    public static final String dataFilePath = dbFilePath;
    public static final String missingFileMessage = "数据文件不可读：" + dataFilePath;

    public static final String tempDir = baseDir + File.separator + "temp";
    public static final String cameraDir = baseDir + File.separator + "camera";
    /** Images the app ships (logo, card, share pictures) and captured photos. */
    public static final String imageDir = baseDir + File.separator + "image";
    public static final String IMAGE_DIR = imageDir;
    public static final String IMAGE_CACHE = imageDir;
    public static final String cacheDir = imageDir;
    public static final String cacheDirPath = baseDir + File.separator + "cache";
    /** Style sheets and scripts of the local web pages; ends with a separator. */
    public static final String webDir = baseDir + File.separator + "web" + File.separator;
    public static final String RESOURCE_DIR = webDir;
    public static final String downloadDir = baseDir + File.separator + "download";
    public static final String DOWNLOAD_DIR = downloadDir;
    public static final String DOWNLOAD_PATH = downloadDir;
    /** Ends with a separator: log names are appended directly. */
    public static final String CRASH_LOG_DIR = baseDir + File.separator + "crash" + File.separator;
    /** Recorded customer tapes. */
    public static final String TAPE_DIR = baseDir + File.separator + "recorder";
    /** Local copies of customer attachments, named like the last segment of their URL. */
    public static final String ATTACHMENT_DIR = baseDir + File.separator + "attachment";
}
