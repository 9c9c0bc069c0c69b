package com.ZaldaNia.livestreetview.livemap.view.l;

public final class GeoPoint {
    private double latitude;
    private double longitude;

    /**
     * Leaves both coordinates at 0.0.
     */
    public GeoPoint() {
    }

    public GeoPoint(double latitude, double longitude) {
        this();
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
