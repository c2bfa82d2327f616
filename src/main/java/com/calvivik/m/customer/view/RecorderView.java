/*
 * A press-and-hold record button that draws itself as a rounded rectangle and drives a
 * RecordListener through a three-state machine. A press asks the listener to start recording to a
 * fresh file path; if it agrees, the state becomes RECODING and the press time and screen Y are
 * noted. Dragging more than cancelDistance upward from the press point moves the state to
 * CANCEL_TRIGGERED, and dragging back reverts it. Releasing finishes a recording held over one
 * second, stops a shorter one with code 0, and stops a cancelled one with code 1, while a system
 * cancel stops with code 2. The listener's boolean returns decide whether the state goes back to
 * IDLE.
 */
package com.calvivik.m.customer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import app.res.styleable.ViewStyleables;
import com.sunglink.jdzyj.R;
import app.attach.DensityUtil;
import app.customer.item.RecordPlayManager;

/**
 * 录音按钮
 */
public class RecorderView extends LinearLayout implements View.OnTouchListener {
    /**
     * Only onTouch and updateCancelState change this state.
     */
    public enum RecordState {
        // 空闲
        IDLE,
        // 录音中
        RECODING,
        // 触发取消
        CANCEL_TRIGGERED
    }

    /**
     * onRecordStart returning true enters RECODING; true from onRecordFinished or onRecordStop
     * resets to IDLE. The byCancel values are 0 for a press of one second or less, 1 for a release
     * after cancel triggered, and 2 for ACTION_CANCEL.
     */
    public interface RecordListener {
        boolean onRecordFinished(String filePath);

        boolean onRecordStart(String filePath);

        void onCancelTriggered(String filePath);

        void onCancelReverted(String filePath);

        boolean onRecordStop(String filePath, int byCancel);
    }

    /**
     * drawButton uses this to choose between the pressed and idle colors.
     */
    public boolean pressed = false;
    public int pressedFillColor = 0xFFCFCFCF;
    public int idleFillColor = 0xFFEFEFEF;
    public int pressedStrokeColor = 0xFFEEEEEE;
    public int idleStrokeColor = 0xFFEEEEEE;
    public int fillColor = 0;
    public int strokeColor = 0;
    /**
     * A value of -1 means unset, and init replaces any negative value with 4dp.
     */
    public int cornerRadius = -1;
    /**
     * This is how far, in pixels, the finger must rise above the press point to trigger cancel;
     * init sets it to 100dp.
     */
    public int cancelDistance = 0;

    /**
     * Raw Y values are screen coordinates, so the drag distance does not depend on where the view
     * sits.
     */
    public float lastRawY;
    public float downRawY;

    public RecordState state = RecordState.IDLE;
    public Paint paint = new Paint();
    public RectF bounds = new RectF();
    public RectF innerBounds = new RectF();

    public String filePath;

    /**
     * This holds the millisecond timestamp of an accepted press and is cleared on every ACTION_UP.
     */
    public long pressTime;

    public RecordListener listener;

    public RecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // readAttributes must run before init so that a styled corner radius is not overwritten by
        // the 4dp default.
        readAttributes(context, attrs);

        init();
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel; for example, 3dp at density 1.5
     * gives 4.5 + 0.5 = 5.
     */
    public final int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * The colors are chosen again on every draw, so a change to pressed only needs an invalidate
     * to show.
     */
    public final void drawButton(Canvas canvas) {
        if (pressed) {
            fillColor = pressedFillColor;
            strokeColor = pressedStrokeColor;
        } else {
            fillColor = idleFillColor;
            strokeColor = idleStrokeColor;
        }

        paint.setColor(fillColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);

        // The 2px stroke is centred on a rectangle inset by 1px, so its outer edge meets bounds
        // and is not clipped at the view edges.
        paint.setColor(strokeColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        innerBounds.left = bounds.left + 1;
        innerBounds.top = bounds.top + 1;
        innerBounds.right = bounds.right - 1;
        innerBounds.bottom = bounds.bottom - 1;
        canvas.drawRoundRect(innerBounds, cornerRadius, cornerRadius, paint);
    }

    public final void init() {
        if (cornerRadius < 0) {
            cornerRadius = DensityUtil.dpToPx(getContext(), 4);
        }

        setOnTouchListener(this);
        // A LinearLayout without a background skips onDraw unless drawing is enabled.
        setWillNotDraw(false);

        cancelDistance = dpToPx(getContext(), 100);

        paint.setColor(0xFF000000);
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setTextSize(spToPx(getContext(), 20));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public final void readAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }

        // The loop visits only attributes set in XML, so an unset corner radius stays -1 for init
        // to fill; after recycle the array must not be read.
        TypedArray array = context.obtainStyledAttributes(attrs, ViewStyleables.RecorderView);
        int n = array.getIndexCount();
        for (int i = 0; i < n; ++i) {
            int attr = array.getIndex(i);
            switch (attr) {
                case R.styleable.RecorderView_rv_reserved:
                    // attribute is read but not applied
                    break;

                case R.styleable.RecorderView_rv_cornerRadius:
                    cornerRadius = array.getDimensionPixelSize(attr,
                            DensityUtil.dpToPx(getContext(), 4));
                    break;
            }
        }
        array.recycle();
    }

