package com.project.core.util;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxSchedulerUtils {

    /**
     * Requests run on an io thread and their results arrive on the main thread.
     */
    public static <T> ObservableTransformer<T, T> normalSchedulersTransformer() {
        // Apply this with compose after the other operators, since only those placed after
        // observeOn run on the main thread.
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
