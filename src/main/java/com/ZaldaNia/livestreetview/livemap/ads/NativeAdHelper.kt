/*
 * Loads a native ad into a FrameLayout and renders it as a card. loadNativeAd builds a NativeAd
 * from the fbNative string resource and starts loading it with a NativeAdLoadListener only when
 * the app's ad helper check returns true. That listener hides the container on error, or shows it
 * and calls populateAdView on success. populateAdView and populateAdViewWithFlag each inflate
 * item_native_ad into the container, copy the ad's text into it and register the card with the ads
 * SDK. The companion keeps no state of its own; the listener carries the container, context and ad
 * from the load request to the callback.
 */
package com.ZaldaNia.livestreetview.livemap.ads

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.ZaldaNia.livestreetview.livemap.App
import com.ZaldaNia.livestreetview.livemap.R
import com.ZaldaNia.livestreetview.livemap.util.AppConfig
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdListener

class NativeAdHelper {
    companion object NativeAdHelperCompanion {

        /**
         * Called from NativeAdLoadListener.onAdLoaded once the ad has loaded. The card is added to
         * the container on every call and existing children are not removed, so two calls on one
         * container leave two cards.
         */
        fun populateAdView(mContext: Context, nativeAd: NativeAd,nativeAdContainer : FrameLayout) {
            // Releases any view this ad was registered with earlier, so the registration at the
            // end binds only the new card.
            nativeAd.unregisterView()

            // Add the Ad view into the ad container.
            val inflater = LayoutInflater.from(mContext)
            // Inflated with attachToRoot false so the container supplies the layout params without
            // attaching the card; the explicit addView below does the attaching.
            val adView = inflater.inflate(R.layout.item_native_ad, nativeAdContainer, false) as CardView
            nativeAdContainer.addView(adView)

            // Create native UI using the ad metadata.
              val adChoicesContainer = adView.findViewById(R.id.adChoicesContainer) as LinearLayout
             val adIconView = adView.findViewById(R.id.adIconView) as MediaView
             val nativeAdTitle = adView.findViewById(R.id.tvAdTitle) as TextView
             val nativeAdMedia = adView.findViewById(R.id.mediaView) as MediaView

             val nativeAdBody: TextView = adView.findViewById(R.id.tvAdBody)
            val adSocialContext = adView.findViewById(R.id.sponsored_label) as TextView
             val nativeAdCallToAction = adView.findViewById(R.id.btnCTA) as Button

            // Set the Text.
            nativeAdTitle.text = nativeAd.advertiserName
            nativeAdBody.text = nativeAd.adBodyText
            // INVISIBLE rather than GONE keeps the button's space, so the card layout does not
            // shift when an ad has no call to action.
            nativeAdCallToAction.visibility = if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
            nativeAdCallToAction.text = nativeAd.adCallToAction
            adSocialContext.text = nativeAd.sponsoredTranslation

            // You can use the following to specify the clickable areas.
            val clickableViews: MutableList<View> = ArrayList()
            clickableViews.add(nativeAdTitle)
            clickableViews.add(nativeAdCallToAction)
            // Hands the card to the SDK together with the media and icon views it fills. Only the
            // title and the button are clickable, so adding views to clickableViews widens the
            // tappable area.
            nativeAd.registerViewForInteraction(adView, nativeAdMedia, adIconView, clickableViews)
        }

        fun loadNativeAd(context: Context, nativeAdContainer : FrameLayout) {
            // Nothing is fetched when the NativeAd is built; the request starts only at loadAd
            // below.
            val nativeAd = NativeAd(context, context.getString(R.string.fbNative))
            // Opens the shared preferences file if no earlier code has done so, before the ad
            // helper is queried.
            if (AppConfig.prefs == null) AppConfig.prefs = context.getSharedPreferences(AppConfig.PREFS_NAME, Context.MODE_PRIVATE)
            // getAdHelper() is asserted non-null with !!, so calling this before it is set up
            // throws.
            val AdsLoad = App.Companion.getAdHelper()!!.f()

            // Only a result equal to true starts the load. Otherwise the ad is dropped and the
            // container keeps whatever visibility it already had.
            if (AdsLoad == true){
                val nativeAdLoadListener = NativeAdLoadListener(nativeAdContainer,context,nativeAd)
                nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(nativeAdLoadListener).build())
                Log.e("yexxxx","Native_yes_Visible")
            }
        }


        /**
         * Inflates, binds and registers the same layout and fields, in the same order, as
         * populateAdView.
         */
        fun populateAdViewWithFlag(mContext: Context, nativeAd: NativeAd, isFlag: Boolean,nativeAdContainer : FrameLayout) {
            nativeAd.unregisterView()

            // Add the Ad view into the ad container.
            val inflater = LayoutInflater.from(mContext)
            val adView = inflater.inflate(R.layout.item_native_ad, nativeAdContainer, false) as CardView
            nativeAdContainer.addView(adView)

            // Create native UI using the ad metadata.
            val adChoicesContainer = adView.findViewById(R.id.adChoicesContainer) as LinearLayout
             val adIconView = adView.findViewById(R.id.adIconView) as MediaView
            val nativeAdTitle = adView.findViewById(R.id.tvAdTitle) as TextView
            val nativeAdMedia = adView.findViewById(R.id.mediaView) as MediaView

            val nativeAdBody: TextView = adView.findViewById(R.id.tvAdBody)
                val adSocialContext = adView.findViewById(R.id.sponsored_label) as TextView
            val nativeAdCallToAction = adView.findViewById(R.id.btnCTA) as Button



            // Set the Text.
            nativeAdTitle.text = nativeAd.advertiserName
            nativeAdBody.text = nativeAd.adBodyText
            nativeAdCallToAction.visibility = if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
            nativeAdCallToAction.text = nativeAd.adCallToAction
            adSocialContext.text = nativeAd.sponsoredTranslation

            // You can use the following to specify the clickable areas.
            val clickableViews: MutableList<View> = ArrayList()
            clickableViews.add(nativeAdTitle)
            clickableViews.add(nativeAdCallToAction)
            nativeAd.registerViewForInteraction(adView, nativeAdMedia, adIconView, clickableViews)
        }


        /**
         * Holds the container, context and ad from loadNativeAd so the SDK callbacks can show or
         * hide the container and render that same ad.
         */
        class NativeAdLoadListener(private val layout: FrameLayout,private val context: Context, private val nativeAd: NativeAd) :
            NativeAdListener {
            override fun onError(ad: Ad, adError: AdError) {
                Log.e("TAG", "Native ad failed to load: ${adError.errorMessage}")
                // GONE removes the container from layout, so no blank slot is left where the ad
                // would have been.
                layout.visibility = View.GONE
            }

            override fun onAdLoaded(ad: Ad) {
                Log.d("TAG", "Native ad is loaded and ready to be displayed!")
                layout.visibility = View.VISIBLE
                // Rendering happens only here, after a successful load, and uses the ad object
                // this listener was built with.
                populateAdView(context,nativeAd,layout)
            }

            /**
             * This callback and the two below only write to the log.
             */
            override fun onAdClicked(ad: Ad) {
                Log.d("TAG", "Native ad clicked!")
            }

            override fun onLoggingImpression(ad: Ad) {
                Log.d("TAG", "Native ad impression logged!")
            }

            override fun onMediaDownloaded(ad: Ad) {
                Log.e("TAG", "Native ad finished downloading all assets.")
            }
        }
    }
}
