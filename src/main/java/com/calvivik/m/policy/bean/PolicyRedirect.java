package com.calvivik.m.policy.bean;

import java.io.Serializable;

/**
 * Where a brand's online insurance lives, parsed from the brand's insureUrl JSON:
 * an H5 page, an Android app (installed or to download) or a WeChat official account.
 */
public class PolicyRedirect implements Serializable {
    private H5 h5;
    private AndroidApp androidApp;
    private Wechat wechat;

    public H5 getH5() { return h5; }
    public AndroidApp getAndroidApp() { return androidApp; }
    public Wechat getWechat() { return wechat; }

    public static class H5 implements Serializable {
        private String url;

        public String getUrl() { return url; }
    }

    public static class AndroidApp implements Serializable {
        private String packageName;
        private String downloadUrl;
        private String appName;

        public String getPackageName() { return packageName; }
        public String getDownloadUrl() { return downloadUrl; }
        public String getAppName() { return appName; }
    }

    public static class Wechat implements Serializable {
        private String name;
        private String qrurl;
        private String url;

        public String getName() { return name; }
        public String getQrurl() { return qrurl; }
        public String getUrl() { return url; }
    }
}
