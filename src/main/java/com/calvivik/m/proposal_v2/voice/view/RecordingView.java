/*
 * A press-and-hold control that records audio through the recorder returned by
 * RecordingWrapperMp3.getRecorder() and shows its progress in dialogs. Touch events drive the
 * recorder: a press starts it, a lift stops it and a cancelled gesture cancels it. The recorder
 * answers through the listener set in onBindView, which switches the logo and text between resting
 * and recording looks and opens, updates or dismisses the recording, countdown and permission
 * dialogs. Dialogs appear only after setFragmentManager has been called, and a finished file is
 * passed to the OnRecordCompleteListener.
 */
package com.calvivik.m.proposal_v2.voice.view;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.calvivik.m.proposal_v2.base.Constant;
import com.calvivik.m.proposal_v2.bean.event.EventTapWindowClose;
import com.calvivik.m.proposal_v2.record.RecordingWrapperMp3;
import com.calvivik.m.proposal_v2.utils.PermissionUtils;
import com.calvivik.m.proposal_v2.widget.base.CompatLinearLayout;
import com.calvivik.m.proposal_v2.widget.dialog.EBTConfirmDialog;
import com.calvivik.m.proposal_v2.widget.dialog.TapTipDialog;
import com.sunglink.jdzyj.R;

import app.log.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;

public class RecordingView extends CompatLinearLayout {

    @Override
    public int setContentView() {
        // CompatLinearLayout inflates this layout during construction, before onBindView runs.
        return R.layout.view_voice_recording;
    }

    private FragmentManager fragmentManager;
    private OnRecordCompleteListener onRecordCompleteListener;

    public interface OnRecordCompleteListener {
        void onRecordComplete(String fileFullName, long duration);
    }

    public void setOnRecordCompleteListener(OnRecordCompleteListener listener) {
        this.onRecordCompleteListener = listener;
    }

    @BindView(R.id.root)
    public RelativeLayout root;
    @BindView(R.id.voice_recording_logo)
    public ImageView logo;
    @BindView(R.id.voice_recording_content)
    public TextView content;

    public RecordingView(Context context) {
        super(context);
    }

    public RecordingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onBindView() {
        // This runs from the base constructor after binding, so logo and content already exist.
        // fragmentManager and the completion listener cannot be set yet; the recorder listener
        // reads them only later, when callbacks arrive.
        setDefaultStatus();
        RecordingWrapperMp3.getRecorder().setRecordingTarget(Constant.outputTapDir, Constant.outputTapFileName);
        RecordingWrapperMp3.getRecorder().setRecordingRule(120, 1, 10);
        RecordingWrapperMp3.getRecorder().setRecordingListener(new RecordingWrapperMp3.OnRecordingListener() {
            @Override
            public void onPermissionUndefined() {
                showPermissionDialog();
            }

            @Override
            public void onRecordingStart() {
                setRecordingStatus();
                showRecordingMessage();
            }

            @Override
            public void onRecordingVolumeUpdate(int volume) {
                // Volume goes only to the recording dialog, so updates are skipped until a
                // recording start has created one.
                if (mRecordingDialog != null) {
                    mRecordingDialog.setRecordingVolume(volume);
                }
            }

            @Override
            public void onRecordingTip(String tip) {
                showTipMessage(tip);
            }

            @Override
            public void onCountDown(int secs) {
                if (mRecordingDialog != null) {
                    mRecordingDialog.dismiss();
                }
                showCountDownMessage(secs);
            }

            @Override
            public void onRecordingCancel() {
                if (mRecordingDialog != null) {
                    mRecordingDialog.dismiss();
                }
                if (mCountDownDialog != null) {
                    mCountDownDialog.dismiss();
                    // Clearing the field makes the next recording's countdown create and show a
                    // new dialog instead of updating this dismissed one.
                    mCountDownDialog = null;
                }
                setDefaultStatus();
            }

            @Override
            public void onRecordingFinish(String targetDir, String fileName, long duration) {
                if (mRecordingDialog != null) {
                    mRecordingDialog.dismiss();
                }
                if (mCountDownDialog != null) {
                    mCountDownDialog.dismiss();
                    mCountDownDialog = null;
                }
                // The view returns to its resting look before the completion listener runs.
                setDefaultStatus();
                if (onRecordCompleteListener != null) {
                    // No separator is added, so targetDir must end with one. For example, "dir/" +
                    // "record.mp3" gives "dir/record.mp3".
                    onRecordCompleteListener.onRecordComplete(targetDir + fileName, duration);
                }
            }
        });
    }

