/*
 * Shows a scrollable list of landmark places and opens a full map centred on one of them when it
 * is picked. onCreate calls setupRecyclerView, which sets the layout and builds the adapter over
 * the list from buildPlaceList. It then wires the title, the back icon and the drawer button,
 * attaches the adapter to the RecyclerView and requests a banner ad. Picks come back through
 * onPlaceClicked, which starts FullMapActivity with the coordinates as string extras.
 * setupRecyclerView must run before the later findViewById calls, because it is what sets the
 * content view.
 */
package com.ZaldaNia.livestreetview.livemap.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.ZaldaNia.livestreetview.livemap.LiveMapBaseActivity
import com.ZaldaNia.livestreetview.livemap.R
import com.ZaldaNia.livestreetview.livemap.adapter.FamousPlacesAdapter
import com.ZaldaNia.livestreetview.livemap.models.Destination
import com.ZaldaNia.livestreetview.livemap.models.Location2
import com.ZaldaNia.livestreetview.livemap.models.ModelBundle
import com.ZaldaNia.livestreetview.livemap.models.ModelBundleAlt
import com.ZaldaNia.livestreetview.livemap.models.Origin
import com.ZaldaNia.livestreetview.livemap.models.Waypoint

class ActivityFamousPlaces : LiveMapBaseActivity(), FamousPlacesAdapter.OnPlaceClickListener {

    private lateinit var recyclerView: androidx.recyclerview.widget.RecyclerView
    lateinit var drawer: ImageView
    private lateinit var adapter: FamousPlacesAdapter


    /**
     * Same list object that buildPlaceList returns and hands to the adapter; it is lateinit, so
     * reading it before buildPlaceList runs throws.
     */
    private lateinit var dataList :ArrayList<Any>

    /**
     * Sets the content view and a vertical LinearLayoutManager, then creates the adapter but does
     * not attach it; onCreate attaches it after the toolbar is set up.
     */
    private fun setupRecyclerView() {
        setContentView(getLayoutId())
        recyclerView = findViewById(R.id.recycler_view)
        recyclerView.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(this)
        adapter = FamousPlacesAdapter(buildPlaceList(),this)

    }


    // Rows alternate between the two bundle layouts, separated by empty string entries
    fun buildPlaceList(): ArrayList<Any> {
        // The result has 15 entries: 8 bundles at even indices 0 to 14 and 7 empty strings at the
        // odd indices between them, giving 32 places. The boolean is true for every ModelBundle
        // and false for every ModelBundleAlt.
        var placesList = ArrayList<Any>()
        // Assigned before any add, so dataList sees every entry added below.
        dataList = placesList

        // Each place is a drawable, a display name, latitude and longitude in decimal degrees, and
        // the string "false"; negative values are south or west, as in Big Ben at 51.500729,
        // -0.124625.
        placesList.add(
            ModelBundle(
                Destination(
                    R.drawable.burj_al_arab,"Burj Al Arab",
                    25.1412,
                    55.1853,"false"
                ),Waypoint(R.drawable.big_ben,"Big Ben",
                    51.500729,-0.124625,"false"),
                Origin(R.drawable.acropoliscc,"Acro Poliscc",
                    37.9702267,
                    23.7278465,"false"),
                Location2(R.drawable.acropolis_greec,"Acropolis Greece",
                    37.971500,
                    23.725700,"false"),

                true
            )
        )
        placesList.add("")

        placesList.add(
            ModelBundleAlt(
                Destination(
                    R.drawable.carrousel,"Carousel Du Louvre",
                    48.863091,
                    2.333307,"false"
                ),Waypoint(R.drawable.colosseum,"Colosseum",
                    41.890209,12.492231,"false"),
                Origin(R.drawable.eiffle,"Eiffel Tower",
                    48.858372,
                    2.294481,"false"),
                Location2(R.drawable.empire_state,"Empire State Building",
                    40.748070,
                    -73.984959,"false"),

                false
            )
        )

        placesList.add("")

        placesList.add(
            ModelBundle(
                Destination(
                    R.drawable.wall_china,"Great Wall Of China",
                    40.4316245,
                    116.5645319,"false"
                ),Waypoint(R.drawable.faisal,"Faisal Mosque",
                    33.729511,73.037567,"false"),
                Origin(R.drawable.golden_gate,"Golden Gate Bridge",
                    37.8199286,
                    -122.4782551,"false"),
                Location2(R.drawable.google,"Google Building",
                    37.4212339,
                    -122.0845981,"false"),

                true
            )
        )
        placesList.add("")

        placesList.add(
            ModelBundleAlt(
                Destination(
                    R.drawable.grand_canyon,"Grand Canyon",
                    36.2631536,
                    -112.7084023,"false"
                ),Waypoint(R.drawable.holly,"Hollywood Sign",
                    34.127285,-118.3265068,"false"),
                Origin(R.drawable.tower,"Leaning Tower",
                    43.7224215,
                    10.3984538,"false"),
                Location2(R.drawable.pyramid,"Great Pyramid",
                    29.9791565,
                    31.1342202,"false"),

                false
            )
        )
        placesList.add("")

        placesList.add(
            ModelBundle(
                Destination(
                    R.drawable.niagara_fall,"Niagara Falls",
                    43.0824868,
                    -79.0775782,"false"
                ),Waypoint(R.drawable.zoo,"National Zoo USA",
                    38.930687,-77.0523287,"false"),
                Origin(R.drawable.machu_,"Machu Picchu Peru",
                    -13.1629836,
                    -72.5446877,"false"),
                Location2(R.drawable.kremlin,"Kremlin ",
                    55.7520233,
                    37.6174994,"false"),

                true
            )
        )
        placesList.add("")

        placesList.add(
            ModelBundleAlt(
                Destination(
                    R.drawable.s_peter,"St Peters Basilica",
                    41.9021707,
                    12.451748,"false"
                ),Waypoint(R.drawable.sydney,"Sydney Opera House",
                    -33.856785,151.2152946,"false"),
                Origin(R.drawable.statue,"Statue Of Liberty",
                    40.6892494,
                    -74.0445004,"false"),
                Location2(R.drawable.mount,"Mount Everest",
                    27.998604,
                    86.8481304,"false"),

                false
            )
        )

        placesList.add("")

        placesList.add(
            ModelBundle(
                Destination(
                    R.drawable.tokyo,"Tokyo Tower",
                    35.658581,
                    139.745438,"false"
                ),Waypoint(R.drawable.taj_mahal,"Taj Mahal India",
                    27.175014,78.042152,"false"),
                Origin(R.drawable.museum,"The Palace Museum",
                    39.9162248,
                    116.3965441,"false"),
                Location2(R.drawable.uk_par,"Parliament House UK",
                    55.9490110,
                    -3.1910902,"false"),

                true
            )
        )

        placesList.add("")

        placesList.add(
            ModelBundleAlt(
                Destination(
                    R.drawable.moai,"Moai Easter Island",
                    -27.1445822,
                    -109.3299798,"false"
                ),Waypoint(R.drawable.white_house,"White House",
                    38.8977,-77.0365,"false"),
                Origin(R.drawable.leaning,"Leaning Tower Of Pisa",
                    43.7229458,
                    10.3965830,"false"),
                Location2(R.drawable.v_f,"Versailles France",
                    48.8011093,
                    2.1300001,"false"),

                false
            )
        )

        // The last bundle has no empty string after it, so the list both starts and ends with a
        // bundle.
        return placesList
    }

