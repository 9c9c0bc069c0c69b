/*
 * Shows one country's name, capital, continent, a list of its data and its flag, all read by
 * position from the shared Countries.countryNames list. onCreateView binds the views, hands the
 * whole list to a CountryAdapter for the ListView, fills the three text views from entries 0 to 2
 * and loads the flag from the app assets.
 */
package com.ZaldaNia.livestreetview.livemap.myFragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ZaldaNia.livestreetview.livemap.R;
import com.ZaldaNia.livestreetview.livemap.adapter.CountryAdapter;
import com.ZaldaNia.livestreetview.livemap.view.Countries;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.io.InputStream;

public class AboutFragment extends Fragment {

    TextView countryView, capitalView, continentView;

    ListView countryList;
    CircleImageView flagImage;

    /**
     * Must run before the fields are used; the text_* heading views are looked up into locals
     * only.
     */
    public void bindViews(View convertView) {
        countryList = (ListView) convertView.findViewById(R.id.listview);
        countryView = (TextView) convertView.findViewById(R.id.country);
        capitalView = (TextView) convertView.findViewById(R.id.capital);
        continentView = (TextView) convertView.findViewById(R.id.continent);
        TextView txt_country = (TextView) convertView.findViewById(R.id.text_country);
        TextView txt_capital = (TextView) convertView.findViewById(R.id.text_capital);
        TextView txt_continent = (TextView) convertView.findViewById(R.id.text_continent);
        flagImage = (CircleImageView) convertView.findViewById(R.id.flag);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)

    {
        View view = inflater.inflate(R.layout.aboutfragment, container, false);
        bindViews(view);


        countryAdapter = new CountryAdapter(getActivity(), Countries.countryNames);
        countryList.setAdapter(countryAdapter);

        // Each read is guarded by the list size, so a list of two entries sets country and capital
        // and leaves continent as the layout has it.
        if (Countries.countryNames.size() > 0)
            countryView.setText(Countries.countryNames.get(0));
        if (Countries.countryNames.size() > 1)
            capitalView.setText(Countries.countryNames.get(1));
        if (Countries.countryNames.size() > 2)
            continentView.setText(Countries.countryNames.get(2));

        // A missing asset makes open throw IOException, which is caught and ignored, so the flag
        // view keeps its layout image.
        try {
            // Reads assets/flag/<entry 15>.webp; this index is not size-checked, so the list needs
            // at least 16 entries.
            InputStream ims = getActivity().getAssets().open("flag/" + Countries.countryNames.get(15) + ".webp");
            Drawable flag = Drawable.createFromStream(ims, null);
            flagImage.setImageDrawable(flag);
            ims.close();
        } catch (IOException ex) {
        }

        return view;

    }

    CountryAdapter countryAdapter;

    @Override
    public void onResume() {
        super.onResume();

    }

}
