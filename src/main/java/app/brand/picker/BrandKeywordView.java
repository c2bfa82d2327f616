/*
 * Shows one brand as a tappable single-line label inside a list item. update stores the Brand and
 * sets the text, and the click listener reports this view together with that stored Brand.
 */
package app.brand.picker;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvivik.m.data.bean.Brand;
import com.sunglink.jdzyj.R;

import d.g.a.res.list.ListItemView;

/** A brand as a keyword label in a BrandFlowLayout; a tap reports the view and the Brand. */
public class BrandKeywordView extends ListItemView {

    private final TextView label;
    private Brand brand;

    public BrandKeywordView(Context context) {
        super(context);
        // Padding and margins are converted from dp by multiplying with the density and
        // truncating, e.g. 12dp at density 3 gives 36px.
        float density = getResources().getDisplayMetrics().density;
        label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        label.setTextColor(Color.parseColor("#666666"));
        label.setBackgroundResource(R.drawable.bg_item_bound_gray);
        int padH = (int) (12 * density);
        int padV = (int) (5 * density);
        label.setPadding(padH, padV, padH, padV);
        label.setSingleLine(true);
        addView(label, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int margin = (int) (5 * density);
        setPadding(margin, margin, margin, margin);
        // Taps before the first update are ignored, because brand is still null then.
        label.setOnClickListener(v -> {
            if (mOnclickListner != null && brand != null) {
                mOnclickListner.onItemClick(this, brand);
            }
        });
    }

    @Override
    public void update(Object... data) {
        brand = (Brand) data[0];
        String name = brand.getBrandShortName();
        // A missing or empty short name falls back to the full brand name.
        if (name == null || name.length() == 0) {
            name = brand.getBrandName();
        }
        label.setText(name);
    }
}
