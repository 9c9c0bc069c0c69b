/*
 * Shows current weather and a row of daily forecast cards for one position, using the
 * OpenWeatherMap current-weather and forecast endpoints through a Volley queue. The position comes
 * from LandmarkStore when both coordinates are stored. Otherwise it comes from the first
 * LocationViewModel update, which is also written back to LandmarkStore. Both requests cache their
 * responses and replay the cached copy on NoConnectionError. The city name comes from
 * LandmarkStore or from reverse geocoding on a background thread that posts the result to the UI
 * thread. onCreate must run initViews and create progressDialog before requestWeather, because the
 * response callbacks write to those views and dismiss that dialog.
 */
package com.ZaldaNia.livestreetview.livemap.view

import android.app.ProgressDialog
import android.location.Address
import android.location.Geocoder
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.Cache
import com.android.volley.NetworkResponse
import com.android.volley.NoConnectionError
import com.android.volley.ParseError
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.HttpHeaderParser
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley

import java.io.IOException
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import org.json.JSONException
import org.json.JSONObject

import com.ZaldaNia.livestreetview.livemap.LiveMapBaseActivity
import com.ZaldaNia.livestreetview.livemap.R
import com.ZaldaNia.livestreetview.livemap.adapter.WeatherAdapter
import com.ZaldaNia.livestreetview.livemap.ads.NativeAdHelper
import com.ZaldaNia.livestreetview.livemap.util.AppConfig
import com.ZaldaNia.livestreetview.livemap.util.LandmarkStore
import com.ZaldaNia.livestreetview.livemap.view.l.Card
import location.gps.live.tracker.core.app.data.model.LocationModel
import location.gps.live.tracker.core.app.data.model.LocationViewModel

/**
 * Builds on LiveMapBaseActivity, which supplies titleView, iconView, setupToolbar, loadBannerAd
 * and showPopup, and whose callbacks (showResults, onNativeAdsInserted, onItemClick, onClick) are
 * overridden below.
 */
class ActivityWeather : LiveMapBaseActivity() {
    /**
     * Replaced by a new WeatherAdapter each time a forecast response with enough entries arrives.
     */
    private lateinit var adapter: WeatherAdapter
    private lateinit var cityName: TextView
    private lateinit var date: TextView
    private lateinit var day: TextView
    private lateinit var description: TextView
    /**
     * Opens the base class popup through onClick, since onCreate registers this activity as its
     * click listener.
     */
    lateinit var drawer: ImageView
    /**
     * Each array lists the seven day names starting from the day in its name; selectDayOrder picks
     * one so that index 0 is today and index n is n days later.
     */
    private val daysFromFriday = arrayOf("Fri", "Sat", "Sun", "Mon", "Tue", "Wed", "Thu")
    private val daysFromMonday = arrayOf("Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun")
    private val daysFromSaturday = arrayOf("Sat", "Sun", "Mon", "Tue", "Wed", "Thu", "Fri")
    private val daysFromSunday = arrayOf("Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat")
    private val daysFromThursday = arrayOf("Thu", "Fri", "Sat", "Sun", "Mon", "Tue", "Wed")
    private val daysFromTuesday = arrayOf("Tue", "Wed", "Thu", "Fri", "Sat", "Sun", "Mon")
    private val daysFromWednesday = arrayOf("Wed", "Thu", "Fri", "Sat", "Sun", "Mon", "Tue")
    private lateinit var frameLayout : FrameLayout
    private lateinit var iconImage : ImageView
    /**
     * Backs the forecast adapter; created in onCreate before any request is queued, so a response
     * never finds it uninitialised.
     */
    private lateinit var listWeather : ArrayList<Card>
    private lateinit var locationViewModel : LocationViewModel
    /**
     * Makes the location observer act once: later location updates are logged but start no new
     * requests.
     */
    private var locationReceived : Boolean = false
    private lateinit var progressDialog : ProgressDialog
    private lateinit var recyclerView : RecyclerView
    private lateinit var requestQueue : RequestQueue
    /**
     * Counts reverseGeocode attempts for this activity instance and is never reset, so every
     * geocoding chain started here shares one retry budget.
     */
    private var retryCount : Int = 0
    private lateinit var temperature : TextView
    private lateinit var wind : TextView

