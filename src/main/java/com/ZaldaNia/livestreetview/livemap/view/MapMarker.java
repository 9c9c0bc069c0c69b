/*
 * Holds a map position, a title and an integer bearing as a Parcelable, so markers can be passed
 * through Intents or Bundles; CREATOR rebuilds each one through the Parcel constructor, and
 * newArray supplies typed arrays for list reads.
 */
package com.ZaldaNia.livestreetview.livemap.view;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

public class MapMarker implements Parcelable {
    public LatLng position;
    public String title;
    public int bearing;

    /**
     * Must read the fields in the same order writeToParcel writes them: position, title, bearing.
     */
    protected MapMarker(Parcel in) {
        position = in.readParcelable(LatLng.class.getClassLoader());
        title = in.readString();
        bearing = in.readInt();
    }

    public MapMarker(LatLng position, String title, int bearing) {
        this.position = position;
        this.title = title;
        this.bearing = bearing;
    }

    public static final Creator<MapMarker> CREATOR = new Creator<MapMarker>() {
        @Override
        public MapMarker createFromParcel(Parcel in) {
            return new MapMarker(in);
        }

        @Override
        public MapMarker[] newArray(int size) {
            return new MapMarker[size];
        }
    };

    @Override
    public int describeContents() {
        // Only plain values and a nested LatLng are written, with no file descriptors, so no
        // content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // LatLng is nested as its own Parcelable, which is why the reading side passes LatLng's
        // class loader.
        dest.writeParcelable(position, flags);
        dest.writeString(title);
        dest.writeInt(bearing);
    }
}
