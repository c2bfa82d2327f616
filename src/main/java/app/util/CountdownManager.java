/*
 * Runs one shared 60-second countdown that ticks every second and passes each tick and the finish
 * to the registered TickListener. getInstance lazily creates the shared manager. start either
 * builds and starts the inner TickCountdown or, while a countdown is running, calls the
 * RunningListener instead. The running flag is written only by the timer's onTick and onFinish
 * callbacks, so isRunning follows what the timer has reported.
 */
package app.util;

import android.os.CountDownTimer;

import java.util.HashMap;

public class CountdownManager {
    private static CountdownManager instance;
    private boolean running = false;
    private TickCountdown countdown;
    private TickListener tickListener;
    private RunningListener runningListener;

    public CountdownManager() {
        new HashMap<>();
    }

    public static CountdownManager getInstance() {
        if (instance == null) {
            synchronized (CountdownManager.class) {
                if (instance == null) {
                    instance = new CountdownManager();
                }
            }
        }
        return instance;
    }

    public boolean isRunning() {
        return running;
    }

    public void setTickListener(TickListener listener) {
        tickListener = listener;
    }

    public void start() {
        if (isRunning()) {
            if (runningListener != null) {
                runningListener.onRunning();
            }
        } else {
            // Created once and reused, so a later start reruns the same 60 * 1000 ms countdown
            // with 1000 ms steps.
            if (countdown == null)
                countdown = new TickCountdown(60 * 1000, 1000);
            countdown.start();
        }
    }

    public class TickCountdown extends CountDownTimer {

        public TickCountdown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Cleared before the listener is told, so a listener that calls start from onFinish
            // gets a new run rather than onRunning.
            running = false;
            if (tickListener != null) {
                tickListener.onFinish();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            running = true;
            if (tickListener != null) {
                tickListener.onTick(millisUntilFinished);
            }

        }
    }

    public interface TickListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }

    public interface RunningListener {
        void onRunning();
    }
}
