/*
 * One wonder entry parsed by Gson: a code, a name, string coordinates and a background color;
 * unlike the peak and river entries it has no icon or distance key, and absent keys stay null.
 */
package com.ZaldaNia.livestreetview.livemap.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WonderInfo {
    @SerializedName("code")
    @Expose
    private String code;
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

    public String getBackColor() {
        return backColor;
    }

    public String getCode() {
        return code;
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
