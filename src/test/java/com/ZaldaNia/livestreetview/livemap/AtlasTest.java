/*
 * Robolectric tests for the world atlas. The atlas tiles start the Wonders, Peaks, Rivers and
 * Countries screens; each list is compared row by row with the JSON asset it shows; the Wonders ad
 * slots either show a test ad or are hidden; and tapping a country fills Countries.countryNames
 * and opens a three-tab detail screen. Helpers read assets, lay a list out whole and collect row
 * text, and ad test mode is turned back off after each test.
 */
package com.ZaldaNia.livestreetview.livemap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.ZaldaNia.livestreetview.livemap.adapter.CountriesAdapter;
import com.ZaldaNia.livestreetview.livemap.myFragment.CountryMapFragment;
import com.ZaldaNia.livestreetview.livemap.view.Countries;
import com.ZaldaNia.livestreetview.livemap.view.CountriesDetailActivity;
import com.ZaldaNia.livestreetview.livemap.view.Peaks;
import com.ZaldaNia.livestreetview.livemap.view.Rivers;
import com.ZaldaNia.livestreetview.livemap.view.Wonders;
import com.ZaldaNia.livestreetview.livemap.view.WorldMapAtlas;
import com.facebook.ads.AdSettings;
import com.facebook.ads.NativeAd;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.tabs.TabLayout;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** World atlas: its four tiles, the four lists on the shipped assets, their ad slots, country detail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h10000dp") // a window tall enough for every row of a list
public class AtlasTest {

    /**
     * Runs after every test, so a test that turns ad test mode on cannot leave it on for the next
     * one.
     */
    @After
    public void adsBackToNoFill() {
        AdSettings.setTestMode(false);
    }

