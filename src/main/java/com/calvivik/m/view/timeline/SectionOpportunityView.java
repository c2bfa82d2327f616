/*
 * Shows one opportunity message as a list row and opens its trace page when tapped. update takes
 * an OpportunityDataResult, parses its case JSON into a ProposalMessageEntity, and fills the icon,
 * title, content and time. onClick uses both stored objects, so it relies on update having run
 * first. The read style comes from the entry's status, and a tap switches the row to the read
 * style before notifying the list listener and launching WebBaseActivity.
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

import app.util.DateUtils2;
import app.util.EventTracker;
import app.log.LogUtils;
import d.g.a.res.list.ListItemView;

public class SectionOpportunityView extends ListItemView {
    public OpportunityDataResult opportunity;
    public OpportunityDataResult.ProposalMessageEntity proposal;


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

    public SectionOpportunityView(Context context) {
        this(context, null);
    }

    public SectionOpportunityView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SectionOpportunityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating before ButterKnife.bind matters because bind looks the ids up among this
        // view's children, so they must already exist.
        LinearLayout.inflate(context, R.layout.layout_message_item, this);
        ButterKnife.bind(this);
    }

    @Override
    public void update(Object... args) {
        try {
            // Fields and texts are cleared first so a reused row does not keep the previous
            // entry's values if a later step throws. On any exception the row stays partly filled
            // and the error is only logged.
            proposal = null;
            messageTitle.setText("");
            messageContent.setText("");
            messageTime.setText("");
            // args[0] must be an OpportunityDataResult; any other type throws ClassCastException,
            // which is caught below.
            opportunity = (OpportunityDataResult) args[0];
            Gson gson = new Gson();
            proposal = gson.fromJson(opportunity.getCaseObj(), OpportunityDataResult.ProposalMessageEntity.class);
            setReadStatus(opportunity.getStatus());
            messageTitle.setText(proposal.getFromerName());
            messageContent.setText(" 查看了《" + proposal.getProposalName() + "》");
            messageTime.setText(DateUtils2.formatTime(opportunity.getCreateTime()));
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    private void setReadStatus(int status) {
        // Status 0 gets the unchecked icon and darker text; every other value gets the checked
        // icon and lighter text.
        if (status == 0) {
            messageImg.setBackgroundResource(R.drawable.message_proposal_unchecked);
            messageTitle.setTextColor(Color.parseColor("#333333"));
            messageContent.setTextColor(Color.parseColor("#333333"));
        } else {
            messageTitle.setTextColor(Color.parseColor("#BBBBBB"));
            messageImg.setBackgroundResource(R.drawable.message_proposal_checked);
            messageContent.setTextColor(Color.parseColor("#BBBBBB"));
        }
    }

    @OnClick(R.id.item_root)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.item_root:
                // Only the look changes here; opportunity's status keeps its value, so the check
                // below still sees the original status and the listener is told about an unread
                // entry on each tap.
                setReadStatus(1);
                if (null != opportunity && opportunity.getStatus() == 0) {
                    mOnclickListner.onItemClick(view, opportunity.getId());
                }
                EventTracker.onEvent("bo_read");
                openTrace();
                break;
        }
    }

    public void openTrace() {
        // With no parsed proposal or an empty trace URL nothing opens and bo_trace is not logged,
        // while bo_read was already logged by onClick.
        if (null != proposal && !TextUtils.isEmpty(proposal.getTraceUrl())) {
            EventTracker.onEvent("bo_trace");
            Intent intent = new Intent(getContext(), WebBaseActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("web_type_title", getResources().getString(R.string.trace_check));
            bundle.putInt("web_type_fragment", 2);
            bundle.putBoolean("web_type_hide_toolbar", false);
            bundle.putString("web_type_link", proposal.getTraceUrl());
            intent.putExtras(bundle);
            getContext().startActivity(intent);
        }
    }
}
