/*
 * Draws a full-size layer holding a center view the size of the anchor and one ImageView per item;
 * the icons fly out from the center, then fold back, and the layer removes itself. setupItems must
 * run first to build the center view, the icons and the fan-out offsets. show then sets the
 * background and moves the icons out. With animated false it uses the shared animator field, which
 * also turns the anchor; with animated true it uses a local animator plus staggered scale-ups.
 * Clicks on the layer or on any icon go to onClick, which calls dismiss and reports to the
 * listener. dismiss reverses or fades through the animator field and detaches the layer when it
 * ends.
 */
package eltaza.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sunglink.jdzyj.R;

import java.util.ArrayList;

import eltaza.drawable.EltaZaBackgroundDrawable;

/**
 * 假Dialog
 */
@SuppressLint("NewApi")
public class EltaZaView extends RelativeLayout implements View.OnClickListener {

    //假Dialog一共有四个状态
    public enum EltaZaState {
        Showing,
        Shown,
        Hiding,
        Hidden,
    }

    /**
     * 假Dialog自定义的一些item
     */
    public static class EltaZaItem {

        public String title;

        public int imageRes = -1;

        public EltaZaItem(String title, int imageRes) {
            this.title = title;
            this.imageRes = imageRes;
        }
    }

    public Context context;

    public ArrayList<EltaZaItem> items;

    public OnEltaZaClickListener listener;

    /**
     * Fan-out targets in pixels, one per icon in item order. setupItems fills this list only when
     * there are exactly four items, and the animation listeners index it with the same i as
     * buttons.
     */
    public ArrayList<Point> offsets = new ArrayList<Point>();

    /**
     * ARGB color for the ColorDrawable built in show; the default 0 is fully transparent.
     */
    public int backgroundColor = 0;

    /**
     * Set from items.size() inside show, not in setupItems. Every animation loop iterates up to
     * it, so it stays 0 until show runs.
     */
    public int itemCount = 0;

    public View anchorView;

    /**
     * Milliseconds used by the animated show path for the fly-out and for each icon's scale-up. It
     * is also the base for the stagger between icons.
     */
    public long duration = 300;

