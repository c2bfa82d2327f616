/*
 * Shows one customer interaction as a list row. update takes a CustomerInteractionV2 as its first
 * argument and writes its update time as an hour:minute label and a month-day-weekday label. It
 * then sets the category icon and calls bindContent, which has DynamicTextBuilder write the
 * interaction text into the action view. The clickable flag, set through setClickable, decides in
 * bindContent whether links in that text react to taps, so it has to be set before update runs.
 * onClick opens the customer detail screen for the interaction's customer uuid.
 */
package app.customer.dynamic.ui;

import android.content.Context;
import android.content.Intent;
import android.text.format.Time;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvivik.m.activity.MainActivity;
import com.calvivik.m.customer.db.CustomerInteractionV2;
import com.calvivik.m.customer.ui.ActivityCustomerAll;
import com.sunglink.jdzyj.R;

import d.g.a.res.list.ListItemView;
import app.util.AppConstants;
import app.util.DynamicTextBuilder;

public class CustomerActionItemView extends ListItemView implements View.OnClickListener {

    public CustomerInteractionV2 interaction;
    public TextView timeView;
    public TextView dateView;
    public TextView actionView;
    public ImageView markView;
    /**
     * Read only by bindContent. It is false by default, so links in the action text stay inert
     * until setClickable(true) is called before the next update.
     */
    public boolean clickable = false;

    public CustomerActionItemView(Context context) {
        this(context, null);
    }

    public CustomerActionItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomerActionItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_action_item_customer, this);

        actionView = findViewById(R.id.act_container);

        timeView = findViewById(R.id.time_label);
        dateView = findViewById(R.id.date_label);
        markView = findViewById(R.id.action_mark);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Stores the flag instead of calling View.setClickable, so the view's own clickable state is
     * left untouched.
     */
    @Override
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    @Override
    public void update(Object... objects) {
        try {
            // An empty argument list or an object of another type throws here; the catch below
            // only prints it, and the labels keep what the previous bind wrote.
            interaction = (CustomerInteractionV2) objects[0];

            Time time = new Time(Time.getCurrentTimezone());
            // The update time is taken as seconds and scaled to milliseconds, e.g. 1500 becomes
            // 1500000.
            time.set(interaction.getUpdateTime() * 1000L);

            // Pads single-digit minutes: hour 9 and minute 5 give "9:05". The hour is not padded.
            final String minuteStr = time.minute + "";
            timeView.setText(time.hour + ":" + (minuteStr.length() < 2 ? "0" + time.minute : time.minute));//分钟
            // Time.month runs from 0 to 11, hence the +1, so month 2 and day 7 give "3-7". weekDay
            // (0 to 6) indexes WEEK_DAYS.
            dateView.setText((time.month + 1) + "-" + time.monthDay + " " + AppConstants.WEEK_DAYS[time.weekDay]);

            int actionIcon = DynamicTextBuilder.getActionIconRes(interaction.getCategory());
            // A result of 0 means no icon, and the image from the previous bind is cleared.
            if (actionIcon != 0) {
                markView.setImageResource(actionIcon);
            } else {
                markView.setImageDrawable(null);
            }
            bindContent(interaction, interaction.getCategory());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 绑定联系人view信息的解析
     *
     * @param interaction
     */
    public final void bindContent(CustomerInteractionV2 interaction, int actionType) {

        // The movement method is chosen again on every update, so a change to clickable shows only
        // after the next bind.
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

        // Does nothing until update has stored an interaction that has a customer uuid.
        if (interaction != null && interaction.getCustomerUuid() != null) {
            // The context is cast to MainActivity to start the detail screen, so this row must
            // live inside a MainActivity or the cast throws.
            final Intent intent = new Intent(getContext(), ActivityCustomerAll.class);
            intent.putExtra("customer_detail", "customer_detail_edit");
            intent.putExtra("customerUuid", interaction.getCustomerUuid());
            ((MainActivity) getContext()).startActivity(intent);
        }
    }
}
