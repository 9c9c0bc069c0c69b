/*
 * Wraps the top-level "river" array; getRivers returns null when the input lacks that key.
 */
package com.ZaldaNia.livestreetview.livemap.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RiverList {
    @SerializedName("river")
    @Expose
    private List<RiverInfo> rivers = null;

    public List<RiverInfo> getRivers() {
        return rivers;
    }
}
