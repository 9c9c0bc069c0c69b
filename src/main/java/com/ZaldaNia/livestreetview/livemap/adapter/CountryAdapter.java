package com.ZaldaNia.livestreetview.livemap.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * Lists the current country's values, one text row each. The list is held by reference.
 */
public class CountryAdapter extends ArrayAdapter<String> {

    public CountryAdapter(Context context, ArrayList<String> items) {
        super(context, android.R.layout.simple_list_item_1, items);
    }
}
