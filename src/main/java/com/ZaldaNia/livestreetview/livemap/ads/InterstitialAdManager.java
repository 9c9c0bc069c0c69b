/*
 * Keeps one interstitial ad in a static field that every method reads through getInterstitialAd,
 * so all callers share the same ad across activities. loadAd replaces that field with a fresh
 * InterstitialAd and, if the helper's f() returns true, starts loading it with a listener that
 * only logs. showAd displays the ad once it is loaded and not invalidated, then calls loadAd again
 * so the next call gets a new instance. loadAd must run before showAd, which throws a
 * NullPointerException when the field is still null.
 */
package com.ZaldaNia.livestreetview.livemap.ads;

import android.app.Activity;
import android.util.Log;

import com.ZaldaNia.livestreetview.livemap.App;
import com.ZaldaNia.livestreetview.livemap.util.MenuClickListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class InterstitialAdManager {
    public static final Companion Companion = new Companion(null);
    /**
     * Shared ad instance; null until the first loadAd, then replaced on every loadAd call.
     */
    private static InterstitialAd interstitialAd = null;

    public static final InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    public static final void setInterstitialAd(InterstitialAd ad) {
        interstitialAd = ad;
    }

    public static final class Companion {

        private Companion() {
        }

        /**
         * The marker argument is ignored; the static Companion field passes null here.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public static final void setInterstitialAd(InterstitialAd ad) {
            InterstitialAdManager.setInterstitialAd(ad);
        }

        public static final void loadAd(Activity activity, String adId) {
            Intrinsics.checkParameterIsNotNull(activity, "activity");
            Intrinsics.checkParameterIsNotNull(adId, "adId");

            Log.d("fabErrer", "fvfffff");
            // A new ad object replaces the old one even when the gate below blocks loading, so a
            // later showAd finds an ad that is not loaded and returns without showing anything.
            setInterstitialAd(new InterstitialAd(activity, adId));
            if (App.Companion.getAdHelper().f()) {
                if (App.Companion.getAdHelper() != null) {

                    InterstitialLogListener interstitialLogListeners = new InterstitialLogListener();
                    InterstitialAd interstitialAd = getInterstitialAd();
                    if (interstitialAd == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    InterstitialAd interstitialAd2 = getInterstitialAd();
                    if (interstitialAd2 == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    // Both reads return the instance just stored, so the load config is built from
                    // and applied to the same ad.
                    interstitialAd.loadAd(interstitialAd2.buildLoadAdConfig().withAdListener(interstitialLogListeners).build());
                }
            }
        }

        public static final InterstitialAd getInterstitialAd() {
            return InterstitialAdManager.getInterstitialAd();
        }

        /**
         * Returns false on every path that does not throw. It restarts loading of the existing ad
         * through the no-argument loadAd, so no listener is passed in this call, and a null helper
         * raises a NullPointerException.
         */
        public static final boolean reloadAd() {
            if (getInterstitialAd() != null) {
                g.d.a.a.a.a adHelper = App.Companion.getAdHelper();
                if (adHelper == null) {
                    Intrinsics.throwNpe();
                    throw null;
                } else if (adHelper.f()) {
                    InterstitialAd interstitialAd = getInterstitialAd();
                    if (interstitialAd != null) {
                        interstitialAd.loadAd();
                    } else {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                }
            }
            return false;
        }

        /**
         * Shows only an ad that is both loaded and not invalidated, and otherwise returns without
         * showing. Right after show is called it calls loadAd with the same activity and id, which
         * swaps a new instance into the shared field.
         */
        public static final void showAd(Activity activity, String adId, MenuClickListener listener, Object obj) {
            Intrinsics.checkParameterIsNotNull(activity, "activity");
            Intrinsics.checkParameterIsNotNull(adId, "adId");
            Intrinsics.checkParameterIsNotNull(listener, "listener");
            InterstitialAd interstitialAd = getInterstitialAd();
            if (interstitialAd == null) {
                Intrinsics.throwNpe();
                throw null;
            } else if (interstitialAd.isAdLoaded()) {
                InterstitialAd interstitialAd2 = getInterstitialAd();
                if (interstitialAd2 == null) {
                    Intrinsics.throwNpe();
                    throw null;
                } else if (!interstitialAd2.isAdInvalidated() && getInterstitialAd() != null) {
                    InterstitialAd interstitialAd3 = getInterstitialAd();
                    if (interstitialAd3 != null) {
                        interstitialAd3.show();
                        loadAd(activity, adId);
                        return;
                    }
                    Intrinsics.throwNpe();
                    throw null;
                }
            }
        }

        /**
         * Receives interstitial events: each method only checks its arguments for null and writes
         * a log line, so no app state changes on load, error or dismissal.
         */
        public static final class InterstitialLogListener implements InterstitialAdListener {
            InterstitialLogListener() {
            }

            public void onError(Ad ad, AdError adError) {
                Intrinsics.checkParameterIsNotNull(ad, "ad");
                Intrinsics.checkParameterIsNotNull(adError, "adError");
                Log.e("TAG", "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            public void onAdLoaded(Ad ad) {
                Intrinsics.checkParameterIsNotNull(ad, "ad");
                Log.d("TAG", "Interstitial ad is loaded and ready to be displayed!");
            }

            public void onAdClicked(Ad ad) {
                Intrinsics.checkParameterIsNotNull(ad, "ad");
                Log.d("TAG", "Interstitial ad clicked!");
            }

            public void onLoggingImpression(Ad ad) {
                Intrinsics.checkParameterIsNotNull(ad, "ad");
                Log.d("TAG", "Interstitial ad impression logged!");
            }

            public void onInterstitialDisplayed(Ad ad) {
                Intrinsics.checkParameterIsNotNull(ad, "ad");
                Log.e("TAG", "Interstitial ad displayed.");
            }

            public void onInterstitialDismissed(Ad ad) {
                Intrinsics.checkParameterIsNotNull(ad, "ad");
                Log.e("TAG", "Interstitial ad dismissed.");
            }
        }
    }
}
