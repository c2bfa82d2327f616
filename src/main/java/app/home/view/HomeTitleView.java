/*
 * List item view that inflates the frg_apps_title_home layout into itself; the shorter
 * constructors pass null attributes and a zero style on to the three-argument one.
 */
package app.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.sunglink.jdzyj.R;

import d.g.a.res.list.ListItemView;

public class HomeTitleView extends ListItemView {


    public HomeTitleView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LinearLayout.inflate(context, R.layout.frg_apps_title_home, this);
    }

    public HomeTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeTitleView(Context context) {
        this(context, null);
    }

    @Override
    public void update(Object... params) {
        // params[0] must exist and be a String or null, or this line throws.
        String title = (String) params[0];


    }

}
