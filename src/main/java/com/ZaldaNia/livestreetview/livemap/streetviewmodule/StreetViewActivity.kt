/*
 * Shows a map and a Street View panorama for one location and lets the user move both to a picked
 * place or to the device's last reported position. onCreate takes the start point from
 * LandmarkStore, or from a random entry of Landmarks, then requests the map and the panorama
 * asynchronously; their ready callbacks keep the views and center them on that point.
 * LocationTracker writes network fixes into the companion latitude and longitude, which the
 * current-location button reads, and PlacesActivity returns picked places through
 * onActivityResult. connectivityChecker runs on the handler from onResume until onPause to report
 * network state.
 */
package com.ZaldaNia.livestreetview.livemap.streetviewmodule

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.ZaldaNia.livestreetview.livemap.LiveMapBaseActivity
import com.ZaldaNia.livestreetview.livemap.R
import com.ZaldaNia.livestreetview.livemap.ViewIds
import com.ZaldaNia.livestreetview.livemap.ads.NativeAdHelper
import com.ZaldaNia.livestreetview.livemap.places_api_pakege.PlacesActivity
import com.ZaldaNia.livestreetview.livemap.util.AppConfig
import com.ZaldaNia.livestreetview.livemap.util.LandmarkStore
import com.ZaldaNia.livestreetview.livemap.view.FullMapActivity
import com.ZaldaNia.livestreetview.livemap.view.MenuItemLoader
import com.ZaldaNia.livestreetview.livemap.view.NetworkUtils
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.OnStreetViewPanoramaReadyCallback
import com.google.android.gms.maps.StreetViewPanorama
import com.google.android.gms.maps.StreetViewPanoramaFragment
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.StreetViewPanoramaLocation
import java.util.HashMap

