/*
 * Shows a bottom bar with select-all and delete actions for customer multi-select mode, and slides
 * it in and out with one reusable ValueAnimator. EventBus events switch the mode on or off and
 * change the select-all label. Before animating, resetAndShow and resetAndHide clear the shared
 * CustomerSelectionManager selection, set its edit mode and post a count update. show and hide
 * leave a marker state that onAnimationStart turns into a direction; onAnimationUpdate then maps
 * the fraction to a translationY, and onAnimationEnd settles the state.
 */
package com.calvivik.m.customer.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivik.m.customer.event.EventMultiChooseAll;
import com.calvivik.m.customer.event.EventMultiChooseDelete;
import com.calvivik.m.customer.event.EventMultiChooseIsAll;
import com.calvivik.m.customer.event.EventMultiChooseOff;
import com.calvivik.m.customer.event.EventMultiChooseOn;
import com.calvivik.m.customer.event.EventMultiChooseUpdateCount;
import com.calvivik.m.customer.event.EventMultiUnchooseAll;
import com.sunglink.jdzyj.R;

import app.attach.CustomerSelectionManager;
import app.attach.ToastMessages;
import app.customer.item.ConfirmDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CustomerChooseBottomView extends RelativeLayout implements View.OnClickListener
        , ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {

    /**
     * showing and hiding hold only while the animator runs, and shown and hidden hold between
     * runs; show() and hide() set shown or hidden as a marker just before start() so
     * onAnimationStart knows which way to move.
     */
    public enum SlideState {
        showing,
        shown,
        hiding,
        hidden
    }

    public TextView selectAllView, deleteView;
    /**
     * Full travel of the slide in pixels. It is read from the layout height inside post() because
     * the layout params are not attached yet while the constructor runs, and it stays 0 until that
     * runnable runs.
     */
    public int slideDistance;
    public View rootView;

    public ConfirmDialog deleteDialog;

    public SlideState state = SlideState.hidden;
    /**
     * One animator serves both directions: each run ends at 1f, and only its start value and
     * duration change.
     */
    public ValueAnimator animator;

    public CustomerChooseBottomView(Context context, AttributeSet attrs) {
       this(context, attrs, 0);
    }

    public CustomerChooseBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View view = RelativeLayout.inflate(context, R.layout.view_customer_multiselect_bottom, this);

        selectAllView = view.findViewById(R.id.tv_select_all);
        deleteView = view.findViewById(R.id.tv_delete);
        rootView = view.findViewById(R.id.root);

        selectAllView.setOnClickListener(this);
        deleteView.setOnClickListener(this);

        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.addUpdateListener(this);
        animator.addListener(this);

        post(new Runnable() {
            @Override
            public void run() {
                slideDistance = getLayoutParams().height;
            }
        });

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The @Subscribe methods receive events only between attach and detach.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMultiChooseOn e) {
        resetAndShow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMultiChooseOff e) {
        resetAndHide();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMultiChooseIsAll e) {
        if (e != null) {
            // The label follows e.isAll(); a null event leaves it as it is.
            if (e.isAll()) {
                selectAllView.setText("取消全选");
            } else {
                selectAllView.setText("全选");
            }
        }
    }

    public final void confirmDelete() {
        if (CustomerSelectionManager.getInstance().getSelectedItems().size() == 0) {
            ToastMessages.showToast("没有选中客户");
            return;
        }

        deleteDialog = new ConfirmDialog(getContext());
        deleteDialog.setMessage("确定要删除吗？");
        deleteDialog.setSubmit("删除", new OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new EventMultiChooseDelete());
                deleteDialog.dismiss();
            }
        });
        deleteDialog.show();
    }

    @Override
    public void onClick(View view) {
        // Select-all works as a toggle driven by isAllSelected: it posts the all or none event,
        // changes the selection in the manager, and posts EventMultiChooseUpdateCount last so
        // count listeners read the updated selection.
        switch (view.getId()) {
            case R.id.tv_delete:
                confirmDelete();
                break;
            case R.id.tv_select_all:
                if (CustomerSelectionManager.getInstance().isAllSelected()) {
                    EventBus.getDefault().post(new EventMultiUnchooseAll());
                    CustomerSelectionManager.getInstance().clearSelection();
                    EventBus.getDefault().post(new EventMultiChooseUpdateCount());
                } else {
                    EventBus.getDefault().post(new EventMultiChooseAll());
                    CustomerSelectionManager.getInstance().selectAll();
                    EventBus.getDefault().post(new EventMultiChooseUpdateCount());
                }
                break;
        }
    }

    //此方法要求在主线程中处理
    public void show() {
        if (this.getVisibility() != VISIBLE) {
            this.setVisibility(VISIBLE);
        }
        // While a run is in progress, only a hide is reversed; a slide-in already under way is
        // left to finish.
        if (animator.isRunning()) {
            Float value = (Float) animator.getAnimatedValue();
            if (value == null) {
                return;
            }

            if (state == SlideState.hiding) {
                // 取消动画
                animator.cancel();

                // 反向执行动画
                float start = 1 - value;
                // The hide had offset the bar by slideDistance * value, and the showing formula
                // slideDistance * (1 - v) at v = 1 - value gives the same offset, so the bar turns
                // without a jump; for value 0.25 it restarts at 0.75 and lasts 0.25 * 320 = 80 ms.
                animator.setFloatValues(start, 1f);
                // cancel() also delivers onAnimationEnd, which has just marked the bar hidden and
                // GONE; the showing case in onAnimationStart makes it VISIBLE again.
                state = SlideState.showing;
                animator.setDuration((long) (value * 320));
                animator.start();
            }
        } else {
            // Idle case: a full 320 ms run from 0f. This also runs when the bar is already shown,
            // so it slides in again from slideDistance below.
            animator.setFloatValues(0f, 1f);
            state = SlideState.hidden;
            animator.setDuration(320);
            animator.start();
        }
    }

    //此方法要求在主线程中处理
    public void hide() {
        if (animator.isRunning()) {
            Float value = (Float) animator.getAnimatedValue();
            if (value == null) {
                return;
            }

            if (state == SlideState.showing) {
                // 取消动画的执行
                animator.cancel();

                // 根据当前的动画值 value 来设置反向执行时的起始值
                float start = 1 - value;
                // This mirrors show(): the slide-in had offset slideDistance * (1 - value), and
                // the hiding formula slideDistance * v at v = 1 - value gives the same offset. The
                // onAnimationEnd fired by cancel() has set shown, and the next line overrides it.
                animator.setFloatValues(start, 1f);
                state = SlideState.hiding;
                animator.setDuration((long) (value * 320));
                animator.start();
            }
        } else {
            // The view stays visible during the run until onAnimationEnd sets it GONE.
            animator.setFloatValues(0f, 1f);
            state = SlideState.shown;
            animator.setDuration(320);
            animator.start();
        }
    }

    /**
     * The selection is emptied and the count update is posted before the bar moves, so listeners
     * show an empty selection as the bar appears.
     */
    public void resetAndShow() {
        CustomerSelectionManager.getInstance().clearSelection();
        CustomerSelectionManager.getInstance().setEditMode(true);
        EventBus.getDefault().post(new EventMultiChooseUpdateCount());
        show();
    }

    public void resetAndHide() {
        CustomerSelectionManager.getInstance().clearSelection();
        CustomerSelectionManager.getInstance().setEditMode(false);
        EventBus.getDefault().post(new EventMultiChooseUpdateCount());
        hide();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        Float value = (Float) valueAnimator.getAnimatedValue();
        if (value == null) {
            return;
        }

        // showing moves the bar from slideDistance below its rest position at 0f up to 0 at 1f,
        // and hiding moves it from 0 down to slideDistance; in the shown and hidden states a frame
        // changes nothing.
        if (state == SlideState.showing) {
            rootView.setTranslationY(slideDistance * (1 - value));
        } else if (state == SlideState.hiding) {
            rootView.setTranslationY(slideDistance * value);
        }
    }

    @Override
    public void onAnimationStart(Animator animator) {
        // A showing state reaches here only after a reversal; hiding has no case and stays as it
        // is.
        switch (state) {
            case showing:
                this.setVisibility(View.VISIBLE);
                break;
            case shown:
                state = SlideState.hiding;
                break;
            case hidden:
                state = SlideState.showing;
                break;
        }
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Only a finished hide removes the view from layout, and a finished slide-in leaves it
        // visible.
        if (state == SlideState.showing) {
            state = SlideState.shown;
        }

        if (state == SlideState.hiding) {
            state = SlideState.hidden;
            this.setVisibility(View.GONE);
        }
    }

    /**
     * No work is needed here, because Animator calls onAnimationEnd after a cancel as well.
     */
    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
