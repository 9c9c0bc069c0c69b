/*
 * Privacy consent screen started from the disclaimer; it loads a native ad into nativeFrame and
 * wires the allow, skip and read-policy views to onClick. Allow moves on to AllowPermitions only
 * when the checkbox is ticked, then shows or loads an interstitial. Read-policy opens the policy
 * page in whatever app handles a web link. Back only logs, because the override never calls super.
 */
package com.ZaldaNia.livestreetview.livemap.start_app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ZaldaNia.livestreetview.livemap.R;
import com.ZaldaNia.livestreetview.livemap.ViewIds;
import com.ZaldaNia.livestreetview.livemap.ads.InterstitialAdManager;
import com.ZaldaNia.livestreetview.livemap.ads.NativeAdHelper;
import com.ZaldaNia.livestreetview.livemap.util.MenuClickListener;

import java.util.HashMap;

public final class PrivacyPolicy extends AppCompatActivity implements View.OnClickListener, MenuClickListener {
	private HashMap viewCache;
	public CheckBox checkBox;
	public FrameLayout nativeFrame;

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
		this.setContentView(R.layout.activity_privacy_policy);

		nativeFrame = this.findViewById(R.id.nativeFrame);
		NativeAdHelper.NativeAdHelperCompanion.loadNativeAd(this, nativeFrame);

		checkBox = findViewById(R.id.chack);

		((TextView) this.findCachedView(ViewIds.allow)).setOnClickListener(this);
		((TextView) this.findCachedView(ViewIds.skip)).setOnClickListener(this);
		((TextView) this.findCachedView(ViewIds.readpolicy)).setOnClickListener(this);
	}

	/**
	 * If no app can handle the view intent, the exception is swallowed and the tap has no visible
	 * effect.
	 */
	protected final void openPolicyUrl() {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://policy.example/privacy-policy"));
			this.startActivity(intent);
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.allow:
				if (checkBox.isChecked()) {
					Intent intent = new Intent(this, AllowPermitions.class);
					this.startActivity(intent);
					// Finishing here keeps this screen off the back stack, so Back from
					// AllowPermitions does not return to it.
					this.finish();
					// When reloadAd() returns true, an interstitial is shown with this activity as
					// both host and MenuClickListener; otherwise loadAd is called with the same
					// string resource.
					if (InterstitialAdManager.Companion.reloadAd()) {
						InterstitialAdManager.Companion.showAd(this, getString(R.string.fbInterstistile), this, null);
					} else {
						InterstitialAdManager.Companion.loadAd(this, getString(R.string.fbInterstistile));
					}
				} else {
					Toast.makeText(this, "Please first accept our privacy policy. ", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.readpolicy:
				this.openPolicyUrl();
				break;
			default:
				break;
		}

	}

	@Override
	public void onBackPressed() {
		Log.d("BackPress", "Not Allow");
	}

}
