/*
 * Gson target for the Geonames search JSON: the top-level geonames array becomes a list of Place
 * objects, each holding the named fields as strings. Keys absent from the JSON leave the matching
 * field null, and a body without geonames makes getPlaces() return null.
 */
package com.ZaldaNia.livestreetview.livemap.places_api_pakege;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class SearchResponse {

    @Expose
    @SerializedName("geonames")
    private List<Place> places;

    public final List<Place> getPlaces() {
        return places;
    }

    public final class Place {

        @Expose
        @SerializedName("adminName1")
        private String adminName1;

        @Expose
        @SerializedName("countryCode")
        private String countryCode;

        @Expose
        @SerializedName("countryName")
        private String countryName;

        @Expose
        @SerializedName("fclName")
        private String featureClassName;

        /**
         * Coordinates stay as the strings Gson reads, so callers parse them, for example with
         * Double.parseDouble, before using them as numbers.
         */
        @Expose
        @SerializedName("lat")
        private String latitude;

        @Expose
        @SerializedName("lng")
        private String longitude;

        @Expose
        @SerializedName("name")
        private String name;

        @Expose
        @SerializedName("toponymName")
        private String toponymName;

        public final String getAdminName1() {
            return adminName1;
        }

        public final String getCountryCode() {
            return countryCode;
        }

        public final String getCountryName() {
            return countryName;
        }

        public final String getFeatureClassName() {
            return featureClassName;
        }

        public final String getLatitude() {
            return latitude;
        }

        public final String getLongitude() {
            return longitude;
        }

        public final String getName() {
            return name;
        }

        public final String getToponymName() {
            return toponymName;
        }
    }
}
