/*
 * List item view that inflates the section_title layout and writes update's first argument into
 * its tx_time text view.
 */
package app.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sunglink.jdzyj.R;

import d.g.a.res.list.ListItemView;

public class SectionTitleView extends ListItemView {

    private TextView timeView;
    public SectionTitleView(final Context context,  AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LinearLayout.inflate(context, R.layout.section_title, this);

        // Looked up once and kept in a field, so each update reuses the same view.
        timeView =   findViewById(R.id.tx_time);

    }
    public SectionTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SectionTitleView(Context context) {
        this(context, null);
    }

    @Override
    public void update(Object... params) {
        // params[0] must exist and be a String or null; a null value leaves the text view empty.
        String time = (String) params[0];
      timeView.setText(time);

    }

}