    /**
     * scaledDensity includes the user's font scale, unlike the density used by dpToPx.
     */
    public final int spToPx(Context context, float sp) {
        float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scale + 0.5f);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawButton(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // bounds covers the whole view in local coordinates, which is what drawButton fills.
        bounds.left = 0;
        bounds.top = 0;
        bounds.right = w;
        bounds.bottom = h;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                if (null != listener) {
                    // A new file path is created for each press, but only when a listener is set.
                    filePath = RecordPlayManager.createRecordFileName();
                    // If the listener refuses, the state and pressTime are left as they were.
                    if (listener.onRecordStart(filePath)) {
                        state = RecordState.RECODING;
                        lastRawY = event.getRawY();
                        downRawY = lastRawY;
                        pressTime = System.currentTimeMillis();
                    }
                }
                invalidate();
                break;

            case MotionEvent.ACTION_UP:
                pressed = false;
                if (null != listener) {
                    switch (state) {
                        case RECODING:

                            long nowTime = System.currentTimeMillis();
                            // For example, a release 1500 ms after the press calls
                            // onRecordFinished, while 800 ms calls onRecordStop with 0 and goes to
                            // IDLE whatever the listener returns.
                            if (nowTime - pressTime > 1000) {
                                if (listener.onRecordFinished(filePath)) {
                                    state = RecordState.IDLE;
                                }
                            } else {
                                //录音时间不足1s
                                listener.onRecordStop(filePath, 0);
                                state = RecordState.IDLE;
                            }
                            break;

                        case CANCEL_TRIGGERED:
                            if (listener.onRecordStop(filePath, 1)) {
                                state = RecordState.IDLE;
                            }
                            break;

                        default:
                            break;
                    }
                }
                pressTime = 0L;
                invalidate();
                break;

            case MotionEvent.ACTION_MOVE:
                pressed = true;
                // A move re-checks the cancel threshold against the original press point rather
                // than the previous move.
                lastRawY = event.getRawY();
                updateCancelState(downRawY, lastRawY);
                break;

            case MotionEvent.ACTION_CANCEL:
                pressed = false;
                if (null != listener) {
                    if (listener.onRecordStop(filePath, 2)) {
                        state = RecordState.IDLE;
                    }
                }
                invalidate();
                break;

            default:
                break;

        }
        // Consuming every event, including ACTION_DOWN, keeps the following move and up events
        // coming to this view.
        return true;
    }

    /**
     * Only one listener is held, and setting another replaces it.
     */
    public void setOnRecoderClickListener(RecordListener listener) {
        this.listener = listener;
    }

    public final void updateCancelState(float srcY, float dstY) {
        // Only upward movement counts. For example, with cancelDistance 300, a press at 1200 and a
        // finger at 850 gives 350 and triggers cancel; a finger at 950 gives 250 and reverts.
        if (srcY - dstY > cancelDistance) {
            if (state == RecordState.RECODING) {
                state = RecordState.CANCEL_TRIGGERED;
                if (null != listener) {
                    listener.onCancelTriggered(filePath);
                }
            }
        } else {
            if (state == RecordState.CANCEL_TRIGGERED) {
                state = RecordState.RECODING;
                if (null != listener) {
                    listener.onCancelReverted(filePath);
                }
            }
        }
    }
}
