/*
 * Routes JPush events, already sorted by type, to app behaviour. doJPushReceived turns the bundle
 * into a JPushResult through JPushData. Custom messages are then passed to JPushUtil's listeners,
 * and notification clicks go to doJPushNotificationClick. A click only launches the hard-coded
 * package when it is not on top. When it is on top, the click reads the extra JSON: a payload with
 * a topic goes to agentStatusValidate, and any other payload is parsed as a message to open and
 * mark read.
 */
package com.calvivik.m.jpush;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calvivik.m.AppContext;
import com.calvivik.m.activity.MainActivity;
import com.calvivik.m.pellatia.bean.TypeMsgItems;

import app.ApiClient;
import app.log.LogUtils;
import lib.app.core.common.util.LoginUtil;
import app.util.JsonUtils;
import app.ui.web.WebLauncher;

import org.json.JSONException;
import org.json.JSONObject;

public class DoJPush {
    /**
     * 用于接收极光Jpush推送给app的信息
     * <p>
     * JPush_Type_Notification:     接收到推送下来的通知
     * JPush_Type_Message:          接收到推送下来的自定义消息
     * JPush_Type_Click:            用户点击 通知 打开了通知
     * JPush_Type_RegisterID:       接收到Registration ID
     */

    public static final int JPush_Type_Notification = 0;
    public static final int JPush_Type_Message = 1;
    public static final int JPush_Type_Click = 2;
    public static final int JPush_Type_RegisterID = 3;


    /**
     * Any parse or handling error in the on-top branch is logged, not thrown.
     */
    public static void doJPushNotificationClick(JPushResult result) {
        if (!LoginUtil.isAppOnTop("com.sunglink.jdzyj")) {
            // 当前正在运行的其它应用
            startApp();
        } else {
            //当前正在运行的正是当前应用本身
            try {
                //带topic的推送为代理人认证状态变更
                JSONObject object = new JSONObject(result.extra);
                // The presence of a topic key alone picks this branch; agentStatusValidate checks
                // the topic's value later.
                if (object.has("topic")) {
                    agentStatusValidate(object);
                } else {
                    gotoMsgDetail(result.extra);
                }
            } catch (Exception e) {
                LogUtils.exception(e);
            }
        }
    }

    /**
     * Any value other than the four JPush_Type constants falls through the switch with no effect.
     */
    public static void doJPushReceived(int type, Bundle bundle) {
        switch (type) {
            //接收到推送下来的自定义消息
            case JPush_Type_Message: {
                JPushResult result = JPushData.getJPushResult(bundle);
                // The result is stamped with type 1 before fan-out, so each listener sees it as a
                // custom message.
                result.pushType = type;
                JPushUtil.updateJPushListeners(result);
                break;
            }
            //收到Registration ID
            case JPush_Type_RegisterID:
                break;
            //用户点击打开了通知
            case JPush_Type_Click:
                // Click results keep their default pushType and are never passed to the listeners.
                JPushResult result = JPushData.getJPushResult(bundle);
                doJPushNotificationClick(result);
                break;
            //接收到推送下来的通知
            case JPush_Type_Notification:
                break;
        }
    }

    /**
     * Acts only on the agent-validate-status topic with dataJson.status 1, starting MainActivity
     * in a fresh task that clears any existing one. A missing dataJson or status throws
     * JSONException to the caller's catch.
     */
    private static void agentStatusValidate(JSONObject jsonObject) throws JSONException {
        if (jsonObject.getString("topic").equals(JPushUtil.TOPIC_CHANGEAGENTVALIDATESTATUS)) {
            JSONObject dataJson = jsonObject.getJSONObject("dataJson");
            int status = dataJson.getInt("status");
            if (status == 1) {
                Intent intent = new Intent(AppContext.getInstance(), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                AppContext.getInstance().startActivity(intent);
            }
        }
    }

    /**
     * The launch comes from the application context, so FLAG_ACTIVITY_NEW_TASK is required;
     * RESET_TASK_IF_NEEDED brings an existing task forward as the launcher would.
     */
    private static void startApp() {
        Context context = AppContext.getInstance();
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.sunglink.jdzyj");
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        context.startActivity(launchIntent);
    }

    /**
     * Only jump mode 2 acts: it opens the message URL with its title in the web launcher and then
     * sends the read receipt. Parse errors are printed, not rethrown.
     */
    private static void gotoMsgDetail(String extra) {
        try {
            TypeMsgItems.TypeMsg msg = JsonUtils.fromJson(extra, TypeMsgItems.TypeMsg.class);
            if (msg.getJumpMode() == 2) {
                WebLauncher.open(AppContext.getInstance(), false, msg.getTitle(), msg.getUrl(), false, true);
                //打开详情,调用已读接口
                readMsg(msg);
            } else {
                msg.getJumpMode();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fire-and-forget read receipt: the request runs on an IO thread, and both the result and any
     * error are only logged on the main thread.
     */
    public static void readMsg(TypeMsgItems.TypeMsg msg) {
        ApiClient.getService().readMsg(msg.getId(), msg.getSendFlag())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(baseDataResult -> LogUtils.trace(msg.getSendFlag() + " is readed"),
                        throwable -> throwable.printStackTrace());
    }

}
