/*
 * Bottom dialog for recording, playing back or removing one voice clip. init builds the title bar
 * and buttons, inflates a body holding a recording view and an audio view, shows whichever one
 * matches mCurrentTap, and registers with EventBus; dismiss unregisters. A finished recording
 * becomes a local clip shown in the audio view, deleting a clip returns to the recording view, and
 * confirming hands a local clip to the listener for upload. The fragment manager, listener and
 * clip must be set before init, because init reads them.
 */
package com.calvivik.m.proposal_v2.widget.dialog;

import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;

import com.calvivik.m.proposal_v2.base.Constant;
import com.calvivik.m.proposal_v2.bean.AudioTap;
import com.calvivik.m.proposal_v2.bean.event.EventTapWindowClose;
import com.calvivik.m.proposal_v2.utils.ViewUtils;
import com.calvivik.m.proposal_v2.voice.view.AudioView;
import com.calvivik.m.proposal_v2.voice.view.RecordingView;
import com.sunglink.jdzyj.R;

import app.log.LogUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;

public class ProposalTapDialog extends EBTBottomWrapDialogBase {

    private FragmentManager fragmentManager;
    private AudioTap mCurrentTap;
    private OnProposalTapListener mListener;

    private View mBodyView;
    private RecordingView mRecordingView;
    private AudioView mAudioView;


    /**
     * Builds a local clip at the fixed output path and caps the duration at 120: a duration of 150
     * is stored as 120, and 45 stays 45.
     */
    private AudioTap createLocalAudioTap(long duration) {
        AudioTap tap = new AudioTap();
        tap.fromServer = false;
        tap.path = Constant.outputTap;
        LogUtils.logInfo("->ProposalTapDialog的时长： " + duration);
        if (duration > 120L) {
            tap.duration = 120L;
        } else {
            tap.duration = duration;
        }
        return tap;
    }

    /**
     * 录制完成
     *
     * @param path     文件路径
     * @param duration 时长
     */
    private void onRecordComplete(String path, long duration) {
        // A completion with an empty path or a missing file is ignored, so the recording view
        // stays on screen.
        if (TextUtils.isEmpty(path)) {
            return;
        }

        File file = new File(path);
        if (!file.exists()) {
            return;
        }

        showAudioResource();
        AudioTap tap = createLocalAudioTap(duration);
        mCurrentTap = tap;
        mAudioView.setAudio(tap);
    }

    /**
     * 删除上传的录音
     */
    private void deleteTap(AudioTap tap) {
        if (tap == null) {
            return;
        }
        // Only server clips with a non-empty id are reported to the listener; local clips are just
        // dropped, and the file at tap.path is deleted either way.
        if (tap.fromServer) {
            if (tap != null && !TextUtils.isEmpty(tap.id) && mListener != null) {
                mListener.onTapDelete(tap);
            }
        }
        File file = new File(tap.path);
        // Removes the recording from disk right away.
        file.delete();
        // Clearing the current clip means a later confirm uploads nothing.
        mCurrentTap = null;
        showRecording();
    }


    private void initBodyView() {
        mBodyView = ViewUtils.inflate(getActivity(), R.layout.dialog_proposal_tap);
        addDialogBody(mBodyView);

        mRecordingView = mBodyView.findViewById(R.id.dialogTap_record);
        mAudioView = mBodyView.findViewById(R.id.dialogTap_audio);
        // The fragment manager reaches the two views only if supportFragmentManager was called
        // before init.
        if (fragmentManager != null) {
            mRecordingView.setFragmentManager(fragmentManager);
            mAudioView.setFragmentManager(fragmentManager);
        }
        mRecordingView.setOnRecordCompleteListener((path, duration) -> onRecordComplete(path, duration));
        mAudioView.setOnDeleteListener(audioTap -> deleteTap(audioTap));
    }


    private void initResource() {

        // A null clip opens the recording view; a clip from setData opens playback with that clip
        // loaded.
        if (mCurrentTap == null) {
            showRecording();
        } else {
            showAudioResource();
            mAudioView.setAudio(mCurrentTap);
        }

    }


    private void initTopAndBottomBar() {
        setTitle("添加语音讲解");

        setNegativeButton("取消", (view) -> onCancelClick(view));
        setPositiveButton("完成", (view) -> onConfirmClick(view));

    }

    private void onCancelClick(View v) {
        dismiss();
    }

    private void onConfirmClick(View v) {
        onTapComplete();
    }


    private void onTapComplete() {
        // Only a clip recorded in this dialog is uploaded; a server clip or no clip just closes
        // the dialog.
        if (mCurrentTap != null && !mCurrentTap.fromServer) {
            if (mListener != null) {
                mListener.onTapUpload(mCurrentTap);
            }
        }
        dismiss();
    }

    @Override
    public void dismiss() {
        // Pairs with the register call at the end of init, so the bus holds no reference to a
        // closed dialog.
        EventBus.getDefault().unregister(this);
        super.dismiss();
    }

    private void showAudioResource() {
        mRecordingView.setVisibility(View.GONE);
        mAudioView.setVisibility(View.VISIBLE);
    }

    private void showRecording() {
        mRecordingView.setVisibility(View.VISIBLE);
        mAudioView.setVisibility(View.GONE);
    }

    @Override
    public void init() {

        initTopAndBottomBar();
        initBodyView();
        initResource();

        // Registered last, after the views exist, because an incoming close event calls dismiss.
        EventBus.getDefault().register(this);
    }

    /**
     * Any EventTapWindowClose posted on the default bus closes this dialog.
     */
    @Subscribe
    public void onEvent(EventTapWindowClose event) {
        dismiss();
    }

    public ProposalTapDialog supportFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    public ProposalTapDialog setOnTapListener(OnProposalTapListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * 没有数据则传 null
     */
    public ProposalTapDialog setData(AudioTap tap) {
        // Marks the caller's clip object as server-side, which makes delete report it to the
        // listener and makes confirm skip the upload.
        if (tap != null) {
            tap.fromServer = true;
        }
        this.mCurrentTap = tap;
        return this;
    }

    public interface OnProposalTapListener {
        void onTapDelete(AudioTap tap);

        void onTapUpload(AudioTap tap);
    }

}
