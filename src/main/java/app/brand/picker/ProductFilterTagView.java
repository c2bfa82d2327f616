/*
 * Shows a section title as a grey 13sp line inside a list item, built in code rather than from a
 * layout; update sets the text from the first data value.
 */
package app.brand.picker;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import d.g.a.res.list.ListItemView;

/** Section label of the brand lists (list item type 0, data = the section name). */
public class ProductFilterTagView extends ListItemView {

    private final TextView titleView;

    public ProductFilterTagView(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        int padH = (int) (15 * density);
        int padV = (int) (10 * density);
        // Bottom padding is half the top, e.g. 10dp at density 2 gives 20px above and 10px below.
        setPadding(padH, padV, padH, padV / 2);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        titleView.setTextColor(Color.parseColor("#999999"));
        addView(titleView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void update(Object... data) {
        // A null value clears the label instead of showing the text "null".
        titleView.setText(data[0] == null ? "" : String.valueOf(data[0]));
    }
}
