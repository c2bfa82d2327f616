/*
 * Custom view that paints a white background and fills the padded top half with fillColor. The
 * lower edge of that fill rises by one text height in the middle, leaving a white tab with
 * quarter-circle corners, and the text is drawn centred on the horizontal midline. onSizeChanged
 * stores the size and padded centre, and onDraw rebuilds the path from them on every draw. Text
 * and text size come from XML attributes, read before the paints are configured; setText changes
 * the text and redraws.
 */
package com.calvivik.m.customer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.sunglink.jdzyj.R;

import app.res.styleable.ViewStyleables;

/**
 * 正在计算FYP... 的view
 */
public class HalfWhiteBgTextView extends View {

    public int centerY;
    public int centerX;
    public int width;
    public int height;


    public int textColor = 0xFF666666;
    /**
     * Replaced in initPaints by R.color.customer_green_dark before any drawing.
     */
    public int fillColor = 0xFF2CA99F;
    public int backgroundColor = 0xFFFFFFFF; //视图的背景色
    public String text = "正在计算FYP数据，请稍等...";
    /**
     * Used as a raw pixel value by setTextSize, both for this default and for the attribute value.
     */
    public int textSize = 16;

    public Path path = new Path();
    public Paint textPaint = new Paint();
    public Paint fillPaint = new Paint();

    public Point startPoint = new Point();//弧
    public Point endPoint = new Point();//弧
    public RectF arcRect = new RectF();
    //计算尺寸
    public float baseline;
    /**
     * Scratch rectangle reused by getTextHeight on every draw.
     */
    public Rect textBounds = new Rect();

    public HalfWhiteBgTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initPaints();
    }

    /**
     * Gives the offset that moves a baseline so glyphs sit centred on a given y. For example, top
     * -20 and bottom 5 give 7.5.
     */
    public final float getHalfFontHeight(Paint.FontMetrics metrics) {
        return metrics == null ? 0 : Math.abs(metrics.top + metrics.bottom) / 2f;
    }

    /**
     * Returns -1 for empty text, which makes onDraw skip drawing entirely.
     */
    public final int getTextHeight(String text) {
        int height = -1;
        if (!TextUtils.isEmpty(text)) {
            textPaint.getTextBounds(text, 0, text.length(), textBounds);
            height = textBounds.height();
        }
        return height;
    }

    /**
     * Width is rounded to the nearest pixel: 10.4 gives 10 and 10.6 gives 11.
     */
    public final int getTextWidth(String text) {
        int width = -1;
        if (!TextUtils.isEmpty(text)) {
            width = (int) (textPaint.measureText(text) + 0.5f);
        }
        return width;
    }

    public final void initPaints() {
        fillColor = getContext().getResources().getColor(R.color.customer_green_dark);

        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // The baseline offset is computed once for the initial text size; setText does not
        // recompute it.
        baseline = getHalfFontHeight(textPaint.getFontMetrics());

        fillPaint.setAntiAlias(true);
    }

    /**
     * Only attributes actually set in XML are visited by the index loop, so unset ones keep their
     * field defaults. Only hw_text and hw_textSize are applied.
     */
    public final void readAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ViewStyleables.HalfWhiteBgTextView);
        int count = typedArray.getIndexCount();
        for (int i = 0; i < count; i++) {
            int attr = typedArray.getIndex(i);
            switch (attr) {
                case R.styleable.HalfWhiteBgTextView_hw_text:
                    text = typedArray.getString(attr);
                    break;
                case R.styleable.HalfWhiteBgTextView_hw_textSize:
                    // The text size is read in pixels, with a default of 16.
                    textSize = typedArray.getDimensionPixelSize(attr, 16);
                    break;
                default:
                    break;
            }
        }
        typedArray.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //计算内容宽高
        int textWidth = getTextWidth(text);
        int textHeight = getTextHeight(text);

        // With empty text nothing is drawn, not even the background.
        if (textWidth <= 0 || textHeight <= 0) {
            return;
        }

        canvas.drawColor(backgroundColor); //背景

        path.reset();
        path.moveTo(getPaddingLeft(), getPaddingTop());
        path.lineTo(width - getPaddingRight(), getPaddingTop());
        path.lineTo(width - getPaddingRight(), centerY);

        //弧的计算, 圆的半径等于字体高度
        int marginX = (width - (3 * textHeight + textWidth)) / 2;
        marginX = marginX < 0 ? 0 : marginX;

        int x0 = getPaddingLeft() + marginX;
        startPoint.x = x0;
        startPoint.y = centerY;

        x0 = width - getPaddingRight() - marginX;
        endPoint.x = x0;
        endPoint.y = centerY;

        //画右边弧
        arcRect.left = x0 - 2 * textHeight;
        arcRect.top = centerY - textHeight;
        arcRect.right = x0;
        arcRect.bottom = centerY + textHeight;

        path.arcTo(arcRect, 0, -90);//圆弧终点即为路径的当前点
        path.lineTo(startPoint.x + textHeight, startPoint.y - textHeight);

        //画左侧弧
        arcRect.offsetTo(startPoint.x, startPoint.y - textHeight);

        path.arcTo(arcRect, -90, -90);

        path.lineTo(getPaddingLeft(), centerY);
        path.close();

        fillPaint.setColor(fillColor);
        canvas.drawPath(path, fillPaint);

        // x is centerX because the text paint uses Align.CENTER.
        canvas.drawText(text, centerX, centerY + baseline, textPaint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        // Centres are taken inside the padding. For example, width 300 with padding left 20 and
        // right 10 gives (300-30)/2+20 = 155.
        centerX = (width - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
        centerY = (height - getPaddingBottom() - getPaddingTop()) / 2 + getPaddingTop();
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }


}
