/*
 * Progress bar view that draws a rounded border, fills it from the left in proportion to progress,
 * runs a flicker highlight across the filled part and centers a status text over it. Paints and
 * the off-screen wave bitmap are created at the first measure, so drawing depends on onMeasure
 * having run. While the bar is not stopped, a background thread moves the flicker offset and posts
 * a redraw every 20 ms. setStop, reset and attach/detach interrupt and restart that thread. The
 * text is drawn twice per frame: once in the bar color, then in white clipped to the filled width.
 */
package com.veltarel.flikerprogressbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import app.res.styleable.ViewStyleables;

public class FlikerProgressBar extends View implements Runnable {

	public int borderWidth;
	public int radius;

	/**
	 * Color text and border and wave
	 */
	public int loadingColor, stopColor;

	/**
	 * Color current colors
	 */
	public int currentColor;

	/**
	 * Mask for wave
	 */
	public PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);

	public BitmapShader waveShader;

	/**
	 * Current progress
	 */
	public float progress;

	public String progressText;

	/**
	 * Progress text size
	 */
	public int textSize;

	public float maxProgress = 100;

	public Paint borderPaint, fillPaint, textPaint;

	public Bitmap flickerBitmap, waveBitmap;
	public Canvas waveCanvas;

	public float flickerOffset;

	public RectF borderRect;

	public Rect textBounds;

	public int defaultHeightDp = 35;

	/**
	 * Move wave
	 */
	public Thread waveThread;

	public boolean finished;

	public boolean stopped;

	public FlikerProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FlikerProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initAttributes(attrs);
	}

	public final int dpToPx(int dipValue) {
		DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
		// The cast truncates toward zero; e.g. 5dp at density 2.75 gives 13px, not 14.
		return (int) (dipValue * metrics.density);
	}

	public final void drawBorder(final Canvas canvas) {

		borderPaint.setColor(currentColor);
		canvas.drawRoundRect(borderRect, radius, radius, borderPaint);
	}

	/**
	 * Must run after drawStatusText in the same frame, because it reuses the progressText and
	 * textBounds that method sets. The white copy is clipped to the filled width, so only the part
	 * of the text over the fill turns white. E.g. progress 40 of 100 on a 500px view fills 200px,
	 * so text starting at x 210 gets no white part. The clip's right edge is capped at 110% of the
	 * text width past its start.
	 */
	public final void drawProgressText(final Canvas canvas) {

		textPaint.setColor(Color.WHITE);

		final int textWidth = textBounds.width();
		final int textHeight = textBounds.height();

		// The division is done on ints before the float conversion, so a half pixel is dropped.
		final float textX = (getMeasuredWidth() - textWidth) / 2;
		final float textY = (getMeasuredHeight() + textHeight) / 2;

		float clipArea = (progress / maxProgress * getMeasuredWidth());

		if (clipArea > textX) {
			canvas.save(Canvas.CLIP_SAVE_FLAG);
			canvas.clipRect(textX, 0, Math.min(clipArea, textX + textWidth * 1.1f),
					getMeasuredHeight());
			canvas.drawText(progressText, textX, textY, textPaint);
			canvas.restore();
		}
	}

	public final void drawWave(final Canvas canvas) {

		fillPaint.setColor(currentColor);

		float clipArea = (progress / maxProgress * getMeasuredWidth());

		waveCanvas.save(Canvas.CLIP_SAVE_FLAG);
		// The clip limits the solid color to the filled width. waveBitmap keeps its earlier pixels
		// between frames, so the painted fill only grows until a reset makes a new bitmap.
		waveCanvas.clipRect(0, 0, clipArea, getMeasuredHeight());
		waveCanvas.drawColor(currentColor);
		waveCanvas.restore();

		if (stopped == false) {
			// SRC_ATOP paints the flicker only over pixels already filled, so it never shows past
			// the edge of the fill.
			fillPaint.setXfermode(xfermode);
			waveCanvas.drawBitmap(flickerBitmap, flickerOffset, 0, fillPaint);
			fillPaint.setXfermode(null);
		}

		// A new shader each frame wraps the updated bitmap; drawing the rounded rect with it crops
		// the fill to the bar's corners.
		waveShader = new BitmapShader(waveBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		fillPaint.setShader(waveShader);
		canvas.drawRoundRect(borderRect, radius, radius, fillPaint);
	}

	public final void drawStatusText(final Canvas canvas) {

		textPaint.setColor(currentColor);

		this.progressText = getProgressText();

		textPaint.getTextBounds(progressText, 0, progressText.length(), textBounds);

		final int textWidth = textBounds.width();
		final int textHeight = textBounds.height();

		final float textX = (getMeasuredWidth() - textWidth) / 2;
		final float textY = (getMeasuredHeight() + textHeight) / 2;

		canvas.drawText(progressText, textX, textY, textPaint);
	}

	public void finish() {
		finished = true;
		this.setStop(true);
	}

	private String getProgressText() {

		// Finished takes priority over stopped; the running text shows progress as a float, e.g.
		// 42.0.
		return finished == true ? "下载完成" : stopped == false ? ("下载中" + progress + "%") : "继续";
	}

	public float getProgress() {
		return progress;
	}

	public final void initAttributes(AttributeSet attrs) {

		TypedArray attributes = getContext().obtainStyledAttributes(attrs,
				ViewStyleables.FlikerProgressBar);

		try {
			textSize = (int) attributes.getDimension(ViewStyleables.FlikerProgressBar_textSize, 12);

			loadingColor = attributes.getColor(ViewStyleables.FlikerProgressBar_loadingColor,
					Color.parseColor("#40c4ff"));

			stopColor = attributes.getColor(ViewStyleables.FlikerProgressBar_stopColor,
					Color.parseColor("#ff9800"));

			radius = (int) attributes.getDimension(ViewStyleables.FlikerProgressBar_radius, 0);

			borderWidth = (int) attributes.getDimension(ViewStyleables.FlikerProgressBar_borderWidth,
					1);

		} finally {
			attributes.recycle();
		}
	}

	public final void initPaints() {

		borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(borderWidth);

		fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		fillPaint.setStyle(Paint.Style.FILL);

		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextSize(textSize);

		textBounds = new Rect();

		// Inset by borderWidth on every side and sized from the measured size, so it is set once,
		// at the first measure.
		borderRect = new RectF(borderWidth, borderWidth, getMeasuredWidth() - borderWidth,
				getMeasuredHeight() - borderWidth);

		if (stopped == true) {
			currentColor = stopColor;
		} else {
			currentColor = loadingColor;
		}

		flickerBitmap = BitmapFactory.decodeResource(getResources(), ViewStyleables.flicker);

		// Starts the flicker fully left of the view.
		flickerOffset = -flickerBitmap.getWidth();

		initWaveBitmap();
	}

	public final void initWaveBitmap() {

		// Each call allocates a fresh bitmap and starts another animation thread.
		waveBitmap = Bitmap.createBitmap(getMeasuredWidth() - borderWidth, getMeasuredHeight()
				- borderWidth, Bitmap.Config.ARGB_8888);
		waveCanvas = new Canvas(waveBitmap);

		waveThread = new Thread(this);
		waveThread.start();
	}

	public void reset() {

		// Stops the running thread first; the flags are then cleared, and initWaveBitmap starts a
		// new thread on an empty bitmap.
		this.setStop(true);

		progress = 0;
		finished = false;
		stopped = false;

		currentColor = loadingColor;
		progressText = "";
		flickerOffset = -flickerBitmap.getWidth();

		initWaveBitmap();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		// Restarts the animation that was interrupted when the view left its window.
		if (flickerBitmap != null && stopped == false) {
			waveThread = new Thread(this);
			waveThread.start();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (waveThread != null) {
			// Ends the animation loop so the thread stops posting redraws for a view that has left
			// its window.
			waveThread.interrupt();
		}
		super.onDetachedFromWindow();
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		drawBorder(canvas);
		drawWave(canvas);
		drawStatusText(canvas);
		drawProgressText(canvas);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int width = MeasureSpec.getSize(widthMeasureSpec);

		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		int height;

		switch (heightMode) {
		case MeasureSpec.AT_MOST:
		case MeasureSpec.UNSPECIFIED:
			// With wrap_content (AT_MOST) or no limit (UNSPECIFIED), the height ignores heightSize
			// and uses 35dp, e.g. 70px at density 2.
			height = dpToPx(defaultHeightDp);
			break;
		case MeasureSpec.EXACTLY:
			height = heightSize;
			break;
		default:
			height = 0;
			break;
		}

		setMeasuredDimension(width, height);

		// Paints and bitmaps are built only on the first measure; later size changes do not
		// rebuild them.
		if (waveBitmap == null) {
			initPaints();
		}
	}

	@Override
	public void run() {
		int width = flickerBitmap.getWidth();

		try {
			// The loop ends when stopped is set or the thread in waveThread is interrupted; an
			// interrupt during sleep also ends it through the catch.
			while (stopped == false && waveThread.isInterrupted() == false) {

				flickerOffset += dpToPx(5);

				float clipArea = (progress / maxProgress * getMeasuredWidth());

				// Wraps back to fully off the left edge once the offset reaches the fill's right
				// edge; e.g. at 40% of 500px the flicker restarts after passing 200px.
				if (flickerOffset >= clipArea) {
					flickerOffset = -width;
				}

				// postInvalidate is used because this runs off the UI thread.
				postInvalidate();

				Thread.sleep(20);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public void setProgress(float value) {

		if (this.stopped == false) {
			// Values at or above maxProgress are clamped and finish the bar, which also stops it;
			// updates are ignored while stopped.
			if (value < maxProgress) {
				this.progress = value;
			} else {
				this.progress = this.maxProgress;
				this.finish();
			}
			this.invalidate();
		}
	}

	public void setStop(boolean stop) {

		this.stopped = stop;
		// Both branches interrupt the current thread; resuming then starts a fresh one.
		if (stop == true) {
			this.currentColor = stopColor;
			if (waveThread != null) {
				waveThread.interrupt();
			}
		} else {
			this.currentColor = loadingColor;
			if (waveThread != null) {
				waveThread.interrupt();
			}
			waveThread = new Thread(this);
			waveThread.start();
		}
		invalidate();
	}
}
