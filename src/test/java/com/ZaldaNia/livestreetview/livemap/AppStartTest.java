/*
 * Robolectric tests for app start: the splash countdown opens Mother_Display and finishes the
 * splash, including after a recreate during the countdown, and the main menu list shows twelve
 * entries with Speedometer first.
 */
package com.ZaldaNia.livestreetview.livemap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.ZaldaNia.livestreetview.livemap.start_app.Mother_Display;
import com.ZaldaNia.livestreetview.livemap.start_app.SplashActivity;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void splashCountdownOpensTheNextScreen() {
        Context app = RuntimeEnvironment.getApplication();
        // Stores is_user_accept as 1 in the preferences named after the package, so the splash
        // starts with that value already saved.
        app.getSharedPreferences(app.getPackageName(), 0).edit().putInt("is_user_accept", 1).commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advancing the main looper's clock by 7 seconds runs every task posted within that span,
        // so any countdown shorter than that has completed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Mother_Display.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Turned during the countdown, the splash opens the next screen once.
        ActivityController<SplashActivity> turned = Robolectric.buildActivity(SplashActivity.class).setup();
        // recreate destroys the activity and builds a new one, as a rotation would, while the
        // countdown is still pending.
        turned.recreate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals(Mother_Display.class.getName(), shadowOf(turned.get()).getNextStartedActivity().getComponent().getClassName());
        // The second read is null because no further start was recorded, so the recreated splash
        // opened the next screen only once.
        assertNull(shadowOf(turned.get()).getNextStartedActivity());
    }

    @Test
    public void mainMenuShowsTheMenuItems() {
        Mother_Display main = Robolectric.buildActivity(Mother_Display.class).setup().get();
        RecyclerView menu = main.findViewById(R.id.rv_main_menu);
        assertEquals(12, menu.getAdapter().getItemCount());
        // Without a measure and layout pass the RecyclerView binds no holders and
        // findViewHolderForAdapterPosition returns null; the 5000 px height gives room for at
        // least the first row.
        menu.measure(0, 0);
        menu.layout(0, 0, 1080, 5000);
        TextView first = menu.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.text_view);
        assertEquals("Speedometer", first.getText().toString());
    }
}
