/*
 * Shows a fixed set of nearby-place categories in a RecyclerView through MenuAdapter and passes
 * the tapped name to openFeatureByName. onCreate builds the screen in one pass: the layout, the
 * toolbar, the list and its items, menu entries loaded from a raw JSON resource, a banner ad, and
 * the drawer button, whose clicks open a popup through showPopup. When a child activity returns
 * with request code 303, onActivityResult either shows or loads an interstitial, depending on
 * AppConfig. The two result callbacks from the base activity are left empty here because no place
 * search starts from this screen.
 */
package com.ZaldaNia.livestreetview.livemap.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ZaldaNia.livestreetview.livemap.LiveMapBaseActivity
import com.ZaldaNia.livestreetview.livemap.R
import com.ZaldaNia.livestreetview.livemap.ViewIds
import com.ZaldaNia.livestreetview.livemap.adapter.MenuAdapter
import com.ZaldaNia.livestreetview.livemap.ads.InterstitialAdManager
import com.ZaldaNia.livestreetview.livemap.models.Detail
import com.ZaldaNia.livestreetview.livemap.util.AppConfig
import com.ZaldaNia.livestreetview.livemap.util.MenuClickListener
import com.ZaldaNia.livestreetview.livemap.util.PlaceTypes

@Suppress("DEPRECATION")
class NearbyActivity : LiveMapBaseActivity(), MenuClickListener {
    /**
     * Nullable and created in onCreate, so the safe call when setting items does nothing if it is
     * still unset.
     */
    private var placesAdapter: MenuAdapter? = null
    /**
     * Holds the menu entries read by MenuItemLoader, and is emptied before each fill so a second
     * onCreate on the same instance does not duplicate them.
     */
    private val menuEntries = arrayListOf<Any>()
    lateinit var menuLoader: MenuItemLoader
    /**
     * Assigned near the end of onCreate, and onClick reads it, so it must be set before its click
     * listener can fire.
     */
    lateinit var drawer: ImageView
    override fun showResults(resultOfPlaces: ArrayList<Any>, reqCode: Int) {
        // Not used in this activity
    }

    override fun onNativeAdsInserted(native: ArrayList<Any>) {
        // Not used in this activity
    }

    // Place entries for the adapter; the null entries are passed on as they are
    private fun buildPlaceList(): ArrayList<Any?> {
        // Builds 26 Detail entries, each from a PlaceTypes value, an icon, a label and a colour;
        // the colours run light, middle, dark in the first group of three, then dark, middle,
        // light in the next, and keep alternating that way.
        val airPort = Detail(PlaceTypes.airport(), R.drawable.ic_a, "Airport", R.color.light)
        val atm = Detail(PlaceTypes.atm(), R.drawable.ic_at, "ATM", R.color.middle)
        val bakery = Detail(PlaceTypes.bakery(), R.drawable.ic_b, "Bakery", R.color.dark)
        val nullItem = null
        val bank = Detail(PlaceTypes.bank(), R.drawable.ic_bn, "Bank", R.color.dark)
        val busStop = Detail(PlaceTypes.busStop(), R.drawable.ic_bs, "Bus Stop", R.color.middle)
        val cafe = Detail(PlaceTypes.cafe(), R.drawable.ic_cafe, "Cafe", R.color.light)
        val nullItem2 = null
        val church = Detail(PlaceTypes.church(), R.drawable.ic_ch, "Church", R.color.light)
        val doctor = Detail(PlaceTypes.doctor(), R.drawable.ic_d, "Doctor", R.color.middle)
        val fireStation = Detail(PlaceTypes.fireStation(), R.drawable.ic_f, "Fire Station", R.color.dark)
        val nullItem3 = null
        val food = Detail(PlaceTypes.food(), R.drawable.ic_fd, "Food", R.color.dark)
        val gasStation = Detail(PlaceTypes.gasStation(), R.drawable.ic_gs, "Gas Station", R.color.middle)
        val gym = Detail(PlaceTypes.gym(), R.drawable.ic_g, "Gym", R.color.light)
        val nullItem4 = null
        val hospital = Detail(PlaceTypes.hospital(), R.drawable.ic_hs, "Hospital", R.color.light)
        val hotel = Detail(PlaceTypes.hotels(), R.drawable.ic_h, "Hotels", R.color.middle)
        val mosques = Detail(PlaceTypes.mosques(), R.drawable.ic_m, "Mosques", R.color.dark)
        val nullItem5 = null
        val parks = Detail(PlaceTypes.parks(), R.drawable.ic_pr, "Parks", R.color.dark)
        val pharmacy = Detail(PlaceTypes.pharmacy(), R.drawable.ic_ph, "Pharmacy", R.color.middle)
        val policeStation =
            Detail(PlaceTypes.policeStation(), R.drawable.ic_ps, "Police Station", R.color.light)
        val nullItem6 = null
        val postOffice = Detail(PlaceTypes.postOffice(), R.drawable.ic_po, "Post Office", R.color.light)
        val school = Detail(PlaceTypes.school(), R.drawable.ic_s, "School", R.color.middle)
        val serviceStation =
            Detail(PlaceTypes.serviceStation(), R.drawable.ic_ss, "Service Station", R.color.dark)
        val nullItem7 = null
        val shoppingMall =
            Detail(PlaceTypes.shoppingMall(), R.drawable.ic_sm, "Shopping Mall", R.color.dark)
        val subwayStation =
            Detail(PlaceTypes.subwayStation(), R.drawable.ic_ss, "Subway Station", R.color.middle)
        val temple = Detail(PlaceTypes.temple(), R.drawable.ic_t, "Temple", R.color.light)
        val nullItem8 = null
        val university = Detail(PlaceTypes.university(), R.drawable.ic_u, "University", R.color.light)
        val zoo = Detail(PlaceTypes.zoo(), R.drawable.ic_z, "Zoo", R.color.middle)

        // The list has 34 slots: eight groups of three Details, each group followed by a null, so
        // nulls sit at indices 3, 7, 11 up to 31, and the last two slots (University, Zoo) have no
        // trailing null.
        val airportProduct = arrayListOf<Any?>()
        airportProduct.add(airPort)
        airportProduct.add(atm)
        airportProduct.add(bakery)
        airportProduct.add(nullItem)
        airportProduct.add(bank)
        airportProduct.add(busStop)
        airportProduct.add(cafe)
        airportProduct.add(nullItem2)
        airportProduct.add(church)
        airportProduct.add(doctor)
        airportProduct.add(fireStation)
        airportProduct.add(nullItem3)
        airportProduct.add(food)
        airportProduct.add(gasStation)
        airportProduct.add(gym)
        airportProduct.add(nullItem4)
        airportProduct.add(hospital)
        airportProduct.add(hotel)
        airportProduct.add(mosques)
        airportProduct.add(nullItem5)
        airportProduct.add(parks)
        airportProduct.add(pharmacy)
        airportProduct.add(policeStation)
        airportProduct.add(nullItem6)
        airportProduct.add(postOffice)
        airportProduct.add(school)
        airportProduct.add(serviceStation)
        airportProduct.add(nullItem7)
        airportProduct.add(shoppingMall)
        airportProduct.add(subwayStation)
        airportProduct.add(temple)
        airportProduct.add(nullItem8)
        airportProduct.add(university)
        airportProduct.add(zoo)
        return airportProduct
    }