    /**
     * Runs every task now due on the main looper, such as posted callbacks, without moving the
     * clock forward.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The entries of a shipped asset list, e.g. asset("wonder.json", "wonder"). */
    static JSONArray asset(String file, String key) throws Exception {
        // try-with-resources closes the asset stream even when parsing throws.
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(file)) {
            // The \\A delimiter makes Scanner return the whole stream as one token; it is parsed
            // as an object and the array under key is returned, and a missing key throws
            // JSONException.
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONArray(key);
        }
    }

    /** The list laid out whole, so that every row has its holder. */
    static RecyclerView list(Activity activity) {
        // The Wonders, Peaks, Rivers and Countries screens all give their RecyclerView the id
        // listview.
        RecyclerView rv = activity.findViewById(R.id.listview);
        // EXACTLY specs of 1080 by 20000 px, with a matching layout, fit every row, so each
        // position has a holder; a shorter area would leave later rows unbound and their holders
        // null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        return rv;
    }

    /**
     * "heading|detail" of each row, checking that each row shows its image; the positions of the
     * rows that are ad slots are added to adSlots.
     */
    static List<String> rows(Activity activity, List<Integer> adSlots) {
        RecyclerView rv = list(activity);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View row = rv.findViewHolderForAdapterPosition(i).itemView;
            TextView heading = row.findViewById(R.id.heading);
            // A row without a heading is taken as an ad slot and must hold nativeFrame; its
            // position is recorded and it adds nothing to the returned rows.
            if (heading == null) {
                assertNotNull(row.findViewById(R.id.nativeFrame));
                adSlots.add(i);
                continue;
            }
            // A null drawable means the row's image was never set, and the message names that row.
            assertNotNull("image of " + heading.getText(), ((ImageView) row.findViewById(R.id.image)).getDrawable());
            // Callers split on the | separator again with split("\\|").
            rows.add(heading.getText() + "|" + ((TextView) row.findViewById(R.id.txt)).getText());
        }
        return rows;
    }

    /**
     * Each click starts one intent that is read back before the next click, so tiles[i] must pair
     * with screens[i].
     */
    @Test
    public void atlasTilesOpenWondersPeaksRiversAndCountries() {
        WorldMapAtlas atlas = Robolectric.buildActivity(WorldMapAtlas.class).setup().get();
        int[] tiles = {R.id.wonder_, R.id.peak, R.id.rivers, R.id.country};
        Class<?>[] screens = {Wonders.class, Peaks.class, Rivers.class, Countries.class};
        for (int i = 0; i < tiles.length; i++) {
            atlas.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(atlas).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /**
     * Wonders rows are checked by name and a non-empty second field, Peaks and Rivers by name plus
     * distance with " m" appended, and Countries by name plus the capital after a © prefix.
     */
    @Test
    public void eachListShowsEveryAssetEntryWithItsImageAndAnAdSlotAfterEveryThreeRows() throws Exception {
        JSONArray wonders = asset("wonder.json", "wonder");
        List<Integer> ads = new ArrayList<>();
        List<String> rows = rows(Robolectric.buildActivity(Wonders.class).setup().get(), ads);
        assertEquals(wonders.length(), rows.size());
        for (int i = 0; i < rows.size(); i++) {
            String[] row = rows.get(i).split("\\|");
            assertEquals(wonders.getJSONObject(i).getString("name"), row[0]);
            assertTrue("country of " + row[0], row.length == 2 && !row[1].isEmpty());
        }
        assertEquals("China", rows.get(0).split("\\|")[1]);
        // Ad slots sit at adapter positions 3 and 7: rows at 0 to 2, an ad, rows at 4 to 6, then
        // an ad, so the row count still equals the asset length.
        assertEquals(Arrays.asList(3, 7), ads);

        Object[][] lists = {{Peaks.class, "peak.json", "peak"}, {Rivers.class, "river.json", "river"}};
        for (Object[] l : lists) {
            JSONArray entries = asset((String) l[1], (String) l[2]);
            List<String> expected = new ArrayList<>();
            for (int i = 0; i < entries.length(); i++) {
                JSONObject e = entries.getJSONObject(i);
                // For example, a distance of 8848 is expected to show as "8848 m".
                expected.add(e.getString("name") + "|" + e.getString("distance") + " m");
            }
            ads.clear();
            // asSubclass turns the Class<?> taken from the Object array into a Class of Activity,
            // which buildActivity needs.
            Activity screen = Robolectric.buildActivity(((Class<?>) l[0]).asSubclass(Activity.class)).setup().get();
            assertEquals(expected, rows(screen, ads));
            // Peaks and Rivers each have a single ad slot, after their third row.
            assertEquals(Arrays.asList(3), ads);
        }

        JSONArray countries = asset("country_updated.json", "countrydetail");
        List<String> expected = new ArrayList<>();
        for (int i = 0; i < countries.length(); i++) {
            JSONObject c = countries.getJSONObject(i);
            expected.add(c.getString("name") + "|©" + c.getString("capital"));
        }
        ads.clear();
        Countries countryList = Robolectric.buildActivity(Countries.class).setup().get();
        assertEquals(expected, rows(countryList, ads));
        // The countries list has no ad slot at all.
        assertTrue(ads.isEmpty());
        // An ad in the third slot is not bound as a country.
        CountriesAdapter adapter = (CountriesAdapter) list(countryList).getAdapter();
        // A NativeAd is put at position 2 of the adapter's own item list and announced with
        // notifyItemInserted, so the adapter must bind a non-country item there; a holder at
        // position 2 shows that binding went through without throwing.
        adapter.getItems().add(2, new NativeAd(countryList, "ad"));
        adapter.notifyItemInserted(2);
        assertNotNull(list(countryList).findViewHolderForAdapterPosition(2));
    }

    /**
     * Builds Wonders twice, with test mode on and then off: with a fill, slots 3 and 7 show the
     * test advertiser title; without one, each slot's ad frame is GONE.
     */
    @Test
    public void adSlotsShowTheNativeAdWhenOneFillsAndCloseWhenNone() {
        for (boolean fills : new boolean[] {true, false}) {
            AdSettings.setTestMode(fills);
            Wonders wonders = Robolectric.buildActivity(Wonders.class).setup().get();
            RecyclerView rv = list(wonders);
            // Idles after layout so that work queued on the main thread, such as ad results, runs
            // before the slots are read.
            idle();
            for (int slot : new int[] {3, 7}) {
                ViewGroup frame = rv.findViewHolderForAdapterPosition(slot).itemView.findViewById(R.id.nativeFrame);
                if (fills) {
                    assertEquals("Test advertiser", ((TextView) frame.findViewById(R.id.tvAdTitle)).getText().toString());
                } else {
                    assertEquals(View.GONE, frame.getVisibility());
                }
            }
        }
    }

    // The order AboutFragment, CountryMapFragment and FactsFragment read Countries.countryNames in.
    static final String[] COUNTRY_FIELDS = {"name", "capital", "continent", "official_name", "alternative_name",
            "region", "sub_region", "currency", "languages", "population", "area", "border", "phone", "lat", "lng",
            "code", "life", "age", "birth", "death", "sexratio", "literacy", "roadways", "railway", "airports",
            "waterways", "GDP", "gdp per capita"};

    @Test
    public void countryTapOpensItsDetailWithAboutMapAndFacts() throws Exception {
        Countries list = Robolectric.buildActivity(Countries.class).setup().get();
        // With no ad slots in this list, adapter position 1 and asset index 1 refer to the same
        // country.
        list(list).findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(CountriesDetailActivity.class.getName(), detail.getComponent().getClassName());
        JSONObject country = asset("country_updated.json", "countrydetail").getJSONObject(1);
        List<String> fields = new ArrayList<>();
        for (String key : COUNTRY_FIELDS) {
            fields.add(country.getString(key));
        }
        // List equality checks size and order too: all 28 values, read in COUNTRY_FIELDS order, so
        // lat and lng sit at indices 13 and 14, where CountryMapFragment reads them.
        assertEquals(fields, Countries.countryNames);

        // The detail screen is built from the very intent the list started.
        ActivityController<CountriesDetailActivity> controller = Robolectric.buildActivity(CountriesDetailActivity.class, detail).setup();
        AppCompatActivity screen = controller.get();
        // Idles so that the tab pages and the map callbacks run before the tabs and views are
        // looked up.
        idle();
        TabLayout tabs = screen.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("About", tabs.getTabAt(0).getText().toString());
        assertEquals("Map", tabs.getTabAt(1).getText().toString());
        assertEquals("Facts", tabs.getTabAt(2).getText().toString());

        // About
        assertEquals(country.getString("name"), text(screen, R.id.country));
        assertEquals(country.getString("capital"), text(screen, R.id.capital));
        assertEquals(country.getString("continent"), text(screen, R.id.continent));
        assertNotNull(((ImageView) screen.findViewById(R.id.flag)).getDrawable());
        ListView values = screen.findViewById(R.id.listview);
        // The About list holds all 28 values, and item 3 is the official name, index 3 in
        // COUNTRY_FIELDS.
        assertEquals(COUNTRY_FIELDS.length, values.getAdapter().getCount());
        assertEquals(country.getString("official_name"), values.getAdapter().getItem(3));

        // Map
        GoogleMap map = mapOf(countryMap(screen));
        LatLng at = new LatLng(country.getDouble("lat"), country.getDouble("lng"));
        // Only the country marker may remain; CountryMapFragment clears the map before adding it.
        assertEquals(1, map.getMarkers().size());
        assertEquals(at, map.getMarkers().get(0).getPosition());
        assertEquals(country.getString("name"), map.getMarkers().get(0).getTitle());
        // The camera target equals the country point, because the camera is moved and then
        // animated to that point at zoom 4.
        assertEquals(at, map.getCameraPosition().target);
        // Each click changes the map type from the previous one, so each assertion sees the result
        // of its own click.
        screen.findViewById(R.id.satellite).performClick();
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());
        screen.findViewById(R.id.hybrid).performClick();
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map.getMapType());
        screen.findViewById(R.id.normal).performClick();
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.getMapType());

        // Facts: the 14 values
        int[] facts = {R.id.txt_population_value, R.id.txt_area_value, R.id.txt_life_value, R.id.txt_mage_value,
                R.id.txt_brate_value, R.id.txt_drate_value, R.id.txt_sratio_value, R.id.txt_literacy_value,
                R.id.txt_roadway_value, R.id.txt_railway_value, R.id.txt_airport_value, R.id.txt_waterway_value,
                R.id.txt_gdp_value, R.id.txt_gdpc_value};
        String[] keys = {"population", "area", "life", "age", "birth", "death", "sexratio", "literacy", "roadways",
                "railway", "airports", "waterways", "GDP", "gdp per capita"};
        for (int i = 0; i < facts.length; i++) {
            // keys[i] pairs with facts[i], and the key is the assert message, so a failure names
            // the field.
            assertEquals(keys[i], country.getString(keys[i]), text(screen, facts[i]));
        }
        assertFalse(screen.isFinishing());

        // Turned, the screen shows its pages and map again.
        controller.recreate();
        idle();
        assertEquals(country.getString("name"), text(controller.get(), R.id.country));
        assertTrue(countryMap(controller.get()).getView().isShown());
    }

    /** The map on the Map page. */
    static SupportMapFragment countryMap(AppCompatActivity screen) {
        // Takes the activity's first fragment, then searches its child fragments for the
        // CountryMapFragment page and returns the SupportMapFragment under R.id.map in that page's
        // own child manager.
        for (Fragment page : screen.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
            if (page instanceof CountryMapFragment) {
                return (SupportMapFragment) page.getChildFragmentManager().findFragmentById(R.id.map);
            }
        }
        // Null when no CountryMapFragment page is found.
        return null;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The map a map fragment hands to its callbacks. */
    static GoogleMap mapOf(SupportMapFragment fragment) {
        // A one-element array, because the lambda can only capture effectively final locals but
        // may write into an array element.
        GoogleMap[] map = new GoogleMap[1];
        fragment.getMapAsync(m -> map[0] = m);
        // The callback is delivered on the main looper, so map[0] is set only after idling; if the
        // callback never runs, null is returned.
        idle();
        return map[0];
    }
}
