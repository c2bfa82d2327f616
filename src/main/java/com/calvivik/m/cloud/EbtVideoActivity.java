/*
 * Plays one video full-screen, taking its path and title from the launching intent's extras, with
 * a seek bar, elapsed and total time labels, a play/pause button, an orientation switch and swipe
 * gestures. onCreate binds the views, reads the extras, starts playback and begins a refresh loop
 * through refreshUIHandler that copies the player's position and duration into the seek bar and
 * labels every 500 ms; onPause removes that loop and onResume restarts it. Vertical swipes on the
 * video change the window brightness on the left half and the music-stream volume on the right
 * half, showing a level bar in mFlContent. Lifting the finger toggles the controller bar and title
 * area and restarts a Timer whose task, every 3 s, posts a message that hides them again.
 */
package com.calvivik.m.cloud;

import android.Manifest;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import app.attach.DensityUtil;
import com.calvivik.m.cloud.view.MyVideoView;
import com.sunglink.jdzyj.R;

import java.util.Timer;
import java.util.TimerTask;

public class EbtVideoActivity extends AppCompatActivity {

    /**
     * Message codes: UPDATE_UI drives the refresh loop, UPDATE_CONTROLLER_UI toggles the controls,
     * and TIMER_CONTROLLER_UI only hides them.
     */
    private static final int UPDATE_UI = 11;
    private static final int UPDATE_CONTROLLER_UI = 22;
    private static final int TIMER_CONTROLLER_UI = 33;
    @BindView(R.id.vv_videoView)
    public MyVideoView mVvVideoView;
    @BindView(R.id.sb_progress_seekbar)
    public SeekBar mSbProgressSeekbar;
    @BindView(R.id.bt_start_pause)
    public ImageView mBtStartPause;
    @BindView(R.id.tv_time_current)
    public TextView mTvTimeCurrent;
    @BindView(R.id.tv_time_total)
    public TextView mTvTimeTotal;
    @BindView(R.id.bt_switch)
    public Button mBtSwitch;
    @BindView(R.id.ll_controllerBar_layout)
    public LinearLayout mLlControllerBarLayout;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.img_title)
    public ImageView timgTitle;
    @BindView(R.id.ll_left_layout)
    public LinearLayout mLlLeftLayout;
    @BindView(R.id.title_area)
    public RelativeLayout titleArea;
    @BindView(R.id.operation_bg)
    public ImageView mOperationBg;
    @BindView(R.id.operation_percent)
    public View mOperationPercent;
    @BindView(R.id.fl_content)
    public LinearLayout mFlContent;

    /**
     * Kept from onCreate so that onDestroy can unbind; after that the bound fields above are null.
     */
    public Unbinder mUnbinder;
    private boolean isFullScreen = false;
    private int screen_width;
    private int screen_height;
    //标记滑动方向 纵向滑动为true，横向滑动为false
    private boolean isVerticalMove = false;
    /**
     * Minimum movement in pixels on an axis, per move event, before that axis counts toward
     * choosing a direction.
     */
    private int swipeThreshold = 5;
    /**
     * Position of the previous touch event; offsets are measured from event to event, not from the
     * start of the swipe.
     */
    private float lastX;
    private float lastY;
    private AudioManager mAudioManager;
    private Handler refreshUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == UPDATE_UI) {
                //刷新时间
                int currentPosition = mVvVideoView.getCurrentPosition();
                int duration = mVvVideoView.getDuration();

                updateTime(mTvTimeCurrent, currentPosition);
                updateTime(mTvTimeTotal, duration);

                //刷新进度条
                mSbProgressSeekbar.setMax(duration);
                mSbProgressSeekbar.setProgress(currentPosition);

                // The message reposts itself, so one UPDATE_UI starts a loop that runs until the
                // message is removed; sending another without removing it first would run two
                // loops.
                refreshUIHandler.sendEmptyMessageDelayed(UPDATE_UI, 500);
            }
        }
    };
    private Handler showOrHideControllerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == UPDATE_CONTROLLER_UI) {

                // Each view is flipped on its own, so the two stay in step only while their
                // visibilities already match.
                if (mLlControllerBarLayout.getVisibility() == View.GONE) {
                    mLlControllerBarLayout.setVisibility(View.VISIBLE);
                } else {
                    mLlControllerBarLayout.setVisibility(View.GONE);
                }

                if (titleArea.getVisibility() == View.GONE) {
                    titleArea.setVisibility(View.VISIBLE);
                } else {
                    titleArea.setVisibility(View.GONE);
                }
            }

        }
    };
    /**
     * The TimerTask runs on the Timer's own thread and sends its message here, so the views are
     * changed on the thread that created this Handler.
     */
    private Handler timerHideControllerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == TIMER_CONTROLLER_UI) {
                if (mLlControllerBarLayout.getVisibility() == View.VISIBLE) {
                    mLlControllerBarLayout.setVisibility(View.GONE);
                }
                if (titleArea.getVisibility() == View.VISIBLE) {
                    titleArea.setVisibility(View.GONE);
                }
            }
        }
    };
    private float mBrightness;
    /**
     * Fraction of a volume step not yet applied, carried from one move event to the next.
     */
    private float mVolumeRemainder;
    /**
     * Both are set to null by stopTimer and rebuilt by startTimer, because a cancelled Timer or
     * TimerTask cannot be scheduled again.
     */
    private Timer mTimer = null;
    private TimerTask mTimerTask = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.act_video_player);
        mUnbinder = ButterKnife.bind(this);
        // Screen size is read before the gestures are set up, because the brightness and volume
        // math divides by it.
        initScreenWidthAndHeight();
        // The switch recreates the activity, so the flag is read back from the kept orientation.
        isFullScreen = getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        requestSDpermission();
        initLocalVideoPath();
        initAudioManager();
        initVideoPlay();
        synchScrollSeekBarAndTime();
        initGesture();
    }

    private void initScreenWidthAndHeight() {
        screen_width = getResources().getDisplayMetrics().widthPixels;
        screen_height = getResources().getDisplayMetrics().heightPixels;
    }

    private void initAudioManager() {
        //初始化声音
        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
    }

    //触摸手势初始化
    private void initGesture() {
        //VideoView增加手势监听
        mVvVideoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float moveX = event.getX();
                float moveY = event.getY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 上一次触摸位置
                        lastX = moveX;
                        lastY = moveY;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // 实时位置
                        float curx = moveX;
                        float cury = moveY;
                        // 判断坐标偏移量  X正值向右，Y正值向下
                        float offsetX = curx - lastX;
                        float offsetY = cury - lastY;
                        // 取绝对值
                        float absoffSetX = Math.abs(offsetX);
                        float absoffSetY = Math.abs(offsetY);
                        // 判断滑动方向 纵向为true，横向为false
                        if (absoffSetX > swipeThreshold && absoffSetY > swipeThreshold) {
                            if (absoffSetX < absoffSetY) {
                                isVerticalMove = true;
                            } else {
                                isVerticalMove = false;
                            }
                        } else if (absoffSetX < swipeThreshold && absoffSetY > swipeThreshold) {
                            isVerticalMove = true;
                        } else if (absoffSetX > swipeThreshold && absoffSetY < swipeThreshold) {
                            isVerticalMove = false;
                        }
                        // Horizontal moves change nothing here. Y grows downward, so the offset is
                        // negated and an upward swipe raises the level.
                        if (isVerticalMove) {
                            //当前X坐标小于屏幕中心坐标
                            if (moveX < screen_width / 2) {
                                changeBright(-offsetY);
                            }
                            //当前X坐标大于等于屏幕中心坐标
                            else {
                                Log.e("Emove", "onTouch: 手势在右边");
                                changeVolume(-offsetY);
                            }
                        }
                        // Updated on every move so that the next offset is only the step since
                        // this event.
                        lastX = moveX;
                        lastY = moveY;
                        break;
                    case MotionEvent.ACTION_UP:
                        //停止显示提示框
                        mFlContent.setVisibility(View.GONE);
                        showOrHideControllerHandler.sendEmptyMessage(UPDATE_CONTROLLER_UI);
                        stopTimer();
                        startTimer();
                        break;
                }
                //true代表操作事件不在向下传递（work in event);false 则可以（work around event）
                return true;
            }
        });
    }

    /**
     * 系统屏幕亮度改动 滑动变化
     *
     * @param offset 滑动偏移量
     */
    private void changeBright(float offset) {
        //改变亮度
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // If no window override was ever set, screenBrightness reads -1, so start from the system
        // brightness setting instead.
        mBrightness = params.screenBrightness;
        if (mBrightness < 0) {
            mBrightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255) / 255f;
        }
        //三分之一规则
        mBrightness = mBrightness + offset / screen_height / 3;
        if (mBrightness > 1.0f) {
            mBrightness = 1.0f;
        }
        // Floor of 0.01 keeps the override above zero; the value stays between 0.01 and 1.
        if (mBrightness < 0.01) {
            mBrightness = 0.01f;
        }

        //明亮度提示
        if (mFlContent.getVisibility() == View.GONE) {
            mFlContent.setVisibility(View.VISIBLE);
        }
        mOperationBg.setImageResource(R.drawable.bright);

        // Written only to this window's attributes through setAttributes below; the system
        // brightness setting is not changed.
        params.screenBrightness = mBrightness;
        ViewGroup.LayoutParams layoutParams = mOperationPercent.getLayoutParams();
        // The level bar is the brightness fraction of the full width from DensityUtil.dip2px(this,
        // 94); at 0.5 it is half as wide.
        layoutParams.width = (int) (mBrightness * DensityUtil.dip2px(this, 94));
        mOperationPercent.setLayoutParams(layoutParams);
        //设置
        window.setAttributes(params);
    }

    /**
     * 系统媒体音量控制-上下滑动控制
     *
     * @param offset 滑动偏移量
     */
    private void changeVolume(float offset) {
        //音量
        // int streamType, int index, int flags
        //streamType:哪种声音：媒体、音乐等
        //index: 位置值
        //flags: 1表示调节音量时，带响铃等提示、调出系统音量调节对话框，具体效果取决于声音类型
        int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        // A swipe the full screen height moves three times the stream range. Example: max 15,
        // height 1920, offset 192 gives 15 * 0.1 * 3 = 4.5, truncated to 4. Offset is per move
        // event, so the fraction left after truncation carries over to the next event.
        float volumeDelta = maxVolume * (offset / screen_height) * 3 + mVolumeRemainder;
        int volumeInc = (int) volumeDelta;
        mVolumeRemainder = volumeDelta - volumeInc;
        // The value is clamped to the stream range before it goes to setStreamVolume.
        volume = Math.min(Math.max(volume + volumeInc, 0), maxVolume);

        // Flags 0 sets the level without showing the system volume panel or playing a sound.
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);

        //音量提示
        if (mFlContent.getVisibility() == View.GONE) {
            mFlContent.setVisibility(View.VISIBLE);
        }
        mOperationBg.setImageResource(R.drawable.ic_vol);
        ViewGroup.LayoutParams layoutParams = mOperationPercent.getLayoutParams();
        // The float cast keeps the division fractional until the final truncation. Example: volume
        // 5 of max 15 fills a third of the bar.
        layoutParams.width = (int) ((float) DensityUtil.dip2px(this, 94) * volume / maxVolume);
        mOperationPercent.setLayoutParams(layoutParams);
    }

    /**
     * Missing extras or keys leave the player without a path and the title unchanged; nothing is
     * reported.
     */
    private void initLocalVideoPath() {
        Bundle extras = getIntent().getExtras();
        String videoPath;
        String title;
        if (extras != null) {
            videoPath = extras.getString("video_path");
            if (videoPath != null) {
                mVvVideoView.setVideoPath(videoPath);
            }
            title = extras.getString("title");
            if (title != null) {
                tvTitle.setText(title);
            }
        }
    }

    private void initVideoPlay() {
        mVvVideoView.start();
        // Only the first refresh waits 500 ms; the handler keeps the loop going after that.
        refreshUIHandler.sendEmptyMessageDelayed(UPDATE_UI, 500);
    }

    /**
     * Request code 1 must match the case handled in onRequestPermissionsResult.
     */
    private void requestSDpermission() {
        //6.0以上获得危险权限
        int permission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            //没有权限，请求权限
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            initLocalVideoPath();
        }
    }

    //设置VideoView的宽高
    private void setVideoViewScale(int width, int height) {
        ViewGroup.LayoutParams layoutParams = mVvVideoView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        mVvVideoView.setLayoutParams(layoutParams);
    }

    /**
     * Schedules the task to fire after 3 s and then every 3 s; each run posts TIMER_CONTROLLER_UI,
     * which hides the controls if they are shown.
     */
    private void startTimer() {
        if (mTimer == null) {//定时器可能为空 有没有这句代码会出现空指针异常
            mTimer = new Timer();
        }
        if (mTimerTask == null) {//有可能开始结束了 但是mtimer还不为null;
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    if (timerHideControllerHandler != null) {
                        timerHideControllerHandler.sendMessage(Message.obtain(timerHideControllerHandler, TIMER_CONTROLLER_UI));
                    }
                }
            };
        }
        if (mTimer != null && mTimerTask != null) {
            mTimer.schedule(mTimerTask, 3000, 3000);
        }
    }

    /**
     * Cancels both and drops them so that startTimer builds new ones; it does nothing when both
     * are already null.
     */
    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the Timer here ends its thread together with the activity.
        stopTimer();
        if (mVvVideoView != null) {
            mVvVideoView.suspend();
        }
        // Runs last, because the bound view fields are null after it.
        mUnbinder.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();
        //移除消息
        refreshUIHandler.removeMessages(UPDATE_UI);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Removing first keeps exactly one loop; this also replaces the delayed message queued by
        // initVideoPlay, since onResume follows onCreate.
        refreshUIHandler.removeMessages(UPDATE_UI);
        refreshUIHandler.sendEmptyMessage(UPDATE_UI);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1:
                // An empty result, as when the request is interrupted, counts as a denial and
                // closes the activity.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initLocalVideoPath();
                } else {
                    Toast.makeText(this, "拒绝权限将无法使用程序", Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
        }
    }

    /**
     * VideoView滑动变化SeekBar和当前播放时间-滑动监听
     */
    private void synchScrollSeekBarAndTime() {
        // The time label follows every progress change, from the refresh loop or from a drag.
        // During a drag the loop is removed so only the thumb moves the label; on release the
        // player seeks and the loop starts again.
        mSbProgressSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            /**
             * 滑动过程进度流程
             * @param seekBar 拖动的控件
             * @param progress 当前进度
             * @param fromUser 是否是由用户操作（true）或是程序操作（false）进度变化
             */
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                //更新时间
                updateTime(mTvTimeCurrent, progress);
            }

            /**
             * 滑动开始
             * @param seekBar 拖动的控件
             */
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                //移除更新消息 防止拖动时变化进度
                refreshUIHandler.removeMessages(UPDATE_UI);
            }

            /**
             * 滑动结束
             * @param seekBar 拖动的控件
             */
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                //更新视频进度
                int progress = seekBar.getProgress();
                // Progress is in milliseconds, because the refresh loop set the maximum to the
                // duration.
                mVvVideoView.seekTo(progress);
                //拖动结束后恢复刷新
                refreshUIHandler.sendEmptyMessage(UPDATE_UI);

            }
        });
    }

    @OnClick({R.id.bt_start_pause, R.id.bt_switch, R.id.img_title})
    public void onViewClicked(View view) {
        // All three bound clicks arrive here and are told apart by view id.
        switch (view.getId()) {
            case R.id.bt_start_pause:
                if (mVvVideoView.isPlaying()) {
                    // The icon shows the action the next press will perform: play while paused,
                    // pause while playing.
                    mBtStartPause.setImageResource(R.drawable.ic_play_arrow_white_36dp);
                    mVvVideoView.pause();
                    //移除消息
                    refreshUIHandler.removeMessages(UPDATE_UI);
                } else {
                    mBtStartPause.setImageResource(R.drawable.ic_pause_white_36dp);
                    mVvVideoView.start();
                    //发送消息
                    refreshUIHandler.sendEmptyMessage(UPDATE_UI);
                }
                break;
            case R.id.bt_switch:
                //切换手机横竖屏
                if (isFullScreen) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    isFullScreen = false;
                } else {
                    // The flag set here agrees with what onCreate reads back from the requested
                    // orientation.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    isFullScreen = true;
                }
                break;
            case R.id.img_title:
                finish();
                break;
        }
    }

    /**
     * 根据进度更新时间方法
     *
     * @param textView 时间控件
     * @param millisecond 进度，毫秒级
     */
    public void updateTime(TextView textView, int millisecond) {
        // Sub-second remainders are dropped. Example: 3725000 ms gives 3725 s, hh 1, mm 2, ss 5,
        // shown as 01:02:05; 65000 ms has hh 0 and shows 01:05.
        int second = millisecond / 1000;
        int hh = second / 3600;
        int mm = second % 3600 / 60;
        int ss = second % 60;
        String time;
        if (hh != 0) {
            time = String.format("%02d:%02d:%02d", hh, mm, ss);
        } else {
            time = String.format("%02d:%02d", mm, ss);
        }
        textView.setText(time);
    }
}
