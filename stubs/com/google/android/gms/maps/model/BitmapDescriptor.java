// Plain stand-in for the Google Maps SDK (the real one needs Google Play services on a device).
package com.google.android.gms.maps.model;

/**
 * A marker image. Made by BitmapDescriptorFactory; nothing is drawn here.
 */
public final class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
