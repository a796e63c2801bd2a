// Stand-in for the Play Core Task: a task that has already completed successfully.
package com.google.android.play.core.tasks;

import android.os.Handler;
import android.os.Looper;

/** Holds its result; each completion listener is called on the main thread (posted). */
public class Task<T> {
    private final T result;

    public Task(T result) {
        this.result = result;
    }

    public Task<T> addOnCompleteListener(final OnCompleteListener<T> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
        return this;
    }

    public boolean isSuccessful() {
        return true;
    }

    public T getResult() {
        return result;
    }
}
