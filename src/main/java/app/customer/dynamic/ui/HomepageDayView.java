/*
 * Shows a month heading in a list: update takes a millisecond time and writes its year and month,
 * in the device's default time zone, into the title view.
 */
package app.customer.dynamic.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.sunglink.jdzyj.R;

import java.util.Calendar;

import d.g.a.res.list.ListItemView;

public class HomepageDayView extends ListItemView {

    public TextView titleView;

    /**
     * The int argument is not used, so this builds the same view as a context-only constructor
     * would.
     */
    public HomepageDayView(Context context, int i) {
        this(context, null);
    }

    public HomepageDayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomepageDayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_4homepage_day_view, this);
        titleView = findViewById(R.id.tx_time);
    }

    @Override
    public void update(Object... objects) {
        // objects[0] must be a Long, because there is no catch here and another type or a null
        // throws.
        long time = ((Long)objects[0]).longValue();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // Calendar.MONTH counts from 0, so January (0) is shown as 1, and the label reads year, 年,
        // month, 月.
        int month = calendar.get(Calendar.MONTH) + 1;
        int year = calendar.get(Calendar.YEAR);
        titleView.setText(year + "年" + month + "月");
    }
}