    /**
     * Only logs; the user-facing handling of failures happens in each request's deliverError
     * override before this listener is reached.
     */
    private object WeatherErrorListener : Response.ErrorListener {
        override fun onErrorResponse(error: VolleyError) {
            Log.wtf("error", error.toString())
        }
    }

    /**
     * Same as WeatherErrorListener but logs under its own tag, so the two requests' failures can
     * be told apart in the log.
     */
    private object ForecastErrorListener : Response.ErrorListener {
        override fun onErrorResponse(error: VolleyError) {
            Log.wtf("whatErrorIsIt", error.toString())
        }
    }

    /**
     * The layout that initViews inflates; every view id looked up there must exist in it.
     */
    protected open val layoutId: Int
        get() = R.layout.layout_weather

    /**
     * Forecast temperatures arrive in Celsius because that request asks for units=metric; "##"
     * rounds to a whole number using DecimalFormat's half-even mode, so 21.6 becomes "22°" and
     * -3.4 becomes "-3°".
     */
    private fun formatCelsiusValue(celsius: Float): String {
        val format = DecimalFormat("##").format(celsius.toDouble())
        Log.i("temperature", format)
        return format + "°"
    }

    /**
     * Called from the current-weather response, so the date and day shown are those at the moment
     * the answer arrives, not when the screen opened.
     */
    private fun updateDateAndDay() {
        date.text = SimpleDateFormat("dd/MM/yyyy").format(Calendar.getInstance().time)
        // Calendar counts Sunday as 1 through Saturday as 7; this shows today's name, the first
        // in selectDayOrder's order too.
        day.text = when (Calendar.getInstance()[Calendar.DAY_OF_WEEK]) {
            1 -> "Sun"
            2 -> "Mon"
            3 -> "Tue"
            4 -> "Wed"
            5 -> "Thu"
            6 -> "Fri"
            7 -> "Sat"
            else -> "Mon"
        }
    }

    /**
     * The current-weather request asks for no units, so the temperature comes in Kelvin. For
     * example, 295.65 minus 273.15 is 22.5, which half-even rounding turns into "22°".
     */
    private fun formatKelvinValue(kelvin: Float): String {
        val format = DecimalFormat("##").format(kelvin.toDouble() - 273.15)
        Log.i("temperature", format)
        return format + "°"
    }

    /**
     * Must run before any request is queued, because the lateinit view fields set here are written
     * by the response callbacks.
     */
    private fun initViews() {
        setContentView(layoutId)
        recyclerView = findViewById(R.id.recycler_view)
        cityName = findViewById(R.id.city_name)
        day = findViewById(R.id.day)
        date = findViewById(R.id.date)
        wind = findViewById(R.id.wind)
        temperature = findViewById(R.id.temperature)
        description = findViewById(R.id.description)
        frameLayout = findViewById(R.id.nativeFrame)
        iconImage = findViewById(R.id.iconA)
        // Forecast cards scroll sideways.
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
    }

