/*
 * A centred text chip that sizes itself in density-independent units and switches its background
 * and text colour by state. A LinearLayout parent receives its margins.
 */
package app.wiki.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.sunglink.jdzyj.R;

/** One option of a calculator option row. State: 0 normal, 1 selected, 2 not available. */
public class CalcItemView extends AppCompatTextView {

    private int state;

    public CalcItemView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Converts dp to pixels. At density 2.0, 12dp becomes 24px and 6dp becomes 12px, truncated
        // to int.
        float density = getResources().getDisplayMetrics().density;
        int padH = (int) (12 * density);
        int padV = (int) (6 * density);
        setPadding(padH, padV, padH, padV);
        // These are LinearLayout parameters, so the 5dp margins on every side assume a
        // LinearLayout parent.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        int margin = (int) (5 * density);
        params.setMargins(margin, margin, margin, margin);
        setLayoutParams(params);
        // Applies the normal look at construction, so a new item never shows a blank style.
        setState(0);
    }

    /**
     * Any value other than 1 or 2 gets the normal look but is stored as given. setState(7) looks
     * normal while getState returns 7.
     */
    public void setState(int state) {
        this.state = state;
        switch (state) {
            case 1:
                setBackgroundResource(R.drawable.bg_radio_check);
                setTextColor(Color.WHITE);
                setEnabled(true);
                break;
            case 2:
                setBackgroundResource(R.drawable.bg_radio_normal);
                setTextColor(Color.parseColor("#CCCCCC"));
                setEnabled(true); // taps still reach the option row, which ignores them
                break;
            default:
                setBackgroundResource(R.drawable.bg_radio_normal);
                setTextColor(Color.parseColor("#333333"));
                setEnabled(true);
                break;
        }
    }

    public int getState() {
        return state;
    }
}
