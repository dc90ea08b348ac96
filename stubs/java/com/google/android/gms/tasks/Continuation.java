// Stand-in for Play services' Continuation (com.google.android.gms.tasks): turns a finished task into the next
// result; whatever it throws fails the next task.
package com.google.android.gms.tasks;

public interface Continuation<TResult, TContinuationResult> {
    TContinuationResult then(Task<TResult> task) throws Exception;
}
