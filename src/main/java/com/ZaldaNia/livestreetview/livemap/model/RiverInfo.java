/*
 * One river entry with the same six string keys as PeakInfo, filled by Gson and null for any key
 * the JSON omits.
 */
package com.ZaldaNia.livestreetview.livemap.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class  RiverInfo {
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("lat")
    @Expose
    private String lat;
    @SerializedName("lng")
    @Expose
    private String lng;
    @SerializedName("backColor")
    @Expose
    private String backColor;
    @SerializedName("icon")
    @Expose
    private String icon;
    /**
     * distance, like lat and lng, is text, so numeric use needs a null check and parsing first.
     */
    @SerializedName("distance")
    @Expose
    private String distance;

    public String getBackColor() {
        return backColor;
    }

    public String getDistance() {
        return distance;
    }

    public String getIcon() {
        return icon;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getName() {
        return name;
    }
}
