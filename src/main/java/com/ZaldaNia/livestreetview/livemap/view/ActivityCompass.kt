/*
 * Shows a compass screen whose image rotates to follow the heading from the orientation sensor,
 * with a toolbar, a banner ad and, when configured, a native ad. onCreate wires up the views and
 * gets the SensorManager, onResume registers this activity as a listener, and onPause unregisters
 * it, so readings arrive only while the screen is in the foreground. Each reading animates the
 * image from the last stored angle to the new one and then saves that angle, so animations follow
 * on from each other without a jump.
 */
package com.ZaldaNia.livestreetview.livemap.view

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.ZaldaNia.livestreetview.livemap.LiveMapBaseActivity
import com.ZaldaNia.livestreetview.livemap.R
import com.ZaldaNia.livestreetview.livemap.ViewIds
import com.ZaldaNia.livestreetview.livemap.ads.NativeAdHelper
import com.ZaldaNia.livestreetview.livemap.util.AppConfig
import kotlin.math.round

class ActivityCompass : LiveMapBaseActivity(), SensorEventListener {
    /**
     * Supplies the layout that onCreate passes to setContentView.
     */
    protected fun getLayoutId(): Int {
        return R.layout.layout_compass
    }

    lateinit var drawer: ImageView
    private lateinit var imageView: ImageView
    private var sensorManager: SensorManager? = null
    /**
     * The angle in degrees that the image was last rotated to, and the start point of the next
     * animation; it starts at 0, so the first reading animates from the unrotated image.
     */
    private var currentDegree = 0f
    private lateinit var frameLayout : FrameLayout

    /**
     * Only clicks on the drawer view are handled; clicks on other ids are ignored.
     */
    override fun onClick(v: View?) {
        val id = v!!.id
        if (id == R.id.drawer) {
            showPopup(drawer)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())

        // If finding the title, back icon or ViewIds.lll view fails, the error is printed and the
        // rest of onCreate still runs.
        try {
            titleView = findViewById<TextView>(R.id.title)
            iconView = findViewById<ImageView>(R.id.back)

            val appNameView = findViewById<TextView>(ViewIds.lll)
            appNameView.visibility = View.GONE
            iconView!!.setOnClickListener {
                finish()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }


        drawer = findViewById(R.id.drawer)
        drawer.setOnClickListener(this)

       setupToolbar("Compass",R.drawable.ic_compass_top)
        loadBannerAd(getString(R.string.fbBannerAds))

        imageView = findViewById(R.id.image)
        frameLayout = findViewById(R.id.nativeFrame)
        // Must be set here, because onResume and onPause dereference it with !!.
        sensorManager = getSystemService(SENSOR_SERVICE) as SensorManager

        // The native ad loads only when nativeCompass is 1.
        if (AppConfig.nativeCompass == 1) {

            NativeAdHelper.loadNativeAd(this,frameLayout)
        }
    }

    override fun onPause() {
        super.onPause()
        sensorManager!!.unregisterListener(this)
    }

    override fun onResume() {
        super.onResume()
        // Listens at the SENSOR_DELAY_GAME rate.
        sensorManager!!.registerListener(
            this,
            sensorManager!!.getDefaultSensor(Sensor.TYPE_ORIENTATION),
            SensorManager.SENSOR_DELAY_GAME
        )
    }

    override fun onSensorChanged(event: SensorEvent?) {

        try {
            // values[0] is the azimuth in degrees, rounded to a whole number. The image is rotated
            // to its negative so it turns against the device; for example, a reading of 90.4
            // rounds to 90 and rotates the image to -90.
            val heading: Float = round(event!!.values[0])
            // Both pivot values are 0.5 relative to the view, so the image turns about its center.
            val rotateAnimation = RotateAnimation(
                currentDegree, -heading,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f
            )

            rotateAnimation.duration = 210
            // Keeps the final rotation after the 210 ms animation ends, so the image does not snap
            // back to 0 before the next reading.
            rotateAnimation.fillAfter = true
            imageView.startAnimation(rotateAnimation)
            // The next reading starts here; for example, after -90, a reading of 100 animates from
            // -90 to -100.
            this.currentDegree = -heading
        }catch (e:Exception){
            // readings that arrive before the view is ready are skipped
        }
    }

    /**
     * Accuracy changes are ignored.
     */
    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }

    /**
     * The base activity's result and ad callbacks are not used on this screen, so their bodies are
     * empty.
     */
    override fun showResults(resultOfPlaces: ArrayList<Any>, type: Int) {
    }

    override fun onItemClick(view: View, position: Int, key: String) {

    }

    override fun onNativeAdsInserted(native: ArrayList<Any>) {
    }
}
