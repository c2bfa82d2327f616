/*
 * Draws a pill-shaped badge: a path with rounded ends, filled or stroked in backgroundColor, with
 * white centered text. The constructor reads the XML attributes into fields, then initPaints
 * replaces any padding, text size or color still at zero with a default and configures the paints.
 * onMeasure sizes the view from the text bounds plus padding, honoring the minimum sizes and
 * measure-spec limits. onSizeChanged stores the final size that onDraw uses to lay out the path.
 * setText triggers both a re-measure and a redraw, while setColorType only redraws.
 */
package com.calvivik.m.customer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import app.res.styleable.ViewStyleables;
import com.sunglink.jdzyj.R;

public class BadgeView extends View {

    /**
     * Colors selected by setColorType; the first entry is also the default background.
     */
    public static final int[] colors = { 0xffff0000, 0xfffccc67, 0xfff88db9};

    public Paint backgroundPaint, textPaint;
    /**
     * Distance from the vertical center to the text baseline, computed by computeTextOffset.
     */
    public float textOffset;
    public RectF bounds;
    public Path path;
    public float viewHeight, viewWidth;

    /**
     * Zero means unset: initPaints substitutes a default, so an explicit 0 from the attributes is
     * replaced as well.
     */
    public int backgroundColor = 0;
    public int textSize = 0;
    /**
     * 0 fills the background; any other value strokes it.
     */
    public int paintStyle = 0;

    public int horizontalPadding = 0;
    public int verticalPadding = 0;

