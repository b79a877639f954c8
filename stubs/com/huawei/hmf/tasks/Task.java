/*
 * Stand-in for Huawei HMF tasks: an asynchronous result. Every Task completes on the main
 * looper (about 100 ms after it is created) and then calls its success or its failure
 * listeners. Listeners added after completion are still called, posted to the main looper.
 */
package com.huawei.hmf.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;

public final class Task<TResult> {
    private final List<Runnable> waiting = new ArrayList<>();
    private boolean complete;
    private TResult result;
    private Exception exception;

    private Task() {}

    /**
     * Stand-in helper: runs work on the main looper after a short delay. The task succeeds with
     * what work returns, or fails with what it throws.
     */
    public static <T> Task<T> call(Callable<T> work) {
        Task<T> task = new Task<>();
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            try {
                task.result = work.call();
            } catch (Exception e) {
                task.exception = e;
            }
            List<Runnable> listeners;
            synchronized (task) {
                task.complete = true;
                listeners = new ArrayList<>(task.waiting);
                task.waiting.clear();
            }
            listeners.forEach(Runnable::run);
        }, 100);
        return task;
    }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<TResult> listener) {
        Objects.requireNonNull(listener, "listener");
        return whenComplete(() -> {
            if (exception == null) {
                listener.onSuccess(result);
            }
        });
    }

    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        Objects.requireNonNull(listener, "listener");
        return whenComplete(() -> {
            if (exception != null) {
                listener.onFailure(exception);
            }
        });
    }

    private Task<TResult> whenComplete(Runnable callback) {
        synchronized (this) {
            if (!complete) {
                waiting.add(callback);
                return this;
            }
        }
        new Handler(Looper.getMainLooper()).post(callback);
        return this;
    }
}
