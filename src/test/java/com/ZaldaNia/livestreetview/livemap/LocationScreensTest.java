/*
 * Drives LiveMapActivity, LiveAddress and StreetViewActivity under Robolectric. It feeds simulated
 * location readings to the shadow LocationManager, returns place-search results through
 * receiveResult and clicks controls, then checks the map camera, markers, circles, texts, toasts
 * and started intents. setUp grants both location permissions, clears the static coordinates held
 * by the LandmarkStore and StreetViewActivity companions and enables the network provider, so each
 * test starts from the same shared state. The helpers idle the main looper after each step, so map
 * callbacks and location deliveries queued there have run before a test asserts.
 */
package com.ZaldaNia.livestreetview.livemap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;
import com.ZaldaNia.livestreetview.livemap.places_api_pakege.PlacesActivity;
import com.ZaldaNia.livestreetview.livemap.streetviewmodule.Landmarks;
import com.ZaldaNia.livestreetview.livemap.streetviewmodule.StreetViewActivity;
import com.ZaldaNia.livestreetview.livemap.util.LandmarkStore;
import com.ZaldaNia.livestreetview.livemap.view.FullMapActivity;
import com.ZaldaNia.livestreetview.livemap.view.LiveAddress;
import com.ZaldaNia.livestreetview.livemap.view.LiveMapActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import java.util.Collections;
import java.util.Locale;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Live map, live address and live street view, driven through fixes from the LocationManager. */
@RunWith(RobolectricTestRunner.class)
public class LocationScreensTest {
    /**
     * Robolectric's application for this test; every shadow lookup of a system service below goes
     * through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Millisecond timestamp of the last simulated reading. JUnit builds a new instance per test,
     * so each test's first reading is stamped 1,060,000.
     */
    private long fixTime = 1_000_000L;

