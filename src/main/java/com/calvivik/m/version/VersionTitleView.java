/*
 * A list row that shows one version-log entry: the app name followed by the version id as a
 * heading, and the release date. update stores the entry and fills in the text. A tap on the
 * content area passes that stored entry to the item listener inherited from ListItemView.
 */
package com.calvivik.m.version;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvivik.m.data.entity.ResVersionLogList;
import com.sunglink.jdzyj.R;

import app.util.DateUtils2;
import d.g.a.res.list.ListItemView;

public class VersionTitleView extends ListItemView implements View.OnClickListener {



    //版本标题日期
    @BindView(R.id.tvReleaseDate)
    public TextView tvReleaseDate;

    //版本背景布局
    @BindView(R.id.llVersionContent)
    public LinearLayout llVersionContent;

    //版本号
    @BindView(R.id.tvVersionTitle)
    public TextView tvVersionTitle;

    public ResVersionLogList versionLog;

    public VersionTitleView(Context context) {
        this(context, null);
    }

    public VersionTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VersionTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must be inflated into this view before binding, and binding must come before
        // the click listener is set, because llVersionContent stays null until then.
        inflate(context, R.layout.view_version_title, this);
        ButterKnife.bind(this);

        llVersionContent.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Before the first update, versionLog is still null and is passed on as null.
        if (null != mOnclickListner) {
            mOnclickListner.onItemClick(v,versionLog);
        }

    }

    @Override
    public void update(Object... params) {
        // params[0] must be a ResVersionLogList, or this throws ClassCastException. It is kept so
        // onClick reports the last bound entry.
        versionLog = (ResVersionLogList) params[0];

        String appName = getResources().getString(R.string.app_name);

        tvVersionTitle.setText(appName + versionLog.getVersionId() + "主要更新");
        tvReleaseDate.setText(DateUtils2.formatDate(versionLog.getReleaseDate(), "yyyy-MM-dd"));
    }


}
