/*
 * List row view that inflates a title layout into itself and, on update, shows the first parameter
 * as the title text.
 */
package app.ui.module;

import android.content.Context;
import android.util.AttributeSet;

import com.calvivik.m.widget.SubTitleView;
import com.sunglink.jdzyj.R;

import d.g.a.res.list.ListItemView;

public class ModuleTitleView extends ListItemView {

    public SubTitleView titleView;

    public ModuleTitleView(Context context) {
        this(context, null);
    }

    public ModuleTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ModuleTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.frg_apps_title, this);
        titleView = findViewById(android.support.v4.R.id.title);
    }

    @Override
    public void update(Object... params) {
        // params[0] must be a String: an empty call throws ArrayIndexOutOfBoundsException, and a
        // non-String object throws ClassCastException.
        String title = (String) params[0];
        titleView.setmTitleString(title);
    }
}
