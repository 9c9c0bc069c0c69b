/*
 * Runs the main menu screen: it fills a RecyclerView from a raw JSON menu resource, loads native,
 * interstitial and banner ads depending on AppConfig, and sets up a bottom sheet holding a rating
 * bar and yes/no buttons. On creation it checks GPS and, once GPS is on, observes
 * LocationViewModel for one fix, stores it in LandmarkStore and geocodes the city on an IO
 * coroutine. Menu clicks open features by name, and their results return through onActivityResult.
 * That method decides per feature whether to show an interstitial, and it restarts location work
 * after the GPS settings screen.
 */
package com.ZaldaNia.livestreetview.livemap.start_app

import android.content.DialogInterface
import android.content.Intent
import android.location.Geocoder
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ZaldaNia.livestreetview.livemap.LiveMapBaseActivity
import com.ZaldaNia.livestreetview.livemap.R
import com.ZaldaNia.livestreetview.livemap.ViewIds
import com.ZaldaNia.livestreetview.livemap.ads.InterstitialAdManager
import com.ZaldaNia.livestreetview.livemap.util.AppConfig
import com.ZaldaNia.livestreetview.livemap.util.LandmarkStore
import com.ZaldaNia.livestreetview.livemap.util.MenuClickListener
import com.ZaldaNia.livestreetview.livemap.view.MenuAdapter
import com.ZaldaNia.livestreetview.livemap.view.MenuItemLoader
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import location.gps.live.tracker.core.app.data.model.LocationModel
import location.gps.live.tracker.core.app.data.model.LocationViewModel
import java.io.IOException
import java.util.Locale

/**
 * Deprecation warnings are silenced for the whole class, which uses ViewModelProviders.of,
 * startActivityForResult, onActivityResult, onBackPressed and the blocking
 * Geocoder.getFromLocation.
 */
@Suppress("DEPRECATION")
class Mother_Display : LiveMapBaseActivity(), MenuClickListener {


    lateinit var drawerButton: ImageView
    private lateinit var locationViewModel: LocationViewModel
    /**
     * Set by the first location fix and never reset, so later fixes are ignored and the city
     * lookup is started at most once per activity instance.
     */
    private var locationUpdated = false
    /**
     * Counts getCity calls across retries and is never reset; with the limit of 4 checked in
     * getCity, at most five geocoder calls are made.
     */
    private var geocodeAttempts = 0
    lateinit var sheetBehavior: BottomSheetBehavior<View>

    lateinit var bottomLayout: LinearLayout

    lateinit var menuItemsLoader: MenuItemLoader
    lateinit var menuAdapter: MenuAdapter



    /**
     * Holds the menu entries parsed in onCreate and is handed both to MenuAdapter and to
     * loadNativeAds.
     */
    private val viewItems = ArrayList<Any>()



    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)


        // requestWindowFeature must run before setContentView, because Android throws once the
        // window's content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(getLayoutId())
        // setTitleView and setIconView must run before getTitleView and getIconView are read with
        // !!; any failure in this block is only printed, so the menu and location setup below
        // still run.
        try {
            setTitleView(findViewById(R.id.title))
            setIconView(findViewById(R.id.back))




            getTitleView()!!.setVisibility(View.GONE)
            (getCachedView(ViewIds.lll) as TextView).setVisibility(View.VISIBLE)
            (getCachedView(ViewIds.ppp) as TextView).setVisibility(View.VISIBLE)

            getIconView()!!.setVisibility(View.GONE)


        } catch (e: Exception) {
            e.printStackTrace()
        }


        // ViewModelProviders.of scopes the ViewModel to this activity, so it survives
        // configuration changes.
        locationViewModel = ViewModelProviders.of(this).get(LocationViewModel::class.java)

        bottomLayout = findViewById(R.id.botttomLayout)

        sheetBehavior = BottomSheetBehavior.from(bottomLayout)
        // The callback's methods are empty, so sheet state changes trigger nothing here.
        sheetBehavior.addBottomSheetCallback(BottomSheetStateCallback())