    /**
     * Left empty; in this activity only onPlaceClicked starts navigation.
     */
    override fun onItemClick(view: View?, position: Int, item: String?) {

    }

    /**
     * Coordinates are forwarded unparsed, as strings, under the "latitude" and "longitude" extras;
     * "fromFamous" marks the full map as opened from this list.
     */
    override fun onPlaceClicked( lat: String, lng: String) {
        // This activity is not finished, so going back from the full map returns to this list.
        startActivity(
                Intent(this, FullMapActivity::class.java)
                        .putExtra("latitude",lat).putExtra("longitude",lng).putExtra("fromFamous", "1")
        )
    }




    /**
     * Read by setupRecyclerView to pick the layout passed to setContentView.
     */
    protected fun getLayoutId(): Int = R.layout.layout_famous_places



    /**
     * v!! throws if the view is null. Only the drawer id is handled, so clicks from other views do
     * nothing. drawer is lateinit and is assigned in onCreate before this listener is registered.
     */
    override fun onClick(v: View?) {
        when(v!!.id) {
            R.id.drawer ->
                showPopup(drawer)

        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupRecyclerView()
        // If the title or back view lookup fails, or iconView is null, the exception is printed
        // and onCreate carries on without the back handler.
        try {
            titleView = findViewById(R.id.title)
            iconView = findViewById(R.id.back)
            iconView!!.setOnClickListener {
                finish()
            }
        } catch (e1: Exception) {
            e1.printStackTrace()
        }
        // This lookup is outside the try, so a layout without R.id.drawer makes onCreate fail at
        // setOnClickListener.
        drawer = findViewById<ImageView>(R.id.drawer)
        drawer.setOnClickListener(this)
        setupToolbar("Famous Places",R.drawable.ic_fp_top)
        // Attached only after setupRecyclerView has set the layout manager and built the adapter.
        recyclerView.adapter = adapter




        // The ad unit id comes from a string resource.
        loadBannerAd(getString(R.string.fbBannerAds))

    }

    /**
     * Does nothing here, so the list shows only what buildPlaceList built.
     */
    override fun onNativeAdsInserted(native: ArrayList<Any>) {
    }

    /**
     * Also left empty; this screen never replaces its list with search results.
     */
    override fun showResults(resultOfPlaces: ArrayList<Any>, totalPages: Int) {

    }
}
