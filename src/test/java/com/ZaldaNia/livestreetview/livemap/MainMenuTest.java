/*
 * Tests Mother_Display, the main menu, under Robolectric: menu rows opening their screens, the
 * permission dialogs that gate location features, the rating bar's routing, the back-press exit
 * sheet, the GPS-off settings dialog, storage of the first location reading in LandmarkStore, and
 * the shared popup menu of both Mother_Display and Peaks. freshProcess resets static state by
 * reflection before every test. open sets the GPS and permission state before building the screen,
 * and tapRow lays out the RecyclerView so its rows can be clicked. Permission answers and
 * started-intent lookups come from StartScreensTest's answerPrompt and lastStarted.
 */
package com.ZaldaNia.livestreetview.livemap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.ZaldaNia.livestreetview.livemap.StartScreensTest.answerPrompt;
import static com.ZaldaNia.livestreetview.livemap.StartScreensTest.lastStarted;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.Menu;
import android.widget.Button;
import android.widget.RatingBar;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import com.ZaldaNia.livestreetview.livemap.start_app.Mother_Display;
import com.ZaldaNia.livestreetview.livemap.util.LandmarkStore;
import com.ZaldaNia.livestreetview.livemap.view.ActivityFamousPlaces;
import com.ZaldaNia.livestreetview.livemap.view.ActivitySpeedoMeter;
import com.ZaldaNia.livestreetview.livemap.view.Peaks;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.Locale;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** Main menu (Mother_Display) and the popup menus of both base activities. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
    /**
     * The permission every location feature here asks for.
     */
    private static final String FINE = Manifest.permission.ACCESS_FINE_LOCATION;
    /**
     * Expected data of the rate entry, of the share text and of a rating of 4.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.ZaldaNia.livestreetview.livemap";

    private Application app;
    private LocationManager locationManager;

    @Before
    public void freshProcess() throws Exception {
        // Looked up again in every test, since Robolectric gives each test its own application.
        app = RuntimeEnvironment.getApplication();
        locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Start each test as a new process does: the base's static permission flag and the
        // view-model factory (which keeps the first Application) begin empty.
        Field permitted = LiveMapBaseActivity.class.getDeclaredField("locationPermitted");
        // setAccessible lifts the access check on the declared field; the null target works
        // because the field is static.
        permitted.setAccessible(true);
        permitted.setBoolean(null, false);
        // sInstance is AndroidViewModelFactory's static singleton; nulling it lets the next screen
        // build a new factory on this test's application.
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        factory.set(null, null);
        // gpsOffShowsTheSettingsDialogAndTheReturnStartsLocation asserts the latitude the screen
        // stores. firstFixStoresCoordinatesAndCityLaterFixesAreIgnored polls until the address
        // leaves null, so both start null.
        LandmarkStore.Companion.setLatitude(null);
        LandmarkStore.Companion.setAddress(null);
    }

    /**
     * Provider state and permission are set before setup(), as the GPS dialog test expects its
     * dialog as soon as the screen opens. grantPermissions only adds, so permission=false relies
     * on the per-test application holding none.
     */
    private Mother_Display open(boolean gps, boolean permission) {
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
        if (permission) {
            shadowOf(app).grantPermissions(FINE);
        }
        return Robolectric.buildActivity(Mother_Display.class).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * idleFor advances the looper clock by one second and runs tasks posted with delays up to
     * then, which the sheet needs before its state reads EXPANDED or COLLAPSED.
     */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * A RecyclerView creates no view holders until it is measured and laid out. measure(0,0)
     * passes unspecified specs and the 5000-pixel layout leaves room for the rows tapped here;
     * otherwise findViewHolderForAdapterPosition returns null.
     */
    private static void tapRow(Mother_Display main, int position) {
        RecyclerView menu = main.findViewById(R.id.rv_main_menu);
        menu.measure(0, 0);
        menu.layout(0, 0, 1080, 5000);
        menu.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.menu_container).performClick();
    }

    /**
     * Checks the positive button's label on the latest alert dialog before clicking it, then idles
     * so the click's work runs.
     */
    private static void clickAlert(String button) {
        Button positive = ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(button, positive.getText().toString());
        positive.performClick();
        idle();
    }

    /**
     * A GPS reading stamped with the current wall-clock time; no accuracy is set.
     */
    private static Location fix(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    @Test
    public void menuTapsOpenTheirScreensAndAnUnknownKeyNothing() {
        Mother_Display main = open(true, true);
        tapRow(main, 1);
        // Row 1 starts ActivityFamousPlaces for a result, using the screen's own request code.
        ShadowActivity.IntentForResult famous = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ActivityFamousPlaces.class.getName(), famous.intent.getComponent().getClassName());
        assertEquals(main.getFamousPlacesRequest(), famous.requestCode);
        // A location feature opens at the first tap once the permission is held.
        tapRow(main, 0);
        assertEquals(ActivitySpeedoMeter.class.getName(), lastStarted(main).getComponent().getClassName());
        // An unknown key passed straight to onItemClick is expected to start nothing.
        main.onItemClick(null, 0, "ic_unknown");
        assertNull(lastStarted(main));
    }

    @Test
    public void locationFeatureAsksForPermissionThenDeniedNeverAgainAndGranted() {
        Mother_Display main = open(true, false);
        // Without the permission, row 0 shows the explanation dialog, and Allow then requests fine
        // location.
        tapRow(main, 0);
        assertEquals("Location Permission", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        clickAlert("Allow");
        assertEquals(FINE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // Denied, may ask again: the dialog's Ok asks again.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(FINE, true);
        // -1 is the platform's PERMISSION_DENIED and 0, used below, its PERMISSION_GRANTED.
        answerPrompt(main, -1);
        clickAlert("Ok");
        // Denied for good: the dialog's Settings opens this app's settings page.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(FINE, false);
        answerPrompt(main, -1);
        clickAlert("Settings");
        // The settings intent targets this app's details page through a package: URI.
        Intent settings = lastStarted(main);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        // Granted at the prompt: the next tap opens the feature.
        main.onItemClick(null, 0, "ic_s_m");
        assertNull(lastStarted(main));
        clickAlert("Allow");
        // Granted before the prompt's answer arrives, so the following tap finds the permission
        // held.
        shadowOf(app).grantPermissions(FINE);
        answerPrompt(main, 0);
        main.onItemClick(null, 0, "ic_s_m");
        assertEquals(ActivitySpeedoMeter.class.getName(), lastStarted(main).getComponent().getClassName());
    }

    @Test
    public void ratingBarSendsLowRatingsToFeedbackAndHighOnesToTheStore() {
        Mother_Display main = open(true, true);
        RatingBar bar = main.findViewById(R.id.ratingBar);
        // setRating fires the bar's listener: 3 starts a chooser around a feedback mail, and 4
        // opens the store page; only these two values are checked.
        bar.setRating(3);
        Intent mail = lastStarted(main).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("support@developer.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        bar.setRating(4);
        assertEquals(STORE, lastStarted(main).getDataString());
    }

    @Test
    public void backOpensTheExitSheetNoClosesItYesLeaves() {
        Mother_Display main = open(true, true);
        // Back opens the exit sheet instead of leaving, and settle lets it reach EXPANDED.
        main.onBackPressed();
        settle();
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, main.sheetBehavior.getState());
        main.findViewById(R.id.no).performClick();
        settle();
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, main.sheetBehavior.getState());
        // Yes finishes the screen straight after back, without waiting for the sheet to settle.
        main.onBackPressed();
        main.findViewById(R.id.yes).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void gpsOffShowsTheSettingsDialogAndTheReturnStartsLocation() {
        // With GPS off, an appcompat dialog shows as the screen opens; its positive button starts
        // location settings for a result.
        Mother_Display main = open(false, true);
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ShadowActivity.IntentForResult settings = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
        // Both returns carry RESULT_CANCELED and differ only in provider state: with GPS still off
        // the screen toasts, and with it on updates start and the reading is stored.
        shadowOf(main).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertEquals("Gps is necessary for accurate location updates", ShadowToast.getTextOfLatestToast());
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(main).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        shadowOf(locationManager).simulateLocation(fix(31.5, 74.3));
        idle();
        assertEquals(31.5, LandmarkStore.Companion.getLatitude(), 0);
    }

    @Test
    @Config(shadows = PlaceSearchTest.GeocoderShadow.class)
    public void firstFixStoresCoordinatesAndCityLaterFixesAreIgnored() throws Exception {
        // The geocoder shadow supplies this city for every reverse lookup.
        Address lahore = new Address(Locale.US);
        lahore.setLocality("Lahore");
        PlaceSearchTest.GeocoderShadow.answer = Collections.singletonList(lahore);
        open(true, true);
        shadowOf(locationManager).simulateLocation(fix(31.52, 74.35));
        idle();
        // The second reading comes after the first was stored and leaves the stored values
        // unchanged.
        shadowOf(locationManager).simulateLocation(fix(40.0, 10.0));
        idle();
        assertEquals(31.52, LandmarkStore.Companion.getLatitude(), 0);
        assertEquals(74.35, LandmarkStore.Companion.getLongitude(), 0);
        // The city is looked up off the main thread and stored back on it.
        for (int i = 0; i < 100 && LandmarkStore.Companion.getAddress() == null; i++) {
            // Up to 100 rounds of 20 ms, about 2 s, idling the looper each round so the city
            // posted back to it can land.
            Thread.sleep(20);
            idle();
        }
        assertEquals("Lahore", LandmarkStore.Companion.getAddress());
    }

    /** Each entry of the shared popup menu; remove-ads opens nothing here (the billing stand-in). */
    private static void checkPopup(Activity screen, Menu menu, String more, String policy, String mail) {
        // performIdentifierAction runs the handler of the item with that id, as a tap would;
        // lastStarted then reads the intent it started.
        menu.performIdentifierAction(R.id.pmnuRate, 0);
        assertEquals(STORE, lastStarted(screen).getDataString());
        menu.performIdentifierAction(R.id.pmnuShare, 0);
        // Share and feedback wrap their intents in a chooser; EXTRA_INTENT holds the inner one.
        Intent share = lastStarted(screen).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(STORE, share.getStringExtra(Intent.EXTRA_TEXT));
        menu.performIdentifierAction(R.id.pmnuMore, 0);
        assertEquals(more, lastStarted(screen).getDataString());
        menu.performIdentifierAction(R.id.pmnuPolicy, 0);
        assertEquals(policy, lastStarted(screen).getDataString());
        menu.performIdentifierAction(R.id.pmnuFeedback, 0);
        Intent feedback = lastStarted(screen).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(mail, feedback.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        menu.performIdentifierAction(R.id.pmnuRemove, 0);
        assertNull(lastStarted(screen));
    }

    @Test
    public void popupMenuOfTheMainMenuBase() {
        Mother_Display main = open(true, true);
        // Clicking the drawer icon builds the popup into the popupMenu field read here.
        main.findViewById(R.id.drawer).performClick();
        checkPopup(main, main.popupMenu.getMenu(), "market://developer?id=ExampleDeveloper",
                "http://developer.example/privacy-policy", "support@developer.example");
    }

    @Test
    public void popupMenuOfTheAtlasBase() {
        Peaks peaks = Robolectric.buildActivity(Peaks.class).setup().get();
        // For Peaks the popup is read from ShadowPopupMenu's latest; its developer page, policy
        // and mail expectations differ from the main menu's.
        peaks.findViewById(R.id.drawer).performClick();
        checkPopup(peaks, ShadowPopupMenu.getLatestPopupMenu().getMenu(),
                "market://developer?id=SampleDeveloper",
                "http://policy.example/privacy-policy", "feedback@mail.example");
    }
}
