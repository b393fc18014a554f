package com.dalnonia.zhongke.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * 设备工作提示音
 */
public class SoundUtil {

    private static ToneGenerator mToneGenerator;

    /**
     * Plays one short beep on the music stream; the tone generator is made on the first call and
     * kept.
     */
    public static synchronized void playWorkingSound(Context context) {
        // One generator is kept for the process; synchronized stops two first calls from making
        // two.
        if (mToneGenerator == null) {
            mToneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME / 2);
        }
        // The beep lasts 150 ms and startTone returns without waiting for it.
        mToneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
    }
}
