/*
 * Converts between dp, px and sp using the resources' display metrics, and reads the screen size.
 * When the Context is an Activity with a window manager, the size comes from its default display
 * instead. The other dp and density methods only forward to dp2px or getDensity, so changing the
 * rounding in dp2px changes all of them.
 */
package app.attach;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Screen size and dp/px/sp conversions.
 */
public class DensityUtil {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 3dp at
        // density 2.625 gives 7.875 + 0.5 = 8.375, so 8.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    /**
     * Divides by scaledDensity, which includes the user's font scale, so the result follows the
     * text size setting as well as the screen density.
     */
    public static float pxToSp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }

    /** Logical density (1.0 = mdpi, 3.0 = xxhdpi). */
    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static float getDensityScale(Context context) {
        return getDensity(context);
    }

    public static double getRatio(Context context) {
        return getDensity(context);
    }

    private static DisplayMetrics metrics(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        // An Activity fills a fresh DisplayMetrics from its display. A width of 0 counts as not
        // filled and falls through to the resources' metrics, which any other Context uses
        // directly.
        if (context instanceof Activity && ((Activity) context).getWindowManager() != null) {
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
            if (dm.widthPixels > 0) {
                return dm;
            }
        }
        return context.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    /** {width, height} in pixels. */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics dm = metrics(context);
        return new int[]{dm.widthPixels, dm.heightPixels};
    }
}
