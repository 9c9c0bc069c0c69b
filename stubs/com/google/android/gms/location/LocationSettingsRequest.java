// Plain stand-in for Play services location (the real one needs Google Play services on a device).
package com.google.android.gms.location;

import java.util.ArrayList;
import java.util.List;

/**
 * The requests whose settings SettingsClient.checkLocationSettings checks.
 */
public final class LocationSettingsRequest {
    private final List<LocationRequest> requests;

    private LocationSettingsRequest(List<LocationRequest> requests) {
        this.requests = requests;
    }

    public static final class Builder {
        private final List<LocationRequest> requests = new ArrayList<>();

        public Builder addLocationRequest(LocationRequest request) {
            requests.add(request);
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest(requests);
        }
    }
}
