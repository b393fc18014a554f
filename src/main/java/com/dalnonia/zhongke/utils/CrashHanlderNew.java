/*
 * Replaces the process-wide uncaught-exception handler after `init` and keeps the previous one. On
 * a crash it writes the stack trace and each cause to a timestamped text file under
 * `FileUtil.getCrashPath()`. It then opens `CrashDialog` with the trace text in the "Throwable"
 * extra and ends the process. `init` must run with a usable context before any crash, because
 * `uncaughtException` starts the activity through `mContext`.
 */
package com.dalnonia.zhongke.utils;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dalnonia.bledevicelibrary.utils.FileUtil;
import com.dalnonia.zhongke.activity.crash.CrashDialog;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CrashHanlderNew implements Thread.UncaughtExceptionHandler {
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private static CrashHanlderNew INSTANCE = new CrashHanlderNew();
    private Context mContext;

    private CrashHanlderNew() {
    }

    public static CrashHanlderNew getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        mContext = context;
        // Saved so it can still be called when `handleException` declines.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // `handleException` returns true for every non-null throwable. The previous handler
        // therefore runs only for a null throwable, and only if one was installed.
        if (!handleException(ex) && mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
            return;
        } else {
            Intent intent = new Intent(mContext, CrashDialog.class);
            // Needed because the activity is started from a non-Activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("Throwable", Log.getStackTraceString(ex));
            mContext.startActivity(intent);
            System.exit(0);
        }
        getCrashInfo(ex);
    }

    private boolean handleException(Throwable ex) {
        if (ex == null)
            return false;
        getCrashInfo(ex);
        return true;
    }

    //将异常信息保存到本地
    private void getCrashInfo(Throwable ex) {
        try {
            long timestamp = System.currentTimeMillis();
            // One file per second of crash time. A second crash in the same second overwrites the
            // first, because `FileWriter` truncates.
            String time = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date(timestamp));
            String fileUrl = FileUtil.getCrashPath() + time + ".txt";
            PrintWriter printWriter = new PrintWriter(new BufferedWriter(new FileWriter(fileUrl)));
            ex.printStackTrace(printWriter);
            Throwable cause = ex.getCause();
            // Each nested cause is printed in turn until `getCause` returns null.
            while (cause != null) {
                cause.printStackTrace(printWriter);
                cause = cause.getCause();
            }
            printWriter.close();
        } catch (Exception e) {

        }
    }
}