// MENU ITEMS
        menuItemsLoader = MenuItemLoader()
        viewItems.clear()
        // Entries are parsed from the raw menu_items_json resource before the adapter is built, so
        // the adapter's first bind already sees them.
        viewItems.addAll(menuItemsLoader.loadMenuItems(this, "", R.raw.menu_items_json))

        Log.e("Return_Menu", "Since mViewItems  ${viewItems.size}")


        val mRecyclerMainView = findViewById<RecyclerView>(R.id.rv_main_menu)
        val layoutManager = LinearLayoutManager(this)
        mRecyclerMainView.layoutManager = layoutManager

        // The activity is passed both as the context and as the MenuClickListener that receives
        // onItemClick.
        menuAdapter = MenuAdapter(this, viewItems, this)
        mRecyclerMainView.adapter = menuAdapter


        // Only an AppConfig.nativeMain value of exactly 1 loads native and interstitial ads;
        // the banner below loads in every case.
        if (AppConfig.nativeMain == 1) {
            // The ads are added through the base class, and the updated list comes back in
            // onNativeAdsInserted, which swaps the adapter's items.
            loadNativeAds(viewItems, 5)

            InterstitialAdManager.Companion.loadAd(this, getString(R.string.fbInterstistile))
        }

        loadBannerAd(getString(R.string.fbBannerAds))

        drawerButton = findViewById(R.id.drawer)
        // The drawer, yes and no views all route to this activity's onClick, which picks the
        // action by view id.
        drawerButton.setOnClickListener(this)

        setupRatingBar()
        // GPS is checked right after the permission check; when GPS is off, the dialog's Yes
        // button opens settings, and onActivityResult picks up again under request code 443.
        checkLocationPermission()

                if (isGpsEnabled()) {
                    startLocationUpdate()


                } else {
                    showGpsDialog()
                }

    }


    private fun setupRatingBar() {

        val ratingBar = findViewById<RatingBar>(R.id.ratingBar)
        var rating1 = 0.0f
        ratingBar.onRatingBarChangeListener = RatingBar.OnRatingBarChangeListener { ratingBar1, rating, fromUser ->
            rating1 = rating
            // Ratings below 4 go to feedback and ratings of 4 and above open this packageName's
            // store page; for example, 3.5 sends feedback and 4.0 opens the store.
            if (rating < 4) {
                try {

                    sendFeedback()

                } catch (e: Exception) {
                    e.printStackTrace()
                    // A failed first attempt is retried once, and a second failure is not caught
                    // here.
                    sendFeedback()
                }
            } else if (rating >= 4) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
                startActivity(intent)
            }
        }
        (getCachedView(ViewIds.yes) as TextView).setOnClickListener(this)
        (getCachedView(ViewIds.no) as TextView).setOnClickListener(this)
    }

    /**
     * Only the GPS provider is checked, so network-only location counts as disabled.
     */
    private fun isGpsEnabled(): Boolean {
        val locationManager = getSystemService(LOCATION_SERVICE) as LocationManager
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    private fun startLocationUpdate() {
        // Each call adds a new observer bound to this activity's lifecycle, and the
        // locationUpdated flag keeps all but the first fix from being used.
        locationViewModel.getLocationData().observe(this, object : Observer<LocationModel> {
            override fun onChanged(coordinates: LocationModel) {
                Log.d("locationLis", "  my  ${coordinates.latitude}  ${coordinates.longitude}")
                // Only the first location fix is used
                if (!locationUpdated) {
                    locationUpdated = true
                    LandmarkStore.setLatitude(coordinates.latitude)
                    LandmarkStore.setLongitude(coordinates.longitude)
                    try {
                        // The geocoder call blocks, so getCity runs on the IO dispatcher.
                        CoroutineScope(Dispatchers.IO).launch {
                            getCity(coordinates.latitude, coordinates.longitude)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    try {
                        // Updates stop after the first fix, since nothing later reads them.
                        locationViewModel.stopLocationUpdates()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    private fun showGpsDialog() {
        val builder = AlertDialog.Builder(this, R.style.AlertDialogTheme)
        // Because setCancelable(false) forces a choice, Yes opens location settings under request
        // code 443, while No only closes the dialog and location updates stay unstarted.
        builder?.setMessage("Your GPS seems to be disabled, do you want to enable it?")
            ?.setCancelable(false)
            ?.setPositiveButton("Yes", DialogInterface.OnClickListener { dialog, id ->
                // Open GPS settings
                val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                startActivityForResult(intent, 443)
            })
            ?.setNegativeButton("No", GpsDialogNoListener())

        val alert = builder.create()
        alert.show()
    }

    suspend fun getCity(latitude: Double, longitude: Double) {
        Log.d("getCityDa", "$latitude" + "ddd" + "$longitude")
        try {
            geocodeAttempts++
            val geocoder = Geocoder(this, Locale.getDefault())
            // At most one result is requested; an empty list makes addresses[0] throw
            // IndexOutOfBoundsException, which the catch below treats as a retry case.
            val addresses = geocoder.getFromLocation(latitude, longitude, 1)

            if (addresses != null) {
                val city = addresses[0].locality
                val state = addresses[0].getAddressLine(1)
                val country = addresses[0].getAddressLine(2)
                Log.d("getCityDa", "" + city)
                Log.d("getState", "" + state)
                Log.d("getCountry", "" + country)
                // LandmarkStore is updated on the main thread.
                withContext(Dispatchers.Main) {
                    LandmarkStore.setAddress(city)
                }
            }
        } catch (ae: IndexOutOfBoundsException) {
            // Retry a limited number of times
            if (geocodeAttempts <= 4) {
                // Trace: the first call sets geocodeAttempts to 1 and retries; the call that
                // raises it to 5 fails the check, so there are at most five attempts in all. Any
                // other exception from a retry is swallowed.
                try {
                    getCity(latitude, longitude)
                } catch (e1: Exception) {
                }
            }
        } catch (e: IOException) {
            // An IOException, which the geocoder raises for example when its service cannot be
            // reached, takes the same retry path and shares the same counter.
            if (geocodeAttempts <= 4) {
                try {
                    getCity(latitude, longitude)
                } catch (e1: Exception) {
                }
            }
        }
    }



    /**
     * The base class requires this override; this screen ignores place results.
     */
    override fun showResults(resultOfPlaces: ArrayList<Any>, currentCounter: Int) {
                Log.d("", "")
    }


    protected fun getLayoutId(): Int {
        return R.layout.mother_display
    }

    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Lazily creates the map and caches views by id; a null result is stored, but because it is
     * null it is searched for again on the next call.
     */
    override fun getCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap<Int, View?>()
        }
        var view: View? = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }


    fun toggleBottomSheet() {
        // Any state other than expanded, such as collapsed, hidden or dragging, expands the sheet,
        // and only expanded collapses it.
        if (sheetBehavior.state != BottomSheetBehavior.STATE_EXPANDED) {
            sheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        } else {
            sheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        }

    }

    override fun onItemClick(v: View?, position: Int, featureName: String?) {
        if (featureName != null) {
            try {
                // If a feature fails to open, the error is printed and the menu screen stays open.
                openFeatureByName(featureName);
            }catch (e: Exception){
                e.printStackTrace()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        try {
            // The ad flag for the finished feature. Only a flag of 1 leads to an interstitial, and
            // unmatched codes leave it at 0.
            var adFlag = 0
            // Each feature's request code selects its AppConfig flag; for example, a result
            // matching getWeatherRequest() with AppConfig.intW equal to 1 reaches the interstitial
            // step below.
            if(requestCode == getTransportRequest()) {
                adFlag = AppConfig.intLocalT
            }
            else if(requestCode == getWeatherRequest()) {
                adFlag = AppConfig.intW
            }
            else if(requestCode == getSpeedoRequest()) {
                adFlag = AppConfig.intSpeedo
            }
            else if(requestCode == getCompassRequest()) {
                adFlag = AppConfig.intOtherInner
            }
            else if(requestCode == getFamousPlacesRequest()) {
                adFlag = AppConfig.intFam
            }
            else if(requestCode == getStreetViewRequest()) {
                adFlag = AppConfig.intStrView
            }
            else if(requestCode == getStreetViewVoiceRequest()) {
                adFlag = AppConfig.intVoiStr
            }
            else if(requestCode == getVoiceNavRequest()) {
                adFlag = AppConfig.intVoiNav
            }
            else if(requestCode == getWorldMapRequest()) {
                adFlag = AppConfig.intWorAtl
            }
            else if(requestCode == getNearbyRequest()) {
                adFlag = AppConfig.intNeaPla
            }
            else if(requestCode == getLiveMapRequest()) {
                adFlag = AppConfig.intLiveMap
            }
            else if(requestCode == getLiveAddressRequest()) {
                adFlag = AppConfig.intLiveAdd
            }
            if(adFlag == 1) {
                // When reloadAd() returns false, a fresh ad is loaded instead of shown, so this
                // return shows no interstitial.
                if (!InterstitialAdManager.Companion.reloadAd()) {
                    InterstitialAdManager.Companion.loadAd(this, getString(R.string.fbInterstistile))
                } else {
                    InterstitialAdManager.Companion.showAd(this, getString(R.string.fbInterstistile),this,null)
                }
            }

            // Code 443 is the GPS settings request from showGpsDialog, and it is checked apart
            // from the ad step; location updates start only if GPS is now on.
            if(requestCode==443){

                if (isGpsEnabled()) {
                    startLocationUpdate()


                } else {
                   Toast.makeText(this, "Gps is necessary for accurate location updates",Toast.LENGTH_SHORT).show()
                }

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }



    override fun onBackPressed() {
        // Back never leaves the screen directly; it opens or closes the bottom sheet, whose yes
        // button is the way out.
        toggleBottomSheet()
    }

    override fun onNativeAdsInserted(list: ArrayList<Any>) {
        // The adapter's items are replaced by the list that now includes the native ads.
        menuAdapter.setItems(list)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.drawer -> {
                showPopup(drawerButton)
            }
            R.id.no -> {
                toggleBottomSheet()
            }
            R.id.yes -> {
                // finishAffinity ends this activity and those beneath it in the task that share
                // its affinity, which leaves the app.
                finishAffinity()
                finish()
            }
        }
    }
}
