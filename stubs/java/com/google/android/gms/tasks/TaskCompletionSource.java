package com.google.android.gms.tasks;

/**
 * Stand-in for Google Play services' TaskCompletionSource: the producer side of a Task.
 */
public class TaskCompletionSource<TResult> {
    private final Task<TResult> mTask = new Task<TResult>() {};

    public Task<TResult> getTask() {
        return mTask;
    }

    public void setResult(TResult result) {
        mTask.complete(result, null);
    }

    public void setException(Exception exception) {
        mTask.complete(null, exception);
    }
}
