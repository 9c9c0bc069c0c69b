/*
 * Robolectric tests for push-message handling and ad placement. Before each test, private static
 * instance fields are nulled by reflection and the static ad switches are reset, as a fresh
 * process would start. NativeAdsManager's reported count decides whether native ads can fill.
 * deliver finds the app's messaging service through the package manager and starts it with a
 * message intent. It returns every notification posted so far. The ad tests build screens, idle
 * the main looper, and inspect banner containers, native frames and recycler view types.
 */
package com.ZaldaNia.livestreetview.livemap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.ZaldaNia.livestreetview.livemap.ads.InterstitialAdManager;
import com.ZaldaNia.livestreetview.livemap.ads.PrefsHolder;
import com.ZaldaNia.livestreetview.livemap.start_app.Mother_Display;
import com.ZaldaNia.livestreetview.livemap.start_app.SplashActivity;
import com.ZaldaNia.livestreetview.livemap.util.AppConfig;
import com.ZaldaNia.livestreetview.livemap.util.AppPreferences;
import com.ZaldaNia.livestreetview.livemap.view.ActivityCompass;
import com.ZaldaNia.livestreetview.livemap.view.Wonders;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.google.firebase.messaging.FirebaseMessaging;
import java.lang.reflect.Field;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushAndAdsTest {
    /**
     * The promoted package name is appended to this prefix to form the app URL in the message and
     * the URI the notification opens.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshProcessState() throws Exception {
        // Process-wide singletons and switches, as a fresh app process starts with them.
        for (Class<?> c : new Class<?>[]{AppPreferences.class, FirebaseMessaging.class}) {
            // Reflection reaches the private static instance field, which is nulled so nothing
            // built in an earlier test is reused.
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        // The shared-preferences holder is static too and is cleared for the same reason.
        PrefsHolder.sharedPrefs = null;
        AppConfig.nativeMain = 0;
        AppConfig.nativeCompass = 0;
        AdSettings.setTestMode(true);
        // The native-ads count starts at 0, and tests that need menu ads raise it.
        NativeAdsManager.setAvailableAds(0);
    }

    @After
    public void noFill() {
        AdSettings.setTestMode(false);
        NativeAdsManager.setAvailableAds(0);
    }

    private static void idle() {
        // Runs every task queued on the main looper, including ad and service callbacks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<Notification> deliver(String promotedPackage) throws Exception {
        // The service is resolved from the manifest by its MESSAGING_EVENT action inside this
        // app's package, so the test never names its class.
        ResolveInfo info = app.getPackageManager().resolveService(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0);
        // Both image URIs point at missing files; the first test still expects one notification,
        // so a failed image load must not block posting.
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("icon", "file:///nonexistent/icon.png")
                .putExtra("title", "New app")
                .putExtra("short_desc", "Try it")
                .putExtra("long_desc", "A longer text")
                .putExtra("feature", "file:///nonexistent/feature.png")
                .putExtra("app_url", STORE + promotedPackage);
        // startCommand(0, 1) passes flags 0 and start id 1, delivering the message intent as
        // onStartCommand would.
        Robolectric.buildService(Class.forName(info.serviceInfo.name).asSubclass(Service.class), message)
                .create().startCommand(0, 1);
        idle();
        // The list is cumulative within a test, so a second deliver call also returns what the
        // first posted.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void pushMessagePostsTheCustomNotificationWhoseTapOpensTheAppUrl() throws Exception {
        // Building the splash and main screens performs the topic subscriptions checked next.
        Robolectric.buildActivity(SplashActivity.class).setup();
        Robolectric.buildActivity(Mother_Display.class).setup();
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("ebrain_live_street"));
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("ebrain_live_streetx"));

        List<Notification> posted = deliver("com.example.promoted");
        assertEquals(1, posted.size());
        // contentView is a RemoteViews, and apply inflates it into a real view so its texts can be
        // read.
        View shown = posted.get(0).contentView.apply(app, new FrameLayout(app));
        assertEquals("New app", text(shown, R.id.tv_title));
        assertEquals("Try it", text(shown, R.id.tv_short_desc));
        assertEquals("A longer text", text(shown, R.id.tv_long_desc));
        // Sending the PendingIntent starts the activity, and the application shadow records it.
        posted.get(0).contentIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse(STORE + "com.example.promoted"), opened.getData());
    }

    @Test
    public void noNotificationWhenThePromotedAppIsInstalledOrTheUserIsPremium() throws Exception {
        // An enabled package is registered with the shadow package manager, so a message promoting
        // it must post nothing.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.installed";
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = installed.packageName;
        installed.applicationInfo.enabled = true;
        shadowOf(app.getPackageManager()).installPackage(installed);
        assertEquals(0, deliver("com.example.installed").size());

        // commit writes synchronously, so the service started next reads is_premium as true.
        app.getSharedPreferences(AppConfig.PREFS_NAME, 0).edit().putBoolean("is_premium", true).commit();
        // This package is not installed, so only the premium flag can account for zero
        // notifications.
        assertEquals(0, deliver("com.example.promoted").size());
    }

    @Test
    public void featureScreenShowsBannerAndNativeAdAndTheInterstitialOnBack() {
        // The splash loads the interstitial and applies the remote-config switches.
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Idling lets the interstitial load callback run before its state is read.
        idle();
        InterstitialAd loaded = InterstitialAdManager.getInterstitialAd();
        assertTrue(loaded.isAdLoaded());

        ActivityCompass compass = Robolectric.buildActivity(ActivityCompass.class).setup().get();
        idle();
        ViewGroup banner = compass.findViewById(R.id.adMobadView);
        assertTrue(banner.getChildAt(0) instanceof AdView);
        // One child inside the AdView means the banner loaded its content.
        assertEquals(1, ((ViewGroup) banner.getChildAt(0)).getChildCount());
        View card = ((ViewGroup) compass.findViewById(R.id.nativeFrame)).getChildAt(0);
        assertEquals("Test advertiser", text(card, R.id.tvAdTitle));

        // Back must finish the screen, consume the shown interstitial and load a fresh one in its
        // place, as the three checks below require.
        compass.onBackPressed();
        idle();
        assertTrue(compass.isFinishing());
        assertFalse(loaded.isAdLoaded());
        assertNotSame(loaded, InterstitialAdManager.getInterstitialAd());
        assertTrue(InterstitialAdManager.getInterstitialAd().isAdLoaded());
    }

    private static RecyclerView laidOutMenu(Mother_Display main) {
        RecyclerView menu = main.findViewById(R.id.rv_main_menu);
        // measure(0, 0) uses UNSPECIFIED specs, and the 20000-pixel layout gives each row a view
        // holder.
        menu.measure(0, 0);
        menu.layout(0, 0, 1080, 20000);
        return menu;
    }

    @Test
    public void mainMenuGetsNativeAdsEveryFourthRowFromIndexThree() {
        AppConfig.nativeMain = 1;
        NativeAdsManager.setAvailableAds(5);
        Mother_Display main = Robolectric.buildActivity(Mother_Display.class).setup().get();
        idle();
        RecyclerView menu = laidOutMenu(main);
        // There are 12 menu rows, as the four-ad case shows, plus 3 native ad rows, making 15.
        assertEquals(15, menu.getAdapter().getItemCount());
        for (int i = 0; i < 15; i++) {
            // Ads sit at 3, 7 and 11, every fourth row from index 3, with view type -1; every
            // other row's type equals its adapter position, for example row 4 has type 4.
            boolean ad = i == 3 || i == 7 || i == 11;
            assertEquals("row " + i, ad ? -1 : i, menu.getAdapter().getItemViewType(i));
        }
        View card = menu.findViewHolderForAdapterPosition(3).itemView;
        assertEquals("Test advertiser", text(card, R.id.tvAdTitle));
        assertEquals("Speedometer", text(menu.findViewHolderForAdapterPosition(0).itemView, R.id.text_view));
    }

    @Test
    public void tooFewNativeAdsLeaveTheMenuUntouched() {
        AppConfig.nativeMain = 1;
        // With 4 available ads, one fewer than the passing case, no ads are inserted and the menu
        // keeps its 12 rows.
        NativeAdsManager.setAvailableAds(4);
        Mother_Display main = Robolectric.buildActivity(Mother_Display.class).setup().get();
        idle();
        assertEquals(12, laidOutMenu(main).getAdapter().getItemCount());
    }

    @Test
    public void listScreenGetsBannerAndNativeSlotUnlessPurchaseFlagIsSet() {
        Wonders wonders = Robolectric.buildActivity(Wonders.class).setup().get();
        idle();
        ViewGroup banner = wonders.findViewById(R.id.adView);
        assertTrue(banner.getChildAt(0) instanceof AdView);
        assertEquals(1, ((ViewGroup) banner.getChildAt(0)).getChildCount());
        RecyclerView list = wonders.findViewById(R.id.listview);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 20000);
        idle();
        // With no purchase flag, position 3 of the wonder list holds the native slot.
        View slot = list.findViewHolderForAdapterPosition(3).itemView;
        assertEquals("Test advertiser", text(slot, R.id.tvAdTitle));

        // purchase_flag in the street_view preferences makes the next Wonders screen leave its
        // banner container empty.
        app.getSharedPreferences("street_view", 0).edit().putBoolean("purchase_flag", true).commit();
        wonders = Robolectric.buildActivity(Wonders.class).setup().get();
        idle();
        assertEquals(0, ((ViewGroup) wonders.findViewById(R.id.adView)).getChildCount());
    }

    @Test
    public void removeAdsLeavesTheGateUnpaidAndOnlyAPaidGateStopsAdLoads() {
        AppConfig.nativeCompass = 1;
        ActivityCompass compass = Robolectric.buildActivity(ActivityCompass.class).setup().get();
        // The drawer button opens the popup menu, and the remove-ads item is then chosen through
        // its menu id.
        compass.findViewById(R.id.drawer).performClick();
        compass.popupMenu.getMenu().performIdentifierAction(R.id.pmnuRemove, 0);
        idle();

        // A new compass screen still shows banner content and a native card, so choosing remove
        // ads alone does not mark the gate paid.
        compass = Robolectric.buildActivity(ActivityCompass.class).setup().get();
        idle();
        ViewGroup banner = (ViewGroup) ((ViewGroup) compass.findViewById(R.id.adMobadView)).getChildAt(0);
        assertEquals(1, banner.getChildCount());
        assertEquals(1, ((ViewGroup) compass.findViewById(R.id.nativeFrame)).getChildCount());

        // Only marking the helper purchased empties both the banner and the native frame on the
        // next screen.
        App.Companion.getAdHelper().setPurchasedForTest(true);
        compass = Robolectric.buildActivity(ActivityCompass.class).setup().get();
        idle();
        banner = (ViewGroup) ((ViewGroup) compass.findViewById(R.id.adMobadView)).getChildAt(0);
        assertEquals(0, banner.getChildCount());
        assertEquals(0, ((ViewGroup) compass.findViewById(R.id.nativeFrame)).getChildCount());
    }
}
