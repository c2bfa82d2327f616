/*
 * A list row that inflates a layout holding one text view into itself and shows the first `update`
 * argument as its text.
 */
package app.policy.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sunglink.jdzyj.R;

import d.g.a.res.list.ListItemView;

public class CommonTitleView extends ListItemView {

    public CommonTitleView(Context context) {
        this(context,null);
    }

    public CommonTitleView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public CommonTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        View view = LinearLayout.inflate(context, R.layout.layout_view_common_title, this);
        txtTitle = view.findViewById(R.id.txt);

    }


    public TextView txtTitle;


    @Override
    public void update(Object... params) {
        // `params[0]` must be a String or null. Any other type throws `ClassCastException`, and an
        // empty call throws `ArrayIndexOutOfBoundsException`.
        txtTitle.setText((String) params[0]);

    }

}
