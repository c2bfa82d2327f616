/*
 * Turns request failures into user messages and reports connectivity. handleError maps known
 * network and parse exceptions to a toast of a string resource and sends any other throwable to
 * LogUtils and Errors; the other methods query ConnectivityManager for the active network type, a
 * connected Wi-Fi or mobile link, any connected network, or Wi-Fi availability.
 */
package app.log;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

import com.calvivik.m.commons.model.http.Errors;
import com.google.gson.JsonSyntaxException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Locale;

import app.core.BaseApplication;
import app.core.StringResources;

public class NetworkUtils {
    public static void showError(Context context,Throwable throwable){
        // Passes no extra message, so Errors.errorMessage receives null for throwMessage on
        // unhandled throwables.
        handleError(context,throwable,null);
    }

    public static void handleError(Context context,Throwable throwable,String throwMessage){
        // Each match shows one toast and returns: UnknownHostException and ConnectException both
        // give network_fail, JsonSyntaxException gives data_parse_error and SocketTimeoutException
        // gives net_timeout. Text comes from the given context, but the toast uses the application
        // instance through ToastUtils.showToast, which calls Toast directly, so this must run on a
        // thread with a Looper.
        if(throwable instanceof UnknownHostException){
            String errorMsg = context.getResources().getString(StringResources.network_fail);
            ToastUtils.showToast(BaseApplication.getInstance(),errorMsg);
            return;
        }
        if(throwable instanceof JsonSyntaxException){
            String errorMsg = context.getResources().getString(StringResources.data_parse_error);
            ToastUtils.showToast(BaseApplication.getInstance(),errorMsg);
            return;
        }

        if(throwable instanceof SocketTimeoutException){
            String errorMsg = context.getResources().getString(StringResources.net_timeout);
            ToastUtils.showToast(BaseApplication.getInstance(),errorMsg);
            return;
        }

        if(throwable instanceof ConnectException){
            String errorMsg = context.getResources().getString(StringResources.network_fail);
            ToastUtils.showToast(BaseApplication.getInstance(),errorMsg);
            return;
        }

        // LogUtils.logError drops a null or empty message, so a throwable without one reaches
        // Errors.errorMessage unlogged.
        LogUtils.logError(throwable.getMessage());
        Errors.errorMessage(throwable,throwMessage);
    }

    /**
     * 网络类型
     * 2g/3g wap 网络
     * 2g/3g cmnet 网络
     *
     */
    public static enum NetworkType {
        /**
         * CMNET and CMWAP both mean a mobile connection, told apart by the extra info of the
         * network.
         */
        WIFI, CMNET, CMWAP, NONE
    }

    /**
     * 获取当前网络类型，移动网络区分cmnet与wap接入方式。
     */
    public static NetworkType getNetworkType(Context  context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkinfo = manager.getActiveNetworkInfo();
        if (networkinfo == null) {
            return NetworkType.NONE;
        } else {
            int nType = networkinfo.getType();
            // Mobile counts as CMNET only when extraInfo lower-cases to exactly "cmnet"; null or
            // any other value, such as "3gnet", returns CMWAP.
            if (nType == ConnectivityManager.TYPE_MOBILE) {
                String extraInfo = networkinfo.getExtraInfo();
                if (extraInfo != null && extraInfo.toLowerCase(
                        Locale.getDefault()).equals("cmnet")) {
                    return NetworkType.CMNET;
                } else {
                    return NetworkType.CMWAP;
                }
            } else if (nType == ConnectivityManager.TYPE_WIFI) {
                return NetworkType.WIFI;
            }
            // Connected types other than mobile and Wi-Fi, such as Ethernet, land here too.
            return NetworkType.NONE;
        }
    }

    /**
     * 获得当前连接的网络状态
     * @return -1无可用网络,否则返回ConnectivityManager.TYPE_WIFI，ConnectivityManager.TYPE_MOBILE等
     */
    public final static int getConnectedNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netWorkInfoWifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo netWorkInfoMobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // Wi-Fi is tested first, so with both Wi-Fi and mobile connected the result is TYPE_WIFI.
        if (netWorkInfoWifi != null && netWorkInfoWifi.isConnected()) {
            return ConnectivityManager.TYPE_WIFI;
        } else if (netWorkInfoMobile != null && netWorkInfoMobile.isConnected()) {
            return ConnectivityManager.TYPE_MOBILE;
        }
        return -1;
    }

    /**
     * @return true if any network are connected; false otherwise
     */
    public static boolean isAnyNetworkConnected(final Context context) {
        boolean result = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] infos = connectivityManager.getAllNetworkInfo();
        if (null != infos) {
            for (int i = 0; i < infos.length; i++) {
                // Stops at the first NetworkInfo in state CONNECTED; a null array or none
                // connected leaves false.
                if (infos[i].getState() == NetworkInfo.State.CONNECTED) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * 判断网络是否链接
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // From Lollipop on, each Network from getAllNetworks is looked up and the first CONNECTED
        // one returns true; older releases scan getAllNetworkInfo instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Network[] networks = cm.getAllNetworks();
            NetworkInfo networkInfo;
            for (Network network : networks) {
                networkInfo = cm.getNetworkInfo(network);
                if (networkInfo != null && networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                    return true;
                }
            }
            return false;
        } else {
            if (cm != null) {
                NetworkInfo[] infos = cm.getAllNetworkInfo();
                if (infos != null) {
                    for (NetworkInfo ni : infos) {
                        if (ni.getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }
    }

    /**
     * 查询当前wifi是否可用
     */
    public static boolean isWifiAvailable(Context context) {
        boolean flag = false;
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (info != null) {
                // isAvailable reports that Wi-Fi could be used, not that it is connected, so this
                // can be true with no Wi-Fi link; a null context gives false.
                flag = info.isAvailable();
            }
        }
        return flag;
    }

    /** Same as isNetworkConnected. */
    public static boolean isNetworkAvailable(Context context) {
        return isNetworkConnected(context);
    }
}
