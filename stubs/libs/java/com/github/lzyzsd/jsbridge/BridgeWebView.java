// Stand-in for JsBridge (not served): a WebView whose page reaches registered native handlers through
// window.WebViewJavascriptBridge.callHandler(name, data, callback). The bridge object is injected by
// BridgeWebViewClient.onPageFinished and talks to the @JavascriptInterface object "WebViewJavascriptBridgeNative".
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Unlike the JsBridge library, this stub has no native send, callHandler or setDefaultHandler, so
 * Java never calls into the page and handlers the page registers stay unused.
 */
public class BridgeWebView extends WebView {
    static final String NATIVE_NAME = "WebViewJavascriptBridgeNative";

    static final String BRIDGE_JS = "(function(){"
            + "if(window.WebViewJavascriptBridge&&window.WebViewJavascriptBridge._native){return;}"
            + "var cbs={},uid=1,handlers={};"
            + "function callHandler(name,data,cb){var id='';"
            + "if(typeof data==='function'){cb=data;data=null;}"
            + "if(cb){id='cb_'+(uid++)+'_'+new Date().getTime();cbs[id]=cb;}"
            + "var d=(typeof data==='string')?data:(data==null?'':JSON.stringify(data));"
            + "window." + NATIVE_NAME + ".callHandler(name||'',d,id);}"
            + "window.WebViewJavascriptBridge={_native:true,"
            + "init:function(h){this._messageHandler=h;},"
            + "send:function(data,cb){callHandler('',data,cb);},"
            + "callHandler:callHandler,"
            + "registerHandler:function(n,h){handlers[n]=h;},"
            + "_handleResponse:function(id,data){var cb=cbs[id];if(cb){delete cbs[id];cb(data);}}};"
            + "var ev=document.createEvent('Events');ev.initEvent('WebViewJavascriptBridgeReady',false,false);"
            + "ev.bridge=window.WebViewJavascriptBridge;document.dispatchEvent(ev);"
            + "})();";

    private final Map<String, BridgeHandler> messageHandlers = new HashMap<String, BridgeHandler>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new NativeBridge(), NATIVE_NAME);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            synchronized (messageHandlers) {
                messageHandlers.put(handlerName, handler);
            }
        }
    }

    void injectBridge() {
        evaluateJavascript(BRIDGE_JS, null);
    }

    /** Receives the page's calls (on the WebView's JS thread) and runs the handler on the main thread. */
    public class NativeBridge {
        @JavascriptInterface
        public void callHandler(final String handlerName, final String data, final String callbackId) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    BridgeHandler handler;
                    synchronized (messageHandlers) {
                        handler = messageHandlers.get(handlerName);
                    }
                    // The library routes an empty handler name, as sent by the page's send(), to
                    // its default handler; here such calls are dropped unless a handler is
                    // registered under the empty name.
                    if (handler == null) {
                        return;
                    }
                    handler.handler(data, new CallBackFunction() {
                        @Override
                        public void onCallBack(String responseData) {
                            respond(callbackId, responseData);
                        }
                    });
                }
            });
        }
    }

    private void respond(String callbackId, String responseData) {
        if (callbackId == null || callbackId.isEmpty()) {
            return;
        }
        final String js = "window.WebViewJavascriptBridge&&window.WebViewJavascriptBridge._handleResponse("
                + JSONObject.quote(callbackId) + "," + JSONObject.quote(responseData == null ? "" : responseData) + ");";
        if (Looper.myLooper() == Looper.getMainLooper()) {
            evaluateJavascript(js, null);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    evaluateJavascript(js, null);
                }
            });
        }
    }
}
