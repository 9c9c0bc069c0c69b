/*
 * Shows a vertical list of countries read from a bundled JSON asset. onCreate reads the asset as
 * text, parses it with org.json, and turns the result back into a string. It then parses that
 * string with the shared Gson instance into a CountryList. Each CountryDetail is wrapped in an
 * IndexedItem with a background drawable picked by a six-step repeating pattern. The wrapped
 * items, not the raw countries, are handed to CountriesAdapter.
 */
package com.ZaldaNia.livestreetview.livemap.view;

import android.os.Bundle;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ZaldaNia.livestreetview.livemap.BaseActivity;
import com.ZaldaNia.livestreetview.livemap.R;
import com.ZaldaNia.livestreetview.livemap.adapter.CountriesAdapter;
import com.ZaldaNia.livestreetview.livemap.models.IndexedItem;
import com.ZaldaNia.livestreetview.livemap.model.CountryDetail;
import com.ZaldaNia.livestreetview.livemap.model.CountryList;
import com.ZaldaNia.livestreetview.livemap.model.JsonSingleton;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Countries extends BaseActivity {


    RecyclerView recyclerView;
    JsonSingleton jsonService;
    /**
     * countries holds the parsed entries in asset order. cards holds the same entries, in the same
     * order, each paired with its background.
     */
    public ArrayList<CountryDetail> countries;
    public ArrayList<Object> cards;
    CountriesAdapter adapter;

    /**
     * Static, so it belongs to the class and outlives any one screen instance.
     */
    public static ArrayList<String> countryNames = new ArrayList<>();


    /**
     * Reads the whole asset into one buffer sized by available() and decodes it as UTF-8. On
     * IOException it prints the trace and returns null.
     */
    public String readJsonAsset() {
        String jsonString = null;
        try {
            InputStream is = getAssets().open("country_updated.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            jsonString = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return jsonString;
    }


    @Override
    public void onBackPressed() {
        try {
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_countries);

        loadBannerAd(getString(R.string.fbBannerAds));

        recyclerView = (RecyclerView) findViewById(R.id.listview);


        countries = new ArrayList<CountryDetail>();
        cards = new ArrayList<>();


        jsonService = JsonSingleton.getInstance();
        try {
            // A JSONException skips everything up to the catch, so cards stays empty and adapter
            // is never assigned.
            JSONObject jsonObject = new JSONObject(readJsonAsset());

            String json = String.valueOf(jsonObject);

            CountryList countryList = jsonService.getGson().fromJson(json, CountryList.class);

            countries.clear();
            countries.addAll(countryList.getCountryDetails());
            Log.v("helloSizeFirst", "" + countries.size());

            // d is the position in a six-step cycle of backgrounds: light, m, d, d, m, light, so
            // the shades mirror around the middle. Example: countries 0 to 5 get light, m, d, d,
            // m, light, and country 6 starts the cycle again with light.
            int d = 0;
            for (int i = 0; i < countries.size(); i++) {


                // The reset happens before the branches, so inside them d only takes the values 0
                // to 5. Example: at i = 6, d is 6, drops to 0, and the item gets rect_light.
                if (d >= 6) {
                    d = 0;
                }
                if (d == 0) {
                    IndexedItem card;
                    card = new IndexedItem(countries.get(i), R.drawable.rect_light);
                    d++;
                    cards.add(card);
                } else if (d == 1) {
                    IndexedItem card;
                    card = new IndexedItem(countries.get(i), R.drawable.rect_m);
                    d++;
                    cards.add(card);
                } else if (d == 2) {
                    IndexedItem card;
                    card = new IndexedItem(countries.get(i), R.drawable.rect_d);
                    d++;
                    cards.add(card);
                } else if (d == 3) {
                    IndexedItem card;
                    card = new IndexedItem(countries.get(i), R.drawable.rect_d);
                    d++;
                    cards.add(card);
                } else if (d == 4) {
                    IndexedItem card;
                    card = new IndexedItem(countries.get(i), R.drawable.rect_m);
                    d++;
                    cards.add(card);
                } else {
                    IndexedItem card;
                    card = new IndexedItem(countries.get(i), R.drawable.rect_light);
                    d++;
                    cards.add(card);
                }
            }

            Log.v("helloSize", "" + countries.size());
            // The adapter gets cards, so each row carries its background along with its country.
            adapter = new CountriesAdapter(cards, this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs after a parse failure too. In that case the RecyclerView is given the adapter
        // field, which was never assigned.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);


        setupToolbar("Countries");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.v("helloSizeEnd", "" + countries.size());
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
