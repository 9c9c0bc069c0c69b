package com.ZaldaNia.livestreetview.livemap;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.ZaldaNia.livestreetview.livemap.places_api_pakege.GeonamesClient;
import com.ZaldaNia.livestreetview.livemap.view.ActivityWeather;
import com.google.firebase.database.FirebaseDatabase;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import replacement.ReplacementServer;

/**
 * The README's start: launches the app as Android does (the launcher intent of the manifest),
 * lets the splash countdown run, starts the screen it asks for, and shows it: its visible texts
 * printed, and a PNG in target/screenshots where native graphics runs
 * (-Drobolectric.graphicsMode=NATIVE, x86_64). -Dconsent=given starts as after an earlier
 * consent. Not part of the test suite; run: see README.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // GeoNames and OpenWeatherMap are replaced by the local server; the database stand-in
        // serves the two GeoNames usernames that the splash saves.
        String base = ReplacementServer.start();
        GeonamesClient.BASE_URL = base;
        ActivityWeather.baseUrl = base;
        ReplacementServer.GEONAMES_USERS.addAll(Arrays.asList("livemap_one", "livemap_two"));
        Map<String, Object> names = new HashMap<>();
        names.put("first", "livemap_one");
        names.put("second", "livemap_two");
        FirebaseDatabase.getInstance().getReference("goename/username").setValue(names);
        if ("given".equals(System.getProperty("consent"))) {
            app.getSharedPreferences(app.getPackageName(), 0).edit().putInt("is_user_accept", 1).commit();
        }
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        show(splash, "splash");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity landed = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        show(landed, "landed");
    }

    static void show(Activity activity, String name) throws Exception {
        // Images load on background threads in real time: give them a few seconds.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + name + ": " + activity.getClass().getName());
        printTexts(root);
        if ("NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File dir = new File("target/screenshots");
            dir.mkdirs();
            File file = new File(dir, name + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   saved " + file);
        }
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0
                && view.getGlobalVisibleRect(new Rect())) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
