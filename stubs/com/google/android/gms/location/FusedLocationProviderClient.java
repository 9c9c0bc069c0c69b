// Plain stand-in for Play services location (the real one needs Google Play services on a device).
package com.google.android.gms.location;

import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Hands location requests on to the application's android.location.LocationManager: the GPS
 * provider when it is enabled, else the network provider. Without location permission the
 * LocationManager throws SecurityException, as the real client does.
 */
public class FusedLocationProviderClient {
    // Each registered callback or gms listener, with the LocationManager listener that feeds it.
    private static final Map<Object, android.location.LocationListener> registered = new HashMap<>();

    private final LocationManager locationManager;

    FusedLocationProviderClient(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Fixes arrive on the looper given (null: the calling thread's), no more often than the
     * request's fastest interval.
     */
    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        register(callback, request,
                location -> callback.onLocationResult(LocationResult.create(Collections.singletonList(location))), looper);
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        unregister(callback);
        return Tasks.forResult(null);
    }

    /**
     * A key registered again replaces its earlier request.
     */
    void register(Object key, LocationRequest request, android.location.LocationListener listener, Looper looper) {
        unregister(key);
        String provider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        locationManager.requestLocationUpdates(provider, request.getFastestInterval(), 0.0f, listener, looper);
        registered.put(key, listener);
    }

    void unregister(Object key) {
        android.location.LocationListener listener = registered.remove(key);
        if (listener != null) {
            locationManager.removeUpdates(listener);
        }
    }
}
