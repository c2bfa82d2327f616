/*
 * Shows a policy-related customer interaction as a list row, built from the policy item layout.
 * update stores the CustomerInteractionV2 passed first, fills the time and date labels through
 * updateTime, sets the category icon when one exists, and then calls bindContent to write the
 * interaction text. The clickable flag set through setClickable decides in bindContent whether
 * links in that text respond to taps. onClick has an empty body, so a tap routed to it does
 * nothing.
 */
package app.customer.dynamic.ui;

import android.content.Context;
import android.text.format.Time;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvivik.m.customer.db.CustomerInteractionV2;
import com.sunglink.jdzyj.R;

import d.g.a.res.list.ListItemView;
import app.util.AppConstants;
import app.util.DynamicTextBuilder;

public class CustomerPolicyItemView extends ListItemView implements View.OnClickListener {

    public CustomerInteractionV2 interaction;
    public TextView timeView;
    public TextView dateView;
    public TextView actionView;
    public ImageView markView;
    /**
     * Read only by bindContent; false by default, so links stay inert until the flag is set before
     * an update.
     */
    public boolean clickable = false;

    public CustomerPolicyItemView(Context context) {
        this(context, null);
    }

    public CustomerPolicyItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomerPolicyItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_action_item_policy, this);

        actionView = findViewById(R.id.act_container);

        timeView = findViewById(R.id.time_label);
        dateView = findViewById(R.id.date_label);
        markView = findViewById(R.id.action_mark);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setClickable(boolean clickable) {
        // Only records the flag; View.setClickable is not called, and the change applies from the
        // next update.
        this.clickable = clickable;
    }

    @Override
    public void update(Object... objects) {
        try {
            // A wrong type or an empty argument list throws here; the catch prints it and the row
            // keeps its previous content.
            interaction = (CustomerInteractionV2) objects[0];

            updateTime();

            int actionIcon = DynamicTextBuilder.getActionIconRes(interaction.getCategory());
            if (actionIcon != 0) {
                markView.setImageResource(actionIcon);
            }
            bindContent(interaction, interaction.getCategory());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs interaction set. The seconds value is scaled by 1000, and minute 7 at hour 14 shows as
     * "14:07"; the 0-based month gets +1.
     */
    public void updateTime() {
        Time time = new Time(Time.getCurrentTimezone());
        time.set(interaction.getUpdateTime() * 1000L);

        final String minuteStr = time.minute + "";
        timeView.setText(time.hour + ":" + (minuteStr.length() < 2 ? "0" + time.minute : time.minute));//分钟
        dateView.setText((time.month + 1) + "-" + time.monthDay + " " + AppConstants.WEEK_DAYS[time.weekDay]);
    }

    /**
     * 绑定联系人view信息的解析
     *
     * @param interaction
     */
    public final void bindContent(CustomerInteractionV2 interaction, int actionType) {

        // A new movement method is chosen on every bind, following the current clickable flag.
        if (clickable) {
            actionView.setMovementMethod(new LinkMovementMethod());
        } else {
            actionView.setMovementMethod(null);
        }
        DynamicTextBuilder.appendInteractionText(getContext(),
                interaction,
                actionType,
                null,
                actionView);
    }


    @Override
    public void onClick(View v) {
    }
}
