/*
 * Fills this drawable's bounds with a wrapped ColorDrawable whose alpha follows a progress clamped
 * to 0..1, so animating the progress fades the color in and out. Bounds changes are passed on to
 * the inner drawable, which does the actual drawing.
 */
package eltaza.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/**
 * Dimmed background of the EltaZa menu: draws the wrapped color over its bounds, faded by the
 * progress (0 = hidden, 1 = fully shown).
 */
public class EltaZaBackgroundDrawable extends Drawable {

    private final ColorDrawable colorDrawable;
    private float progress;

    public EltaZaBackgroundDrawable(ColorDrawable colorDrawable) {
        this.colorDrawable = colorDrawable;
    }

    public void setProgress(int progress) {
        // The int is used as it is: 0 hides, 1 shows fully, and 2 is clamped to 1. It is not
        // treated as a percentage.
        setProgress((float) progress);
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidateSelf();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        colorDrawable.setBounds(bounds);
    }

    @Override
    public void draw(Canvas canvas) {
        // Alpha is worked out again on every draw, so 0.5 gives 127, and a value set through
        // setAlpha lasts only until the next draw.
        colorDrawable.setAlpha((int) (255 * progress));
        colorDrawable.draw(canvas);
    }

    @Override
    public void setAlpha(int alpha) {
        colorDrawable.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        colorDrawable.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
