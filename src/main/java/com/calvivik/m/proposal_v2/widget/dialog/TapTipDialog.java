/*
 * Square, non-cancelable popup shown during voice capture, in one of three modes: a text tip that
 * closes itself after a timer, a volume meter and a countdown number. Callers pick a mode with
 * showTip, showRecordingVolume or showCountDown before showing it. onCreateView binds the cached
 * layout, and initTip makes only that mode's view visible. The meter reads the shared recorder
 * from TapApi through a Handler that posts itself a new message every 50 ms for as long as mode is
 * 2, and dismiss stops it.
 */
package com.calvivik.m.proposal_v2.widget.dialog;

import android.app.Dialog;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvivik.m.proposal_v2.voice.TapApi;
import com.sunglink.jdzyj.R;

import app.attach.DensityUtil;

/**
 * 发音时候的弹窗
 */
public class TapTipDialog extends DialogFragment {

    @BindView(R.id.tip_mode_1)
    public ImageView mMode1;
    @BindView(R.id.tip_mode_2)
    public LinearLayout mMode2;
    @BindView(R.id.tip_mode_3)
    public TextView mMode3;
    @BindView(R.id.tip_mode_2_volume)
    public ImageView mMode2Volume;
    @BindView(R.id.tip_content)
    public TextView mTextContent;


    private View mContentView;
    private int countdown;
    private String tipMsg;
    /**
     * Holds 1 for the tip text, 2 for the volume meter and 3 for the countdown; it is set by the
     * show methods and by setMode.
     */
    private int mode;
    private CountDownTimer mTimer;
    private long SAMPLING_INTERVAL = 50;//录音分贝取样间隔
    private int RECORDING_VOLUME_BASE = 600;//转为分贝的基重
    private int MAX_DECIBEL_LEVEL = 5;//最大的分贝等级


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // The inflated view is cached, so a second onCreateView reuses it; the no-title window
        // feature and the view binding happen only on the first pass.
        if (mContentView == null) {

            Dialog dialog = getDialog();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            mContentView = inflater.inflate(R.layout.dialog_tap_tip, container, false);

            ButterKnife.bind(this, mContentView);

        }

        // Runs on every pass, so a mode chosen between two shows is applied to the cached views.
        init();

        // cache the mContentView
        if (null != mContentView) {
            // A view can have only one parent, so the cached view is detached from its old parent
            // before it is returned again.
            ViewGroup parent = (ViewGroup) mContentView.getParent();
            if (null != parent) {
                parent.removeAllViews();
            }
        }

