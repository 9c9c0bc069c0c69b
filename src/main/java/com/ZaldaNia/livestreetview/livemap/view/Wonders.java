/*
 * Shows the wonders list. onCreate reads wonder.json from assets, parses it with the shared Gson
 * instance into a WonderList, copies the wonders into items, and then inserts empty-string entries
 * before handing the list to WondersAdapter. The banner ad and toolbar are set up around the list.
 */
package com.ZaldaNia.livestreetview.livemap.view;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ZaldaNia.livestreetview.livemap.BaseActivity;
import com.ZaldaNia.livestreetview.livemap.R;
import com.ZaldaNia.livestreetview.livemap.adapter.WondersAdapter;
import com.ZaldaNia.livestreetview.livemap.model.JsonSingleton;
import com.ZaldaNia.livestreetview.livemap.model.WonderList;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Wonders extends BaseActivity {
    JsonSingleton jsonService;
    public ArrayList<Object> items;
    RecyclerView recyclerView;
    WondersAdapter adapter;
    public static ArrayList<String> wonderNames = new ArrayList<>();

    /**
     * Reads the whole asset in one read, sized by available(). It returns null when the asset
     * cannot be opened or read.
     */
    public String readWonderJson() {
        String jsonString = null;
        try {
            InputStream inputStream = getAssets().open("wonder.json");
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();
            jsonString = new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return jsonString;
    }

    @Override
    public void onBackPressed() {
        try {
            finish();
        } catch (Exception w) {
            w.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_countries);
        loadBannerAd(getString(R.string.fbBannerAds));
        recyclerView = findViewById(R.id.listview);
        items = new ArrayList<>();
        jsonService = JsonSingleton.getInstance();
        try {
            // A JSONException stops the copy step, and items stays empty.
            JSONObject jsonObject = new JSONObject(readWonderJson());
            WonderList wonderList = jsonService.getGson().fromJson(String.valueOf(jsonObject), WonderList.class);
            items.clear();
            items.addAll(wonderList.getWonders());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Because gap grows by 4 after each insert, the empty strings land at indices 3, 7, 11 and
        // so on, one in every fourth slot. For example, 10 wonders become 13 entries with blanks
        // at 3, 7 and 11. The loop reads items.size() on each pass, so the list it is growing is
        // counted as it goes.
        int gap = 3;
        for (int i = 0; i < items.size(); i++) {
            if (i != 0 && i % gap == 0) {
                items.add(i, "");
                gap += 4;
            }
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new WondersAdapter(items, this);
        recyclerView.setAdapter(adapter);
        setupToolbar("Wonders");
    }
}