    private void setDefaultStatus() {
        logo.setVisibility(View.VISIBLE);
        content.setText("按住添加语音讲解计划书");
    }

    private void setRecordingStatus() {
        logo.setVisibility(View.GONE);
        content.setText("松开 结束");
    }

    private TapTipDialog mRecordingDialog;
    private TapTipDialog mCountDownDialog;
    private EBTConfirmDialog mPermissionSettingDialog;
    private boolean mStartFailed;

    private void showRecordingMessage() {
        // Each recording start makes a new dialog. It is kept in the field for volume updates and
        // later dismissal, and is kept even when there is no fragment manager and a toast is shown
        // instead.
        mRecordingDialog = new TapTipDialog();
        mRecordingDialog.showRecordingVolume();
        if (fragmentManager != null) {
            mRecordingDialog.show(fragmentManager, "Recording");
        } else {
            ToastUtils.show(getContext(), "请重新启动录音窗口");
        }
    }

    private void showTipMessage(String tip) {
        if (fragmentManager != null) {
            // Each tip is a new dialog that is not kept; with no fragment manager the tip is
            // dropped.
            new TapTipDialog().showTip(tip).show(fragmentManager, "Tip");
        }
    }

    /**
     * The dialog is created and shown once per recording. Later ticks only update the seconds on
     * the same instance.
     */
    private void showCountDownMessage(int seconds) {
        if (mCountDownDialog == null) {
            mCountDownDialog = new TapTipDialog();
            mCountDownDialog.showCountDown(seconds);
            // Without a fragment manager the dialog is still kept, so later ticks update a dialog
            // that was never shown.
            if (fragmentManager != null) {
                mCountDownDialog.show(fragmentManager, "CountDown");
            }
        } else {
            mCountDownDialog.showCountDown(seconds);
        }
    }

    private void showPermissionDialog() {
        if (fragmentManager != null) {
            mPermissionSettingDialog = new EBTConfirmDialog();
            mPermissionSettingDialog.setMessage("录音权限已被禁用\n是否开启录音权限？");
            mPermissionSettingDialog.setNegativeButton("拒绝", this::cancelPermissionDialog);
            mPermissionSettingDialog.setPositiveButton("开启", this::openPermissionSettings);
            mPermissionSettingDialog.show(fragmentManager, "Settings");
        }
    }

    private void cancelPermissionDialog(View v) {
        mPermissionSettingDialog.dismiss();
    }

    private void openPermissionSettings(View v) {
        mPermissionSettingDialog.dismiss();
        // After dismissing, this opens the system settings from the view's context and posts
        // EventTapWindowClose on the default EventBus.
        PermissionUtils.gotoSettings(this.getViewContext());
        EventBus.getDefault().post(new EventTapWindowClose());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Reset on every press, so one failed start does not block stopping later
                // recordings.
                mStartFailed = false;
                try {
                    RecordingWrapperMp3.getRecorder().startRecording();
                } catch (IOException e) {
                    e.printStackTrace();
                    // Marks the failure so that the matching ACTION_UP does not call stopRecording
                    // for a recording that never began.
                    mStartFailed = true;
                    ToastUtils.show(getContext(), "录音启动失败");
                }
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancel goes to the recorder even when the start failed.
                RecordingWrapperMp3.getRecorder().cancelRecording();
                break;
            case MotionEvent.ACTION_UP:
                if (!mStartFailed) {
                    RecordingWrapperMp3.getRecorder().stopRecording();
                }
                break;
            default:
                break;
        }
        // Returning true for every event, ACTION_DOWN included, keeps this view as the gesture's
        // target, so it goes on to receive the later MOVE, UP and CANCEL events.
        return true;
    }

    @Override
    public void setFragmentManager(FragmentManager fm) {
        // Stores fm in this class's own field, which the dialog methods here read.
        this.fragmentManager = fm;
    }
}
