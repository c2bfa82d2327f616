package com.calvivik.m.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.SeekBar;

/**
 * Seek bar over an age range: progress 0..(maxAge-minAge) is the age minAge+progress, written
 * above the thumb. The listener hears only changes made by the user's finger.
 */
public class AgeSeekBar extends AppCompatSeekBar {

    public interface OnProgressChangedListener {
        void onProgressChanged(int progress);
    }

    private int minAge;
    private OnProgressChangedListener listener;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect textBounds = new Rect();
    private int textSpace;

    public AgeSeekBar(Context context) {
        super(context);
        init();
    }

    public AgeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AgeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        textPaint.setColor(Color.parseColor("#666666"));
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textSpace = (int) (textPaint.getTextSize() * 1.6f);
        setPadding(getPaddingLeft(), getPaddingTop() + textSpace, getPaddingRight(), getPaddingBottom());
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && listener != null) {
                    listener.onProgressChanged(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    public void setOnProgressChangedLisnter(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    /** @param max number of steps (maxAge - minAge); @param minAge age at progress 0 */
    public void setRange(int max, int minAge) {
        this.minAge = minAge;
        setMax(Math.max(0, max));
        invalidate();
    }

    public int getSelectedAge() {
        return minAge + getProgress();
    }

    public void setThumbDrawable(int resId) {
        setThumb(ContextCompat.getDrawable(getContext(), resId));
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String text = getSelectedAge() + "岁";
        int available = getWidth() - getPaddingLeft() - getPaddingRight();
        float x = getPaddingLeft() + (getMax() > 0 ? available * getProgress() / (float) getMax() : 0);
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        float half = textBounds.width() / 2f;
        x = Math.max(half, Math.min(getWidth() - half, x));
        canvas.drawText(text, x, getPaddingTop() - textSpace / 3f, textPaint);
    }
}
