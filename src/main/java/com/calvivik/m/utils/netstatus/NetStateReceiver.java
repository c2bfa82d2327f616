/*
 * Listens for connectivity broadcasts and records whether any network is connected in static state
 * that isConnected reads. After every such broadcast it posts a NetChangedEvent on EventBus, even
 * when the state did not change.
 */
package com.calvivik.m.utils.netstatus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import app.log.LogUtils;
import app.log.NetworkUtils;

import org.greenrobot.eventbus.EventBus;

public class NetStateReceiver extends BroadcastReceiver {
    public static final String TAG = NetStateReceiver.class.getSimpleName();

    /**
     * Shared by all receiver instances, and false until the first connectivity broadcast arrives.
     */
    public static boolean connected = false;
    /**
     * Updated only on connect, so after a disconnect it still holds the last connected type.
     */
    public static NetworkUtils.NetworkType networkType;

    public static boolean isConnected() {
        return connected;
    }

    public final void postNetState() {
        EventBus.getDefault().post(new NetChangedEvent(isConnected(), networkType));
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Compares the action without regard to case; other actions leave the state untouched and
        // post nothing.
        if (intent.getAction().equalsIgnoreCase(ConnectivityManager.CONNECTIVITY_ACTION)) {
            if (!NetworkUtils.isAnyNetworkConnected(context)) {
                LogUtils.logInfoWithTag(TAG,"<--- network disconnected --->");
                connected = false;
            } else {
                LogUtils.logInfoWithTag(TAG,"<--- network connected --->");
                connected = true;
                networkType = NetworkUtils.getNetworkType(context);
            }
            postNetState();
        }
    }
}
