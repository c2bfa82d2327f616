/*
 * Reports the talk time of a flagged outgoing call to the server once the call ends. On a
 * NEW_OUTGOING_CALL broadcast, a non-empty calling_flag preference is moved into calling_info
 * together with the current time, and outgoingCall is set. PHONE_STATE broadcasts set callOffHook
 * while the line is off hook. On the next idle state, if both flags are set, the receiver clears
 * them, reads and empties calling_info, looks up the matching call-log entry and posts it through
 * createPhoneEvent. The two static flags carry state between separate broadcasts.
 */
package com.calvivik.m.receiver;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.CallLog;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.calvivik.m.AppContext;
import com.calvivik.m.data.rxModel.api.EBTAPI;
import com.calvivik.m.data.rxModel.apibean.PhoneEventAddParam;
import com.sunglink.jdzyj.R;

import app.ApiClient;
import app.log.LogUtils;
import app.log.NetworkUtils;
import app.log.PreferenceUtils;
import app.util.DateUtils2;
import app.log.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class PhoneStateReceiver extends BroadcastReceiver {
    /**
     * These flags are static so they persist between broadcast deliveries in the same process.
     * They are lost if the process ends.
     */
    public static boolean outgoingCall = false;
    public static boolean callOffHook = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {
            String call_flag = PreferenceUtils.getString(context, "calling_flag");
            if (!TextUtils.isEmpty(call_flag)) {
                outgoingCall = true;
                // The value is stored as flag=millis, for example abc=1000. Index 0 becomes the
                // first createPhoneEvent argument, and index 1 gives queryCallLog its reference
                // time.
                PreferenceUtils.putString(context, "calling_info", call_flag + "=" + System.currentTimeMillis());
                // Clearing the flag limits tracking to the first outgoing call after the flag was
                // set.
                PreferenceUtils.putString(context, "calling_flag", "");
            }
        } else if (intent.getAction().equals("android.intent.action.PHONE_STATE")) {

            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String tel = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);

            if (telephonyManager.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK) {
                callOffHook = true;
            }
            if (telephonyManager.getCallState() == TelephonyManager.CALL_STATE_IDLE) {
                // Requiring both flags skips idle states that follow incoming calls or unflagged
                // outgoing calls.
                if (outgoingCall && callOffHook) {
                    callOffHook = false;
                    outgoingCall = false;
                    final EBTAPI ebtapi = ApiClient.getApi();
                    String callMsg = PreferenceUtils.getString(AppContext.getInstance(), "calling_info");
                    // The flags are already cleared at this point, so an empty calling_info just
                    // ends handling for this call.
                    if (TextUtils.isEmpty(callMsg)) {
                        return;
                    }
                    String[] callInfo = callMsg.split("=");
                    // calling_info is emptied before the request is made, so the same call is not
                    // reported again even if the request fails.
                    PreferenceUtils.putString(AppContext.getInstance(), "calling_info", "");
                    // If the flag is present but no network is available, the user sees a toast
                    // and the call is dropped. Its stored info is already gone by then.
                    if (!TextUtils.isEmpty(callInfo[0]) && !NetworkUtils.isNetworkAvailable(AppContext.getInstance())) {
                        ToastUtils.show(AppContext.getInstance().getString(R.string.network_fail));
                        return;
                    }
                    Observable.just(callInfo)
                            .delay(1500L, TimeUnit.MILLISECONDS)
                            .map(param -> findCallParam(tel, param))
                            .takeWhile(new io.reactivex.functions.Predicate<PhoneEventAddParam>() {
                                @Override
                                public boolean test(PhoneEventAddParam phoneEventAddParam) {
                                    return !TextUtils.isEmpty(phoneEventAddParam.talkTime);
                                }
                            })
                            .flatMap(phoneEventAddParam -> ebtapi.createPhoneEvent(callInfo[0], phoneEventAddParam))
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(response -> {
                                try {
                                    // The response body is only logged. A failure while reading it
                                    // is logged here and does not reach the error consumer.
                                    LogUtils.info(response.body().string());
                                } catch (Exception e) {
                                    LogUtils.error(e);
                                }
                            }, e -> e.printStackTrace());
                }

            }
        }
    }


    /**
     * 获取通话记录
     *
     * @param incomeNumber 来电号码
     * @param callInfo     本地保存的通话起始时间和phoneNo
     */
    private PhoneEventAddParam findCallParam(String incomeNumber, String[] callInfo) {
        return queryCallLog(callInfo, incomeNumber);

    }

    /**
     * 查询通话记录
     */
    public final PhoneEventAddParam queryCallLog(String[] callInfo, String wsOutPhoneNo) {
        PhoneEventAddParam param = new PhoneEventAddParam();
        // Starts from the incoming-number extra of the broadcast. It is replaced by the call-log
        // number when the two differ.
        param.phoneNo = wsOutPhoneNo;

        final String[] projection = new String[]{
                CallLog.Calls.CACHED_NAME,
                CallLog.Calls.NUMBER,
                CallLog.Calls.TYPE,
                CallLog.Calls.DATE,
                CallLog.Calls.DURATION
        };
        // Matches outgoing calls (type 2) with a positive duration whose date lies within 2000 ms
        // of the stored time. For a stored time of 10000, the window is 8000 to 12000.
        String query = " ( date BETWEEN " + (Long.valueOf(callInfo[1]) - 2000) + " AND " + (Long.valueOf(callInfo[1]) + 2000) + ") AND type =  2 AND duration >0 ";

        ContentResolver cr = AppContext.getInstance().getContentResolver();
        Cursor cursor = cr.query(CallLog.Calls.CONTENT_URI,
                projection,
                query,
                null, "date DESC");
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();

            String no = cursor.getString(1);
            if (!no.equals(wsOutPhoneNo)) {
                //如果通话记录中的电话号码与传入的号码不符，则使用通话记录中的号码
                param.phoneNo = no;
            }
            // Index 4 is DURATION in the projection. When no row matched, talkTime stays unset,
            // which the takeWhile test treats as empty.
            param.talkTime = DateUtils2.formatDuration(cursor.getString(4));

        }
        if (cursor != null) {
            cursor.close();
        }
        return param;
    }
}
