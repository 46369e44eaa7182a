package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play services' Task: the result of an asynchronous operation. It completes
 * once, through TaskCompletionSource (or a subclass), and calls its listeners on the main looper,
 * also those added after it completed.
 */
public abstract class Task<TResult> {
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<Runnable> mPendingListeners = new ArrayList<>();
    private boolean mIsComplete;
    private TResult mResult;
    private Exception mException;

    public synchronized boolean isSuccessful() {
        return mIsComplete && mException == null;
    }

    public synchronized TResult getResult() {
        // A failed task throws IllegalStateException here; Play services throws
        // RuntimeExecutionException, keeping IllegalStateException for incomplete tasks.
        if (!isSuccessful()) {
            throw new IllegalStateException("Task is not successful", mException);
        }
        return mResult;
    }

    public synchronized Exception getException() {
        return mException;
    }

    public Task<TResult> addOnSuccessListener(final OnSuccessListener<? super TResult> listener) {
        return whenComplete(() -> {
            if (isSuccessful()) {
                listener.onSuccess(mResult);
            }
        });
    }

    public Task<TResult> addOnFailureListener(final OnFailureListener listener) {
        return whenComplete(() -> {
            if (mException != null) {
                listener.onFailure(mException);
            }
        });
    }

    public Task<TResult> addOnCompleteListener(final OnCompleteListener<TResult> listener) {
        return whenComplete(() -> listener.onComplete(this));
    }

    /** The listener is dropped when the activity is destroyed before the task completes. */
    public Task<TResult> addOnCompleteListener(final Activity activity, final OnCompleteListener<TResult> listener) {
        // Play services drops this listener when the activity stops; this stub only skips it if
        // the activity is destroyed when it runs.
        return whenComplete(() -> {
            if (!activity.isDestroyed()) {
                listener.onComplete(this);
            }
        });
    }

    protected synchronized void complete(TResult result, Exception exception) {
        if (mIsComplete) {
            throw new IllegalStateException("Task is already complete");
        }
        mIsComplete = true;
        mResult = result;
        mException = exception;
        for (Runnable listener : mPendingListeners) {
            mMainHandler.post(listener);
        }
        mPendingListeners.clear();
    }

    private synchronized Task<TResult> whenComplete(Runnable listener) {
        if (mIsComplete) {
            mMainHandler.post(listener);
        } else {
            mPendingListeners.add(listener);
        }
        return this;
    }
}
