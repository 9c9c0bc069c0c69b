/*
 * Lets the user pick a place and returns its latitude, longitude and name to the caller in a
 * RESULT_OK intent. Each edit of the search field trims the text into searchWord and calls
 * searchPlaces with the first attempt code. Results come back through showResults, which swaps
 * them into PlacesAdapter. Tapping a row returns the matching entry of places, while the search
 * button or icon geocodes searchWord and returns that result instead. The views must be bound in
 * onCreate before the watcher, the click handlers or the result callback run, because each of them
 * dereferences them with !!.
 */
package com.ZaldaNia.livestreetview.livemap.places_api_pakege

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ZaldaNia.livestreetview.livemap.LiveMapBaseActivity
import com.ZaldaNia.livestreetview.livemap.R

class PlacesActivity : LiveMapBaseActivity(), View.OnClickListener, OnItemClickListener {
    /**
     * This three-argument form does nothing; the adapter calls the two-argument form below.
     */
    override fun onItemClick(view: View?, position: Int, clickedText: String?) {

    }

    override fun onItemClick(view: View, position: Int) {
        // The position indexes places, not the adapter's own list. Positions outside 0 until
        // places.size are ignored and the screen stays open.
        if (position >=0 && position<places!!.size){
            val resultIntent = Intent()

            resultIntent.putExtra("latitude", places!![position].latitude)
            resultIntent.putExtra("longitude", places!![position].longitude)
            resultIntent.putExtra("placeName", places!![position].name)
            // Setting the result before finish() is what delivers these extras to the caller.
            setResult(RESULT_OK, resultIntent)
            finish()
        }
    }

    private var placesRecycler: RecyclerView? = null
    private var searchField: EditText? = null
    private var searchButton: Button? = null
    private var searchIcon: ImageView? = null
    private var clearButton: ImageView? = null
    private var backButton: ImageView? = null
    private var layoutManager: RecyclerView.LayoutManager? = null
    private var placesAdapter: PlacesAdapter? = null




    /**
     * Closing without setResult gives the caller RESULT_CANCELED and no extras.
     */
    override fun onBackPressed() {
        finish()
    }
    override fun onClick(view: View?) {
        // view is asserted non-null; any id not listed here has no effect.
        when (view!!.id) {
            R.id.back -> finish()
            // Clearing the text fires afterTextChanged with an empty string, which hides the clear
            // button and shows the search icon.
            R.id.cencle -> {
                if (searchField!!.text.isNotEmpty()) {
                    searchField!!.setText("")
                }
            }
            R.id.searchBtn, R.id.btn_srch -> {
                if (searchField!!.text.isNotEmpty()) {
                    // Geocodes searchWord, the trimmed text last captured by the watcher, and does
                    // not read the field again. A null result keeps the screen open and shows a
                    // toast.
                    val results = geocodeAddress(this, searchWord)
                    if (results != null) {
                        val resultIntent = Intent()

                        // This path writes the coordinates as strings through toString(), and the
                        // returned place name is the typed word.
                        resultIntent.putExtra("latitude", results.latitude.toString())
                        resultIntent.putExtra("longitude", results.longitude.toString())
                        resultIntent.putExtra("placeName", searchWord)
                        setResult(RESULT_OK, resultIntent)
                        finish()
                    } else {
                        Toast.makeText(this, "Please try another keyword ...", Toast.LENGTH_LONG).show()
                    }

                }
            }

        }
  }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setContentView(getLayoutId())

        searchButton = findViewById(R.id.btn_srch)
        backButton = findViewById(R.id.back)
        searchIcon = findViewById(R.id.searchBtn)
        clearButton = findViewById(R.id.cencle)
        backButton!!.setOnClickListener(this)
        searchIcon!!.setOnClickListener(this)
        clearButton!!.setOnClickListener(this)

        searchField = findViewById(R.id.searchView)
        searchField!!.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable) {
                val searchFieldText = searchField!!.text.toString()
                // Strips leading and trailing characters whose code is at most a space. For
                // example, two spaces before Paris and a newline after it leave just Paris.
                searchWord = searchFieldText.trim { it<=' '}
                // A search is sent on every edit, including when the field is emptied, and always
                // with the first attempt code.
                searchPlaces(searchWord,maxLimit,firstUsername,firstAttemptCode)
                if (s.isNotEmpty()){
                    clearButton!!.visibility =View.VISIBLE
                }else {
                    clearButton!!.visibility = View.GONE
                    searchIcon!!.visibility = View.VISIBLE
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })


        searchButton!!.setOnClickListener(this)

        placesRecycler = findViewById(R.id.rv_places)
        placesRecycler!!.setHasFixedSize(true)
        layoutManager = LinearLayoutManager(this)

        placesRecycler!!.layoutManager = layoutManager
        // places must be non-null here. The adapter starts from an ArrayList copy, because
        // PlacesAdapter casts its list to ArrayList.
        val myList  = ArrayList<Any>(places!!)
        placesAdapter = PlacesAdapter(this, myList, this)
        placesRecycler!!.adapter = placesAdapter
        loadBannerAd(getString(R.string.fbBannerAds))

    }

    protected fun getLayoutId(): Int {
        return R.layout.activity_places
    }

    /**
     * Both attempt codes are handled the same way: a non-empty list replaces the adapter's items
     * with a fresh copy. An empty list, or any other code, leaves the rows unchanged and resets
     * the buttons. For example, secondAttemptCode with zero results lands in the last branch.
     */
    override fun showResults(resultOfPlaces : ArrayList<Any>,reqCode: Int){
        if (reqCode == firstAttemptCode && resultOfPlaces.size !=0){
            Log.d("PlacesSearch", " reqCode  $reqCode")
            placesAdapter!!.setItems(ArrayList<Any>(resultOfPlaces))
        }
        else if (reqCode == secondAttemptCode && resultOfPlaces.size !=0){
            Log.d("PlacesSearch", " reqCode  $reqCode")
            placesAdapter!!.setItems(ArrayList<Any>(resultOfPlaces))
        }else {
            Log.d("PlacesSearch", " reqCode  $reqCode")
            searchIcon!!.visibility =View.VISIBLE
            clearButton!!.visibility = View.GONE
        }

    }

    override fun onNativeAdsInserted(resultOfPlaces: ArrayList<Any>) {
    }
}
