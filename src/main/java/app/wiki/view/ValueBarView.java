package app.wiki.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import java.text.DecimalFormat;

/**
 * One bar of the benefit-by-age chart: the series label in a column as wide as the longest label
 * of all bars, then a bar in the series colour whose length is the value relative to the largest
 * value among the sibling bars, and the value itself.
 */
public class ValueBarView extends View {

    private String label = "";
    private int labelWidth;
    private double value;
    private int barColor = Color.GRAY;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DecimalFormat format = new DecimalFormat("#,##0.##");

    public ValueBarView(Context context) {
        this(context, null);
    }

    public ValueBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.parseColor("#666666"));
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    /**
     * @param longestTitle the longest label of all bars (sets the label column if width is 0)
     * @param titleWidth   label column width in px
     * @param value        this bar's value
     * @param barColor     series colour
     * @param label        this bar's own label
     */
    public void setData(String longestTitle, int titleWidth, double value, int barColor, String label) {
        this.labelWidth = titleWidth > 0 ? titleWidth
                : (int) textPaint.measureText(longestTitle == null ? "" : longestTitle);
        this.value = value;
        this.barColor = barColor;
        this.label = label == null ? "" : label;
        invalidate();
        if (getParent() instanceof ViewGroup) {
            // the scale depends on all bars
            ((ViewGroup) getParent()).invalidate();
            ViewGroup parent = (ViewGroup) getParent();
            for (int i = 0; i < parent.getChildCount(); i++) {
                parent.getChildAt(i).invalidate();
            }
        }
    }

    private double maxSiblingValue() {
        double max = value;
        if (getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) getParent();
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                if (child instanceof ValueBarView) {
                    max = Math.max(max, ((ValueBarView) child).value);
                }
            }
        }
        return max;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float baseline = height / 2f - (fm.ascent + fm.descent) / 2f;
        float gap = 8 * getResources().getDisplayMetrics().density;

        canvas.drawText(label, getPaddingLeft(), baseline, textPaint);

        String valueText = format.format(value);
        float valueWidth = textPaint.measureText(valueText);
        float barLeft = getPaddingLeft() + labelWidth + gap;
        float barSpace = getWidth() - getPaddingRight() - barLeft - valueWidth - gap;
        double max = maxSiblingValue();
        float barWidth = max > 0 && barSpace > 0 ? (float) (barSpace * Math.max(0, value) / max) : 0;
        barPaint.setColor(barColor);
        float barHeight = height * 0.6f;
        canvas.drawRect(barLeft, (height - barHeight) / 2f, barLeft + barWidth, (height + barHeight) / 2f, barPaint);
        canvas.drawText(valueText, barLeft + barWidth + gap, baseline, textPaint);
    }
}
