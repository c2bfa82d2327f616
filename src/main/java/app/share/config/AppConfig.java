/*
 * Holds the QQ and WeChat app ids and secrets plus a site URL in one lazily created shared
 * instance, which the QQ and WeChat share and login classes read when they are constructed.
 * Setters change that instance in place, so only objects built afterwards see the new values.
 */
package app.share.config;

public class AppConfig {
  public static AppConfig instance;

  // Same ids the share dialog sets, so login works before any share dialog was opened.
  public String wechatAppId = "YOUR_WECHAT_APP_ID";

  public String qqAppId = "YOUR_QQ_APP_ID";

  public String wechatSecret = "YOUR_WECHAT_APP_SECRET";

  public String qqSecret = "";

  public String siteUrl = "http://www.homepage.example";

  /**
   * Creates the instance on the first call and returns that same object on every later call.
   */
  public static AppConfig getInstance() {
    if (instance == null) {
      instance = new AppConfig();
    }
    return instance;
  }

  public String getQqAppId() {
    return qqAppId;
  }

  public String getSiteUrl() {
    return siteUrl;
  }

  public String getWechatAppId() {
    return wechatAppId;
  }

  public String getWechatSecret() {
    return wechatSecret;
  }

  public String getQqSecret() {
    return qqSecret;
  }

  public void setQqAppId(String appid) {
    qqAppId = appid;
  }

  public void setWechatCredentials(String appid, String secret) {
    wechatAppId = appid;
    wechatSecret = secret;
  }

  public void setQqSecret(String qqSecret) {
    this.qqSecret = qqSecret;
  }

  public void setSiteUrl(String siteUrl) {
    this.siteUrl = siteUrl;
  }
}
