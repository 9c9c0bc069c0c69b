/*
 * Shows three tab pages, about, map and facts, in a ViewPager with a TabLayout strip above it.
 * onCreateView inflates the layout, fills a TabAdapter with the three child fragments, keeps all
 * pages alive, and only then links the tab strip, which takes its labels from the adapter's page
 * titles.
 */
package com.ZaldaNia.livestreetview.livemap.myFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ZaldaNia.livestreetview.livemap.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class AboutCountriesFragment extends Fragment {
    private ViewPager viewPager;
    private TabLayout tabLayout;


    private void setupViewPager(ViewPager viewPager) {
        // The child fragment manager is used because the pages are nested inside this fragment.
        TabAdapter adapter = new TabAdapter(getChildFragmentManager());
        adapter.addFragment(new AboutFragment(), "About");
        adapter.addFragment(new CountryMapFragment(), "Map");
        adapter.addFragment(new FactsFragment(), "Facts");

        viewPager.setAdapter(adapter);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_aboutcountries, container, false);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        setupViewPager(viewPager);
        // A limit of 2 keeps both neighbours of the current page, so with three pages none is
        // destroyed when switching tabs.
        viewPager.setOffscreenPageLimit(2);

        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        // Must come after setAdapter, since the tabs are built from the adapter's count and page
        // titles.
        tabLayout.setupWithViewPager(viewPager);


        return view;
    }


    class TabAdapter extends FragmentPagerAdapter {
        /**
         * Parallel to titles: addFragment appends to both, so index i refers to the same page in
         * each.
         */
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }



        @Override
public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
        public void addFragment(Fragment fragment, String title){
            fragments.add(fragment);
            titles.add(title);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }



}
