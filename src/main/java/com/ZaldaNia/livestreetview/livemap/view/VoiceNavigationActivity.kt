/*
 * Lets the user speak a destination, lists matching places and starts an external navigation
 * intent for a chosen one. The mic button starts speech recognition, and onActivityResult passes
 * the top match to searchPlaces with firstAttemptCode. showResults either fills the PlacesAdapter
 * or, when no places came back, geocodes searchWord and opens the map there. Tapping a row reads
 * coordinates from the inherited places list by index, and returning from navigation may show an
 * interstitial ad.
 */
package com.ZaldaNia.livestreetview.livemap.view

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.speech.RecognizerIntent
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ZaldaNia.livestreetview.livemap.LiveMapBaseActivity
import com.ZaldaNia.livestreetview.livemap.R
import com.ZaldaNia.livestreetview.livemap.ViewIds
import com.ZaldaNia.livestreetview.livemap.ads.InterstitialAdManager
import com.ZaldaNia.livestreetview.livemap.ads.NativeAdHelper
import com.ZaldaNia.livestreetview.livemap.places_api_pakege.OnItemClickListener
import com.ZaldaNia.livestreetview.livemap.places_api_pakege.PlacesAdapter
import com.ZaldaNia.livestreetview.livemap.util.AppConfig
import com.ZaldaNia.livestreetview.livemap.util.IntentUtils
import com.ZaldaNia.livestreetview.livemap.util.MenuClickListener
import com.ZaldaNia.livestreetview.livemap.util.SpeechHelper
import com.google.android.gms.maps.model.LatLng

class VoiceNavigationActivity : LiveMapBaseActivity(), View.OnClickListener, OnItemClickListener, MenuClickListener {
    private var matchList: RecyclerView? = null
    private var layoutManager: RecyclerView.LayoutManager? = null
    private var placesAdapter: PlacesAdapter? = null
    /**
     * Created on first lookup; it maps view ids to the views found for them.
     */
    private var viewCache:HashMap<Int,View?>?=null
    /**
     * Request codes tie each launched activity to its branch in onActivityResult; this one goes to
     * openLocationSettings and has no branch there.
     */
    private val locationRequestCode = 555
    lateinit var drawer: ImageView
    private  val speechRequestCode = 556
    private val navigationRequestCode = 111
    private lateinit var nativeFrame: FrameLayout
    val layoutId: Int
        get() = R.layout.ac_voice_navigation

    // Looks up views by id once and keeps them for later calls
    override fun getCachedView(viewId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A null lookup is stored as well, so an id with no view is searched again on each call.
        var view = viewCache!![viewId]
        if (view == null) {
            view = findViewById(viewId)
            viewCache!![viewId] = view
        }
        return view
    }

    override fun showResults(resultOfPlaces: ArrayList<Any>, reqCode: Int) {
        // Non-empty results for either attempt code replace the adapter's items with a copy of the
        // list. An empty list, or any other code, falls through to geocoding: for example,
        // firstAttemptCode with 0 results geocodes searchWord.
        if (reqCode == firstAttemptCode && resultOfPlaces.size != 0) {
            Log.d("PlacesSearch", " reqCode  " + reqCode + "   newSize  " + resultOfPlaces)
            placesAdapter!!.setItems(ArrayList(resultOfPlaces))
        } else if (reqCode == secondAttemptCode && resultOfPlaces.size != 0) {
            Log.d("PlacesSearch", " reqCode  " + reqCode)
            placesAdapter!!.setItems(ArrayList(resultOfPlaces))
        } else {
            Log.d("PlacesSearch", " reqCode  " + reqCode)
            // A geocoded point opens the map there, and a failed lookup asks the user for another
            // keyword.
            val latlng=geocodeAddress(this, searchWord)
            if (latlng != null) {

                IntentUtils.openMapAt(this,latlng)

            }
            else  Toast.makeText(this, "Please try another keyword ...", Toast.LENGTH_LONG).show()
        }
    }

