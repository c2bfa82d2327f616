/*
 * Draws an image span centered vertically in its line instead of sitting on the baseline. getSize
 * reports font metrics that make room for the image, and draw places it in the middle of the line
 * box.
 */
package app.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 图片居中ImageSpan
 */
public class CenterImageSpan extends ImageSpan {

    public CenterImageSpan(Context context, int resId) {
        super(context, resId);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();

        int transY = 0;
        // Centers the drawable in the line box. With top 0, bottom 60 and a drawable 40 high, the
        // offset is (60 - 40) / 2 + 0 = 10.
        transY = ((bottom - top) - drawable.getBounds().bottom) / 2 + top;
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        Rect rect = drawable.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;

            // Puts the image's center a quarter of the font height above the baseline. For font
            // height 40 and drawable height 48, centerY is -10, so ascent is -34 and bottom is 14.
            int centerY = -fontHeight / 4;

            fm.ascent = centerY - drHeight / 2;
            fm.top = fm.ascent;
            fm.bottom = centerY + drHeight / 2;
            fm.descent = fm.bottom;
        }
        // The span's width is the right edge of the drawable's bounds.
        return rect.right;
    }
}
