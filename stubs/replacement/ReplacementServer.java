// Replacement, on this machine, for two web services the app calls and that can't be reached
// here: GeoNames' place search (GET /searchJSON) and OpenWeatherMap's current weather and 5-day
// forecast (GET /data/2.5/weather, GET /data/2.5/forecast). It listens on 127.0.0.1 only, and
// answers from stubs/replacement/gazetteer.json: the search over its places, the weather computed
// for the place nearest to the requested point and for the time of the request.
package replacement;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Start with {@link #start()}, which returns the base URL ("http://127.0.0.1:PORT/") that both
 * GeonamesClient.BASE_URL and ActivityWeather.baseUrl take.
 */
public final class ReplacementServer {

    /** GeoNames accounts: a search with any other username gets "user does not exist.". */
    public static final Set<String> GEONAMES_USERS = ConcurrentHashMap.newKeySet();
    /** Accounts not enabled for the web services: answered with HTTP 401. */
    public static final Set<String> GEONAMES_UNAUTHORIZED = ConcurrentHashMap.newKeySet();

    private static final String DATA = "stubs/replacement/gazetteer.json";
    /** OpenWeatherMap's condition codes for the descriptions the data file uses: id, main, icon. */
    private static final Object[][] CONDITIONS = {
            {"clear sky", 800, "Clear", "01"}, {"few clouds", 801, "Clouds", "02"},
            {"scattered clouds", 802, "Clouds", "03"}, {"overcast clouds", 804, "Clouds", "04"},
            {"shower rain", 521, "Rain", "09"}, {"light rain", 500, "Rain", "10"},
            {"thunderstorm", 211, "Thunderstorm", "11"}, {"light snow", 600, "Snow", "13"},
            {"mist", 701, "Mist", "50"}};

    private static HttpServer server;
    private static JsonArray places;

    private ReplacementServer() {
    }

    public static synchronized String start() throws IOException {
        if (server == null) {
            File data = new File(DATA);
            if (!data.exists()) {
                data = new File(System.getProperty("basedir", "."), DATA);
            }
            try (Reader reader = Files.newBufferedReader(data.toPath(), StandardCharsets.UTF_8)) {
                places = new Gson().fromJson(reader, JsonObject.class).getAsJsonArray("places");
            }
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/searchJSON", ReplacementServer::search);
            server.createContext("/data/2.5/weather", exchange -> weather(exchange, false));
            server.createContext("/data/2.5/forecast", exchange -> weather(exchange, true));
            server.start();
        }
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Closes the port: later requests to the base URL fail to connect; start() opens a new one. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    // GeoNames: GET /searchJSON?q=&maxRows=&username=
    private static void search(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        String username = query.getOrDefault("username", "");
        if (username.isEmpty()) {
            send(exchange, 200, status("Please add a username to each call in order for geonames to be able to identify the calling application and count the credits usage.", 10));
        } else if (GEONAMES_UNAUTHORIZED.contains(username)) {
            send(exchange, 401, status("user account not enabled to use the free webservice. Please enable it on your account page: https://www.geonames.org/manageaccount ", 10));
        } else if (!GEONAMES_USERS.contains(username)) {
            send(exchange, 200, status("user does not exist.", 10));
        } else {
            int maxRows = 100;
            try {
                maxRows = Math.min(1000, Math.max(1, Integer.parseInt(query.getOrDefault("maxRows", "100").trim())));
            } catch (NumberFormatException ignored) {
            }
            // Only q, maxRows and username are read. Filters GeoNames honours, such as country,
            // featureClass or lang, are ignored here.
            String[] words = fold(query.getOrDefault("q", "")).split("[^\\p{L}\\p{N}]+");
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement element : places) {
                JsonObject place = element.getAsJsonObject();
                if (matches(place, words)) {
                    found.add(place);
                }
            }
            // GeoNames lists the most populated of equal matches first.
            found.sort((a, b) -> Long.compare(b.get("population").getAsLong(), a.get("population").getAsLong()));
            JsonArray geonames = new JsonArray();
            for (JsonObject place : found.subList(0, Math.min(maxRows, found.size()))) {
                JsonObject row = place.deepCopy();
                row.remove("climate");
                geonames.add(row);
            }
            JsonObject body = new JsonObject();
            body.addProperty("totalResultsCount", found.size());
            body.add("geonames", geonames);
            send(exchange, 200, body);
        }
    }

    // Every word of q starts a word of the place's name, toponym, region or country.
    private static boolean matches(JsonObject place, String[] words) {
        String text = " " + fold(place.get("name").getAsString() + " " + place.get("toponymName").getAsString() + " "
                + place.get("adminName1").getAsString() + " " + place.get("countryName").getAsString()).replaceAll("[^\\p{L}\\p{N}]+", " ");
        boolean any = false;
        for (String word : words) {
            if (word.isEmpty()) {
                continue;
            }
            any = true;
            if (!text.contains(" " + word)) {
                return false;
            }
        }
        return any;
    }

    // OpenWeatherMap: GET /data/2.5/weather|forecast?lat=&lon=&appid=[&units=]
    private static void weather(HttpExchange exchange, boolean forecast) throws IOException {
        Map<String, String> query = query(exchange);
        double lat;
        double lon;
        // Any non-empty appid is accepted here, whereas OpenWeatherMap answers 401 for a key it
        // does not know.
        if (query.getOrDefault("appid", "").isEmpty()) {
            JsonObject body = new JsonObject();
            body.addProperty("cod", 401);
            body.addProperty("message", "Invalid API key. Please see https://openweathermap.org/faq#error401 for more info.");
            send(exchange, 401, body);
            return;
        }
        try {
            // Only lat and lon are read, and any number passes: a latitude of 200 still gets an
            // answer. OpenWeatherMap also looks places up by q, id or zip, and rejects latitudes
            // outside -90 to 90.
            lat = Double.parseDouble(query.get("lat"));
            lon = Double.parseDouble(query.get("lon"));
        } catch (NullPointerException | NumberFormatException e) {
            JsonObject body = new JsonObject();
            body.addProperty("cod", "400");
            body.addProperty("message", "wrong latitude");
            send(exchange, 400, body);
            return;
        }
        // The answer is for the nearest gazetteer place, however far away it is, and the coord
        // sent back is that place's, not the requested point.
        JsonObject place = nearest(lat, lon);
        String units = query.getOrDefault("units", "standard");
        long now = System.currentTimeMillis() / 1000;
        JsonObject body = new JsonObject();
        if (forecast) {
            JsonArray list = new JsonArray();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            long first = (now / 10800 + 1) * 10800;
            // There are always exactly 40 three-hour entries: a cnt parameter is ignored, unlike
            // OpenWeatherMap, which shortens the list to cnt.
            for (int i = 0; i < 40; i++) {
                long time = first + i * 10800L;
                JsonObject entry = conditions(place, time, units);
                entry.addProperty("dt_txt", format.format(new Date(time * 1000)));
                list.add(entry);
            }
            body.addProperty("cod", "200");
            body.addProperty("message", 0);
            body.addProperty("cnt", 40);
            body.add("list", list);
            JsonObject city = new JsonObject();
            city.addProperty("name", place.get("name").getAsString());
            city.add("coord", coord(place));
            city.addProperty("country", place.get("countryCode").getAsString());
            city.addProperty("timezone", offsetSeconds(place));
            body.add("city", city);
        } else {
            body = conditions(place, now, units);
            body.add("coord", coord(place));
            body.addProperty("name", place.get("name").getAsString());
            body.addProperty("timezone", offsetSeconds(place));
            body.addProperty("cod", 200);
        }
        send(exchange, 200, body);
    }

    private static JsonObject nearest(double lat, double lon) {
        JsonObject best = null;
        double bestDistance = Double.MAX_VALUE;
        for (JsonElement element : places) {
            JsonObject place = element.getAsJsonObject();
            double pLat = Math.toRadians(place.get("lat").getAsDouble());
            double pLon = Math.toRadians(place.get("lng").getAsDouble());
            double a = Math.pow(Math.sin((pLat - Math.toRadians(lat)) / 2), 2) + Math.cos(pLat) * Math.cos(Math.toRadians(lat))
                    * Math.pow(Math.sin((pLon - Math.toRadians(lon)) / 2), 2);
            double distance = 2 * Math.asin(Math.min(1, Math.sqrt(a)));
            if (distance < bestDistance) {
                bestDistance = distance;
                best = place;
            }
        }
        return best;
    }

    // The place's weather at a time (Unix seconds): warmest at 15:00 local solar time, coolest at
    // 03:00; the sky steps through the place's list every 6 hours; night icons between 18 and 6.
    private static JsonObject conditions(JsonObject place, long time, String units) {
        JsonObject climate = place.getAsJsonObject("climate");
        // The offset is local solar time in whole hours of longitude, as offsetSeconds computes
        // it. OpenWeatherMap reports the place's legal time-zone offset, DST included.
        double localHour = ((time + offsetSeconds(place)) % 86400 + 86400) % 86400 / 3600.0;
        double celsius = climate.get("temp").getAsDouble()
                + climate.get("swing").getAsDouble() * Math.cos(2 * Math.PI * (localHour - 15) / 24);
        JsonArray sky = climate.getAsJsonArray("sky");
        String description = sky.get((int) Math.floorMod(time / 21600 + place.get("name").getAsString().length(), (long) sky.size())).getAsString();
        Object[] condition = CONDITIONS[0];
        for (Object[] row : CONDITIONS) {
            if (row[0].equals(description)) {
                condition = row;
            }
        }
        JsonObject weather = new JsonObject();
        weather.addProperty("id", (Integer) condition[1]);
        weather.addProperty("main", (String) condition[2]);
        weather.addProperty("description", description);
        weather.addProperty("icon", condition[3] + (localHour >= 6 && localHour < 18 ? "d" : "n"));
        JsonArray weathers = new JsonArray();
        weathers.add(weather);
        JsonObject main = new JsonObject();
        main.addProperty("temp", temperature(celsius, units));
        main.addProperty("feels_like", temperature(celsius - climate.get("wind").getAsDouble() / 3, units));
        main.addProperty("temp_min", temperature(celsius - 1, units));
        main.addProperty("temp_max", temperature(celsius + 1, units));
        // Pressure is fixed at 1013. The entry also has no clouds, visibility or sys fields, which
        // OpenWeatherMap includes.
        main.addProperty("pressure", 1013);
        main.addProperty("humidity", climate.get("humidity").getAsInt());
        JsonObject wind = new JsonObject();
        double speed = climate.get("wind").getAsDouble() * (0.8 + 0.4 * Math.abs(Math.sin(time / 10800.0)));
        wind.addProperty("speed", Math.round(("imperial".equals(units) ? speed * 2.23694 : speed) * 100) / 100.0);
        // The wind direction only turns 7 degrees per hour of the timestamp; it is not observed.
        wind.addProperty("deg", (int) Math.floorMod(time / 3600 * 7, 360L));
        JsonObject entry = new JsonObject();
        entry.addProperty("dt", time);
        entry.add("weather", weathers);
        entry.add("main", main);
        entry.add("wind", wind);
        return entry;
    }

    private static double temperature(double celsius, String units) {
        double value = "metric".equals(units) ? celsius : "imperial".equals(units) ? celsius * 9 / 5 + 32 : celsius + 273.15;
        return Math.round(value * 100) / 100.0;
    }

    private static long offsetSeconds(JsonObject place) {
        return Math.round(place.get("lng").getAsDouble() / 15) * 3600;
    }

    private static JsonObject coord(JsonObject place) {
        JsonObject coord = new JsonObject();
        coord.addProperty("lon", place.get("lng").getAsDouble());
        coord.addProperty("lat", place.get("lat").getAsDouble());
        return coord;
    }

    private static JsonObject status(String message, int value) {
        JsonObject status = new JsonObject();
        status.addProperty("message", message);
        status.addProperty("value", value);
        JsonObject body = new JsonObject();
        body.add("status", status);
        return body;
    }

    // Lower case without accents, so "reykjavik" finds "Reykjavík".
    private static String fold(String text) {
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                query.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, int code, JsonObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
