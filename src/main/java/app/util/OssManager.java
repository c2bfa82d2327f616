package app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import d.a.a.a.a.a;
import d.a.a.a.a.b_2;
import d.a.a.a.a.d.d.f_2;

/**
 * Keys and client are static, so each construction overwrites them for every holder.
 */
public class OssManager {
    public static OssManager instance;
    public static String accessKeyId;
    public static String accessKeySecret;
    public static b_2 ossClient;
    public String agentName = "ebt-agent";

    public OssManager(Context context) {
        loadMetaData(context);
    }

    /**
     * Keeps only the application context, so no Activity is held by the cached instance.
     */
    public static OssManager getInstance(Context context) {
        if (instance == null) {
            instance = new OssManager(context.getApplicationContext());
        }
        return instance;
    }


    /**
     * If the package lookup fails, the keys keep their previous values, null on first use, and the
     * client is still built.
     */
    public void loadMetaData(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            accessKeyId = appInfo.metaData.getString("com.alibaba.app.ossak");
            accessKeySecret = appInfo.metaData.getString("com.alibaba.app.osssk");
            appInfo.metaData.getString("com.alibaba.app.ossbucketname");
            appInfo.metaData.getString("com.alibaba.app.ossbucketname.proposal");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        initOssClient(context);
    }

    /**
     * Builds a new client each call and replaces the static one.
     */
    public final void initOssClient(Context context) {
        f_2 credentialProvider = new f_2(accessKeyId, accessKeySecret);
        a conf = new a();
        conf.e(15 * 1000);
        conf.h(15 * 1000);
        conf.f(5);
        conf.g(2);
        String endpoint = "https://oss-cn-hangzhou.aliyuncs.com";
        ossClient = new b_2(context, endpoint, credentialProvider, conf);
    }

}
