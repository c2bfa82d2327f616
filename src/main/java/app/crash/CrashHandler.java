/*
 * Replaces the process-wide uncaught-exception handler once init is called, and keeps the previous
 * one. When a thread dies, it collects the app version and the platform Build fields into a shared
 * map, using a helper thread that it waits for. It then turns the exception and its cause chain
 * into text, writes the map and that text to a log file on external storage, and asks the
 * application object to exit. init must run first, because the context it stores drives both
 * collection and exit.
 */
package app.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.calvivik.m.AppContext;

import app.util.AppConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.Thread.UncaughtExceptionHandler;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONException;
import org.json.JSONObject;

public class CrashHandler implements UncaughtExceptionHandler {
    private static CrashHandler instance = new CrashHandler();
    private Context context;
    private UncaughtExceptionHandler defaultHandler;
    /**
     * Filled by collectDeviceInfo and read by reportCrash; collecting again overwrites existing
     * keys rather than adding new entries.
     */
    private Map<String, String> deviceInfo = new HashMap<>();
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.CHINA);

    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    /**
     * Prints the full trace of e, then prints each cause again as its own trace, so nested causes
     * appear twice in the result.
     */
    public static String stackTraceToString(Throwable e) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);

        Throwable cause = e.getCause();
        while (cause != null) {
            cause.printStackTrace(pw);
            cause = cause.getCause();
        }

        pw.close();
        return sw.toString();
    }

    public void collectDeviceInfo(Context ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";

                deviceInfo.put("versionName", versionName);
                deviceInfo.put("versionCode", versionCode);
            }
        } catch (NameNotFoundException e) {
            // A missing package only skips the two version entries; the Build fields below are
            // still collected.
            Log.e("CrashHandler", "an error occured when collect package info", e);
        }
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                // Static Build fields are read with a null instance; any field that can't be read
                // or holds null throws here, is logged and skipped, and the loop goes on.
                deviceInfo.put(field.getName(), field.get(null).toString());
            } catch (Exception e) {
                Log.e("CrashHandler", "an error occured when collect crash info", e);
            }
        }
    }

    /**
     * 在后台线程中收集设备信息
     * @return true:如果处理了该异常信息;否则返回false.
     */
    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }

        // Collection runs on a separate thread, and this method waits for it to finish.
        Thread collector = new Thread() {
            @Override
            public void run() {
                collectDeviceInfo(context);
            }
        };
        collector.start();
        try {
            // join blocks until collection has finished, so reportCrash later sees the filled map;
            // an interrupt restores the flag and the method still returns true.
            collector.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }

        return true;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        // The current default is read before this handler replaces it; in the other order
        // defaultHandler would point back to this instance.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    private String reportCrash(Throwable ex, String errorMsg) {
        StringBuffer buffer = new StringBuffer();
        for (Entry<String, String> entry : deviceInfo.entrySet()) {
            buffer.append(entry.getKey() + "=" + entry.getValue() + "\n");
        }
        buffer.append(errorMsg);

        writeCrashFile(buffer.toString());

        return null;
    }

    private void writeCrashFile(String errorMsg) {
        try {
            long timestamp = System.currentTimeMillis();
            String time = dateFormat.format(new Date());
            // The name joins the formatted local time with the millisecond clock, as in
            // crash-<yyyy-MM-dd-HH-mm-ss>-<millis>.log, so crashes within the same second still
            // differ by their millisecond part.
            String fileName = "crash-" + time + "-" + timestamp + ".log";
            // Nothing is written unless external storage is mounted; any I/O error is printed and
            // swallowed, so the crash flow still reaches the exit step.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String dirPath = AppConstants.CRASH_LOG_DIR;
                File dir = new File(dirPath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                FileOutputStream fos = new FileOutputStream(dirPath + fileName);
                try {
                    fos.write(errorMsg.getBytes());
                } finally {
                    fos.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // 如果处理了异常，则不交给系统处理。
        if (!handleException(ex) && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        } else {
            if (ex != null) {
                handleException(ex);
            }
        }

        if (ex != null) {
            ex.printStackTrace();

            String errorMsg = stackTraceToString(ex);
            reportCrash(ex, errorMsg);
        }

        if (deviceInfo != null) {
            try {
                JSONObject json = new JSONObject();
                Iterator<Entry<String, String>> iter = deviceInfo.entrySet().iterator();
                while (iter.hasNext()) {
                    Entry<String, String> entry = iter.next();
                    json.put(entry.getKey(),entry.getValue());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The application object must be an AppContext, because the cast is unchecked; exit comes
        // only after the crash file has been written.
        if (context != null) {
            ((AppContext) context.getApplicationContext()).exitApp();
        }
    }

}
