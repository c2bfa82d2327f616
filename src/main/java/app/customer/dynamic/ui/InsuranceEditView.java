/*
 * Builds the list row for an insurance-edit timeline entry from the CustomerDynamicJson handed to
 * bind. The constructor inflates the edit-row layout and stores its three text views. bind writes
 * the time from activeTime, converted to local millis, and writes the date line only when showDate
 * is true. bindContent enables link taps and hands the content view, the item and activeType to
 * DynamicTextBuilder. onClick and update do nothing.
 */
package app.customer.dynamic.ui;

import android.content.Context;
import android.text.format.Time;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import d.g.a.res.list.ListItemView;
import app.util.AppConstants;
import app.util.DateUtils2;
import app.util.DynamicTextBuilder;
import com.calvivik.m.customer.net.json.CustomerDynamicJson;
import com.sunglink.jdzyj.R;

public class InsuranceEditView extends ListItemView implements View.OnClickListener, ItemBinder {
    public TextView timeText;
    public TextView dateText;
    public TextView contentText;

    public InsuranceEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The layout must be in place before findViewById runs, because the ids are looked up in
        // it.
        inflate(context, R.layout.view_interaction_item_insurance_edit, this);

        timeText = findViewById(R.id.tv_time);
        dateText = findViewById(R.id.tv_date);
        contentText = findViewById(R.id.tv_content);
    }

    @Override
    public void bind(Object object) {
        // Non-matching objects are ignored. Inside the try, any exception is only logged, and
        // views that were not yet written keep their earlier text.
        if (object instanceof CustomerDynamicJson) {
            CustomerDynamicJson json = (CustomerDynamicJson) object;
            try {
                Time time = new Time(Time.getCurrentTimezone());
                time.set(DateUtils2.toLocalMillis(json.activeTime));

                String minuteStr = time.minute + "";
                // Zero-pads the minute only. For example, minute 0 gives "0", which becomes "00",
                // so the row shows 12:00.
                String newMinuteStr = minuteStr.length() < 2 ? ("0" + time.minute) : ("" + time.minute);

                String timeStr = time.hour + ":" + newMinuteStr;
                timeText.setText(timeStr);
                // A null showDate clears the date, just as false does.
                if (json.showDate != null && json.showDate) {
                    // The month is shifted from zero-based: month 5 with day 30 gives "6-30 " plus
                    // the weekday name.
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
        // Installs link handling so that clickable spans produced by DynamicTextBuilder can be
        // tapped.
        contentText.setMovementMethod(new LinkMovementMethod());
        DynamicTextBuilder.appendDynamicJsonText(getContext(), json, activeType, contentText);
    }

    public InsuranceEditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InsuranceEditView(Context context) {
        this(context, null);
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void update(Object... args) {
    }
}
