/*
 * Shows the device's position on a hybrid Google map and fills text views with its geocoded
 * address and coordinates. onCreate sets up the views and asks for the map. Once onMapReady holds
 * the location permission, it builds and connects a GoogleApiClient. onConnected then requests
 * fused location updates with this activity as the listener. The first onLocationChanged places a
 * marker, geocodes, moves the camera and removes the updates. These callbacks share apiClient,
 * googleMap, marker and the text views, and the share button reads back the coordinates that
 * onLocationChanged wrote.
 */
package com.ZaldaNia.livestreetview.livemap.view

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Criteria
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat

import com.ZaldaNia.livestreetview.livemap.LiveMapBaseActivity
import com.ZaldaNia.livestreetview.livemap.R
import com.ZaldaNia.livestreetview.livemap.ViewIds
import com.ZaldaNia.livestreetview.livemap.ads.NativeAdHelper
import com.ZaldaNia.livestreetview.livemap.util.AppConfig
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

import java.io.IOException
import java.util.Locale

class LiveAddress : LiveMapBaseActivity(), OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {

    /**
     * Stays null until onMapReady finds the permission granted, so onDestroy and onLocationChanged
     * check it before use.
     */
    private var apiClient: GoogleApiClient? = null
    private var googleMap: GoogleMap? = null
    lateinit var mLocationRequest: LocationRequest
    /**
     * Holds the marker from the latest fix so that the next fix can remove it before adding its
     * own.
     */
    private var marker: Marker? = null
    lateinit var latitudeText: TextView
    lateinit var longitudeText: TextView
    lateinit var knowAddressText: TextView
    lateinit var addressText: TextView
    lateinit var cityText: TextView
    lateinit var stateText: TextView
    lateinit var countyText: TextView
    lateinit var share: ImageView
    lateinit var drawer: ImageView
    private lateinit var frameLayout: FrameLayout


    protected fun getLayoutId(): Int {
        return R.layout.live_address
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        frameLayout = findViewById(R.id.nativeFrame)
        // The native ad loads into nativeFrame only when this flag equals 1, and otherwise the
        // frame is left as the layout defines it.
        if (AppConfig.nativeMain == 1) {
            NativeAdHelper.loadNativeAd(this, frameLayout)
        }
        // A failure anywhere in this header setup is caught and ignored, and the rest of onCreate
        // still runs.
        try {
            titleView = findViewById(R.id.title)
            titleView!!.text = "Live Address"
            (findViewById<View>(ViewIds.icon) as ImageView).setImageResource(R.drawable.ic_live_add_top)
            val appNameView = findViewById<View>(ViewIds.lll) as TextView
            appNameView.visibility = View.GONE
            iconView = findViewById(R.id.back)
            iconView!!.setOnClickListener { super@LiveAddress.onBackPressed() }
        } catch (e: Exception) {
        }
        knowAddressText = findViewById<View>(R.id.knowAddressText) as TextView
        cityText = findViewById<View>(R.id.cityText) as TextView
        addressText = findViewById<View>(R.id.addressText) as TextView
        longitudeText = findViewById<View>(R.id.longitudeText) as TextView
        latitudeText = findViewById<View>(R.id.latitudeText) as TextView
        stateText = findViewById<View>(R.id.stateText) as TextView
        countyText = findViewById<View>(R.id.countyText) as TextView


        share = findViewById(R.id.sha)
        share.visibility = View.VISIBLE
        // latitudeText has text only after a geocode succeeds, so a press before then shows a
        // toast instead of sharing.
        share.setOnClickListener {
            if (!latitudeText!!.text.toString().equals("")) {
                shareLocation(latitudeText!!.text.toString().trim(), longitudeText!!.text.toString().trim())
            } else {
                Toast.makeText(this@LiveAddress, "Location Not Loaded Yet", Toast.LENGTH_SHORT).show()
            }
        }

        drawer = findViewById<ImageView>(R.id.drawer)
        // The activity is the drawer's click listener, so a tap reaches onClick and opens the
        // popup menu.
        drawer.setOnClickListener(this)
        MenuItemLoader()
        loadBannerAd(getString(R.string.fbBannerAds))


        // getMapAsync leads to onMapReady, which is where the location work starts.
        val mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment?
        mapFragment!!.getMapAsync(this)
    }

    override fun onClick(view: View?) {
        showPopup(drawer)
    }

    override fun onBackPressed() {
        this.finish()
    }

    override fun onConnectionSuspended(position: Int) {

    }

    override fun onItemClick(v: View, position: Int, ItemName: String) {
        openFeatureByName(ItemName)
    }

    override fun showResults(resultOfPlaces: ArrayList<Any>, maxItemCount: Int) {

    }

    @SuppressLint("RestrictedApi")
    override fun onConnected(bundle: Bundle?) {
        // The interval and fastest interval are both 1000 ms, though onLocationChanged cancels the
        // updates after the first fix.
        mLocationRequest = LocationRequest()
        mLocationRequest!!.setInterval(1000.toLong())
        mLocationRequest!!.setFastestInterval(1000.toLong())
        mLocationRequest!!.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
        if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            // no early return: a missing permission ends in the catch below
        }

