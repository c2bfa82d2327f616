package app;

import android.text.TextUtils;

import app.download.UserStore;

import com.calvivik.m.AppContext;
import com.calvivik.m.commons.model.http.APIsFactory;
import com.calvivik.m.data.bean.UserInfo;
import com.calvivik.m.data.rxModel.api.EBTAPI;
import com.calvivik.m.data.rxModel.api.GetUrlApi;
import com.calvivik.m.data.rxModel.api.MsgAPI;
import com.calvivik.m.data.rxModel.api.PolicyAPI;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The one Retrofit facade of the app: every server API (EBTAPI, MsgAPI, PolicyAPI, GetUrlApi) is served by one
 * object built with {@link APIsFactory}. The base URL and every other full URL can be pointed at another server
 * with the system property {@code ebt.server} (scheme://host[:port]).
 */
public class ApiClient {

    /** System property that points the app at another server; unset on a phone. */
    public static final String SERVER_PROPERTY = "ebt.server";
    /** Header that carries the login token on every request. */
    public static final String TOKEN_HEADER = "Token";
    /** Base URL of the app server as written in the code. */
    public static final String BASE_URL = "https://api.proposal-service.example/";

    private static final Pattern FULL_URL = Pattern.compile("^(https?://[^/?#]+)(.*)$", Pattern.CASE_INSENSITIVE);

    /** The four server interfaces as one Retrofit service (they share no method names). */
    public interface RemoteApi extends EBTAPI, MsgAPI, PolicyAPI, GetUrlApi {
    }

    /** What the accessors hand out: the server APIs plus init(). */
    public interface AppApi extends RemoteApi {
        void init();
    }

    private static volatile RemoteApi remote;
    private static volatile AppApi api;

    /** The configured server (without trailing slash) or null when unset. */
    public static String server() {
        String s = System.getProperty(SERVER_PROPERTY);
        if (s == null || s.trim().length() == 0) {
            return null;
        }
        s = s.trim();
        while (s.endsWith("/")) {
            s = s.substring(0, s.length() - 1);
        }
        return s;
    }

    /**
     * Replaces scheme://host[:port] of a full URL with the configured server; anything else (or no setting)
     * comes back unchanged.
     */
    public static String url(String original) {
        String server = server();
        if (server == null || original == null) {
            return original;
        }
        Matcher m = FULL_URL.matcher(original.trim());
        if (!m.matches()) {
            return original;
        }
        return server + m.group(2);
    }

    /** The login token of the current user, "" when nobody is logged in. */
    public static String authToken() {
        UserInfo user = AppContext.userInfo;
        String token = user == null ? null : user.getAccessToken();
        if (TextUtils.isEmpty(token) && AppContext.getInstance() != null) {
            try {
                token = UserStore.loadUserInfo().getAccessToken();
            } catch (RuntimeException e) {
                token = null;
            }
        }
        return token == null ? "" : token;
    }

    /** (Re)builds the Retrofit service against the current base URL. */
    public static synchronized void init() {
        remote = APIsFactory.getInstance().createService(RemoteApi.class, url(BASE_URL));
    }

    private static RemoteApi remote() {
        if (remote == null) {
            synchronized (ApiClient.class) {
                if (remote == null) {
                    init();
                }
            }
        }
        return remote;
    }

    public static AppApi getInstance() {
        if (api == null) {
            synchronized (ApiClient.class) {
                if (api == null) {
                    api = (AppApi) Proxy.newProxyInstance(AppApi.class.getClassLoader(),
                            new Class<?>[]{AppApi.class}, new InvocationHandler() {
                                @Override
                                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                                    if (method.getDeclaringClass() == Object.class) {
                                        if ("equals".equals(method.getName())) {
                                            return proxy == args[0];
                                        }
                                        if ("hashCode".equals(method.getName())) {
                                            return System.identityHashCode(proxy);
                                        }
                                        return "ApiClient(" + url(BASE_URL) + ")";
                                    }
                                    if (method.getDeclaringClass() == AppApi.class && "init".equals(method.getName())) {
                                        ApiClient.init();
                                        return null;
                                    }
                                    try {
                                        return method.invoke(remote(), args);
                                    } catch (InvocationTargetException e) {
                                        throw e.getCause();
                                    }
                                }
                            });
                }
            }
        }
        return api;
    }

    public static AppApi getApi() {
        return getInstance();
    }

    public static AppApi getService() {
        return getInstance();
    }

    public static AppApi getServiceApi() {
        return getInstance();
    }

    public static AppApi getRecordApi() {
        return getInstance();
    }

    public static AppApi getInsuranceService() {
        return getInstance();
    }

    public static AppApi getProposalService() {
        return getInstance();
    }

    public static AppApi getEbtApi() {
        return getInstance();
    }
}
