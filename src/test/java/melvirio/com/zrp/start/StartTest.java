/*
 * These tests cover the launcher path through the splash screen. Each test builds the splash
 * activity from a launcher intent, lets its delayed hand-off run on the main looper, and checks
 * which activity it starts. Without a stored login, the splash goes to quick sign-up and sends one
 * activation request. With a login, it goes to the home screen. The home test then opens every tab
 * and recreates the activity, checking that the restored fragments are not added a second time.
 */
package melvirio.com.zrp.start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import melvirio.com.zrp.AppTest;
import melvirio.com.zrp.R;
import melvirio.com.zrp.ui.activity.HomeMainActivity;
import melvirio.com.zrp.ui.activity.LoadingActivity;
import melvirio.com.zrp.ui.activity.RegisterFirstActivity;

public class StartTest extends AppTest {
    /**
     * This is the same ACTION_MAIN plus CATEGORY_LAUNCHER intent a home screen sends, so the
     * splash treats the start as a normal launch.
     */
    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    /**
     * Sets up the splash and checks its version label. It then moves the main looper's clock 1.5 s
     * ahead so the splash's delayed navigation runs, and returns the intent that navigation
     * started.
     */
    private static Intent startFromSplash() {
        LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class, launcher()).setup().get();
        assertEquals("Version 4.0.6", ((TextView) splash.findViewById(R.id.versionNumber)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void withoutLoginTheSplashOpensQuickSignUp() {
        // The count is taken first, so the check below needs exactly one new activation request
        // from this launch, whatever earlier requests were counted.
        int activations = server.hits("/activation");
        assertEquals(RegisterFirstActivity.class.getName(), startFromSplash().getComponent().getClassName());
        // The request may finish after the screen switch, so the count is polled rather than
        // asserted at once.
        waitFor(() -> server.hits("/activation") == activations + 1);
    }

    @Test
    public void withStoredLoginTheSplashOpensHomeWithItsTabs() {
        signIn("小明", 0);
        Intent home = startFromSplash();
        assertEquals(HomeMainActivity.class.getName(), home.getComponent().getClassName());
        ActivityController<HomeMainActivity> c = Robolectric.buildActivity(HomeMainActivity.class, home).setup();
        // Going from 4 down to 0 selects every tab once, so each tab's fragment exists. Idling
        // after each tap lets that tab's fragment work run before the next tab is selected.
        for (int tab = 4; tab >= 0; tab--) {
            c.get().onTabSelected(tab);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // This count, with all tabs created, is the baseline that must come back unchanged after
        // recreation.
        int fragments = c.get().getSupportFragmentManager().getFragments().size();
        ShadowDialog.getLatestDialog().dismiss(); // the day's say-hi dialog
        c.recreate(); // a rotation: the restored tabs are shown again, not doubled
        shadowOf(Looper.getMainLooper()).idle();
        // Equal counts show the fragments restored by the system were reused instead of being
        // added again on top.
        assertEquals(fragments, c.get().getSupportFragmentManager().getFragments().size());
    }
}
