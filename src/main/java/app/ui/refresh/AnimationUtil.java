/*
 * Holds shared interpolator instances and a helper that applies an interpolator, duration, start
 * delay, repeat mode and repeat count to an Animation. configureLooping uses the helper to set up
 * a linear 1200 ms cycle that starts at once and restarts forever.
 */
package app.ui.refresh;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

public class AnimationUtil {

    public final static Interpolator accelerateInterpolator = new AccelerateInterpolator();
    public final static Interpolator accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();
    public final static Interpolator linearInterpolator = new LinearInterpolator();

    /**
     * Duration and delay are in milliseconds; repeat is a repeat mode such as Animation.RESTART.
     */
    public final void configure(Animation animation, Interpolator interpolator, int duration, int delay, int repeat, int repeatCount){
        animation.setInterpolator(interpolator);
        animation.setDuration(duration);
        animation.setStartOffset(delay);
        animation.setRepeatMode(repeat);
        animation.setRepeatCount(repeatCount);
    }

    public Animation configureLooping(Animation animation){
        // Returns the same object it was given, so the call can be chained.
        configure(animation, linearInterpolator, 1200, 0, Animation.RESTART, Animation.INFINITE);
        return animation;
    }
}
