/*
 * Immutable position reading: the constructor sets both final fields and the getters return them
 * unchanged; LocationViewModel builds one for each location update it receives.
 */
package location.gps.live.tracker.core.app.data.model;

/**
 * One device position fix in decimal degrees.
 */
public final class LocationModel {
    private final double latitude;
    private final double longitude;

    public LocationModel(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public final double getLatitude() {
        return this.latitude;
    }

    public final double getLongitude() {
        return this.longitude;
    }
}
