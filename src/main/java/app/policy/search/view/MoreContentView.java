/*
 * Shows a single row whose text comes from update. A tap on the row is forwarded, together with
 * that text, to the list's item click listener.
 */
package app.policy.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.sunglink.jdzyj.R;

import d.g.a.res.list.ListItemView;

public class MoreContentView extends ListItemView {
    public MoreContentView(Context context) {
        this(context, null);
    }

    public MoreContentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextView textView;
    public View moreView;

    public MoreContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With this as root, inflate returns this, so moreView is the row itself and a tap
        // anywhere on it fires the listener.
        moreView = View.inflate(context, R.layout.layout_view_content_more, this);
        textView = moreView.findViewById(R.id.txt);
    }

    @Override
    public void update(Object... params) {
        String text = (String) params[0];
        textView.setText(text);
        moreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while no item click listener is set.
                if (mOnclickListner != null) {
                    mOnclickListner.onItemClick(v, text);
                }
            }
        });
    }
}
