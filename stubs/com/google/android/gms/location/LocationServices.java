// Plain stand-in for Play services location (the real one needs Google Play services on a device).
package com.google.android.gms.location;

import android.app.Activity;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public final class LocationServices {

    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>();

    /**
     * Fixes go to the listener on the calling thread's looper.
     */
    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi() {
        @Override
        public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
            new FusedLocationProviderClient(client.getContext()).register(listener, request, listener::onLocationChanged, null);
        }

        @Override
        public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
            new FusedLocationProviderClient(client.getContext()).unregister(listener);
        }
    };

    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return new FusedLocationProviderClient(activity);
    }

    public static SettingsClient getSettingsClient(Activity activity) {
        return new SettingsClient(activity);
    }
}
