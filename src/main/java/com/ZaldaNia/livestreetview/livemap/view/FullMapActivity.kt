/*
 * Shows a map with a marker at coordinates passed as string extras. The open button sends those
 * coordinates to the Google Maps app, as turn-by-turn navigation when the "navigate" extra is true
 * and as Street View otherwise. Both launches use a request code that depends on whether a
 * "fromFamous" extra was present. When the Maps screen returns, onActivityResult uses that code to
 * pick an AppConfig flag, and the flag decides whether an interstitial ad is reloaded and shown.
 */
package com.ZaldaNia.livestreetview.livemap.view

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.ZaldaNia.livestreetview.livemap.R
import com.ZaldaNia.livestreetview.livemap.ads.BannerAdLoader
import com.ZaldaNia.livestreetview.livemap.ads.InterstitialAdManager
import com.ZaldaNia.livestreetview.livemap.util.AppConfig
import com.ZaldaNia.livestreetview.livemap.util.MenuClickListener
import com.facebook.ads.AdSize
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions

class  FullMapActivity: AppCompatActivity(), OnMapReadyCallback,
                        View.OnClickListener, MenuClickListener {
    /**
     * Read from the "navigate" extra; chooses between the navigation and Street View launches.
     */
    private var navigate = false
    /**
     * Returned with the Maps result so onActivityResult can check AppConfig.intFamousInner;
     * otherRequestCode selects intOtherInner.
     */
    private val famousRequestCode = 232
    private var latitude = 0.0
    private var longitude = 0.0
    private val otherRequestCode = 222
    private lateinit var open: Button
    /**
     * 1 when the "fromFamous" extra is present, whatever its value; otherwise 0.
     */
    private var fromFamous = 0
    private var mapView: MapView? = null
    private var googleMap: GoogleMap? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.full_map_activity)
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        if (toolbar != null) {
            setSupportActionBar(toolbar)
            val actionBar = supportActionBar
            actionBar!!.setDisplayHomeAsUpEnabled(true)
        }

        open = findViewById(R.id.open)
        open.setOnClickListener(this)

        if (intent.getStringExtra("fromFamous") != null) {
            fromFamous = 1

        }


        try {
            mapView = findViewById(R.id.map)
            if (mapView != null) {
                // The MapView is forwarded onCreate and then onResume straight away, before
                // getMapAsync asks for the map.
                mapView!!.onCreate(savedInstanceState)
                mapView!!.onResume()
                mapView!!.getMapAsync(this)
            }

            // The coordinates come as strings; a value that is not a number throws inside this
            // try, which ends the block before the banner and toolbar listener are set.
            val lat: String? = intent.getStringExtra("latitude")
            val lng: String? = intent.getStringExtra("longitude")
            navigate = intent.getBooleanExtra("navigate", false)
            if (lat != null && lng != null) {
                Log.v("lattttFull", lat)
                Log.v("lannnnFull", lng)

                latitude = lat.toDouble()
                longitude = lng.toDouble()
            }


            val fbBanner: String = getString(R.string.fbBannerAds)
            loadBannerAd(fbBanner)


            toolbar.setNavigationOnClickListener(View.OnClickListener {
                try {
                    onBackPressed()
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            })

        } catch (rr: Exception) {
            rr.printStackTrace()
        }


    }


    private fun openGoogleNavigation() {
        try {

            // Example: latitude 48.85 and longitude 2.35 give
            // "google.navigation:q=48.85,2.35&mode=d".
            val MapNavigationUri: Uri =
                Uri.parse("google.navigation:q=" + latitude.toString() + "," + longitude.toString() + "&mode=d")
            val mapIntent = Intent(Intent.ACTION_VIEW, MapNavigationUri)
            // With the package fixed, only Google Maps can take the intent; if it is absent,
            // startActivityForResult throws and the catch below only prints the trace.
            mapIntent.setPackage("com.google.android.apps.maps")
            if (fromFamous.equals(1)) {
                startActivityForResult(
                    mapIntent,
                    famousRequestCode
                )

            } else {
                startActivityForResult(
                    mapIntent,
                    otherRequestCode
                )

            }

        } catch (rr: java.lang.Exception) {
            rr.printStackTrace()
        }
    }

    private fun openStreetView() {
        try {
            val gmmIntentUri = Uri.parse("google.streetview:cbll=" + latitude.toString() + "," + longitude.toString())
            val mapIntent = Intent( Intent.ACTION_VIEW, gmmIntentUri)
            mapIntent.setPackage("com.google.android.apps.maps")
            if (fromFamous.equals(1)) {
                startActivityForResult(mapIntent, famousRequestCode)

            } else {

                startActivityForResult(mapIntent, otherRequestCode)

            }


        } catch (rr: java.lang.Exception) {
            rr.printStackTrace()
        }
    }

    fun loadBannerAd(adId: String) {
        val adView = findViewById<LinearLayout>(R.id.adView)
        BannerAdLoader(
            this,
            adView,
            AdSize.BANNER_HEIGHT_50,
            adId
        )
    }

    override fun onMapReady(googleMap: GoogleMap?) {
        try {
            if (googleMap != null) {
                this.googleMap = googleMap
                // A zero on either coordinate is treated as no location. No marker is added, and
                // the camera stays where it was; for example latitude 0.0 with longitude 10.0 is
                // skipped.
                if (latitude == 0.0 || longitude == 0.0) return
                val position = LatLng(latitude, longitude)
                this.googleMap!!.addMarker(
                    MarkerOptions()
                        .position(position)
                )
                // Centres on the marker at zoom level 8.
                this.googleMap!!.moveCamera(
                    CameraUpdateFactory.newLatLngZoom(
                        position,
                        8f
                    )
                )
            }
        } catch (rr: java.lang.Exception) {
            rr.printStackTrace()
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)

        // Stays false for any other request code, so results that did not come from this screen's
        // Maps launches never show an ad.
        var isReload = false
        if (requestCode == famousRequestCode) {
            // The ad is reloaded only when the AppConfig flag for this request code equals 1; the
            // value reloadAd returns then decides whether it is shown.
            if (AppConfig.intFamousInner.equals(1)) {
                isReload =
                    InterstitialAdManager.Companion.reloadAd()
            }

        } else if (requestCode == otherRequestCode) {
            if (AppConfig.intOtherInner.equals(1)) {
                isReload =
                    InterstitialAdManager.Companion.reloadAd()
            }

        }
        if (isReload) {
            val fbInterstisteile = getString(R.string.fbInterstistile)
            InterstitialAdManager.Companion.showAd(
                this,
                fbInterstisteile,
                this,
                null
            )
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()


    }


    override fun onClick(
        v: View?
    ) {
        if (v!!.id == R.id.open) {
            // Uses the same zero test as onMapReady, so the button does nothing when no marker was
            // placed.
            if (latitude == 0.0 || longitude == 0.0) return
            if (navigate) {
                openGoogleNavigation()

            } else {
                openStreetView()

            }
        }
    }

}
