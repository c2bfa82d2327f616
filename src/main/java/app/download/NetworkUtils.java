/*
 * Network helpers: a table mapping service host names to host:port strings, a TCP probe that tests
 * whether a host:port accepts a connection, and two readers of the active connection type. The
 * static block fills in the default ports and applies the server setting once, when the class
 * loads. canReachServers applies the setting again and then probes two table entries, and both
 * must answer.
 */
package app.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.calvivik.m.AppContext;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

public class NetworkUtils {

    /**
     * Keys are service host names and values are "host:port" strings in the form isHostReachable
     * splits. The map is public and mutable.
     */
    public static Map<String, String> hostPorts;

    static {
        hostPorts = new HashMap<>();
        hostPorts.put("datv2.mainsite.example", "datv2.mainsite.example:9089");
        hostPorts.put("resv2.mainsite.example", "resv2.mainsite.example:9089");
        hostPorts.put("uacserver.altsite.example", "uacserver.altsite.example:8086");
        hostPorts.put("cam.mainsite.example", "cam.mainsite.example:80");
        hostPorts.put("cas.mainsite.example", "cas.mainsite.example:80");
        hostPorts.put("ws.mainsite.example", "ws.mainsite.example:8085");
        hostPorts.put("ws.altsite.example", "ws.altsite.example:80");
        applyServerSetting();
    }

    /** With the server setting (ebt.server) every service lives on that one host:port (read again per probe: it may change). */
    private static void applyServerSetting() {
        String server = app.ApiClient.server();
        if (server != null) {
            java.net.URI uri = java.net.URI.create(server);
            int port = uri.getPort() != -1 ? uri.getPort() : ("https".equalsIgnoreCase(uri.getScheme()) ? 443 : 80);
            for (Map.Entry<String, String> entry : hostPorts.entrySet()) {
                entry.setValue(uri.getHost() + ":" + port);
            }
        }
    }

    public static boolean canReachServers() {
        applyServerSetting();
        // Both probes run even when the first one fails, so a call can block for the connect
        // timeouts of both hosts.
        boolean resv = isHostReachable(hostPorts.get("resv2.mainsite.example"));
        boolean datv = isHostReachable(hostPorts.get("datv2.mainsite.example"));
        return resv && datv;
    }

    /**
     * Returns 1 for Wi-Fi, 0 for mobile, and -1 for any other type or no connection. Mobile maps
     * differently here than in getNetworkKind, which returns 2.
     */
    public static int getNetworkType() {
        Context context = AppContext.getInstance();
        ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMan.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            switch (netInfo.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    return 1;
                case ConnectivityManager.TYPE_MOBILE:
                    return 0;
                default:
                    return -1;
            }
        } else {
            return -1;
        }
    }

    /**
     * 检查当前可用的网络类型
     *
     * @return 1：WIFI, 2：其他网络, -1：未连接, -2：异常情况
     */
    @SuppressWarnings("deprecation")
    public static int getNetworkKind() {
        Context context = AppContext.getInstance();

        // Stays -2 when no ConnectivityManager is available or an exception is thrown.
        int type = -2;
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo info = cm.getActiveNetworkInfo();
                if (info != null && info.isConnected()
                        && info.getState() == NetworkInfo.State.CONNECTED) {
                    if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                        type = 1;
                    } else {
                        type = 2;
                    }
                } else {
                    type = -1;
                }
            }
        } catch (Exception e) {
            // do nothing
        }
        return type;
    }

    /**
     * 判断服务器端口是否能连通，参数格式为 host:port
     */
    public static boolean isHostReachable(String host) {
        if (host == null || host.isEmpty()) {
            return false;
        }
        boolean isReachable = false;
        Socket socket = null;
        try {
            String[] hostPort = host.split(":");
            String desHost = hostPort[0];
            int port = Integer.parseInt(hostPort[1]);
            if (desHost == null || desHost.isEmpty() || port == 0) {
                return false;
            }
            socket = new Socket();
            // Waits up to one second for the connection; a refusal or timeout throws and leaves
            // the result false.
            socket.connect(new InetSocketAddress(desHost, port), 1000);
            socket.setSoTimeout(1000);
            // The host counts as reachable only if one byte of urgent data can also be sent over
            // the connected socket.
            socket.sendUrgentData(0xFF);
            isReachable = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return isReachable;
    }
}
