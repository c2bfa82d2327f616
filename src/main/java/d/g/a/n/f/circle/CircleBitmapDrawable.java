/*
 * Draws a bitmap, taken from any Drawable, inside a circle whose radius follows a progress value.
 * setBounds must run before draw: it stores the bounds and their diagonal length. setProgress then
 * sets the radius as that fraction of the diagonal and invalidates. The paint's bitmap shader
 * supplies the pixels, so the circle shows the bitmap at its own size, placed from the canvas
 * origin.
 */
package d.g.a.n.f.circle;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/**
 * 圆形图片渲染
 */
public class CircleBitmapDrawable extends Drawable {
    public static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;

    // 进度
    public float scale = 0;
    // Render paint
    public Paint paint;
    // Length of the bounds' diagonal
    public float maxRadius = 0;
    public float radius = 0;
    public RectF bounds;

    public Bitmap bitmap;

    public CircleBitmapDrawable(Drawable drawable) {
        super();

        // toBitmap can return null here, for a null drawable or when the bitmap allocation runs
        // out of memory.
        this.bitmap = toBitmap(drawable);

        // Init paint
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(shader);
    }

    // Convert drawable to bitmap
    public static Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }

        // A BitmapDrawable hands back its own bitmap instead of rendering a new one.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        try {
            Bitmap bitmap;
            // A ColorDrawable has no intrinsic size, so a 2×2 bitmap is enough to hold its flat
            // colour.
            // The same applies to any drawable that reports no intrinsic size.
            if (drawable instanceof ColorDrawable
                    || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
                bitmap = Bitmap.createBitmap(2, 2, BITMAP_CONFIG);
            } else {
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight(), BITMAP_CONFIG);
            }

            Canvas canvas = new Canvas(bitmap);
            // This also changes the source drawable's bounds to match the new bitmap.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * 设置进度
     *
     * @param progress
     */
    public void setProgress(float progress) {
        // Returning early on an unchanged value skips a redundant redraw. Radius is only
        // recomputed here, so a later setBounds leaves it stale until progress changes.
        if (scale == progress) {
            return;
        }

        scale = progress;
        // E.g. 30×40 bounds give maxRadius 50, so progress 0.5 gives radius 25. Before setBounds,
        // maxRadius is 0 and the radius stays 0.
        radius = progress * maxRadius;
        invalidateSelf();
    }

    /**
     * The centre is the point (width, height), which is the bottom-right corner when bounds start
     * at 0,0. At progress 1 the radius equals the diagonal and reaches the opposite corner.
     */
    @Override
    public void draw(Canvas canvas) {
        // 绘制圆形
        canvas.drawCircle(bounds.width(), bounds.height(), radius, paint);
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap.getHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getOpacity() {
        // Translucent because the area outside the circle stays transparent.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);

        // maxRadius is the bounds' diagonal, by Pythagoras.
        bounds = new RectF(left, top, right, bottom);
        maxRadius = (float) Math.sqrt(bounds.width() * bounds.width() + bounds.height() * bounds.height());
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }
}
