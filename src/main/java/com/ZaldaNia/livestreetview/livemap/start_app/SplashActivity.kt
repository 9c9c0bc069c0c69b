/*
 * Shows a looping Lottie splash for a fixed countdown while several asynchronous loads run: Remote
 * Config values are copied into AppConfig, two username strings are read from Realtime Database
 * into SharedPreferences, and interstitial and native ads are requested. onCreate sets prefs
 * before loadUsernames registers its listener, because that listener uses prefs. acceptStatus is
 * read once before the countdown starts. When the timer ends, that value picks Mother_Display or
 * PartitionsDisclaimer as the next screen.
 */
package com.ZaldaNia.livestreetview.livemap.start_app

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.ZaldaNia.livestreetview.livemap.R
import com.ZaldaNia.livestreetview.livemap.ads.InterstitialAdManager
import com.ZaldaNia.livestreetview.livemap.ads.NativeAdHelper
import com.ZaldaNia.livestreetview.livemap.util.AppConfig
import com.ZaldaNia.livestreetview.livemap.util.MenuClickListener
import com.airbnb.lottie.LottieAnimationView
import com.facebook.ads.AdSettings
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

/**
 * Splash screen that holds for splashDelayMs, then starts the next screen and finishes itself.
 */
class SplashActivity : AppCompatActivity(), MenuClickListener {

    /**
     * Container handed to NativeAdHelper, used only when AppConfig.nativeSplash is 1.
     */
    private lateinit var nativeFrame: FrameLayout
    /**
     * Converted to Long for CountDownTimer; with a 1000 ms tick, the empty onTick runs roughly
     * once a second for six seconds.
     */
    private val splashDelayMs = 6000

    private lateinit var remoteConfig: FirebaseRemoteConfig
    private lateinit var lottieView: LottieAnimationView
    /**
     * A value of 1 leads to Mother_Display; any other value, including the default 0 when the key
     * is absent, leads to PartitionsDisclaimer.
     */
    private var acceptStatus = 0
    private var prefsEditor: SharedPreferences.Editor? = null
    /**
     * Rebuilt from every snapshot in HashMap key iteration order, so which value ends up as
     * username1 or username2 follows that unspecified order.
     */
    val usernames = ArrayList<String>()
    private val database = FirebaseDatabase.getInstance()
    /**
     * Starts at the database root and is replaced by the goename/username reference in
     * loadUsernames.
     */
    private var databaseRef = database.reference
    private val prefsName = "com.ZaldaNia.livestreetview.livemap"
    private val acceptKey = "is_user_accept"
    /**
     * Null until onCreate assigns it; the database listener dereferences it with !!, so it must be
     * set before loadUsernames runs.
     */
    var prefs: SharedPreferences? = null

    /**
     * Reads each key with getLong and narrows it with toInt into the matching AppConfig field;
     * keys missing from the server fall back to the ads_config defaults set in onCreate.
     */
    private fun applyRemoteConfig() {
        // Apply values once fetched
        AppConfig.nativeMain = remoteConfig.getLong("nativeMain").toInt()
        AppConfig.nativeWeather = remoteConfig.getLong("nativeWeather").toInt()
        AppConfig.nativeSpeedo = remoteConfig.getLong("nativeSpeedo").toInt()
        AppConfig.nativeCompass = remoteConfig.getLong("nativeCompass").toInt()
        AppConfig.nativeFamous = remoteConfig.getLong("nativeFamous").toInt()
        AppConfig.nativeStreetView = remoteConfig.getLong("nativeStreetView").toInt()
        AppConfig.nativeVoiceStreet = remoteConfig.getLong("nativeVoiceStreet").toInt()
        AppConfig.nativeVoiceNavi = remoteConfig.getLong("nativeVoiceNavi").toInt()
        AppConfig.nativeFamous = remoteConfig.getLong("nativeFamous").toInt()
        AppConfig.nativeWorldMap = remoteConfig.getLong("nativeWorldMap").toInt()
        AppConfig.nativeNear = remoteConfig.getLong("nativeNear").toInt()
        AppConfig.intLocalT = remoteConfig.getLong("intLocalT").toInt()
        AppConfig.intW = remoteConfig.getLong("intW").toInt()
        AppConfig.intSpeedo = remoteConfig.getLong("intSpeedo").toInt()
        AppConfig.intFam = remoteConfig.getLong("intFam").toInt()
        AppConfig.intStrView = remoteConfig.getLong("intStrView").toInt()
        AppConfig.intVoiStr = remoteConfig.getLong("intVoiStr").toInt()
        AppConfig.intVoiNav = remoteConfig.getLong("intVoiNav").toInt()
        AppConfig.intWorAtl = remoteConfig.getLong("intWorAtl").toInt()
        AppConfig.intNeaPla = remoteConfig.getLong("intNeaPla").toInt()
        AppConfig.intLiveMap = remoteConfig.getLong("intLiveMap").toInt()
        AppConfig.intLiveAdd = remoteConfig.getLong("intLiveAdd").toInt()
        AppConfig.intFamousInner = remoteConfig.getLong("intFamousInner").toInt()
        AppConfig.intOtherInner = remoteConfig.getLong("intOtherInner").toInt()
        AppConfig.intVoiceNavInner = remoteConfig.getLong("intVoiceNavInner").toInt()
        AppConfig.intNeaPlaInner = remoteConfig.getLong("intNeaPlaInner").toInt()
        AppConfig.nativeSplash = remoteConfig.getLong("nativeSplash").toInt()
    }

    /**
     * Finishing here keeps the splash out of the back stack.
     */
    private fun openMotherDisplay() {
        // navigate to the main display
        val intent = Intent(this, Mother_Display::class.java)
        startActivity(intent)
        finish()
    }

