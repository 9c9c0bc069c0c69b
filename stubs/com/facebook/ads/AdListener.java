// Plain stand-in for the Audience Network SDK, which can't run here: it loads and shows nothing
// from outside and answers through the same listener calls the real SDK makes.
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
