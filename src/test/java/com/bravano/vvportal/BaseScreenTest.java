/*
 * Robolectric tests of the toast, like and share entry points on a BookHouseActivity that is built
 * and set up before each test. Served.start is called once for the class, and Served.server is
 * queried for like counts. Network loss is simulated by clearing the shadow ConnectivityManager's
 * active network. After that, the like and share entry points return false and show the sts_14022
 * toast, the same text errToastNetwork shows. Asynchronous results are polled with Served.await
 * instead of assumed ready.
 */
package com.bravano.vvportal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.bravano.vvportal.activity.BookHouseActivity;
import com.bravano.vvportal.entity.WebUrlEntity;
import com.bravano.vvportal.fragment.dialog.ShareDialogFragment;
import com.bravano.vvportal.network.RequestWorker;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The base screen's toasts, like and share, on the home screen. */
@RunWith(RobolectricTestRunner.class)
public class BaseScreenTest {
    private BookHouseActivity home;

    @BeforeClass
    public static void serve() throws Exception {
        Served.start();
    }

    @Before
    public void home() {
        home = Robolectric.buildActivity(BookHouseActivity.class, new Intent().putExtra("START_FROM_QR", true)).setup().get();
    }

    /**
     * Reads the text of a custom toast view from its tv_toast child; plain toasts are read with
     * ShadowToast instead.
     */
    private static String text(View view) {
        return ((TextView) view.findViewById(R.id.tv_toast)).getText().toString();
    }

    /**
     * With the active network info set to null, the activity sees no connection for the rest of
     * the test.
     */
    private void noNetwork() {
        ConnectivityManager manager = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    @Test
    public void eachToastShowsItsText() {
        home.showToast("saved");
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
        home.errToastNetwork();
        assertEquals(home.getString(R.string.sts_14022), ShadowToast.getTextOfLatestToast());
        home.errToastSystem();
        assertEquals(home.getString(R.string.sts_14023), ShadowToast.getTextOfLatestToast());
        home.showToastBottom(R.string.share);
        assertEquals(home.getString(R.string.share), ShadowToast.getTextOfLatestToast());
        // showToastBottom is the only call here whose gravity is also checked.
        assertEquals(Gravity.BOTTOM, ShadowToast.getLatestToast().getGravity());

        home.showImgToast("paid", true);
        View view = ShadowToast.getLatestToast().getView();
        assertEquals("paid", text(view));
        ImageView icon = view.findViewById(R.id.iv_toast);
        // true picks the success icon and false the fail icon, compared by the resource each
        // drawable was created from.
        assertEquals(R.mipmap.ic_pay_toast_success, shadowOf(icon.getDrawable()).getCreatedFromResId());
        home.showImgToast(R.string.sts_14023, false);
        icon = ShadowToast.getLatestToast().getView().findViewById(R.id.iv_toast);
        assertEquals(R.mipmap.ic_pay_toast_fail, shadowOf(icon.getDrawable()).getCreatedFromResId());

        home.showNoImgToast(R.string.share);
        assertEquals(home.getString(R.string.share), text(ShadowToast.getLatestToast().getView()));
    }

    @Test
    public void likeReachesTheServerAndItsCountComesBack() throws Exception {
        int before = Served.server.likes(41);
        assertTrue(home.clickNewsUp(41, before));
        // The like request is asynchronous, so the server's count is polled until it has risen by
        // exactly one.
        Served.await(() -> Served.server.likes(41) == before + 1);

        // A one-slot array lets the anonymous callback hand its response back to the test method.
        BaseResponse[] answer = new BaseResponse[1];
        RequestWorker.saveNewLikeCnt("test", 41, new APIRequestFinish() {
            @Override
            public void onUiRequestComplete(APIRequestTask task, BaseResponse response) {
                answer[0] = response;
            }
        }, before + 1, 1);
        Served.await(() -> answer[0] != null);
        assertEquals(0, answer[0].code);
        // Called with the count already at before + 1, the save answers code 0 and likeCnt before
        // + 2.
        assertEquals(before + 2, answer[0].data.getInt("likeCnt"));

        noNetwork();
        // Without a network the like returns false and the network toast shows.
        assertFalse(home.clickNewsUp(41, before + 2));
        assertEquals(home.getString(R.string.sts_14022), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareDialogShowsTheItemAndHandsItToTheShareIntent() {
        WebUrlEntity entity = new WebUrlEntity();
        entity.title = "Spring list";
        entity.summary = "Ten new books";
        entity.accessUrl = "https://example.org/spring";
        assertTrue(home.clickNewsShare(entity));
        // Idling the main looper lets the dialog transaction commit before the fragment is looked
        // up by tag.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag(ShareDialogFragment.TAG);
        View view = dialog.requireView();
        assertEquals("Spring list", ((TextView) view.findViewById(R.id.tv_share_title)).getText().toString());
        assertEquals("Ten new books", ((TextView) view.findViewById(R.id.tv_share_summary)).getText().toString());

        view.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        // The send intent travels inside the chooser intent as its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text is the summary, a newline, then the access URL.
        assertEquals("Ten new books\nhttps://example.org/spring", send.getStringExtra(Intent.EXTRA_TEXT));

        noNetwork();
        assertFalse(home.clickNewsShare(entity));
        assertEquals(home.getString(R.string.sts_14022), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void specialColumnSharesItsSourceOrElseItsTitle() {
        WebUrlEntity entity = new WebUrlEntity();
        entity.title = "Column";
        entity.from = "Press weekly";
        // Two dialogs open from the same entity, with only its from field changed between them.
        // The fragments are read back in the order they were added.
        home.clickNewsShareForSpecialColumn(entity);
        entity.from = "";
        home.clickNewsShareForSpecialColumn(entity);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        java.util.List<androidx.fragment.app.Fragment> dialogs = home.getSupportFragmentManager().getFragments();
        // A non-empty from becomes the summary; an empty one falls back to the title.
        assertEquals("Press weekly", dialogs.get(0).requireArguments().getString(ShareDialogFragment.KEY_SUMMARY));
        assertEquals("Column", dialogs.get(1).requireArguments().getString(ShareDialogFragment.KEY_SUMMARY));
    }
}
