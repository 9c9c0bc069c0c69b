/*
 * Lets the user speak a place name, searches places for the first recognised phrase, and lists the
 * results; tapping a row opens that place in FullMapActivity. The mic button starts speech
 * recognition with speechRequestCode, and onActivityResult sends the first match to searchPlaces
 * with the first-attempt code. showResults puts non-empty results for the first or second attempt
 * code into the adapter. An empty result falls back to geocoding the search word and opening
 * VoiceStreetViewActivity. The adapter starts from a copy of getPlaces(), and row clicks read
 * coordinates from getPlaces() by position.
 */
package com.ZaldaNia.livestreetview.livemap.view

import android.content.Intent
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
import com.ZaldaNia.livestreetview.livemap.ads.NativeAdHelper
import com.ZaldaNia.livestreetview.livemap.places_api_pakege.OnItemClickListener
import com.ZaldaNia.livestreetview.livemap.places_api_pakege.PlacesAdapter
import com.ZaldaNia.livestreetview.livemap.util.AppConfig
import com.ZaldaNia.livestreetview.livemap.util.SpeechHelper

@Suppress("DEPRECATION")
class StreetViewVoice : LiveMapBaseActivity(), OnItemClickListener {


    private lateinit var matchList: RecyclerView
    private lateinit var resultsAdapter: PlacesAdapter
    /**
     * Stays 0 in this class; the same value is sent with the recognition request and compared in
     * onActivityResult, so both sides must read it.
     */
    private var speechRequestCode = 0
    private lateinit var frameLayout: FrameLayout


    private  var layoutManager: RecyclerView.LayoutManager?=null
    protected fun getLayoutId(): Int {
        return R.layout.streetview_voice
    }

    fun getSpeechRequestCode(): Int {
        return speechRequestCode
    }

    override fun onItemClick(view: View?, position:Int, name: String?) {
        openFeatureByName(name!!)
    }

    /**
     * Ignores positions outside getPlaces(); for example, with 3 places, pos 3 does nothing, while
     * pos 2 opens the map at the third place with navigate set to false.
     */
    override fun onItemClick(view: View, pos: Int) {
        if (pos >= 0 && pos < getPlaces()!!.size ) {
            val intent = Intent(this, FullMapActivity::class.java)
            intent.putExtra("latitude", getPlaces()!![pos].latitude)
            intent.putExtra("longitude", getPlaces()!![pos].longitude)
            intent.putExtra("navigate", false)
            startActivity(intent)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The data or its results extra may be null, and then nothing is searched.
        if (requestCode == speechRequestCode) {
            val matches = data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
            if (matches!=null && matches.size>0) {
                Log.d("this ->", "matches: " + matches.get(0))
                // Only the first recognised phrase is searched; the other alternatives are
                // dropped.
                searchPlaces(matches.get(0), "5", getFirstUsername(), getFirstAttemptCode())
            }
        }
    }

    override fun onBackPressed() {
        this.finish()
    }

    override fun onClick(view: View?) {
        showPopup(drawer)

    }

    lateinit  var drawer: ImageView;
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(getLayoutId())

        // Any exception while setting up the title bar is swallowed so the list, ads and mic
        // button below are still created.
        try {
            setTitleView(findViewById<TextView>(R.id.title))
            getTitleView()?.let {
                it.text = "Voice Street View"
                val movingTextView: TextView = findViewById<TextView>(ViewIds.lll)
                movingTextView.setVisibility(View.GONE)
                findViewById<ImageView>(ViewIds.icon).setImageResource(R.drawable.ic_live_st_top)

                setIconView(findViewById(R.id.back))
                // The back icon calls the base class onBackPressed, not this class's override that
                // calls finish.
                getIconView()?.setOnClickListener{super.onBackPressed()}


            }
        } catch (e: Exception) {

        }

        matchList = findViewById<RecyclerView>(R.id.rv_match_list)
        matchList.setHasFixedSize(true)
         layoutManager = LinearLayoutManager(this)

        frameLayout = findViewById(R.id.nativeFrame)
        // The native ad is requested only when the flag equals 1.
        if (AppConfig.nativeVoiceStreet==1) {
            NativeAdHelper.loadNativeAd(this, frameLayout)
        }
        matchList.setLayoutManager(layoutManager)

        // The adapter gets a copy of getPlaces(), so later changes to either list do not affect
        // the other; getPlaces()!! throws if it returns null.
        resultsAdapter = PlacesAdapter(this, ArrayList(getPlaces()!!), this)
        matchList.adapter = resultsAdapter
        drawer = findViewById<ImageView>(R.id.drawer)
        drawer.setOnClickListener(this)

        MenuItemLoader()

        loadBannerAd(getString(R.string.fbBannerAds))

        // Recognition failures that throw, for example when no recogniser can be started, surface
        // as a toast with the exception message.
        findViewById<AppCompatImageButton>(ViewIds.street_btn_mic).setOnClickListener {
            try {
                SpeechHelper.startSpeechRecognition(this,
                    "Tab on Mic and \n Find Street View",
                    5,
                    getSpeechRequestCode())
            } catch (e: Exception) {
                Toast.makeText(this, e.message.toString(), Toast.LENGTH_LONG).show()
            }
        }
    }

    override fun showResults(resultOfPlaces: ArrayList<Any>, reqCode: Int) {
        // Non-empty results update the list only for the first or second attempt code; non-empty
        // results for any other code are ignored.
        if (reqCode == firstAttemptCode && resultOfPlaces.size != 0) {

            Log.d("PlacesSearch", " reqCode  " + reqCode.toString())
            resultsAdapter.setItems(ArrayList(resultOfPlaces))
        } else if (reqCode == secondAttemptCode && resultOfPlaces.size != 0) {

            Log.d("PlacesSearch", " reqCode  " + reqCode.toString())
            resultsAdapter.setItems(ArrayList(resultOfPlaces))
        } else if (resultOfPlaces.size == 0) {

            Log.d("PlacesSearch", " reqCode  " + reqCode.toString())
            // An empty result falls back to geocoding the stored search word instead of showing an
            // empty list.
            val latLng = geocodeAddress(this, getSearchWord() )
            latLng?.let {
                val intent = Intent(this, VoiceStreetViewActivity::class.java)
                // Coordinates are passed as strings here, unlike the extras sent to
                // FullMapActivity.
                intent.putExtra("latitude", latLng.latitude.toString())
                intent.putExtra("longitude", latLng.longitude.toString())
                intent.putExtra("place", getSearchWord())

                startActivity(intent)
            }
            // A null geocode means no activity was started, so the user is asked for another
            // keyword.
            if (latLng==null) {
                Toast.makeText(this, "Please try another keyword ...", Toast.LENGTH_LONG).show()
            }
        }
    }

    override fun onNativeAdsInserted(native: ArrayList<Any>) {
    }
}
