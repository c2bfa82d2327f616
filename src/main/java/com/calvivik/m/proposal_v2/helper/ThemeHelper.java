/*
 * Reads colors, drawables, strings and dimensions from app resources. Each of the four base
 * accessors throws NullPointerException for a null Context before delegating to ContextCompat or
 * the Context's resources. The named accessors only add a fixed resource id to a base accessor, so
 * they throw on a null Context as well.
 */
package com.calvivik.m.proposal_v2.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.sunglink.jdzyj.R;

public class ThemeHelper {

    private static final String TAG = "ThemeHelper";

    public static int getColor(Context context, int colorId) {
        if (context == null) {
            throw new NullPointerException("context can't be null");
        }

        // Returns the resolved color value, not the resource id, and ContextCompat picks the
        // correct lookup for the running API level.
        return ContextCompat.getColor(context, colorId);
    }

    public static Drawable getDrawable(Context context, int drawableId) {
        if (context == null) {
            throw new NullPointerException("context can't be null");
        }

        return ContextCompat.getDrawable(context, drawableId);
    }

    public static String getString(Context context, int stringId) {
        if (context == null) {
            throw new NullPointerException("context can't be null");
        }

        return context.getString(stringId);
    }

    public static float getDimen(Context context, int dimenRes) {
        if (context == null) {
            throw new NullPointerException("context can't be null");
        }
        // getDimension returns the size already converted to pixels for the screen density, as a
        // float that is not rounded.
        return context.getResources().getDimension(dimenRes);
    }


    /**
     * Like the other text-size accessors, this returns pixels, not sp, because it goes through
     * getDimen.
     */
    public static float getTextSizeLarge(Context context) {
        return getDimen(context, R.dimen.contentSizeLarge);
    }

    public static float getTextSizeMiddle(Context context) {
        return getDimen(context, R.dimen.contentSizeMiddle);
    }

    public static float getTextSizeNormal(Context context) {
        return getDimen(context, R.dimen.contentSizeNormal);
    }

    public static float getTextSizeSmall(Context context) {
        return getDimen(context, R.dimen.contentSizeSmall);
    }

    /**
     * 获取背景圆角半径
     */
    public static float getBackgroundCornerRadius(Context context) {
        return getDimen(context, R.dimen.backgroundCornerRadius);
    }

    /**
     * 灰色背景色
     */
    public static int getGrayBackgroundColor(Context context) {
        // Each color accessor below returns a resolved color value for one fixed color resource.
        return getColor(context, R.color.BackgroundGray);
    }

    /**
     * 深灰色背景色
     */
    public static int getDarkGrayBackgroundColor(Context context) {
        return getColor(context, R.color.BackgroundDarkGray);
    }

    /**
     * 一级文本的颜色
     */
    public static int getPrimaryContentColor(Context context) {
        return getColor(context, R.color.PrimaryContentColor);
    }

    /**
     * 浅色的一级文本颜色
     */
    public static int getPrimaryContentColorLight(Context context) {
        return getColor(context, R.color.PrimaryContentColorLight);
    }

    /**
     * 一级分割线的颜色
     */
    public static int getPrimaryDividerColor(Context context) {
        return getColor(context, R.color.PrimaryDividerColor);
    }

    /**
     * 主色
     */
    public static int getPrimaryThemeColor(Context context) {
        return getColor(context, R.color.PrimaryThemeColor);
    }

    /**
     * 深色主色
     */
    public static int getPrimaryThemeColorDark(Context context) {
        return getColor(context, R.color.PrimaryThemeColorDark);
    }
}
