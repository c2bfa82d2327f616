/*
 * Shows a proposal-sent event from a customer's activity feed as a list row. bind keeps the
 * CustomerDynamicJson in dynamicJson, fills the time label from its active time and the date label
 * only when showDate is true, then has DynamicTextBuilder write the event text. Every tap on the
 * row goes to previewProposal, which opens the proposal from the data stored by the last bind.
 */
package app.customer.dynamic.ui;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.Time;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.calvivik.m.customer.net.json.CustomerDynamicJson;
import com.calvivik.m.proposal_v2.utils.ProposalUtils;
import com.sunglink.jdzyj.R;

import d.g.a.res.list.ListItemView;
import app.util.AppConstants;
import app.util.DateUtils2;
import app.util.DynamicTextBuilder;

public class InteractionProposalSendView extends ListItemView implements View.OnClickListener, ItemBinder {

    public TextView timeView;
    public TextView dateView;
    public TextView contentView;


    /**
     * Set by bind and read by previewProposal. It is null until the first bind, so earlier taps do
     * nothing.
     */
    public CustomerDynamicJson dynamicJson;

    public InteractionProposalSendView(Context context) {
        this(context, null);
    }

    public InteractionProposalSendView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InteractionProposalSendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_interaction_item_proposal_send, this);

        timeView = findViewById(R.id.tv_time);
        dateView = findViewById(R.id.tv_date);
        contentView = findViewById(R.id.tv_content);

        // The whole row is the only tap target, and each tap leads to previewProposal.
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
                // activeTime is converted by DateUtils2.toMillis. A failure here or below is
                // caught and printed, and the rest of the labels are not written for this bind.
                time.set(DateUtils2.toMillis(dynamicJson.activeTime));
                final String minuteStr =  time.minute + "";
                // Pads single-digit minutes: hour 8 and minute 3 give "8:03".
                timeView.setText(time.hour + ":" + (minuteStr.length() < 2 ? "0" + time.minute : time.minute));

                // null and false both blank the date label, which also clears a date left by the
                // previous bind; the 0-based month gets +1.
                if (dynamicJson.showDate != null && dynamicJson.showDate) {
                    dateView.setText((time.month + 1) + "-" + time.monthDay + " " + AppConstants.WEEK_DAYS[time.weekDay]);
                } else {
                    dateView.setText("");
                }

                setContent(dynamicJson, dynamicJson.activeType);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    @Override
    public void onClick(View v) {
        previewProposal();
    }

    /**
     * Needs a stored active object with a non-empty proposal id and a non-null url. The name may
     * be null and is passed on as it is.
     */
    public final void previewProposal() {

        if (dynamicJson != null) {
            if (dynamicJson.objectFromActiveJson != null) {
                final CustomerDynamicJson.CustomerActiveJson objectFromActiveJson = dynamicJson.objectFromActiveJson;
                if (objectFromActiveJson.proposalId == null || TextUtils.isEmpty(objectFromActiveJson.proposalId)
                        || objectFromActiveJson.proposalUrl == null) {
                    return;
                }
                ProposalUtils.previewProposalWithPostFlag(getContext(), dynamicJson.objectFromActiveJson.proposalId, dynamicJson.objectFromActiveJson.proposalName, dynamicJson.objectFromActiveJson.proposalUrl);

            }
        }
    }

    public final void setContent(CustomerDynamicJson json, int actionType) {

        // Links in the event text always respond to taps in this row.
        contentView.setMovementMethod(new LinkMovementMethod());
        DynamicTextBuilder.appendDynamicJsonText(getContext(),
                json,
                actionType,
                contentView);
    }
}
