/*
 * Shows a world map menu whose four category tiles each open their own activity, while its drawer
 * icon opens the shared popup menu. onClick stores the tapped view in view, and
 * openSelectedCategory branches on that view's id, so view must be set before that method runs.
 * Native and banner ads load in onCreate, the native one only when AppConfig.nativeWorldMap is 1.
 */
package com.ZaldaNia.livestreetview.livemap.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.ZaldaNia.livestreetview.livemap.LiveMapBaseActivity
import com.ZaldaNia.livestreetview.livemap.R
import com.ZaldaNia.livestreetview.livemap.ViewIds
import com.ZaldaNia.livestreetview.livemap.ads.NativeAdHelper
import com.ZaldaNia.livestreetview.livemap.util.AppConfig

class WorldMapAtlas : LiveMapBaseActivity(), View.OnClickListener {
    private var viewCache:HashMap<Int,View?>?=null
    /**
     * Holds the last clicked view; it is lateinit, so reading it before any click throws.
     */
    lateinit var view: View
        internal set
    lateinit var drawer: ImageView
    private lateinit var nativeFrame: FrameLayout

    val layoutId: Int
        get() = R.layout.world_map_atlas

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

    private fun openSelectedCategory() {
        // Ids outside these five cases do nothing; the drawer comes through here because it shares
        // the same click listener.
        when (view.id) {
            R.id.wonder_ -> {
                startActivity(Intent(applicationContext, Wonders::class.java))
            }
            R.id.peak -> {
                startActivity(Intent(applicationContext, Peaks::class.java))
            }
            R.id.rivers -> {
                startActivity(Intent(applicationContext, Rivers::class.java))
            }
            R.id.country -> {
                startActivity(Intent(applicationContext, Countries::class.java))
            }
            R.id.drawer -> {
                showPopup(drawer)
            }

        }
    }

    override fun onItemClick(view: View, position: Int,itemName:String) {
        // The chosen menu item's name selects which feature to open.
        openFeatureByName(itemName)
    }

    override fun onBackPressed() {
        // Finishes directly instead of running the base class's back handling.
        finish()
    }

    override fun onClick(v: View?) {
        view = v!!


        openSelectedCategory()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(layoutId)
        nativeFrame = findViewById(R.id.nativeFrame)

        if (AppConfig.nativeWorldMap == 1) {
            NativeAdHelper.loadNativeAd(this, nativeFrame)
        }
        titleView = findViewById(R.id.title)
        titleView!!.text = "World Map"
        (getCachedView(ViewIds.icon) as ImageView).setImageResource(R.drawable.ic_world)
        iconView = findViewById(R.id.back)
        (getCachedView(ViewIds.lll) as TextView).visibility = View.GONE

        // Inside the lambda, super is the base activity, which bypasses the finish-only override
        // above.
        iconView!!.setOnClickListener {
            super.onBackPressed()
        }

        // Each tile's click goes to onClick and from there to openSelectedCategory.
        findViewById<ViewGroup>(R.id.wonder_).setOnClickListener(this)
        findViewById<ViewGroup>(R.id.peak).setOnClickListener(this)
        findViewById<ViewGroup>(R.id.rivers).setOnClickListener(this)
        findViewById<ViewGroup>(R.id.country).setOnClickListener(this)
        drawer=findViewById<ImageView>(R.id.drawer)
        drawer.setOnClickListener(this)
        MenuItemLoader()

        loadBannerAd(getString(R.string.fbBannerAds))


    }


    /**
     * This screen starts no place search, so results are ignored.
     */
    override fun showResults(resultOfPlaces: ArrayList<Any>, reqCode: Int) {

    }

    public override fun onDestroy() {
        super.onDestroy()

    }

    public override fun onPause() {
        super.onPause()
    }


    public override fun onResume() {

        super.onResume()
    }

    override fun onNativeAdsInserted(nativeAds: ArrayList<Any>) {

    }
}
