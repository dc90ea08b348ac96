// Stand-in for Play services' Task (com.google.android.gms.tasks), written from the app's callers. The stand-ins
// here answer at once, so every Task is created complete; listeners and continuations run at once on the calling
// thread.
package com.google.android.gms.tasks;

public class Task<TResult> {
    private final TResult result;
    private final Exception exception;

    Task(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public TResult getResult() {
        // Plain RuntimeException here, while Play services throws its RuntimeExecutionException
        // subclass.
        if (exception != null) throw new RuntimeException(exception);
        return result;
    }

    public Exception getException() {
        return exception;
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        listener.onComplete(this);
        return this;
    }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        if (isSuccessful()) listener.onSuccess(result);
        return this;
    }

    public <R> Task<R> continueWith(Continuation<TResult, R> continuation) {
        try {
            return Tasks.forResult(continuation.then(this));
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    public <R> Task<R> continueWithTask(Continuation<TResult, Task<R>> continuation) {
        try {
            return continuation.then(this);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }
}
