/*
 * Hands out one lazily created Gson with default settings, which ignore @Expose, so the @Expose
 * marks in the model classes change nothing.
 */
package com.ZaldaNia.livestreetview.livemap.model;

import com.google.gson.Gson;

public class JsonSingleton {

    private static JsonSingleton instance;
    private Gson gson;

    private JsonSingleton() {
        gson = new Gson();
    }

    public static JsonSingleton getInstance() {
        if(instance == null) {
            instance = new JsonSingleton();
        }
        return instance;
    }

    public Gson getGson() {
        return gson;
    }
}
