/*
 * Reads two saved strings from a private preferences file named after the app_name string
 * resource; both getters return an empty string when the key was never written.
 */
package com.ZaldaNia.livestreetview.livemap.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.ZaldaNia.livestreetview.livemap.R;

public class OfflineStorage {

    SharedPreferences prefs;

    public OfflineStorage(Context context) {
        // Restore preferences
        SharedPreferences settings = context.getSharedPreferences(context.getResources().getString(R.string.app_name), Context.MODE_PRIVATE);
        prefs = settings;
        SharedPreferences.Editor editor = prefs.edit();
    }

    public String getTransactionDetails() {
        // Key spellings must match the writer exactly, including "Offile".
        return prefs.getString("TransactionDetailsOffile", "");
    }

    public String getProductId() {
        return prefs.getString("productIdOfItemoffline", "");
    }
}
