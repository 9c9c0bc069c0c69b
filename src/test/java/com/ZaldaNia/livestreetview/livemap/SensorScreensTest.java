/*
 * Drives the speedometer, compass, nearby-places, local-transport and main-menu screens under
 * Robolectric and checks what each one shows or starts. speedFix pushes location fixes through the
 * shadow LocationManager. Screens that search Maps only get a target they can resolve after
 * installMaps registers a geo: handler, so tests call it at the point where Maps should appear.
 * The speedometer tests run with Target29LocationManager, whose static listener set outlives a
 * service instance and is read after that instance is destroyed. Each speed in m/s is shown in
 * km/h (×3.6), and the needle rotation is that km/h value minus 138.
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
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.ZaldaNia.livestreetview.livemap.menu.MenuItemHolder;
import com.ZaldaNia.livestreetview.livemap.services.GpsServices;
import com.ZaldaNia.livestreetview.livemap.start_app.Mother_Display;
import com.ZaldaNia.livestreetview.livemap.streetviewmodule.StreetViewActivity;
import com.ZaldaNia.livestreetview.livemap.view.ActivityCompass;
import com.ZaldaNia.livestreetview.livemap.view.ActivityLocalTransport;
import com.ZaldaNia.livestreetview.livemap.view.ActivitySpeedoMeter;
import com.ZaldaNia.livestreetview.livemap.view.LiveAddress;
import com.ZaldaNia.livestreetview.livemap.view.LiveMapActivity;
import com.ZaldaNia.livestreetview.livemap.view.NearbyActivity;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLocationManager;

/** Speedometer, compass, nearby places, local transport, and the main menu entries that open them. */
@RunWith(RobolectricTestRunner.class)
public class SensorScreensTest {
    /**
     * Package set on every search intent the tests expect, and used to name the fake Maps
     * activity.
     */
    private static final String MAPS = "com.google.android.apps.maps";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Both location permissions are granted before any screen is built, so screens that check
        // them at start go on to use location.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Robolectric refuses GpsStatus listeners above API 30 whatever the target; a device keeps them for target 29. */
    @Implements(LocationManager.class)
    public static class Target29LocationManager extends ShadowLocationManager {
        /**
         * Static, so a test can still read it after the service that registered a listener is
         * destroyed; a set, so adding the same listener twice keeps one entry.
         */
        static final Set<GpsStatus.Listener> gpsStatusListeners = new HashSet<>();

        @Implementation
        @Override
        protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
            // Set.add gives false for a listener already present, so the OR makes registration
            // report success either way.
            return gpsStatusListeners.add(listener) || true;
        }

