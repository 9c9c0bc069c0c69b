// Plain stand-in for Play services location (the real one needs Google Play services on a device).
package com.google.android.gms.common;

/**
 * The outcome of a failed connection to Play services. The stand-in client never fails to connect.
 */
public final class ConnectionResult {
    private final int statusCode;

    public ConnectionResult(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getErrorCode() {
        return statusCode;
    }
}
