/*
 * Tests the place search screen, voice navigation, voice street view and the panorama screen under
 * Robolectric. Searches go through GeonamesClient to the server that ReplacementServer.start()
 * returns. Each test sets that server's accepted usernames (GEONAMES_USERS) and its 401 usernames
 * (GEONAMES_UNAUTHORIZED). Name and reverse lookups on the platform Geocoder are answered by
 * GeocoderShadow from a static list the test fills. Server answers arrive on other threads, so
 * await and awaitRows poll with short sleeps and idle the main looper each round to run posted
 * callbacks.
 */
package com.ZaldaNia.livestreetview.livemap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.ZaldaNia.livestreetview.livemap.places_api_pakege.GeonamesClient;
import com.ZaldaNia.livestreetview.livemap.places_api_pakege.PlacesActivity;
import com.ZaldaNia.livestreetview.livemap.view.FullMapActivity;
import com.ZaldaNia.livestreetview.livemap.view.StreetViewVoice;
import com.ZaldaNia.livestreetview.livemap.view.VoiceNavigationActivity;
import com.ZaldaNia.livestreetview.livemap.view.VoiceStreetViewActivity;
import com.bumptech.glide.Glide;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.StreetViewPanorama;
import com.google.android.gms.maps.StreetViewPanoramaFragment;
import com.google.android.gms.maps.model.LatLng;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import replacement.ReplacementServer;

