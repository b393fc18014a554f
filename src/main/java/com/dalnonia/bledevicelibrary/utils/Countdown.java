/*
 * Counts timeRemaining down by delayMillis on each tick posted to the main looper and calls
 * onTimeChange after every tick that leaves time, or onTimeFinish once it runs out. A tick that
 * finds isRun false does nothing and posts nothing more.
 */
package com.dalnonia.bledevicelibrary.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Counts the remaining time down by delayMillis on the main thread, reporting every tick and the
 * end. oneUseTime gives the minutes used (rounded up) since the last start mark.
 */
public class Countdown {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long timeRemaining;
    /**
     * The remaining time at the last mark, set by setTimeRemaining and setStarSurplusTime;
     * oneUseTime measures from it.
     */
    private long starSurplusTime;
    private long delayMillis = 1000;
    private boolean isRun;
    private OnTimeChange onTimeChange;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!isRun) {
                return;
            }
            // From 2500 with a delay of 1000, ticks report 1500 and 500; the third tick goes to
            // -500, which is clamped to 0 and reported as finished.
            timeRemaining -= delayMillis;
            if (timeRemaining > 0) {
                handler.postDelayed(this, delayMillis);
                if (onTimeChange != null) {
                    onTimeChange.onTimeChange(timeRemaining);
                }
            } else {
                timeRemaining = 0;
                isRun = false;
                if (onTimeChange != null) {
                    onTimeChange.onTimeFinish();
                }
            }
        }
    };

    public void setTimeRemaining(long timeRemaining) {
        this.timeRemaining = timeRemaining;
        this.starSurplusTime = timeRemaining;
    }

    public void setDelayMillis(long delayMillis) {
        this.delayMillis = delayMillis;
    }

    public void setOnTimeChange(OnTimeChange onTimeChange) {
        this.onTimeChange = onTimeChange;
    }

    public void startTime() {
        // Skips a second start while running and any start with no time left, so ticks are never
        // posted twice.
        if (!isRun && timeRemaining > 0) {
            isRun = true;
            handler.postDelayed(tick, delayMillis);
        }
    }

    public void stopTime() {
        handler.removeCallbacks(tick);
        isRun = false;
    }

    /**
     * Only flips the flag: false makes the pending tick return without posting again, and true
     * posts nothing by itself.
     */
    public void setRun(boolean run) {
        isRun = run;
    }

    public int oneUseTime() {
        // Adding 59999 rounds up to whole minutes: 90000 ms used gives 2, 60000 gives 1, 0 gives
        // 0.
        return (int) ((starSurplusTime - timeRemaining + 59999) / 60000);
    }

    public void setStarSurplusTime() {
        starSurplusTime = timeRemaining;
    }

    public interface OnTimeChange {
        void onTimeChange(long millisUntilFinished);

        void onTimeFinish();
    }
}
