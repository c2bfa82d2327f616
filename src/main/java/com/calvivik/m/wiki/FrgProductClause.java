/*
 * Lazily created fragment that shows clause strings in a ClauseWebView. newInstance puts the
 * string array in the arguments. onCreateViewLazy inflates the layout, keeps the web view and
 * calls onDataSyncPost. onDataSyncStart reads the array back and hands it to the web view, so it
 * relies on webView having been assigned in onCreateViewLazy.
 */
package com.calvivik.m.wiki;

import android.os.Bundle;
import android.view.View;

import com.calvivik.m.fragment.LazyFragment;
import com.calvivik.m.wiki.view.ClauseWebView;
import com.sunglink.jdzyj.R;

public class FrgProductClause extends LazyFragment {

    public String[] clauseData;
    public ClauseWebView webView;

    public static FrgProductClause newInstance(String[] data) {
        FrgProductClause clause = new FrgProductClause();
        Bundle args = new Bundle();
        // The array is stored as a Serializable and read back with getStringArray under the same
        // "data" key.
        args.putSerializable("data", data);
        clause.setArguments(args);
        return clause;
    }

    @Override
    public void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);

        View contentView = inflater.inflate(R.layout.wiki_frg_product_clause, null);
        this.webView = contentView.findViewById(R.id.wiki_tab3_webview);

        setContentView(contentView);
        onDataSyncPost();
    }

    @Override
    public void onDataSyncStart() {
        super.onDataSyncStart();
        this.clauseData = getArguments().getStringArray("data");
        // The array is passed with false as the second argument each time data sync starts.
        this.webView.setData(clauseData, false);
    }
}
