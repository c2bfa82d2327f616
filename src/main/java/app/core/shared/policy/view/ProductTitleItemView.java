/*
 * A list item with one full-width TextView used as a section title. The text is 14sp, vertically
 * centred and padded by 12dp on every side. update takes the first argument: a BrandProductTitle
 * shows its name, and any other object shows its string form.
 */
package app.core.shared.policy.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivik.m.policy.bean.BrandProductTitle;

import d.g.a.res.list.ListItemView;

/**
 * Section title row of a product list: shows a text, or the name of a BrandProductTitle.
 */
public class ProductTitleItemView extends ListItemView {

    public TextView titleView;

    public ProductTitleItemView(Context context) {
        super(context);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleView.setTextColor(0xFF333333);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        // 12dp in pixels for the current density; at density 2.0 this is 24 px.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
        titleView.setPadding(pad, pad, pad, pad);
        addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void update(Object... data) {
        // No arguments, or a null array, count as no item.
        Object item = data != null && data.length > 0 ? data[0] : null;
        if (item instanceof BrandProductTitle) {
            titleView.setText(((BrandProductTitle) item).getName());
        } else {
            // A null item clears the title. Any other object shows String.valueOf, so the number 5
            // shows as "5".
            titleView.setText(item == null ? "" : String.valueOf(item));
        }
    }
}