        return mContentView;


    }


    private void init() {
        initTip();
    }

    /**
     * Each message samples the recorder, redraws the meter and schedules the next sample; once
     * mode is no longer 2, no new message is posted and the loop ends.
     */
    private Handler mSamplingHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mode == 2) {
                final int recordVolume = getRecordVolume();
                // For example, a decibel value of 34 gives 34 / 5 = 6, so ic_volume6 is shown; any
                // value below 5 gives 0 and a blank meter.
                int volume = recordVolume / MAX_DECIBEL_LEVEL;
                if (volume == 0) { //避免进入静音区的时候，出现错误的1的音量
                    mMode2Volume.setImageDrawable(null);
                } else {
                    mMode2Volume.setImageResource(getVolumeImage(volume));
                }

                mSamplingHandler.sendEmptyMessageDelayed(0, SAMPLING_INTERVAL);
            }
        }
    };

    /**
     * 初始化提示
     */
    private void initTip() {

        // mode holds one value, so at most one of these blocks runs; for any other value the views
        // keep their current visibility.
        if (mode == 3) {
            //提示文字
            mTextContent.setText("松开 录制结束");
            setMode(3);
            mMode3.setText(countdown + "");
        }

        if (mode == 2) {
            //提示文字
            mTextContent.setText("松开 录制结束");
            setMode(2);
        }


        if (mode == 1) {
            //提示文字
            mTextContent.setText(tipMsg);
            setMode(1);
        }
    }


    /**
     * 删除边框
     */
    private void removeBorder() {
        // Runs in onStart; the square size set in onResume, which comes later, replaces this
        // layout.
        Dialog dialog = getDialog();
        if (null != dialog) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resizeDialog();

    }

    @Override
    public void onStart() {
        super.onStart();
        removeBorder();
    }

    /**
     * 让对话框变成正方形
     */
    private void resizeDialog() {
        // Converts 142 dp to pixels: at density 2.0 the dialog is 284 by 284 pixels.
        int width = (int) (142 * DensityUtil.getDensity(getActivity()));
        int height = width;
        Dialog dialog = getDialog();
        android.view.WindowManager.LayoutParams params = dialog.getWindow()
                .getAttributes();
        params.width = width;
        params.height = height;
        params.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(params);
        // Clears the window background so only the inflated layout is drawn.
        dialog.getWindow().setBackgroundDrawable(null);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * 设置模式
     */
    private void setMode(int mode) {
        switch (mode) {
            case 1: {
                mMode1.setVisibility(View.VISIBLE);
                mMode2.setVisibility(View.GONE);
                mMode3.setVisibility(View.GONE);
                break;
            }
            case 2: {
                mMode2.setVisibility(View.VISIBLE);
                mMode1.setVisibility(View.GONE);
                mMode3.setVisibility(View.GONE);
                break;
            }
            case 3: {

                mMode3.setVisibility(View.VISIBLE);
                mMode1.setVisibility(View.GONE);
                mMode2.setVisibility(View.GONE);
                break;
            }

            // Any other value hides all three views.
            default:
                mMode1.setVisibility(View.GONE);
                mMode2.setVisibility(View.GONE);
                mMode3.setVisibility(View.GONE);
                break;
        }
        // Storing the mode here keeps the sampling handler's mode check consistent with what is
        // visible.
        this.mode = mode;
    }

    public TapTipDialog showTip(String tip) {
        mode = 1;
        tipMsg = tip;
        return this;
    }

    public TapTipDialog showRecordingVolume() {
        mode = 2;
        return this;
    }

    /**
     * Lets a caller set the level directly instead of sampling it. It does nothing before the
     * views are bound; 0 clears the image, and other values map as in getVolumeImage.
     */
    public TapTipDialog setRecordingVolume(int volume) {

        if (mMode2Volume == null) {
            return this;
        }
        if (volume == 0) {
            mMode2Volume.setImageDrawable(null);
        } else {
            mMode2Volume.setImageResource(getVolumeImage(volume));
        }
        return this;
    }

    public TapTipDialog showCountDown(int countdown) {
        // If the dialog is already showing with its views bound, the new number is drawn at once;
        // otherwise it is applied on the next onCreateView.
        boolean loaded = getDialog() == null ? false : getDialog().isShowing();
        mode = 3;
        this.countdown = countdown;
        if (loaded && mMode3 != null) {
            initTip();
        }
        return this;
    }


    private int getVolumeImage(int volume) {
        // Levels 1 to 8 each have their own image; 9 and above, and also 0 or negative values,
        // fall to the ninth image.
        switch (volume) {
            case 1:
                return R.drawable.ic_volume1;
            case 2:
                return R.drawable.ic_volume2;
            case 3:
                return R.drawable.ic_volume3;
            case 4:
                return R.drawable.ic_volume4;
            case 5:
                return R.drawable.ic_volume5;
            case 6:
                return R.drawable.ic_volume6;
            case 7:
                return R.drawable.ic_volume7;
            case 8:
                return R.drawable.ic_volume8;
            default:
                return R.drawable.ic_volume9;
        }
    }

    /**
     * 音量转分贝
     */
    private int getRecordVolume() {
        MediaRecorder recorder = TapApi.getApi().getMediaRecoder();
        if (recorder == null) {
            return 0;
        }
        // getMaxAmplitude returns the peak since the previous call. For example, a peak of 6000
        // gives 6000 / 600 = 10, and 20 * log10(10) = 20; with integer division any peak below
        // 1200 gives a level of 0 or 1, which returns 0.
        int volumeLevel = recorder.getMaxAmplitude() / RECORDING_VOLUME_BASE;
        return (int) (volumeLevel > 1 ? 20 * Math.log10(volumeLevel) : 0);
    }


    @Override
    public int show(FragmentTransaction transaction, String tag) {

        // Only the tip mode starts the auto-close timer as it is shown; the other modes stay until
        // dismissed.
        if (mode == 1) {
            startDurationTimer();
        }
        return super.show(transaction, tag);
    }

    private void startDurationTimer() {
        // Runs 2000 ms with an empty 1000 ms tick, so only onFinish has any effect.
        mTimer = new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                dismiss();
            }
        };
        mTimer.start();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Applies the same timer rule as the transaction overload.
        if (mode == 1) {
            startDurationTimer();
        }
        super.show(manager, tag);
    }

    @Override
    public void dismiss() {
        // Drops pending samples and the handler; after the first dismiss the null check skips this
        // step.
        if (mSamplingHandler != null) {
            mSamplingHandler.removeMessages(0);
            mSamplingHandler = null;
        }


        super.dismiss();
    }
}
