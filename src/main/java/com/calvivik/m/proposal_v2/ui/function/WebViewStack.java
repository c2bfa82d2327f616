/*
 * Tracks WebViews in a list keyed by an increasing id and by URL, plus a second list that pairs
 * the same ids with a product cell and its entity. put(String, WebView, WebViewCallback) registers
 * a WebView and gives the new id and URL to its callback. The get overloads look entries up by id,
 * URL or both, and the remove overloads tear one down. Removing an entry unlinks it, notifies its
 * callback through without() and destroys the WebView. clearAll drops everything and sets the
 * WebView list to null; the lookups and size() accept that, and the next put replaces it with a
 * new list.
 */
package com.calvivik.m.proposal_v2.ui.function;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.calvivik.m.proposal_v2.bean.InsuranceEntity;
import com.calvivik.m.proposal_v2.helper.WebViewCallback;
import com.calvivik.m.proposal_v2.widget.view.InsuranceCellView;

import java.util.ArrayList;
import java.util.List;

/**
 * webView 集合
 */

public class WebViewStack {

    /**
     * Null after clearAll until the next put(String, WebView, WebViewCallback) recreates it, so
     * the lookups and size() test for null before touching it.
     */
    private List<WebViewObject> mWebViewObjectStack = new ArrayList<>();

    /**
     * Last id handed out. put pre-increments it, so ids start at 1 and are not reused, even after
     * clearAll; this is why the id-based methods treat id <= 0 as no entry.
     */
    private int mAutoIncrementId;

    public static class WebViewObject {
        public WebViewCallback callback;
        public String url;
        public WebView webview;
        public int id;
    }

    /**
     * A product cell waiting for the result of the WebView with the same id.
     */
    public static class ViewObject {
        public int id;
        public InsuranceCellView view;
        public InsuranceEntity data;

        /**
         * put(int, InsuranceCellView, InsuranceEntity) stores nulls as given, so an entry can
         * exist and still report true here.
         */
        public boolean isNull() {
            return view == null || data == null;
        }
    }

    /**
     * Cells keyed by WebView id (put(int, InsuranceCellView, InsuranceEntity)).
     */
    private List<ViewObject> mViewObjects = new ArrayList<>();

    /**
     * Keeps at most one cell entry per id. An existing entry for the id is removed before the new
     * one is appended, so putting the same id again moves it to the end of the list. Ids <= 0 are
     * ignored.
     */
    public void put(int id, InsuranceCellView view, InsuranceEntity data) {
        if (id <= 0) return;
        ViewObject old = getViewObject(id);
        if (old != null) {
            mViewObjects.remove(old);
        }
        ViewObject viewObject = new ViewObject();
        viewObject.id = id;
        viewObject.view = view;
        viewObject.data = data;
        mViewObjects.add(viewObject);
    }

    public ViewObject getViewObject(int id) {
        if (id <= 0) return null;
        for (ViewObject viewObject : mViewObjects) {
            if (viewObject.id == id) return viewObject;
        }
        return null;
    }

    /**
     * The entry leaves the list before the callback's without() runs and the WebView is destroyed.
     * A null argument does nothing. The paired cell entry in mViewObjects is left alone; only
     * remove(int) drops it.
     */
    private void removeWebViewObject(WebViewObject webViewObject) {
        if (webViewObject != null) {
            mWebViewObjectStack.remove(webViewObject);
            WebViewCallback webViewCallback = webViewObject.callback;
            if (webViewCallback != null) {
                webViewCallback.without();
            }
            WebView webView = webViewObject.webview;
            if (webView != null) {
                destroyWebView(webView);
            }
        }
    }

    private void destroyWebView(WebView webView) {
        if (webView == null)
            return;
        // Detaches the WebView from its parent first, because WebView.destroy() is meant to be
        // called only after the view has left the view hierarchy.
        ViewGroup parent = (ViewGroup) webView.getParent();
        if (parent != null) {
            parent.removeView(webView);
        }
        // Loads a blank page and clears the cache (disk files included), history, find matches and
        // form data before destroy() releases the WebView.
        webView.loadUrl("about:blank");

        webView.clearCache(true);
        webView.clearHistory();
        webView.clearMatches();
        webView.clearFormData();
        webView.destroy();

    }

