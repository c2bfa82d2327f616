/*
 * Shows one recorded clip as a row with a play icon, its duration and a delete button. Tapping the
 * row plays the clip through TapApi's shared player while a frame animation runs. Completion stops
 * playback and restores the static icon. The delete button opens a confirm dialog whose positive
 * choice stops playback and passes the clip to the delete listener. setAudio must be called before
 * the row is tapped, and setFragmentManager before delete is pressed.
 */
package com.calvivik.m.proposal_v2.voice.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.calvivik.m.proposal_v2.bean.AudioTap;
import com.calvivik.m.proposal_v2.helper.ThemeHelper;
import com.calvivik.m.proposal_v2.utils.RxUtils;
import com.calvivik.m.proposal_v2.voice.TapApi;
import com.calvivik.m.proposal_v2.widget.base.CompatLinearLayout;
import com.calvivik.m.proposal_v2.widget.dialog.EBTConfirmDialog;
import com.sunglink.jdzyj.R;

public class AudioView extends CompatLinearLayout {

    private AudioTap mAudio;
    /**
     * True from a tap until completion or deletion; it keeps a second tap from restarting playback
     * and keeps stop from releasing a player this view did not start.
     */
    private boolean isPlaying;

    @BindView(R.id.audio_body)
    public LinearLayout mAudioBody;
    @BindView(R.id.audio_close)
    public ImageView mAudioDelete;
    @BindView(R.id.audio_play_logo)
    public ImageView mAudioPlayLogo;
    @BindView(R.id.audio_duration)
    public TextView mAudioDuration;

    private OnTapDeleteListener onTapDeleteListener;
    private FragmentManager fragmentManager;

    public AudioView(Context context) {
        super(context);
    }

    public AudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int setContentView() {
        return R.layout.view_audio;
    }

    @Override
    public void onBindView() {
        setPlayListener();
        setDeleteListener();
    }

    private void setPlayListener() {
        RxUtils.click(mAudioBody, this::onPlayClicked);
    }

    private void onPlayClicked(View v) {
        if (mAudio == null) {
            // A tap before setAudio fails loudly instead of playing nothing.
            throw new NullPointerException("media resource not found, please call setAudio() to give a valid AudioTap");
        }
        if (!isPlaying) {
            isPlaying = true;
            setFrameAnimation();
            TapApi.getApi().playAudio(mAudio.path, this::onPlaybackCompleted);
        }
    }

    private void setFrameAnimation() {
        // The drawable resource must be an animation-list, or this cast fails.
        AnimationDrawable animationDrawable = (AnimationDrawable) ThemeHelper.getDrawable(getContext(), R.drawable.frame_audio_play);
        mAudioPlayLogo.setImageDrawable(animationDrawable);
        animationDrawable.start();
    }

    private void onPlaybackCompleted(MediaPlayer mediaPlayer) {
        stopPlayingAudio();
    }

    private void stopPlayingAudio() {
        if (isPlaying) {
            // Releasing the shared player means the next playAudio call creates a new one.
            TapApi.getApi().stopAudio();
            clearFrameAnimation();
            isPlaying = false;
        }
    }

    private void clearFrameAnimation() {
        // clearAnimation does not stop an AnimationDrawable; swapping in the static icon is what
        // ends the frame animation.
        mAudioPlayLogo.clearAnimation();
        mAudioPlayLogo.setImageResource(R.drawable.ic_audio_play_3);
    }

    private void setDeleteListener() {
        RxUtils.click(mAudioDelete, this::onDeleteClicked);
    }

    private void onDeleteClicked(View v) {
        deleteConfirm();
    }

    private void deleteConfirm() {
        EBTConfirmDialog ebtConfirmDialog = new EBTConfirmDialog();
        ebtConfirmDialog.setMessage("确认删除该条语音信息\n删除后可重新录制");
        ebtConfirmDialog.show(fragmentManager, "deleteTap");
        // The positive button deletes; the negative one only closes the dialog.
        ebtConfirmDialog.setPositiveButton("删除", v -> confirmDelete(ebtConfirmDialog, v));
        ebtConfirmDialog.setNegativeButton("取消", v -> {
            ebtConfirmDialog.dismiss();
        });
    }

    private void confirmDelete(EBTConfirmDialog ebtConfirmDialog, View v) {
        // Playback is stopped first so the clip being removed is not left playing.
        stopPlayingAudio();
        if (onTapDeleteListener != null) {
            // mAudio is passed as is, so it is null if setAudio was never given a clip.
            onTapDeleteListener.onDelete(mAudio);
        }
        ebtConfirmDialog.dismiss();
    }

    public void setAudio(AudioTap audio) {
        this.mAudio = audio;
        // A null clip shows a duration of 0.
        setDuration(audio == null ? 0 : audio.duration);
    }

    public void setOnDeleteListener(OnTapDeleteListener onDeleteListener) {
        this.onTapDeleteListener = onDeleteListener;
    }

    @Override
    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    private void setDuration(long duration) {
        // Appends a double quote mark after the number, so 12 shows as 12".
        mAudioDuration.setText(duration + "\"");
    }

    public interface OnTapDeleteListener {

        void onDelete(AudioTap audio);
    }
}
