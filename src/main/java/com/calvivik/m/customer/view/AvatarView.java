/*
 * Draws a circular avatar that shows either a bitmap cropped to a circle or a colored disc with
 * one character of text, chosen by displayMode. loadAvatar first checks an optional LruCache. On a
 * miss it decodes the file on an io thread, caches the result and delivers it on the main thread,
 * where it calls setBitmap or falls back to setNameInitial. The view's tag is captured before
 * loading and compared on delivery, so a view whose tag changed in the meantime is left untouched.
 * Drawing relies on the radius and center set in onSizeChanged and on the fontMetrics set in
 * updateTextSize.
 */
package com.calvivik.m.customer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.sunglink.jdzyj.R;

import app.res.styleable.ViewStyleables;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.SoftReference;

public class AvatarView extends View {

    /**
     * Background colors for the initial disc: pickColor indexes into this array by name hash, and
     * circleColor starts at its first entry.
     */
    public static final int[] palette = {0xFFC4BFDA, 0xFFB2DAD4, 0xFFFFE7D6, 0xFFE2EDBE};
    public static final int paletteSize = palette.length;

    public int circleColor = palette[0];

    public Paint textPaint, imagePaint, circlePaint;
    public String text;
    /**
     * Fraction of the diameter used as the text size: with radius 50 and ratio 0.4 the size is 50
     * * 0.4 * 2 = 40 px. The av_textSizeRatio attribute can override it.
     */
    public float textSizeRatio = 0.4F;

    /**
     * Set in onSizeChanged: radius is half the smaller content side, so the circle sits at the
     * top-left corner of the padded area.
     */
    public int radius, contentLeft, contentTop, contentWidth, contentHeight;
    public int centerX, centerY;
    public int displayMode = 0; // 0：表示显示图片，1：表示显示首字母

    public AvatarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * key names the bitmap in the cache, path is a file that is decoded only on a cache miss, and
     * name supplies the fallback character and the disc color.
     */
    public static void loadAvatar(final AvatarView avatarView,
                                  final LruCache<String, Bitmap> bitmapLruCache, final String key,
                                  final String path, final String name) {
        // The captured tag identifies this request; each delivery touches the view only if both
        // tags are null or they are equal, which protects views that were reused for another item.
        final Object finalTag = avatarView.getTag();

        Bitmap bitmap = null;
        if (bitmapLruCache != null) bitmap = bitmapLruCache.get(key);

        // A cache hit is applied at once on the caller's thread, under the same tag check, and no
        // background work starts.
        if (bitmap != null) {
            if ((finalTag == null && avatarView.getTag() == null) || (finalTag != null && finalTag.equals(avatarView.getTag()))) {
                avatarView.setBitmap(bitmap);
            }
            return;
        }

        Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> subscriber) {
                Bitmap bitmap = null;
                // A null or empty path skips decoding and emits null, which leads to the initial
                // fallback.
                if (!TextUtils.isEmpty(path)) {
                    bitmap = BitmapFactory.decodeFile(path);
                    // Only successful decodes are cached, so a file that failed is tried again on
                    // the next call.
                    if (bitmap != null && bitmapLruCache != null) {
                        bitmapLruCache.put(key, bitmap);
                    }
                }
                subscriber.onNext(bitmap);
                subscriber.onComplete();
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Bitmap>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        if ((finalTag == null && avatarView.getTag() == null) || (finalTag != null && finalTag.equals(avatarView.getTag()))) {
                            if (bitmap == null) {
                                // A name that is blank after trimming gets a space as both text
                                // and color key. Otherwise the first character of the trimmed name
                                // is shown, and the untrimmed name picks the color.
                                if (name != null && !TextUtils.isEmpty(name.trim())) {
                                    avatarView.setNameInitial(name.trim().substring(0, 1), name);
                                }else {
                                    avatarView.setNameInitial(" ", " ");
                                }
                            } else {
                                avatarView.setBitmap(bitmap);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A null decode result arrives here, so show the initial instead.
                        onNext(null);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Called from the constructor after readAttributes. The text size is not set here;
     * updateTextSize sets it once the radius is known.
     */
    public final void initPaints(Context context) {
        matrix = new Matrix();
        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);

        circlePaint = new Paint();
        circlePaint.setColor(circleColor);
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);

        imagePaint = new Paint();
        imagePaint.setAntiAlias(true);
        imagePaint.setStyle(Paint.Style.FILL);

        new SoftReference<>(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_default_proposal_head));
    }

