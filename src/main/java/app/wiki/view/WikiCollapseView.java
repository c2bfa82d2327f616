/*
 * Wraps a collapse image button and two side buttons from one inflated layout and routes their
 * clicks to a single CollapseClickListener. Clicks reach the listener only after
 * setAllCollapseOnClickListener has stored it and made this view the click handler of all three
 * children; onClick then picks the callback by view id.
 */
package app.wiki.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sunglink.jdzyj.R;

public class WikiCollapseView extends LinearLayout implements View.OnClickListener {

    public interface CollapseClickListener {
        void OnCollapseClick();

        void OnLeftButtonClick();

        void OnRightButtonClick();
    }

    public ImageView collapseButton;

    public Button leftButton;

    public Button rightButton;

    public CollapseClickListener listener;

    public WikiCollapseView(Context context) {
        this(context, null);
    }

    public WikiCollapseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout must contain all three ids; a missing one leaves its field null, and
     * setAllCollapseOnClickListener would then fail on it.
     */
    public WikiCollapseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        int layoutId = getLayoutResource();
        inflate(context, layoutId, this);

        collapseButton = findViewById(R.id.wiki_collapse_button);
        leftButton = findViewById(R.id.wiki_collapse_button_left);
        rightButton = findViewById(R.id.wiki_collapse_button_right);
    }

    /**
     * Subclasses can return another layout, which must keep the same three view ids.
     */
    public int getLayoutResource() {
        return R.layout.wiki_view_tab2_collapse;
    }

    @Override
    public void onClick(View v) {
        // A null listener turns clicks into no-ops instead of failing. Ids other than the three
        // buttons fall through the switch.
        if (listener == null) {
            return;
        }

        switch (v.getId()) {
            case R.id.wiki_collapse_button:
                listener.OnCollapseClick();
                break;
            case R.id.wiki_collapse_button_left:
                listener.OnLeftButtonClick();
                break;
            case R.id.wiki_collapse_button_right:
                listener.OnRightButtonClick();
                break;
        }
    }

    /**
     * 在设置监听器的同时将view的点击事件设置为我们自身
     */
    public void setAllCollapseOnClickListener(CollapseClickListener listener){
        this.listener = listener;
        collapseButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }
}
