package com.bravano.vvportal.logs;

import android.util.Log;

import com.bravano.vvportal.activity.LogFragment;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/** The app's log: each line goes to logcat, to the log file and, live, to the log screen. */
public class LogTool {
    private static final String TAG = "VVPortal";

    /** The log file, set by the application at start. */
    public static File file;

    /**
     * Logcat gets the whole stack trace; the file and the log screen get only the throwable and
     * its top frame.
     */
    public static void error(Throwable e) {
        Log.e(TAG, "error", e);
        StackTraceElement[] trace = e.getStackTrace();
        write(trace.length > 0 ? e + " at " + trace[0] : String.valueOf(e));
    }

    /**
     * Synchronized so lines from several threads don't interleave in the file, which is reopened
     * in append mode for each line.
     */
    private static synchronized void write(String line) {
        if (file != null) {
            try (FileWriter writer = new FileWriter(file, true)) {
                writer.write(line + "\n");
            } catch (IOException e) {
                Log.e(TAG, "log file", e);
            }
        }
        // Posted even with no file or a failed write, so the log screen still shows the line.
        EventBus.getDefault().post(new LogFragment.LogEvent(line));
    }

    /**
     * Synchronized with write, so the file isn't deleted in the middle of a line.
     */
    public static synchronized void clearLogFile() {
        if (file != null && file.exists() && !file.delete()) {
            Log.e(TAG, "log file not cleared");
        }
    }
}
