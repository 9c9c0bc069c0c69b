// Plain stand-in for the Google Maps SDK (the real one needs Google Play services on a device).
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.StreetViewPanoramaCamera;
import com.google.android.gms.maps.model.StreetViewPanoramaLink;
import com.google.android.gms.maps.model.StreetViewPanoramaLocation;

/**
 * A panorama that shows no imagery but keeps its position, camera and gesture flags. Every position
 * counts as found, with no links to neighbouring panoramas.
 */
public class StreetViewPanorama {

    public interface OnStreetViewPanoramaChangeListener {
        void onStreetViewPanoramaChange(StreetViewPanoramaLocation location);
    }

    private StreetViewPanoramaLocation location;
    private StreetViewPanoramaCamera camera = new StreetViewPanoramaCamera(0.0f, 0.0f, 0.0f);
    private OnStreetViewPanoramaChangeListener changeListener;
    private boolean panningGesturesEnabled = true;
    private boolean streetNamesEnabled = true;
    private boolean userNavigationEnabled = true;
    private boolean zoomGesturesEnabled = true;

    StreetViewPanorama() {
    }

    public void setPosition(LatLng position) {
        location = position == null ? null
                : new StreetViewPanoramaLocation(new StreetViewPanoramaLink[0], position);
        // As with the real panorama, the change arrives after the call returns, so a listener set
        // just after setPosition still hears of it. It goes to the listener set at that time.
        StreetViewPanoramaLocation changed = location;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (changeListener != null) {
                changeListener.onStreetViewPanoramaChange(changed);
            }
        });
    }

    /**
     * The radius (metres to search for a panorama) is not used: the panorama is at the position.
     */
    public void setPosition(LatLng position, int radius) {
        setPosition(position);
    }

    public StreetViewPanoramaLocation getLocation() {
        return location;
    }

    public void setOnStreetViewPanoramaChangeListener(OnStreetViewPanoramaChangeListener listener) {
        changeListener = listener;
    }

    /**
     * Nothing is drawn, so the camera lands at once.
     */
    public void animateTo(StreetViewPanoramaCamera camera, long duration) {
        this.camera = camera;
    }

    public StreetViewPanoramaCamera getPanoramaCamera() {
        return camera;
    }

    public void setPanningGesturesEnabled(boolean enabled) {
        panningGesturesEnabled = enabled;
    }

    public void setStreetNamesEnabled(boolean enabled) {
        streetNamesEnabled = enabled;
    }

    public void setUserNavigationEnabled(boolean enabled) {
        userNavigationEnabled = enabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGesturesEnabled = enabled;
    }

    public boolean isPanningGesturesEnabled() {
        return panningGesturesEnabled;
    }

    public boolean isStreetNamesEnabled() {
        return streetNamesEnabled;
    }

    public boolean isUserNavigationEnabled() {
        return userNavigationEnabled;
    }

    public boolean isZoomGesturesEnabled() {
        return zoomGesturesEnabled;
    }
}
