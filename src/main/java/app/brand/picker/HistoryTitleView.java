/*
 * A section header row with a title, an optional divider and a delete button. The button is shown
 * only for titles containing "记录", and a click on it is forwarded to the item listener inherited
 * from ListItemView.
 */
package app.brand.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sunglink.jdzyj.R;

import d.g.a.res.list.ListItemView;

public class HistoryTitleView extends ListItemView {

    public TextView timeView;
    public ImageButton deleteButton;
    public View dividerView;

    public HistoryTitleView(Context context) {
        this(context, null);
    }

    public HistoryTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HistoryTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LinearLayout.inflate(context, R.layout.layout_product_history_title, this);

        timeView = findViewById(R.id.tx_time);
        deleteButton = findViewById(R.id.delete);
        dividerView = findViewById(R.id.divider);
    }

    private void onDeleteClick(View v) {
        // The null check lets the header work when no listener has been set.
        if (mOnclickListner != null) {
            mOnclickListner.onItemClick(v);
        }
    }

    @Override
    public void update(Object... params) {
        // params[0] must be a String and params[1] a Boolean; a wrong type throws
        // ClassCastException, and a null second value throws on unboxing.
        String title = (String) params[0];
        boolean showDivider = (boolean) params[1];
        timeView.setText(title);
        if (showDivider) {
            dividerView.setVisibility(View.VISIBLE);
        } else {
            dividerView.setVisibility(View.GONE);
        }
        // For example, "历史记录" contains the substring and shows the button, while "全部品牌" does not
        // and hides it.
        if (title.contains("记录")) {
            deleteButton.setVisibility(View.VISIBLE);
            deleteButton.setOnClickListener(this::onDeleteClick);
        } else {
            deleteButton.setVisibility(View.GONE);
        }
    }
}
