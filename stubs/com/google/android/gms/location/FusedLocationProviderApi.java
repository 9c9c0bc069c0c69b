// Plain stand-in for Play services location (the real one needs Google Play services on a device).
package com.google.android.gms.location;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * The GoogleApiClient form of FusedLocationProviderClient (LocationServices.FusedLocationApi).
 */
public interface FusedLocationProviderApi {

    void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener);

    void removeLocationUpdates(GoogleApiClient client, LocationListener listener);
}
