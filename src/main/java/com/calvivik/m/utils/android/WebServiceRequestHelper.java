/*
 * Sends a SOAP request without a user account. It first fetches a key through
 * ProductDownloader.downloadSoapHeaderKey, parses it with UserStore, and builds a SoapObject that
 * carries the app version and that key.
 */
package com.calvivik.m.utils.android;

import com.calvivik.m.data.middle.EBTGetAdviceInfo;

import app.download.UserStore;

import java.util.Map;

import org.json.JSONException;

public class WebServiceRequestHelper {

    /**
     * 无账号服务请求
     */
    public static String sendRequestByNoAccount(Map params,String url,String SOAP_ACTION,String METHOD_NAME,String NAMESPACE) throws JSONException, java.io.IOException, org.apache.http.HttpException, com.calvivik.m.exception.EBTException.EBTSoapHeaderException {
        String existVersion =  EBTGetAdviceInfo.getAppVersionName();
        String key = ProductDownloader.downloadSoapHeaderKey(existVersion, EBTGetAdviceInfo.getApkVersionKey());
        String validateKey =  UserStore.parseValidateKey(key);

        // Writes into the caller's map, overwriting any strUserId or strEquipment values it
        // already holds.
        params.put("strUserId", "");
        params.put("strEquipment", EBTGetAdviceInfo.getDeviceInfo());

        SoapObject rpc = new SoapObject(NAMESPACE, existVersion, validateKey);
        rpc.setMethod(METHOD_NAME);
        rpc.setParams(params);
        rpc.setWsURL(url);
        rpc.setSoapAction(SOAP_ACTION);

        return rpc.sendRequest();
    }

}
