/*
 * Fills fourteen text views with one country's figures, read by fixed position from the shared
 * Countries.countryNames list: entries 9 and 10 go to population and area, and entries 16 to 27 to
 * the remaining twelve. onCreateView inflates the layout, binds the value views and then copies
 * each entry in. The constructor asks for the instance to be retained across configuration
 * changes.
 */
package com.ZaldaNia.livestreetview.livemap.myFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ZaldaNia.livestreetview.livemap.R;
import com.ZaldaNia.livestreetview.livemap.view.Countries;

public class FactsFragment extends Fragment {

    private TextView populationValue, areaValue, airportValue, gdpValue, lifeExpectancyValue, deathRateValue, waterwayValue;
    private TextView roadwayValue, railwayValue, literacyValue, gdpPerCapitaValue, sexRatioValue, medianAgeValue, birthRateValue;

    public FactsFragment() {
        // A retained instance survives configuration changes, but onCreateView still runs again
        // for the new view and re-reads every entry.
        setRetainInstance(true);
    }

    /**
     * Keeps only the fourteen value views; the heading views go into locals. A value id missing
     * from the layout leaves its field null, and the matching setText in onCreateView then throws
     * NullPointerException.
     */
    private void bindViews(View view) {
        TextView txt_demographics = (TextView) view.findViewById(R.id.txt_demographics);

        TextView txt_life = (TextView) view.findViewById(R.id.txt_life);
        lifeExpectancyValue = (TextView) view.findViewById(R.id.txt_life_value);

        TextView txt_mage = (TextView) view.findViewById(R.id.txt_mage);

        medianAgeValue = (TextView) view.findViewById(R.id.txt_mage_value);

        TextView txt_brate = (TextView) view.findViewById(R.id.txt_brate);

        birthRateValue = (TextView) view.findViewById(R.id.txt_brate_value);

        TextView txt_drate = (TextView) view.findViewById(R.id.txt_drate);

        deathRateValue = (TextView) view.findViewById(R.id.txt_drate_value);

        TextView txt_population = (TextView) view.findViewById(R.id.txt_population);

        populationValue = (TextView) view.findViewById(R.id.txt_population_value);

        TextView txt_sratio = (TextView) view.findViewById(R.id.txt_sratio);

        sexRatioValue = (TextView) view.findViewById(R.id.txt_sratio_value);
        TextView txt_literacy = (TextView) view.findViewById(R.id.txt_literacy);

        literacyValue = (TextView) view.findViewById(R.id.txt_literacy_value);
        TextView txt_area = (TextView) view.findViewById(R.id.txt_area);

        areaValue = (TextView) view.findViewById(R.id.txt_area_value);
        TextView txt_Transportation = (TextView) view.findViewById(R.id.txt_Transportation);

        TextView txt_roadway = (TextView) view.findViewById(R.id.txt_roadway);

        roadwayValue = (TextView) view.findViewById(R.id.txt_roadway_value);
        TextView txt_railway = (TextView) view.findViewById(R.id.txt_railway);

        railwayValue = (TextView) view.findViewById(R.id.txt_railway_value);
        TextView txt_airport = (TextView) view.findViewById(R.id.txt_airport);

        airportValue = (TextView) view.findViewById(R.id.txt_airport_value);
        TextView txt_waterway = (TextView) view.findViewById(R.id.txt_waterway);
        waterwayValue = (TextView) view.findViewById(R.id.txt_waterway_value);
        TextView txt_Economy = (TextView) view.findViewById(R.id.txt_Economy);

        TextView txt_gdp = (TextView) view.findViewById(R.id.txt_gdp);

        gdpValue = (TextView) view.findViewById(R.id.txt_gdp_value);
        TextView txt_gdpc = (TextView) view.findViewById(R.id.txt_gdpc);

        gdpPerCapitaValue = (TextView) view.findViewById(R.id.txt_gdpc_value);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.facts_fragment, container, false);

        bindViews(view);


        // No size check is made; the highest index read is 27, so the list needs at least 28
        // entries or this method throws IndexOutOfBoundsException.
        populationValue.setText(Countries.countryNames.get(9));

        // Entries 11 to 15 are skipped; the other screens read 13 and 14 as map coordinates and 15
        // as the flag file name.
        areaValue.setText(Countries.countryNames.get(10));

        // From here entries 16 to 27 feed the remaining views in the written order, so inserting
        // an entry into the list shifts every later figure into the wrong view.
        lifeExpectancyValue.setText(Countries.countryNames.get(16));

        medianAgeValue.setText(Countries.countryNames.get(17));

        birthRateValue.setText(Countries.countryNames.get(18));

        deathRateValue.setText(Countries.countryNames.get(19));


        sexRatioValue.setText(Countries.countryNames.get(20));

        literacyValue.setText(Countries.countryNames.get(21));

        roadwayValue.setText(Countries.countryNames.get(22));
        railwayValue.setText(Countries.countryNames.get(23));
        // Values are shown exactly as stored text, with no formatting or units added.
        airportValue.setText(Countries.countryNames.get(24));
        waterwayValue.setText(Countries.countryNames.get(25));
        gdpValue.setText(Countries.countryNames.get(26));
        gdpPerCapitaValue.setText(Countries.countryNames.get(27));

        return view;

    }

}