class StreetViewActivity : LiveMapBaseActivity(), OnMapReadyCallback, View.OnClickListener,
    OnStreetViewPanoramaReadyCallback {


    /**
     * Container passed to NativeAdHelper.loadNativeAd; assigned in onCreate right after
     * setContentView.
     */
    private lateinit var adContainer: FrameLayout

    /**
     * Set in onStreetViewPanoramaReady and null until then, so the posted runnables check it
     * before moving the panorama.
     */
    private var streetViewPanorama: StreetViewPanorama? = null
    private var networkLayout: LinearLayout? = null
    private var networkText: TextView? = null
    private var mapTypeText: TextView? = null
    private var placePickerText: TextView? = null

    lateinit var drawerButton: ImageView
    /**
     * Start point, assigned in onCreate before the async map and panorama requests whose callbacks
     * read it; reading it before that assignment throws because it is lateinit.
     */
    lateinit var latLng: LatLng
    private var googleMap: GoogleMap? = null

    /**
     * Rebuilt on every place pick and current-location jump; only the latest options are kept
     * here, while markers already added stay on the map.
     */
    lateinit var markerOptions: MarkerOptions

    /**
     * Point handed to FullMapActivity by the More Detail button; set by both ready callbacks and
     * by a place pick, but not by the current-location button, so More Detail keeps the start or
     * last picked place.
     */
    private var selectedLatLng: LatLng? = null

    /**
     * Created lazily on the first getCachedView call.
     */
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Looks each id up once and reuses the result; a missing view is stored as null, and because a
     * null entry reads the same as no entry, the next call searches for it again.
     */
    override fun getCachedView(viewId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![viewId]
        if (view == null) {
            view = findViewById(viewId)
            viewCache!![viewId] = view
        }
        return view
    }

    /**
     * Layout set by onCreate; it must contain every id looked up there and in initViews.
     */
    protected fun getLayoutId(): Int {
        return R.layout.main_street_view
    }


    companion object {
        /**
         * Request code matched in onRequestPermissionsResult.
         */
        private const val locationPermissionRequestCode = 9
        /**
         * Written by LocationTracker on each fix and read by the current-location button; both
         * being 0.0 is taken as no fix yet, so a real fix at exactly 0,0 looks the same.
         */
        var latitude = 0.0
        var longitude = 0.0
    }

    fun getGoogleMap(): GoogleMap? {
        return googleMap
    }

    /**
     * Request code used to start PlacesActivity and matched in onActivityResult.
     */
    private var placePickerRequestCode = 1

    fun getHandler(): Handler {
        return handler
    }


    /**
     * Created with no Looper argument, so it posts to the thread that constructs the activity, the
     * main thread; connectivityChecker is posted to and removed from it.
     */
    private val handler: Handler = Handler()
    /**
     * One instance is registered in startLocationUpdates and unregistered in onDestroy;
     * removeUpdates must receive this same object.
     */
    private val locationListener: LocationTracker = LocationTracker()

    fun getStreetViewPanorama(): StreetViewPanorama? {
        return streetViewPanorama
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())

        // Views are looked up only after setContentView has created them.
        adContainer = findViewById(R.id.nativeFrame)

        // The native ad loads only when this flag is exactly 1.
        if (AppConfig.nativeStreetView == 1) {
            NativeAdHelper.loadNativeAd(this, adContainer)
        }


        // Any exception in the title setup is caught and dropped, so a missing or differently
        // typed view leaves the title as it is and onCreate continues.
        try {

            setTitleView(findViewById(R.id.title))
            val appNameView = getCachedView(ViewIds.lll) as TextView
            appNameView.visibility = View.GONE
            getTitleView()!!.text = "Live Street View"
            val screenIcon = getCachedView(ViewIds.icon) as ImageView
            screenIcon.setImageResource(R.drawable.ic_live_ma_top)

            setIconView(findViewById(R.id.back))

            // The back icon uses the inherited back handling, not this class's override
            getIconView()!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    super@StreetViewActivity.onBackPressed()
                }
            })

        } catch (e: Exception) {
        }

        // A random landmark is used only when both stored coordinates are null; otherwise both
        // must be non-null, since either !! throws on null.
        if (LandmarkStore.getLatitude() == null && LandmarkStore.getLongitude() == null) {
            initLatLngFromFamousPlace()
        } else {
            val latFromAutoLoc = LandmarkStore.getLatitude()!!
            val lonFromAutoLoc = LandmarkStore.getLongitude()!!
            latLng = LatLng(latFromAutoLoc, lonFromAutoLoc)
        }

        // On a fresh activity googleMap is still null here, so the map is requested; onMapReady
        // arrives later and stores it.
        if (googleMap == null) {
            val supportMapFragment =
                supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment?
            supportMapFragment!!.getMapAsync(this)
        }
        (fragmentManager.findFragmentById(R.id.streetViewPanorama) as StreetViewPanoramaFragment).getStreetViewPanoramaAsync(this)

        // Views and click listeners are wired before location updates start, which may show a
        // toast or the permission dialog.
        initViews()
        startLocationUpdates()
        MenuItemLoader()
        LinearLayoutManager(this)

        loadBannerAd(getString(R.string.fbBannerAds))

        // Set only here; the drawer branch of onClick reads it.
        drawerButton = findViewById(R.id.drawer)
        drawerButton.setOnClickListener(this)
    }

    /**
     * Each view registered here routes its clicks to onClick, which dispatches on the view id.
     */
    private fun initViews() {

        placePickerText = findViewById(R.id.placePicker)
        placePickerText!!.setOnClickListener(this)

        val currentLocation = findViewById<View>(R.id.current)

        currentLocation.setOnClickListener(this)
        findViewById<View>(R.id.more_detail).setOnClickListener(this)

        networkLayout = findViewById(R.id.networkLayout)
        networkText = findViewById(R.id.networkText)

        mapTypeText = findViewById(R.id.mapType)
        mapTypeText!!.setOnClickListener(this)
    }

    private fun startLocationUpdates() {
        // Permission is requested only when both fine and coarse are denied. If either one is
        // held, updates start.
        if ((ContextCompat.checkSelfPermission(
                this,
                "android.permission.ACCESS_FINE_LOCATION"
            ) != PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(
                this,
                "android.permission.ACCESS_COARSE_LOCATION"
            ) != PackageManager.PERMISSION_GRANTED)
        ) {
            // Coarse is listed first, so grantResults[0] in onRequestPermissionsResult is the
            // coarse result.
            ActivityCompat.requestPermissions(
                this,
                arrayOf(
                    "android.permission.ACCESS_COARSE_LOCATION",
                    "android.permission.ACCESS_FINE_LOCATION"
                ),
                locationPermissionRequestCode
            )
        } else {
            val locationManager =
                getSystemService("location") as LocationManager
            // Updates come only from the network provider.
            if (locationManager.isProviderEnabled("network")) {
                // Asks for fixes no more often than every 1000 ms and after a move of 50 m,
                // delivered to locationListener.
                locationManager.requestLocationUpdates(
                    "network",
                    1000L,
                    50.0f,
                    locationListener
                )
            } else {
                // With the network provider off nothing is registered, and only a later call of
                // this method tries again.
                Toast.makeText(
                    this,
                    "Internet connection problem!",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * Both coordinates come from the same entry, chosen by the index Landmarks.randomIndex()
     * returns.
     */
    private fun initLatLngFromFamousPlace() {

        val position = Landmarks.randomIndex()

        val latFromAutoLoc = Landmarks.getLandmarks()[position].latitude
        val lonFromAutoLoc = Landmarks.getLandmarks()[position].longitude

        latLng = LatLng(latFromAutoLoc, lonFromAutoLoc)
    }

    /**
     * Left empty; this screen ignores places results.
     */
    override fun showResults(resultOfPlaces: ArrayList<Any?>, num: Int) {}

    /**
     * Menu taps are handled by the inherited openFeatureByName using the item's name.
     */
    override fun onItemClick(view: View, position: Int, itemName: String) {
        openFeatureByName(itemName)
    }

    /**
     * Stores the map, marks the start point and zooms to it; any exception is printed and the rest
     * of the setup is skipped.
     */
    override fun onMapReady(googleMap: GoogleMap) {

        try {
            this.googleMap = googleMap
            googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL)


            val startLatLng = LatLng(latLng.latitude, latLng.longitude)
            selectedLatLng = startLatLng
            val marker = MarkerOptions()
            marker.position(startLatLng)
            googleMap.addMarker(marker)
            // moveCamera jumps to the point at the current zoom, then the animation zooms to 15
            // around the same target.
            googleMap.moveCamera(CameraUpdateFactory.newLatLng(startLatLng))

            val userCamera = CameraPosition.Builder()
            userCamera.target(startLatLng)
            userCamera.zoom(15f)
            val cameraPosition = userCamera.build()

            val cameraUpdate =
                CameraUpdateFactory.newCameraPosition(cameraPosition)
            googleMap.animateCamera(cameraUpdate)

            // The 100 m circle is centered on latLng, the same point as the marker.
            val circle = CircleOptions()
            circle.center(latLng)
            circle.radius(100.0)
            circle.strokeColor(285212927)
            circle.strokeWidth(1f)
            googleMap.addCircle(circle.fillColor(285212927))

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Stores the panorama and moves it to the nearest panorama within 2000 m of latLng;
     * selectedLatLng gets the same point as in onMapReady, so whichever callback comes first sets
     * it.
     */
    override fun onStreetViewPanoramaReady(streetViewPanorama: StreetViewPanorama) {
        this.streetViewPanorama = streetViewPanorama
        this.streetViewPanorama!!.setPosition(
            latLng,
            2000
        )

        selectedLatLng = latLng
        // Shows "Place Not Found" when the callback argument or its `links` is null.
        streetViewPanorama.setOnStreetViewPanoramaChangeListener(object : StreetViewPanorama.OnStreetViewPanoramaChangeListener {
            override fun onStreetViewPanoramaChange(streetViewPanoramaLocation: StreetViewPanoramaLocation?) {
                if (streetViewPanoramaLocation?.links == null) {
                    Toast.makeText(applicationContext, "Place Not Found", Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    /**
     * Acts only on a PlacesActivity result with placePickerRequestCode, RESULT_OK and non-null
     * data; any other result just goes to super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == placePickerRequestCode && resultCode == Activity.RESULT_OK && data != null) {
            val latitudeText = data.getStringExtra("latitude")
            val longitudeText = data.getStringExtra("longitude")
            val placeName = data.getStringExtra("placeName")

            val pickedLatitude = latitudeText!!.toDouble()
            val pickedLongitude = longitudeText!!.toDouble()


            val pickedLatLng = LatLng(pickedLatitude, pickedLongitude)
            selectedLatLng = pickedLatLng
            Log.d("newLatLig", "   " + selectedLatLng)

            // A null placeName leaves the label empty.
            placePickerText!!.text = placeName
            val newLatLng = pickedLatLng
            // The runnable runs on the main looper after this callback returns; the panorama and
            // the map are each updated only if their ready callback has already run.
            Handler().post(object : Runnable {
                override fun run() {
                    if (streetViewPanorama != null) {
                        streetViewPanorama!!.setPosition(
                            newLatLng,
                            2000
                        )
                    }
                    if (googleMap != null) {
                        val userCamera = CameraPosition.Builder()
                        userCamera.target(newLatLng)
                        userCamera.zoom(15f)
                        val cameraPosition = userCamera.build()
                        googleMap!!.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
                        // Each pick adds a new red marker and circle; earlier ones stay on the
                        // map, since nothing clears it.
                        markerOptions = MarkerOptions()
                        val map = googleMap!!
                        val circle = CircleOptions()
                        circle.center(newLatLng)
                        circle.radius(100.0)
                        circle.strokeColor(285212927)
                        circle.strokeWidth(1f)
                        map.addCircle(circle.fillColor(285212927))
                        markerOptions.position(newLatLng)

                        markerOptions.icon(
                            BitmapDescriptorFactory.defaultMarker(
                                BitmapDescriptorFactory.HUE_RED
                            )
                        )
                        googleMap!!.addMarker(markerOptions)
                    }
                }
            })
        }
    }

    /**
     * The system back action finishes the activity without calling super.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun onClick(view: View?) {

        // Dispatches on the clicked view's id; ids not listed fall to else and do nothing.
        when (view!!.id) {
            // The toggle keys off the label text, so the label must read exactly "Normal" or
            // "Satellite" after trimming. Any other text, or a map not ready yet, does nothing.
            R.id.mapType -> if (googleMap == null) return else if (mapTypeText!!.text.toString().trim { it <= ' ' } == "Normal") {
                mapTypeText!!.text = "Satellite"

                googleMap!!.setMapType(GoogleMap.MAP_TYPE_SATELLITE)

            } else if (mapTypeText!!.text.toString().trim { it <= ' ' } == "Satellite") {
                mapTypeText!!.text = "Normal"
                googleMap!!.setMapType(GoogleMap.MAP_TYPE_NORMAL)
            }

            // The result comes back to onActivityResult under placePickerRequestCode.
            R.id.placePicker -> {
                val intent = Intent(this, PlacesActivity::class.java)
                startActivityForResult(intent, placePickerRequestCode)
            }

            R.id.drawer -> {
                showPopup(drawerButton)
            }

            // Until the first fix both values are 0.0, so the button only shows a toast.
            R.id.current -> if (latitude == 0.0 && longitude == 0.0) {
                Toast.makeText(
                    this,
                    "Waiting for location, Check your internet connection",
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                // Moves the panorama to the last fix within 2000 m and adds a green marker and
                // circle, unlike the red ones for picked places; any exception inside is
                // swallowed.
                Handler().post(object : Runnable {
                    override fun run() {

                        try {
                            if (streetViewPanorama != null) {
                                streetViewPanorama!!.setPosition(
                                    LatLng(
                                        latitude,
                                        longitude
                                    ), 2000
                                )
                            }

                            if (googleMap != null) {
                                val currentLatLng = LatLng(
                                    latitude,
                                    longitude
                                )

                                val userCamera = CameraPosition.Builder()
                                userCamera.target(currentLatLng)
                                userCamera.zoom(15f)
                                val cameraPosition = userCamera.build()

                                if (googleMap != null) {
                                    googleMap!!.animateCamera(
                                        CameraUpdateFactory.newCameraPosition(cameraPosition)
                                    )
                                } else {
                                    return
                                }

                                markerOptions = MarkerOptions()

                                if (googleMap != null) {
                                    val map = googleMap!!
                                    val circle = CircleOptions()
                                    circle.center(currentLatLng)
                                    circle.radius(100.0)
                                    circle.strokeColor(285212927)
                                    circle.strokeWidth(1f)
                                    map.addCircle(circle.fillColor(285212927))
                                } else {
                                    return
                                }

                                markerOptions.position(currentLatLng)
                                markerOptions.icon(
                                    BitmapDescriptorFactory.defaultMarker(
                                        BitmapDescriptorFactory.HUE_GREEN
                                    )
                                )
                                googleMap?.addMarker(markerOptions) ?: return
                            }
                        } catch (ignored: Exception) {

                        }

                    }
                })
            }

            // Passes the coordinates as strings with navigate set to false; selectedLatLng is null
            // only before a ready callback or a pick has set it.
            R.id.more_detail -> {
                if (selectedLatLng != null) {
                    try {
                        val intent = Intent(this, FullMapActivity::class.java);
                        intent.putExtra("latitude", selectedLatLng!!.latitude.toString());
                        intent.putExtra("longitude", selectedLatLng!!.longitude.toString());
                        intent.putExtra("navigate", false)
                        startActivity(intent);
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show()
                }
            }

            else -> return

        }
    }


    // Shows the network state; while offline it checks again every 2 seconds
    private var connectivityChecker: Runnable = object : Runnable {
        // Online: shows the green bar and hides it after 1 s without posting again. Offline: shows
        // the red bar and reposts itself on handler every 2000 ms until a check finds the network.
        override fun run() {
            if (NetworkUtils.isNetworkAvailable(applicationContext)) {
                networkText!!.text = "Connected"
                networkLayout!!.setBackgroundColor(Color.parseColor("#FF057E01"))
                networkLayout!!.visibility = View.VISIBLE
                // The delayed hide goes through a new Handler, so removeCallbacks on handler in
                // onPause does not cancel it.
                Handler().postDelayed({ networkLayout!!.visibility = View.GONE }, 1000)
            } else {
                networkText!!.text = "Not Connected"
                networkLayout!!.setBackgroundColor(Color.RED)
                networkLayout!!.visibility = View.VISIBLE
                getHandler().postDelayed(this, 2000)
            }
        }
    }

    override fun onNativeAdsInserted(nativeAds: ArrayList<Any?>) {

    }

    /**
     * Unregisters the same listener instance passed to requestLocationUpdates, so no further fixes
     * reach the companion fields.
     */
    public override fun onDestroy() {
        super.onDestroy()
        (getSystemService("location") as LocationManager).removeUpdates(locationListener)
    }

    public override fun onPause() {
        super.onPause()
        // Stops the offline retry loop; onResume posts connectivityChecker again.
        getHandler().removeCallbacks(connectivityChecker)
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first result is checked; on a grant, startLocationUpdates checks the
        // permissions again and then registers for updates.
        if (requestCode == locationPermissionRequestCode) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startLocationUpdates()
            } else {
                Toast.makeText(
                    this,
                    "Deny causes some function cannot work!",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    public override fun onResume() {
        super.onResume()
        // Checks connectivity at once on every resume, including the first.
        getHandler().post(connectivityChecker)
    }
}
