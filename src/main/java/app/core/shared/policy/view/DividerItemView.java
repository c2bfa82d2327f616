/*
 * A list item that holds only a full-width grey bar, 10dp tall, used as a gap between groups of a
 * list.
 */
package app.core.shared.policy.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import d.g.a.res.list.ListItemView;

/**
 * Grey gap between the groups of a list.
 */
public class DividerItemView extends ListItemView {

    public DividerItemView(Context context) {
        super(context);
        View gap = new View(context);
        gap.setBackgroundColor(0xFFF2F2F2);
        // Converts 10dp to pixels with the screen density; at density 3.0 this gives 30 px, and
        // the cast truncates any fraction.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                context.getResources().getDisplayMetrics());
        addView(gap, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }

    /**
     * The gap has no data to show, so update ignores its arguments.
     */
    @Override
    public void update(Object... data) {
    }
}
