// Stand-in for Play services' Tasks helpers, written from the app's callers: every Task here is already complete,
// so await returns its result at once or throws its failure wrapped in an ExecutionException.
package com.google.android.gms.tasks;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class Tasks {
    private Tasks() {
    }

    public static <T> Task<T> forResult(T result) {
        return new Task<>(result, null);
    }

    public static <T> Task<T> forException(Exception e) {
        return new Task<>(null, e);
    }

    /**
     * Works on any thread, unlike Play services, which throws IllegalStateException on the main
     * thread.
     */
    public static <T> T await(Task<T> task) throws ExecutionException, InterruptedException {
        if (!task.isSuccessful()) throw new ExecutionException(task.getException());
        return task.getResult();
    }

    public static <T> T await(Task<T> task, long timeout, TimeUnit unit) throws ExecutionException, InterruptedException, TimeoutException {
        return await(task);
    }
}
