/*
 * Checks the first-run path. The splash waits out its countdown, copies remote-config values into
 * AppConfig and usernames from the Firebase database into shared preferences, then sends the user
 * through the disclaimer, privacy-policy and permission screens to the main menu. The
 * is_user_accept preference, stored under the app's package name, is what lets a later splash go
 * straight to the main menu. lastStarted reads the screens that were started, and answerPrompt
 * answers permission prompts by handing the activity a result built the way the platform builds
 * one.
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
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.CheckBox;
import com.ZaldaNia.livestreetview.livemap.start_app.AllowPermitions;
import com.ZaldaNia.livestreetview.livemap.start_app.Mother_Display;
import com.ZaldaNia.livestreetview.livemap.start_app.PartitionsDisclaimer;
import com.ZaldaNia.livestreetview.livemap.start_app.PrivacyPolicy;
import com.ZaldaNia.livestreetview.livemap.start_app.SplashActivity;
import com.ZaldaNia.livestreetview.livemap.util.AppConfig;
import com.google.firebase.database.FirebaseDatabase;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Splash, the consent chain (disclaimer, privacy policy, location permission) and its rules. */
@RunWith(RobolectricTestRunner.class)
public class StartScreensTest {
    /**
     * Coarse comes before fine because this order is compared, as a list, against the permissions
     * the screen requested.
     */
    private static final String[] LOCATION = {
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    private Application app;
    private SharedPreferences prefs;

    @Before
    public void firstRun() {
        // Fetched before each test because Robolectric gives each test a fresh application and
        // fresh preferences.
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences(app.getPackageName(), 0);
    }

    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static void usernamesInDatabase(Object node) {
        FirebaseDatabase.getInstance().getReference("goename/username").setValue(node);
    }

    private static String next(Activity activity) {
        Intent intent = lastStarted(activity);
        // Null when nothing was started, otherwise the class name of the started screen.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** The screen the activity started last (earlier ones are dropped), or null. */
    static Intent lastStarted(Activity activity) {
        // The first call takes one recorded start and the loop discards the rest, so a later check
        // sees only starts made after this call.
        Intent last = shadowOf(activity).getNextStartedActivity();
        while (shadowOf(activity).getNextStartedActivity() != null) {
        }
        return last;
    }

    /** Answers the permission prompt the activity opened last, as Android does; null = cancelled. */
    static void answerPrompt(Activity activity, Integer result) {
        // Taking the prompt intent off the record also keeps it away from later lastStarted calls.
        Intent prompt = shadowOf(activity).getNextStartedActivity();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        int[] results = new int[asked.length];
        // 0 is PERMISSION_GRANTED and −1 PERMISSION_DENIED; every permission asked gets the same
        // code.
        Arrays.fill(results, result == null ? 0 : result);
        // With null data the result carries no permissions or results, which the activity sees as
        // a cancelled prompt.
        shadowOf(activity).receiveResult(prompt, Activity.RESULT_OK, result == null ? null : new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    }

    @Test
    public void splashAppliesRemoteConfigSavesUsernamesAndOpensDisclaimerOnFirstRun() throws Exception {
        // Every public non-final int of AppConfig is set to −1 first, so finding 1 later proves
        // the splash wrote it.
        for (Field f : AppConfig.class.getFields()) {
            if (f.getType() == int.class && !Modifier.isFinal(f.getModifiers())) {
                f.setInt(null, -1);
            }
        }
        usernamesInDatabase(Map.of("a", "alice", "b", "bob"));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Five seconds into the countdown, nothing has started yet.
        idleFor(5);
        assertNull("the countdown runs 6 s", shadowOf(splash).getNextStartedActivity());
        // Every remote-config key of R.xml.ads_config (all 1) lands in the AppConfig field of its name.
        for (Field f : AppConfig.class.getFields()) {
            if (f.getType() == int.class && !Modifier.isFinal(f.getModifiers())) {
                assertEquals(f.getName(), 1, f.getInt(null));
            }
        }
        // Two more seconds make seven, past the six-second countdown.
        idleFor(2);
        assertEquals(PartitionsDisclaimer.class.getName(), next(splash));
        assertTrue(splash.isFinishing());
        // The base of the search screens reads the saved usernames.
        LiveMapBaseActivity main = Robolectric.buildActivity(Mother_Display.class).setup().get();
        // Compared as sets because Map.of has no fixed iteration order, so either name may come
        // first.
        assertEquals(new HashSet<>(Arrays.asList("alice", "bob")),
                new HashSet<>(Arrays.asList(main.getFirstUsername(), main.getSecondUsername())));
    }

    @Test
    public void usernamesAreSavedOnlyWhenTheFirstTwoAreNonEmpty() {
        prefs.edit().putString("username1", "old1").putString("username2", "old2").commit();
        // With only one child, the saved pair stays as it was.
        usernamesInDatabase(Map.of("a", "solo"));
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Idling delivers the database value to the splash's listener.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("old1", prefs.getString("username1", null));
        // The splash keeps listening after setup, so each new value is judged again; here an empty
        // first name keeps the old pair.
        usernamesInDatabase(Map.of("a", "", "b", "bob"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("old1", prefs.getString("username1", null));
        // A null node keeps the old pair as well.
        usernamesInDatabase(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("old2", prefs.getString("username2", null));
        // Two non-empty names replace both saved ones.
        usernamesInDatabase(Map.of("a", "ann", "b", "ben"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new HashSet<>(Arrays.asList("ann", "ben")),
                new HashSet<>(Arrays.asList(prefs.getString("username1", null), prefs.getString("username2", null))));
    }

    @Test
    public void consentChainLeadsToMainMenuAndALaterRunSkipsIt() {
        PartitionsDisclaimer disclaimer = Robolectric.buildActivity(PartitionsDisclaimer.class).setup().get();
        disclaimer.findViewById(R.id.allowNext).performClick();
        assertEquals(PrivacyPolicy.class.getName(), next(disclaimer));
        assertTrue(disclaimer.isFinishing());

        PrivacyPolicy policy = Robolectric.buildActivity(PrivacyPolicy.class).setup().get();
        // Tapping allow before the box is checked starts nothing and only shows the toast.
        policy.findViewById(R.id.allow).performClick();
        assertNull(next(policy));
        assertEquals("Please first accept our privacy policy. ", ShadowToast.getTextOfLatestToast());
        // The read-policy button opens the policy through an ACTION_VIEW intent.
        policy.findViewById(R.id.readpolicy).performClick();
        Intent read = lastStarted(policy);
        assertEquals(Intent.ACTION_VIEW, read.getAction());
        assertEquals("http://policy.example/privacy-policy", read.getDataString());
        ((CheckBox) policy.findViewById(R.id.chack)).setChecked(true);
        policy.findViewById(R.id.allow).performClick();
        assertEquals(AllowPermitions.class.getName(), next(policy));
        assertTrue(policy.isFinishing());

        AllowPermitions allow = Robolectric.buildActivity(AllowPermitions.class).setup().get();
        allow.findViewById(R.id.allow).performClick();
        assertEquals(Arrays.asList(LOCATION),
                Arrays.asList(shadowOf(allow).getLastRequestedPermission().requestedPermissions));
        // Granting first makes the permission state agree with the granted result handed over
        // next.
        shadowOf(app).grantPermissions(LOCATION);
        answerPrompt(allow, 0);
        // Finishing the chain stores the consent flag as 1.
        assertEquals(1, prefs.getInt("is_user_accept", 0));
        assertEquals(Mother_Display.class.getName(), next(allow));

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With the flag stored, the new splash opens the main menu after its countdown instead of
        // the disclaimer.
        idleFor(7);
        assertEquals(Mother_Display.class.getName(), next(splash));
    }

    @Test
    public void deniedOrCancelledPermissionKeepsTheUserOnThePermissionScreen() {
        AllowPermitions allow = Robolectric.buildActivity(AllowPermitions.class).setup().get();
        allow.findViewById(R.id.allow).performClick();
        // −1 stands for a denial.
        answerPrompt(allow, -1);
        assertEquals("Permission not granted", ShadowToast.getTextOfLatestToast());
        // Clearing the toast means the next assertion can only pass on a new toast from the
        // cancel.
        ShadowToast.reset();
        allow.findViewById(R.id.allow).performClick();
        answerPrompt(allow, null);
        assertEquals("Permission not granted", ShadowToast.getTextOfLatestToast());
        assertNull(next(allow));
        assertFalse(allow.isFinishing());
        // Neither a denial nor a cancel stores consent; 0 is also the default read back here.
        assertEquals(0, prefs.getInt("is_user_accept", 0));
        // Allow once the permission is already held goes on without asking.
        shadowOf(app).grantPermissions(LOCATION);
        allow.findViewById(R.id.allow).performClick();
        assertEquals(Mother_Display.class.getName(), next(allow));
    }
}
