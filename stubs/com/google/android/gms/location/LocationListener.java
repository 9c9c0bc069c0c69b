// Plain stand-in for Play services location (the real one needs Google Play services on a device).
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {

    void onLocationChanged(Location location);
}
