package com.ZaldaNia.livestreetview.livemap.view.l;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.p;
import androidx.lifecycle.w;

import com.ZaldaNia.livestreetview.livemap.services.GpsServices;

public final class LocationViewModel extends w implements GpsServices.SpeedListener {
    private final p<GeoPoint> locationData = new p<>();

    @Override
    public void onSpeedChanged(GeoPoint point) {
        // Forwards each reported point to the LiveData that observers get from getLocationData.
        locationData.i(point);
    }

    /**
     * Exposed as plain LiveData, so callers can observe points but cannot set them.
     */
    public final LiveData<GeoPoint> getLocationData() {
        return this.locationData;
    }
}
