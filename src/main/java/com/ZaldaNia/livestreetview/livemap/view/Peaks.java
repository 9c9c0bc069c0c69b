/*
 * Shows a list of peak entries read from a bundled JSON asset, with empty-string placeholders
 * mixed in among them. onCreate reads the asset and checks it with org.json. It then parses it
 * with the shared Gson instance into a PeakList and copies the peaks into an Object list, so
 * strings can sit next to them. The mixed list goes to PeakViewsAdapter, which receives both kinds
 * of entry.
 */
package com.ZaldaNia.livestreetview.livemap.view;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ZaldaNia.livestreetview.livemap.BaseActivity;
import com.ZaldaNia.livestreetview.livemap.R;
import com.ZaldaNia.livestreetview.livemap.adapter.PeakViewsAdapter;
import com.ZaldaNia.livestreetview.livemap.model.JsonSingleton;
import com.ZaldaNia.livestreetview.livemap.model.PeakList;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Peaks extends BaseActivity {


    RecyclerView recyclerView;
    /**
     * Object-typed so that parsed peaks and "" placeholders can share one list.
     */
    ArrayList<Object> items;
    PeakViewsAdapter adapter;
    JsonSingleton jsonService;

    /**
     * Reads the asset into one buffer of available() bytes and decodes it as UTF-8. It returns
     * null on IOException.
     */
    public String readJsonAsset() {
        String jsonString = null;
        try {
            InputStream is = getAssets().open("peak.json");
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
        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Uses the countries layout, which provides the listview RecyclerView found below.
        setContentView(R.layout.layout_countries);


        loadBannerAd(getString(R.string.fbBannerAds));
        recyclerView = (RecyclerView) findViewById(R.id.listview);


        items = new ArrayList<Object>();
        jsonService = JsonSingleton.getInstance();
        try {
            // On a JSONException the list stays empty, and the placeholder loop below then does
            // nothing.
            JSONObject jsonObject = new JSONObject(readJsonAsset());

            String json = String.valueOf(jsonObject);

            // Parses the string form of the checked JSON object with Gson, not the raw asset text.
            PeakList peakList = jsonService.getGson().fromJson(json, PeakList.class);

            items.clear();
            items.addAll(peakList.getPeaks());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Inserts "" placeholders at indices 3, 7, 11, ... (gap grows by 4 after each one). The loop
        // bound is re-read as the list grows. Example: 10 peaks become 13 entries, with
        // placeholders at 3, 7 and 11. Nothing is ever added at the end, because insertion only
        // happens at an index below size.
        int gap = 3;
        for (int i = 0; i < items.size(); i++) {

            if (i != 0 && i % gap == 0) {
                items.add(i, "");
                gap = gap + 4;
            }
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is created only after the placeholders are inserted, so it receives the
        // final mixed list.
        adapter = new PeakViewsAdapter(items, this);
        recyclerView.setAdapter(adapter);

        setupToolbar("Peaks");


    }


    @Override
    protected void onPause() {
        super.onPause();

    }
}
