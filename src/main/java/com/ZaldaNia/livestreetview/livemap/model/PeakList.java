/*
 * Wraps the top-level "peak" array; getPeaks returns null when the input lacks that key.
 */
package com.ZaldaNia.livestreetview.livemap.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PeakList {
    @SerializedName("peak")
    @Expose
    private List<PeakInfo> peaks = null;

    public List<PeakInfo> getPeaks() {
        return peaks;
    }
}