    private fun openDisclaimer() {
        // navigate to the consent screens
        val intent = Intent(this, PartitionsDisclaimer::class.java)
        startActivity(intent)
        finish()
    }


    /**
     * addValueEventListener fires once with the current data and again on each later change at
     * this path, so the list and the saved prefs are refreshed every time.
     */
    fun loadUsernames() {
        usernames.clear()
        databaseRef = FirebaseDatabase.getInstance().getReference("goename/username")
        databaseRef.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                // Clear the list to avoid duplicates each time
                usernames.clear()

                // When the path holds no data, the value is null and the method returns, leaving
                // the list empty and prefs untouched.
                val usernameMap = dataSnapshot.value as HashMap<String, Any>? ?: return
                for (key in usernameMap.keys) {
                    // toString stores non-string values in their string form.
                    val post = usernameMap[key].toString()
                    Log.e("DatbaseTag", "fbPost2 == $post")
                    usernames.add(post)
                }

                prefsEditor = prefs!!.edit()
                // Saves only when there are at least two entries and the first two are non-empty;
                // for example, three values save the first two, while a single value goes to the
                // else branch.
                if (usernames.size > 1 &&
                    usernames[0] != "" &&
                    usernames[1] != ""
                ){
                    if (usernames.size > 0) {
                        prefsEditor!!.putString("username1", usernames[0])
                        prefsEditor!!.putString("username2", usernames[1])
                        // apply writes to disk asynchronously; the in-memory prefs reflect the
                        // change right away.
                        prefsEditor!!.apply()
                        Log.e("DatbaseTag", "fbPost2 == " + usernames.size)

                        Log.e("DatbaseTag", "fbPost2 == " + usernames[0])
                        Log.e("DatbaseTag", "fbPost2 == " + usernames[1])
                    }
                }
                else{

                    Log.e(
                        "DatbaseTag",
                        "Facebook ads Not saved one of then is not enter by admin"
                    )
                }
            }

            override fun onCancelled(databaseError: DatabaseError) {
            }

        })



    }

    private var countdown: CountDownTimer? = null

    fun startCountdown() {
        // Kept in a field so onDestroy can cancel it.
        countdown = object : CountDownTimer(splashDelayMs.toLong(), 1000) {
            override fun onTick(millisUntilFinished: Long) {
            }

            // acceptStatus here is the value read in onCreate; the second interstitial is
            // requested with the fbInterstistile2 id after the next screen has been started.
            override fun onFinish() {
                // Either branch starts the next screen and finishes this activity.
                if (acceptStatus == 1) {
                    openMotherDisplay()
                } else {
                    openDisclaimer()
                }
                InterstitialAdManager.Companion.loadAd(this@SplashActivity, getString(R.string.fbInterstistile2))
            }
        }.start()
    }


    /**
     * Not calling super means the back key does nothing while the splash shows.
     */
    override fun onBackPressed() {
        // intentionally do nothing
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestFeature must run before setContentView; Android throws if it is called after
        // content has been added.
        window.requestFeature(Window.FEATURE_NO_TITLE)             //hide action bar in just this activity
        AdSettings.addTestDevice("cbbc067f-3df6-4bc9-9d6f-60470edc247d")


        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        remoteConfig = FirebaseRemoteConfig.getInstance()

        // Set minimum fetch interval
        val configSettings = FirebaseRemoteConfigSettings.Builder().apply {
            // Fetches spaced more than three seconds apart go to the server instead of returning
            // cached values.
            this.setMinimumFetchIntervalInSeconds(3)
        }.build()
        remoteConfig.setConfigSettingsAsync(configSettings)

        remoteConfig.setDefaultsAsync(R.xml.ads_config)


        // The try block only catches exceptions thrown synchronously by fetch; a failed fetch
        // still reaches onComplete, which runs applyRemoteConfig on either outcome.
        try {

            remoteConfig.fetch().addOnCompleteListener(object: OnCompleteListener<Void> {
                override fun onComplete(task: Task<Void>) {
                    applyRemoteConfig()
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // First interstitial request, using the fbInterstistile id; a second request follows in
        // onFinish.
        InterstitialAdManager.Companion.loadAd(this, getString(R.string.fbInterstistile))


        setContentView(R.layout.activity_splash)
        nativeFrame = findViewById(R.id.nativeFrame)
        lottieView = findViewById(R.id.lottie_view)

        lottieView.setAnimation(R.raw.lottie)
        lottieView.playAnimation()
        lottieView.loop(true)
        prefs = getSharedPreferences(prefsName, MODE_PRIVATE)

        FirebaseMessaging.getInstance().subscribeToTopic("ebrain_live_street")

        // Read once here, so a change to this key later in the countdown is not seen by onFinish.
        acceptStatus = prefs!!.getInt(acceptKey, 0)

        // Only exceptions thrown while registering the listener are caught here; the callbacks run
        // later, outside this try.
        try {
            loadUsernames()
        }catch (e:Exception){}

        // The fetch completes asynchronously, so this reads whatever AppConfig.nativeSplash holds
        // at this point, which can come before applyRemoteConfig has run.
        if(AppConfig.nativeSplash == 1){
            NativeAdHelper.loadNativeAd(this, nativeFrame)
        }
        // Started last, after the loads above have been kicked off.
        startCountdown()
    }


    /**
     * The CountDownTimer keeps running while the activity is paused, so onFinish can still open
     * the next screen after the user leaves.
     */
    override fun onPause() {
        super.onPause()
    }

    /**
     * A splash closed or turned during the countdown leaves the next screen to the one after it.
     */
    override fun onDestroy() {
        super.onDestroy()
        // Safe call covers the case where startCountdown never assigned the timer.
        countdown?.cancel()
    }

}
