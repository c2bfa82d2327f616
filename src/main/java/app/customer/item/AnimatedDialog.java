/*
 * Base for dialogs that pop in with a short bounce. Subclasses give a layout id and bind their
 * widgets in initViews. onCreate inflates that layout, stores the window's content frame in
 * contentView, then calls initViews. show displays the dialog and, on API levels above Lollipop,
 * runs the animator from createShowAnimator on contentView. Dialog runs onCreate during the first
 * show, so contentView is set by the time super.show returns and the animator is built.
 */
package app.customer.item;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.sunglink.jdzyj.R;

public abstract class AnimatedDialog extends Dialog {

    public View contentView;

    public AnimatedDialog(Context context) {
        super(context, R.style.sweet_dialog);
        // The back key cancels the dialog, but taps outside the window do not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    public abstract int getLayoutId();

    public abstract void initViews();

    public View findView(int viewId) {
        return findViewById(viewId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // android.R.id.content is the frame that holds the inflated layout, so scaling it animates
        // only the dialog body.
        contentView = getWindow().getDecorView().findViewById(android.R.id.content);
        initViews();
    }

    @Override
    public void show() {
        super.show();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            AnimatorSet animatorSet = createShowAnimator();
            if (animatorSet != null) {
                animatorSet.setTarget(contentView);
                animatorSet.start();
            }
        }
    }

    /**
     * Phases: alpha 0.2 to 1 with scale 0.7 to 1.05 over 45 ms, then scale 1.05 to 0.95 over 35
     * ms, then 0.95 to 1.0 over 10 ms. That is about 90 ms in all, linear. Returns null if
     * contentView is not set yet.
     */
    public final AnimatorSet createShowAnimator(){
        if (contentView != null) {
            final AnimatorSet set = new AnimatorSet();

            ObjectAnimator alphaAni = ObjectAnimator.ofFloat(contentView, "alpha", 0.2f, 1.0f).setDuration(45);

            ObjectAnimator scaleX1 = ObjectAnimator.ofFloat(contentView, "scaleX", 0.7f, 1.05f);
            ObjectAnimator scaleY1 = ObjectAnimator.ofFloat(contentView, "scaleY", 0.7f, 1.05f);
            scaleX1.setDuration(45);
            scaleY1.setDuration(45);

            ObjectAnimator scaleX2 = ObjectAnimator.ofFloat(contentView, "scaleX", 1.05f, 0.95f);
            ObjectAnimator scaleY2 = ObjectAnimator.ofFloat(contentView, "scaleY", 1.05f, 0.95f);
            scaleX2.setDuration(35);
            scaleY2.setDuration(35);

            ObjectAnimator scaleX3 = ObjectAnimator.ofFloat(contentView, "scaleX", 0.95f, 1.0f);
            ObjectAnimator scaleY3 = ObjectAnimator.ofFloat(contentView, "scaleY", 0.95f, 1.0f);
            scaleX3.setDuration(10);
            scaleY3.setDuration(10);

            // The phases are chained through shared animators. scaleY1 ends the first phase, so
            // scaleX2 waits for it, and scaleX3 waits for scaleY2.
            set.play(alphaAni).with(scaleX1);
            set.play(scaleX1).with(scaleY1);
            set.play(scaleX2).after(scaleY1);
            set.play(scaleX2).with(scaleY2);
            set.play(scaleX3).after(scaleY2);
            set.play(scaleX3).with(scaleY3);
            set.setInterpolator(new LinearInterpolator());
            return set;
        }
        return null;

    }
}
