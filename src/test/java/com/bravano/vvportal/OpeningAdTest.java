/*
 * Checks when the home screen opens the AppAdActivity ad: on a cold start, again after two hours
 * away, in turn through the app info's ad list, and never on a QR start. Also checks that a tapped
 * ad leaves its link in VVPApplication.adClickEvent, that the next home screen opens it once and
 * clears it, and that an app-scheme link opens the book loader. The last ad time and the ad index
 * live in FunctionPreference, so tests move the time back to pass the interval.
 */
package com.bravano.vvportal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bravano.vvportal.activity.BookHouseActivity;
import com.bravano.vvportal.datasource.bean.AppInfoBean;
import com.bravano.vvportal.fragment.dialog.AppAdActivity;
import com.bravano.vvportal.preference.FunctionPreference;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class OpeningAdTest {
    /**
     * One hour in milliseconds, used to move the stored last ad time back.
     */
    private static final long HOUR = 3600_000L;

    @BeforeClass
    public static void serve() throws Exception {
        Served.start();
    }

    @Before
    public void appInfo() throws Exception {
        // The ad list comes from the application's app info, so every test waits for it first.
        Served.await(() -> VVPApplication.instance.appInfo != null);
    }

    /** The link of the ad that the screen opened last, or null when it opened none. */
    private static String adShown(ActivityController<? extends VVPBaseActivity> screen) {
        // getNextStartedActivity takes the intent off Robolectric's queue, so each call sees only
        // screens started since the last one.
        Intent intent = shadowOf(screen.get()).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        assertEquals(AppAdActivity.class.getName(), intent.getComponent().getClassName());
        // The ad travels as a serialized AdvertisementBean under KEY_DATA; its link tells which ad
        // was shown.
        return ((AppInfoBean.AdvertisementBean) intent.getSerializableExtra("KEY_DATA")).linkUrl;
    }

    private static void backFromBackground(ActivityController<?> screen) {
        // The home screen goes to the background and back without being created again.
        screen.pause().stop().restart().resume();
    }

    @Test
    public void adsTakeTurnsOnColdStartAndAfterTheInterval() {
        ActivityController<BookHouseActivity> home = Robolectric.buildActivity(BookHouseActivity.class).setup();
        assertEquals("https://example.org/one", adShown(home));

        backFromBackground(home); // within the two hours
        assertNull(adShown(home));

        // Moving the last ad time back by two hours and a minute puts it past the interval, so the
        // second ad shows.
        FunctionPreference.setAppAdTime(FunctionPreference.getAppAdTime() - 2 * HOUR - 60_000);
        backFromBackground(home);
        assertEquals("vvportal://book?id=7&type=1", adShown(home));

        // the index runs past the list and wraps to the first ad
        FunctionPreference.setAppAdTime(FunctionPreference.getAppAdTime() - 3 * HOUR);
        backFromBackground(home);
        assertEquals("https://example.org/one", adShown(home));
        // After the wrap, the stored index is 1 again, as it was after the cold start.
        assertEquals(1, FunctionPreference.getAppAdIndex());
    }

    @Test
    public void qrStartShowsNoAdAndKeepsTheColdStart() {
        Intent qr = new Intent(VVPApplication.instance, BookHouseActivity.class).putExtra("START_FROM_QR", true);
        ActivityController<BookHouseActivity> home = Robolectric.buildActivity(BookHouseActivity.class, qr).setup();
        assertNull(adShown(home));
        // With no ad shown, the cold start flag is still set.
        assertTrue(VVPApplication.instance.appStart);
    }

    @Test
    public void tappedAdOpensItsLinkOnceOnTheNextScreen() {
        AppInfoBean.AdvertisementBean data = VVPApplication.instance.appInfo.appAdList.get(0);
        Intent intent = new Intent(VVPApplication.instance, AppAdActivity.class).putExtra("KEY_DATA", data);
        AppAdActivity ad = Robolectric.buildActivity(AppAdActivity.class, intent).setup().get();
        ad.findViewById(R.id.iv_ad).performClick();
        // A tap closes the ad screen and leaves its link in adClickEvent for the next screen.
        assertTrue(ad.isFinishing());
        assertEquals("https://example.org/one", VVPApplication.instance.adClickEvent.linkUrl);

        ActivityController<BookHouseActivity> home = Robolectric.buildActivity(BookHouseActivity.class,
                new Intent().putExtra("START_FROM_QR", true)).setup();
        Intent view = shadowOf(home.get()).getNextStartedActivity();
        // The next home screen opens the link with ACTION_VIEW.
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.org/one", view.getDataString());
        // The event is cleared once it is used, so the resume below opens nothing.
        assertNull(VVPApplication.instance.adClickEvent);
        home.pause().resume();
        assertNull(shadowOf(home.get()).getNextStartedActivity());
    }

    @Test
    public void appSchemeLinkOpensTheBookThroughTheQrHandler() {
        // The app-scheme link's query gives the book id 7 and type 1 that the loader receives.
        VVPApplication.instance.adClickEvent = new com.bravano.vvportal.fragment.dialog.AppAdClickEvent("vvportal://book?id=7&type=1");
        ActivityController<BookHouseActivity> home = Robolectric.buildActivity(BookHouseActivity.class,
                new Intent().putExtra("START_FROM_QR", true)).setup();
        Intent book = shadowOf(home.get()).getNextStartedActivity();
        assertEquals("com.bravano.vvportal.viewer.activity.ViewerLoadingActivity", book.getComponent().getClassName());
        assertEquals(7, book.getIntExtra("KEY_BOOK_ID", -1));
        assertEquals(1, book.getIntExtra("KEY_BOOK_TYPE", -1));
    }
}
