// Plain stand-in for Play services tasks (the real library comes with Google Play services).
package com.google.android.gms.tasks;

/**
 * Thrown by Task.getResult() when the task failed; the cause is the task's exception.
 */
public class RuntimeExecutionException extends RuntimeException {

    public RuntimeExecutionException(Throwable cause) {
        super(cause);
    }
}
