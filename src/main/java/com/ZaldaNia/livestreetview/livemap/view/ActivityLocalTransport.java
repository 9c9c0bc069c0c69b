/*
 * Shows one button that opens an external maps app on a geo search for transport, using an
 * ACTION_VIEW intent. onCreate sets the layout from getLayoutId and finds the button through
 * getCachedView. getCachedView keeps findViewById results in a map that it creates on first use.
 * The other base-activity callbacks here throw NotImplementedError when called.
 */
package com.ZaldaNia.livestreetview.livemap.view;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ZaldaNia.livestreetview.livemap.LiveMapBaseActivity;
import com.ZaldaNia.livestreetview.livemap.R;
import com.ZaldaNia.livestreetview.livemap.ViewIds;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.NotImplementedError;

public final class ActivityLocalTransport extends LiveMapBaseActivity {
  /**
   * Maps a view id to the View found for it. It is null until the first getCachedView call creates
   * it.
   */
  private HashMap viewCache;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(getLayoutId());
    // The button is looked up through the cache, so a later lookup of the same id skips
    // findViewById.
    Button transportButton = (Button)this.getCachedView(ViewIds.button);
    transportButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        // A geo URI with 0,0 coordinates and a q parameter asks the maps app to search for the
        // query term instead of showing a fixed point.
        Uri transportUri = Uri.parse("geo:0,0?q=transport");
        Intent mapIntent = new Intent("android.intent.action.VIEW", transportUri);
        // Pinning the package means no chooser is shown; if that app is missing or disabled,
        // startActivity throws ActivityNotFoundException and the tap does nothing.
        mapIntent.setPackage("com.google.android.apps.maps");
        try {
          ActivityLocalTransport.this.startActivity(mapIntent);
        } catch (ActivityNotFoundException e) {
        }
      }
    });
  }

  @Override
  protected void onNativeAdsInserted(ArrayList<Object> nativeAd) {
    throw new NotImplementedError("An operation is not implemented: " + "not implemented");
  }

  @Override
  protected void showResults(ArrayList<Object> resultOfPlaces, int operation) {
    throw new NotImplementedError("An operation is not implemented: " + "not implemented");
  }

  /**
   * Read once, by onCreate, for setContentView.
   */
  protected int getLayoutId() {
    return R.layout.layout_local_transport;
  }

  @Override
  public void onItemClick(View itemView, int position, String type) {
    throw new NotImplementedError("An operation is not implemented: " + "not implemented");
  }

  @Override
  public void onClick(View v) {
    throw new NotImplementedError("An operation is not implemented: " + "not implemented");
  }

  @Override
  public View getCachedView(int viewId) {
    // The map is built on first use, so calls in any order before or after onCreate find it ready.
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }

    View cachedView = (View)this.viewCache.get(viewId);
    // A null from findViewById is stored as well, but a stored null reads the same as a miss, so
    // an id missing from the layout is searched again on every call.
    if (cachedView == null) {
      cachedView = this.findViewById(viewId);
      this.viewCache.put(viewId, cachedView);
    }

    return cachedView;
  }
}