    /**
     * Builds both requests around the same coordinates and queues them. A null argument is written
     * into the URL as the text "null". Volley delivers both listeners on the main thread, so they
     * can touch views directly.
     */
    private fun requestWeather(lat: String?, lon: String?) {
        val weatherRequest = object : JsonObjectRequest(
                Request.Method.GET,
                "${baseUrl}data/2.5/weather?lat=$lat&lon=$lon&appid=YOUR_OPENWEATHERMAP_APP_ID",
                null,
                object : Response.Listener<JSONObject> {
                    override fun onResponse(response: JSONObject) {
                        updateDateAndDay()
                        // Only the first element of the "weather" array is used for the icon and
                        // description.
                        val weatherObject = response.getJSONArray("weather").getJSONObject(0)
                        val mainObject = response.getJSONObject("main")
                        var windObject = response.getJSONObject("wind")
                        Log.v("wind", windObject.getString("speed"))
                        Log.v("main", weatherObject.getString("main"))
                        Log.v("mainTemp", mainObject.getString("temp"))
                        Log.v("icon", weatherObject.getString("icon"))
                        temperature.text = formatKelvinValue(mainObject.getString("temp").toFloat())
                        // Capitalises only the first letter: "light rain" becomes "Light rain".
                        description.text =
                            weatherObject.getString("description").substring(0, 1).uppercase() + weatherObject.getString(
                                "description"
                            ).substring(1)
                        windObject = response.getJSONObject("wind")
                        // With no units asked for, the speed comes in m/s; it is shown in km/h (x 3.6),
                        // without decimals.
                        if (windObject != null) wind.text = "Wind ${DecimalFormat("##").format(windObject.getDouble("speed") * 3.6)}km/h"
                        setWeatherIcon(weatherObject.getString("icon"))
                    }
                },
                WeatherErrorListener){
                // Hands back the original error unchanged; the result of the base call is
                // discarded.
                override fun parseNetworkError(volleyError: VolleyError): VolleyError {
                    super.parseNetworkError(volleyError)
                    return volleyError
                }

                // Caches the response: refreshed after 3 minutes, expired after 24 hours
                override fun parseNetworkResponse(networkResponse: NetworkResponse): Response<JSONObject> {
                    var jsonObject: JSONObject
                    return try {
                        // Volley returns no entry when the response headers forbid caching; a
                        // fresh Cache.Entry is then created so the response is still cached under
                        // the times set below.
                        var cacheEntry = HttpHeaderParser.parseCacheHeaders(networkResponse)
                        if (cacheEntry == null) {
                            cacheEntry = Cache.Entry()
                        }
                        val currentTimeMillis = System.currentTimeMillis()
                        // 180000 ms is 3 minutes. After the soft TTL, Volley delivers the cached
                        // copy and refreshes from the network, so the listener can run twice.
                        val softExpire = currentTimeMillis + 180000
                        cacheEntry.data = networkResponse.data
                        cacheEntry.softTtl = softExpire
                        val serverDate = networkResponse.headers?.get("Date")
                        if (serverDate != null) {
                            cacheEntry.serverDate = HttpHeaderParser.parseDateAsEpoch(serverDate)
                        }
                        val lastModified = networkResponse.headers?.get("Last-Modified")
                        if (lastModified != null) {
                            cacheEntry.lastModified = HttpHeaderParser.parseDateAsEpoch(lastModified)
                        }
                        // 86400000 ms is 24 hours; after this hard TTL the cached copy is no
                        // longer used and the request goes to the network first.
                        cacheEntry.ttl = 86400000 + currentTimeMillis
                        cacheEntry.responseHeaders = networkResponse.headers
                        // Decodes the body with the charset from Content-Type; when none is named,
                        // Volley's default charset applies.
                        jsonObject = JSONObject(
                            String(
                                networkResponse.data,
                                Charset.forName(HttpHeaderParser.parseCharset(networkResponse.headers))
                            )
                        )
                        Response.success(jsonObject, cacheEntry)
                    } catch (e: UnsupportedEncodingException) {
                        Response.error(ParseError(e))
                    } catch (e2: JSONException) {
                        Response.error(ParseError(e2))
                    }

                }

                // Without a connection, the cached response is delivered if there is one
                override fun deliverError(error: VolleyError?) {
                    // The dialog is dismissed before anything else, so a failed request does not
                    // leave it spinning.
                    progressDialog.dismiss()
                    if (error is NoConnectionError) {
                        Toast.makeText(
                            this@ActivityWeather,
                            "Kindly check your internet connection and try again.",
                            Toast.LENGTH_SHORT
                        ).show()
                        // Here cacheEntry is the request's own property, which Volley fills when
                        // it found a cached copy, not the local variable from
                        // parseNetworkResponse.
                        var entry = cacheEntry
                        if (entry != null) {
                            // Wraps the cached bytes in a 200 response and parses them again, so
                            // the listener updates the screen as if the data had just arrived.
                            deliverResponse(parseNetworkResponse(NetworkResponse(200, entry.data, false, 0, entry.allResponseHeaders)).result)
                        } else {
                            super.deliverError(error)
                        }
                    } else {
                        super.deliverError(error)
                    }
                }
            }
        val forecastRequest = object : JsonObjectRequest(
                Request.Method.GET,
                "${baseUrl}data/2.5/forecast?lat=$lat&lon=$lon&appid=YOUR_OPENWEATHERMAP_APP_ID&units=metric",
                null,
                object : Response.Listener<JSONObject> {
                    override fun onResponse(response: JSONObject) {
                        // Read when the answer arrives, so the labels start at the current day
                        // even for a cached response.
                        val daysOfWeek: Array<String>? = selectDayOrder()
                        val forecastList = response.getJSONArray("list")

                        // With fewer than 40 entries, neither the cards nor the adapter change.
                        if (forecastList.length() >= 40) {
                            // only every 8th entry of the list is shown
                            var index = 0
                            var dayIndex = 0
                            // A cached answer and a fresh one may both arrive: the cards show the
                            // last one alone.
                            listWeather.clear()
                            // The forecast endpoint returns 3-hour steps, so every 8th entry is 24
                            // hours apart. With 40 entries, entries 0, 8, 16, 24 and 32 become
                            // five cards labelled today through four days ahead. After that, index
                            // passes the end of the list, getJSONObject throws, and the empty
                            // catch adds no more cards.
                            for (i in 0..39) {
                                try {
                                    val next = forecastList.getJSONObject(index)
                                    var tempValue = next.getJSONObject("main").getString("temp")
                                    val weatherCode = next.getJSONArray("weather").getJSONObject(0).getString("icon")
                                    tempValue = formatCelsiusValue(tempValue.toFloat())
                                    val dayOfWeek = daysOfWeek!![dayIndex]
                                    val card = Card(weatherCode, dayOfWeek, tempValue)
                                    listWeather.add(card)
                                    ++dayIndex
                                    index += 8
                                } catch (e: Exception) {
                                }
                            }


                            progressDialog.dismiss()
                            // A new adapter is built over the refilled list each time rather than
                            // notifying the old one.
                            adapter = WeatherAdapter(listWeather, this@ActivityWeather)
                            recyclerView.adapter = adapter
                        }
                    }
                }, ForecastErrorListener) {
                override fun parseNetworkError(volleyError: VolleyError): VolleyError {
                    super.parseNetworkError(volleyError)
                    return volleyError
                }

                // Caches the response: refreshed after 3 minutes, expired after 24 hours
                override fun parseNetworkResponse(networkResponse: NetworkResponse): Response<JSONObject> {
                    return try {
                        var cacheEntry = HttpHeaderParser.parseCacheHeaders(networkResponse)
                        if (cacheEntry == null) {
                            cacheEntry = Cache.Entry()
                        }
                        val currentTimeMillis = System.currentTimeMillis()
                        val softExpire = currentTimeMillis + 180000
                        cacheEntry.data = networkResponse.data
                        cacheEntry.softTtl = softExpire
                        val serverDate = networkResponse.headers?.get("Date")
                        if (serverDate != null) {
                            cacheEntry.serverDate = HttpHeaderParser.parseDateAsEpoch(serverDate)
                        }
                        val lastModified = networkResponse.headers?.get("Last-Modified")
                        if (lastModified != null) {
                            cacheEntry.lastModified = HttpHeaderParser.parseDateAsEpoch(lastModified)
                        }
                        cacheEntry.ttl = 86400000 + currentTimeMillis
                        cacheEntry.responseHeaders = networkResponse.headers
                        val jsonObject = JSONObject(
                            String(
                                networkResponse.data,
                                Charset.forName(HttpHeaderParser.parseCharset(networkResponse.headers))
                            )
                        )
                        // Forecast parsing dismisses the dialog as soon as a body parses, before
                        // the listener runs.
                        progressDialog.dismiss()
                        Response.success(jsonObject, cacheEntry)
                    } catch (e: UnsupportedEncodingException) {
                        Response.error(ParseError(e))
                    } catch (e2: JSONException) {
                        Response.error(ParseError(e2))
                    }
                }

                // Without a connection, the cached response is delivered if there is one
                override fun deliverError(error: VolleyError?) {
                    // Unlike the current-weather request, no toast is shown here, so being offline
                    // produces one message, not two.
                    progressDialog.dismiss()
                    if (error is NoConnectionError) {
                        var entry = cacheEntry
                        if (entry != null) {
                            deliverResponse(parseNetworkResponse(NetworkResponse(200, entry.data, false, 0, entry.allResponseHeaders)).result)
                        } else {
                            super.deliverError(error)
                        }
                    } else {
                        super.deliverError(error)
                    }
                }

                // Only forwards to the base delivery, which calls the listener.
                override fun deliverResponse(response: JSONObject?) {
                    super.deliverResponse(response)
                }
            }
        // The two requests run independently, so either answer can arrive first; each fills its
        // own views.
        requestQueue.add(forecastRequest)
        requestQueue.add(weatherRequest)
    }

