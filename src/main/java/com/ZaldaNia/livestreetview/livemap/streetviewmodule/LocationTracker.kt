package com.ZaldaNia.livestreetview.livemap.streetviewmodule

import android.location.Location
import android.location.LocationListener
import android.os.Bundle

/**
 * Each fix overwrites the static coordinates in StreetViewActivity. Provider and status events are
 * ignored.
 */
class LocationTracker : LocationListener {
    override fun onLocationChanged(location: Location) {
        StreetViewActivity
            .latitude = location.latitude
        StreetViewActivity.longitude =
            location
                .longitude
    }

    override fun onProviderDisabled(str: String) {}

    override fun onProviderEnabled(str: String) {}

    override fun onStatusChanged(str: String, i: Int, bundle: Bundle) {}
}
