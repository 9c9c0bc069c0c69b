package com.ZaldaNia.livestreetview.livemap.view;

import android.os.Bundle;

import com.ZaldaNia.livestreetview.livemap.BaseActivity;
import com.ZaldaNia.livestreetview.livemap.R;
import com.ZaldaNia.livestreetview.livemap.myFragment.AboutCountriesFragment;

/**
 * Details of the country last opened from Countries; the About, Map and Facts tabs read it from
 * Countries.countryNames.
 */
public class CountriesDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_countries_detail);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, new AboutCountriesFragment())
                .commit();
    }
}
