package com.calvivik.m.data.rxModel;

import com.calvivik.m.data.middle.EBTGetAdviceInfo;

import java.security.MessageDigest;

/**
 * The Authorization header of the signed REST calls (feedback, product JSON): device id, time
 * stamp and an MD5 signature over path, parameters, device id and time.
 */
public class RxDataRequest {

    public static String getRestHeader(String path) {
        return getRestHeader(path, "");
    }

    public static String getRestHeader(String path, String param) {
        String uid = EBTGetAdviceInfo.getUid();
        String time = String.valueOf(System.currentTimeMillis());
        String sign = md5((path == null ? "" : path) + "|" + (param == null ? "" : param) + "|" + uid + "|" + time);
        return "EBT " + uid + ":" + time + ":" + sign;
    }

    private static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
