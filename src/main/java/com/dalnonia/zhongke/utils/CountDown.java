package com.dalnonia.zhongke.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Button;

import com.dalnonia.zhongke.R;

/**
 * Timer that either drives a resend-code button or reports to a listener; each constructor sets
 * one, and the null one is skipped.
 */
public class CountDown extends CountDownTimer {

    private Button btnAgainGetCode;

    private Context mContext;

    private int textColor = R.color.white;
    /**
     * Remaining millis at the last tick, 0 before the first.
     */
    private long currrntTime;
    /**
     * Changed only by its setter; cancel and toPause leave it alone.
     */
    private boolean mCancelled;

    public interface CountDownFinishListener {
        void countDownFinish();

        void countDownTick(long millisUntilFinished);
    }

    private CountDownFinishListener mCountDownFinishListener;

    /**
     * @param millisInFuture    The number of millis in the future from the call
     *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
     *                          is called.
     * @param countDownInterval The interval along the way to receive
     *                          {@link #onTick(long)} callbacks.
     */
    public CountDown(long millisInFuture, long countDownInterval, Context context,
                     CountDownFinishListener countDownFinishListener) {
        super(millisInFuture, countDownInterval);
        this.mContext = context;
        this.mCountDownFinishListener = countDownFinishListener;
    }

    public boolean ismCancelled() {
        return mCancelled;
    }

    public long getCurrrntTime() {
        return currrntTime;
    }

    public void setmCancelled(boolean mCancelled) {
        if (this.mCancelled != mCancelled) {
            this.mCancelled = mCancelled;
        }
    }

    public void setCurrrntTime(long currrntTime) {
        this.currrntTime = currrntTime;
    }

    /**
     * @param millisInFuture    The number of millis in the future from the call
     *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
     *                          is called.
     * @param countDownInterval The interval along the way to receive
     *                          {@link #onTick(long)} callbacks.
     */
    public CountDown(long millisInFuture, long countDownInterval,
                     Button btnAgainGetCode, Context context) {
        super(millisInFuture, countDownInterval);
        this.btnAgainGetCode = btnAgainGetCode;
        this.mContext = context;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (null != btnAgainGetCode) {
            // The button stays disabled while counting. Seconds are truncated, so 59 999 ms shows
            // 59.
            btnAgainGetCode.setClickable(false);
            btnAgainGetCode.setText(String.format(mContext.getString(R.string.code_count_down),
                    millisUntilFinished / 1000));
        }
        this.currrntTime = millisUntilFinished;
        if (null != mCountDownFinishListener) {
            mCountDownFinishListener.countDownTick(millisUntilFinished);
        }
    }

    @Override
    public void onFinish() {
        if (null != btnAgainGetCode) {
            // textColor is a colour resource id, not an ARGB value; the finish step restores
            // colour, label and clickability.
            btnAgainGetCode.setTextColor(mContext.getResources().getColor(textColor));
            btnAgainGetCode.setText(mContext.getString(R.string.retrieve_code));
            btnAgainGetCode.setClickable(true);
        }
        if (null != mCountDownFinishListener) {
            mCountDownFinishListener.countDownFinish();
        }
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void toStart(long millisInFuture) {
        super.start();
    }

    public long toPause() {
        // Returns the time left as of the last tick, which may be up to one interval more than
        // what really remained.
        cancel();
        return getCurrrntTime();
    }

    public CountDownFinishListener getmCountDownFinishListener() {
        return mCountDownFinishListener;
    }

    public void setmCountDownFinishListener(CountDownFinishListener mCountDownFinishListener) {
        this.mCountDownFinishListener = mCountDownFinishListener;
    }
}
