/*
 * Wraps one com.facebook.ads banner: the constructor builds an AdView for the given unit id and
 * size, puts it in the caller's LinearLayout and requests an ad at once, so each loader adds one
 * more view to its container.
 */
package com.ZaldaNia.livestreetview.livemap.ads;

import android.content.Context;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ZaldaNia.livestreetview.livemap.App;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

public class BannerAdLoader {

    private LinearLayout mContainer;
    private AdView mAdView;


    public BannerAdLoader(Context context, LinearLayout container, AdSize adSize, String adUnitId) {
        mContainer = container;
        mAdView = new AdView(context, adUnitId, adSize);
        loadBanner();
    }

    private void loadBanner() {

        // The view is added before the gate below, so it stays in the layout even when no ad is
        // requested.
        mContainer.addView(mAdView);
        AdListener mAdListener = new AdListener() {

            @Override
            public void onError(Ad ad, AdError error) {
                // Load failures reach the user as a long toast built from the application context,
                // not the context passed in.
                Toast.makeText(App.Companion.getAppContext(), "Error: " + error.getErrorMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };

        if (App.Companion.getAdHelper().f()) {
            mAdView.loadAd(mAdView.buildLoadAdConfig().withAdListener(mAdListener).build());
            Log.e("yexxxx", "Native_yes_Visible");
        }

    }
}
