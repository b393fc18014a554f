package com.project.core.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells a listener when the soft keyboard opens or closes, judged from the window's visible area.
 */
public class KeyboardUtil {

    public interface OnSoftKeyboardChangeListener {
        void onSoftKeyBoardChange(int softKeyboardHeight, boolean visible);
    }

    /**
     * The returned listener is what removeSoftKeyboardObserver takes to stop observing.
     */
    public static ViewTreeObserver.OnGlobalLayoutListener observeSoftKeyboard(Activity activity,
                                                                             final OnSoftKeyboardChangeListener listener) {
        final View decorView = activity.getWindow().getDecorView();
        ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            // Starts false, so nothing is reported until the keyboard first shows.
            private boolean lastVisible;

            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                // The root view spans the whole window, so the part below the visible frame is
                // taken as the keyboard.
                int height = decorView.getRootView().getHeight();
                // For example, a 2000 px window with a visible bottom of 1200 gives 800, which is
                // over 500, so the keyboard counts as visible.
                int keyboardHeight = height - rect.bottom;
                // Less than a quarter of the window hidden is taken for system bars, not a keyboard.
                boolean visible = keyboardHeight > height / 4;
                // Only changes are reported; layout passes that keep the same state are ignored.
                if (visible != lastVisible) {
                    lastVisible = visible;
                    listener.onSoftKeyBoardChange(keyboardHeight, visible);
                }
            }
        };
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        return onGlobalLayoutListener;
    }

    public static void removeSoftKeyboardObserver(Activity activity, ViewTreeObserver.OnGlobalLayoutListener listener) {
        // Null is ignored, so this may be called even if observing never started.
        if (listener == null) return;
        activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(listener);
    }
}
