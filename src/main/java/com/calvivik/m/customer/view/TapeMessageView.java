/*
 * A voice-message bubble that shows a tape's duration and switches between an animated playing
 * icon and a paused icon when tapped. Starting playback posts a TapeMessageViewEvent carrying the
 * tape's uuid on the default EventBus. Every attached bubble receives it on the main thread, and
 * those holding a different tape switch to paused. Playback itself is left to the
 * TapeOperateListener, which is told of each toggle with the stored progress. The view registers
 * on the bus while attached to a window and unregisters on detach.
 */
package com.calvivik.m.customer.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivik.m.customer.event.TapeMessageViewEvent;
import com.calvivik.m.data.bean.BeanCustomerTape;
import com.sunglink.jdzyj.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//显示语音聊天信息.
public class TapeMessageView extends LinearLayout implements View.OnClickListener, MediaPlayer.OnCompletionListener{

    /**
     * togglePlay calls these before changing the icon; percentage is the value last accepted by
     * setProgress.
     */
    public interface TapeOperateListener {
        public void onTapePaused(TapeMessageView tapeWrapperView, BeanCustomerTape tapeWrapper, float percentage);

        public void onTapePlaying(TapeMessageView tapeWrapperView, BeanCustomerTape tapeWrapper, float percentage);
    }

    /**
     * Idle is only the starting state; after the first toggle the view alternates between Playing
     * and Pause.
     */
    public enum TapePlayState {
        Idle, Pause, Playing,
    }

    public LinearLayout container;//响应单击事件的容器
    public ImageView playIcon;//播放的动画效果
    public TextView durationText;//语音聊天的时间
    public TapePlayState playState = TapePlayState.Idle;
    public AnimationDrawable playAnim;

    public BeanCustomerTape tape;

    /**
     * This is a fraction from 0 to 1 and is kept across toggles.
     */
    public float progress = 0.0f;
    public TapeOperateListener operateListener;

    public TapeMessageView(Context context) {
        super(context);
        initView(context);
    }

    public TapeMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public final void initView(Context context) {
        // Inflating with this view as root adds the layout's children to it, so the lookups search
        // that layout.
        View view = inflate(context, R.layout.tape_message_view, this);
        container = view.findViewById(R.id.tape_ll);
        // Clicks on the container, icon and text all lead to togglePlay.
        container.setOnClickListener(this);
        playIcon = view.findViewById(R.id.tape_iv);
        playIcon.setOnClickListener(this);
        durationText = view.findViewById(R.id.tape_tv);
        durationText.setOnClickListener(this);
        playAnim = (AnimationDrawable) getResources().getDrawable(R.drawable.frame_tape_play);
    }

    public final void resetTape() {
    }

    public final void showPaused() {
        // Returning early leaves the icon alone when the view is already paused.
        if (TapePlayState.Pause == playState) {
            return;
        }
        playIcon.setImageResource(R.drawable.tape_play_3);
        playState = TapePlayState.Pause;
    }

    /**
     * This recreates the frame animation if the field has been cleared, so togglePlay always gets
     * a drawable to start.
     */
    private AnimationDrawable getAnim() {
        if (null == playAnim) {
            playAnim = (AnimationDrawable) getResources().getDrawable(R.drawable.frame_tape_play);
        }

        return playAnim;
    }

    public final void togglePlay() {
        if (null == tape) {
            return;
        }

        switch (playState) {
            case Idle:
            case Pause:
                // The event is posted before the icon changes; this view receives it too but
                // ignores it because the uuid matches.
                EventBus.getDefault().post(new TapeMessageViewEvent(tape.getUuid()));

                if (null != operateListener) {
                    operateListener.onTapePlaying(this, tape, progress);
                }

                playIcon.setImageDrawable(getAnim());
                playAnim.start();
                playState = TapePlayState.Playing;
                break;

            case Playing:
                if (null != operateListener) {
                    operateListener.onTapePaused(this, tape, progress);
                }

                playIcon.setImageResource(R.drawable.tape_play_3);

                playState = TapePlayState.Pause;

                break;

            default:
                break;
        }
    }

    public void setTapeOperate(TapeOperateListener listener) {
        operateListener = listener;
    }



    /**
     * Passing null clears the tape, so togglePlay and the event handler do nothing; for example, a
     * duration of 12 is shown as 12".
     */
    public void setTape(BeanCustomerTape wrapper) {
        if (null == wrapper) {
            Log.d("TapeView", "exception in tapeview, tapeWrapper is null!");
            tape = null;
            return;
        }
        tape = wrapper;
        durationText.setText(tape.getTapeDuration() + "\"");
    }

    public float getProgress() {
        return progress;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is paired with the unregister in onDetachedFromWindow, so only attached
        // views react to events.
        EventBus.getDefault().register(this);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tape_iv:
            case R.id.tape_ll:
            case R.id.tape_tv:
                togglePlay();
                break;

            default:
                break;
        }
    }

    /**
     * When playback ends only the icon returns to paused; operateListener is not called.
     */
    public void onCompletion(MediaPlayer mp) {
        showPaused();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TapeMessageViewEvent event) {
        // For example, while this bubble holds tape "a" and another starts "b", this one pauses;
        // an event for "a" is ignored.
        if (null != event && null != tape && !tape.getUuid().equals(event.uuid)) {
            showPaused();
            resetTape();
        }
    }

    public void setProgress(float percentage) {
        // Values outside 0 to 1, such as 1.2, are ignored and the previous progress is kept.
        if (percentage >= 0.0f && percentage <= 1.0f) {
            progress = percentage;
        }
    }
}
