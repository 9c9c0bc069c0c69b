/*
 * Top-level wrapper whose "countrydetail" array Gson turns into the list; the list stays null if
 * that key is missing.
 */
package com.ZaldaNia.livestreetview.livemap.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CountryList {
    @SerializedName("countrydetail")
    @Expose
    private List<CountryDetail> countryDetails = null;

    public List<CountryDetail> getCountryDetails() {
        return countryDetails;
    }
}
