/*
 * Robolectric tests that drive the wonder, peak and river list screens, the famous-places screen
 * and the full map activity, then check the intents they start and the GoogleMap state they leave
 * behind. tapRowOne builds a list screen and clicks adapter position 1. It then builds the
 * place-map activity from the recorded intent and idles the main looper so the map's ready
 * callback has run. mapOfPlace reads the map from the support fragment, and mapOfFull reads it
 * from a MapView. Fixtures and looper idling come from the AtlasTest helpers, and static ad
 * switches set by a test are reset after it.
 */
package com.ZaldaNia.livestreetview.livemap;

import static com.ZaldaNia.livestreetview.livemap.AtlasTest.asset;
import static com.ZaldaNia.livestreetview.livemap.AtlasTest.idle;
import static com.ZaldaNia.livestreetview.livemap.AtlasTest.list;
import static com.ZaldaNia.livestreetview.livemap.AtlasTest.mapOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.ZaldaNia.livestreetview.livemap.myFragment.SimpleMapFragment;
import com.ZaldaNia.livestreetview.livemap.util.AppConfig;
import com.ZaldaNia.livestreetview.livemap.view.ActivityFamousPlaces;
import com.ZaldaNia.livestreetview.livemap.view.FullMapActivity;
import com.ZaldaNia.livestreetview.livemap.view.Peaks;
import com.ZaldaNia.livestreetview.livemap.view.Rivers;
import com.ZaldaNia.livestreetview.livemap.view.Wonders;
import com.facebook.ads.AdSettings;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Place map of a wonder, peak or river; famous places; the full map and its Maps-app intents. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h10000dp") // a window tall enough for every row of a list
public class PlacesMapTest {

    @After
    public void adsBackToDefaults() {
        // AdSettings test mode and AppConfig.nativeFamous are static and outlive a single test, so
        // they are reset here to keep one test's setting from leaking into the next test in the
        // same run.
        AdSettings.setTestMode(false);
        AppConfig.nativeFamous = 0;
    }

    /** Taps row 1 of a list screen; returns the place map it starts, its map idle. */
    static SimpleMapFragment tapRowOne(Class<? extends Activity> screen) {
        // setup() takes the activity through create, start, resume and visible, so the list
        // adapter is bound before a row is clicked.
        Activity list = Robolectric.buildActivity(screen).setup().get();
        // Position 1 is the second row, and callers compare against getJSONObject(1) of the
        // matching asset array, so row and entry line up.
        list(list).findViewHolderForAdapterPosition(1).itemView.performClick();
        // The shadow records started activities, and this pops the most recent one; it would be
        // null if the click started nothing.
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(SimpleMapFragment.class.getName(), next.getComponent().getClassName());
        // Building with the recorded intent hands the row's extras to the place map, as a real
        // launch would.
        SimpleMapFragment place = Robolectric.buildActivity(SimpleMapFragment.class, next).setup().get();
        // Idling runs the map's asynchronous ready callback, so markers and camera are set before
        // callers read them.
        idle();
        return place;
    }

    static GoogleMap mapOfPlace(SimpleMapFragment place) {
        // The place map hosts a SupportMapFragment with id map, and mapOf pulls its GoogleMap.
        return mapOf((SupportMapFragment) place.getSupportFragmentManager().findFragmentById(R.id.map));
    }

