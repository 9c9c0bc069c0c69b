/*
 * Shows a map and a Street View panorama side by side and keeps both on one current place. Start
 * coordinates arrive as the string extras latitude and longitude and are passed to moveToPlace
 * before the layout exists. At that point the call only records currentLocation and bearing.
 * onMapReady and onStreetViewPanoramaReady read them once the fragments deliver their map and
 * panorama objects. After that, map taps, the random_place menu item and panorama navigation each
 * move the marker, the map camera or the panorama. Layout weights on the map frame switch among
 * the split, shrunk and fullscreen arrangements.
 */
package com.ZaldaNia.livestreetview.livemap.view;

import android.app.FragmentManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ZaldaNia.livestreetview.livemap.R;
import com.ZaldaNia.livestreetview.livemap.ads.BannerAdLoader;
import com.ZaldaNia.livestreetview.livemap.util.IntentUtils;
import com.ZaldaNia.livestreetview.livemap.util.LandmarkStore;
import com.facebook.ads.AdSize;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.OnStreetViewPanoramaReadyCallback;
import com.google.android.gms.maps.StreetViewPanorama;
import com.google.android.gms.maps.StreetViewPanoramaFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.StreetViewPanoramaCamera;

import java.util.ArrayList;
import java.util.Random;

public class VoiceStreetViewActivity extends AppCompatActivity implements OnStreetViewPanoramaReadyCallback, OnMapReadyCallback, View.OnClickListener {
    /**
     * Null until onStreetViewPanoramaReady runs. moveToPlace and toggleFullscreen check it before
     * using it.
     */
    StreetViewPanorama panorama;
    private LatLng currentLocation;
    /**
     * Panorama camera heading in degrees, cast to float when the camera is built.
     */
    private int bearing;
    /**
     * The single current-location marker. Every move removes the old one before adding the new
     * one, so markers never stack.
     */
    private Marker marker;
    private int requestCode = 1691;
    private String placeStateKey = "current_location";
    /**
     * Read from the saved bundle in onCreate and written back under the same key in
     * onSaveInstanceState.
     */
    private MapMarker savedPlace;
    /**
     * Boxed Booleans that stay null until onCreate sets them. They are unboxed in toggleFullscreen
     * and in the up-button listener, so those must run after onCreate.
     */
    private Boolean fullscreen, panelExpanded;
    private ImageButton upButton, fullScreenButton;
    /**
     * Filled from LandmarkStore in onCreate. shufflePlace picks from it.
     */
    private ArrayList<MapMarker> places;
    private GoogleMap map;

    /**
     * Zoom used for every map camera move: in moveToPlace, in onMapReady and in the panorama
     * change listener.
     */
    private float zoomLevel = 16;
    private View mapFrame;

    private LinearLayout adLayout;

    /**
     * Position and bearing are stored before the null checks. Calls made before the async map or
     * panorama callbacks arrive still take effect later, because both callbacks read
     * currentLocation and bearing. The bearing comes from the place's bearing field.
     */
    private void moveToPlace(MapMarker place) {
        currentLocation = place.position;
        bearing = place.bearing;
        if (map != null) {
            if (marker != null) {
                marker.remove();
            }
            marker = map.addMarker(
                    new MarkerOptions().icon(
                            BitmapDescriptorFactory.fromBitmap(drawableToBitmap(R.drawable.ic_marker_current, 50, 50)))
                            .title("You are here")
                            .position(currentLocation));
            CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(currentLocation, zoomLevel);
            map.animateCamera(cu);
        }
        if (panorama != null) {
            // The 2000 radius asks for the nearest panorama within 2000 meters of the point, so
            // taps away from imagery can still land on a nearby view.
            panorama.setPosition(currentLocation, 2000);
            StreetViewPanoramaCamera.Builder camera_builder = new StreetViewPanoramaCamera.Builder();
            camera_builder.bearing((float) bearing);
            StreetViewPanoramaCamera camera = camera_builder.build();
            // Turns to the place's bearing over 1000 ms. The panorama change listener then
            // re-centres the map on the location the panorama actually reached.
            panorama.animateTo(camera, 1000);

        }
    }