    // Maps the icon code of the weather API to a drawable
    private fun setWeatherIcon(weatherCode: String) {
        iconImage.setImageResource(
            when(weatherCode){
                "01d", "01n" -> R.drawable.ic_sun
                "02d", "02n" -> R.drawable.ic_cloud_sun
                "03d", "03n", "04d", "04n" -> R.drawable.ic_clouds
                "09d", "09n", "10d", "10n" -> R.drawable.ic_rain
                "11d", "11n" -> R.drawable.ic_thunder
                "13d", "13n" -> R.drawable.ic_snow
                "50d", "50n" -> R.drawable.ic_mist
                else ->R.drawable.ic_sun

            }    )
    }

    /**
     * The observation follows the activity lifecycle, so no updates arrive after the activity is
     * destroyed.
     */
    private fun observeLocation() {
        locationViewModel.locationData.observe(
            this,
            object : Observer<LocationModel> {
                override fun onChanged(location: LocationModel) {
                    Log.d("locationLis", "  my  " + location.latitude + "  " + location.longitude)
                    if (!locationReceived) {
                        locationReceived = true
                        LandmarkStore.setLatitude(location.latitude)
                        LandmarkStore.setLongitude(location.longitude)
                        requestWeather(location.latitude.toString(), location.longitude.toString())

                        // Geocoding runs only when no address is stored yet, on a new thread
                        // because Geocoder blocks.
                        if (LandmarkStore.getAddress() == null) Thread { reverseGeocode(
                            location.latitude,
                            location.longitude
                        ) }.start()
                    }
                }
            })
    }

