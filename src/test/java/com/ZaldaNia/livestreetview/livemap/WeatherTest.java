/*
 * Runs the weather screen against the local replacement server and checks the current conditions,
 * the five-day cards, the Volley disk cache and the offline behaviour. Expected values are read
 * back from the answers Volley cached, so they follow whatever the server returned rather than
 * fixed numbers. LandmarkStore's latitude, longitude and address are static state shared by the
 * screen and the tests. setUp clears them, and each test then either stores coordinates there or
 * simulates a fix. The geocoder shadow from PlaceSearchTest is set to answer with an address in
 * Paris.
 */
package com.ZaldaNia.livestreetview.livemap;

import static com.ZaldaNia.livestreetview.livemap.PlaceSearchTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import com.ZaldaNia.livestreetview.livemap.adapter.WeatherAdapter;
import com.ZaldaNia.livestreetview.livemap.util.LandmarkStore;
import com.ZaldaNia.livestreetview.livemap.view.ActivityWeather;
import com.ZaldaNia.livestreetview.livemap.view.l.Card;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.DiskBasedCache;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import replacement.ReplacementServer;

/** The weather screen against the OpenWeatherMap replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlaceSearchTest.GeocoderShadow.class)
public class WeatherTest {
    /**
     * Toast text the screen shows when it cannot reach the server, whether or not a cached answer
     * is shown.
     */
    static final String OFFLINE = "Kindly check your internet connection and try again.";
    /**
     * Picture for each OpenWeatherMap icon code, keyed by its first two characters; 03 and 04
     * share one picture, as do 09 and 10.
     */
    static final Map<String, Integer> ICONS = Map.of("01", R.drawable.ic_sun, "02", R.drawable.ic_cloud_sun,
            "03", R.drawable.ic_clouds, "04", R.drawable.ic_clouds, "09", R.drawable.ic_rain, "10", R.drawable.ic_rain,
            "11", R.drawable.ic_thunder, "13", R.drawable.ic_snow, "50", R.drawable.ic_mist);

    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Points the screen at a freshly started local server for each test.
        ActivityWeather.baseUrl = ReplacementServer.start();
        LandmarkStore.Companion.setLatitude(null);
        LandmarkStore.Companion.setLongitude(null);
        LandmarkStore.Companion.setAddress(null);
        Address paris = new Address(Locale.US);
        paris.setLocality("Paris");
        // The shadow geocoder answers with this address, so the city shown is Paris.
        PlaceSearchTest.GeocoderShadow.answer = Arrays.asList(paris);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The view-model factory keeps the first Application it was given; each test has its own.
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        factory.set(null, null);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The resource id the view's drawable was created from, or 0 when it came from none.
     */
    static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * Builds a screen and waits until the cards have an adapter, the temperature has text and the
     * city no longer shows the "Your city" placeholder.
     */
    static ActivityWeather awaitLoaded() throws InterruptedException {
        ActivityWeather weather = Robolectric.buildActivity(ActivityWeather.class).setup().get();
        RecyclerView cards = weather.findViewById(R.id.recycler_view);
        await(() -> cards.getAdapter() != null && text(weather, R.id.temperature).length() > 0
                && !text(weather, R.id.city_name).equals("Your city"));
        return weather;
    }

    /** The answer the screen got, as Volley cached it. */
    JSONObject cached(String query) throws Exception {
        // Volley's cache lives in the volley folder of the app cache and is keyed by full request
        // URL; the body is decoded as UTF-8 JSON.
        DiskBasedCache cache = new DiskBasedCache(new File(app.getCacheDir(), "volley"));
        cache.initialize();
        return new JSONObject(new String(cache.get(ActivityWeather.baseUrl + "data/2.5/" + query).data, StandardCharsets.UTF_8));
    }

    /**
     * Strips the trailing degree sign and allows 0.5 for rounding, so 12.6 shown as "13°" passes.
     */
    static void assertCelsius(double celsius, String shown) {
        assertTrue(shown.endsWith("°"));
        assertEquals(celsius, Double.parseDouble(shown.substring(0, shown.length() - 1)), 0.5);
    }

    @Test
    public void showsTheWeatherAndForecastForTheFirstFix() throws Exception {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.8566);
        fix.setLongitude(2.3522);
        fix.setTime(System.currentTimeMillis());
        ActivityWeather weather = Robolectric.buildActivity(ActivityWeather.class).setup().get();
        // The fix is simulated after setup so that the screen's location listener already exists.
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
        RecyclerView cards = weather.findViewById(R.id.recycler_view);
        await(() -> cards.getAdapter() != null && text(weather, R.id.temperature).length() > 0
                && !text(weather, R.id.city_name).equals("Your city"));
        // The first fix's coordinates are stored in LandmarkStore for later visits.
        assertEquals(48.8566, LandmarkStore.Companion.getLatitude(), 0);
        // The network geocode keeps off the main thread.
        assertNotEquals(Looper.getMainLooper().getThread(), PlaceSearchTest.GeocoderShadow.askedOn);

        // This request has no units parameter, so its temperature comes in kelvin.
        JSONObject now = cached("weather?lat=48.8566&lon=2.3522&appid=YOUR_OPENWEATHERMAP_APP_ID");
        JSONObject sky = now.getJSONArray("weather").getJSONObject(0);
        Calendar day = Calendar.getInstance();
        SimpleDateFormat dayName = new SimpleDateFormat("EEE", Locale.US);
        assertEquals("Paris", text(weather, R.id.city_name));
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(day.getTime()), text(weather, R.id.date));
        assertEquals(dayName.format(day.getTime()), text(weather, R.id.day));
        // Kelvin minus 273.15: an answer of 288.15 K must be shown as 15°.
        assertCelsius(now.getJSONObject("main").getDouble("temp") - 273.15, text(weather, R.id.temperature));
        String description = sky.getString("description");
        // The description is shown with its first letter capitalised, so "light rain" appears as
        // "Light rain".
        assertEquals(description.substring(0, 1).toUpperCase() + description.substring(1), text(weather, R.id.description));
        // OpenWeatherMap gives the wind in m/s; the screen shows km/h.
        String wind = text(weather, R.id.wind);
        assertTrue(wind, wind.startsWith("Wind ") && wind.endsWith("km/h"));
        // Characters 5 to length − 4 drop "Wind " and "km/h"; 5 m/s must be shown as about 18.
        assertEquals(now.getJSONObject("wind").getDouble("speed") * 3.6, Double.parseDouble(wind.substring(5, wind.length() - 4)), 0.5);
        // An icon code such as "10d" is looked up by "10", which gives the rain picture.
        assertEquals((int) ICONS.get(sky.getString("icon").substring(0, 2)), icon(weather.findViewById(R.id.iconA)));

        // The forecast asks for metric units, so its temperatures are compared without conversion.
        JSONObject forecast = cached("forecast?lat=48.8566&lon=2.3522&appid=YOUR_OPENWEATHERMAP_APP_ID&units=metric");
        assertEquals(5, cards.getAdapter().getItemCount());
        cards.measure(0, 0);
        // Laying the list out binds the five holders so they can be looked up by position.
        cards.layout(0, 0, 1080, 400);
        // The cards are labelled from today on, the day of the first entry.
        for (int i = 0; i < 5; i++) {
            // Takes every eighth entry, at positions 0, 8, 16, 24 and 32: the forecast list holds
            // entries three hours apart, eight to a day.
            JSONObject entry = forecast.getJSONArray("list").getJSONObject(8 * i);
            WeatherAdapter.WeatherViewHolder card = (WeatherAdapter.WeatherViewHolder) cards.findViewHolderForAdapterPosition(i);
            // Card i is labelled with today plus i days.
            assertEquals(dayName.format(day.getTime()), card.getDayView().getText().toString());
            day.add(Calendar.DAY_OF_YEAR, 1);
            assertCelsius(entry.getJSONObject("main").getDouble("temp"), card.getTempView().getText().toString());
            String code = entry.getJSONArray("weather").getJSONObject(0).getString("icon");
            assertEquals((int) ICONS.get(code.substring(0, 2)), icon(card.getIconView()));
        }
    }

    @Test
    public void aLaterVisitGetsTheCachedForecastAndTheFreshOneAndShowsFiveCards() throws Exception {
        LandmarkStore.Companion.setLatitude(48.8566);
        LandmarkStore.Companion.setLongitude(2.3522);
        // Coordinates are already stored, so the first visit loads without a fix and fills the
        // cache.
        awaitLoaded();
        // More than 3 minutes later the cached forecast is delivered, then refreshed from the server.
        DiskBasedCache cache = new DiskBasedCache(new File(app.getCacheDir(), "volley"));
        cache.initialize();
        // With fullExpire false, Volley keeps the entry but marks it for refresh, so the next
        // request gets the cached answer first and the network answer after it.
        cache.invalidate(ActivityWeather.baseUrl + "data/2.5/forecast?lat=48.8566&lon=2.3522&appid=YOUR_OPENWEATHERMAP_APP_ID&units=metric", false);
        ActivityWeather later = Robolectric.buildActivity(ActivityWeather.class).setup().get();
        // The queue is private; reflection reads it to see which requests are still in flight.
        Field queueField = ActivityWeather.class.getDeclaredField("requestQueue");
        queueField.setAccessible(true);
        RequestQueue queue = (RequestQueue) queueField.get(later);
        // A one-element array, so the lambda can write to it.
        boolean[] pending = new boolean[1];
        // A request stays in the queue until its last answer is delivered.
        await(() -> {
            pending[0] = false;
            // The filter returns false and so cancels nothing; it only visits each queued request
            // to find one for the forecast.
            queue.cancelAll(request -> {
                pending[0] |= request.getUrl().contains("forecast");
                return false;
            });
            return !pending[0];
        });
        // Five cards, not ten: the second delivery of the forecast does not add cards to the
        // first.
        assertEquals(5, ((RecyclerView) later.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void everyIconCodeHasItsPictureAndUnknownOnesTheSun() {
        // A plain Activity is enough as the adapter's context.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<Card> cards = new ArrayList<>();
        ArrayList<Integer> expected = new ArrayList<>();
        for (String code : new String[] {"01", "02", "03", "04", "09", "10", "11", "13", "50"}) {
            for (String time : new String[] {"d", "n"}) {
                // The day and night variants of each code must give the same picture.
                cards.add(new Card(code + time, "Mon", "9°"));
                expected.add(ICONS.get(code));
            }
        }
        // A code outside the table falls back to the sun.
        cards.add(new Card("12d", "Mon", "9°"));
        expected.add(R.drawable.ic_sun);
        WeatherAdapter adapter = new WeatherAdapter(cards, activity);
        for (int i = 0; i < cards.size(); i++) {
            WeatherAdapter.WeatherViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), i);
            adapter.onBindViewHolder(holder, i);
            // The card's icon code is the failure message, so a mismatch names the code.
            assertEquals(cards.get(i).getIcon(), (int) expected.get(i), icon(holder.getIconView()));
        }
    }

    @Test
    public void withoutConnectionTheCachedAnswerIsShownElseTheUserIsTold() throws Exception {
        LandmarkStore.Companion.setLatitude(48.8566);
        LandmarkStore.Companion.setLongitude(2.3522);
        String temperature = text(awaitLoaded(), R.id.temperature);
        // The first load stores the geocoded city in LandmarkStore.
        assertEquals("Paris", LandmarkStore.Companion.getAddress());

        // From here on, every request fails to connect.
        ReplacementServer.stop();
        DiskBasedCache cache = new DiskBasedCache(new File(app.getCacheDir(), "volley"));
        cache.initialize();
        // With fullExpire true the entry's ttl is cleared as well as its refresh time, so Volley
        // treats it as expired, not just due for refresh.
        cache.invalidate(ActivityWeather.baseUrl + "data/2.5/weather?lat=48.8566&lon=2.3522&appid=YOUR_OPENWEATHERMAP_APP_ID", true);
        cache.invalidate(ActivityWeather.baseUrl + "data/2.5/forecast?lat=48.8566&lon=2.3522&appid=YOUR_OPENWEATHERMAP_APP_ID&units=metric", true);
        ActivityWeather offline = awaitLoaded();
        // The offline toast appears even though cached values are shown.
        assertEquals(OFFLINE, ShadowToast.getTextOfLatestToast());
        assertEquals(temperature, text(offline, R.id.temperature));
        assertEquals("Paris", text(offline, R.id.city_name));

        ShadowToast.reset();
        // Coordinates that were never requested have no cached answer, so the screen has nothing
        // to show.
        LandmarkStore.Companion.setLatitude(51.5085);
        LandmarkStore.Companion.setLongitude(-0.1257);
        ActivityWeather nothing = Robolectric.buildActivity(ActivityWeather.class).setup().get();
        // Read right after setup, before any answer could arrive, so this is the layout's
        // placeholder.
        String placeholder = text(nothing, R.id.temperature);
        await(() -> OFFLINE.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(placeholder, text(nothing, R.id.temperature));
        assertNull(((RecyclerView) nothing.findViewById(R.id.recycler_view)).getAdapter());
        // The last dialog opened is not left showing after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
