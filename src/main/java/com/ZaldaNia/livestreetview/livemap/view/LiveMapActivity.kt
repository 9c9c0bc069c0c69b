/*
 * Builds a live map screen. onCreate binds the views, wires the map-type, traffic and search
 * buttons, loads ads, starts fused location updates and asks for the map asynchronously. Once
 * onMapReady stores googleMap, each location result moves the camera to the user at zoom 15. A
 * place returned by PlacesActivity is marked and zoomed to 17, and the now non-empty markers list
 * stops that following. googleMap is a lateinit shared by these callbacks, and onDestroy removes
 * the stored location callback and clears the markers.
 */
package com.ZaldaNia.livestreetview.livemap.view

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.os.Bundle
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ZaldaNia.livestreetview.livemap.LiveMapBaseActivity
import com.ZaldaNia.livestreetview.livemap.R
import com.ZaldaNia.livestreetview.livemap.ViewIds
import com.ZaldaNia.livestreetview.livemap.ads.NativeAdHelper
import com.ZaldaNia.livestreetview.livemap.places_api_pakege.PlacesActivity
import com.ZaldaNia.livestreetview.livemap.util.AppConfig
import com.ZaldaNia.livestreetview.livemap.util.IntentUtils
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.floatingactionbutton.FloatingActionButton
import java.util.ArrayList
import java.util.HashMap

/**
 * Shows a Google Map with live traffic, map type controls,
 * place search and location updates.
 */
class LiveMapActivity : LiveMapBaseActivity(), OnMapReadyCallback, LocationListener {

    lateinit var trafficToggle: ImageView
    lateinit var searchButton: FloatingActionButton
    private var locationRequest: LocationRequest? = null
    private var locationCallback: LocationCallback? = null
    lateinit var googleMap: GoogleMap
    private var markers: MutableList<Marker>? = null
    lateinit var drawerButton: ImageView
    /**
     * Requested update period in milliseconds (10 s); fastestInterval caps delivery at one result
     * every 2 s.
     */
    private val updateInterval = 10000L
    private val fastestInterval = 2000L
    private lateinit var adFrame: FrameLayout
    /**
     * Holds the traffic toggle state apart from the map, so onMapReady can apply a tap made before
     * the map existed.
     */
    var isTrafficEnabled = false


    /**
     * Created lazily by getCachedView; a view found there is reused on later lookups.
     */
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Request code sent with the PlacesActivity launch and matched again in onActivityResult.
     */
    val placesRequestCode = 1

    val layoutId: Int
        get() = R.layout.ac_live_map

    private fun bindViews() {
        trafficToggle = findViewById(R.id.toggletf)
        searchButton = findViewById(R.id.fabsearch)
    }

    /**
     * Initializes the Google Map fragment.
     */
    private fun initMap() {
        // The !! throws if the layout has no SupportMapFragment with id map; the map arrives later
        // through onMapReady.
        val mapFragment = (supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment?)!!
        mapFragment.getMapAsync(this@LiveMapActivity)
    }

