/*
 * Builds one shared OSS client from keys read from the app manifest's meta-data. getInstance
 * creates the single OssManager with the application context. The constructor reads the key id and
 * secret into static fields and then calls initOssClient, which uses them to configure the client.
 * The credentials and client are static, so all callers share the last ones built.
 */
package app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;

public class OssManager {
    public static OssManager instance;
    public static String accessKeyId;
    public static String accessKeySecret;
    public static OSSClient ossClient;
    public String agentName = "ebt-agent";

    public OssManager(Context context) {
        loadMetaData(context);
    }

    public static OssManager getInstance(Context context) {
        if (instance == null) {
            // Holding the application context rather than an activity keeps the singleton from
            // retaining a screen.
            instance = new OssManager(context.getApplicationContext());
        }
        return instance;
    }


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

        // Runs whether or not the meta-data lookup succeeded, using whatever values the key fields
        // hold.
        initOssClient(context);
    }

    public final void initOssClient(Context context) {
        OSSPlainTextAKSKCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(accessKeyId, accessKeySecret);
        ClientConfiguration conf = new ClientConfiguration();
        // Connections and reads time out after 15 seconds. The client runs at most 5 requests at
        // once and retries a failed request up to 2 times.
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(2);
        String endpoint = app.ApiClient.url("https://oss-cn-hangzhou.aliyuncs.com");
        if (app.ApiClient.server() != null) {
            // The SDK puts no bucket into the URLs of an IP endpoint; it sends this Host header instead
            // (the bucket's virtual host on that server).
            conf.setIpWithHeader(agentName + "." + android.net.Uri.parse(endpoint).getEncodedAuthority());
        }
        ossClient = new OSSClient(context, endpoint, credentialProvider, conf);
    }

}