    /**
     * Lower bounds on the content size before the view padding is added; 0 means no minimum.
     */
    public int minHeight = 0;
    public int minWidth = 0;

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        path = new Path();
        bounds = new RectF();
        backgroundPaint = new Paint();
        textPaint = new Paint();
        // Attributes must be read before initPaints so that the defaults only fill fields left at
        // zero.
        readAttributes(context, attrs);
        initPaints();
    }

    public final int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel: 3 dp at density 1.5 gives (int) (4.5 + 0.5) = 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public final int spToPx(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public final float computeTextOffset(Paint.FontMetrics fontMetrics) {
        if (fontMetrics == null) return 0;
        return Math.abs(fontMetrics.top + fontMetrics.bottom) / 2;
    }

    /**
     * Returns -1 for null or empty text, so an empty badge measures max(2 * verticalPadding - 1,
     * minHeight) plus the view padding. The height comes from the real glyph bounds, not from the
     * font metrics.
     */
    public final int textHeight(String str, Paint paint) {
        if (!TextUtils.isEmpty(str)) {
            Rect outRect = new Rect();
            paint.getTextBounds(str, 0, str.length(), outRect);
            return outRect.height();
        } else {
            return -1;
        }
    }

    public final int textWidth(String str, Paint paint) {
        if (!TextUtils.isEmpty(str)) {
            return (int) (paint.measureText(str) + 0.5F);
        } else {
            return -1;
        }
    }

    public final void initPaints() {
        if (backgroundColor == 0) {
            backgroundColor = colors[0];
        }

        if (textSize == 0) {
            textSize = spToPx(getContext(), 12F);
        }

        if (horizontalPadding == 0) {
            horizontalPadding = dpToPx(getContext(), 6F);
        }

        if (verticalPadding == 0) {
            verticalPadding = dpToPx(getContext(), 3F);
        }

        backgroundPaint.setAntiAlias(true);
        if (paintStyle == 0) {
            backgroundPaint.setStyle(Paint.Style.FILL);
        } else {
            backgroundPaint.setStyle(Paint.Style.STROKE);
        }
        backgroundPaint.setColor(backgroundColor);

        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize);
        textPaint.setColor(0xffffffff);
        // Only this method sets textOffset, so it must run again whenever the text size changes.
        textOffset = computeTextOffset(textPaint.getFontMetrics());
    }

    public final void readAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) return;

        TypedArray typedArray = context.obtainStyledAttributes(attrs, ViewStyleables.BadgeView);
        if (typedArray == null) return;

        // Only the attributes present in XML are visited, so the field defaults remain for the
        // rest.
        for (int i = 0; i < typedArray.getIndexCount(); i++) {
            int attr = typedArray.getIndex(i);

            switch (attr) {
                case R.styleable.BadgeView_bv_backgroundColor:
                    backgroundColor = typedArray.getColor(attr, colors[0]);
                    break;

                case R.styleable.BadgeView_bv_horizontalPadding:
                    horizontalPadding = typedArray.getDimensionPixelSize(attr, dpToPx(getContext(), 6f));
                    break;

                case R.styleable.BadgeView_bv_verticalPadding:
                    verticalPadding = typedArray.getDimensionPixelSize(attr, dpToPx(getContext(), 3f));
                    break;

                case R.styleable.BadgeView_bv_strokeWidth:
                    typedArray.getDimensionPixelSize(attr, dpToPx(getContext(), 1f));
                    break;

                case R.styleable.BadgeView_bv_textColor:
                    typedArray.getColor(attr, 0);
                    break;

                case R.styleable.BadgeView_bv_textSize:
                    textSize = typedArray.getDimensionPixelSize(attr, spToPx(getContext(), 14f));
                    break;

                case R.styleable.BadgeView_bv_minWidth:
                    minWidth = typedArray.getDimensionPixelSize(attr, dpToPx(getContext(), 1f));
                    break;

                case R.styleable.BadgeView_bv_minHeight:
                    minHeight = typedArray.getDimensionPixelSize(attr, dpToPx(getContext(), 1f));
                    break;

                case R.styleable.BadgeView_bv_style:
                    // With style 0, onDraw derives the end caps from the view height; for other
                    // values it does not reset bounds, so the caps use whatever bounds already
                    // holds.
                    style = typedArray.getInt(attr, 0);
                    break;

                case R.styleable.BadgeView_bv_text:
                    text = typedArray.getString(attr);
                    break;
            }
        }
        typedArray.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        path.reset();

        // The left cap is a square whose side equals the padded height, so its arc radius is half
        // that height; with height 40 and no padding the square spans 0..40.
        if (style == 0) {
            bounds.left = getPaddingLeft();
            bounds.top = getPaddingTop();
            bounds.bottom = viewHeight - getPaddingBottom();
            bounds.right = bounds.left + bounds.bottom - bounds.top;
        }

        // Traces the left half-circle from bottom to top, a straight top edge, then the right
        // half-circle; close adds the bottom edge. With width 100 and height 40 the caps are
        // centered at x = 20 and x = 80.
        path.moveTo(bounds.centerX(), bounds.bottom);
        path.arcTo(bounds, 90F, 180F);
        path.lineTo(viewWidth - getPaddingRight() - bounds.width() / 2, bounds.top);
        // Moves bounds to the right end, so after a draw bounds no longer describes the left cap.
        bounds.offsetTo(viewWidth - getPaddingRight() - bounds.width(), bounds.top);
        path.arcTo(bounds, -90F, 180F);
        path.close();

        canvas.drawPath(path, backgroundPaint);

        // Null text is stored as empty, which also changes what later setText comparisons see.
        if (text == null) {
            text = "";
        }

        // The text is centered in the padded area, and textOffset shifts the baseline so the
        // glyphs sit on the center line.
        canvas.drawText(text, getPaddingLeft() + (viewWidth - getPaddingLeft() - getPaddingRight()) / 2F,
                getPaddingTop() + (viewHeight - getPaddingTop() - getPaddingBottom()) / 2F + textOffset, textPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The result of the super call is replaced by sizes computed from the text measured with
        // textPaint.
        setMeasuredDimension(measureWidth(widthMeasureSpec, textPaint), measureHeight(heightMeasureSpec, textPaint));
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
    }

    public String text;
    public int style;

    public void setColorType(int colorType) {
        // Any int maps into the array: 4 gives index 1, and -3 gives index 0.
        int color = colors[Math.abs(colorType) % colors.length];
        if (color != backgroundColor) {
            this.backgroundColor = color;
            backgroundPaint.setColor(color);
            invalidate();
        }
    }

    /**
     * Only stores the value; no redraw is requested, so the change shows on the next draw.
     */
    public void setStyle(int style) {
        this.style = style;
    }

    /**
     * EXACTLY uses the given size. Otherwise the result is the text height plus verticalPadding on
     * both sides, at least minHeight, plus the view padding, capped under AT_MOST. Example: text
     * 16 px high with padding 3 and no minimum or view padding gives 22.
     */
    public final int measureHeight(int heightMeasureSpec, Paint paint) {
        int result;
        int specMode = MeasureSpec.getMode(heightMeasureSpec);
        int specSize = MeasureSpec.getSize(heightMeasureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            //We were told how big to be
            result = specSize;
        } else {
            result = Math.max(textHeight(text, paint) + verticalPadding * 2, minHeight);
            result = result + getPaddingTop() + getPaddingBottom();

            if (specMode == MeasureSpec.AT_MOST) {
                //Respect AT_MOST value if that was what is called for by measureSpec
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    /**
     * Same rule as measureHeight, applied horizontally with textWidth, horizontalPadding and
     * minWidth.
     */
    public final int measureWidth(int widthMeasureSpec, Paint paint) {
        int result;
        int specMode = MeasureSpec.getMode(widthMeasureSpec);
        int specSize = MeasureSpec.getSize(widthMeasureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            result = Math.max(textWidth(text, paint) + horizontalPadding * 2, minWidth);
            result = result + getPaddingLeft() + getPaddingRight();

            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }

        return result;
    }

    public final boolean isSameText(String source, String target) {
        // True when both are null or the strings are equal; the second branch runs only when
        // source is null and target is not, so it returns false.
        return source == null && target == null || (source != null ? source.equals(target) : target.equals(source));
    }

    public void setText(String text) {
        // New text can change the measured size, so a layout pass is requested as well as a
        // redraw.
        if ( isSameText(this.text, text)) return;
        this.text = text;
        requestLayout();
        invalidate();
    }
}
