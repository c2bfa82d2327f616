/*
 * A list row for an alert entry. update decodes the entry's JSON caseObj into an
 * AlertMessageEntity, fills in the title, message and formatted creation time, and styles the row
 * by read status and alert subtype. Clicking the root greys the row, tells the inherited item
 * listener the entry id only while the entry is still unread, records an event, and opens the
 * alert's URL in WebBaseActivity when there is one. data and alertMessage are shared between
 * update and the click path, so a click always acts on the entry from the most recent update.
 */
package com.calvivik.m.view.timeline;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvivik.m.activity.WebBaseActivity;
import com.calvivik.m.data.rxModel.apibean.OpportunityDataResult;
import com.google.gson.Gson;
import com.sunglink.jdzyj.R;

import app.util.EventTracker;
import app.util.DateUtils2;
import d.g.a.res.list.ListItemView;
import app.log.LogUtils;

public class SectionAlertView extends ListItemView {
    @BindView(R.id.message_img)
    public ImageView messageImg;
    @BindView(R.id.message_title)
    public TextView messageTitle;
    @BindView(R.id.message_time)
    public TextView messageTime;
    @BindView(R.id.message_content)
    public TextView messageContent;
    @BindView(R.id.item_root)
    public RelativeLayout itemRoot;

    public OpportunityDataResult data;
    /**
     * Null before the first update, after a failed parse, and while update is running, and
     * openLink relies on that to skip navigation.
     */
    public OpportunityDataResult.AlertMessageEntity alertMessage;

    public SectionAlertView(Context context) {
        this(context, null);
    }

    public SectionAlertView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SectionAlertView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LinearLayout.inflate(context, R.layout.layout_message_item, this);
        ButterKnife.bind(this);
    }

    private void setReadStatus(int readStatus) {
        // Subtype 0 stands in when there is no parsed alert. Only subtypes 1 and 2 pick an icon,
        // so any other subtype leaves the background as it was.
        int subtype = alertMessage != null ? alertMessage.getSubtype() : 0;
        // Any status other than 0 counts as read. For example, status 0 with subtype 2 gives the
        // unchecked birthday icon and dark text.
        if (readStatus == 0) {
            if (subtype == 2) {
                messageImg.setBackgroundResource(R.drawable.message_birtyday_unchecked);
            } else if (subtype == 1) {
                messageImg.setBackgroundResource(R.drawable.message_licence_unchecked);
            }
            messageTitle.setTextColor(Color.parseColor("#333333"));
            messageContent.setTextColor(Color.parseColor("#333333"));
        } else {
            messageTitle.setTextColor(Color.parseColor("#BBBBBB"));
            messageContent.setTextColor(Color.parseColor("#BBBBBB"));
            if (subtype == 2) {
                messageImg.setBackgroundResource(R.drawable.message_birtyday_checked);
            } else if (subtype == 1) {
                messageImg.setBackgroundResource(R.drawable.message_licence_checked);
            }
        }
    }


    @Override
    public void update(Object... params) {
        try {
            data = (OpportunityDataResult) params[0];
            // The entity and the texts are reset first, so a failed parse cannot leave the
            // previous entry's content showing in a reused row.
            alertMessage = null;
            messageTitle.setText("");
            messageContent.setText("");
            messageTime.setText("");
            String caseObj = data.getCaseObj();
            alertMessage = new Gson().fromJson(caseObj, OpportunityDataResult.AlertMessageEntity.class);
            // This runs after parsing because the icon choice depends on the parsed subtype.
            setReadStatus(data.getStatus());
            messageTitle.setText(alertMessage.getTitle());
            messageContent.setText(alertMessage.getMessage());
            messageTime.setText(DateUtils2.formatTime(data.getCreateTime()));
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }


    public void openLink() {
        // With no parsed alert or an empty URL, nothing happens and no trace event is recorded.
        if (alertMessage == null || TextUtils.isEmpty(alertMessage.getUrl())) {
            return;
        }
        EventTracker.onEvent("bo_trace");
        Intent it = new Intent(getContext(), WebBaseActivity.class);
        Bundle bundle = new Bundle();
        // The page title comes from a string resource, and the link comes from the alert's URL.
        bundle.putString("web_type_title", getResources().getString(R.string.str_alert_birthday));
        bundle.putInt("web_type_fragment", 2);
        bundle.putBoolean("web_type_hide_toolbar", false);
        bundle.putString("web_type_link", alertMessage.getUrl());
        it.putExtras(bundle);
        getContext().startActivity(it);
    }


    @OnClick(R.id.item_root)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.item_root:
                // This only restyles the row; data's status is not changed, so every click on an
                // entry that is still unread notifies the listener again.
                setReadStatus(1);
                // The read callback gets the entry id only when the entry was unread at the last
                // update.
                if (data != null && data.getStatus() == 0) {
                    mOnclickListner.onItemRead(view, data.getId());
                }
                EventTracker.onEvent("bo_read");
                openLink();
                break;
            default:
                break;
        }
    }
}
