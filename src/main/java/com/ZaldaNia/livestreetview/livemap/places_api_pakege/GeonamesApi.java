/*
 * Declares the Geonames place search as a Retrofit GET to searchJSON, with the keyword, row limit
 * and account username sent as query parameters.
 */
package com.ZaldaNia.livestreetview.livemap.places_api_pakege;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface GeonamesApi {

    @GET("searchJSON")
    Call<SearchResponse> searchPlaces(@Query("q") String keyword, @Query("maxRows") String limit, @Query("username") String username);

}
