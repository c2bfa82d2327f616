/*
 * Row view for one recorded tape: a text bubble showing the duration, whose width grows with its
 * length, plus a delete icon. Clicks on the bubble move playbackState from Idle or Pause to
 * Playing and from Playing to Pause, and report play or pause to the TapeOperateListener, which
 * does the actual playback. While attached, the view is registered on EventBus. Starting playback
 * posts a TapeViewEvent with the tape's uuid, and every other attached item with a different uuid
 * moves to Pause, so only the clicked item stays Playing.
 */
package app.customer.item;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivik.m.customer.event.TapeViewEvent;
import com.calvivik.m.customer.model.BeanCustomerTapeWrapper;
import com.calvivik.m.customer.model.CustomerTapeJsonWrapper;
import com.calvivik.m.data.bean.BeanCustomerTape;
import com.sunglink.jdzyj.R;

import app.attach.CustomerConverter;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class TapeItemView extends LinearLayout implements View.OnClickListener,
        MediaPlayer.OnCompletionListener {

    public enum PlaybackState {
        Idle, Pause, Playing
    }

    public TextView messageView;
    public ImageView deleteView;

    public BeanCustomerTapeWrapper tape;
    public TapeOperateListener operateListener;
    public PlaybackState playbackState = PlaybackState.Idle;
    /**
     * Fraction from 0 to 1 passed to onPlay and onPause. setProgress ignores values outside that
     * range: 1.2 keeps the old value.
     */
    public float progress = 0;

    public TapeItemView(Context context) {
        super(context);
        initView(context);
    }

    public final void initView(Context context) {
        View v = inflate(context, R.layout.tape_view, this);
        messageView = v.findViewById(R.id.tape_message);
        deleteView = v.findViewById(R.id.tape_delete);
        messageView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
    }

    public void bind(BeanCustomerTapeWrapper tape, int maxDp) {
        // A null wrapper is logged and ignored, and the previous binding stays.
        if (tape == null) {
            Log.d("TapeView", "exception in tapeview, tapeWrapper is null!");
            return;
        }
        this.tape = tape;
        // The result goes straight into layoutParams.width, so maxDp must be in the same unit as
        // that width.
        int width = computeWidth(tape.getTape().getTapeDuration(), maxDp);
        ViewGroup.LayoutParams layoutParams = messageView.getLayoutParams();
        layoutParams.width = width;
        messageView.setLayoutParams(layoutParams);
        // Shows the seconds followed by a double quote, for example 30" for a 30-second tape.
        messageView.setText(tape.getTape().getTapeDuration() + "\"");
    }

    public void bindFromJson(CustomerTapeJsonWrapper tapeWrapper, int maxWidth) {
        BeanCustomerTape beanTape = CustomerConverter.toBeanCustomerTape(tapeWrapper.getTape());
        // Any state other than ADD or DELETE maps to ORIGINAL.
        BeanCustomerTapeWrapper.State state = BeanCustomerTapeWrapper.State.ORIGINAL;
        switch (tapeWrapper.getState()) {
            case ADD:
                state = BeanCustomerTapeWrapper.State.ADD;
                break;
            case DELETE:
                state = BeanCustomerTapeWrapper.State.DELETE;
                break;
            default:
                break;
        }
        BeanCustomerTapeWrapper wrapped = tape = new BeanCustomerTapeWrapper(beanTape, state);
        bind(wrapped, maxWidth);
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        if (0 <= progress && progress <= 1) {
            this.progress = progress;
        }
    }

    public void setTapeOperate(TapeOperateListener operateListener) {
        this.operateListener = operateListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tape_message:
                onMessageClick();
                break;
            case R.id.tape_delete:
                onDeleteClick();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Returns to Idle when this view is set as a player's completion listener and playback
        // ends.
        if (playbackState != PlaybackState.Idle) {
            playbackState = PlaybackState.Idle;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TapeViewEvent event) {
        if (event == null || tape == null)
            return;

        // An item's own event carries the same uuid and leaves it unchanged. An Idle item with
        // another uuid still becomes Pause.
        if (tape.getTape() != null && !tape.getTape().getUuid().equals(event.uuid)) {
            setPausedState();
            reset();
        }
    }

    public final void onDeleteClick() {
        if (operateListener != null) {
            operateListener.onDelete(this, tape);
        }
    }

    public final void onMessageClick() {
        // Idle and Pause act the same way: announce the uuid first so other items pause, then ask
        // the listener to play from progress.
        switch (playbackState) {
            case Idle:
                EventBus.getDefault().post(new TapeViewEvent(tape.getTape().getUuid()));
                if (operateListener != null) {
                    operateListener.onPlay(this, tape, progress);
                }
                // The state changes even with no listener set.
                playbackState = PlaybackState.Playing;
                break;
            case Pause:
                EventBus.getDefault().post(new TapeViewEvent(tape.getTape().getUuid()));
                if (operateListener != null) {
                    operateListener.onPlay(this, tape, progress);
                }
                playbackState = PlaybackState.Playing;
                break;
            case Playing:
                if (operateListener != null) {
                    operateListener.onPause(this, tape, progress);
                }
                playbackState = PlaybackState.Pause;
                break;

            default:
                break;

        }
    }

    /**
     * Example: maxDp 200 and 30 s gives ratio 0.5, so 0.3*200 + 200*0.7*0.5 = 130. 0 s gives 30%
     * of max, and 60 s or more gives the full maxDp.
     */
    public final int computeWidth(int tapeSeconds, int maxDp) {
        // The division is done in floats, so 45 s gives 0.75 rather than 0.
        float ratio = (float) tapeSeconds / (float) 60;
        // 超过一分钟按一分钟算
        if (ratio > 1) {
            return maxDp;
        }
        // The cast truncates. For example, maxDp 101 and 0 s gives 30.3, which becomes 30.
        return (int) (0.3 * maxDp + maxDp * 0.7 * ratio);
    }

    public final void setPausedState() {
        if (playbackState != PlaybackState.Pause)
            playbackState = PlaybackState.Pause;
    }

    public final void reset() {

    }

    /**
     * Implemented by the owner that plays, pauses and deletes tapes. It receives this view so it
     * can update it.
     */
    public interface TapeOperateListener {

        void onPlay(TapeItemView view, BeanCustomerTapeWrapper wrapper, float progress);

        void onPause(TapeItemView view, BeanCustomerTapeWrapper wrapper, float progress);

        void onDelete(TapeItemView view, BeanCustomerTapeWrapper wrapper);
    }
}
