/*
 * Base activity for the app's feature screens. It launches feature activities by key, shows an
 * overflow popup menu, loads banner, native and interstitial ads, geocodes addresses, runs a place
 * search with a one-time fallback account, and asks for fine location permission. Location-gated
 * launches read a static flag that checkLocationPermission and onRequestPermissionsResult write,
 * so every instance of every subclass shares the granted state. Search results and loaded native
 * ads go back to subclasses through the abstract showResults and onNativeAdsInserted hooks.
 * onCreate must run before the username getters return stored values, and setupToolbar must run
 * before the title and icon getters return views.
 */
package com.ZaldaNia.livestreetview.livemap;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ZaldaNia.livestreetview.livemap.ads.BannerAdLoader;
import com.ZaldaNia.livestreetview.livemap.ads.InterstitialAdManager;
import com.ZaldaNia.livestreetview.livemap.places_api_pakege.GeonamesApi;
import com.ZaldaNia.livestreetview.livemap.places_api_pakege.GeonamesClient;
import com.ZaldaNia.livestreetview.livemap.places_api_pakege.SearchResponse;
import com.ZaldaNia.livestreetview.livemap.streetviewmodule.StreetViewActivity;
import com.ZaldaNia.livestreetview.livemap.util.MenuClickListener;
import com.ZaldaNia.livestreetview.livemap.view.ActivityCompass;
import com.ZaldaNia.livestreetview.livemap.view.ActivityFamousPlaces;
import com.ZaldaNia.livestreetview.livemap.view.ActivitySpeedoMeter;
import com.ZaldaNia.livestreetview.livemap.view.ActivityWeather;
import com.ZaldaNia.livestreetview.livemap.view.LiveAddress;
import com.ZaldaNia.livestreetview.livemap.view.LiveMapActivity;
import com.ZaldaNia.livestreetview.livemap.view.NearbyActivity;
import com.ZaldaNia.livestreetview.livemap.view.OnItemClickListener;
import com.ZaldaNia.livestreetview.livemap.view.StreetViewVoice;
import com.ZaldaNia.livestreetview.livemap.view.VoiceNavigationActivity;
import com.ZaldaNia.livestreetview.livemap.view.WorldMapAtlas;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public abstract class LiveMapBaseActivity extends AppCompatActivity implements View.OnClickListener, OnItemClickListener, PopupMenu.OnMenuItemClickListener, MenuClickListener {
    /**
     * Lazily created map from a view id to the view found for it; only getCachedView reads or
     * fills it.
     */
    private HashMap viewCache;
    private final String prefsName = "com.ZaldaNia.livestreetview.livemap";
    /**
     * Request codes that openFeatureByName passes to startActivityForResult, one per feature, also
     * exposed through the getters below. Because the values are distinct, a returned result can be
     * matched to the feature that produced it.
     */
    private final int transportRequest = 555;
    private final int weatherRequest = 444;
    private final int speedoRequest = 666;
    private final int compassRequest = 777;
    private final int streetViewRequest = 776;
    private final int voiceNavRequest = 778;
    private final int worldMapRequest = 779;
    private final int nearbyRequest = 780;
    private final int liveMapRequest = 781;
    private final int liveAddressRequest = 782;
    private final int streetViewVoiceRequest = 783;
    private final int famousPlacesRequest = 784;
    /**
     * Ads taken from the NativeAdsManager on the latest qualifying load. Each loadNativeAds call
     * clears the list first, and insertNativeAds reads it.
     */
    private final ArrayList<NativeAd> nativeAds = new ArrayList<>();
    private NativeAdsManager nativeAdsManager;
    private SharedPreferences prefs;
    public PopupMenu popupMenu;
    /**
     * Last place list from searchPlaces; every parsed response replaces it, possibly with null.
     */
    private List<SearchResponse.Place> places = new ArrayList<>();
    private TextView titleView;
    private ImageView iconView;
    /**
     * Account names and codes for the two search attempts. onCreate overwrites both names with
     * values from preferences. The codes 101 and 102 stay fixed, and searchPlaces compares against
     * them to tell the first attempt from the retry.
     */
    private String firstUsername = "sample_user_one";
    private int firstAttemptCode = 101;
    private String secondUsername = "sample_user_two";
    private int secondAttemptCode = 102;
    /**
     * Recorded by searchPlaces so the fallback attempt can repeat the same query.
     */
    private String searchWord = "";
    /**
     * Result cap sent as a string query value; the fallback attempt uses this value instead of the
     * caller's maxLim.
     */
    private String maxLimit = "100";

    protected final void shareApp() {
        // Builds the store listing link from the running package name, so the same code shares
        // whichever app it is built into. The link goes out as plain text through a system
        // chooser.
        String storeLink = "https://play.google.com/store/apps/details?id=" + getPackageName();
        Intent sendIntent = new Intent("android.intent.action.SEND");
        sendIntent.setType("text/plain");
        sendIntent.putExtra("android.intent.extra.SUBJECT", "(Open it in Google Play Store to Download the Application)");
        sendIntent.putExtra("android.intent.extra.TEXT", storeLink);
        startActivity(Intent.createChooser(sendIntent, "Share via"));
    }

    protected final void openRatePage() {
        // Opens the same store listing in whatever app handles VIEW for that web link.
        startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
    }

    protected final void openDeveloperPage() {
        try {
            // This scheme needs an installed store app; when no activity can take it, the
            // resulting ActivityNotFoundException falls through to the web address of the same
            // developer page.
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://developer?id=ExampleDeveloper")));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper")));
        }
    }

    protected final void sendFeedback() {
        try {
            Intent sendIntent = new Intent("android.intent.action.SEND");
            String[] email = {"support@developer.example"};
            sendIntent.putExtra("android.intent.extra.EMAIL", email);
            sendIntent.putExtra("android.intent.extra.SUBJECT", "feedback : ");
            sendIntent.putExtra("android.intent.extra.TEXT", "Write feedback here");
            // The message/rfc822 type limits the chooser to apps that claim email; recipient,
            // subject and body are prefilled for the user to edit.
            sendIntent.setType("message/rfc822");
            startActivity(Intent.createChooser(sendIntent, "Choose an Email client :"));
        } catch (Exception e) {
        }
    }

    protected final void openFeatureByName(String featureKey) {
        try {
            // Keys not listed here fall to default and do nothing. Six keys open location-based
            // screens and check locationPermitted first. With the flag false, the tap only runs
            // checkLocationPermission, and the screen opens on a later tap once the flag is true.
            // A launch that throws is printed and otherwise ignored.
            switch (featureKey) {
                case "ic_s_m":
                    if (locationPermitted) {
                        try {
                            startActivityForResult(new Intent(this, ActivitySpeedoMeter.class), this.speedoRequest);
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    } else {
                        checkLocationPermission();
                        return;
                    }
                case "ic_f_p":
                    try {
                        startActivityForResult(new Intent(this, ActivityFamousPlaces.class), this.famousPlacesRequest);
                        return;
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        return;
                    }
                case "ic_l_m":
                    if (locationPermitted) {
                        try {
                            startActivityForResult(new Intent(this, LiveMapActivity.class), this.liveMapRequest);
                            return;
                        } catch (Exception e3) {
                            e3.printStackTrace();
                            return;
                        }
                    } else {
                        checkLocationPermission();
                        return;
                    }
                case "ic_l_t":
                    try {
                        // Hands a search query to the external maps app, pinned by package name;
                        // if that app is not installed, startActivityForResult throws and the
                        // catch below absorbs it.
                        Uri gmmIntentUri = Uri.parse("geo:0,0?q=transport");
                        Intent mapIntent = new Intent("android.intent.action.VIEW", gmmIntentUri);
                        mapIntent.setPackage("com.google.android.apps.maps");
                        startActivityForResult(mapIntent, this.transportRequest);
                        return;
                    } catch (Exception e4) {
                        e4.printStackTrace();
                        return;
                    }
                case "ic_n_p":
                    try {
                        startActivityForResult(new Intent(this, NearbyActivity.class), this.nearbyRequest);
                        return;
                    } catch (Exception e5) {
                        e5.printStackTrace();
                        return;
                    }
                case "ic_v_n":
                    try {
                        startActivityForResult(new Intent(this, VoiceNavigationActivity.class), this.voiceNavRequest);
                        return;
                    } catch (Exception e6) {
                        e6.printStackTrace();
                        return;
                    }
                case "ic_w_m":
                    try {
                        startActivityForResult(new Intent(this, WorldMapAtlas.class), this.worldMapRequest);
                        return;
                    } catch (Exception e7) {
                        e7.printStackTrace();
                        return;
                    }
                case "ic_l_a":
                    if (locationPermitted) {
                        try {
                            startActivityForResult(new Intent(this, LiveAddress.class), this.liveAddressRequest);
                            return;
                        } catch (Exception e8) {
                            e8.printStackTrace();
                            return;
                        }
                    } else {
                        checkLocationPermission();
                        return;
                    }
                case "ic_c":
                    if (locationPermitted) {
                        try {
                            startActivityForResult(new Intent(this, ActivityCompass.class), this.compassRequest);
                            return;
                        } catch (Exception e9) {
                            e9.printStackTrace();
                            return;
                        }
                    } else {
                        checkLocationPermission();
                        return;
                    }
                case "ic_w":
                    if (locationPermitted) {
                        try {
                            startActivityForResult(new Intent(this, ActivityWeather.class), this.weatherRequest);
                            return;
                        } catch (Exception e10) {
                            e10.printStackTrace();
                            return;
                        }
                    } else {
                        checkLocationPermission();
                        return;
                    }
                case "ic_st_v":
                    if (locationPermitted) {
                        try {
                            startActivityForResult(new Intent(this, StreetViewActivity.class), this.streetViewRequest);
                            return;
                        } catch (Exception e11) {
                            e11.printStackTrace();
                            return;
                        }
                    } else {
                        checkLocationPermission();
                        return;
                    }
                case "ic_v_st":
                    try {
                        startActivityForResult(new Intent(this, StreetViewVoice.class), this.streetViewVoiceRequest);
                        return;
                    } catch (Exception e12) {
                        e12.printStackTrace();
                        return;
                    }
                default:
                    return;
            }
        } catch (Exception e13) {
            e13.printStackTrace();
        }
    }

    public final ImageView getIconView() {
        return this.iconView;
    }

    public final void setIconView(ImageView imageView) {
        this.iconView = imageView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribes this device to a messaging topic each time any subclass is created.
        FirebaseMessaging.getInstance().subscribeToTopic("ebrain_live_streetx");
        // Preferences are named after the package string.
        this.prefs = getApplicationContext().getSharedPreferences(this.prefsName, MODE_PRIVATE);
        // Replaces the built-in sample names with the stored ones; the attempt codes keep their
        // declared values.
        this.firstUsername = String.valueOf(this.prefs.getString("username1", ""));
        this.secondUsername = String.valueOf(this.prefs.getString("username2", ""));
    }

    public final int getCompassRequest() {
        return this.compassRequest;
    }

    public final int getFamousPlacesRequest() {
        return this.famousPlacesRequest;
    }

    public final int getLiveAddressRequest() {
        return this.liveAddressRequest;
    }

    public final int getLiveMapRequest() {
        return this.liveMapRequest;
    }

    public final int getStreetViewRequest() {
        return this.streetViewRequest;
    }

    public final int getTransportRequest() {
        return this.transportRequest;
    }

    public final int getNearbyRequest() {
        return this.nearbyRequest;
    }

    public final int getSpeedoRequest() {
        return this.speedoRequest;
    }

    public final int getVoiceNavRequest() {
        return this.voiceNavRequest;
    }

    public final int getStreetViewVoiceRequest() {
        return this.streetViewVoiceRequest;
    }

    public final int getWeatherRequest() {
        return this.weatherRequest;
    }

    public final int getWorldMapRequest() {
        return this.worldMapRequest;
    }

    public final List<SearchResponse.Place> getPlaces() {
        // Returns the live list rather than a copy, so a caller that changes it changes this
        // field.
        return this.places;
    }

    public final void setPlaces(List<SearchResponse.Place> list) {
        this.places = list;
    }

    public final String getSearchWord() {
        return this.searchWord;
    }

    public final void setSearchWord(String str) {
        this.searchWord = str;
    }

    protected final LatLng geocodeAddress(Context context, String strAddress) {
        // Asks the platform Geocoder for up to five matches and keeps only the first. The lookup
        // runs on the calling thread. For example, a name with three matches yields the
        // coordinates of the first match only.
        Geocoder coder = new Geocoder(context);
        LatLng latLng = null;
        try {
            List<Address> addresses = coder.getFromLocationName(strAddress, 5);
            // Null comes back when the geocoder gives a null list, when it finds no matches, or
            // when it throws IOException.
            if (addresses == null) {
                return null;
            }
            if (addresses.size() > 0) {
                Address location = addresses.get(0);
                latLng = new LatLng(location.getLatitude(), location.getLongitude());
            } else {
                Log.d("PlaceHave", " rely ");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.d("LocationUp", "  " + latLng);
        return latLng;
    }

    public final String getMaxLimit() {
        return this.maxLimit;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Requests an interstitial ad with the placement id from the string resource, after the
        // default back handling has run.
        InterstitialAdManager.Companion.showAd(this, getString(R.string.fbInterstistile), this, null);
    }

    protected final void loadBannerAd(String adId) {
        try {
            // The first container id is tried first. If building the loader with it throws, the
            // same ad is built into the adView container instead, and an error there is not
            // caught.
            new BannerAdLoader(this, findViewById(R.id.adMobadView), AdSize.BANNER_HEIGHT_50, adId);
        } catch (Exception e) {
            new BannerAdLoader(this, findViewById(R.id.adView), AdSize.BANNER_HEIGHT_50, adId);
        }
        Log.d("InAppPerchased", "admobBannerVIsible_remove");
    }

    /**
     * adCount is passed to NativeAdsManager as the number of ads to request. The listener
     * fires later, and menuList is changed only inside that callback. Earlier ads are cleared
     * first, so a reload does not insert stale ads.
     */
    protected final void loadNativeAds(final ArrayList<Object> menuList, final int adCount) {
        if (this.nativeAds.size() > 0) {
            this.nativeAds.clear();
        }

        // A new manager replaces any earlier one; the listener below reads this field when ads
        // arrive.
        this.nativeAdsManager = new NativeAdsManager(this, getString(R.string.fbNative2), adCount);
        this.nativeAdsManager.setListener(new NativeAdsManager.Listener() {

            @Override
            public void onAdsLoaded() {
                // isLoaded guards the read; without enough unique ads the callback only logs.
                if (LiveMapBaseActivity.this.nativeAdsManager.isLoaded()) {
                    // Ads are inserted only when at least adCount unique ads arrived. With fewer, the
                    // list is left untouched and onNativeAdsInserted is not called.
                    if (LiveMapBaseActivity.this.nativeAdsManager.getUniqueNativeAdCount() >= adCount) {
                        int uniqueNativeAdCount = LiveMapBaseActivity.this.nativeAdsManager.getUniqueNativeAdCount();
                        try {
                            // Pulls up to the unique count from the manager, and a null ad ends
                            // the loop early. With adCount 3 and four unique ads, all four are
                            // taken.
                            for (int i = 0; i < uniqueNativeAdCount; i++) {
                                NativeAd ad = LiveMapBaseActivity.this.nativeAdsManager.nextNativeAd();
                                if (ad == null) {
                                    break;
                                }
                                LiveMapBaseActivity.this.nativeAds.add(ad);
                            }
                            LiveMapBaseActivity.this.insertNativeAds(menuList);
                        } catch (Exception e) {
                            Log.d("exception", "fb Native Crash");
                        }
                        StringBuilder builder = new StringBuilder();
                        builder.append("onAdsLoaded! count ");
                        builder.append(LiveMapBaseActivity.this.nativeAds.size());
                        Log.i("onAdsLoadedFB", builder.toString());
                        Log.d("ApplicationTag", "FB onAdsLoaded");
                        return;
                    }
                }
                Log.d("ApplicationTag", "FB onAdsLoaded");
            }

            @Override
            public void onAdError(AdError adError) {
                StringBuilder builder = new StringBuilder();
                builder.append("  you have No Native Ads AdMob");
                builder.append(adError.getErrorCode());
                Log.d("adsNotNativeAd", builder.toString());
            }
        });
        this.nativeAdsManager.loadAds();
        Log.d("adsNotNativeAd", "you have No Native Ads FaceBook");
    }

    // Inserts the loaded ads into the list at every fourth position, starting at index 3.
    private void insertNativeAds(ArrayList<Object> menuList) {
        // Worked trace with a 10-item list and three ads: the first goes to index 3 (size 11), the
        // second to 7 (size 12), the third to 11 (size 13). Each ad therefore follows three
        // original items.
        if (this.nativeAds.size() > 0) {
            int index = 3;
            for (NativeAd ad : this.nativeAds) {
                // An ad whose index is at or past the current size is skipped without advancing
                // the index, so every later ad is skipped too. onNativeAdsInserted still runs
                // whenever nativeAds was non-empty.
                if (index < menuList.size()) {
                    menuList.add(index, ad);
                    index += 4;
                }
            }
            onNativeAdsInserted(menuList);
            Log.d("NativeAds", "   " + menuList.size());
        }
    }

    public final int getFirstAttemptCode() {
        return this.firstAttemptCode;
    }

    public final String getFirstUsername() {
        return this.firstUsername;
    }

    public final int getSecondAttemptCode() {
        return this.secondAttemptCode;
    }

    public final String getSecondUsername() {
        return this.secondUsername;
    }

    public final TextView getTitleView() {
        return this.titleView;
    }

    public final void setTitleView(TextView textView) {
        this.titleView = textView;
    }

    /**
     * The layout must contain title, icon, back and the ViewIds.lll view. If any of them is missing,
     * the exception is caught and every later step is skipped, which can leave the back icon
     * without a listener.
     */
    public final void setupToolbar(String title, int icon) {
        try {
            this.titleView = findViewById(R.id.title);
            this.titleView.setText(title);
            // Going through getCachedView also caches this view for later lookups by the same id.
            getCachedView(ViewIds.lll).setVisibility(View.GONE);
            ((ImageView) findViewById(R.id.icon)).setImageResource(icon);
            this.iconView = findViewById(R.id.back);
            // Tapping this icon finishes the activity directly rather than through onBackPressed,
            // so this path requests no interstitial.
            this.iconView.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View it) {
                    LiveMapBaseActivity.this.finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void showPopup(View view) {
        try {
            PopupMenu popup = new PopupMenu(this, view);
            // The popup is stored before the reflection step, so the inflate and show after the
            // catch still run when the reflective icon call fails.
            this.popupMenu = popup;
            // Forces the popup menu to show item icons via reflection.
            Field[] fields = popup.getClass().getDeclaredFields();
            for (Field field : fields) {
                // Matches the private field named by popupFieldName, reads its helper object and
                // invokes forceShowIconMethodName on it with true. The loop stops at the first
                // match, and if no field has that name, nothing is invoked.
                if (field.getName().equals(popupFieldName)) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(this.popupMenu);
                    Class<?> helperClass = Class.forName(menuPopupHelper.getClass().getName());
                    helperClass.getMethod(forceShowIconMethodName, boolean.class).invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Inflation happens on every call, so each opening builds a fresh menu from the resource.
        this.popupMenu.getMenuInflater().inflate(R.menu.popup_menu, this.popupMenu.getMenu());
        this.popupMenu.setOnMenuItemClickListener(this);
        this.popupMenu.show();
    }

    protected abstract void onNativeAdsInserted(ArrayList<Object> menuList);

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Each branch returns false after its action has run, which tells PopupMenu the click was
        // not consumed here.
        switch (item.getItemId()) {
            case R.id.pmnuFeedback:
                sendFeedback();
                return false;
            case R.id.pmnuMore:
                openDeveloperPage();
                return false;
            case R.id.pmnuPolicy:
                // Opens the privacy policy page through a VIEW intent in whatever app handles web
                // links.
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://developer.example/privacy-policy")));
                return false;
            case R.id.pmnuRemove:
                g.d.a.a.a.a adHelper = App.Companion.getAdHelper();
                adHelper.d(this);
                return false;
            case R.id.pmnuRate:
                openRatePage();
                return false;
            case R.id.pmnuShare:
                shareApp();
                return false;
            default:
                return false;
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Receives a fresh list and a code: 101 or 102 for results from that attempt, 103 when no
     * places could be had, or the HTTP status of an error response.
     */
    protected abstract void showResults(ArrayList<Object> results, int resultCode);

    /**
     * Search with fallback. Code 101 marks the first attempt. If the body parses but its places
     * list is null, the search is retried once with the second username and code 102. If that also
     * yields null, showResults gets an empty list and 103. The retry cannot loop, because 102
     * leads only to 103. A request that fails gets an empty list and 103 too, an error answer an
     * empty list and its HTTP code.
     */
    protected final void searchPlaces(String word, String maxLim, final String username, final int attemptCode) {
        // Every call, the retry included, records the word, so getSearchWord reflects the latest
        // query.
        this.searchWord = word;
        // The Retrofit client comes from a shared instance, and each call creates a new service
        // proxy from it.
        Retrofit retrofit = GeonamesClient.INSTANCE.getClient();
        retrofit.create(GeonamesApi.class).searchPlaces(word, maxLim, username).enqueue(new Callback<SearchResponse>() {

            @Override
            public void onResponse(Call<SearchResponse> call, Response<SearchResponse> response) {
                Log.d("response", "onResponse code " + response.code());
                try {
                    if (response.isSuccessful()) {
                        SearchResponse placesResponse = response.body();
                        if (placesResponse != null) {
                            LiveMapBaseActivity.this.setPlaces(placesResponse.getPlaces());
                            if (LiveMapBaseActivity.this.getPlaces() != null) {
                                // The list is copied before it is handed over, so showResults can
                                // change its list without touching the places field.
                                LiveMapBaseActivity.this.showResults(new ArrayList<>(LiveMapBaseActivity.this.getPlaces()), attemptCode);
                                Log.d("response", "onResponse when Get Result " + attemptCode + "  " + username);
                                return;
                            } else if (attemptCode == LiveMapBaseActivity.this.getFirstAttemptCode()) {
                                Log.d("response", "onResponse For first fail " + attemptCode);
                                // Retry trace: a first call with code 101 gets a body whose places
                                // are null. This line then issues a second request with the stored
                                // word, maxLimit "100", the second username and code 102. If that
                                // one also returns null places, the 102 branch below reports 103.
                                LiveMapBaseActivity.this.searchPlaces(LiveMapBaseActivity.this.getSearchWord(), LiveMapBaseActivity.this.getMaxLimit(), LiveMapBaseActivity.this.getSecondUsername(), LiveMapBaseActivity.this.getSecondAttemptCode());
                            } else if (attemptCode == LiveMapBaseActivity.this.getSecondAttemptCode()) {
                                Log.d("response", "Geo Code For " + attemptCode);
                                LiveMapBaseActivity.this.showResults(new ArrayList<>(), 103);
                            }
                        }
                    } else {
                        // A non-2xx response skips the fallback; for example, a 401 reaches
                        // showResults as an empty list with code 401.
                        LiveMapBaseActivity.this.showResults(new ArrayList<>(), response.code());
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<SearchResponse> call, Throwable t) {
                Log.e("Responce", "onFailure: getPlacsList: " + t);
                // Network or parsing failures report 103 without retrying on the second account.
                LiveMapBaseActivity.this.showResults(new ArrayList<>(), 103);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public final void checkLocationPermission() {
        // When fine location is missing, the flag goes false and a non-cancelable dialog explains
        // why. Only its Allow button triggers the system request, and only on API 23 and above,
        // where runtime requests exist. The answer arrives in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(getLayoutInflater().getContext(), "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            locationPermitted = false;
            Log.d("Permitions", "   Ask");
            new AlertDialog.Builder(this).setTitle("Location Permission").setMessage("Permission Need to use Location based features.").setCancelable(false).setPositiveButton("Allow", new DialogInterface.OnClickListener() {

                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        LiveMapBaseActivity.this.requestPermissions(new String[]{"android.permission.ACCESS_FINE_LOCATION"}, LiveMapBaseActivity.permissionRequestCode);
                    }
                }
            }).show();
            return;
        }
        locationPermitted = true;
        Log.d("Permitions", "   Ask else");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d("Permitions", "On Request");
        // Only results that carry permissionRequestCode are handled here; any other code passes
        // only through super.
        if (requestCode == permissionRequestCode) {
            Log.d("Permitions", "Request Code Match");
            // The flag is cleared first, so every path that returns early leaves location features
            // gated.
            locationPermitted = false;
            if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                Log.d("Permitions", "Denied");
                locationPermitted = false;
                // If the system still allows asking, a dialog offers the request again. Otherwise,
                // for example after the user chose not to be asked again, a dialog sends the user
                // to system settings, because requestPermissions would return a denial without
                // showing anything.
                boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.ACCESS_FINE_LOCATION");
                if (showRationale) {
                    new AlertDialog.Builder(getLayoutInflater().getContext()).setTitle("Location Permission").setMessage("Permission Need to use Location based features.").setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                LiveMapBaseActivity.this.requestPermissions(new String[]{"android.permission.ACCESS_FINE_LOCATION"}, LiveMapBaseActivity.permissionRequestCode);
                            }
                        }
                    }).show();
                    return;
                }
                Log.d("Permitions", "   rashnals else");
                locationPermitted = false;
                new AlertDialog.Builder(getLayoutInflater().getContext()).setTitle("Location Permission.").setMessage("Go Settings > App Permission > Allow Location Permission.").setCancelable(false).setPositiveButton("Settings", new DialogInterface.OnClickListener() {

                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                        // A package URI for this app's name makes the settings screen open on this
                        // app's details page.
                        intent.setData(Uri.fromParts("package", LiveMapBaseActivity.this.getLayoutInflater().getContext().getPackageName(), null));
                        LiveMapBaseActivity.this.startActivity(intent);
                    }
                }).show();
                return;
            }
            // An interrupted request returns no result and grants nothing.
            locationPermitted = grantResults.length > 0;
            Log.d("Permitions", "   allows");
        }
    }

    public View getCachedView(int id) {
        // On a miss, findViewById fills the cache. A null result is stored too but reads back as a
        // miss, so ids absent from the layout are searched again on every call. Cached entries
        // keep pointing at the views found on first lookup even if setContentView later replaces
        // the layout.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    /**
     * These names must match the private PopupMenu member and helper method that showPopup reaches
     * by reflection. On a mismatch, nothing is invoked, or the invoke throws and is caught.
     */
    private static final String popupFieldName = "mPopup";
    private static final String forceShowIconMethodName = "setForceShowIcon";
    /**
     * Request code for the location permission request, matched in onRequestPermissionsResult.
     */
    private static final int permissionRequestCode = 1;
    /**
     * Static, so the granted state is shared across all instances and survives activity recreation
     * within the process. It starts false until checkLocationPermission or a permission result
     * sets it.
     */
    private static boolean locationPermitted;
}
