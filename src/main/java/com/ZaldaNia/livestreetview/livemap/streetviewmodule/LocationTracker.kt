/*
 * Copies the latitude and longitude of each location fix into the shared companion fields of
 * StreetViewActivity, where its current-location button reads them; the provider callbacks do
 * nothing.
 */
package com.ZaldaNia.livestreetview.livemap.streetviewmodule

import android.location.Location
import android.location.LocationListener
import android.os.Bundle

class LocationTracker : LocationListener {
    override fun onLocationChanged(location: Location) {
        StreetViewActivity
            .latitude = location.latitude
        StreetViewActivity.longitude =
            location
                .longitude
    }

    override fun onProviderDisabled(provider: String) {}

    override fun onProviderEnabled(provider: String) {}

    override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {}
}
