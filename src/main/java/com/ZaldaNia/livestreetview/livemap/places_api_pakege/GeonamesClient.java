/*
 * Builds the Retrofit instance used for Geonames requests. It pairs an OkHttp client that has
 * 30-second connect, read and write timeouts and full body logging with Gson conversion of JSON
 * bodies. Callers reach it through INSTANCE.getClient(). The instance lives in a static field, so
 * every caller shares it until BASE_URL changes.
 */
package com.ZaldaNia.livestreetview.livemap.places_api_pakege;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Singleton holding one Retrofit instance, built on the first getClient() call and reused for
 * every later call while BASE_URL (a setting: tests point it at a local server) stays the same.
 */
public final class GeonamesClient {

    public static final GeonamesClient INSTANCE = new GeonamesClient();

    /**
     * Retrofit rejects a base URL without a trailing slash, so any value assigned here must end in
     * '/'.
     */
    public static String BASE_URL = "http://api.geonames.org/";

    private static final int TIMEOUT_SECONDS = 30;

    private static Retrofit client;

    private GeonamesClient() {

    }

    public final Retrofit getClient() {
        // The check compares against the parsed URL's text, so BASE_URL should be written in that
        // normalized form. For example, after a test assigns a new server address, the next call
        // finds a mismatch and rebuilds, and later calls reuse that instance.
        if (client == null || !client.baseUrl().toString().equals(BASE_URL)) {

            OkHttpClient.Builder okHttpClient = new OkHttpClient.Builder();
            okHttpClient.connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
            okHttpClient.readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
            okHttpClient.writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);

            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

            okHttpClient.addInterceptor(httpLoggingInterceptor);

            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            retrofitBuilder.baseUrl(BASE_URL);
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
            retrofitBuilder.client(okHttpClient.build());

            client = retrofitBuilder.build();

        }
        return client;
    }
}