    /**
     * When not in fullscreen and the panorama has a location, IntentUtils.openLocation is tried
     * first with that location's coordinates. A true result returns without touching the layout.
     * In every other case the map frame's weight is switched instead.
     */
    private void toggleFullscreen() {
        if (panorama != null) {
            if (panorama.getLocation() != null) {
                if (!fullscreen) {
                    if (IntentUtils.openLocation(this, panorama.getLocation().position.latitude, panorama.getLocation().position.longitude) == true) {
                        return;
                    }
                }
            }
        }
        // Leaving fullscreen restores weight 2, the collapsed-panel size. panelExpanded is already
        // false and the up arrow is already shown, so the up button's state still matches.
        if (fullscreen) {
            LinearLayout.LayoutParams parm = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    0,
                    2f);
            mapFrame.setLayoutParams(parm);
            fullscreen = false;
            fullScreenButton.setImageResource(R.mipmap.ic_fullscreen);


        } else {
            LinearLayout.LayoutParams parm = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    0,
                    0f);
            // Zero height with zero weight leaves the map frame no space at all.
            mapFrame.setLayoutParams(parm);
            fullscreen = true;
            // Cleared so the next up-button tap grows the frame to weight 4 from here.
            panelExpanded = false;
            upButton.setImageResource(R.mipmap.ic_arrow_up);
            fullScreenButton.setImageResource(R.mipmap.ic_fullscreen_exit);

        }

    }

    private void shufflePlace() {
        Random rand = new Random();
        // nextInt(size) yields 0 to size minus 1. An empty places list makes it throw
        // IllegalArgumentException.
        int random = rand.nextInt((places.size()));


        moveToPlace(places.get(random));
    }

    /**
     * A BitmapDrawable's own bitmap is returned as it is. A GradientDrawable gets a 4 px white
     * stroke and is drawn onto a new ARGB_8888 bitmap of its intrinsic size, and any other
     * drawable is decoded and copied into a mutable ARGB_8888 bitmap. Example: a shape with no
     * intrinsic size, asked for 50 and 50, yields a 50x50 bitmap, because a non-positive intrinsic
     * width or height falls back to reqWidth or reqHeight.
     */
    public Bitmap drawableToBitmap(int drawableRes, Integer reqWidth, Integer reqHeight) {

        Drawable drawable = getResources().getDrawable(drawableRes);

        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        if (drawable instanceof GradientDrawable) {
            GradientDrawable gradientDrawable = (GradientDrawable) drawable;
            int width = (int) ((drawable.getIntrinsicWidth() > 0) ? (drawable.getIntrinsicWidth()) : reqWidth);
            int height = (int) ((drawable.getIntrinsicHeight() > 0) ? (drawable.getIntrinsicHeight()) : reqHeight);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(bitmap);
            gradientDrawable.setBounds(0, 0, width, height);
            gradientDrawable.setStroke(4, Color.WHITE);
            gradientDrawable.setFilterBitmap(true);
            gradientDrawable.draw(canvas);

            return bitmap;
        }

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), drawableRes);
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    enum ViewMode {
        SHUFFLE, SEARCH, FULLSCREEN, NONE
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.map = googleMap;
        try {
            // Customise the styling of the base map using a JSON object defined
            // in a raw resource file.
            googleMap.setMapStyle(
                    MapStyleOptions.loadRawResourceStyle(
                            this, R.raw.style_json));
        } catch (Resources.NotFoundException ignored) {
        }
        googleMap.setTrafficEnabled(true);
        googleMap.getUiSettings().setCompassEnabled(true);
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        // Centres on whatever moveToPlace stored before the map was ready, at zoomLevel.
        CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(currentLocation, zoomLevel);
        googleMap.animateCamera(cu);
        // Each LatLng passed to this callback becomes a place with an empty name and bearing 0, so
        // the panorama turns to bearing 0.
        googleMap.setOnMapClickListener(
                latLng -> moveToPlace(new MapMarker(latLng, "", 0))
        );
    }

    @Override
    public void onStreetViewPanoramaReady(StreetViewPanorama panorama) {
        this.panorama = panorama;
        this.panorama.setZoomGesturesEnabled(true);
        this.panorama.setStreetNamesEnabled(true);
        this.panorama.setUserNavigationEnabled(true);
        this.panorama.setPanningGesturesEnabled(true);
        // Runs when the panorama moves, whether by user navigation or by setPosition. It moves the
        // marker and map camera to the panorama's own position, and a null location, given when no
        // panorama is found, is ignored.
        this.panorama.setOnStreetViewPanoramaChangeListener(
                streetViewPanoramaLocation -> {
                    if (streetViewPanoramaLocation == null) {
                        return;
                    }
                    if (map != null) {
                        if (marker != null) {
                            marker.remove();
                        }
                        marker = map.addMarker(
                                new MarkerOptions().icon(
                                        BitmapDescriptorFactory.fromBitmap(
                                                drawableToBitmap(R.drawable.ic_marker_current, 50, 50)))
                                        .title("You are here")
                                        .position(streetViewPanoramaLocation.position));
                        CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(streetViewPanoramaLocation.position, zoomLevel);
                        map.animateCamera(cu);
                    }

                });
        // Applies the place stored before the panorama was ready. It uses the setPosition form
        // without a radius, unlike the 2000 m radius in moveToPlace.
        this.panorama.setPosition(currentLocation);
        StreetViewPanoramaCamera.Builder camera_builder = new StreetViewPanoramaCamera.Builder();
        camera_builder.bearing((float) bearing);
        StreetViewPanoramaCamera camera = camera_builder.build();
        panorama.animateTo(camera, 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == this.requestCode) {

        }
    }

    @Override
    public void onBackPressed() {


        // Back starts StreetViewVoice and finishes this screen instead of returning to the
        // previous one.
        startActivity(new Intent(this, StreetViewVoice.class));
        finish();
    }

    @Override
    public void onClick(View v) {


    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.e(getLocalClassName(), "onConfigurationChanged" + newConfig.toString());

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The saved place is read from the bundle before super.onCreate and before the layout is
        // set.
        if (savedInstanceState != null) {
            try {
                savedPlace = savedInstanceState.getParcelable(placeStateKey);
            } catch (Exception e) {
                savedPlace = savedInstanceState.getParcelable(placeStateKey);
                e.printStackTrace();
            }
        } else {
           Toast.makeText(getApplicationContext(), "Please wait... ", Toast.LENGTH_SHORT).show();
        }
        // Once any extras exist, both coordinate strings must parse: Double.parseDouble throws on
        // null or non-numeric text. Example: "48.85" and "2.35" become LatLng(48.85, 2.35), and
        // the place starts with bearing 0.
        if (getIntent().getExtras() != null) {


            String lat = getIntent().getStringExtra("latitude");
            String lon = getIntent().getStringExtra("longitude");
            String placeName = getIntent().getStringExtra("place");


            LatLng location = new LatLng(Double.parseDouble(lat), Double.parseDouble(lon));
            // Runs before setContentView and before the map or panorama exist, so it only stores
            // currentLocation and bearing for the ready callbacks.
            moveToPlace(new MapMarker(location, placeName, 0));
            Log.d("MyLocation", "   " + location + "   " + placeName);
        }

        // Starts in the split layout with the panel expanded, which matches the down arrow set on
        // upButton below.
        fullscreen = false;
        panelExpanded = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_streetview);

          try {
            TextView txtTitle = findViewById(R.id.title);
            TextView txtLL = findViewById(R.id.lll);
            ImageView imgIcon = findViewById(R.id.icon);
            txtTitle.setText("Voice Street View");
            imgIcon.setImageResource(R.drawable.ic_live_st_top);
            ImageView backButton = findViewById(R.id.back);
            txtLL.setVisibility(View.GONE);
            // The header back image calls the superclass onBackPressed, which bypasses this
            // class's override that opens StreetViewVoice.
            backButton.setOnClickListener(view -> {
                super.onBackPressed();
            });
         } catch (Exception e) {
        }

        // Loaded before any menu action, so shufflePlace can draw from it.
        places = LandmarkStore.Companion.getPlaces();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        try {
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mapFrame = findViewById(R.id.frag_map);
        upButton = (ImageButton) findViewById(R.id.up_the_map);
        fullScreenButton = (ImageButton) findViewById(R.id.full_screen);
        fullScreenButton.setImageResource(R.mipmap.ic_fullscreen);

        fullScreenButton.setOnClickListener(view -> {
            ViewMode mode = ViewMode.FULLSCREEN;
            toggleFullscreen();
        });

        upButton.setImageResource(R.mipmap.ic_arrow_down);
        // Toggles the map frame weight between 4 (expanded, down arrow) and 2 (collapsed, up
        // arrow). It does not change fullscreen.
        upButton.setOnClickListener(view -> {
            if (panelExpanded) {
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT,
                        0,
                        2f);
                mapFrame.setLayoutParams(param);
                panelExpanded = false;
                upButton.setImageResource(R.mipmap.ic_arrow_up);
            } else {
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT,
                        0,
                        4f);
                mapFrame.setLayoutParams(param);
                panelExpanded = true;
                upButton.setImageResource(R.mipmap.ic_arrow_down);
            }
        });
        FragmentManager fm = getFragmentManager();

        // find the map fragment and set this activity as the callback for onMapReady()
        ((MapFragment) fm.findFragmentById(R.id.map)).getMapAsync(this);
        // find the panorama fragment and set this activity as callback for onStreetViewPanoramaReady()
        ((StreetViewPanoramaFragment) fm.findFragmentById(R.id.fragment_main)).getStreetViewPanoramaAsync(this);
        adLayout = (LinearLayout) findViewById(R.id.adView);
        // The loader is built only for its effect on adLayout, and the instance is not kept.
        new BannerAdLoader(this, adLayout, AdSize.BANNER_HEIGHT_90, getString(R.string.fbBannerAds));

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns false even after handling random_place, so the item is reported as not consumed,
        // though the shuffle has already happened.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.random_place) {
            ViewMode mode = ViewMode.SHUFFLE;
            shufflePlace();
        }

        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.e("Req Code", "" + requestCode);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        try {
            // Stores savedPlace, which moveToPlace never updates, under the same key onCreate
            // reads.
            outState.putParcelable(placeStateKey, savedPlace);
        } catch (Exception e) {

            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Please wait... ", Toast.LENGTH_SHORT).show();
        }

        super.onSaveInstanceState(outState);
    }
}
