/*
 * Shows a single text header row in a list, taking its text from the first update argument.
 */
package app.customer.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.sunglink.jdzyj.R;

import d.g.a.res.list.ListItemView;

public class CharTitleItemView extends ListItemView {

    public TextView titleView;

    public CharTitleItemView(Context context) {
        this(context, null);
    }

    public CharTitleItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CharTitleItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_customer_item_char_title, this);
        titleView = findViewById(R.id.tv_title);
    }

    @Override
    public void update(Object... data) {
        // data[0] must be a String or null; any other type fails the cast.
        String title = (String) data[0];
        titleView.setText(title);
    }
}
