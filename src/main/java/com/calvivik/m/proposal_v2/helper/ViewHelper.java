package com.calvivik.m.proposal_v2.helper;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Builds simple shape backgrounds in code.
 */
public class ViewHelper {

    /**
     * Rounded rectangle (corner radius in px) filled with color.
     */
    public static GradientDrawable genetateCornerGradientDrawable(float cornerRadius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(cornerRadius);
        drawable.setColor(color);
        return drawable;
    }

    /**
     * Outlined rounded rectangle (tag label): corner radius in px, filled with fillColor and
     * outlined 1dp in strokeColor.
     */
    public static GradientDrawable genetateCornerStrokedGradientDrawable(float cornerRadius, int fillColor, int strokeColor) {
        GradientDrawable drawable = genetateCornerGradientDrawable(cornerRadius, fillColor);
        int strokeWidth = Math.max(1, Math.round(Resources.getSystem().getDisplayMetrics().density));
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }

    /**
     * pressed while pressed, normal otherwise.
     */
    public static StateListDrawable generatePressSelector(Drawable normal, Drawable pressed) {
        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{android.R.attr.state_pressed}, pressed);
        selector.addState(new int[]{}, normal);
        return selector;
    }
}
