package com.ZaldaNia.livestreetview.livemap.util;

import android.content.SharedPreferences;

/**
 * Ad switches, one per remote-config key in R.xml.ads_config; SplashActivity stores each key under
 * its own name once the fetch completes, and a value of 1 turns that ad on. Until then every
 * switch is 0. nativeX is the native ad on screen X, intX the interstitial after screen X, and the
 * *Inner keys the interstitials inside a screen's list or inner map.
 */
public final class AppConfig {
    public static final String PREFS_NAME = "com.ZaldaNia.livestreetview.livemap";
    public static SharedPreferences prefs;

    public static int nativeMain;
    public static int nativeWeather;
    public static int nativeSpeedo;
    public static int nativeCompass;
    public static int nativeFamous;
    public static int nativeStreetView;
    public static int nativeVoiceStreet;
    public static int nativeVoiceNavi;
    public static int nativeWorldMap;
    public static int nativeNear;
    public static int intLocalT;
    public static int intW;
    public static int intSpeedo;
    public static int intFam;
    public static int intStrView;
    public static int intVoiStr;
    public static int intVoiNav;
    public static int intWorAtl;
    public static int intNeaPla;
    public static int intLiveMap;
    public static int intLiveAdd;
    public static int intFamousInner;
    public static int intOtherInner;
    public static int intVoiceNavInner;
    public static int intNeaPlaInner;
    public static int nativeSplash;

    private AppConfig() {
    }
}
