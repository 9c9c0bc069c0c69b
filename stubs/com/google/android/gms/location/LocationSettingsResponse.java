// Plain stand-in for Play services location (the real one needs Google Play services on a device).
package com.google.android.gms.location;

/**
 * The result of a successful SettingsClient.checkLocationSettings.
 */
public final class LocationSettingsResponse {

    LocationSettingsResponse() {
    }
}
