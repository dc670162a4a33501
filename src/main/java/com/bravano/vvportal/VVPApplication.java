package com.bravano.vvportal;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bravano.vvportal.constants.Const;
import com.bravano.vvportal.datasource.bean.AppInfoBean;
import com.bravano.vvportal.datasource.bean.MemberBean;
import com.bravano.vvportal.fragment.dialog.AppAdClickEvent;
import com.bravano.vvportal.logs.LogTool;
import com.bravano.vvportal.network.NetworkState;
import com.bravano.vvportal.util.DiskCache;
import com.bravano.vvportal.util.MemoryCache;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Process-wide state. instance is set in onCreate, so it is null before the application is
 * created.
 */
public class VVPApplication extends Application {
    public static VVPApplication instance;

    /** The app info of the API server; null until its first load has ended. */
    public AppInfoBean appInfo;

    /** True until the first opening-ad check of this process has run: a cold start. */
    public boolean appStart = true;

    /** A tapped ad whose link waits for the next screen that resumes. */
    public AppAdClickEvent adClickEvent;

    /** The signed-in member, or null for a guest. */
    public MemberBean member;

    public ExecutorService apiService = Executors.newCachedThreadPool();

    public RequestQueue requestQueue;

    /** Runs the viewers' background tasks. */
    public ExecutorService executor = Executors.newCachedThreadPool();

    /** The kind of network the app is on. */
    public NetworkState networkState = new NetworkState();

    /** A viewer is open, with its book; the page it should jump to (-1 none) and whether it waits to. */
    public boolean viewerOpened;
    public int viewerBookId = -1;
    public int viewerPendingIndex = -1;
    public boolean viewerPendingJump;

    /** The loading screen shows. */
    public boolean loadingVisible;

    /** The course player streams its lesson from the server, not from a file here. */
    public boolean streamingLesson;

    /** Bitmaps kept in memory: page thumbnails, course covers. */
    public MemoryCache mMemoryCache = new MemoryCache();

    /** Bitmaps kept on disk: course covers. */
    public DiskCache diskCache;

    /** Set when the app comes to the foreground; taken by the first screen that resumes with the app info. */
    boolean startFromSleep;

    /**
     * The number of screens between onStart and onStop; 0 means the app is in the background.
     */
    private int startedActivities;

    /**
     * Tasks waiting for the first load. They are only touched under this object's lock.
     */
    private final List<Runnable> appInfoWaiters = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so code reached from the rest of onCreate can use instance.
        instance = this;
        LogTool.file = new File(getFilesDir(), "log.txt");
        diskCache = new DiskCache(new File(getCacheDir(), "covers"));
        requestQueue = Volley.newRequestQueue(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                // The check reads the count before the increment. Going from 0 to 1 means the app
                // came to the foreground, and the first screen after launch counts too.
                if (startedActivities++ == 0) {
                    startFromSleep = true;
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // A new screen starts before the old one stops, so moving between screens never
                // brings the count to 0.
                startedActivities--;
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        // Started at launch so the tasks waiting in onAppInfo and initIfNeeded are released.
        loadAppInfo();
    }

    private void loadAppInfo() {
        requestQueue.add(new JsonObjectRequest(Const.url("app/info.json"), null,
                json -> setAppInfo(AppInfoBean.fromJson(json)),
                error -> {
                    LogTool.error(error);
                    // A failed load still ends the wait. Waiters get an empty info, so appInfo is
                    // not null after any answer.
                    setAppInfo(new AppInfoBean());
                }));
    }

    /**
     * Shares the lock with onAppInfo and initIfNeeded, so no waiter can be added after the list
     * has run and then be lost. Volley delivers its answers on the main thread, so the waiters run
     * there.
     */
    private synchronized void setAppInfo(AppInfoBean info) {
        appInfo = info;
        for (Runnable waiter : appInfoWaiters) {
            waiter.run();
        }
        appInfoWaiters.clear();
    }

    /** Runs the task on the main thread once the app info has loaded (or failed to). */
    public synchronized void onAppInfo(Runnable task) {
        if (appInfo != null) {
            // The task is posted, not run, so it never runs inside the caller or under this lock.
            new Handler(Looper.getMainLooper()).post(task);
        } else {
            appInfoWaiters.add(task);
        }
    }

    /** Waits, off the main thread, for the app info's first load to end; a minute at most. */
    public void initIfNeeded() {
        // Must not run on the main thread: the answer that ends the wait is delivered there, so
        // waiting on it would block it for the whole minute.
        CountDownLatch loaded = new CountDownLatch(1);
        synchronized (this) {
            if (appInfo != null) {
                return;
            }
            // Added under the lock so the answer cannot arrive between the check and the add.
            appInfoWaiters.add(loaded::countDown);
        }
        try {
            // On time-out it returns with appInfo still null, so callers must still check it.
            loaded.await(1, TimeUnit.MINUTES);
        } catch (InterruptedException e) {
            // Restores the interrupt flag for the caller.
            Thread.currentThread().interrupt();
        }
    }

    public void cancelReqQueue(String tag) {
        // Cancels the queued and running Volley requests added with this tag.
        requestQueue.cancelAll(tag);
    }

    public void blackCat() {
        // Every screen calls this in onCreate, but no file shows what it does: it is left empty.
    }
}
