/*
 * Shared base for the app's screens that sets up a custom toolbar whose drawer icon opens a popup
 * menu. Each menu item launches an outside intent for rating, sharing, more listings, the privacy
 * page or email feedback. Banner loading reads a purchase flag from shared preferences cached in a
 * static holder, and loads only when the App helper's f() returns true. setupToolbar and
 * loadBannerAd look views up by id, so the subclass must set its layout before calling them.
 */
package com.ZaldaNia.livestreetview.livemap;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ZaldaNia.livestreetview.livemap.ads.PrefsHolder;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Type message/rfc822 narrows the chooser to email-capable apps; the recipient, subject and
     * body are prefilled.
     */
    protected final void sendFeedback() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
        intent.putExtra(Intent.EXTRA_SUBJECT, "feedback : ");
        intent.putExtra(Intent.EXTRA_TEXT, "Write feedback here");
        intent.setType("message/rfc822");
        startActivity(Intent.createChooser(intent, "Choose an Email client :"));
    }

    protected final void rateApp() {
        // The store listing URL is built from the running package name, so the link points at the
        // installed package's own listing.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
    }

    protected final void shareApp() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "(Open it in Google Play Store to Download the Application)");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

    protected final void openMoreApps() {
        try {
            // The market: scheme opens the store app; when no activity handles it, the catch
            // retries with the matching web URL.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://developer?id=SampleDeveloper")));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=SampleDeveloper")));
        }
    }

    public final void loadBannerAd(String adUnitId) {
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.adView);
        // The preferences are cached in a static holder on first use so later screens reuse them;
        // mode 0 is private.
        if (PrefsHolder.sharedPrefs == null) {
            PrefsHolder.sharedPrefs = getSharedPreferences("street_view", 0);
        }
        // No banner is created once purchase_flag is true; the placement id comes from the
        // fbBannerAds string resource.
        if (!PrefsHolder.sharedPrefs.getBoolean("purchase_flag", false)) {
            AdView adView = new AdView(this, getString(R.string.fbBannerAds), AdSize.BANNER_HEIGHT_50);
            if (!PrefsHolder.sharedPrefs.getBoolean("purchase_flag", false)) {
                // The banner is attached before loading, so the container holds an empty banner if
                // loading is skipped or fails; a layout without R.id.adView makes adContainer null
                // and throws here.
                adContainer.addView(adView);
                AdListener adListener = new AdListener() {
                    public void onError(Ad ad, AdError adError) {
                        // A load failure is shown as a long toast with the SDK's error message;
                        // the other callbacks do nothing.
                        Toast.makeText(BaseActivity.this, "Error: " + adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                    }

                    public void onAdLoaded(Ad ad) {
                    }

                    public void onAdClicked(Ad ad) {
                    }

                    public void onLoggingImpression(Ad ad) {
                    }
                };
                g.d.a.a.a.a adHelper = App.Companion.getAdHelper();
                // The helper exists only after App.onCreate, so a null here throws instead of
                // quietly skipping the ad.
                if (adHelper == null) {
                    throw new NullPointerException();
                } else {
                    if (adHelper.f()) {
                        AdView.AdViewLoadConfig adViewLoadConfig = adView.buildLoadAdConfig().withAdListener(adListener).build();
                        adView.loadAd(adViewLoadConfig);
                    }
                }
            } else {
                adContainer.setVisibility(View.GONE);
            }
        }
    }

    public final void setupToolbar(String titleStr) {
        try {
            // Every lookup assumes the layout defines these ids; a missing view throws, the catch
            // prints it, steps already done stay applied and later ones are skipped.
            TextView titleView = (TextView) this.findViewById(R.id.title);
            TextView appNameView = this.findViewById(R.id.lll);
            appNameView.setVisibility(View.GONE);
            ImageView icon = (ImageView) this.findViewById(R.id.icon);
            ImageView drawerIcon = (ImageView) this.findViewById(R.id.drawer);
            drawerIcon.setOnClickListener(new View.OnClickListener() {
                // The tapped drawer icon becomes the popup's anchor.
                public final void onClick(View it) {
                    BaseActivity.this.showPopup(it);
                }
            });
            titleView.setText(titleStr);
            icon.setImageResource(R.drawable.ic_hp_top);
            ImageView back = (ImageView) this.findViewById(R.id.back);
            back.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    BaseActivity.this.finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void showPopup(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        MenuInflater inflater = popup.getMenuInflater();
        int menuRes = R.menu.popup_menu;
        Menu menu = popup.getMenu();
        inflater.inflate(menuRes, menu);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            // Items are matched by id in a chain, an unknown id does nothing, and false is
            // returned for every item, so the click is reported as not consumed.
            public final boolean onMenuItemClick(MenuItem menuItem) {
                if (menuItem.getItemId() == R.id.pmnuRate) {
                    BaseActivity.this.rateApp();
                } else if (menuItem.getItemId() == R.id.pmnuShare) {
                    BaseActivity.this.shareApp();
                } else if (menuItem.getItemId() == R.id.pmnuMore) {
                    BaseActivity.this.openMoreApps();
                } else if (menuItem.getItemId() == R.id.pmnuPolicy) {
                    // The policy page opens through a plain VIEW intent for its web address.
                    BaseActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://policy.example/privacy-policy")));
                } else if (menuItem.getItemId() == R.id.pmnuFeedback) {
                    BaseActivity.this.sendFeedback();
                }
                return false;
            }
        });
        popup.show();
    }
}