        try {
            LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, mLocationRequest, this)
        } catch (e: Exception) {
            // When the request throws, the activity starts a new copy of itself, finishes this one
            // and shows a toast, so the whole map-and-connect sequence runs again.
            val i = Intent(this, LiveAddress::class.java)
            startActivity(i)
            finish()
            Toast.makeText(applicationContext, "Please wait... ", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * A failed connection does nothing, so onConnected never runs and the fields stay empty.
     */
    override fun onConnectionFailed(connectionResult: ConnectionResult) {

    }

    override fun onNativeAdsInserted(list: ArrayList<Any>) {

    }

    override fun onDestroy() {
        super.onDestroy()
        // A screen left before its first fix stops its updates and its client with it.
        if (apiClient?.isConnected == true) {
            LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this)
        }
        apiClient?.disconnect()
    }

    protected fun buildApiClient() {
        // connect reports back through onConnected or onConnectionFailed, because this activity is
        // registered for both.
        synchronized(this) {
            apiClient = GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build()
            apiClient!!.connect()
        }
    }

    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap
        // On API 23 and up, only a granted fine-location permission leads to the client and the
        // my-location layer. Without it the method returns and no location is ever requested.
        // Below 23, permissions are granted at install, so both always run.
        this.googleMap!!.mapType = GoogleMap.MAP_TYPE_HYBRID
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return
            } else {
                buildApiClient()
                this.googleMap!!.setMyLocationEnabled(true)
            }
        } else {
            buildApiClient()
            this.googleMap!!.setMyLocationEnabled(true)
        }
    }



    override fun onLocationChanged(location: Location) {
        // Removing the previous marker first keeps at most one marker on the map.
        if (marker != null) {
            marker!!.remove()
        }

        val latLng = LatLng(location.latitude, location.longitude)
        val options = MarkerOptions()
        options.position(latLng)

        // The address comes from the last known location of the best enabled LocationManager
        // provider, not from the fused fix passed in, which sets only the marker and camera.
        val locationManager = getSystemService(LOCATION_SERVICE) as LocationManager
        val provider = locationManager.getBestProvider(Criteria(), true)
        // Without either location permission the method returns here, so it adds no marker, moves
        // no camera and leaves the updates running.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return
        } else {
            val lastKnownLocation = locationManager.getLastKnownLocation(provider!!)
            val providerList = locationManager.allProviders
            // With no cached location or no providers, the text views keep their previous
            // contents, but the marker and camera still move.
            if (null != lastKnownLocation && null != providerList && providerList.size > 0) {
                val longitude = lastKnownLocation.longitude
                val latitude = lastKnownLocation.latitude
                val geocoder = Geocoder(applicationContext,
                        Locale.getDefault())
                try {
                    // Only one address is asked for, and only the first is used. Any of its
                    // sub-locality, state or country may be null, and the string templates then
                    // show the word "null".
                    val listAddresses = geocoder.getFromLocation(latitude, longitude, 1)
                    if (null != listAddresses && listAddresses.size > 0) {
                        val state = listAddresses[0].adminArea
                        val country = listAddresses[0].countryName
                        val subLocality = listAddresses[0].subLocality
                        options.title("$latLng,$subLocality,$state,$country")

                        knowAddressText!!.text = subLocality + "," + state + "," + country
                        // Each field gets a leading space, so a latitude of 12.5 shows as " 12.5".
                        // The share button trims it back before building the link.
                        cityText!!.text = " " + subLocality
                        longitudeText!!.text = " " + longitude
                        countyText!!.text = " " + country
                        stateText!!.text = " " + state
                        latitudeText!!.text = " " + latitude
                        addressText!!.text = " " + subLocality
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }

        // The marker uses the default pin tinted to a hue of 240 degrees.
        options.icon(BitmapDescriptorFactory.defaultMarker(240f))
        marker = googleMap!!.addMarker(options)
        // The camera jumps to the fix, zooms to 15, and then animates again to the same point at
        // zoom 15.
        googleMap!!.moveCamera(CameraUpdateFactory.newLatLng(latLng))
        googleMap!!.animateCamera(CameraUpdateFactory.zoomTo(15f))
        val cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 15f)
        googleMap!!.animateCamera(cameraUpdate)
        // Removing the updates here makes each screen a single fix. The location shown is
        // refreshed only when the activity is recreated.
        if (apiClient != null) {
            LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this)
        }
    }

    /**
     * Called with text-view contents, trimmed of the leading space added when the fields were
     * filled.
     */
    fun shareLocation(lat: String, lng: String) {
        // With lat "12.5" and lng "77.6", this gives a maps link ending in "q=12.5,77.6".
        val url = "http://maps.google.com/maps?q=" + lat + "," + lng
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, " My Current Location\n")
        shareIntent.putExtra(Intent.EXTRA_TEXT, url)
        // The chooser lets the user pick any app that handles plain-text ACTION_SEND. It carries
        // the link as text and the fixed subject.
        startActivity(Intent.createChooser(shareIntent, "Share via"))
    }
}