/** Place search, voice navigation, voice street view and the panorama screen (GeoNames replacement). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlaceSearchTest.GeocoderShadow.class)
public class PlaceSearchTest {
    /**
     * The only username the server accepts after setUp.
     */
    static final String ONE = "livemap_one";
    /**
     * Stored as the second username but never added to the server's accepted set.
     */
    static final String TWO = "livemap_two";
    /**
     * Toast expected whenever no search finds a place.
     */
    static final String TRY_ANOTHER = "Please try another keyword ...";

    /** The platform's Geocoder, answering what a test sets (Robolectric's own never answers by name on SDK 35). */
    @Implements(Geocoder.class)
    public static class GeocoderShadow {
        /**
         * Static, so it is shared by every test and by other test classes using this shadow; setUp
         * resets it to an empty list.
         */
        static List<Address> answer = new ArrayList<>();
        static Thread askedOn;

        /**
         * Runs on whichever thread calls it and returns the very list the test stored; askedOn
         * records that thread.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            askedOn = Thread.currentThread();
            return answer;
        }

        /**
         * The listener form answers at once on the caller's thread, even with an empty list.
         */
        @Implementation
        protected void getFromLocationName(String name, int max, double a, double b, double c, double d, Geocoder.GeocodeListener listener) {
            listener.onGeocode(answer);
        }
    }

    @Before
    public void setUp() throws Exception {
        // On a device Retrofit hands its callbacks to the main thread; it tells a device by
        // java.vm.name, which on this host names the JVM.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            // Class.forName initialises retrofit2.Platform now, while the property reads Dalvik,
            // so its static callbackExecutor is created. If Retrofit was loaded earlier, the field
            // is null and the assertion reports it.
            Field executor = Class.forName("retrofit2.Platform").getDeclaredField("callbackExecutor");
            executor.setAccessible(true);
            assertNotNull("Retrofit was loaded before this test", executor.get(null));
        } finally {
            // Restored in finally, so the rest of the run sees the host's name even if the
            // assertion fails.
            System.setProperty("java.vm.name", vm);
        }
        // BASE_URL is static, so every screen in the test talks to the server just started.
        GeonamesClient.BASE_URL = ReplacementServer.start();
        // Clearing both sets drops usernames a previous test added; afterwards only ONE is
        // accepted and nothing answers 401.
        ReplacementServer.GEONAMES_USERS.clear();
        ReplacementServer.GEONAMES_UNAUTHORIZED.clear();
        ReplacementServer.GEONAMES_USERS.add(ONE);
        // A new list, so no test inherits another's geocoder answer.
        GeocoderShadow.answer = new ArrayList<>();
        usernames(ONE, TWO);
    }

    /**
     * Writes both usernames into the preferences file named after the package, with mode 0
     * (MODE_PRIVATE). commit() writes synchronously, so the values are stored before the caller
     * goes on to launch a screen.
     */
    static void usernames(String first, String second) {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(app.getPackageName(), 0).edit().putString("username1", first).putString("username2", second).commit();
    }

    /**
     * One address with only coordinates set, the answer for screens that read the first match's
     * latitude and longitude.
     */
    static void geocoderFinds(double latitude, double longitude) {
        Address address = new Address(Locale.US);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        GeocoderShadow.answer = Arrays.asList(address);
    }

    static <T extends FragmentActivity> T launch(Class<T> type) {
        // setup() runs the lifecycle through resume and visible.
        T activity = Robolectric.buildActivity(type).setup().get();
        // Rows with a country code load a flag image from an outside host: keep Glide from fetching.
        Glide.with(activity).pauseRequests();
        return activity;
    }

    /**
     * Up to 1000 rounds of 10 ms, about 10 s. Each round idles the main looper so callbacks posted
     * from network threads run, and the last check fails with "timed out".
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    static RecyclerView awaitRows(Activity activity, int listId, int count) throws InterruptedException {
        RecyclerView list = activity.findViewById(listId);
        // Waits for exactly count rows, then lays the list out at 1080 by 1920 so view holders
        // exist for the rows read and tapped.
        await(() -> list.getAdapter().getItemCount() == count);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /**
     * Reads a text view inside a row's view holder; the row must already be laid out, or the
     * holder lookup returns null.
     */
    static String text(RecyclerView list, int row, int viewId) {
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(viewId)).getText().toString();
    }

    static void tap(RecyclerView list, int row) {
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
    }

    /** Clicks the mic and hands the recognizer's words back to the screen. */
    static void speak(Activity activity, int micId, String... words) {
        // With no words, the recognizer result carries an empty list, as
        // noSpokenWordsSearchNothing uses.
        activity.findViewById(micId).performClick();
        Intent recognizer = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recognizer.getAction());
        shadowOf(activity).receiveResult(recognizer, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(words))));
    }

    @Test
    public void typingListsMatchesAndATappedRowReturnsThePlace() throws Exception {
        PlacesActivity places = launch(PlacesActivity.class);
        ((EditText) places.findViewById(R.id.searchView)).setText(" france\n");
        // Typing alone shows the clear button and starts the search; the leading space and
        // trailing newline are part of the typed text.
        assertEquals(View.VISIBLE, places.findViewById(R.id.cencle).getVisibility());
        // The server lists two rows for this word, each read as asserted below.
        RecyclerView list = awaitRows(places, R.id.rv_places, 2);
        assertEquals("Paris ,Île-de-France ,FR", text(list, 0, R.id.tv_place));
        assertEquals("Eiffel Tower ,Île-de-France ,FR", text(list, 1, R.id.tv_place));
        assertEquals("Tour Eiffel ,spot, building, farm , ,France", text(list, 1, R.id.tv_discription));

        // Tapping the second row returns its coordinates as strings with its name and finishes the
        // screen.
        tap(list, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(places).getResultCode());
        Intent result = shadowOf(places).getResultIntent();
        assertEquals("48.85826", result.getStringExtra("latitude"));
        assertEquals("2.29451", result.getStringExtra("longitude"));
        assertEquals("Eiffel Tower", result.getStringExtra("placeName"));
        assertTrue(places.isFinishing());
    }

    @Test
    public void searchIconReturnsTheGeocodedWordsElseAsksForAnotherKeyword() {
        PlacesActivity places = launch(PlacesActivity.class);
        ((EditText) places.findViewById(R.id.searchView)).setText("Lahore Fort ");
        // With an empty geocoder answer, the search icon only toasts and the screen stays open.
        places.findViewById(R.id.searchBtn).performClick();
        assertEquals(TRY_ANOTHER, ShadowToast.getTextOfLatestToast());
        assertTrue(!places.isFinishing());

        // Once the geocoder has a match, the icon returns its coordinates and the typed words,
        // trimmed to "Lahore Fort", as the place name.
        geocoderFinds(31.5883, 74.3101);
        places.findViewById(R.id.searchBtn).performClick();
        Intent result = shadowOf(places).getResultIntent();
        assertEquals("31.5883", result.getStringExtra("latitude"));
        assertEquals("74.3101", result.getStringExtra("longitude"));
        assertEquals("Lahore Fort", result.getStringExtra("placeName"));
        assertTrue(places.isFinishing());
    }

    @Test
    public void clearEmptiesTheFieldAndBackCancels() {
        PlacesActivity places = launch(PlacesActivity.class);
        EditText field = places.findViewById(R.id.searchView);
        field.setText("rome");
        // Clear empties the field and hides itself; back then finishes with RESULT_CANCELED.
        places.findViewById(R.id.cencle).performClick();
        assertEquals("", field.getText().toString());
        assertEquals(View.GONE, places.findViewById(R.id.cencle).getVisibility());
        places.findViewById(R.id.back).performClick();
        assertTrue(places.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(places).getResultCode());
    }

    @Test
    public void voiceNavigationNavigatesToATappedMatch() throws Exception {
        VoiceNavigationActivity voice = launch(VoiceNavigationActivity.class);
        // The recognizer hands back two alternatives, and one row is listed for them.
        speak(voice, R.id.btn_mic, "tokyo", "tokio");
        RecyclerView list = awaitRows(voice, R.id.rv_match_list, 1);
        assertEquals("Tokyo ,Tokyo ,JP", text(list, 0, R.id.tv_place));
        // The tapped row starts turn-by-turn navigation in mode d, with its package set to the
        // Maps app's.
        tap(list, 0);
        Intent navigation = shadowOf(voice).getNextStartedActivity();
        assertEquals("google.navigation:q=35.6895,139.69171&mode=d", navigation.getDataString());
        assertEquals("com.google.android.apps.maps", navigation.getPackage());

        // The address line opens the location source settings.
        voice.findViewById(R.id.tv_address).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(voice).getNextStartedActivity().getAction());
    }

    @Test
    public void voiceNavigationFallsBackToTheGeocoderElseAsksForAnotherKeyword() throws Exception {
        // Set before launch; for this word the screen falls back to the geocoder and opens a geo:
        // intent at the first match.
        geocoderFinds(-8.3405, 115.092);
        VoiceNavigationActivity voice = launch(VoiceNavigationActivity.class);
        speak(voice, R.id.btn_mic, "bali");
        await(() -> shadowOf(voice).peekNextStartedActivity() != null);
        assertEquals("geo:-8.3405,115.092?q=-8.3405,115.092", shadowOf(voice).getNextStartedActivity().getDataString());

        // An empty answer then leads to the toast and no started screen.
        GeocoderShadow.answer = new ArrayList<>();
        speak(voice, R.id.btn_mic, "atlantis");
        await(() -> TRY_ANOTHER.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(voice).getNextStartedActivity());
    }

    @Test
    public void noSpokenWordsSearchNothing() {
        VoiceNavigationActivity voice = launch(VoiceNavigationActivity.class);
        // With no words, nothing starts and the expected toast does not appear; assertNotEquals
        // allows any earlier toast or none.
        speak(voice, R.id.btn_mic);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(TRY_ANOTHER, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(voice).getNextStartedActivity());
    }

    @Test
    public void voiceStreetViewOpensATappedMatchElseThePanoramaAtTheGeocodedWords() throws Exception {
        StreetViewVoice voice = launch(StreetViewVoice.class);
        // A tapped row from the server opens FullMapActivity with the row's coordinates as
        // strings.
        speak(voice, R.id.street_btn_mic, "rome");
        RecyclerView list = awaitRows(voice, R.id.rv_match_list, 1);
        tap(list, 0);
        Intent map = shadowOf(voice).getNextStartedActivity();
        assertEquals(FullMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("41.89193", map.getStringExtra("latitude"));
        assertEquals("12.51133", map.getStringExtra("longitude"));

        // With a geocoder match, the spoken words open VoiceStreetViewActivity with its
        // coordinates and the words as the place.
        geocoderFinds(36.4618, 25.3753);
        speak(voice, R.id.street_btn_mic, "oia santorini");
        await(() -> shadowOf(voice).peekNextStartedActivity() != null);
        Intent panorama = shadowOf(voice).getNextStartedActivity();
        assertEquals(VoiceStreetViewActivity.class.getName(), panorama.getComponent().getClassName());
        assertEquals("36.4618", panorama.getStringExtra("latitude"));
        assertEquals("25.3753", panorama.getStringExtra("longitude"));
        assertEquals("oia santorini", panorama.getStringExtra("place"));
    }

    @Test
    public void panoramaScreenShowsThePointAndItsControlsWork() {
        // The panorama screen takes its point as string extras, in the form StreetViewVoice sends
        // them.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), VoiceStreetViewActivity.class)
                .putExtra("latitude", "36.4618").putExtra("longitude", "25.3753").putExtra("place", "oia santorini");
        VoiceStreetViewActivity screen = Robolectric.buildActivity(VoiceStreetViewActivity.class, start).setup().get();
        // One-element arrays carry the map and panorama out of their callbacks; they are platform
        // fragments, so getFragmentManager finds them.
        GoogleMap[] map = new GoogleMap[1];
        StreetViewPanorama[] panorama = new StreetViewPanorama[1];
        ((MapFragment) screen.getFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        ((StreetViewPanoramaFragment) screen.getFragmentManager().findFragmentById(R.id.fragment_main))
                .getStreetViewPanoramaAsync(p -> panorama[0] = p);
        // Idle runs the queued callbacks, so both arrays are filled before use.
        shadowOf(Looper.getMainLooper()).idle();
        LatLng oia = new LatLng(36.4618, 25.3753);
        assertEquals(oia, map[0].getCameraPosition().target);
        assertEquals(oia, panorama[0].getLocation().position);
        assertEquals("You are here", map[0].getMarkers().get(0).getTitle());

        // The random-place item moves the panorama elsewhere, the camera follows it, and the
        // marker count stays at one.
        shadowOf(screen).clickMenuItem(R.id.random_place);
        shadowOf(Looper.getMainLooper()).idle();
        LatLng random = panorama[0].getLocation().position;
        assertTrue(random.latitude != oia.latitude);
        assertEquals(random, map[0].getCameraPosition().target);
        assertEquals(1, map[0].getMarkers().size());

        View mapFrame = screen.findViewById(R.id.frag_map);
        // Each tap of up_the_map flips the map frame's layout weight, 2 and then 4.
        screen.findViewById(R.id.up_the_map).performClick();
        assertEquals(2f, ((LinearLayout.LayoutParams) mapFrame.getLayoutParams()).weight, 0);
        screen.findViewById(R.id.up_the_map).performClick();
        assertEquals(4f, ((LinearLayout.LayoutParams) mapFrame.getLayoutParams()).weight, 0);

        // Robolectric by default records started intents without checking they resolve, so full
        // screen starts a street-view intent at the random point.
        screen.findViewById(R.id.full_screen).performClick();
        assertEquals("google.streetview:cbll=" + random.latitude + "," + random.longitude,
                shadowOf(screen).getNextStartedActivity().getDataString());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no Maps app: the panorama fills the screen
        // Full screen then sets the map frame's weight to 0, and the next tap brings it back to 2.
        screen.findViewById(R.id.full_screen).performClick();
        assertEquals(0f, ((LinearLayout.LayoutParams) mapFrame.getLayoutParams()).weight, 0);
        screen.findViewById(R.id.full_screen).performClick();
        assertEquals(2f, ((LinearLayout.LayoutParams) mapFrame.getLayoutParams()).weight, 0);

        // Back starts StreetViewVoice and finishes this screen.
        screen.onBackPressed();
        assertEquals(StreetViewVoice.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theSecondUsernameIsTriedWhenTheFirstIsRefused() throws Exception {
        // "nobody" is not accepted, so Cairo can only be listed through ONE.
        usernames("nobody", ONE);
        PlacesActivity places = launch(PlacesActivity.class);
        ((EditText) places.findViewById(R.id.searchView)).setText("cairo");
        RecyclerView list = awaitRows(places, R.id.rv_places, 1);
        assertEquals("Cairo ,Cairo ,EG", text(list, 0, R.id.tv_place));
    }

    @Test
    public void bothUsernamesRefusedCountsAsNothingFound() throws Exception {
        // Neither username is accepted, so the server side finds nothing; the geocoder's match
        // opens a geo: intent while the list stays empty.
        usernames("nobody", "");
        geocoderFinds(30.0626, 31.2497);
        VoiceNavigationActivity voice = launch(VoiceNavigationActivity.class);
        speak(voice, R.id.btn_mic, "cairo");
        await(() -> shadowOf(voice).peekNextStartedActivity() != null);
        assertEquals("geo:30.0626,31.2497?q=30.0626,31.2497", shadowOf(voice).getNextStartedActivity().getDataString());
        assertEquals(0, ((RecyclerView) voice.findViewById(R.id.rv_match_list)).getAdapter().getItemCount());
    }

    @Test
    public void http401IsReportedWithoutRetrying() throws Exception {
        // "suspended" answers 401. The toast and the empty list show that ONE, though accepted, is
        // not asked afterwards.
        ReplacementServer.GEONAMES_UNAUTHORIZED.add("suspended");
        usernames("suspended", ONE);
        VoiceNavigationActivity voice = launch(VoiceNavigationActivity.class);
        speak(voice, R.id.btn_mic, "cairo");
        await(() -> TRY_ANOTHER.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((RecyclerView) voice.findViewById(R.id.rv_match_list)).getAdapter().getItemCount());
    }
}
