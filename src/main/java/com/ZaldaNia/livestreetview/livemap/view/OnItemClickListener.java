/*
 * Callback that MenuAdapter calls with the tapped view, its position and its image name.
 */
package com.ZaldaNia.livestreetview.livemap.view;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position, String clickedText);
}