    private fun selectDayOrder(): Array<String>? {
        // Calendar numbers days from Sunday as 1, and each value maps to that day, so forecast
        // labels start today, the day of the first entry. On a Sunday (1) the order begins with
        // "Sun"; on a Saturday (7) it begins with "Sat".
        return when ((Calendar.getInstance()[Calendar.DAY_OF_WEEK])) {
            1 -> "Sun"
            2 -> "Mon"
            3 -> "Tue"
            4 -> "Wed"
            5 -> "Thu"
            6 -> "Fri"
            7 -> "Sat"
            else -> null
        }?.let {
            // The first step yields only the seven names listed, and each has an array here, so
            // the null branch is never reached from a valid Calendar value.
            when (it) {
                "Fri" -> daysFromFriday
                "Mon" -> daysFromMonday
                "Sat" -> daysFromSaturday
                "Sun" -> daysFromSunday
                "Thu" -> daysFromThursday
                "Tue" -> daysFromTuesday
                "Wed" -> daysFromWednesday
                else -> null
            }
        }
    }

    /**
     * Intentionally empty; this screen ignores place results from the base class.
     */
    override fun showResults(resultOfPlaces: ArrayList<Any>, flag: Int) {
    }

    /**
     * Each call adds one to retryCount. An empty result or IOException leads to a recursive retry
     * until the count passes 4. Starting from 0, that means at most five attempts, all on the same
     * background thread.
     */
    fun reverseGeocode(latitude: Double, longitude: Double) {

        Log.d("getCityDa", latitude.toString() + "ddd" + longitude)
        try {
            ++retryCount
            var geocoder = Geocoder(this, Locale.getDefault())
            // getFromLocation blocks the calling thread, so callers run this on a thread of its own.
            // An empty list makes get(0) throw
            // IndexOutOfBoundsException and triggers an immediate retry. A null result ends
            // without retrying.
            var addresses: List<Address>? = geocoder.getFromLocation(latitude, longitude, 1)
            if (addresses != null) {
                // Only the locality is shown and stored; the second and third address lines are
                // just logged.
                var city: String? = addresses.get(0).getLocality()
                var state: String? = addresses.get(0).getAddressLine(1)
                var country: String? = addresses.get(0).getAddressLine(2)
                Log.d("getCityDa", "" + city)
                Log.d("getState", "" + state)
                Log.d("getCountry", "" + country)
                // Posted to the UI thread because this method runs on the worker thread that
                // called it.
                runOnUiThread { cityName.text = (city) }
                // Stored so that later opens of the screen show the name from LandmarkStore
                // without geocoding again.
                LandmarkStore.setAddress(city)
                return
            }
            return
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
            if (retryCount > 4) return
        } catch (e: IOException) {
            e.printStackTrace()
            if (retryCount > 4) return
        }
        // Reached only after a caught exception that still leaves attempts in the budget.
        reverseGeocode(latitude, longitude)
    }

