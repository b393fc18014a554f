package com.project.core.util;

import android.os.Message;

public class UIInstance {

    /**
     * Receives messages handed to the UI thread.
     */
    public interface OnMessageListener {
        /**
         * A Message dispatched by a Looper is recycled after handling, so copy out whatever must
         * outlive this call.
         */
        void handlerMessage(Message mMessage);
    }
}
