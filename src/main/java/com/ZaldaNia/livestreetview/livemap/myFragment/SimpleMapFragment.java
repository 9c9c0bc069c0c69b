/*
 * Screen built on BaseActivity that marks a place from Wonders.wonderNames on a map, with buttons
 * for the map type and one that opens FullMapActivity at that place. onCreate sets the layout,
 * requests the map from the embedded SupportMapFragment, wires all four buttons to onClick and
 * loads a banner. When the map arrives, onMapReady stores it and showWonderLocation parses entries
 * 0 and 1 as latitude and longitude, keeps them as text for the open button, adds a marker and
 * zooms in.
 */
package com.ZaldaNia.livestreetview.livemap.myFragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.ZaldaNia.livestreetview.livemap.BaseActivity;
import com.ZaldaNia.livestreetview.livemap.R;
import com.ZaldaNia.livestreetview.livemap.view.FullMapActivity;
import com.ZaldaNia.livestreetview.livemap.view.Wonders;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class SimpleMapFragment extends BaseActivity implements OnMapReadyCallback, View.OnClickListener {

    private GoogleMap map;
    private Button openButton;
    /**
     * Set only by showWonderLocation; while null the open button does nothing.
     */
    private String latitudeText, longitudeText;
    Marker marker;
    Button normalButton, satelliteButton, hybridButton;


    /**
     * Acts only while map is null. If the layout has no SupportMapFragment with id map, the cast
     * or getMapAsync throws; the exception is caught and a long toast is shown.
     */
    private void setUpMap() {
        if (map == null) {
            try {
                SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                        .findFragmentById(R.id.map);
                mapFragment.getMapAsync(this);

            } catch (Exception e) {
                Toast.makeText(this, "Map Loading Trouble...", Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        }

    }

    public void onMarkerAdded(Marker marker) {

    }

    public void showWonderLocation() {

        LatLng latLng;
        // An empty list draws nothing and leaves the open button inactive; a list of one entry
        // throws IndexOutOfBoundsException on index 1.
        if (Wonders.wonderNames.size() > 0) {
            latLng = new LatLng(Double.parseDouble(Wonders.wonderNames.get(0)), Double.parseDouble(Wonders.wonderNames.get(1)));

            // Taken from the LatLng, which limits latitude to -90..90 and wraps longitude, so an
            // entry of 190 is kept as -170.0.
            latitudeText = String.valueOf(latLng.latitude);
            longitudeText = String.valueOf(latLng.longitude);

            Log.v("lattttt", latitudeText);
            Log.v("lannnnn", longitudeText);

            // Without a map only a short toast is shown; the camera block below checks again and
            // is skipped too.
            if (map != null) {
                map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                map.getUiSettings().setZoomControlsEnabled(true);
                map.getUiSettings().setCompassEnabled(true);
                map.getUiSettings().setRotateGesturesEnabled(true);
                map.getUiSettings().setZoomGesturesEnabled(true);

                MarkerOptions markerOptions = new MarkerOptions()
                        .position(latLng)
                        .icon(BitmapDescriptorFactory.defaultMarker(210));
                marker = map.addMarker(markerOptions);
                onMarkerAdded(marker);
            } else
                Toast.makeText(this, "Sorry Map is Unable To Start", Toast.LENGTH_SHORT).show();
            if (map != null) {
                // Zoom 12 frames a city-sized area; moveCamera jumps there and animateCamera then
                // targets the same spot.
                CameraUpdate cameraUpdate =
                        CameraUpdateFactory.newLatLngZoom(latLng, 12);
                map.moveCamera(cameraUpdate);
                map.animateCamera(cameraUpdate);

            }
        }

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stored first so the null checks in showWonderLocation pass.
        map = googleMap;
        showWonderLocation();

    }


    @Override
    public void onClick(View v) {
        // The map-type cases do nothing until onMapReady has stored the map.
        switch (v.getId()) {


            case R.id.normal:
                if (map != null) map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                break;


            case R.id.satellite:
                if (map != null) map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                break;

            case R.id.hybrid:
                if (map != null) map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                break;


            case R.id.open:
                // FullMapActivity gets the coordinates as the string extras latitude and longitude
                // and the boolean extra navigate set to false.
                if (latitudeText != null && longitudeText != null) {
                    Intent intent = new Intent(this, FullMapActivity.class);
                    intent.putExtra("latitude", latitudeText);
                    intent.putExtra("longitude", longitudeText);
                    intent.putExtra("navigate", false);

                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.siteveiw_fragment);
        // Must follow setContentView, because the map fragment is looked up in that layout.
        setUpMap();
        setupToolbar("Setting");

        normalButton = (Button) findViewById(R.id.normal);
        satelliteButton = (Button) findViewById(R.id.satellite);
        hybridButton = (Button) findViewById(R.id.hybrid);
        openButton = (Button) findViewById(R.id.open);

        hybridButton.setOnClickListener(this);

        normalButton.setOnClickListener(this);
        satelliteButton.setOnClickListener(this);
        openButton.setOnClickListener(this);
        loadBannerAd(getString(R.string.fbBannerAds));
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
