/*
 * Abstract base for lists whose rows open and close an inline panel. Subclasses build the header
 * and item views, and this class shows or hides the panel, growing it with a height animation that
 * lasts the platform's medium animation time. The panel is the child at index 1 of the given
 * view's parent, so that parent must be a ViewGroup with at least two children.
 */
package app.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.util.List;

public abstract  class ExpandableAdapter<T> {


    public List<T> items;
    public Animation expandAnimation;
    public Integer animDuration;
    public Boolean expanded = false;

    public ExpandableAdapter(Context context, List<T> items) {
        this.items = items;
        animDuration = context.getResources().getInteger(
                android.R.integer.config_mediumAnimTime);
    }

    public abstract View createHeaderView(int position, ViewGroup parent);

    public abstract View createItemView(int position, ViewGroup parent);

    public abstract boolean isItemEnabled(int position);

    public int getItemViewType(int position) {
        return 0;
    }

    public int getCount() {
        return items.size();
    }

    public void collapseContent(final int position, View convertView) {
        ViewGroup parent = ((ViewGroup) convertView.getParent());
        final View contentView = parent.getChildAt(1);
        // Collapse is immediate: no animation runs and the expanded flag is left as it is.
        contentView.setVisibility(View.GONE);

    }

    public void expandContent(final int position, View convertView) {
        // Keeps the flag set for the duration of the animation.
        if (!expanded) {
            expanded = true;
            // new Handler() uses the calling thread's Looper, so expandContent must be called on a
            // thread that has one, normally the UI thread.
            final Handler handler = new Handler();
            Runnable runnable = new Runnable() {
                public void run() {
                    expanded = false;
                }
            };
            handler.postDelayed(runnable, animDuration);
        }

        ViewGroup parent = ((ViewGroup) convertView.getParent());
        final View content = parent.getChildAt(1);
        content.setVisibility(View.VISIBLE);
        // Measuring at the parent's exact width with an unspecified height yields the height the
        // content wants when wrapped at that width.
        content.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int contentHeight = content.getMeasuredHeight();
        content.getLayoutParams().height = 0;
        // Grows the content from zero to its measured height, then leaves it at wrap_content.
        expandAnimation = new Animation() {
            public void applyTransformation(float interpolatedTime, Transformation t) {
                // Example: with contentHeight 300 and interpolatedTime 0.5 the panel is 150 px
                // tall. At exactly 1 it becomes WRAP_CONTENT, so later content changes can resize
                // it.
                content.getLayoutParams().height = interpolatedTime == 1 ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (contentHeight * interpolatedTime);
                content.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }

        };

        expandAnimation.setDuration(animDuration);
        content.startAnimation(expandAnimation);
    }


}
