/*
 * Sends account operations to a SOAP web service without a logged-in account and reports each
 * outcome to an Android Handler. Each operation builds a JSON envelope with buildRequestJson and
 * passes it to WebServiceRequestHelper together with the endpoint constants. Because the helper
 * returns the response string directly, each method waits for it before posting exactly one
 * Message. In that Message, what 1 means success, 10087 a connect timeout, 10088 an HTTP error or
 * unknown host, 10089 a SOAP header error and 10086 any other failure. resetPasswordByWeb uses -2
 * for an empty reply or a false result.
 */
package app.account.service;

import android.os.Handler;
import android.os.Message;

import com.calvivik.m.exception.EBTException.EBTSoapHeaderException;
import com.calvivik.m.utils.android.WebServiceRequestHelper;

import app.util.NumberUtils2;

import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpException;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountWebService {

    /**
     * Every request passes all four endpoint constants to the helper; REQUEST_SERVICE is the
     * namespace joined to the operation name.
     */
    private static final String NAMESPACE = "http://service.example/";
    private static final String URL = "https://auth-server.example:8086/UACService.asmx?wsdl";
    private static final String REQUEST_SERVICE = NAMESPACE + "RequestSecretDeviceService";
    private static final String REQUEST_SERVICE_NAME = "RequestSecretDeviceService";

    /**
     * Result for "resetPwd" with {UserName: a} is one entry, "strJson" mapped to
     * {"ServiceName":"resetPwd","Parameters":[{"name":"UserName","value":"a"}]}. Parameter order
     * follows HashMap iteration, not insertion order. If a put fails, the JSON built so far is
     * still returned.
     */
    public static Map<String, String> buildRequestJson(String serviceName, HashMap<String, String> paramsMap) {
        JSONObject json = new JSONObject();

        JSONArray array = new JSONArray();

        try {
            json.put("ServiceName", serviceName);
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                JSONObject param = new JSONObject();
                param.put("name", entry.getKey());
                param.put("value", entry.getValue());
                array.put(param);
                // Re-putting the same array each pass leaves the final key holding every entry.
                // With an empty map the loop never runs, so "Parameters" is absent altogether.
                json.put("Parameters", array);
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("strJson", json.toString());
        return paramMap;
    }

    public void resetPasswordByWeb(String userName, String newPassword, String companyCode, Handler handler) {
        String response = null;
        // Obtained before the try, so every path, including the exception branches, ends in the
        // single sendMessage below.
        Message message = handler.obtainMessage();

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("UserName", userName);
        params.put("NewPassWord", newPassword);
        params.put("CompanyId", companyCode);

        Map<String, String> paramsMap = buildRequestJson("resetPwd", params);

        try {
            response = WebServiceRequestHelper.sendRequestByNoAccount(paramsMap, URL, REQUEST_SERVICE, REQUEST_SERVICE_NAME, NAMESPACE);
            if (response == null || response.length() == 0) {
                message.what = -2;
            } else {

                    // A missing or non-boolean "result" counts as false. A body that is not valid
                    // JSON throws here and falls to the generic catch, which gives 10086.
                    boolean result = new JSONObject(response).optBoolean("result", false);

                    if (result) {
                        message.what = 1;
                    } else {
                        message.what = -2;
                    }

            }
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
            // Each transport failure gets its own code so the handler can tell them apart;
            // UnknownHostException below shares 10088 with HTTP errors.
            message.what = 10087;
        } catch (HttpException e) {
            e.printStackTrace();
            message.what = 10088;
        } catch (EBTSoapHeaderException e) {
            e.printStackTrace();
            message.what = 10089;
        } catch (UnknownHostException e) {
            e.printStackTrace();
            message.what = 10088;
        } catch (Exception e) {
            e.printStackTrace();
            //something wrong
            message.what = 10086;
        }
        handler.sendMessage(message);
    }

    public void fetchUserContact(String userName, Handler handler) {
        String response = null;
        Message message = handler.obtainMessage();

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("UserName", userName);
        params.put("ReqFrom", "EBTClient");

        Map<String, String> paramsMap = buildRequestJson("getUserInfo", params);

        try {
            response = WebServiceRequestHelper.sendRequestByNoAccount(paramsMap, URL, REQUEST_SERVICE, REQUEST_SERVICE_NAME, NAMESPACE);
            if (response == null || response.length() == 0) {
                message.what = 10086;
            } else {
                // Sent as message.obj: slot 0 holds the phone and slot 1 the email. A slot stays
                // null when its field is empty.
                String[] phoneAndEmail = new String[2];
                try {
                    JSONObject json = new JSONObject(response);
                    String phone = json.optString("Phone");
                    String email = json.optString("Email");
                    // optString yields an empty string for a missing key. Success needs at least
                    // one of the two fields to be non-empty by NumberUtils2.isEmpty.
                    if (!NumberUtils2.isEmpty(phone) || !NumberUtils2.isEmpty(email)) {
                        if (!NumberUtils2.isEmpty(phone)) {
                            phoneAndEmail[0] = phone;
                        }
                        if (!NumberUtils2.isEmpty(email)) {
                            phoneAndEmail[1] = email;
                        }
                        message.what = 1;
                        message.obj = phoneAndEmail;
                    } else {
                        message.what = 10086;
                    }

                } catch (JSONException e) {
                    // A parse failure is caught here and becomes 10086 before the outer handlers
                    // see it.
                    e.printStackTrace();
                    message.what = 10086;
                }
            }
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
            message.what = 10087;
        } catch (HttpException e) {
            e.printStackTrace();
            message.what = 10088;
        } catch (EBTSoapHeaderException e) {
            e.printStackTrace();
            message.what = 10089;
        } catch (UnknownHostException e) {
            e.printStackTrace();
            message.what = 10088;
        } catch (Exception e) {
            e.printStackTrace();
            //something wrong
            message.what = 10086;
        }
        handler.sendMessage(message);
    }
}
