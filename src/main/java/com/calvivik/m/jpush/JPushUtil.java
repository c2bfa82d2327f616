/*
 * Wraps the JPush SDK: initialisation, alias and tag binding on login and logout, and a static
 * listener list for incoming custom messages. On login, the given alias is bound along with four
 * tags built from the stored user: branch, agent, company and a fixed app tag. On logout, a
 * replacement alias and four empty tags go through the same path. updateJPushListeners first
 * handles the agent-validation topic itself. For that topic it posts a local notification, and it
 * logs out when validation is lost; it then calls every registered listener. The listener list is
 * shared static state: it is created lazily and set back to null by clearJPushReceivedListeners.
 */
package com.calvivik.m.jpush;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.jpush.android.data.JPushLocalNotification;

import com.calvivik.m.AppContext;
import com.calvivik.m.activity.LoginActivity;
import com.calvivik.m.data.bean.UserInfo;
import com.sunglink.jdzyj.R;

import app.log.LogUtils;
import lib.app.core.common.util.LoginUtil;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JPushUtil {

    /**
     * Alias sent on logout to replace the alias of the user who was logged in.
     */
    private static final String defaultCoveredAlis = "";

    /**
     * 注销时清除推送的别名和tag
     *
     * @param context
     */
    public static void resetAlisAndTagsWhenLogout(final Context context) {
        // Alias and tag calls are asynchronous; their callbacks only log success or the error text
        // mapped by getAlisErrorMessage.
        setAlis(context, defaultCoveredAlis, new TagAliasCallback() {
            @Override
            public void gotResult(int responseCode, String s, Set<String> set) {
                if (responseCode != 0) {
                    LogUtils.error("setAlis", getAlisErrorMessage(responseCode));
                } else {
                    LogUtils.info("resetAlis", "注销JPush别名成功！");
                }
            }
        });
        setJpushTags(context, "", "", "", "");
    }

    /**
     * Precondition: AppContext must hold a user with company info, because userId and companyID
     * are read directly; only validateInfo may be null.
     */
    public static void setAlisAndTagsWhenLogin(final Context context, final String alias) {
        setAlis(context, alias, new TagAliasCallback() {
            @Override
            public void gotResult(int responseCode, String s, Set<String> set) {
                if (responseCode != 0) {
                    LogUtils.error("setAlis", getAlisErrorMessage(responseCode));
                } else {
                    LogUtils.info("setAlis", "设置JPush别名成功！当前别名为： " + alias);
                }
            }
        });
        UserInfo userInfo = AppContext.getUserInfo();
        int userId = userInfo.getUserId();
        int companyID = userInfo.getCompanyInfo().getCompanyID();
        UserInfo.ValidateInfo validateInfo = userInfo.getValidateInfo();
        LogUtils.print("validateInfo=" + validateInfo);

        // Example: company 12 with branch 3 gives BR_12_3; without validation info the branch tag
        // is an empty string.
        String branchTag = validateInfo != null ? ("BR_" + companyID + "_" + validateInfo.getBranchId()) : "";
        // For user 45 in company 12 the other tags are AGENT_45, COMPANY_12 and the fixed APP_ZYJ.
        setJpushTags(context, branchTag, "AGENT_" + userId, "COMPANY_" + companyID, "APP_ZYJ");
    }

    /**
     * 登录或取消登录时统一设置Tags
     *
     * @param branchTag
     * @param agentTag
     * @param companyTag
     * @param appTag
     */
    private static void setJpushTags(Context context, String branchTag, String agentTag, String companyTag, String appTag) {
        // A HashSet drops duplicates, so on logout the four empty strings become a single entry
        // before filtering.
        Set<String> tags = new HashSet<String>();
        tags.add(branchTag);
        tags.add(agentTag);
        tags.add(companyTag);
        tags.add(appTag);
        setTags(context, tags, new TagAliasCallback() {
            @Override
            public void gotResult(int responseCode, String s, Set<String> set) {
                if (responseCode != 0) {
                    LogUtils.error("setTags", getAlisErrorMessage(responseCode));
                } else {
                    LogUtils.info("setTags", "设置JPush Tag成功！");
                }
            }
        });
    }

    /**
     * Searches the parallel arrays JPushError.ALIS_CODE and ALIS_MESSAGE for the code. On a match
     * it builds a text with the code, its message and ALIS_COMMAND; otherwise it returns the
     * generic failure text. The loop never breaks, so with duplicate codes the last index wins.
     */
    private static String getAlisErrorMessage(int errorCode) {
        String message = "设置Alis/Tags失败";
        int index = -1;
        for (int i = 0; i < JPushError.ALIS_CODE.length; i++) {
            int err = JPushError.ALIS_CODE[i];
            if (errorCode == err) {
                index = i;
            }
        }
        if (index != -1) {
            message = "设置Alis/Tags发生异常，错误码： " + JPushError.ALIS_CODE[index] + ", 错误信息： " + JPushError.ALIS_MESSAGE[index] + "," + JPushError.ALIS_COMMAND;
        }
        return message;
    }

    public static JPushResult getJPushResult(String content) {
        return JPushData.getJPushResult(content);
    }

    public static String getRegisterID(Context context) {
        return JPushInterface.getRegistrationID(context);
    }

    public static void init(Context context) {
        // Debug mode is switched on unconditionally, before the SDK is initialised.
        JPushInterface.setDebugMode(true);
        JPushInterface.init(context);
        //初始化
        initJPushReceivedListeners();
    }

    /**
     * Allows only CJK ideographs U+4E00 to U+9FA5, ASCII digits and letters, underscore and
     * hyphen. The {0,} quantifier also lets an empty alias match.
     */
    public static boolean isValidTagAndAlias(String alias) {
        Pattern p = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_-]{0,}$");
        Matcher m = p.matcher(alias);
        return m.matches();
    }

    public static void setAlis(Context context, String alis, TagAliasCallback callback) {
        JPushInterface.setAlias(context, alis, callback);
    }

    public static void setTags(Context context, Set<String> tags, TagAliasCallback callback) {
        // Tags pass through the SDK's filterValidTags first, and only the set it returns is sent.
        JPushInterface.setTags(context, filterValidTags(tags), callback);
    }

    private static Set<String> filterValidTags(Set<String> tags) {
        return JPushInterface.filterValidTags(tags);
    }

    public interface OnJPushReceivedListener {
        void onJPushReceived(JPushResult jPushResult);
    }

    /**
     * A plain ArrayList shared by the static methods. It is null until initJPushReceivedListeners
     * or a registration creates it, and null again after clearJPushReceivedListeners.
     */
    public static List<OnJPushReceivedListener> mJPushListeners;

    public static void initJPushReceivedListeners() {
        if (mJPushListeners == null) {
            mJPushListeners = new ArrayList<>();
        }
    }

    /**
     * Null listeners and ones already present, judged by equals, are ignored, so each listener is
     * called at most once per push.
     */
    public static void registerJPushReceivedListener(OnJPushReceivedListener listener) {
        initJPushReceivedListeners();
        if (listener != null) {
            if (!mJPushListeners.contains(listener)) {
                mJPushListeners.add(listener);
            }
        }
    }

    /**
     * Does nothing if the list was never created, or if the listener is null or not in the list.
     */
    public static void unregisterJPushReceivedListener(OnJPushReceivedListener listener) {
        if (mJPushListeners == null) {
            return;
        }
        if (listener != null) {
            if (mJPushListeners.contains(listener)) {
                mJPushListeners.remove(listener);
            }
        }
    }

    /**
     * After the list is emptied and nulled, updateJPushListeners notifies no one until a
     * registration recreates it.
     */
    public static void clearJPushReceivedListeners() {
        if (mJPushListeners == null) {
            return;
        }
        for (OnJPushReceivedListener listener : mJPushListeners) {
        }
        mJPushListeners.clear();
        mJPushListeners = null;
    }

    /**
     * notifyAuthentication runs before the null check, so the validation handling happens even
     * when no listener is registered.
     */
    public static void updateJPushListeners(JPushResult result) {
        notifyAuthentication(result);
        if (mJPushListeners == null) {
            return;
        }
        // Listeners are called synchronously on the caller's thread, in registration order.
        for (OnJPushReceivedListener item : mJPushListeners) {
            if (item != null) {
                item.onJPushReceived(result);
            }
        }
    }

    /**
     * Acts only on the agent-validation topic: it posts a local notification and logs out when
     * status is not 1. Any failure, such as a null message or a missing status, is logged and
     * swallowed, so updateJPushListeners still goes on to the listeners.
     */
    private static void notifyAuthentication(JPushResult result) {
        try {
            String topic = result.message.topic;
            if (!TextUtils.isEmpty(topic)) {

                if (topic.equals(TOPIC_CHANGEAGENTVALIDATESTATUS)) {
                    //代理人认证状态变化时推送
                    Context context = AppContext.getInstance();
                    int status = result.message.dataJson.getInt("status");
                    //构造极光通知
                    JPushLocalNotification ln = new JPushLocalNotification();
                    ln.setNotificationId(System.currentTimeMillis());
                    ln.setTitle(context.getResources().getString(R.string.app_name));
                    ln.setContent(status == 1 ? "您已成功认证公司模式,点击查看" : "您的认证已失效，如有疑问，请联系业管老师");
                    // The extras hold JPushMsg.toString output, which includes the topic. A click
                    // on this notification therefore takes the topic branch in
                    // DoJPush.doJPushNotificationClick.
                    ln.setExtras(result.message.toString());
                    JPushInterface.addLocalNotification(AppContext.getInstance(), ln);

                    // Example: status 1 only shows the success text; status 0 shows the
                    // invalid-validation text and also logs out.
                    if (status != 1) {
                        //准备退出
                        AppContext.logout(context);
                        //退出登录后，应用不在后台时跳转到登录界面
                        Observable.just("")
                                .map(s -> LoginUtil.isBackground(AppContext.getInstance()))
                                .subscribeOn(Schedulers.io())
                                .subscribe(isBackground -> {
                                    // The background check runs on an IO thread, and the login
                                    // screen is started only if the app is not in the background,
                                    // in a new task that clears the old one.
                                    if (!isBackground) {
                                        Intent intent = new Intent(AppContext.getInstance(), LoginActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        AppContext.getInstance().startActivity(intent);
                                    }
                                }, throwable -> {
                                    LogUtils.print(throwable.getMessage());
                                });
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.exception(e);
        }
    }

    /**
     * Unlike the rest of the class these are instance methods, so calling them needs a JPushUtil
     * object.
     */
    public void clearAllNotifications(Context context) {
        JPushInterface.clearAllNotifications(context);
    }

    public void clearNotificationById(Context context, int notificationId) {
        JPushInterface.clearNotificationById(context, notificationId);
    }

    /*------------ JPush topic-----------*/
    public static final String TOPIC_CHANGEAGENTVALIDATESTATUS = "ChangeAgentValidateStatus";//代理人认证状态变化
    public static final String TOPIC_BUSINESSOPPORTUNITY = "BusinessOpportunity";//商机更新
    /*------------ JPush topic-----------*/
}
