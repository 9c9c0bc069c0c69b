package location.gps.live.tracker.core.app.data.model;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

/**
 * Device position from android.location.LocationManager. Updates start on the first
 * getLocationData() call, from every enabled provider, and run until stopLocationUpdates() or the
 * end of the owning screen. Without the fine-location permission nothing is requested and no fix
 * arrives.
 */
public final class LocationViewModel extends AndroidViewModel implements LocationListener {
    private final MutableLiveData<LocationModel> locationData = new MutableLiveData<>();
    private final LocationManager locationManager;
    private boolean requesting;

    public LocationViewModel(Application application) {
        super(application);
        locationManager = (LocationManager) application.getSystemService(Context.LOCATION_SERVICE);
    }

    public final LiveData<LocationModel> getLocationData() {
        if (!requesting && ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            requesting = true;
            // 1000 ms and 0 m, as GpsServices asks, so every fix is passed on.
            for (String provider : locationManager.getProviders(true)) {
                locationManager.requestLocationUpdates(provider, 1000, 0, this);
            }
        }
        return this.locationData;
    }

    public final void stopLocationUpdates() {
        locationManager.removeUpdates(this);
        requesting = false;
    }

    @Override
    protected void onCleared() {
        stopLocationUpdates();
    }

    @Override
    public void onLocationChanged(Location location) {
        locationData.setValue(new LocationModel(location.getLatitude(), location.getLongitude()));
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }
}
