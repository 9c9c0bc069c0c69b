/*
 * Receives speed updates from GpsServices and republishes each GeoPoint through LiveData, so
 * observers get the latest value.
 */
package com.ZaldaNia.livestreetview.livemap.view.l;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.ZaldaNia.livestreetview.livemap.services.GpsServices;

public final class LocationViewModel extends ViewModel implements GpsServices.SpeedListener {
    private final MutableLiveData<GeoPoint> locationData = new MutableLiveData<>();

    @Override
    public void onSpeedChanged(GeoPoint point) {
        // setValue must be called on the main thread, so onSpeedChanged must be called there too.
        locationData.setValue(point);
    }

    /**
     * The return type is the read-only LiveData, so observers cannot push values.
     */
    public final LiveData<GeoPoint> getLocationData() {
        return this.locationData;
    }
}
