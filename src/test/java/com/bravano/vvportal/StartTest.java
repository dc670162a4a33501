/*
 * Checks a cold start in Robolectric against the shared API server replacement. The launcher
 * intent resolves to the welcome screen, which loads the served app info into the application and
 * starts the ad screen first. Once paused and resumed, it starts the home screen and finishes.
 * Served.start runs in @BeforeClass, so the server and its address property exist before any
 * activity is built.
 */
package com.bravano.vvportal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.bravano.vvportal.activity.BookHouseActivity;
import com.bravano.vvportal.fragment.dialog.AppAdActivity;
import com.bravano.vvportal.splash.WelcomeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @BeforeClass
    public static void serve() throws Exception {
        Served.start();
    }

    @Test
    public void launcherLoadsAppInfoThenMovesOnToHome() throws Exception {
        VVPApplication app = (VVPApplication) RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());

        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup();
        // The info arrives from the server in the background, so it is not set right after setup.
        // Served.await idles the main looper and polls every 20 ms, for up to 500 rounds.
        Served.await(() -> app.appInfo != null);
        // Two ads and a bgDuration of 2 are exactly what Served.start wrote to app/info.json, so
        // these checks prove the served file was parsed.
        assertEquals(2, app.appInfo.appAdList.size());
        assertEquals(2, app.appInfo.adConfig.bgDuration);

        // a cold start: the ad comes first, over the welcome screen
        Intent ad = shadowOf(welcome.get()).getNextStartedActivity();
        assertEquals(AppAdActivity.class.getName(), ad.getComponent().getClassName());
        // getNextStartedActivity removes the intent it returns, so null here means the welcome
        // screen started only the one ad screen.
        assertNull(shadowOf(welcome.get()).getNextStartedActivity());

        // the ad closes: the welcome screen resumes and hands over to the home
        welcome.pause().resume();
        Intent home = shadowOf(welcome.get()).getNextStartedActivity();
        assertEquals(BookHouseActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(welcome.get().isFinishing());
    }
}