    /**
     * Shared by the non-animated show path and by dismiss. dismiss checks isRunning on it to
     * choose between reversing from the current point and a fresh fade-out.
     */
    public ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);

    /**
     * Milliseconds between dismiss starting and onItemClick being delivered.
     */
    public long clickDelay = 200;

    public float minScale = 0.4f;

    public float maxScale = 1.0f;

    // 按钮list
    public ArrayList<View> buttons = new ArrayList<View>();

    public EltaZaView(Context context) {
        this(context, null);
    }

    public EltaZaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EltaZaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // initView makes the layer take clicks on itself, which turns a tap outside the icons into
        // onDismiss.
        initView();
    }

    /**
     * EltaZaView的点击回调
     */
    public interface OnEltaZaClickListener {
        void onItemClick(int position);

        void onDismiss();
    }

    /**
     * Does nothing unless the context is an Activity. With null or empty items, only the anchor
     * and listener are stored. The anchor must already be measured and carry MarginLayoutParams,
     * because the center view copies its margins and its measured size.
     */
    public void setupItems(View anchorView, ArrayList<EltaZaItem> items, OnEltaZaClickListener onClickListener) {
        if (context != null && context instanceof Activity) {
            this.anchorView = anchorView;
            listener = onClickListener;
            dpToPx(context, 24);
            if (items != null && items.size() > 0) {
                this.items = items;
                //实例化假Dialog的中心组件
                View button = new View(context);
                button.setId(R.id.customer_view_trans);
                LayoutParams lp = new LayoutParams((MarginLayoutParams) anchorView.getLayoutParams());
                lp.height = anchorView.getMeasuredHeight();
                lp.width = anchorView.getMeasuredWidth();
                // The center view is pinned to the overlay's bottom-right corner and keeps the
                // anchor's margins. Every icon is laid out relative to it.
                lp.addRule(ALIGN_PARENT_RIGHT, TRUE);
                lp.addRule(ALIGN_PARENT_BOTTOM, TRUE);
                //设置假Dialog的中心元素的数据
                button.setLayoutParams(lp);
                //正式添加假Dialog的中心元素
                addView(button);
                //中心元素的宽度和高度
                int parentWidth = lp.width;
                int parentHeight = lp.height;
                //为每个item添加icon及其LayoutParams
                int iconSize[] = new int[2];
                for (int i = 0; i < items.size(); i++) {
                    ImageView icon = new ImageView(context);
                    //id由中心元素的id推出，点击时再由id换算位置
                    icon.setId(R.id.customer_view_trans + 2 * (i) + 1);
                    icon.setImageResource(items.get(i).imageRes);
                    icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    iconSize[0] = dpToPx(context, 48);
                    iconSize[1] = dpToPx(context, 48);
                    LayoutParams iconLayoutParam = new LayoutParams(iconSize[0], iconSize[1]);
                    iconLayoutParam.addRule(ALIGN_LEFT, R.id.customer_view_trans);
                    // These margins center the icon on the center view. For a 168 px center and a
                    // 144 px icon, both margins are (168 - 144) / 2 = 12.
                    iconLayoutParam.leftMargin = (parentWidth - iconSize[0]) / 2;
                    iconLayoutParam.addRule(ALIGN_TOP, R.id.customer_view_trans);
                    iconLayoutParam.topMargin = (parentHeight - iconSize[1]) / 2;
                    icon.setLayoutParams(iconLayoutParam);
                    icon.setOnClickListener(this);
                    //icon的动画，先隐藏，为了弹出才显示
                    icon.setVisibility(INVISIBLE);
                    //为了均匀分布四个icon
                    if (items.size() == 4) {
                        // Four points on a quarter circle from straight left to straight up, with
                        // a radius of 2.2 icon widths; negative values move up and left. At
                        // density 2 the icon is 96 px and offset is 211, giving (-211, 0), (-177,
                        // -105), (-105, -177) and (0, -211).
                        int offset = (int) (iconSize[0] * 2.2);
                        switch (i) {
                            case 0: {
                                Point point = new Point(-offset, 0);
                                offsets.add(point);
                                break;
                            }
                            case 1: {
                                Point point = new Point((int) (-offset * 0.84f), (int) (-offset * 0.5f));
                                offsets.add(point);
                                break;
                            }
                            case 2: {
                                Point point = new Point((int) (-offset * 0.5f), (int) (-offset * 0.84f));
                                offsets.add(point);
                                break;
                            }
                            case 3: {
                                Point point = new Point(0, -offset);
                                offsets.add(point);
                                break;
                            }
                        }
                    }
                    // buttons and offsets share the index i, which the animators rely on.
                    buttons.add(icon);
                    addView(icon);
                }
            }
        }
    }

    public int dpToPx(Context context, float dp) {
        // dp转px
        float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 48 dp at density 3 is 144 + 0.5 = 144.5, truncated to 144.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 设置自身的点击监听并使用软件渲染层
     */
    public final void initView() {
        setOnClickListener(this);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public void setEltaZaBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setOnEltaZaClickListener(OnEltaZaClickListener listener) {
        this.listener = listener;
    }


    /**
     * These static accessors read the view's fields. The anonymous listeners below reach the
     * current state through them on every frame.
     */
    public static OnEltaZaClickListener getListener(EltaZaView eltaZaView) {
        return eltaZaView.listener;
    }

    public static int getItemCount(EltaZaView eltaZaView) {
        return eltaZaView.itemCount;
    }

    public static ArrayList getOffsets(EltaZaView eltaZaView) {
        return eltaZaView.offsets;
    }

    public static ArrayList getButtons(EltaZaView eltaZaView) {
        return eltaZaView.buttons;
    }

    public static View getAnchorView(EltaZaView eltaZaView) {
        return eltaZaView.anchorView;
    }

    public static long getDuration(EltaZaView eltaZaView) {
        return eltaZaView.duration;
    }

    /**
     * Must run after layout, because the background bounds come from the measured width and
     * height. It also fixes itemCount, which every animation loop depends on.
     */
    public void show(final boolean animated) {
        ColorDrawable drawable = new ColorDrawable(backgroundColor);
        EltaZaBackgroundDrawable backgroundDrawable = new EltaZaBackgroundDrawable(drawable);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        backgroundDrawable.setBounds(getPaddingLeft(), getPaddingTop(), width - getPaddingRight(), height
                - getPaddingBottom());
        this.setBackground(backgroundDrawable);

        if (items != null && !items.isEmpty()) {
            itemCount = items.size();
        }
        // With animated false, the shared animator moves the icons out with overshoot over 320 ms.
        // Meanwhile the anchor turns toward 135 degrees and stays unclickable until the animation
        // ends.
        if (!animated) {
            setVisibility(View.VISIBLE);

            backgroundDrawable.setProgress(1);

            animator.setDuration(320);
            animator.setInterpolator(new OvershootInterpolator());
            // Listeners are added to the shared animator on each call; dismiss clears them before
            // reusing it.
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    for (int i = 0; i < getItemCount(EltaZaView.this); i++) {
                        ((View) getButtons(EltaZaView.this).get(i)).setTranslationX(((Point) getOffsets(EltaZaView.this).get(i)).x * value);
                        ((View) getButtons(EltaZaView.this).get(i)).setTranslationY(((Point) getOffsets(EltaZaView.this).get(i)).y * value);
                        //旋转anchorView
                        if (getAnchorView(EltaZaView.this) != null) {
                            getAnchorView(EltaZaView.this).setRotation(135f * value);
                            //动画期间阻止anchorView的连续点击
                            getAnchorView(EltaZaView.this).setClickable(false);
                        }
                    }
                }
            });
            animator.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {
                    //动画开始时显示icon
                    for (int i = 0; i < getItemCount(EltaZaView.this); i++) {
                        ((View) getButtons(EltaZaView.this).get(i)).setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // This end callback also runs when dismiss cancels the animation, just before
                    // dismiss swaps the listeners, so the anchor is re-enabled either way.
                    if (getAnchorView(EltaZaView.this) != null) {
                        getAnchorView(EltaZaView.this).setClickable(true);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }
            });

            animator.start();
        } else {
            // The animated path uses a fresh local animator and leaves the field idle, so a later
            // dismiss takes its fade-out branch. The anchor is not rotated on this path.
            ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
            animator.setInterpolator(new AccelerateInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    for (int i = 0; i < getItemCount(EltaZaView.this); i++) {
                        View view = (View) getButtons(EltaZaView.this).get(i);
                        Point point = (Point) getOffsets(EltaZaView.this).get(i);
                        view.setTranslationX(point.x * value);
                        view.setTranslationY(point.y * value);
                    }
                }
            });
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (getItemCount(EltaZaView.this) > 0) {
                        for (int i = 0; i < getItemCount(EltaZaView.this); i++) {
                            final View button = (View) getButtons(EltaZaView.this).get(i);
                            ScaleAnimation scaleAnimation = new ScaleAnimation(0.7f, 1.0f, 0.7f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                            scaleAnimation.setInterpolator(new DecelerateInterpolator(3.f));
                            scaleAnimation.setDuration(getDuration(EltaZaView.this));
                            // Icons appear one after another. With 300 ms and four items the delay
                            // is 300 / 4 * i, giving 0, 75, 150 and 225 ms; each icon then scales
                            // from 0.7 to 1 about its center.
                            button.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    button.setVisibility(View.VISIBLE);
                                    button.startAnimation(scaleAnimation);
                                }
                            }, getDuration(EltaZaView.this) / getItemCount(EltaZaView.this) * i);
                        }
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }
            });

            animator.setDuration(duration);
            // The overlay becomes visible just before the animator starts. Each icon stays hidden
            // until its own delayed runnable runs.
            setVisibility(View.VISIBLE);
            animator.start();
        }
    }


    //点击自身时dismiss并回调onDismiss，点击item时dismiss并延迟回调onItemClick
    @Override
    public void onClick(final View v) {
        //点哪里都先dismiss，再看是不是点击了item
        dismiss();
        // Without a listener, a click only dismisses.
        if (listener != null) {
            if (v == this) {
                listener.onDismiss();
            } else {
                // A click on an icon reaches this branch. The reported position is derived from
                // the icon id as set in setupItems.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listener.onItemClick((v.getId() - R.id.customer_view_trans + 1) / 2);
                    }
                }, clickDelay);
            }
        }
    }


    /**
     * 收起icon，动画完成之后把FakeDialogView从父布局移除
     */
    public void dismiss() {
        ValueAnimator animator = this.animator;
        // A running animator is turned around from where it stands instead of being restarted.
        // This happens while the non-animated show is still moving icons out, or while an earlier
        // dismiss is still running.
        if (animator != null && animator.isRunning()) {
            //获取动画的进度，进度大小在0-1之间
            float value = animator.getAnimatedFraction();
            // Cancel comes before removing the listeners, so the old listener's end callback still
            // runs once and re-enables the anchor.
            animator.cancel();
            //从当前进度反向播放
            animator.setFloatValues(value, 0);
            // Time scales with progress: at fraction 0.5 the reverse runs from 0.5 to 0 in 160 ms.
            // The interpolator already on the animator is kept.
            long currentDuration = (long) (320 * value);
            animator.setDuration(currentDuration);
            animator.removeAllUpdateListeners();
            animator.removeAllListeners();
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    for (int i = 0; i < getItemCount(EltaZaView.this); i++) {
                        ((View) getButtons(EltaZaView.this).get(i)).setTranslationX(((Point) getOffsets(EltaZaView.this).get(i)).x * value);
                        ((View) getButtons(EltaZaView.this).get(i)).setTranslationY(((Point) getOffsets(EltaZaView.this).get(i)).y * value);
                        if (getAnchorView(EltaZaView.this) != null) {
                            getAnchorView(EltaZaView.this).setRotation(135f * value);
                            getAnchorView(EltaZaView.this).setClickable(false);
                        }
                    }
                }
            });

            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (getAnchorView(EltaZaView.this) != null) {
                        getAnchorView(EltaZaView.this).setClickable(true);
                    }
                    // Removing the view is what makes hasEltaZaBefore return false afterwards.
                    if (EltaZaView.this != null && EltaZaView.this.getParent() != null) {
                        ((ViewGroup) EltaZaView.this.getParent()).removeView(EltaZaView.this);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }
            });
            animator.start();

        } else {
            // Otherwise the layer fades from alpha 1 to 0 over 320 ms while the anchor turns from
            // 135 degrees back to 0. The icon positions are left as they are.
            if (animator == null) {
                animator = ValueAnimator.ofFloat(1f, 0);
                this.animator = animator;
            } else {
                animator.setFloatValues(1f, 0);
            }

            animator.setDuration(320);
            animator.removeAllUpdateListeners();
            animator.removeAllListeners();
            animator.setInterpolator(new OvershootInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    setAlpha(value);
                    if (getAnchorView(EltaZaView.this) != null) {
                        getAnchorView(EltaZaView.this).setRotation(135f * value);
                        getAnchorView(EltaZaView.this).setClickable(false);
                    }
                }
            });
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (getAnchorView(EltaZaView.this) != null) {
                        getAnchorView(EltaZaView.this).setClickable(true);
                    }
                    // This is the same detach as in the reverse branch. It is skipped if the layer
                    // already has no parent.
                    if (EltaZaView.this != null && EltaZaView.this.getParent() != null) {
                        ((ViewGroup) EltaZaView.this.getParent()).removeView(EltaZaView.this);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }
            });
            animator.start();
        }
    }
}
