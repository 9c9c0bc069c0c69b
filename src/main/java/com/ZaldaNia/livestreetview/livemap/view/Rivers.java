/*
 * Shows rivers from a bundled JSON asset in a list, using the same read, parse and placeholder
 * steps as the peaks screen. onCreate reads the asset and checks it with org.json. It then parses
 * it with Gson into a RiverList, inserts empty-string placeholders, and hands the mixed list to
 * RiverAdapter.
 */
package com.ZaldaNia.livestreetview.livemap.view;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ZaldaNia.livestreetview.livemap.BaseActivity;
import com.ZaldaNia.livestreetview.livemap.R;
import com.ZaldaNia.livestreetview.livemap.adapter.RiverAdapter;
import com.ZaldaNia.livestreetview.livemap.model.JsonSingleton;
import com.ZaldaNia.livestreetview.livemap.model.RiverList;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Rivers extends BaseActivity {

    RecyclerView recyclerView;
    /**
     * Holds parsed rivers plus "" placeholders, so the element type is Object.
     */
    ArrayList<Object> items;
    RiverAdapter adapter;
    JsonSingleton jsonService;

    /**
     * Reads the whole asset into a buffer sized by available() and decodes it as UTF-8. It returns
     * null on IOException.
     */
    public String readJsonAsset() {
        String jsonString = null;
        try {
            InputStream is = getAssets().open("river.json");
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
        // Uses the countries layout for its listview RecyclerView.
        setContentView(R.layout.layout_countries);


        items = new ArrayList<Object>();

        loadBannerAd(getString(R.string.fbBannerAds));

        jsonService = JsonSingleton.getInstance();
        recyclerView = (RecyclerView) findViewById(R.id.listview);


        try {
            // A JSONException leaves items empty, and the insertion loop below then adds nothing.
            JSONObject jsonObject = new JSONObject(readJsonAsset());

            String json = String.valueOf(jsonObject);

            RiverList riverList = jsonService.getGson().fromJson(json, RiverList.class);

            items.clear();
            items.addAll(riverList.getRivers());
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // Placeholders go in at indices 3, 7, 11 and so on. The gap grows by 4 after each insert,
        // and the loop rereads size as the list grows. Example: 5 rivers become 6 entries, with
        // one placeholder at index 3.
        int gap = 3;
        for (int i = 0; i < items.size(); i++) {

            if (i != 0 && i % gap == 0) {
                items.add(i, "");
                gap = gap + 4;
            }
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Built after insertion, so the adapter receives the list with its placeholders already in
        // place.
        adapter = new RiverAdapter(items, this);
        recyclerView.setAdapter(adapter);


        setupToolbar("Rivers");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