    @Test
    public void wonderTapOpensThePlaceMapWhoseButtonsSwitchTypeAndOpenTheFullMap() throws Exception {
        // Index 1 of the wonder array is the entry behind row one, which tapRowOne clicks.
        JSONObject petra = asset("wonder.json", "wonder").getJSONObject(1);
        SimpleMapFragment place = tapRowOne(Wonders.class);
        // A map-type tap before the map is ready does nothing.
        Robolectric.buildActivity(SimpleMapFragment.class).create().get().findViewById(R.id.satellite).performClick();
        GoogleMap map = mapOfPlace(place);
        LatLng at = new LatLng(petra.getDouble("lat"), petra.getDouble("lng"));
        assertEquals(1, map.getMarkers().size());
        assertEquals(at, map.getMarkers().get(0).getPosition());
        assertEquals(at, map.getCameraPosition().target);
        // Zoom must be exactly 12, since the delta is 0.
        assertEquals(12f, map.getCameraPosition().zoom, 0f);

        // The clicks run satellite, then hybrid, then normal, so each assertion sees the type
        // change away from the previous one.
        place.findViewById(R.id.satellite).performClick();
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());
        place.findViewById(R.id.hybrid).performClick();
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map.getMapType());
        place.findViewById(R.id.normal).performClick();
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.getMapType());

        place.findViewById(R.id.open).performClick();
        Intent full = shadowOf(place).getNextStartedActivity();
        assertEquals(FullMapActivity.class.getName(), full.getComponent().getClassName());
        // Coordinates travel as string extras and are parsed back to compare with zero tolerance.
        assertEquals(at.latitude, Double.parseDouble(full.getStringExtra("latitude")), 0);
        assertEquals(at.longitude, Double.parseDouble(full.getStringExtra("longitude")), 0);
        // With a default of true, this passes only if the extra is present and false, so its
        // absence would fail the test.
        assertFalse(full.getBooleanExtra("navigate", true));
    }

    @Test
    public void peakAndRiverTapsOpenThePlaceMapAtTheirPoint() throws Exception {
        // Each row holds a list screen, its asset file and the array key inside it, so one loop
        // checks both screens.
        Object[][] lists = {{Peaks.class, "peak.json", "peak"}, {Rivers.class, "river.json", "river"}};
        for (Object[] l : lists) {
            JSONObject entry = asset((String) l[1], (String) l[2]).getJSONObject(1);
            // asSubclass narrows the Class<?> to an Activity subclass for tapRowOne and would
            // throw ClassCastException for any other class.
            GoogleMap map = mapOfPlace(tapRowOne(((Class<?>) l[0]).asSubclass(Activity.class)));
            assertEquals(new LatLng(entry.getDouble("lat"), entry.getDouble("lng")), map.getMarkers().get(0).getPosition());
        }
    }

    /**
     * Walks the subtree depth-first and collects every ImageView and every TextView, recursing
     * into each ViewGroup child in index order.
     */
    static void views(View v, List<ImageView> images, List<TextView> texts) {
        if (v instanceof ImageView) images.add((ImageView) v);
        if (v instanceof TextView) texts.add((TextView) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views(((ViewGroup) v).getChildAt(i), images, texts);
        }
    }

    @Test
    public void famousPlacesShowThe32PlacesWithImagesAdsBetweenAndATapOpensTheFullMap() throws Exception {
        // Test mode makes native ads fill with test content, and with nativeFamous at 1 ad rows
        // are interleaved, as the odd positions checked below show.
        AdSettings.setTestMode(true);
        AppConfig.nativeFamous = 1;
        ActivityFamousPlaces famous = Robolectric.buildActivity(ActivityFamousPlaces.class).setup().get();
        RecyclerView rv = famous.findViewById(R.id.recycler_view);
        // Measuring and laying out at 1080 by 40000 gives every row a bound view holder;
        // findViewHolderForAdapterPosition returns null for rows that are not laid out.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 40000);
        List<ImageView> images = new ArrayList<>();
        List<TextView> labels = new ArrayList<>();
        // The 15 items are 8 place rows at even positions 0 to 14 and 7 ad rows at odd positions 1
        // to 13.
        assertEquals(15, rv.getAdapter().getItemCount());
        // Only the even (place) rows are scanned, so the 32 images counted below come from those
        // eight rows alone.
        for (int i = 0; i < 15; i += 2) {
            views(rv.findViewHolderForAdapterPosition(i).itemView, images, labels);
        }
        HashSet<String> names = new HashSet<>();
        for (TextView label : labels) names.add(label.getText().toString());
        assertEquals(32, images.size());
        // The set drops repeats, so 32 entries means 32 distinct label texts across the place
        // rows.
        assertEquals(32, names.size());
        assertTrue(names.contains("Burj Al Arab") && names.contains("Versailles France"));
        // Glide decodes off the main thread, then sets each image on it.
        for (int k = 0; k < 100 && images.stream().anyMatch(im -> im.getDrawable() == null); k++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(images.stream().allMatch(im -> im.getDrawable() != null));
        for (int i = 1; i < 15; i += 2) {
            View ad = rv.findViewHolderForAdapterPosition(i).itemView;
            assertEquals("Test advertiser", ((TextView) ad.findViewById(R.id.tvAdTitle)).getText().toString());
        }

        // The view with id third in row 2 is expected to carry the coordinates checked below,
        // given as exact strings.
        rv.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.third).performClick();
        Intent full = shadowOf(famous).getNextStartedActivity();
        assertEquals(FullMapActivity.class.getName(), full.getComponent().getClassName());
        assertEquals("48.858372", full.getStringExtra("latitude"));
        assertEquals("2.294481", full.getStringExtra("longitude"));
        // The famous-place flag is passed as the string "1", not as a boolean.
        assertEquals("1", full.getStringExtra("fromFamous"));
    }

    static FullMapActivity fullMap(Intent intent) {
        FullMapActivity full = Robolectric.buildActivity(FullMapActivity.class, intent).setup().get();
        idle();
        return full;
    }

    static GoogleMap mapOfFull(FullMapActivity full) {
        // A one-element array lets the lambda store the map, and the callback runs during idle;
        // map[0] stays null if it never fires.
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) full.findViewById(R.id.map)).getMapAsync(m -> map[0] = m);
        idle();
        return map[0];
    }

    @Test
    public void fullMapMarksThePointAndOpensStreetViewOrNavigationInMaps() {
        // Coordinates are string extras, the same form the list screens send.
        Intent intent = new Intent().putExtra("latitude", "48.858372").putExtra("longitude", "2.294481");
        FullMapActivity full = fullMap(intent);
        GoogleMap map = mapOfFull(full);
        assertEquals(new LatLng(48.858372, 2.294481), map.getMarkers().get(0).getPosition());
        // The full map opens at zoom 8, wider than the place map's 12.
        assertEquals(8f, map.getCameraPosition().zoom, 0f);
        full.findViewById(R.id.open).performClick();
        Intent maps = shadowOf(full).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, maps.getAction());
        // Setting the package aims the intent at the Google Maps app instead of a chooser.
        assertEquals("com.google.android.apps.maps", maps.getPackage());
        assertEquals("google.streetview:cbll=48.858372,2.294481", maps.getDataString());

        // putExtra changes this same intent and returns it, so the second activity gets the same
        // coordinates plus navigate set to true.
        full = fullMap(intent.putExtra("navigate", true));
        full.findViewById(R.id.open).performClick();
        maps = shadowOf(full).getNextStartedActivity();
        // With navigate set, the data switches from a street-view URI to a navigation URI in
        // driving mode.
        assertEquals("google.navigation:q=48.858372,2.294481&mode=d", maps.getDataString());
    }

    @Test
    public void fullMapWithoutCoordinatesMarksNothingAndOpensNothing() {
        FullMapActivity full = fullMap(new Intent());
        assertTrue(mapOfFull(full).getMarkers().isEmpty());
        full.findViewById(R.id.open).performClick();
        // Null means the tap started no activity, because there are no coordinates to open.
        assertNull(shadowOf(full).getNextStartedActivity());
    }
}
