/*
 * Callback reporting a clicked view together with its integer position.
 */
package com.ZaldaNia.livestreetview.livemap.places_api_pakege;

import android.view.View;

public interface OnItemClickListener {
    public void onItemClick(View view, int position);
}