    @Before
    public void setUp() {
        // Both location permissions are held before any screen is built, so the tests here start
        // with location access already granted.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // These companion values are static and outlive a single test. Nulling them means a
        // StreetViewActivity built without setting them has no stored position, which
        // streetViewWithNothingStoredStartsAtALandmark relies on.
        LandmarkStore.Companion.setLatitude(null);
        LandmarkStore.Companion.setLongitude(null);
        // StreetViewActivity keeps its own static coordinates; resetting them to 0.0 keeps one
        // test's picked place out of the next.
        StreetViewActivity.Companion.setLatitude(0.0);
        StreetViewActivity.Companion.setLongitude(0.0);
        // Enabled up front so the NETWORK_PROVIDER reading in
        // streetViewCurrentLocationMarksTheFixAndMapTypeToggles comes from an enabled provider.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    }

    /**
     * Runs the tasks already due on the main looper; tasks posted with a delay stay queued.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A fix from the provider, each one later than the last, as a device delivers them. */
    void fix(String provider, double lat, double lng) {
        // Builds a reading for the given provider with 5 m accuracy. The timestamp grows by 60,000
        // ms per call, so the first call stamps 1,060,000 ms and the second 1,120,000 ms.
        Location l = new Location(provider);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setAccuracy(5f);
        fixTime += 60_000L;
        l.setTime(fixTime);
        // Elapsed realtime is the same instant in nanoseconds, so 1,060,000 ms becomes
        // 1,060,000,000,000 ns and both clocks advance together.
        l.setElapsedRealtimeNanos(fixTime * 1_000_000L);
        // simulateLocation hands the reading to the listeners registered with the shadow manager;
        // idle() then runs whatever they posted to the main looper.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
        idle();
    }

    static GoogleMap mapOf(Activity a) {
        // The async callback cannot assign a local, so a one-element array carries the map out; if
        // the callback has not run by the idle below, null is returned.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) ((androidx.fragment.app.FragmentActivity) a).getSupportFragmentManager()
                .findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        idle();
        return map[0];
    }

    /**
     * Builds the result a place search hands back: coordinates travel as strings under the same
     * keys PlacesActivity's result carries in PlaceSearchTest.
     */
    static Intent place(String lat, String lng, String name) {
        return new Intent().putExtra("latitude", lat).putExtra("longitude", lng).putExtra("placeName", name);
    }

    /**
     * getNextStartedActivity removes the intent it returns, so a later call sees the next start;
     * with nothing started, getComponent is called on null and throws.
     */
    static Intent expectStarted(Activity a, Class<?> cls) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void liveMapTypesAndTrafficFollowTheButtons() {
        // setup() runs create through resume and visible; idle then runs queued map callbacks
        // before googleMap is read.
        LiveMapActivity a = Robolectric.buildActivity(LiveMapActivity.class).setup().get();
        idle();
        GoogleMap map = a.googleMap;
        // Each row pairs a button id with the map type its click must leave on the map; the loop
        // clicks them in this order.
        int[][] buttons = {{R.id.normal, GoogleMap.MAP_TYPE_NORMAL}, {R.id.hybrid, GoogleMap.MAP_TYPE_HYBRID},
                {R.id.satellite, GoogleMap.MAP_TYPE_SATELLITE}, {R.id.terain, GoogleMap.MAP_TYPE_TERRAIN}};
        for (int[] b : buttons) {
            a.findViewById(b[0]).performClick();
            assertEquals(b[1], map.getMapType());
        }
        // Each traffic tap flips both the map's traffic layer and the toggle's icon;
        // getCreatedFromResId reports which drawable resource the icon came from.
        a.trafficToggle.performClick();
        assertTrue(map.isTrafficEnabled());
        assertEquals(R.drawable.ic_trafficon, shadowOf(a.trafficToggle.getDrawable()).getCreatedFromResId());
        a.trafficToggle.performClick();
        assertFalse(map.isTrafficEnabled());
        assertEquals(R.drawable.ic_trafficoff, shadowOf(a.trafficToggle.getDrawable()).getCreatedFromResId());

        // Traffic tapped on before the map is ready shows on the map once it is; a map type waits.
        ActivityController<LiveMapActivity> early = Robolectric.buildActivity(LiveMapActivity.class).create();
        // Only create() has run here, so these taps land before any map exists; the remaining
        // lifecycle steps and the idle then bring the map up.
        early.get().trafficToggle.performClick();
        early.get().findViewById(R.id.hybrid).performClick();
        early.start().postCreate(null).resume().visible();
        idle();
        assertTrue(early.get().googleMap.isTrafficEnabled());
    }

    @Test
    public void liveMapFollowsFixesUntilASearchedPlaceIsMarked() {
        // The controller is kept so the screen can be destroyed at the end.
        ActivityController<LiveMapActivity> controller = Robolectric.buildActivity(LiveMapActivity.class).setup();
        LiveMapActivity a = controller.get();
        idle();
        // The first GPS reading centres the camera on itself at zoom 15.
        fix(LocationManager.GPS_PROVIDER, 51.5, -0.12);
        assertEquals(new LatLng(51.5, -0.12), a.googleMap.getCameraPosition().target);
        assertEquals(15f, a.googleMap.getCameraPosition().zoom, 0f);

        // The search button opens PlacesActivity; receiveResult delivers the place intent as
        // though that screen had returned it.
        a.searchButton.performClick();
        Intent search = shadowOf(a).getNextStartedActivity();
        assertEquals(PlacesActivity.class.getName(), search.getComponent().getClassName());
        shadowOf(a).receiveResult(search, Activity.RESULT_OK, place("48.8589", "2.29351", "Eiffel Tower"));
        // The marked place becomes the first marker and the camera target.
        Marker marker = a.googleMap.getMarkers().get(0);
        assertEquals("Eiffel Tower", marker.getTitle());
        assertEquals(new LatLng(48.8589, 2.29351), marker.getPosition());
        assertEquals(marker.getPosition(), a.googleMap.getCameraPosition().target);

        // Once a place is marked, a later reading leaves the camera on the marker.
        fix(LocationManager.GPS_PROVIDER, 51.6, -0.13);
        assertEquals(marker.getPosition(), a.googleMap.getCameraPosition().target);

        // A closed screen takes no more fixes.
        controller.pause().stop().destroy();
        // The shadow lists every location listener still registered; an empty list means destroy
        // unregistered the screen's listener.
        assertTrue(shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void liveMapIgnoresACancelledSearch() {
        LiveMapActivity a = Robolectric.buildActivity(LiveMapActivity.class).setup().get();
        idle();
        a.searchButton.performClick();
        // A cancelled search returns no intent, so no marker is added and the next reading still
        // moves the camera.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertTrue(a.googleMap.getMarkers().isEmpty());
        fix(LocationManager.GPS_PROVIDER, 40.0, -74.0);
        assertEquals(new LatLng(40.0, -74.0), a.googleMap.getCameraPosition().target);
    }

    @Test
    @Config(shadows = PlaceSearchTest.GeocoderShadow.class)
    public void liveAddressMarksTheFirstFixFillsTheAddressAndSharesIt() {
        // The geocoder shadow answers every lookup with this one address. Only sub-locality, admin
        // area and country are set, and those three fill the address texts asserted below.
        Address address = new Address(Locale.US);
        address.setSubLocality("Battery Park");
        address.setAdminArea("New York");
        address.setCountryName("United States");
        PlaceSearchTest.GeocoderShadow.answer = Collections.singletonList(address);
        LiveAddress a = Robolectric.buildActivity(LiveAddress.class).setup().get();
        GoogleMap map = mapOf(a);

        // Before the first reading, the share button only toasts and starts nothing.
        a.share.performClick();
        assertEquals("Location Not Loaded Yet", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        // This first reading places the single marker and the camera, and fills the address texts
        // from the geocoder's answer.
        fix(LocationManager.GPS_PROVIDER, 40.7, -74.25);
        assertEquals(1, map.getMarkers().size());
        assertEquals(new LatLng(40.7, -74.25), map.getMarkers().get(0).getPosition());
        // The marker title is LatLng's own text followed by the three address parts joined with
        // commas.
        assertEquals("lat/lng: (40.7,-74.25),Battery Park,New York,United States", map.getMarkers().get(0).getTitle());
        assertEquals(new LatLng(40.7, -74.25), map.getCameraPosition().target);
        assertEquals("Battery Park,New York,United States", a.knowAddressText.getText().toString());
        // The state and country lines carry a leading space, as asserted.
        assertEquals(" New York", a.stateText.getText().toString());
        assertEquals(" United States", a.countyText.getText().toString());

        // Only the first fix counts: updates stop after it.
        fix(LocationManager.GPS_PROVIDER, 41.0, -75.0);
        assertEquals(new LatLng(40.7, -74.25), map.getMarkers().get(0).getPosition());

        // Share wraps an ACTION_SEND intent in a chooser. EXTRA_INTENT holds the inner intent,
        // whose text is a maps query built from the first reading's coordinates.
        a.share.performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("http://maps.google.com/maps?q=40.7,-74.25", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void streetViewStartsAtTheStoredPositionAndMarksPickedPlaces() {
        // Stored before the screen is built; the assertions below expect the start marker, circle,
        // camera and panorama all at this position.
        LandmarkStore.Companion.setLatitude(27.17468);
        LandmarkStore.Companion.setLongitude(78.04073);
        StreetViewActivity a = Robolectric.buildActivity(StreetViewActivity.class).setup().get();
        idle();
        GoogleMap map = a.getGoogleMap();
        LatLng stored = new LatLng(27.17468, 78.04073);
        assertEquals(stored, map.getMarkers().get(0).getPosition());
        assertEquals(stored, map.getCircles().get(0).getCenter());
        // The start circle's radius is 100, in the metres the Maps circle API uses.
        assertEquals(100.0, map.getCircles().get(0).getRadius(), 0.0);
        assertEquals(stored, map.getCameraPosition().target);
        assertEquals(stored, a.getStreetViewPanorama().getLocation().position);

        // The picker opens PlacesActivity. Its result adds a second marker and circle at the
        // picked place, keeps the first, and renames the picker after the place.
        a.findViewById(R.id.placePicker).performClick();
        Intent pick = expectStarted(a, PlacesActivity.class);
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, place("41.8899", "12.49333", "Colosseum"));
        idle();
        LatLng picked = new LatLng(41.8899, 12.49333);
        assertEquals("Colosseum", ((TextView) a.findViewById(R.id.placePicker)).getText().toString());
        assertEquals(picked, map.getMarkers().get(1).getPosition());
        assertEquals(picked, map.getCircles().get(1).getCenter());
        assertEquals(picked, map.getCameraPosition().target);
        assertEquals(picked, a.getStreetViewPanorama().getLocation().position);

        // More detail hands the picked coordinates to FullMapActivity as the same strings the
        // search returned.
        a.findViewById(R.id.more_detail).performClick();
        Intent full = expectStarted(a, FullMapActivity.class);
        assertEquals("41.8899", full.getStringExtra("latitude"));
        assertEquals("12.49333", full.getStringExtra("longitude"));
    }

    @Test
    public void streetViewWithNothingStoredStartsAtALandmark() {
        StreetViewActivity a = Robolectric.buildActivity(StreetViewActivity.class).setup().get();
        idle();
        // Which landmark starts the screen is not fixed here, so the loop accepts a match with any
        // entry; the failure message shows the start position.
        LatLng start = a.getGoogleMap().getMarkers().get(0).getPosition();
        boolean isLandmark = false;
        for (com.ZaldaNia.livestreetview.livemap.model.NamedLocation l : Landmarks.getLandmarks()) {
            isLandmark |= new LatLng(l.getLatitude(), l.getLongitude()).equals(start);
        }
        assertTrue(start.toString(), isLandmark);
    }

    @Test
    public void streetViewCurrentLocationMarksTheFixAndMapTypeToggles() {
        // Only create() has run, so the map is not ready yet.
        ActivityController<StreetViewActivity> screen = Robolectric.buildActivity(StreetViewActivity.class).create();
        StreetViewActivity a = screen.get();
        TextView type = a.findViewById(R.id.mapType);
        // A tap before the map is ready does nothing.
        type.performClick();
        assertEquals("Normal", type.getText().toString());
        screen.start().postCreate(null).resume().visible();
        idle();
        GoogleMap map = a.getGoogleMap();
        // With no reading yet, tapping current location toasts and adds no marker beyond the start
        // one.
        a.findViewById(R.id.current).performClick();
        idle();
        assertEquals("Waiting for location, Check your internet connection", ShadowToast.getTextOfLatestToast());
        assertEquals(1, map.getMarkers().size());

        // After a network reading, the same tap marks it as the second marker and centres the
        // camera there.
        fix(LocationManager.NETWORK_PROVIDER, 52.37, 4.88);
        a.findViewById(R.id.current).performClick();
        idle();
        assertEquals(new LatLng(52.37, 4.88), map.getMarkers().get(1).getPosition());
        assertEquals(new LatLng(52.37, 4.88), map.getCameraPosition().target);

        // The map-type text flips between Satellite and Normal, and the map type follows it.
        type.performClick();
        assertEquals("Satellite", type.getText().toString());
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());
        type.performClick();
        assertEquals("Normal", type.getText().toString());
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.getMapType());

        // A closed screen takes no more fixes.
        screen.pause().stop().destroy();
        // As in the live map test, destroy leaves no listener registered.
        assertTrue(shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void streetViewNetworkLineShowsConnectedOrNot() {
        StreetViewActivity a = Robolectric.buildActivity(StreetViewActivity.class).setup().get();
        idle();
        TextView line = a.findViewById(R.id.networkText);
        // Under Robolectric's default connectivity, the screen reports Connected.
        assertEquals("Connected", line.getText().toString());

        // With no active network info, a freshly built screen reports Not Connected.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        a = Robolectric.buildActivity(StreetViewActivity.class).setup().get();
        idle();
        assertEquals("Not Connected", ((TextView) a.findViewById(R.id.networkText)).getText().toString());
    }
}
