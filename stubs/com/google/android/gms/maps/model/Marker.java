// Plain stand-in for the Google Maps SDK (the real one needs Google Play services on a device).
package com.google.android.gms.maps.model;

import java.util.List;

/**
 * A marker on a map, made by GoogleMap.addMarker. remove() takes it off the map's marker list.
 */
public final class Marker {
    private final List<Marker> owner;
    private final LatLng position;
    private final String title;

    public Marker(List<Marker> owner, MarkerOptions options) {
        this.owner = owner;
        this.position = options.getPosition();
        this.title = options.getTitle();
    }

    public void remove() {
        owner.remove(this);
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }
}
