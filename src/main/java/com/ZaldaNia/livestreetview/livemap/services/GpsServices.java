/*
 * Android service that, once created with fine-location permission, takes network and GPS fixes
 * every second with no minimum distance. It turns each fix that carries a speed into a current and
 * a maximum speed in km/h for a static SpeedListener. The listener is registered through
 * setListener, shared by all instances, and cleared in onDestroy, which also unregisters the
 * location and GPS status callbacks. onBind returns null, so the service is started rather than
 * bound, and START_STICKY asks the system to recreate it after it is killed.
 */
package com.ZaldaNia.livestreetview.livemap.services;

import android.Manifest.permission;
import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.ZaldaNia.livestreetview.livemap.view.l.GeoPoint;

@SuppressLint("Registered")
public class GpsServices extends Service implements LocationListener,
        GpsStatus.Listener {
    double maxSpeed = 0.0;
    Location lastLocation;
    private LocationManager locationManager;

    /**
     * requestLocationUpdates without a Looper delivers callbacks on the thread that registered,
     * here the main thread from onCreate, so onSpeedChanged runs there too.
     */
    static GpsServices.SpeedListener listener;

    public static void setListener(GpsServices.SpeedListener listener) {
        GpsServices.listener = listener;
    }

    @Override
    public IBinder onBind(final Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

        // Without the runtime grant on Android 6 and later, the location calls below would throw
        // SecurityException, so the service stays idle instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        locationManager.addGpsStatusListener(this);

        // Null when the network provider has no cached fix.
        lastLocation = locationManager
                .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

        locationManager.requestLocationUpdates(
                LocationManager.NETWORK_PROVIDER, 1000, 0, this);

        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                1000, 0, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        listener = null;
        // A stopped service reports nothing more.
        locationManager.removeUpdates(this);
        locationManager.removeGpsStatusListener(this);
    }

    @Override
    public void onGpsStatusChanged(final int event) {
    }

    /**
     * Coordinates of the latest fix, written on each onLocationChanged call.
     */
    double longitude = 0;
    double latitude = 0;
    double lastLongitude = 0;
    double lastLatitude = 0;

    // Tracks the highest speed seen and reports current and maximum speed to the listener.
    @Override
    public void onLocationChanged(Location location) {

        try {

            latitude = location.getLatitude();
            longitude = location.getLongitude();

            lastLatitude = latitude;
            lastLongitude = longitude;

            // A copy of the fix, so a start with no last-known network fix works too.
            lastLocation = new Location(location);

            double deltaMeters = lastLocation.distanceTo(location);
            if (location.getAccuracy() < deltaMeters) {
                lastLatitude = latitude;
                lastLongitude = longitude;
            }

            if (location.hasSpeed()) {

                // Example: fixes at 5 then 3 m/s leave maxSpeed at 5, so the listener gets 18 and
                // 18 km/h, then about 10.8 and 18 km/h.
                if (maxSpeed == 0.0) {
                    maxSpeed = location.getSpeed();
                }

                if (location.getSpeed() > maxSpeed) {
                    maxSpeed = location.getSpeed();
                }


                // Speeds come from Location.getSpeed(), which is in metres per second; the screen
                // shows km/h (x 3.6).
                GeoPoint speeds = new GeoPoint(location.getSpeed() * 3.6, maxSpeed * 3.6);

                if (listener != null) {
                    listener.onSpeedChanged(speeds);
                }
            }
        } catch (Exception e) {
            // Any exception inside the callback is logged here instead of propagating out of the
            // location callback.
            Log.e("TAG", "onLocationChanged: error on location change",e);
        }
    }

    @Override
    public void onProviderDisabled(final String provider) {

        Log.v("ppp", provider);
    }

    @Override
    public void onProviderEnabled(final String provider) {

        Log.v("enabled", provider);
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags,
                              final int startId) {
        return Service.START_STICKY;
    }

    @Override
    public void onStatusChanged(final String provider, final int status,
                                final Bundle extras) {

        Log.v("disabled", provider);

    }

    public interface SpeedListener {
        void onSpeedChanged(GeoPoint speeds);
    }
}
