/*
 * Static helpers for checking whether an active, connected network exists and for opening a URL in
 * a Chrome Custom Tab whose toolbar uses the app's primary colour.
 */
package com.ZaldaNia.livestreetview.livemap.view;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.util.Log;

import com.ZaldaNia.livestreetview.livemap.R;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

public class NetworkUtils {
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns false when the connectivity service is missing or there is no active network, so
        // callers never get a null result.
        return connectivityManager != null && connectivityManager.getActiveNetworkInfo() != null &&
                connectivityManager.getActiveNetworkInfo().isConnected();
    }

    public static void openInCustomTab(Context context, String url) {
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();

        // Set default toolbar color
        builder.setToolbarColor(ContextCompat.getColor(context, R.color.colorPrimary));

        // Building the Custom Tabs Intent.
        CustomTabsIntent customTabsIntent = builder.build();

        //  passing the url to to display in the custom tabs activity
        Log.v("launchingUrl", url);
        // Uri.parse does not check the string, so an invalid url only fails when the tab tries to
        // load it.
        customTabsIntent.launchUrl(context, Uri.parse(url));
    }
}
