package com.project.core.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A Handler whose queued messages hold its callback only weakly, so a pending message keeps no
 * screen or dialog alive; the owner of the WeakHandler keeps the callback.
 */
public class WeakHandler {

    /**
     * This is the strong reference: the callback lives as long as this WeakHandler, while queued
     * messages reach it only through the weak one.
     */
    private final Handler.Callback mCallback;
    private final ExecHandler mExec;

    /**
     * There is no callback here, so messages sent to this handler are taken off the queue and
     * dropped.
     */
    public WeakHandler(Looper looper) {
        mCallback = null;
        mExec = new ExecHandler(looper, null);
    }

    /**
     * Messages are handled on the looper of the thread that makes this handler.
     */
    public WeakHandler(Handler.Callback callback) {
        mCallback = callback;
        // Looper.myLooper() is null on a thread without a looper, and then the Handler can't be
        // built.
        mExec = new ExecHandler(Looper.myLooper(), new WeakReference<>(callback));
    }

    public final boolean sendMessage(Message msg) {
        return mExec.sendMessage(msg);
    }

    /**
     * A null token removes every pending message and callback.
     */
    public final void removeCallbacksAndMessages(Object token) {
        mExec.removeCallbacksAndMessages(token);
    }

    /**
     * Static, so it holds no reference to the WeakHandler or to its owner.
     */
    private static class ExecHandler extends Handler {
        private final WeakReference<Handler.Callback> mCallback;

        ExecHandler(Looper looper, WeakReference<Handler.Callback> callback) {
            super(looper);
            mCallback = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            Handler.Callback callback = mCallback == null ? null : mCallback.get();
            if (callback != null) {
                callback.handleMessage(msg);
            }
        }
    }
}