    /**
     * Layout resource handed to setContentView in onCreate.
     */
    protected fun getLayoutId(): Int {
        return R.layout.ac_nearby
    }

    /**
     * itemName!! throws if the adapter reports a null name.
     */
    override fun onItemClick(view: View?, position:Int, itemName: String?) {
        openFeatureByName(itemName!!)
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 303 is the only request code handled here. An interstitial is considered only when
        // AppConfig.intNeaPlaInner is 1.
        if (requestCode == 303) {
            if (AppConfig.intNeaPlaInner==1) {
                // When reloadAd() returns true, the ad is shown with this activity passed both as
                // context and as the second argument; otherwise loadAd is called, and no ad
                // appears on this return.
                if (InterstitialAdManager.Companion.reloadAd()){
                    InterstitialAdManager.Companion.showAd(this,getString(R.string.fbInterstistile),this, null)
                }else {
                    InterstitialAdManager.Companion.loadAd(this,getString(R.string.fbInterstistile))
                }

            }
        }
    }
    /**
     * Back always closes this activity directly instead of going through the base class handling.
     */
    override fun onBackPressed() {
        this.finish()
    }

    /**
     * Any view using this activity as its click listener opens the popup anchored on the drawer
     * icon; in this file only the drawer registers it.
     */
    override fun onClick(view: View?) {
        showPopup(drawer)

    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        setContentView(getLayoutId())

        placesAdapter = MenuAdapter(this)
        val viewGroupLayoutManagerGrid = GridLayoutManager(this, 3)

        // Sets the toolbar title and icon, and must run before getIconView() below so the icon
        // view can be found.
        setupToolbar("Near By Places", R.drawable.ic_np_top)
        // getIconView()!! throws when no icon view was set; the exception is caught and printed so
        // the rest of onCreate still runs.
        try {
            getIconView()!!.setOnClickListener{ finish() }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        findViewById<RecyclerView>(ViewIds.rv_nearby).layoutManager = viewGroupLayoutManagerGrid
        findViewById<RecyclerView>(ViewIds.rv_nearby).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(ViewIds.rv_nearby).adapter = placesAdapter

        val airportProduct = buildPlaceList()
        placesAdapter?.setItems(airportProduct)

        menuLoader = MenuItemLoader()
        menuEntries.clear()
        // Loads entries for the "ic_nearby_places" key from the raw JSON resource into
        // menuEntries.
        menuEntries.addAll(menuLoader.loadMenuItems(this, "ic_nearby_places", R.raw.menu_items_json))
        loadBannerAd(getString(R.string.fbBannerAds))
         // Must be assigned before the listener is attached, since onClick dereferences this
         // lateinit field.
         drawer = findViewById<ImageView>(R.id.drawer)
        drawer.setOnClickListener(this)

    }
}
