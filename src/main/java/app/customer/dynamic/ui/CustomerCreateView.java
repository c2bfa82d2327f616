/*
 * Builds the list row for a customer-creation timeline entry, using the CustomerDynamicJson passed
 * to bind. The constructor inflates the create-row layout and keeps references to three text
 * views. bind formats activeTime, taken as local millis, into a time string, plus an optional date
 * line. The entry's text and activeType then go through bindContent to DynamicTextBuilder. onClick
 * and update are empty.
 */
package app.customer.dynamic.ui;

import android.content.Context;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import d.g.a.res.list.ListItemView;
import app.util.AppConstants;
import app.util.DateUtils2;
import app.util.DynamicTextBuilder;
import com.calvivik.m.customer.net.json.CustomerDynamicJson;
import com.sunglink.jdzyj.R;

public class CustomerCreateView extends ListItemView implements View.OnClickListener, ItemBinder{
    public TextView timeText;
    public TextView dateText;
    public TextView contentText;

    public CustomerCreateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The layout has to be inflated into this view first, so that the three findViewById
        // lookups below can find their ids.
        inflate(context, R.layout.view_interaction_item_customer_create, this);

        timeText = findViewById(R.id.tv_time);
        dateText = findViewById(R.id.tv_date);
        contentText = findViewById(R.id.tv_content);
    }

    @Override
    public void bind(Object object) {
        // Nothing happens for non-matching objects. Inside the try, a failure is only logged, and
        // views that were not yet reached keep what they showed before.
        if (object instanceof CustomerDynamicJson) {
            CustomerDynamicJson json = (CustomerDynamicJson) object;
            try {
                Time time = new Time(Time.getCurrentTimezone());
                time.set(DateUtils2.toLocalMillis(json.activeTime));

                String minuteStr = time.minute + "";
                // Pads single-digit minutes with a leading zero. For example, 14 hours and 3
                // minutes gives "3", which becomes "03", so the row reads 14:03.
                String newMinuteStr = minuteStr.length() < 2 ? ("0" + time.minute) : ("" + time.minute);

                String timeStr = time.hour + ":" + newMinuteStr;
                timeText.setText(timeStr);
                // A null showDate is treated like false, and the date text is set to empty.
                if (json.showDate != null && json.showDate) {
                    // One is added to month because Time months start at zero. For example, month
                    // 11 and day 25 give "12-25 " plus the weekday name.
                    String dateStr = time.month + 1 + "-" + time.monthDay + " " + AppConstants.WEEK_DAY_NAMES[time.weekDay];
                    dateText.setText(dateStr);
                } else {
                    dateText.setText("");
                }

                bindContent(json, json.activeType);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void bindContent(CustomerDynamicJson json, int activeType) {
        // A null movement method disables link taps on the text that DynamicTextBuilder writes.
        contentText.setMovementMethod(null);
        DynamicTextBuilder.appendDynamicJsonText(getContext(), json, activeType, contentText);
    }

    public CustomerCreateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomerCreateView(Context context) {
        this(context, null);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void update(Object... args) {
    }
}
