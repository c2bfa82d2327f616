/*
 * Splits the padded height into equal cells, one per character of chars, and draws each character
 * centred in its cell. onTouchEvent maps the finger's y to a cell, and pick or release updates
 * pickedIndex, repaints and calls the listener. pickedIndex is the state that drawing and touch
 * handling share: onDraw highlights that letter and shades the whole view while it is 0 or more.
 */
package com.calvivik.m.customer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical alphabet index ("#", "A" … "Z") drawn top to bottom. Touching or sliding over it picks
 * the letter under the finger and reports it through OnTouchedCharListener; lifting the finger
 * releases the pick.
 */
public class VerticalStraightTextView extends View {

    /**
     * 27 characters; index 0 is "#", 1 is "A", and so on.
     */
    public static final String DEFAULT_CHARS = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    /**
     * Callbacks of the index. A new pick first unpicks the previous letter, then reports the
     * switch and the pick.
     */
    public interface OnTouchedCharListener {
        void onCharPicked(String pickedChar, int index);

        void onPickReleased(String previousCharPicked, int previousIndex);

        void onPreviousCharUnpicked(String unpickedChar, int unpickedIndex);

        void onCharSwitched(String newChar, int newIndex, String previousChar, int previousIndex);
    }

    private String chars = DEFAULT_CHARS;
    private OnTouchedCharListener onTouchedCharListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int normalColor = Color.parseColor("#666666");
    private int pickedColor = Color.parseColor("#3F8EF3");
    private int pressedBackground = Color.parseColor("#1F000000");
    /**
     * -1 means no letter is picked; otherwise it is a valid position in chars.
     */
    private int pickedIndex = -1;

    public VerticalStraightTextView(Context context) {
        this(context, null);
    }

    public VerticalStraightTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalStraightTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
    }

    public void setOnTouchedCharListener(OnTouchedCharListener listener) {
        this.onTouchedCharListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = chars.length();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Without letters or height there are no cells to draw.
        if (count == 0 || height <= 0) {
            return;
        }
        if (pickedIndex >= 0) {
            canvas.drawColor(pressedBackground);
        }
        // Example: 540 px of inner height over 27 letters gives 20 px cells.
        float cellHeight = (float) height / count;
        float x = getWidth() / 2f;
        Paint.FontMetrics fm = paint.getFontMetrics();
        // fm.top is negative and fm.bottom positive, so this puts the middle of the text box on
        // the middle of the cell.
        float baselineOffset = (cellHeight - fm.bottom - fm.top) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == pickedIndex ? pickedColor : normalColor);
            paint.setFakeBoldText(i == pickedIndex);
            float y = getPaddingTop() + cellHeight * i + baselineOffset;
            canvas.drawText(String.valueOf(chars.charAt(i)), x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int count = chars.length();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (count == 0 || height <= 0) {
            // Without cells no letter can be picked, so the default handling applies.
            return super.onTouchEvent(event);
        }
        float y = event.getY();
        // Example: padding 0, height 540, y 100 gives 100 / 540 * 27 = 5.0, so index 5, "E".
        int index = (int) ((y - getPaddingTop()) / height * count);
        // A finger dragged above or below the view still picks the first or last letter.
        if (index < 0) {
            index = 0;
        } else if (index >= count) {
            index = count - 1;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the drag, so moves keep reaching
                    // this view.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // The listener fires only when the cell changes, not on every move within one
                // cell.
                if (index != pickedIndex) {
                    pick(index);
                }
                // Called on every down and move, even within the same cell.
                dispatchTouchMoved(y);
                // Consuming the down event is what makes the following move and up events arrive
                // here.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Sets pickedIndex and requests a redraw before any callback; when nothing was picked before,
     * as on the first touch of a gesture, only onCharPicked is called.
     */
    private void pick(int index) {
        int previous = pickedIndex;
        pickedIndex = index;
        invalidate();
        // Read once, so a listener replaced during a callback does not change the remaining
        // callbacks of this call.
        OnTouchedCharListener listener = onTouchedCharListener;
        if (listener == null) {
            return;
        }
        String picked = String.valueOf(chars.charAt(index));
        if (previous >= 0) {
            String previousChar = String.valueOf(chars.charAt(previous));
            listener.onPreviousCharUnpicked(previousChar, previous);
            listener.onCharSwitched(picked, index, previousChar, previous);
        }
        listener.onCharPicked(picked, index);
    }

    /**
     * Clears the pick and redraws; onPickReleased is sent only if a letter was actually picked.
     */
    private void release() {
        int previous = pickedIndex;
        pickedIndex = -1;
        invalidate();
        if (previous >= 0 && onTouchedCharListener != null) {
            onTouchedCharListener.onPickReleased(String.valueOf(chars.charAt(previous)), previous);
        }
    }

    /**
     * Hook for subclasses that follow the finger; y is in this view's coordinates.
     */
    protected void dispatchTouchMoved(float y) {
    }
}
