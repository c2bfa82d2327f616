/*
 * Defines the fixed file locations the app uses on external storage: every path joins a root
 * folder under the storage directory with File.separator and a fixed name. All values are static
 * finals, so they are computed once, when the class is first loaded.
 */
package com.calvivik.m.data.middle;

import android.os.Environment;

import java.io.File;

public class ConfigData {

    /**
     * Read once at class initialization, so a later change of storage directory is not reflected
     * here or in any path derived from it.
     */
    public static final String SD_CARD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static final File SDCARD_FILE = Environment.getExternalStorageDirectory();
    public static final String APP_ROOT_NAME = "ebtm";

    /*APP根目录的路径*/
    public static final String EBT_ROOT_PATH = SD_CARD_PATH + File.separator + APP_ROOT_NAME;
    /*数据库路径*/
    public static final String DB_DATA_PATH = EBT_ROOT_PATH + File.separator + "ebt.db";
    /*wikiBrand 产品库 数据库*/
    public static final String WIKI_DATA_PATH = EBT_ROOT_PATH + File.separator + "wikibrand";
    public static final String ENGINE_NAME = "engine_dex.jar";
    public static final String ENGINE_PATH = EBT_ROOT_PATH + File.separator + ENGINE_NAME;
    public static final String PMS_ENGINE_NAME = "PMSEngine_dex.jar";
    public static final String PMS_ENGINE_PATH = EBT_ROOT_PATH + File.separator + PMS_ENGINE_NAME;
    /*卡片根目录*/
    public static final String EBT_CARD_PATH = EBT_ROOT_PATH + File.separator + "res" + File.separator + "card";
    /*帮助信息根目录*/
    public static final String EBT_HELPER_PATH = EBT_ROOT_PATH + File.separator + "res" + File.separator + "helper";

    /**
     * 客户附件
     */
    public static final String EBT_CUSTOMER_ATTACHMENT = EBT_ROOT_PATH + File.separator + "customer_attachment";
    /*dex输出路径*/
    public static final File OPTIMIZEDDEXOUTPUTPATH = new File(ENGINE_PATH);
}
