/*
 * Displays a filter group's label as a header row. update expects a FilterDataBean as its first
 * parameter and only copies its label into the name view.
 */
package app.policy.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.calvivik.m.data.rxModel.apibean.FilterDataBean;
import com.sunglink.jdzyj.R;

import d.g.a.res.list.ListItemView;

public class FilterTitleView extends ListItemView {
    public TextView titleView;

    public FilterTitleView(Context context) {
        this(context, null);
    }

    public FilterTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // inflate returns this, so the name lookup searches this row's own layout.
        View root = inflate(context, R.layout.view_online_policy_filter_title, this);
        titleView = root.findViewById(R.id.name);
    }

    @Override
    public void update(Object... params) {
        FilterDataBean data = (FilterDataBean) params[0];
        titleView.setText(data.getLabel());
    }
}
