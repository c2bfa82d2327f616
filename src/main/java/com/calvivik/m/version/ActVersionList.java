/*
 * Screen listing app versions. After binding, it passes a two-element argument array (the version
 * arguments from VersionUtils, then 0) to VersionListView.update, which starts the load.
 */
package com.calvivik.m.version;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sunglink.jdzyj.R;

import app.ui.handler.VersionUtils;
import app.ui.base.BaseToolbarActivity;

public class ActVersionList extends BaseToolbarActivity {

    @BindView(R.id.versionlistView)
    public VersionListView versionlistView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_version_list);
        // Must precede the update call below, which needs the bound list view.
        ButterKnife.bind(this);
        setTitle("版本说明");

        Object []params = new Object[2];
        params[0]= VersionUtils.getVersionArgs(this);
        params[1]=0;
        versionlistView.update(params);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
