/*
 * Runs an auto-advancing image pager. The setters only store configuration. start() builds a fresh
 * ImagesAdapter over the stored list, jumps to the first page and schedules the turn runnable on a
 * main-looper handler. Each turn moves one page forward, wrapping to the first page after the
 * last, and reposts itself while running is true and there are at least two images. release()
 * clears running and every handler message, while detaching from the window only removes a pending
 * turn.
 */
package com.calvivik.m.commons.widgets.view.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import app.activity.util.listener.PositionListener;
import app.base.core.util.image.banner.BannerImageLoader;

/**
 * Image carousel: shows the given images in a ViewPager, turns to the next page every delay
 * milliseconds (after start()), and reports a tapped page to the banner listener. The images are
 * put into the pages by the BannerImageLoader.
 */
public class Banner extends FrameLayout {

    private final ViewPager pager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<String> images = new ArrayList<>();
    private BannerImageLoader imageLoader;
    private PositionListener listener;
    private int delayTime = 3000;
    /**
     * Set by start() and cleared only by release(); turn stops rescheduling once it is false.
     */
    private boolean running;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            int count = images.size();
            if (!running || count <= 1) {
                return;
            }
            // Wraps around: with 4 images, page 3 goes to (3 + 1) % 4 = 0. Every turn scrolls
            // smoothly.
            pager.setCurrentItem((pager.getCurrentItem() + 1) % count, true);
            // Reposts itself, so one start() keeps a single chain of turns going at delayTime
            // intervals.
            handler.postDelayed(this, delayTime);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDelayTime(int delayTime) {
        // Zero or negative delays fall back to 3000 ms, so the handler is never asked to repost
        // with no delay.
        this.delayTime = delayTime > 0 ? delayTime : 3000;
    }

    public void setOnBannerListener(PositionListener listener) {
        this.listener = listener;
    }

    public void setImages(List<String> images) {
        // Copies into the banner's own list, so later changes to the caller's list are not seen; a
        // null list leaves the banner empty.
        this.images.clear();
        if (images != null) {
            this.images.addAll(images);
        }
    }

    public void setImageLoader(BannerImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    /** Shows the images from the first one and starts turning the pages. */
    public void start() {
        // Drops a turn left pending by an earlier start(), so repeated calls do not run two chains
        // of turns at once.
        handler.removeCallbacks(turn);
        pager.setAdapter(new ImagesAdapter());
        pager.setCurrentItem(0, false);
        running = true;
        // With zero or one image there is nothing to turn to, so no turn is scheduled.
        if (images.size() > 1) {
            handler.postDelayed(turn, delayTime);
        }
    }

    /** Stops turning and drops pending work (call when the screen goes away). */
    public void release() {
        running = false;
        // A null token removes every callback and message on this handler, including a pending
        // turn.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only the pending turn is removed; running stays true, but nothing reposts it, so the
        // pages stay still until start() is called again.
        handler.removeCallbacks(turn);
        super.onDetachedFromWindow();
    }

    private class ImagesAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView view = new ImageView(getContext());
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Without a loader the page stays blank but still reacts to taps.
            if (imageLoader != null) {
                imageLoader.displayImage(getContext(), images.get(position), view);
            }
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // position is both the page index and the index into images.
                        listener.onPositionChanged(position);
                    }
                }
            });
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // instantiateItem returns the view itself as the key, so isViewFromObject compares by
            // identity and the key can be removed directly.
            container.removeView((View) object);
        }
    }
}
