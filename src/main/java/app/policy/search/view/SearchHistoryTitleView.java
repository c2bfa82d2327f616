/*
 * The title row of the search history list. It inflates its layout and keeps only the delete
 * button. Every `update` attaches a click listener that forwards taps to the listener set through
 * `setOnClickViewListener`. `ProductSearchView` relies on this to recognise the delete id.
 */
package app.policy.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sunglink.jdzyj.R;

import d.g.a.res.list.ListItemView;

public class SearchHistoryTitleView extends ListItemView {

    public SearchHistoryTitleView(Context context) {
        this(context,null);
    }

    public SearchHistoryTitleView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public SearchHistoryTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        View view = LinearLayout.inflate(context, R.layout.view_online_policy_search_history_title, this);
        TextView txTime = view.findViewById(R.id.tx_time);
        deleteButton = view.findViewById(R.id.delete);
        View divider = view.findViewById(R.id.divider);

    }

    public ImageButton deleteButton;


    @Override
    public void update(Object... params) {

        // The listener is set here, not in the constructor, so the button does nothing until the
        // first `update`. Each later `update` replaces it.
        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchClick(v);
            }
        });
    }

    private void dispatchClick(View v) {
        // Without a listener the tap is ignored. The passed view is the button itself, so its id
        // identifies the delete action.
        if(mOnclickListner != null){
            mOnclickListner.onItemClick(v);
        }
    }

}