    /**
     * Only textSizeRatio is read. Its default stays 0.4 when the attribute is absent.
     */
    public final void readAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) return;

        TypedArray typedArray = context.obtainStyledAttributes(attrs, ViewStyleables.AvatarView);
        if (typedArray == null) return;

        for (int i = 0; i < typedArray.getIndexCount(); i++) {
            int attr = typedArray.getIndex(i);
            switch (attr) {
                case R.styleable.AvatarView_av_textSizeRatio:
                    textSizeRatio = typedArray.getFloat(attr, 0.4F);
                    break;
            }
        }
        typedArray.recycle();
    }

    /**
     * The text size is the diameter times textSizeRatio; fontMetrics is cached here for the
     * vertical centering in drawInitial.
     */
    public final void updateTextSize() {
        textPaint.setTextSize(radius * textSizeRatio * 2);
        fontMetrics = textPaint.getFontMetrics();
    }

    /**
     * The text is compared by reference, so an equal but distinct string still causes a redraw;
     * repeating an identical call does nothing.
     */
    public void setInitial(String text, int color) {
        if (displayMode == 1 && text == this.text && color == circleColor) {
            //do nothing
        } else {
            this.text = text;
            this.circleColor = color;
            displayMode = 1;
            invalidate();
        }
    }

    public void setNameInitial(String text, String name) {
        setInitial(text, pickColor(name));
    }

    public Bitmap bitmap;
    public BitmapShader shader;
    public Matrix matrix;

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A mode without its content, such as mode 0 with a null bitmap, draws nothing.
        if (bitmap != null && displayMode == 0) {
            drawBitmap(canvas);
        } else if (text != null && displayMode == 1) {
            drawInitial(canvas);
        }
    }

    public static final Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

    public int bitmapWidth;
    public int bitmapHeight;

    /**
     * Scales the bitmap so its shorter side equals the diameter, then shifts it so the longer side
     * is centered. Example: a 200x100 bitmap with radius 50 and no padding gives scale 1 and an x
     * shift of -(100 - 50) = -50, so the middle 100 px fill the circle.
     */
    public final void drawBitmap(Canvas canvas) {
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
        int min = Math.min(bitmapWidth, bitmapHeight);
        float scale = (float) radius * 2 / (float) min;
        matrix.reset();
        matrix.setScale(scale, scale);

        if (bitmapWidth > bitmapHeight) {
            matrix.postTranslate(-(bitmapWidth * scale / 2F - radius - getPaddingLeft()), getPaddingTop());
        } else {
            matrix.postTranslate(getPaddingLeft(), -(bitmapHeight * scale / 2F - radius - getPaddingTop()));
        }
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // The local matrix maps the bitmap into view coordinates, so the circle drawn with
        // imagePaint shows the scaled, centered image.
        shader.setLocalMatrix(matrix);
        imagePaint.setShader(shader);
        canvas.drawCircle(centerX, centerY, radius, imagePaint);
    }

    public Paint.FontMetrics fontMetrics;

    public final void drawInitial(Canvas canvas) {
        circlePaint.setColor(circleColor);
        canvas.drawCircle(centerX, centerY, radius, circlePaint);
        // A baseline offset of |top + bottom| / 2 moves the glyphs down until they are centered on
        // centerY; Align.CENTER handles the horizontal centering.
        canvas.drawText(text, 0, text.length(), centerX, centerY + Math.abs(fontMetrics.top + fontMetrics.bottom) / 2, textPaint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        contentLeft = getPaddingLeft();
        contentTop = getPaddingTop();
        contentWidth = w - contentLeft - getPaddingRight();
        contentHeight = h - contentTop - getPaddingBottom();

        // Example: a 120x100 view with 10 px padding on every side gives content 100x80, radius 40
        // and center (50, 50).
        radius = contentWidth < contentHeight ? contentWidth / 2 : contentHeight / 2;
        centerX = contentLeft + radius;
        centerY = contentTop + radius;

        // The text size depends on the radius, so it is recomputed on every size change.
        updateTextSize();
    }

    public void setBitmap(Bitmap bitmap) {
        // Null is ignored, which keeps the current display instead of switching modes.
        if (bitmap == null) return;
        if (displayMode == 0 && bitmap == this.bitmap) {
            //do nothing
        } else {
            this.bitmap = bitmap;
            displayMode = 0;
            invalidate();
        }
    }

    public void setDrawable(Drawable drawable) {
        setBitmap(drawableToBitmap(drawable));
    }

    /**
     * A BitmapDrawable returns its own bitmap, a ColorDrawable is rendered at 1x1, and any other
     * drawable at its intrinsic size. A non-positive intrinsic size makes createBitmap throw; the
     * exception is caught and null is returned, which setBitmap ignores.
     */
    public final Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        } else if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        Bitmap bitmap = null;
        try {
            if (drawable instanceof ColorDrawable) {
                bitmap = Bitmap.createBitmap(1, 1, bitmapConfig);
            } else {
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), bitmapConfig);
            }
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * Null or empty names get the first palette color; any other name indexes the palette by its
     * absolute hash modulo the palette size.
     */
    public int pickColor(String s) {
        if (TextUtils.isEmpty(s)) return palette[0];
        // String.hashCode() is stable, so the same name always maps to the same color.
        return palette[Math.abs(s.hashCode()) % paletteSize];
    }

    /**
     * readAttributes runs before initPaints, and both run before any size is known.
     */
    public AvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initPaints(context);
    }

}
