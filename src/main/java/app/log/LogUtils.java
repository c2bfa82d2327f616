/*
 * Thin gate over the orhanobut Logger: each method compares the static logLevel with a threshold,
 * and most also skip null or empty messages, before handing off to Logger, optionally under a tag.
 * The static block configures Logger once, on first use of the class, and the short-named methods
 * at the end only forward to the longer ones.
 */
package app.log;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.orhanobut.logger.LogLevel;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.Settings;

import app.core.BaseApplication;

public class LogUtils {
    public static int verboseLevel = Log.VERBOSE;
    public static int debugLevel = Log.DEBUG;
    public static int infoLevel = Log.INFO;
    public static int warnLevel = Log.WARN;
    /**
     * Thresholds are android.util.Log priorities, VERBOSE 2 to ERROR 6; with logLevel at ERROR
     * every gate passes since 6 exceeds 2, 3, 4 and 5, while setting it to WARN would drop error
     * output because 5 > 5 is false.
     */
    public static int logLevel = Log.ERROR;
    public static String defaultTag = "jdzyj";

    static {
        Settings logSettings = Logger.init(defaultTag);
        logSettings.methodCount(1);
        logSettings.methodOffset(1);
        logSettings.hideThreadInfo();
        // Independent of logLevel, Logger itself prints nothing unless BaseApplication.debuggable
        // is true.
        logSettings.logLevel(BaseApplication.debuggable ? LogLevel.FULL : LogLevel.NONE);
    }

    /**
     * Every tagged method passes its tag through here, so a null or empty tag logs under
     * defaultTag.
     */
    public static String tagOrDefault(String tag){
        return TextUtils.isEmpty(tag) ? defaultTag : tag;
    }

    public static void logDebug(String message) {
        if (logLevel > verboseLevel && !TextUtils.isEmpty(message)) {
            Logger.d(message);
        }
    }

    public static void logDebugWithTag(@NonNull String tag, String message) {
        if (logLevel > verboseLevel && !TextUtils.isEmpty(message)) {
            Logger.t(tagOrDefault(tag)).d(message);
        }
    }

    public static void logException(Exception e) {
        if (logLevel > warnLevel) {
            // A null exception is logged as a fixed text, and unlike logError no emptiness check
            // is made here.
            String errorMsg = e == null ? "Unkonwn Error" : e.getMessage();
            Logger.e(errorMsg);
        }
    }

    public static void logError(String errorMsg) {
        if (logLevel > warnLevel && !TextUtils.isEmpty(errorMsg)) {
            Logger.e(errorMsg);
        }
    }

    public static void logExceptionWithTag(@NonNull String tag, Exception e) {
        String tagOrDefault = tagOrDefault(tag);
        if (logLevel > warnLevel) {
            String errorMsg = e == null ? "Unkonwn Error" : e.getMessage();
            Logger.t(tagOrDefault).e(errorMsg);
        }
    }

    public static void logErrorWithTag(@NonNull String tag, String errorMsg) {
        if (logLevel > warnLevel && !TextUtils.isEmpty(errorMsg)) {
            Logger.t(tagOrDefault(tag)).e(errorMsg);
        }
    }

    public static void logInfo(String msg) {
        if (logLevel > debugLevel && !TextUtils.isEmpty(msg)) {
            Logger.i(msg);
        }
    }

    public static void logInfoWithTag(@NonNull String tag, String msg) {
        if (logLevel > debugLevel && !TextUtils.isEmpty(msg)) {
            Logger.t(tagOrDefault(tag)).i(msg);
        }
    }

    public static void logInfoDefault(String msg) {
        if (logLevel > debugLevel && !TextUtils.isEmpty(msg)) {
            Logger.w(msg);
        }
    }

    public static void logWarnWithTag(@NonNull String tag, String msg) {
        if (logLevel > infoLevel && !TextUtils.isEmpty(msg)) {
            Logger.t(tagOrDefault(tag)).w(msg);
        }
    }

    // Short names used by callers.

    public static void log(String message) {
        // log, print and trace are interchangeable; all end in logDebug.
        logDebug(message);
    }

    public static void print(String message) {
        logDebug(message);
    }

    public static void trace(String message) {
        logDebug(message);
    }

    public static void debug(String tag, String message) {
        logDebugWithTag(tag, message);
    }

    public static void info(String message) {
        logInfo(message);
    }

    public static void info(String tag, String message) {
        logInfoWithTag(tag, message);
    }

    public static void warn(String tag, String message) {
        logWarnWithTag(tag, message);
    }

    public static void e(String errorMsg) {
        logError(errorMsg);
    }

    public static void error(String tag, String errorMsg) {
        logErrorWithTag(tag, errorMsg);
    }

    public static void error(Exception e) {
        logException(e);
    }

    public static void exception(Exception e) {
        logException(e);
    }
}
