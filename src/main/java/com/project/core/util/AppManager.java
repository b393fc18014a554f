package com.project.core.util;

import android.app.Activity;

import com.project.core.BuildConfig;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Keeps the open screens so that they can be closed together, e.g. on logout.
 */
public class AppManager {

    private static final AppManager INSTANCE = new AppManager();
    private final Stack<Activity> mActivityStack = new Stack<>();

    private AppManager() {
    }

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public boolean isDebug() {
        return BuildConfig.DEBUG;
    }

    public void addActivity(Activity activity) {
        // Duplicates are allowed. Stack.remove drops only the first entry, so a screen added twice
        // stays listed once after finishActivity.
        mActivityStack.add(activity);
    }

    /**
     * Removes the screen from the stack and finishes it if it is not finishing yet.
     */
    public void finishActivity(Activity activity) {
        // A null screen is ignored.
        if (activity == null) return;
        mActivityStack.remove(activity);
        // A screen that is already finishing is only removed, not finished again.
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    public void finishAllActivity() {
        // A copy is walked because finishing a screen removes it from the stack.
        for (Activity activity : new ArrayList<>(mActivityStack)) {
            finishActivity(activity);
        }
        mActivityStack.clear();
    }
}
