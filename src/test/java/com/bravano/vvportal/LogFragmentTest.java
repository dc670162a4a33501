/*
 * Checks the log fragment on the home screen: it shows the lines already in LogTool's file, adds a
 * line that LogTool.error writes while it is open, and a LogEvent with null text empties both the
 * view and the file.
 */
package com.bravano.vvportal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.bravano.vvportal.activity.BookHouseActivity;
import com.bravano.vvportal.activity.LogFragment;
import com.bravano.vvportal.logs.LogTool;

import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class LogFragmentTest {
    @BeforeClass
    public static void serve() throws Exception {
        Served.start();
    }

    @Test
    public void showsFileAndLiveLinesAndClearsOnEmptyEvent() throws Exception {
        // The file holds two lines before the fragment exists, so the first wait checks what the
        // fragment reads from the file, not live lines.
        Files.write(LogTool.file.toPath(), "first\nsecond\n".getBytes());
        // The START_FROM_QR extra starts the home screen without the opening ad, as OpeningAdTest
        // checks.
        BookHouseActivity home = Robolectric.buildActivity(BookHouseActivity.class, new Intent().putExtra("START_FROM_QR", true)).setup().get();
        LogFragment fragment = LogFragment.newInstance();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        TextView log = fragment.requireView().findViewById(R.id.tv_log);
        Served.await(() -> log.getText().toString().equals("first\nsecond\n"));

        // The error reaches both the open view and the file, as the next two checks show.
        LogTool.error(new IllegalStateException("boom"));
        Served.await(() -> log.getText().toString().contains("IllegalStateException: boom"));
        assertTrue(new String(Files.readAllBytes(LogTool.file.toPath())).contains("boom"));

        // The clearing is checked at once, with no wait; the file may be gone or empty.
        EventBus.getDefault().post(new LogFragment.LogEvent(null));
        assertEquals("", log.getText().toString());
        assertFalse(LogTool.file.exists() && LogTool.file.length() > 0);
    }
}