    /**
     * Cell entries are cleared first, and an empty WebView list is simply nulled. Otherwise each
     * entry is torn down through remove(WebViewObject), which is the same path a single removal
     * takes.
     */
    public void clearAll() {
        mViewObjects.clear();
        if (mWebViewObjectStack == null) return;
        if (mWebViewObjectStack.size() == 0) {
            mWebViewObjectStack = null;
            return;
        }
        // iterate over a copy, remove() modifies the list
        for (WebViewObject webViewObject : new ArrayList<>(mWebViewObjectStack)) {
            if (webViewObject == null) continue;
            remove(webViewObject);
        }
        mWebViewObjectStack = null;
    }

    public WebViewObject get(int id) {
        // Linear scan that returns the first entry with this id. It returns null for an empty or
        // cleared list, or for id <= 0.
        if (mWebViewObjectStack == null || mWebViewObjectStack.size() == 0 || id <= 0) return null;
        for (WebViewObject webViewObject : mWebViewObjectStack) {
            if(webViewObject == null) continue;
            if(webViewObject.id == id) return webViewObject;
        }
        return null;
    }

    /**
     * Returns the live list itself, which is null after clearAll.
     */
    public List<WebViewObject> getWebViewObjectStack() {
        return mWebViewObjectStack;
    }

    public int size() {
        return mWebViewObjectStack == null ? 0 : mWebViewObjectStack.size();
    }


    /**
     * Returns the first entry whose URL equals the argument. Entries added by put always have a
     * non-empty URL.
     */
    public WebViewObject get(String url) {
        if (mWebViewObjectStack == null || mWebViewObjectStack.size() == 0 || TextUtils.isEmpty(url)) return null;
        for (WebViewObject webViewObject : mWebViewObjectStack) {
            if(webViewObject == null) continue;
            if(webViewObject.url.equals(url)) return webViewObject;
        }
        return null;
    }

    /**
     * With only a positive id, this delegates to get(int). With id <= 0 and a URL, it delegates to
     * get(String). With both, it needs one entry matching both keys: for example, id 2 with the
     * URL of entry 1 returns null.
     */
    public WebViewObject get(int id, String url) {
        if (mWebViewObjectStack == null || mWebViewObjectStack.size() == 0) return null;
        if (id < 0 && TextUtils.isEmpty(url)) return null;
        if (id > 0 && TextUtils.isEmpty(url)) {
            return get(id);
        }
        if(id <= 0 && !TextUtils.isEmpty(url)) {
            return get(url);
        }
        for (WebViewObject webViewObject : mWebViewObjectStack) {
            if(webViewObject == null) continue;
            if(webViewObject.url.equals(url) && webViewObject.id == id) return webViewObject;
        }
        return null;
    }

    /**
     * Returns null, without using up an id, when the URL is empty or the WebView is null.
     * Otherwise the first call yields id 1, the next id 2, and so on. The callback gets the URL as
     * its tag and the same id as the entry.
     */
    public WebViewObject put(String url, WebView webView, WebViewCallback webViewCallback) {
        if(TextUtils.isEmpty(url) || webView == null) return null;
        mAutoIncrementId ++;
        WebViewObject webViewObject = new WebViewObject();
        webViewObject.id = mAutoIncrementId;
        webViewObject.url = url;
        webViewObject.webview = webView;
        if (webViewCallback != null) {
            webViewCallback.setTag(url);
            webViewCallback.setId(mAutoIncrementId);
        }
        webViewObject.callback = webViewCallback;
        if (mWebViewObjectStack == null) {
            mWebViewObjectStack = new ArrayList<>();
        }
        mWebViewObjectStack.add(webViewObject);
        return webViewObject;
    }



    /**
     * 根据URL移除 ，需要保证URL的唯一性
     * @param url
     */
    public synchronized void remove(String url) {
        if(TextUtils.isEmpty(url))
            return;
        removeWebViewObject(get(url));
    }

    /**
     * Unlike the other remove overloads, this also drops the cell entry paired with the id.
     */
    public void remove(int id) {
        if(id<=0) return;
        ViewObject viewObject = getViewObject(id);
        if (viewObject != null) {
            mViewObjects.remove(viewObject);
        }
        removeWebViewObject(get(id));
    }

    public void remove(WebViewObject webViewObject) {
        if(webViewObject == null) return;
        removeWebViewObject(webViewObject);
    }

    /**
     * Returns early only when neither key is usable. Otherwise it removes whatever get(int,
     * String) finds, which may be nothing.
     */
    public void remove(int id, String url) {
        if(id <= 0 && TextUtils.isEmpty(url)) return;
        removeWebViewObject(get(id, url));
    }


}
