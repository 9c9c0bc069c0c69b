package com.ZaldaNia.livestreetview.livemap.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.ZaldaNia.livestreetview.livemap.R;
import com.google.android.gms.maps.model.LatLng;

/**
 * GPS checks and the intents that hand a place over to the system settings or the Google Maps app.
 */
public final class IntentUtils {
    private static final String MAPS_PACKAGE = "com.google.android.apps.maps";
    /**
     * NearbyActivity matches this code in onActivityResult when the user comes back from a search.
     */
    private static final int NEARBY_REQUEST_CODE = 303;

    private IntentUtils() {
    }

    public static boolean isGpsEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Asks the user to turn GPS on; "Yes" opens the location settings for the given request code.
     */
    public static void requestGps(final Activity activity, final int requestCode) {
        new AlertDialog.Builder(activity, R.style.AlertDialogTheme)
                .setMessage("Your GPS seems to be disabled, do you want to enable it?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        openLocationSettings(activity, requestCode);
                    }
                })
                .setNegativeButton("No", null)
                .create()
                .show();
    }

    public static void openLocationSettings(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), requestCode);
    }

    /**
     * Drops a pin at the point in the Google Maps app.
     */
    public static void openMapAt(Activity activity, LatLng latLng) {
        String point = latLng.latitude + "," + latLng.longitude;
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + point + "?q=" + point));
        mapIntent.setPackage(MAPS_PACKAGE);
        activity.startActivity(mapIntent);
    }

    /**
     * Opens Street View at the point in the Google Maps app. Returns false when that app is
     * missing.
     */
    public static boolean openLocation(Activity activity, double latitude, double longitude) {
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("google.streetview:cbll=" + latitude + "," + longitude));
        mapIntent.setPackage(MAPS_PACKAGE);
        try {
            activity.startActivity(mapIntent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /**
     * Searches the Google Maps app for places of the given type around the user, for the Nearby
     * result code. The context must be an Activity.
     */
    public static void openItem(Context context, String label) {
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(label)));
        mapIntent.setPackage(MAPS_PACKAGE);
        ((Activity) context).startActivityForResult(mapIntent, NEARBY_REQUEST_CODE);
    }
}
