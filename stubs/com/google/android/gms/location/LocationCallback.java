// Plain stand-in for Play services location (the real one needs Google Play services on a device).
package com.google.android.gms.location;

/**
 * Receives the fixes requested through FusedLocationProviderClient.requestLocationUpdates.
 */
public class LocationCallback {

    public void onLocationResult(LocationResult result) {
    }
}
