/*
 * Wraps a Countdown as a restartable program timer: run() resets it to the full programTime and
 * hooks its ticks, startTime starts it, and each tick stores the remaining time and passes it with
 * the mode to an OnProgramTimeChange listener. runState is -1 when idle, finished or closed and 1
 * once started, which lets callers tell whether run() is needed first.
 */
package com.dalnonia.zhongke.blue;

import com.dalnonia.bledevicelibrary.utils.Countdown;
import com.project.core.util.Logger;

public class TimeProgram {
    private Countdown countdown = new Countdown();
    private int programTime;
    private int mode;
    private long delayMillis;
    private OnProgramTimeChange onProgramTimeChange;
    /**
     * Milliseconds left, kept up to date by the countdown ticks and used by getUseTotalTime.
     */
    private int remainderTime;
    private int runState = -1;

    public TimeProgram(int programTime, int mode) {
        this.programTime = programTime;
        this.remainderTime = programTime;
        this.mode = mode;
        this.delayMillis = 1000;
    }

    public TimeProgram(int programTime, int mode, long delayMillis) {
        this.programTime = programTime;
        this.remainderTime = programTime;
        this.mode = mode;
        this.delayMillis = delayMillis;
    }

    /**
     * Calls close first so an earlier countdown listener is removed before the new one is hooked.
     */
    public void run() {

        close();
        countdown.setTimeRemaining(programTime);
        countdown.setDelayMillis(delayMillis);
        remainderTime = programTime;
        countdown.setOnTimeChange(new Countdown.OnTimeChange() {
            @Override
            public void onTimeChange(long millisUntilFinished) {
                remainderTime = (int) millisUntilFinished;
                Logger.e("QlinkProgram:" + millisUntilFinished);
                if (onProgramTimeChange != null) {
                    onProgramTimeChange.onProgramTimeChange(millisUntilFinished, mode);
                }
            }

            @Override
            public void onTimeFinish() {
                remainderTime = 0;
                Logger.e("QlinkProgram:结束");
                setRunState(-1);
                if (onProgramTimeChange != null) {
                    onProgramTimeChange.onProgramTimeFinish(mode);
                }
            }
        });
    }

    public void startTime() {
        countdown.startTime();
        setRunState(1);
    }

    public void stopTime() {
        countdown.stopTime();
    }

    /**
     * Applied to the countdown at once and also kept for the next run().
     */
    public void setDelayMillis(long delayMillis) {
        this.delayMillis = delayMillis;
        countdown.setDelayMillis(delayMillis);
    }

    /**
     * Takes effect only at the next run(), which copies it into the countdown.
     */
    public void setProgramTime(int programTime) {
        this.programTime = programTime;
    }

    public int getRunState() {
        return runState;
    }

    public void setRunState(int runState) {
        this.runState = runState;
    }

    /**
     * Elapsed minutes, rounded up: 60 000 ms total with 29 000 ms left gives 31 000 ms elapsed, so
     * 0 + 1 = 1, while exactly 120 000 ms elapsed gives 2.
     */
    public int getUseTotalTime() {
        int time = 0;
        if ((programTime - remainderTime) % 60000 != 0) {
            time = (programTime - remainderTime) / 60000 + 1;
        } else {
            time = (programTime - remainderTime) / 60000;
        }
        return time;
    }

    /**
     * Only the countdown's listener is cleared; the OnProgramTimeChange set here stays in place
     * for the next run().
     */
    public void close() {
        countdown.setOnTimeChange(null);
        stopTime();
        countdown.setRun(false);
        setRunState(-1);
    }

    public int getOneUseTime() {
        if (countdown != null) {
            return countdown.oneUseTime();
        } else {
            return 0;
        }
    }

    public void setStarSurplusTime() {
        countdown.setStarSurplusTime();
    }

    public void onProgramTimeChange(OnProgramTimeChange onProgramTimeChange) {
        this.onProgramTimeChange = onProgramTimeChange;
    }

    public interface OnProgramTimeChange {
        void onProgramTimeChange(long millisUntilFinished, int mode);

        void onProgramTimeFinish(int mode);
    }
}
