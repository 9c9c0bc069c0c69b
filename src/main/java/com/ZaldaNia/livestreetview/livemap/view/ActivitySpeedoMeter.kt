/*
 * Shows a trip timer and a speed dial fed by a GPS service. The start button sets the service's
 * listener to the view model, starts the service and begins a one-second tick that rewrites the
 * timer text. Speed updates reach the screen through the view model's live data, which turns the
 * needle and fills the speed labels. The reset button stops the tick and the service and puts
 * every display back to zero. While a drive runs, onStop and onStart stop and restart the service,
 * and the tick keeps going.
 */
package com.ZaldaNia.livestreetview.livemap.view

import android.annotation.SuppressLint
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.ZaldaNia.livestreetview.livemap.LiveMapBaseActivity
import com.ZaldaNia.livestreetview.livemap.R
import com.ZaldaNia.livestreetview.livemap.ViewIds
import com.ZaldaNia.livestreetview.livemap.services.GpsServices
import com.ZaldaNia.livestreetview.livemap.view.l.LocationViewModel
import java.text.DecimalFormat

/**
 * Drives a running timer, a speed needle and speed labels. The GPS service is started by the start
 * button and stopped again by the reset button and in onStop.
 */
@SuppressLint("Registered")
class ActivitySpeedoMeter : LiveMapBaseActivity() {

    lateinit var drawer: ImageView
    lateinit var needle: ImageView
    private lateinit var viewModel: LocationViewModel
    /**
     * Uptime in milliseconds when start was last pressed; every tick measures from here.
     */
    private var startTime: Long = 0L
    var elapsedMillis: Long = 0
    /**
     * Time carried over from earlier runs, added to the current run's elapsed time; reset sets it
     * back to 0.
     */
    var accumulatedMillis: Long = 0
    var totalMillis: Long = 0
    /**
     * Guards both buttons: start acts only while false, reset only while true, so a second press
     * cannot post the tick twice.
     */
    var running: Boolean = false
    private var tickCount = 0
    /**
     * Created on first lookup by getCachedView rather than at construction.
     */
    private var viewCache: HashMap<Int, View>? = null

    private val handler = Handler()
    /**
     * Reposts itself every 1000 ms until reset or onDestroy removes it. Each run recomputes from
     * uptime instead of adding a second, so a late tick does not make the clock drift.
     */
    private val timerRunnable: Runnable = object : Runnable {
        override fun run() {

            try {
                elapsedMillis = SystemClock.uptimeMillis() - startTime
                totalMillis = accumulatedMillis + elapsedMillis
                // Example: totalMillis 3725000 gives seconds 3725, minutes 62, hours 1, sec 5,
                // shown as "01:02:05"; hours are not wrapped, so they can pass 99.
                val seconds = (totalMillis / 1000).toInt()
                val minutes = seconds / 60
                val hours = minutes / 60
                val sec = seconds % 60

                tickCount++
                val milliseconds = totalMillis % 1000

                val time = "${"%02d".format(hours)}:${"%02d".format(minutes % 60)}:${"%02d".format(sec)}"

                (getCachedView(ViewIds.timer) as TextView).text = time
                // Posting again here is what keeps the clock running; an exception before this
                // line ends the loop until start is pressed again.
                handler.postDelayed(this, 1000)
            } catch (e: java.lang.Exception) {
            }
        }
    }

    /**
     * true is the idle state (start enabled, reset dimmed to half alpha); false is the running
     * state, the other way round.
     */
    private fun setButtonStates(isFirst: Boolean) {
        if (isFirst) {
            (getCachedView(ViewIds.reset) as Button).isEnabled = false
            (getCachedView(ViewIds.reset) as Button).alpha = .5f
            (getCachedView(ViewIds.start) as Button).isEnabled = true
            (getCachedView(ViewIds.start) as Button).alpha = 1f
        } else {
            (getCachedView(ViewIds.reset) as Button).isEnabled = true
            (getCachedView(ViewIds.reset) as Button).alpha = 1f
            (getCachedView(ViewIds.start) as Button).isEnabled = false
            (getCachedView(ViewIds.start) as Button).alpha = .5f
        }
    }

    override fun onItemClick(view: View?, position: Int, item: String?) {

    }


    override fun showResults(resultOfPlaces: ArrayList<Any>, total: Int) {
    }

    override fun onNativeAdsInserted(native: ArrayList<Any>) {
    }


