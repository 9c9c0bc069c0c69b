/*
 * First consent screen. It shows the disclaimer layout, and a tap on the allowNext view opens
 * PrivacyPolicy and finishes this screen, so Back from there does not return here. Back on this
 * screen only logs, since the override never calls super.
 */
package com.ZaldaNia.livestreetview.livemap.start_app;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ZaldaNia.livestreetview.livemap.R;
import com.ZaldaNia.livestreetview.livemap.ViewIds;

import java.util.HashMap;

public final class PartitionsDisclaimer extends AppCompatActivity implements View.OnClickListener {

	/**
	 * Raw map from boxed view id to View, created on the first lookup. A null from findViewById is
	 * stored but is still looked up again on the next call.
	 */
	private HashMap viewCache;

	// Looks up each view by id once and caches it.
	public View findCachedView(int id) {
		if (viewCache == null) {
			viewCache = new HashMap<>();
		}
		View view = (View) viewCache.get(id);
		if (view == null) {
			view = findViewById(id);
			viewCache.put(id, view);
		}
		return view;
	}

	@Override
	protected void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		this.setContentView(R.layout.activity_permitions_disclimer);
		((TextView) this.findCachedView(ViewIds.allowNext)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		startActivity(new Intent(this, PrivacyPolicy.class));
		this.finish();
	}

	@Override
	public void onBackPressed() {
		Log.d("BackPress","Not Allow");
	}

}
