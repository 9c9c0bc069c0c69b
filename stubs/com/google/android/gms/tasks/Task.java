// Plain stand-in for Play services tasks (the real library comes with Google Play services).
package com.google.android.gms.tasks;

/**
 * The result of an asynchronous job. Listeners run on the main looper.
 */
public abstract class Task<TResult> {

    public abstract boolean isComplete();

    public abstract boolean isSuccessful();

    /**
     * Throws RuntimeExecutionException when the task failed.
     */
    public abstract TResult getResult();

    public abstract Exception getException();

    public abstract Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener);
}
