/*
 * Immutable-looking pair of current and maximum speed, delivered to LocationViewModel by the GPS
 * speed callback.
 */
package com.ZaldaNia.livestreetview.livemap.view.l;

public final class GeoPoint {
    private double currentSpeed;
    private double maxSpeed;

    /**
     * Leaves both speeds at 0.0.
     */
    public GeoPoint() {
    }

    public GeoPoint(double currentSpeed, double maxSpeed) {
        // Calling this() first keeps both fields on the same no-argument setup before the speeds
        // are assigned.
        this();
        this.currentSpeed = currentSpeed;
        this.maxSpeed = maxSpeed;
    }

    public final double getCurrentSpeed() {
        return this.currentSpeed;
    }

    public final double getMaxSpeed() {
        return this.maxSpeed;
    }
}
