/*
 * Consent screen shown at startup that also hosts a native ad. Tapping allow asks for location
 * permission, or skips the request below API 23. Once coarse location is granted, it stores the
 * acceptance flag in private SharedPreferences and moves on to Mother_Display. The policy link and
 * the back button both lead to PrivacyPolicy, and the finish button just closes the screen. Every
 * exit path calls finish, so this screen does not stay on the back stack; a permission denial
 * keeps the user here.
 */
package com.ZaldaNia.livestreetview.livemap.start_app

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.ZaldaNia.livestreetview.livemap.R
import com.ZaldaNia.livestreetview.livemap.ViewIds
import com.ZaldaNia.livestreetview.livemap.ads.NativeAdHelper

class AllowPermitions : AppCompatActivity(), View.OnClickListener {

    private lateinit var frameLayout: FrameLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_allow_permitions)
        frameLayout = findViewById(R.id.nativeFrame)
        NativeAdHelper.loadNativeAd(this, frameLayout)
        preferences = getSharedPreferences(prefsName, Context.MODE_PRIVATE)
        val policy = findViewById<TextView>(ViewIds.gotopolicy)
        policy.setOnClickListener(this)
        val allow = findViewById<TextView>(ViewIds.allow)
        allow.setOnClickListener(this)
        val finish = findViewById<TextView>(ViewIds.finishApp)
        finish.setOnClickListener(this)


    }

    /**
     * Assigned in onCreate; markAcceptedAndProceed writes through it, so that method must not be
     * reached before onCreate has run.
     */
    private lateinit var preferences: SharedPreferences
    private val prefsName = "com.ZaldaNia.livestreetview.livemap"
    /**
     * Acceptance is stored as the integer 1 under this key in the prefsName file, so readers must
     * use getInt, not getBoolean.
     */
    private val acceptKey = "is_user_accept"

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.gotopolicy -> {
                startActivity(Intent(this, PrivacyPolicy::class.java))
                finish()
            }

            R.id.allow -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestLocationPermissions()
                } else {
                    // Handle lower API levels
                    markAcceptedAndProceed()
                }
            }

            R.id.finishApp -> {

                finish()
            }
        }
    }

    private fun requestLocationPermissions() {
        val permissionsToRequest = mutableListOf<String>()
        // Only coarse location is checked. If it is already granted, the user proceeds at once
        // even without fine location; otherwise both permissions are requested together.
        val coarseLocationPermission = ContextCompat.checkSelfPermission(
            applicationContext,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
        if (coarseLocationPermission != PackageManager.PERMISSION_GRANTED) {
            permissionsToRequest.add(Manifest.permission.ACCESS_COARSE_LOCATION)
            permissionsToRequest.add(Manifest.permission.ACCESS_FINE_LOCATION)

        }else{
            markAcceptedAndProceed()
        }

        // The list is empty when coarse location was already granted, so no dialog follows the
        // move to Mother_Display.
        if (permissionsToRequest.isNotEmpty()) {
            ActivityCompat.requestPermissions(
                this,
                permissionsToRequest.toTypedArray(),
                REQUEST_CODE
            )
        }
    }

    /**
     * Back leads to the privacy policy instead of closing the app.
     */
    override fun onBackPressed() {
        startActivity(Intent(this, PrivacyPolicy::class.java))
        finish()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        if (requestCode == REQUEST_CODE) {
            // Only the first result is checked, which is coarse location because it was added to
            // the request first. For example, coarse granted and fine denied still proceeds; a
            // coarse denial leaves the user here to tap allow again.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                markAcceptedAndProceed()
            } else {
                Toast.makeText(this, "Permission not granted", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun markAcceptedAndProceed() {
        // Mark user as accepted
        val editor = preferences.edit()
        editor.putInt(acceptKey, 1)
        editor.apply()

        // Start the next activity
        val intent = Intent(this, Mother_Display::class.java)
        startActivity(intent)
        finish()
    }

    companion object {
        /**
         * Matched in onRequestPermissionsResult to pick out the answer to this screen's location
         * request.
         */
        private const val REQUEST_CODE = 0
    }
}
