/*
 * Lays out a simple text display by inflating widget_simple_textview into this RelativeLayout from
 * every constructor and keeping its inner TextView. setTextAndIcon sets the text and places an
 * optional drawable above it.
 */
package app.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sunglink.jdzyj.R;

/**
 * 简单文字显示
 */
public class SimpleTextView extends RelativeLayout{
    public TextView textView;

    public SimpleTextView(Context context) {
        this(context, null);
    }

    public SimpleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public final void initView(Context context){
        // Passing this as the root attaches the inflated children to this view, which is why
        // findViewById can find simple_text next.
        RelativeLayout.inflate(context,R.layout.widget_simple_textview,this);
        textView = findViewById(R.id.simple_text);
    }
    public void setTextAndIcon(String text,int iconResId) {
        textView.setText(text);
        // Zero means no icon and clears every compound drawable. Otherwise the drawable goes in
        // the top slot, above the text.
        if(iconResId!=0) {
            textView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(iconResId), null, null);
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

    }


}