    private fun observeSpeed() {
        // Observing with this activity as owner ties delivery to its lifecycle.
        viewModel.locationData.observe(this, Observer {
            it?.let {
                Log.v("currentSpeed", it.currentSpeed.toString())
                Log.v("maxSpeed", it.maxSpeed.toString())

                // The needle turns one degree per unit of speed, offset by -138: speed 0 gives
                // -138, the same angle reset restores, and speed 100 gives -38.
                val angle = it.currentSpeed.toFloat() - 138f
                needle.setRotation(angle)
                // The "##" pattern has no fraction digits, so 57.6 is shown as "58" under the
                // default half-even rounding.
                val currentSpeedCalculated = DecimalFormat("##").format(it.currentSpeed)
                val soFarTopSpeed = DecimalFormat("##").format(it.maxSpeed)

                (getCachedView(ViewIds.cur_speed) as TextView).text =
                    "Km / h  " + currentSpeedCalculated
                (getCachedView(ViewIds.max_speed) as TextView).text =
                    "Max Speed  " + soFarTopSpeed + "km/h"
            }
        })
    }

    /**
     * Looks an id up in the map and only calls findViewById on a miss. A null result is stored
     * too, but because the check is for null, that id is searched again on the next call.
     */
    override fun getCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }

        var view = viewCache!![id]

        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }

        return view
    }

    private fun launchGpsService() {

        val intent = Intent(this, GpsServices::class.java)
        startService(intent)
    }

    override fun onClick(v: View?) {
        if (v!!.id == R.id.drawer) {
            showPopup(drawer)
        }
    }

    protected fun getLayoutId(): Int {
        return R.layout.layout_speedo_meter
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        try {
            setTitleView(findViewById(R.id.title))
            getIconView()!!.setOnClickListener { finish() }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        drawer = findViewById(R.id.drawer)
        needle = findViewById(R.id.needle)
        val nativeFrame = findViewById<FrameLayout>(R.id.nativeFrame)
        val car_animation = findViewById<ImageView>(R.id.meter)
        setupToolbar("Speedo Meter", R.drawable.ic_sp_top)

        drawer.setOnClickListener(this)
        viewModel = ViewModelProviders.of(this).get(LocationViewModel::class.java)


        val batteryIntentFilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        // Passing a null receiver with this sticky action returns the last battery broadcast
        // without registering anything.
        val batteryStatus = registerReceiver(null, batteryIntentFilter)

        val level = batteryStatus?.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        val scale = batteryStatus?.getIntExtra(BatteryManager.EXTRA_SCALE, -1)

        // Example: level 45 and scale 50 give 90.0. The value is only logged.
        val batteryPct = level!! * 100 / scale!!.toFloat()
        Log.v("batteryPct", batteryPct.toString())
        // Setting the listener here as well as on start lets updates reach this view model before
        // the first start press.
        GpsServices.setListener(viewModel)
        observeSpeed()


        //<--------------------""" These are click listeners :>)  """----------------------------*>

        (getCachedView(ViewIds.start) as Button).setOnClickListener {

            if (!running) {
                try {
                    //It takes a Long representing the time since the device was booted (also known as the uptime)
                    // in milliseconds:
                    running = true
                    setButtonStates(false)

                    // A stopped service cleared the listener, so each start sets it again.
                    GpsServices.setListener(viewModel)
                    launchGpsService()

                    // The start time is taken just before the first tick, which is posted with no
                    // delay so the timer text changes at once.
                    startTime = SystemClock.uptimeMillis()
                    handler.postDelayed(timerRunnable, 0)
                } catch (e: Exception) {
                }
            }
        }


        (getCachedView(ViewIds.reset) as Button).setOnClickListener {
            if (running) {
                // Cleared before anything else so a second reset press does nothing.
                running = !running
                setButtonStates(true)
                try {
                    accumulatedMillis = 0
                    elapsedMillis = 0

                    // Without this the runnable would keep reposting and the timer would keep
                    // counting after reset.
                    handler.removeCallbacks(timerRunnable)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                (getCachedView(ViewIds.timer) as TextView).text = "00:00:00"
                // Ends this drive's service, as onStop does; the next start counts a new drive from
                // zero.
                stopService(Intent(this, GpsServices::class.java))
                needle.setRotation(-138f)
                (getCachedView(ViewIds.cur_speed) as TextView).text = "Km / h  0"
                (getCachedView(ViewIds.max_speed) as TextView).text = "Max Speed  0" + "km/h"
            }
        }

        setButtonStates(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the pending tick so the handler no longer runs the runnable after the activity
        // is gone.
        handler.removeCallbacks(timerRunnable)

    }

    /**
     * A drive still running when the screen was left gets its GPS service again.
     */
    override fun onStart() {
        super.onStart()
        if (running) {
            GpsServices.setListener(viewModel)
            launchGpsService()
        }
    }

    /**
     * Stops the GPS service whenever the screen is no longer visible, even while the timer is
     * still running; onStart starts it again.
     */
    override fun onStop() {
        super.onStop()
        try {
            stopService(Intent(this, GpsServices::class.java))
        } catch (e: Exception) {
        }
    }

}
