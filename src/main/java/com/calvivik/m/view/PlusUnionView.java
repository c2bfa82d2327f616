/*
 * A floating plus control that inflates its own layout, binds its buttons, and runs a collapse in
 * which the plus button rotates back from 135 to 0 degrees while the action container slides down.
 * resetPlusButton plays the reverse, expanding it again. The two action buttons record a labelled
 * event and go straight to the registered PlusClickListener. The plus button and taps on the
 * view's own area start the collapse instead, and the listener hears about the plus button only
 * when the rotate-back animation ends. Every animation uses fillAfter, so each end state stays
 * until the next animation on that view.
 */
package com.calvivik.m.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sunglink.jdzyj.R;

import app.util.EventTracker;

public class PlusUnionView extends RelativeLayout {


    /**
     * Filled by ButterKnife.bind in the constructor and nulled again by the binder's unbind.
     */
    @BindView(R.id.inner_plus_union)
    public ImageButton mPlusButton;
    @BindView(R.id.action_proposal)
    public ImageButton mPlusProposal;
    @BindView(R.id.action_customer)
    public ImageButton mPlusCustomer;
    @BindView(R.id.action_container)
    public LinearLayout mActionContainer;
    /**
     * Null until setOnPlusClickListener is called; while it is null, clicks still animate but
     * nothing is reported.
     */
    public PlusClickListener clickListener;

    public RotateAnimation rotateBackAnimation;
    public RotateAnimation rotateAnimation;
    public TranslateAnimation translateInAnimation;
    public TranslateAnimation translateOutAnimation;
    public GestureDetector gestureDetector;

    public PlusUnionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public PlusUnionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating must come before bind, because binding looks the ids up inside this inflated
        // layout; until then every view field is null.
        PlusUnionView.inflate(context, R.layout.layout_plus_union, this);
        ButterKnife.bind(this);

        // A pivot of 0.5 relative to self turns the button about its own centre, from the
        // 135-degree open angle back to upright.
        rotateBackAnimation = new RotateAnimation(135f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateBackAnimation.setDuration(400);
        rotateBackAnimation.setRepeatCount(0);
        // fillAfter keeps the final angle after the 400 ms run instead of snapping back to the
        // start angle.
        rotateBackAnimation.setFillAfter(true);


        rotateAnimation = new RotateAnimation(0, 135f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(400);
        rotateAnimation.setRepeatCount(0);
        rotateAnimation.setFillAfter(true);

        // Only the rotate-back animation has a listener, so expanding through resetPlusButton
        // never reports a click.
        rotateBackAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // the plus button click is reported once the collapse animation has finished
                if (clickListener != null) {
                    clickListener.onClick(mPlusButton);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // getDimension returns pixels, and this is the vertical distance the action container
        // slides.
        float dimension = getResources().getDimension(R.dimen.plus_traslate_dimen);

        // The container starts this many pixels lower and slides up to its laid-out place in 300
        // ms; translateOutAnimation makes the opposite move.
        translateInAnimation = new TranslateAnimation(0, 0, dimension, 0);
        translateInAnimation.setDuration(300);
        translateInAnimation.setRepeatCount(0);
        translateInAnimation.setFillAfter(true);

        translateOutAnimation = new TranslateAnimation(0, 0, 0, dimension);
        translateOutAnimation.setDuration(300);
        translateOutAnimation.setRepeatCount(0);
        translateOutAnimation.setFillAfter(true);

        gestureDetector = new GestureDetector(context, new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down is needed for the detector to receive the rest of the
                // gesture and report a single tap up.
                return true;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // tapping outside the actions collapses them like the plus button does
                mActionContainer.startAnimation(translateOutAnimation);
                mPlusButton.startAnimation(rotateBackAnimation);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Scrolls and flings are not consumed, so only a tap collapses the actions.
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }
        });
    }

    public void resetPlusButton() {
        // clearAnimation drops the rotation that fillAfter kept, so the new 0 to 135 degree turn
        // starts cleanly from its first frame.
        mPlusButton.clearAnimation();
        mPlusButton.startAnimation(rotateAnimation);
        mActionContainer.startAnimation(translateInAnimation);
    }

    @OnClick({R.id.inner_plus_union, R.id.action_proposal, R.id.action_customer})
    public void onClick(View view) {
        // An id other than these three matches no case and does nothing.
        switch (view.getId()) {
            case R.id.action_proposal:
                // The two action cases differ only in the event label, and each hands the clicked
                // view itself to the listener.
                EventTracker.onEventWithLabel("bottom_plus", "bottom_plus_proposal");
                if (clickListener != null) {
                    clickListener.onClick(view);
                }
                break;
            case R.id.inner_plus_union:
                // The plus case does not call the listener here; the report comes later from the
                // rotate-back animation's end callback.
                mActionContainer.startAnimation(translateOutAnimation);
                mPlusButton.startAnimation(rotateBackAnimation);
                break;
            case R.id.action_customer:
                EventTracker.onEventWithLabel("bottom_plus", "bottom_plus_customer");
                if (clickListener != null) {
                    clickListener.onClick(view);
                }
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no child consumes go to the gesture detector, which consumes a down and
        // then treats a tap as a collapse.
        return gestureDetector.onTouchEvent(event);
    }

    public void setOnPlusClickListener(PlusClickListener clickListener) {
        // Replaces any earlier listener; passing null stops click reporting.
        this.clickListener = clickListener;
    }

    public interface PlusClickListener {
        void onClick(View view);
    }
}
