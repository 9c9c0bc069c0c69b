// Plain stand-in for Play services tasks (the real library comes with Google Play services).
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {

    void onComplete(Task<TResult> task);
}
