/*
 * LinearLayout that admits only TapeMessageView children through addView(View). Other child types
 * throw IllegalArgumentException, while a null child passes the check and goes on to LinearLayout.
 */
package app.customer.item;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.calvivik.m.customer.view.TapeMessageView;

public class TapeMessageContainerView extends LinearLayout {

    public TapeMessageContainerView(Context context) {
        super(context);
    }

    public void setTapeMessageViewCallback(TapeMessageView.TapeOperateListener operateListener) {
    }

    @Override
    public void addView(View child) {
        // Only this one-argument addView is checked. The other addView overloads are not
        // overridden.
        if (child != null && !(child instanceof TapeMessageView)) {
            throw new IllegalArgumentException(
                    "view in TapeMessageContainerView should be instance of class TapeMessageView");
        }
        super.addView(child);
    }
}
