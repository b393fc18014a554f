package com.project.core.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's striped progress bar, fed with byte counts: the percent shown is progress of total.
 */
public class ProgressView extends com.dalnonia.zhongke.view.ProgressView {

    private long mProgress;

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Call this before builderTotalProgress, which reads it.
     */
    public ProgressView builderProgress(long progress) {
        mProgress = progress;
        return this;
    }

    /**
     * An unknown total (0 or less) leaves the bar as it was.
     */
    public ProgressView builderTotalProgress(long totalProgress) {
        if (totalProgress > 0) {
            // Percent of the total: 512 of 2048 gives 25, and a progress above the total gives
            // more than 100.
            setProgress((int) (mProgress * 100 / totalProgress));
        }
        return this;
    }
}
