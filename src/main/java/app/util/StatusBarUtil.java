/*
 * Switches the status bar's icon and text color between dark and light on two vendor builds,
 * reaching vendor-only window fields and methods through reflection. Each method returns true only
 * when every reflective step succeeds, and false when a field, class or method is absent or a step
 * throws. Callers can therefore try one and fall back to the other.
 */
package app.util;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtil {
    /**
     * 设置魅族状态栏文字颜色及图标
     * @param activity          该activity
     * @param colorDark         true黑色,false为白色
     */
    public static boolean setMeizuStatusBarDarkIcon(Activity activity, boolean colorDark) {
        boolean result = false;
        if (activity != null) {
            try {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The flag bit comes from a static field, so getInt ignores its argument. The bit
                // is then set or cleared in this window's own meizuFlags value.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (colorDark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // Writing the changed params back is what makes the window apply the flag.
                activity.getWindow().setAttributes(lp);
                result = true;
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * 设置小米状态栏图标和字体颜色
     * @param activity          该activity
     * @param colorDark         true黑色,false为白色
     */
    public static boolean setMiuiStatusBarDarkIcon(Activity activity, boolean colorDark) {
        Class<? extends Window> clazz = activity.getWindow().getClass();
        try {
            int darkModeFlag = 0;
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            darkModeFlag = field.getInt(layoutParams);

            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            // The second argument is always the flag itself, and the first is the flag for dark
            // icons or 0 for light ones.
            extraFlagField.invoke(activity.getWindow(), colorDark ? darkModeFlag : 0, darkModeFlag);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
