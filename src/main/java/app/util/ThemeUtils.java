/*
 * Reads values from the current context theme, such as its primary color.
 */
package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

import com.sunglink.jdzyj.R;

/**
 * 主题工具类
 */
public final class ThemeUtils {
    public static int getPrimaryColor(Context context) {
        return resolveThemeAttr(context, R.attr.colorPrimary);
    }

    public static int resolveThemeAttr(Context context, int attrRes){
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        // With resolveRefs true, a reference to a color resource is followed to the color itself.
        // If the attribute is not found, typedValue keeps its default data of 0, so 0 is returned.
        theme.resolveAttribute(attrRes, typedValue, true);

        return typedValue.data;
    }
}
