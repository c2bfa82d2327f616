package app.mobile.core.util;

import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;

/** Small view effects. */
public class ViewEffectUtils {

    /** Draws the user's eye to a check box by shaking it sideways. */
    public static void emphasize(CheckBox view) {
        shake(view);
    }

    public static void shake(View view) {
        if (view == null) {
            return;
        }
        float distance = 6 * view.getResources().getDisplayMetrics().density;
        TranslateAnimation shake = new TranslateAnimation(0, distance, 0, 0);
        shake.setDuration(500);
        shake.setInterpolator(new CycleInterpolator(4));
        view.startAnimation(shake);
    }
}