    override fun onItemClick(view: View, position: Int) {

        // places is read by index, so its order must match the adapter's rows.
        if (position >= 0 && position < places!!.size) {
            val lat1 = places!![position].latitude!!.toDouble()
            val long = places!![position].longitude!!.toDouble()
            val target = LatLng(lat1, long)

            try {

                val latitude = places!![position].latitude!!.toString()
                val longitude = places!![position].longitude!!.toString()
                // The intent carries the place's coordinates and mode=d, and setting the package
                // limits it to that maps app. Starting it for a result lets onActivityResult react
                // when the user returns.
                val gmmIntentUri = Uri.parse("google.navigation:q=$latitude,$longitude&mode=d")
                val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
                mapIntent.setPackage("com.google.android.apps.maps")
                startActivityForResult(mapIntent, navigationRequestCode)

            } catch (e: Exception) {
                // A failure, such as no activity handling the intent, is only printed and the
                // screen stays as it was.
                try {
                    e.printStackTrace()
                } catch (e1: Exception) {
                    e1.printStackTrace()
                }

            }

        }
    }

    override fun onItemClick(view: View?, position: Int, itemName:String?) {
        openFeatureByName(itemName!!)
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == speechRequestCode ) {
            // Only the top recognizer match is used; a null intent or an empty match list changes
            // nothing.
            val matches = data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
            if (matches != null && matches.size > 0) {
                Log.d("this ->", "matches: " + matches[0])
                searchPlaces(matches[0], "20", firstUsername, firstAttemptCode)
            }
        }
        else if (requestCode == navigationRequestCode) {
            // AppConfig.intVoiceNavInner switches the ad on return from navigation. When
            // reloadAd() returns true the interstitial is shown, otherwise a load is started.
            if(AppConfig.intVoiceNavInner == 1) {
                if (InterstitialAdManager.Companion.reloadAd()) {
                    InterstitialAdManager.Companion.showAd(
                        this,
                        this.getString(R.string.fbInterstistile), this, null
                    )

                } else {
                    InterstitialAdManager.Companion.loadAd(
                        this,
                        this.getString(R.string.fbInterstistile)

                    )
                }
            }
        }
    }

    override fun onBackPressed() {
        // Finishes directly instead of running the base class's back handling.
        finish()
    }

    override fun onClick(v: View?) {
        // Branches match the clicked view's id, and drawer is read first, so it must be assigned
        // in onCreate.
        when (v?.id) {
            drawer.id -> showPopup(drawer)
            (getCachedView(ViewIds.tv_address) as TextView).id -> IntentUtils.openLocationSettings(this, locationRequestCode)
            (getCachedView(ViewIds.btn_mic) as AppCompatImageButton).id -> try {
                SpeechHelper.startSpeechRecognition(this,"Where you want to go!\nSpeak Now!", 5, speechRequestCode)
            } catch (e: Exception) {
                // Errors from starting recognition are shown as a toast with the exception
                // message.
                Toast.makeText(this, e.message.toString(), Toast.LENGTH_LONG).show()
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId)
        nativeFrame = findViewById(R.id.nativeFrame)

        if (AppConfig.nativeVoiceNavi == 1) {
            NativeAdHelper.loadNativeAd(this, nativeFrame)
        }
        (getCachedView(ViewIds.tv_address) as TextView).setOnClickListener(this)
        (getCachedView(ViewIds.btn_mic) as AppCompatImageButton).setOnClickListener(this)
        // Header setup errors are printed and skipped, so the list and ads are still set up.
        try {


            titleView = findViewById(R.id.title)
            titleView!!.text = "Voice Navigation"
            (getCachedView(ViewIds.lll) as TextView).visibility = View.GONE
            (getCachedView(ViewIds.icon) as ImageView).setImageResource(R.drawable.ic_live_ma_top)
            iconView = findViewById(R.id.back)
            // Inside the lambda, super is the base activity, so the back arrow skips this class's
            // finish-only override.
            iconView!!.setOnClickListener {
                super.onBackPressed()
            }


        } catch (ignored: Exception) {
            ignored.printStackTrace()
        }

        matchList = findViewById<RecyclerView>(R.id.rv_match_list)
        matchList!!.setHasFixedSize(true)
        layoutManager = LinearLayoutManager(this)
        matchList!!.layoutManager = layoutManager
        // The adapter starts with a copy of places, so places must be non-null here, and later
        // results arrive through setItems.
        placesAdapter = PlacesAdapter(this, ArrayList(places!!),this)
        matchList!!.adapter = placesAdapter
        drawer=findViewById<ImageView>(R.id.drawer)
        drawer.setOnClickListener(this)
        MenuItemLoader()

        loadBannerAd(getString(R.string.fbBannerAds))

    }

    override fun onNativeAdsInserted(nativeAds: ArrayList<Any>) {

    }
}
