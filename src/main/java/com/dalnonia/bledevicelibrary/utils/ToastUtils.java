/*
 * All four methods end in newToast(Context, String), which shows a short toast on the given
 * context's application context; show() and the one-argument forms only forward to it.
 */
package com.dalnonia.bledevicelibrary.utils;

import android.content.Context;
import android.widget.Toast;

import com.project.core.BaseApplication;

/**
 * Short toasts; without a context the application's is used.
 */
public class ToastUtils {

    public static void newToast(String msg) {
        newToast(BaseApplication.getInstance(), msg);
    }

    public static void newToast(Context context, String msg) {
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void show(String msg) {
        newToast(msg);
    }

    public static void show(Context context, String msg) {
        newToast(context, msg);
    }
}
