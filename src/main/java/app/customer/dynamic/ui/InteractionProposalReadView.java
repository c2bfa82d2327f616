/*
 * Shows a proposal-read event from a customer's activity feed as a list row. Data arrives through
 * bind, not update. A CustomerDynamicJson is kept in dynamicJson, and its active time becomes the
 * time label and, when showDate is set, the date label. Its trace time becomes a duration label,
 * and DynamicTextBuilder writes the event text. Taps on the duration label open a trace replay
 * page in WebBaseActivity, taps anywhere else on the row open a proposal preview, and both read
 * the dynamicJson stored by the last bind.
 */
package app.customer.dynamic.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Time;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.calvivik.m.activity.WebBaseActivity;
import com.calvivik.m.customer.net.json.CustomerDynamicJson;
import com.calvivik.m.proposal_v2.utils.ProposalUtils;
import com.sunglink.jdzyj.R;

import d.g.a.res.list.ListItemView;
import app.util.AppConstants;
import app.util.DateUtils2;
import app.util.DynamicTextBuilder;

public class InteractionProposalReadView extends ListItemView implements View.OnClickListener, ItemBinder {

    public TextView timeView;
    public TextView dateView;
    public TextView contentView;
    public TextView timeSpanView;

    /**
     * Set by bind and read by the click handlers. It is null until the first bind, and until then
     * taps do nothing.
     */
    public CustomerDynamicJson dynamicJson;

    public InteractionProposalReadView(Context context) {
        this(context, null);
    }

    public InteractionProposalReadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InteractionProposalReadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_interaction_item_proposal_read, this);

        timeView = findViewById(R.id.tv_time);
        dateView = findViewById(R.id.tv_date);
        contentView = findViewById(R.id.tv_content);
        timeSpanView = findViewById(R.id.tv_time_span);
        // The duration label has its own listener, so a tap on it reaches onClick with its own id
        // and not the row's.
        timeSpanView.setOnClickListener(this);
        setOnClickListener(this);
    }

    /**
     * Left empty: this row is filled only through bind.
     */
    @Override
    public void update(Object... objects) {

    }

    @Override
    public void bind(Object target) {
        // Targets of any other type are ignored, and the row keeps its previous content.
        if (target instanceof CustomerDynamicJson) {
            final CustomerDynamicJson dynamicJson = (CustomerDynamicJson) target;
            this.dynamicJson = dynamicJson;
            try {
                Time time = new Time(Time.getCurrentTimezone());
                // activeTime is converted by DateUtils2.toMillis. Any exception from here on is
                // caught and printed, and the fields after it are not written for this bind.
                time.set(DateUtils2.toMillis(dynamicJson.activeTime));
                final String minuteStr = time.minute + "";
                timeView.setText(time.hour + ":" + (minuteStr.length() < 2 ? "0" + time.minute : time.minute));

                // showDate is a Boolean, so null and false both blank the date label and also
                // clear a date left by the previous bind.
                if (dynamicJson.showDate != null && dynamicJson.showDate) {
                    dateView.setText((time.month + 1) + "-" + time.monthDay + " " + AppConstants.WEEK_DAYS[time.weekDay]);
                } else {
                    dateView.setText("");
                }

                if (dynamicJson.objectFromActiveJson != null) {
                    if (dynamicJson.objectFromActiveJson.traceTime != null) {
                        // The duration label is written only when the active object and its
                        // traceTime are both present.
                        timeSpanView.setText(DateUtils2.formatTimeSpan(dynamicJson.objectFromActiveJson.traceTime));
                    }
                }

                setContent(dynamicJson, dynamicJson.activeType);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A tap on the duration label opens the trace; a tap on the row or on any other view
        // previews the proposal.
        if (v.getId() == R.id.tv_time_span) {
            openTrace();
        } else {
            previewProposal();
        }
    }

    public final void previewProposal() {

        if (dynamicJson != null) {
            if (dynamicJson.objectFromActiveJson != null) {
                final CustomerDynamicJson.CustomerActiveJson objectFromActiveJson = dynamicJson.objectFromActiveJson;
                // Needs a non-empty proposal id and a non-null url. The name may be null and is
                // passed on as it is.
                if (objectFromActiveJson.proposalId == null || TextUtils.isEmpty(objectFromActiveJson.proposalId)
                        || objectFromActiveJson.proposalUrl == null) {
                    return;
                }
                ProposalUtils.previewProposalWithPostFlag(getContext(), dynamicJson.objectFromActiveJson.proposalId, dynamicJson.objectFromActiveJson.proposalName, dynamicJson.objectFromActiveJson.proposalUrl);

            }
        }
    }

    public final void openTrace() {

        if (dynamicJson != null) {
            if (dynamicJson.objectFromActiveJson != null) {
                final CustomerDynamicJson.CustomerActiveJson objectFromActiveJson = dynamicJson.objectFromActiveJson;
                // Returns unless the trace url is non-empty.
                if (objectFromActiveJson.traceUrl == null || TextUtils.isEmpty(objectFromActiveJson.traceUrl)
                        || dynamicJson.objectFromActiveJson.traceUrl == null) {
                    return;
                }

                Intent intent = new Intent(getContext(), WebBaseActivity.class);
                Bundle bundle = new Bundle();
                // The bundle sets the page title, picks the FRAGMENT_4NEW_BASE page type, keeps
                // the toolbar shown and passes the trace url as the link to load.
                bundle.putString("web_type_title", "轨迹回放");
                bundle.putInt("web_type_fragment", WebBaseActivity.FRAGMENT_4NEW_BASE);
                bundle.putBoolean("web_type_hide_toolbar", false);
                bundle.putString("web_type_link", dynamicJson.objectFromActiveJson.traceUrl);
                intent.putExtras(bundle);

                getContext().startActivity(intent);
            }
        }
    }

    public final void setContent(CustomerDynamicJson json, int actionType) {

        // Links in the event text always respond to taps here, whereas in the customer rows that
        // depends on a flag.
        contentView.setMovementMethod(new LinkMovementMethod());
        DynamicTextBuilder.appendDynamicJsonText(getContext(),
                json,
                actionType,
                contentView);
    }
}
