// Stand-in for Huawei's hmf Task: the work runs when the task is made, so the task is already
// complete when returned; listeners added later are called at once with its result or exception.
package com.huawei.hmf.tasks;

import java.util.concurrent.Callable;

public final class Task<TResult> {
    private TResult result;
    private Exception exception;

    private Task() {
    }

    public static <TResult> Task<TResult> call(Callable<TResult> work) {
        Task<TResult> task = new Task<>();
        try {
            task.result = work.call();
        } catch (Exception e) {
            task.exception = e;
        }
        return task;
    }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        if (exception == null) {
            listener.onSuccess(result);
        }
        return this;
    }

    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        if (exception != null) {
            listener.onFailure(exception);
        }
        return this;
    }

    public Exception getException() {
        return exception;
    }
}
