/*
 * A list row that shows the alphabetical group label (getAlpha) of the Brand passed as params[0]
 * to update.
 */
package app.brand.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivik.m.data.bean.Brand;
import com.sunglink.jdzyj.R;

import d.g.a.res.list.ListItemView;

public class BrandTitleView extends ListItemView {

    public TextView titleView;

    public BrandTitleView(Context context) {
        this(context, null);
    }

    public BrandTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrandTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The title lookup below depends on this layout having been inflated.
        LinearLayout.inflate(context, R.layout.tbjh_title, this);

        titleView = findViewById(R.id.tv_brand_title);
    }

    @Override
    public void update(Object... params) {
        // params[0] must be a Brand, or the cast throws.
        Brand brand = (Brand) params[0];
        titleView.setText(brand.getAlpha());
    }
}
