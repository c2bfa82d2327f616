/*
 * Builds a titled row of option items from parallel label and availability arrays and keeps at
 * most one of them selected. populate fills the container; onClick moves the selection when an
 * available item is tapped and then tells the CheckedListener, which gets this view and can read
 * getSelectedIndex and the stored fieldName.
 */
package app.wiki.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sunglink.jdzyj.R;

public class WikiOptionView extends LinearLayout implements View.OnClickListener {

    public interface CheckedListener {
        void OnChecked(WikiOptionView view);
    }

    public String fieldName;

    public TextView titleView;

    public LinearLayout container;

    public CheckedListener listener;

    public WikiOptionView(Context context) {
        this(context, null);
    }

    public WikiOptionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WikiOptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        int layoutId = getLayoutResource();
        inflate(context, layoutId, this);

        titleView = findViewById(R.id.wiki_option_title);
        container = findViewById(R.id.wiki_option_container);
    }

    public int getLayoutResource() {
        return R.layout.wiki_view_tab2_option;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    /**
     * 创建选项 O(n)
     * 状态：0 普通，1 选中，2 不可用
     */
    public void populate(String title,String[] options, int[] data,int selectedIndex,int WH) {
        // The count comes from data, and options is read at the same indexes, so options needs at
        // least as many entries.
        int length = data.length;
        container.removeAllViews();

        titleView.setText(title);

        for (int i = 0; i < length; i++) {
            CalcItemView itemView = createOptionItem(WH);
            // selectedIndex wins over availability, so an item marked unavailable in data still
            // shows as selected when its index is chosen; an index outside the array selects
            // nothing.
            if (i == selectedIndex) {
                itemView.setState(1);
            } else {
                // Only a 1 in data makes an item available; every other value makes it
                // unavailable.
                if (data[i] == 1) {
                    itemView.setState(0);
                } else {
                    itemView.setState(2);
                }
            }

            itemView.setText(options[i]);
            itemView.setOnClickListener(this);
            container.addView(itemView);
        }
    }

    public CalcItemView createOptionItem(int WH) {
        return new CalcItemView(getContext());
    }

    public int getSelectedIndex() {
        int count = container.getChildCount();

        for (int i = 0; i < count; ++i) {
            CalcItemView itemView = (CalcItemView) container.getChildAt(i);

            if (1 == itemView.getState()) {
                return i;
            }
        }

        // No selected item also yields 0, the same as the first item being selected.
        return 0;
    }

    @Override
    public void onClick(View v) {
        CalcItemView itemView = (CalcItemView) v;

        // Taps on the selected item or an unavailable one change nothing and do not notify the
        // listener.
        if (itemView.getState() == 1) {
            return;
        } else if (itemView.getState() == 2) {
            return;
        }

        int count = container.getChildCount();
        CalcItemView child;
        for (int i = 0; i < count; ++i) {
            child = (CalcItemView) container.getChildAt(i);

            if (1 == child.getState()) {
                child.setState(0);
            }
        }

        itemView.setState(1);

        if (listener != null) {
            listener.OnChecked(this);
        }
    }

    public void setOnCheckedListener(CheckedListener listener) {
        this.listener = listener;
    }
}