    /**
     * Checks the location settings and requests continuous location updates.
     */
    @SuppressLint("RestrictedApi")
    protected fun requestLocationUpdates() {
        // High accuracy, one update every 10 s, and never more than one every 2 s.
        locationRequest = LocationRequest().apply {
            setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
            setInterval(updateInterval)
            setFastestInterval(this@LiveMapActivity.fastestInterval)
        }

        val builder = LocationSettingsRequest.Builder().apply { addLocationRequest(locationRequest!!) }
        // The returned task is not awaited, so the update request below goes ahead whatever the
        // settings check finds.
        LocationServices.getSettingsClient(this).checkLocationSettings(builder.build())

        // Either fine or coarse permission is enough. With neither, no updates are requested, and
        // locationCallback stays null for onDestroy.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            // The callback is kept in locationCallback so onDestroy can remove it. Called from
            // onCreate, Looper.myLooper() is the main looper, so results arrive on the UI thread.
            LocationServices.getFusedLocationProviderClient(this).requestLocationUpdates(
                locationRequest,
                object: LocationCallback() {
                    override fun onLocationResult(locationResult: LocationResult?) {
                        if (locationResult != null) {
                            // Only the newest location in the batch is passed on.
                            onLocationChanged(locationResult.lastLocation)
                        } else {
                            Log.v("locationResult", "error")
                        }
                    }
                }.also { locationCallback = it },
                Looper.myLooper()
            )
        }
    }

    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap
        if (ContextCompat.checkSelfPermission(
                this, Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(
                this, Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // The my-location layer is enabled only when a location permission is held, since the
            // map refuses it without one.
            googleMap.setMyLocationEnabled(true)
            googleMap.uiSettings.setMyLocationButtonEnabled(true)
            googleMap.uiSettings.setMapToolbarEnabled(false)
        }
        // Zoom controls are shown whether or not location permission was granted.
        googleMap.uiSettings.setZoomControlsEnabled(true)
        googleMap.uiSettings.setMyLocationButtonEnabled(true)
        googleMap.uiSettings.setMapToolbarEnabled(false)
        // Satellite matches the fallback used in setMapType.
        googleMap.mapType = GoogleMap.MAP_TYPE_SATELLITE
        // A traffic tap made before the map was ready takes effect now.
        googleMap.setTrafficEnabled(isTrafficEnabled)
    }

    /**
     * Called when a location result is received. Follows the user
     * only while no searched place is marked and the map is ready.
     */
    override fun onLocationChanged(location: Location) {
        // The list is null only before onCreate assigns it, so earlier results are dropped.
        val markerList = markers ?: return

        // Example: after one search the list holds 1 marker, so later fixes leave the camera on
        // the searched place.
        if (markerList.isEmpty()) {
            if (::googleMap.isInitialized) {
                try {
                    googleMap.animateCamera(
                        CameraUpdateFactory.newLatLngZoom(
                            LatLng(location.latitude, location.longitude), 15f
                        )
                    )
                } catch (e: Exception) {
                    // If the zoom-15 animation throws, the camera falls back to zoom 0, the
                    // whole-world view, centred on the same point.
                    googleMap.animateCamera(
                        CameraUpdateFactory.newLatLngZoom(
                            LatLng(location.latitude, location.longitude), 0f
                        )
                    )
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Empty handlers needed to satisfy LocationListener; updates here come through the fused
     * LocationCallback instead.
     */
    override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {}
    override fun onProviderEnabled(provider: String) {}
    override fun onProviderDisabled(provider: String) {}

    /**
     * Maps the button index to the GoogleMap map type constants: 0 to normal, 1 to hybrid,
     * 2 to satellite, 3 to terrain, and 4 to none. Any other value falls back to
     * satellite. Before onMapReady has assigned googleMap it does nothing.
     */
    fun setMapType(type: Int) {
        if (!::googleMap.isInitialized) return
        when (type) {
            0 -> try {
                googleMap.mapType = GoogleMap.MAP_TYPE_NORMAL
            } catch (e: Exception) {
                e.printStackTrace()
            }

            1 -> googleMap.mapType = GoogleMap.MAP_TYPE_HYBRID
            2 -> googleMap.mapType = GoogleMap.MAP_TYPE_SATELLITE
            3 -> googleMap.mapType = GoogleMap.MAP_TYPE_TERRAIN
            4 -> googleMap.mapType = GoogleMap.MAP_TYPE_NONE
            else -> try {
                googleMap.mapType = GoogleMap.MAP_TYPE_SATELLITE
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onItemClick(view: View, position: Int, itemName: String) {
        // The clicked menu item is handled by name in the base class.
        openFeatureByName(itemName)
    }

    override fun showResults(resultOfPlaces: java.util.ArrayList<Any>, reqCode: Int) {}

    override fun onNativeAdsInserted(native: java.util.ArrayList<Any>) {}

    override fun onBackPressed() {
        // Closes the activity directly rather than going through the base class back handling.
        finish()
    }

    override fun onClick(view: View?) {
        // onCreate registers this activity as a click listener only on drawerButton, so a click
        // arriving here opens its popup.
        showPopup(drawerButton)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == placesRequestCode) {
            if (resultCode == RESULT_OK && data != null) {
                val latString = data.getStringExtra("latitude")
                val lngString = data.getStringExtra("longitude")
                val placeName = data.getStringExtra("placeName")
                val latLng = LatLng(latString!!.toDouble(), lngString!!.toDouble())
                val cameraPosition = CameraPosition.Builder().apply {
                    target(latLng)
                    zoom(17f)
                }.build()
                val markerOptions = MarkerOptions()
                markerOptions.position(latLng)
                markerOptions.title(placeName)



                // This uses googleMap directly, so it relies on the map having been ready before
                // the search was launched.
                val marker = googleMap.addMarker(markerOptions)
                // Recreated if null so the first searched place still gets recorded.
                if (markers == null) {
                    markers = ArrayList<Marker>()
                }
                // Once this marker is stored, onLocationChanged stops following the user until the
                // list is cleared.
                markers?.add(marker)
                googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId)

        // Set before location updates start, so early fixes see an empty list and the camera
        // follows the user.
        markers = ArrayList()
        bindViews()
        (getCachedView(ViewIds.normal) as ImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                setMapType(0)
            }

        })
        (getCachedView(ViewIds.hybrid) as ImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                setMapType(1)
            }

        })
        (getCachedView(ViewIds.satellite) as ImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                setMapType(2)
            }

        })
        (getCachedView(ViewIds.terain) as ImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                setMapType(3)
            }

        })
        // An exception anywhere in the header setup is swallowed and the rest of that setup is
        // skipped.
        try {
            titleView = findViewById(R.id.title)
            titleView?.let {
                it.text = "Live Map"
                var appNameView = getCachedView(ViewIds.lll) as TextView

                appNameView.visibility = View.GONE
                (getCachedView(ViewIds.icon) as ImageView).setImageResource(R.drawable.ic_live_ma_top)

                iconView = findViewById(R.id.back)
                // The back icon calls the base class onBackPressed, not the override above that
                // only calls finish.
                iconView?.setOnClickListener({ super.onBackPressed() })
            }
        } catch (e: Exception) {
        }
        adFrame = findViewById<FrameLayout>(R.id.nativeFrame)
        // The native ad loads into nativeFrame only when AppConfig.nativeMain is 1.
        if (AppConfig.nativeMain == 1) {
            NativeAdHelper.loadNativeAd(this, adFrame)
        }
        MenuItemLoader()
        //Sets the ads
        loadBannerAd(getString(R.string.fbBannerAds))
        drawerButton = findViewById<ImageView>(R.id.drawer)
        drawerButton.setOnClickListener(this)
        // Updates start before initMap, so fixes that arrive before the map is ready are skipped
        // by the isInitialized check in onLocationChanged.
        requestLocationUpdates()
        if (!IntentUtils.isGpsEnabled(applicationContext)) {
            // Prompts the user to turn on GPS, using request code 0.
            IntentUtils.requestGps(this, 0)
        }
        initMap()
        // Each tap flips isTrafficEnabled and updates the icon. On the enabling path the flag is
        // set before googleMap is touched, so a tap before the map is ready is caught here and
        // applied later by onMapReady.
        trafficToggle.setOnClickListener {
            if (!isTrafficEnabled) {

                try {
                    isTrafficEnabled = true
                    trafficToggle.setImageResource(R.drawable.ic_trafficon)
                    googleMap.setTrafficEnabled(isTrafficEnabled)

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                if (!isTrafficEnabled) {
                    return@setOnClickListener
                }
                try {
                    isTrafficEnabled = false
                    googleMap.setTrafficEnabled(isTrafficEnabled)
                    trafficToggle.setImageResource(R.drawable.ic_trafficoff)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        searchButton.setOnClickListener {
            // The chosen place comes back through onActivityResult under placesRequestCode.
            startActivityForResult(Intent(this, PlacesActivity::class.java), placesRequestCode)
        }

    }

    override fun onDestroy() {
        // Removes updates by the stored callback. If updates were never requested, the callback is
        // null and nothing is removed.
        locationCallback?.let { LocationServices.getFusedLocationProviderClient(this).removeLocationUpdates(it) }
        // Clearing the list removes the recorded markers from this activity's bookkeeping.
        markers?.let { list ->
            if (!list.isEmpty()) {
                list.clear()
            }

        }
        super.onDestroy()
    }

    override fun getCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap<Int, View?>()
        }

        // getOrPut calls findViewById only for an id with no stored view. A null result is looked
        // up again on the next call, because getOrPut treats a stored null as absent.
        return viewCache!!.getOrPut(id) {
            findViewById<View>(id)
        }

    }
}
