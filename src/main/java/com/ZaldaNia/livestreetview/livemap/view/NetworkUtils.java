package com.ZaldaNia.livestreetview.livemap.view;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.util.Log;

import com.ZaldaNia.livestreetview.livemap.R;

import f.c.b.b;
import f.h.e.a;

public class NetworkUtils {
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns false when the service is missing, no network is active, or the active network
        // is not connected.
        return connectivityManager != null && connectivityManager.getActiveNetworkInfo() != null &&
                connectivityManager.getActiveNetworkInfo().isConnected();
    }

    public static void openInCustomTab(Context context, String url) {
        b.a builder = new b.a();

        // Set default toolbar color
        builder.c(a.d(context, R.color.colorPrimary));

        // Building the Custom Tabs Intent.
        b customTabsIntent = builder.a();

        //  passing the url to to display in the custom tabs activity
        Log.v("launchingUrl", url);
        // Logs the URL verbatim before it is opened.
        customTabsIntent.a(context, Uri.parse(url));
    }
}
