/*
 * Wraps the top-level "wonder" array; getWonders returns null when the input lacks that key.
 */
package com.ZaldaNia.livestreetview.livemap.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WonderList {
    @SerializedName("wonder")
    @Expose
    private List<WonderInfo> wonders = null;

    public List<WonderInfo> getWonders() {
        return wonders;
    }
}
