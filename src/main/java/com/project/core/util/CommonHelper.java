package com.project.core.util;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * Helpers of the base screens.
 */
public class CommonHelper {

    /**
     * True when the focused view is an input and the touch lands outside it.
     */
    public static boolean isShouldHideInput(View v, MotionEvent event) {
        // Any other focused view, or null, gives false.
        if (v instanceof EditText) {
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            int left = location[0], top = location[1];
            int right = left + v.getWidth(), bottom = top + v.getHeight();
            // The bounds are strict, so a touch exactly on the input's edge counts as outside.
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    public static int dip2px(Context context, float dpValue) {
        return DisplayUtils.dip2px(context, dpValue);
    }

    public static int sp2px(Context context, float spValue) {
        return DisplayUtils.sp2px(context, spValue);
    }
}
