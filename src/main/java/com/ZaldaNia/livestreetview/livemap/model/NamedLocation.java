/*
 * Immutable labelled point: the constructor sets all three final fields once, and the coordinates
 * are read back through getLatitude and getLongitude.
 */
package com.ZaldaNia.livestreetview.livemap.model;

/**
 * A named point, latitude then longitude in decimal degrees.
 */
public class NamedLocation {
    private final String name;
    private final double latitude;
    private final double longitude;

    /**
     * No range check is made, so any double is stored exactly as given.
     */
    public NamedLocation(String name, double latitude, double longitude) {
        this.name = name;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
