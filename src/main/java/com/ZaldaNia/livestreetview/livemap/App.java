/*
 * Application class that, on creation, enables vector drawables from resources, registers a test
 * device with the ads SDK, builds the ad helper, and stores that helper and itself in static
 * fields read through Companion.
 */
package com.ZaldaNia.livestreetview.livemap;

import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.facebook.ads.AdSettings;

public final class App extends MultiDexApplication {

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        MultiDex.install(this);
    }

    /**
     * Both Companion getters return null until onCreate has assigned the static fields below.
     */
    public static final Companion Companion = new Companion();
    private static g.d.a.a.a.a adHelper;
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
        adHelper = new g.d.a.a.a.a(this);
        appContext = this;
    }

    public static final class Companion {
        private Companion() {
        }

        public static g.d.a.a.a.a getAdHelper() {
            return App.adHelper;
        }

        public final Context getAppContext() {
            return App.appContext;
        }
    }
}