        @Implementation
        @Override
        protected void removeGpsStatusListener(GpsStatus.Listener listener) {
            gpsStatusListeners.remove(listener);
        }
    }

    /**
     * Runs the main-looper tasks already due without moving the clock, which delivers posted
     * location updates.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * One GPS fix at a fixed point with the given speed; time is in milliseconds, and the
     * elapsed-realtime nanos are derived from it (10_000 ms gives 10_000_000_000 ns) so both
     * clocks agree.
     */
    void speedFix(float metresPerSecond, long time) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(40.0);
        l.setLongitude(-74.0);
        l.setAccuracy(5f);
        l.setSpeed(metresPerSecond);
        l.setTime(time);
        l.setElapsedRealtimeNanos(time * 1_000_000L);
        // simulateLocation hands the fix to the listeners registered with the shadow manager; the
        // idle afterwards lets the screen update before the caller reads its texts.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
        idle();
    }

    /** Makes a Maps app that opens geo: links present, as on a phone that has it. */
    void installMaps() {
        // The ACTION_VIEW filter with the default category and the geo scheme is what lets an
        // implicit geo: intent aimed at this package resolve.
        ComponentName maps = new ComponentName(MAPS, MAPS + ".MapsActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("geo");
        // The activity is added before its filter is attached to it.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(maps);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(maps, filter);
    }

    @Test
    @Config(shadows = Target29LocationManager.class)
    public void speedometerShowsSpeedAndMaxUntilResetThenANewDrive() {
        // A device always holds the sticky battery broadcast that the screen reads.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 50).putExtra(BatteryManager.EXTRA_SCALE, 100));
        // setup() takes the screen through create, start and resume, so the start button is live.
        ActivitySpeedoMeter a = Robolectric.buildActivity(ActivitySpeedoMeter.class).setup().get();
        a.findViewById(R.id.start).performClick();
        // Robolectric only records the service start; it neither creates nor runs the service.
        assertEquals(GpsServices.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertFalse(a.findViewById(R.id.start).isEnabled());
        // The controller creates the GpsServices instance whose listeners are checked after the
        // reset.
        ServiceController<GpsServices> drive = Robolectric.buildService(GpsServices.class).create();

        // 10 m/s × 3.6 = 36 km/h, the first and so the maximum reading; the needle sits at 36 −
        // 138 = −102.
        speedFix(10f, 10_000L);
        assertEquals("Km / h  36", text(a, R.id.cur_speed));
        assertEquals("Max Speed  36km/h", text(a, R.id.max_speed));
        assertEquals(36f - 138f, a.needle.getRotation(), 0.01f);
        // 5 m/s gives 18 km/h; the maximum keeps the earlier 36.
        speedFix(5f, 20_000L);
        assertEquals("Km / h  18", text(a, R.id.cur_speed));
        assertEquals("Max Speed  36km/h", text(a, R.id.max_speed));
        assertEquals(18f - 138f, a.needle.getRotation(), 0.01f);

        // Moving the looper clock on three seconds runs three seconds of timer ticks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("00:00:03", text(a, R.id.timer));

        a.findViewById(R.id.reset).performClick();
        // Reset stops the service, which the platform then destroys.
        assertEquals(GpsServices.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // The service is destroyed by hand because Robolectric records the stop without destroying
        // it.
        drive.destroy();
        assertFalse(shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .getLocationUpdateListeners().contains(drive.get()));
        // The GPS-status listener is removed too, which shows in the static set of the shadow.
        assertFalse(Target29LocationManager.gpsStatusListeners.contains(drive.get()));
        assertEquals("00:00:00", text(a, R.id.timer));
        assertEquals("Km / h  0", text(a, R.id.cur_speed));
        assertEquals("Max Speed  0km/h", text(a, R.id.max_speed));
        // Zero speed puts the needle at exactly −138, so no tolerance is allowed.
        assertEquals(-138f, a.needle.getRotation(), 0f);
        assertTrue(a.findViewById(R.id.start).isEnabled());
        assertFalse(a.findViewById(R.id.reset).isEnabled());
        // Reset stops the timer and the readings.
        speedFix(20f, 30_000L);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("00:00:00", text(a, R.id.timer));
        assertEquals("Km / h  0", text(a, R.id.cur_speed));

        // Start again: a new drive, its maximum counted from zero.
        a.findViewById(R.id.start).performClick();
        // A fresh service instance, as the platform would create for the new start.
        Robolectric.buildService(GpsServices.class).create();
        // 8 m/s is 28.8 km/h: the text rounds it to 29, while the needle keeps 28.8 − 138 =
        // −109.2.
        speedFix(8f, 40_000L);
        assertEquals("Km / h  29", text(a, R.id.cur_speed));
        assertEquals("Max Speed  29km/h", text(a, R.id.max_speed));
        assertEquals(28.8f - 138f, a.needle.getRotation(), 0.01f);
    }

    @Test
    @Config(shadows = Target29LocationManager.class)
    public void aDriveLeftAndResumedGetsItsServiceBackAndAClosedScreenStopsItsTimer() {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 50).putExtra(BatteryManager.EXTRA_SCALE, 100));
        // The controller is kept so the test can move the screen through its lifecycle after
        // setup.
        ActivityController<ActivitySpeedoMeter> screen = Robolectric.buildActivity(ActivitySpeedoMeter.class).setup();
        ActivitySpeedoMeter a = screen.get();
        a.findViewById(R.id.start).performClick();
        // Drops the start recorded by the click, so the start checked after resume can only come
        // from the resume.
        shadowOf(app).getNextStartedService();
        // Leaving the screen stops the running drive's service.
        screen.pause().stop();
        assertEquals(GpsServices.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Coming back starts the service again without another tap on start.
        screen.restart().resume();
        assertEquals(GpsServices.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        Robolectric.buildService(GpsServices.class).create();
        speedFix(10f, 10_000L);
        assertEquals("Km / h  36", text(a, R.id.cur_speed));

        screen.pause().stop().destroy();
        // The timer text at the moment the screen is destroyed; three more seconds on the clock
        // must leave it unchanged.
        String shown = text(a, R.id.timer);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(shown, text(a, R.id.timer));
    }

    @Test
    public void compassDialTurnsToMinusTheHeading() {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // An orientation sensor is added before the screen is built, so the screen finds one to
        // listen to.
        Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        shadowOf(sensors).addSensor(orientation);
        ActivityCompass a = Robolectric.buildActivity(ActivityCompass.class).setup().get();
        ImageView dial = a.findViewById(R.id.image);
        // 90.4 checks that the dial follows the rounded heading; 300 checks a turn past 180°.
        for (float heading : new float[] {90.4f, 300f}) {
            shadowOf(sensors).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder(orientation, new float[] {heading, 0f, 0f}).build());
            // Each sensor event leaves a rotate animation on the dial, and the test reads its end
            // state instead of the view's rotation.
            Animation turn = dial.getAnimation();
            // Initializing with sizes lets the animation resolve its pivot before transformations
            // are asked for.
            turn.initialize(100, 100, 100, 100);
            Transformation t = new Transformation();
            // The first call at time 0 fixes the start time; reading again 10 000 ms later gives
            // the end state for any duration up to that.
            turn.getTransformation(0, t);
            turn.getTransformation(10_000, t);
            float[] m = new float[9];
            t.getMatrix().getValues(m);
            // For a rotation matrix m[0] is the cosine and m[3] the sine, so atan2 gives the angle
            // in (−180°, 180°].
            double turned = Math.toDegrees(Math.atan2(m[3], m[0]));
            // Adding the rounded heading and folding into [0, 360) gives the error: for heading
            // 300 a dial at −300° reads as 60°, and 60 + 300 = 360 folds to 0.
            double off = ((turned + Math.round(heading)) % 360 + 360) % 360;
            // Takes the distance to 0 either way round, so an error of 359.8° counts as 0.2°.
            assertEquals(0, Math.min(off, 360 - off), 0.5);
        }
    }

    @Test
    public void nearbyTilesEachSearchMapsForTheirPlaceType() {
        installMaps();
        NearbyActivity a = Robolectric.buildActivity(NearbyActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.rv_nearby);
        // A tall layout makes the RecyclerView bind every item, so
        // findViewHolderForAdapterPosition finds a holder for each position instead of null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 20000);
        Set<String> searched = new HashSet<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
            // Holders of other types are skipped; only menu tiles carry a label and an icon.
            if (h instanceof MenuItemHolder) {
                String label = ((TextView) h.itemView.findViewById(R.id.tv_name)).getText().toString();
                ImageView icon = h.itemView.findViewById(R.id.iv_icon);
                // getCreatedFromResId is 0 when the drawable did not come from a resource, so each
                // tile must set its icon from one.
                assertTrue(label, shadowOf(icon.getDrawable()).getCreatedFromResId() != 0);
                // Only a tile ranked above 100 searches when tapped.
                h.itemView.performClick();
                ShadowActivity.IntentForResult search = shadowOf(a).getNextStartedActivityForResult();
                assertEquals(303, search.requestCode);
                assertEquals(Intent.ACTION_VIEW, search.intent.getAction());
                assertEquals(MAPS, search.intent.getPackage());
                // The query is the tile label encoded for a URI, so a label with a space reaches
                // Maps as a single query.
                assertEquals("geo:0,0?q=" + Uri.encode(label), search.intent.getData().toString());
                searched.add(label);
            }
        }
        // 26 distinct labels means no two searching tiles share a name.
        assertEquals(26, searched.size());
        assertTrue(searched.contains("Airport") && searched.contains("Police Station") && searched.contains("Zoo"));
    }

    @Test
    public void localTransportSearchesMapsAndDoesNothingWithoutIt() {
        // With checkActivities on, starting an intent that no activity can resolve throws instead
        // of being recorded, as on a device.
        shadowOf(app).checkActivities(true);
        ActivityLocalTransport t = Robolectric.buildActivity(ActivityLocalTransport.class).setup().get();
        t.findViewById(R.id.button).performClick();
        // Without Maps the tap records no start and leaves the screen open, so the screen copes
        // with the unresolved intent.
        assertNull(shadowOf(t).getNextStartedActivity());
        assertFalse(t.isFinishing());

        installMaps();
        t.findViewById(R.id.button).performClick();
        Intent search = shadowOf(t).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, search.getAction());
        assertEquals(MAPS, search.getPackage());
        assertEquals("geo:0,0?q=transport", search.getData().toString());
    }

    @Test
    public void mainMenuEntriesOpenTheirScreens() {
        shadowOf(app).checkActivities(true);
        Mother_Display main = Robolectric.buildActivity(Mother_Display.class).setup().get();
        RecyclerView menu = main.findViewById(R.id.rv_main_menu);
        menu.measure(0, 0);
        menu.layout(0, 0, 1080, 20000);
        // Each pair is an adapter position in the main menu and the screen that tile must open;
        // the click goes to the tile's menu_container view.
        Object[][] entries = {{0, ActivitySpeedoMeter.class}, {2, LiveMapActivity.class}, {4, NearbyActivity.class},
                {7, LiveAddress.class}, {8, ActivityCompass.class}, {10, StreetViewActivity.class}};
        for (Object[] e : entries) {
            View tile = menu.findViewHolderForAdapterPosition((Integer) e[0]).itemView.findViewById(R.id.menu_container);
            tile.performClick();
            Intent opened = shadowOf(main).getNextStartedActivity();
            if (opened == null) { // the first location screen asks for the permission check, then opens on a tap
                tile.performClick();
                opened = shadowOf(main).getNextStartedActivity();
            }
            assertEquals(((Class<?>) e[1]).getName(), opened.getComponent().getClassName());
        }
        // Position 3 is the transport tile: it opens nothing until Maps is installed, then starts
        // the same geo search as the local transport screen.
        View transport = menu.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.menu_container);
        transport.performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        installMaps();
        transport.performClick();
        assertEquals("geo:0,0?q=transport", shadowOf(main).getNextStartedActivity().getData().toString());
    }
}
