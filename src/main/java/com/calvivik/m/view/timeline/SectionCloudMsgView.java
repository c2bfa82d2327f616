/*
 * A list row for a cloud message entry. update decodes the entry's JSON caseObj into a
 * CloudMessageEntity, shows its title, message and formatted creation time, and picks a cloud icon
 * and text colour from the read status. Clicking the root greys the row, reports the entry id to
 * the inherited item listener only if the entry was unread, records an event, and opens the
 * message's forward link in WebBaseActivity with an empty title. data and cloudMessage carry the
 * latest update's entry to the click path.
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

public class SectionCloudMsgView extends ListItemView {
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
     * Null before the first update or after a failed parse, and openLink then skips navigation.
     */
    public OpportunityDataResult.CloudMessageEntity cloudMessage;

    public SectionCloudMsgView(Context context) {
        this(context, null);
    }

    public SectionCloudMsgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SectionCloudMsgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LinearLayout.inflate(context, R.layout.layout_message_item, this);
        ButterKnife.bind(this);
    }

    private void setReadStatus(int readStatus) {
        // Status 0 gives the unchecked cloud icon and dark text; any other value gives the checked
        // icon and grey text. Unlike the alert row, the icon here does not depend on a subtype.
        if (readStatus == 0) {
            messageImg.setBackgroundResource(R.drawable.message_cloud_unchecked);
            messageTitle.setTextColor(Color.parseColor("#333333"));
            messageContent.setTextColor(Color.parseColor("#333333"));
        } else {
            messageTitle.setTextColor(Color.parseColor("#BBBBBB"));
            messageImg.setBackgroundResource(R.drawable.message_cloud_checked);
            messageContent.setTextColor(Color.parseColor("#BBBBBB"));
        }
    }

    @Override
    public void update(Object... params) {
        try {
            data = (OpportunityDataResult) params[0];
            // Cleared before parsing, so a parse failure leaves no link or text from the
            // previously shown entry.
            cloudMessage = null;
            messageTitle.setText("");
            messageContent.setText("");
            messageTime.setText("");
            String caseObj = data.getCaseObj();
            cloudMessage = new Gson().fromJson(caseObj, OpportunityDataResult.CloudMessageEntity.class);
            // Styling uses the entry's own status, while a click restyles the row as read without
            // changing that status.
            setReadStatus(data.getStatus());
            messageTitle.setText(cloudMessage.getTitle());
            messageContent.setText(cloudMessage.getMessage());
            messageTime.setText(DateUtils2.formatTime(data.getCreateTime()));
        } catch (Exception e) {
            // A bad cast, an empty params array or malformed JSON is logged here instead of
            // propagating, and the row keeps whatever was set before the error.
            LogUtils.logException(e);
        }
    }


    public void openLink() {
        // Without a parsed message or a non-empty forward link, the click only marks the row read,
        // and no trace event is recorded.
        if (cloudMessage == null || TextUtils.isEmpty(cloudMessage.getForward())) {
            return;
        }
        EventTracker.onEvent("bo_trace");
        Intent it = new Intent(getContext(), WebBaseActivity.class);
        Bundle bundle = new Bundle();
        // The title is left empty; the forward link is the page to load.
        bundle.putString("web_type_title", "");
        bundle.putInt("web_type_fragment", 2);
        bundle.putBoolean("web_type_hide_toolbar", false);
        bundle.putString("web_type_link", cloudMessage.getForward());
        it.putExtras(bundle);
        getContext().startActivity(it);
    }


    @OnClick(R.id.item_root)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_root:
                setReadStatus(1);
                // data.getStatus() still holds the value from the last update, so repeated clicks
                // on an unread entry each notify the listener.
                if (data != null && data.getStatus() == 0) {
                    mOnclickListner.onItemRead(v, data.getId());
                }
                EventTracker.onEvent("bo_read");
                openLink();
                break;
            default:
                break;
        }
    }
}