    /**
     * Order matters here: the views are looked up first, and listWeather, requestQueue and the
     * dialog exist before requestWeather queues anything.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
        try {
            progressDialog = ProgressDialog(this)
            progressDialog.setMessage("Fetching Data")
            progressDialog.show()
            titleView = findViewById(R.id.title)
            iconView = findViewById(R.id.back)
            // The back icon closes this screen.
            iconView!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    finish()
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }

        loadBannerAd(getString(R.string.fbBannerAds))

        drawer = findViewById(R.id.drawer)
        setupToolbar("Weather",R.drawable.ic_weather_top )
        // Clicks on the drawer icon go to this activity's onClick.
        drawer.setOnClickListener(this)
        listWeather= ArrayList()
        requestQueue = Volley.newRequestQueue(this)
        // Waits for a location only when both coordinates are missing; otherwise it requests the
        // weather straight away with the stored values.
        if (LandmarkStore.getLatitude() == null && LandmarkStore.getLongitude() == null) {
            locationViewModel= ViewModelProviders.of(this).get(LocationViewModel::class.java)
            observeLocation()
        } else {
            requestWeather(
                LandmarkStore.getLatitude().toString(),
                LandmarkStore.getLongitude().toString()
            )
        }
        // The stored address takes priority; geocoding starts here only when no address is stored
        // and both coordinates are.
        if (LandmarkStore.getAddress() != null) {
            cityName.text = LandmarkStore.getAddress()
        } else if (LandmarkStore.getLatitude() != null && LandmarkStore.getLongitude() != null) Thread { reverseGeocode(
            LandmarkStore.getLatitude()!!,
            LandmarkStore.getLongitude()!!
        ) }.start()
        // The native ad loads into nativeFrame only when the remote configuration flag equals 1.
        if(AppConfig.nativeWeather==1)
            NativeAdHelper.loadNativeAd(this,frameLayout)
    }

    override fun onNativeAdsInserted(newData: ArrayList<Any>) {
    }

    override fun onItemClick(view: View?, position: Int, item: String?) {
    }

    /**
     * view!! throws on a null view; only the drawer id has an action, and other views' clicks do
     * nothing.
     */
    override fun onClick(view: View?) {
        when (view!!.id) {
            R.id.drawer -> showPopup(drawer)
        }
    }

    /**
     * baseUrl is a mutable field that requestWeather reads when it builds each URL, so a change
     * applies only to requests built afterwards.
     */
    companion object {
        // OpenWeatherMap host; tests and local runs point it at a replacement server.
        @JvmField var baseUrl = "https://api.openweathermap.org/"
    }
}
