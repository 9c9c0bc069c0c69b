/*
 * Shows the current country on a Google map, with three buttons that switch the map type.
 * onCreateView reuses or creates a nested SupportMapFragment, then registers this fragment for the
 * map; onMapReady stores the map and calls showCountryLocation, which reads coordinates from
 * Countries.countryNames entries 13 and 14, clears the map, drops a titled marker and moves the
 * camera there. The googleMap field stays null until that callback, and the buttons rely on it.
 */
package com.ZaldaNia.livestreetview.livemap.myFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ZaldaNia.livestreetview.livemap.R;
import com.ZaldaNia.livestreetview.livemap.view.Countries;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class CountryMapFragment extends Fragment implements OnMapReadyCallback, GoogleMap.OnMapLoadedCallback {
    private SupportMapFragment mapFragment;
    /**
     * Null until onMapReady; showCountryLocation and the button listeners read it.
     */
    private GoogleMap googleMap;
    public View rootView;
    Button normalButton, satelliteButton, hybridButton;


    public void showCountryLocation() {

        // Entry 13 is parsed as latitude and 14 as longitude before the null check, so a
        // non-numeric entry throws NumberFormatException even when there is no map yet.
        LatLng countryLatLng = new LatLng(Double.parseDouble(Countries.countryNames.get(13)), Double.parseDouble(Countries.countryNames.get(14)));
        if (googleMap != null) {
            // The country stands alone, without the Singapore marker of a new map's first callback.
            googleMap.clear();
            googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            googleMap.getUiSettings().setZoomControlsEnabled(true);
            googleMap.getUiSettings().setCompassEnabled(true);
            googleMap.getUiSettings().setRotateGesturesEnabled(true);
            googleMap.getUiSettings().setZoomGesturesEnabled(true);

            MarkerOptions markerOptions = new MarkerOptions()
                    .position(countryLatLng)
                    .title(Countries.countryNames.get(0))

                    .icon(BitmapDescriptorFactory.defaultMarker(210));

            googleMap.addMarker(markerOptions);
            // Zoom level 4 shows a wide region around the point.
            CameraUpdate cameraUpdate =
                    CameraUpdateFactory.newLatLngZoom(countryLatLng, 4);
            googleMap.moveCamera(cameraUpdate);

            googleMap.animateCamera(cameraUpdate);

        }
    }

    @Override
    public void onMapLoaded() {
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        // Stored before showCountryLocation, which draws nothing while the field is null.
        this.googleMap = googleMap;
        googleMap.setOnMapLoadedCallback(this);
        showCountryLocation();


    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.map_fragment, container, false);




        FragmentManager fragmentManager = getChildFragmentManager();

        // A SupportMapFragment already in R.id.map, from the layout or restored state, is reused
        // and the Singapore callback is not registered.
        mapFragment = (SupportMapFragment) fragmentManager.findFragmentById(R.id.map);
        if (mapFragment == null) {

            mapFragment = SupportMapFragment.newInstance();
            mapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    LatLng latLng = new LatLng
                            (1.289545, 103.849972);
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.position(latLng);
                    markerOptions.title("Singapore");
                    googleMap.addMarker(markerOptions);

                    // newLatLng only recentres the camera, keeping the current zoom.
                    googleMap.animateCamera(CameraUpdateFactory.newLatLng(latLng));
                }
            });
            FragmentTransaction fragmentTransaction = fragmentManager
                    .beginTransaction();
            // The commit is asynchronous; getMapAsync still works on the instance, whose callbacks
            // run once it has created its map.
            fragmentTransaction.replace(R.id.map, mapFragment);
            fragmentTransaction.commit();
        }


        // Runs for both new and reused map fragments, registered after the Singapore callback when
        // that one exists.
        mapFragment.getMapAsync(this);


        normalButton = (Button) rootView.findViewById(R.id.normal);
        satelliteButton = (Button) rootView.findViewById(R.id.satellite);


        hybridButton = (Button) rootView.findViewById(R.id.hybrid);

        // Before onMapReady the field is null; the resulting NullPointerException is caught and
        // printed, so a tap does nothing.
        hybridButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        normalButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try {
                    googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        satelliteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try {
                    googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        return rootView;
    }
}
