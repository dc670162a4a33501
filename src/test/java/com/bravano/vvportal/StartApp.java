package com.bravano.vvportal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravano.vvportal.viewer.video.view.FullScreenVideoView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import apiserver.ApiServer;

/**
 * The start command, not a test (see README): runs the app in Robolectric as a device would. It
 * serves -Dapi.dir with the API server replacement, starts the launcher or -Dstart.activity with
 * -Dstart.extras (KEY=VALUE,...; whole numbers as int, true/false as boolean), runs the main
 * looper for -Dstart.seconds, opens the screens that the app starts, prints each screen's texts
 * and saves a picture of it under target/shots. The page media service and the course lesson
 * player run for the viewers to bind, as on a device. -Dapi.port sets the server's port.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    private int shots;
    private static File served;

    @BeforeClass
    public static void serve() throws Exception {
        String dir = System.getProperty("api.dir");
        // Without -Dapi.dir, the shared temporary server is used, with its two-ad app info.
        if (dir == null) {
            Served.start();
            served = Served.root;
            return;
        }
        served = new File(dir);
        // -Dapi.port defaults to 0.
        ApiServer server = new ApiServer(new File(dir), Integer.getInteger("api.port", 0));
        server.start();
        System.setProperty("vvportal.api", server.url());
        System.out.println("API server replacement: " + server.url() + " serving " + dir);
    }

    @Test
    public void start() throws Exception {
        String name = System.getProperty("start.activity");
        Intent intent = name == null
                ? RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName())
                : new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
        String extras = System.getProperty("start.extras", "");
        // An empty -Dstart.extras splits to one empty pair, which has no "=" and is skipped.
        // Values cannot hold commas.
        for (String pair : extras.split(",")) {
            if (!pair.contains("=")) {
                continue;
            }
            // Splits at the first "=", so a value may itself contain "=".
            String key = pair.substring(0, pair.indexOf('=')), value = pair.substring(pair.indexOf('=') + 1);
            // Digits outside the int range make parseInt throw.
            if (value.matches("-?\\d+")) {
                intent.putExtra(key, Integer.parseInt(value));
            } else if (value.equals("true") || value.equals("false")) {
                intent.putExtra(key, Boolean.parseBoolean(value));
            } else {
                intent.putExtra(key, value);
            }
        }
        // The page media service runs for the viewers to bind, as on a device, with the video view that the PDF viewer gives it.
        Books.serveMediaService().setFullScreenVideoView(new FullScreenVideoView(RuntimeEnvironment.getApplication()));
        // The course lesson player runs for the course players to bind, as on a device.
        Courses.serveCourseService(served);
        open(intent);
        // Each step is 100 ms of looper clock, so seconds times ten: the default 8 gives 80 steps.
        // The loop also ends once every screen has closed.
        long steps = Long.parseLong(System.getProperty("start.seconds", "8")) * 10;
        for (long i = 0; i < steps && !screens.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Real sleep so downloads on other threads move on between steps.
            Thread.sleep(30);
            Activity top = screens.peek().get();
            // Screens started from the activity are checked first, then those started from the
            // application context.
            Intent next = shadowOf(top).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            // An intent without a component, such as a link, is only printed, not opened.
            if (next != null && next.getComponent() != null) {
                // The picture is taken before pausing, so it shows the screen as it was left.
                shoot(top);
                screens.peek().pause();
                // A screen that finishes as it starts the next is not stopped; the covered-screen
                // branch below destroys it and drops it.
                if (!top.isFinishing()) {
                    screens.peek().stop();
                }
                open(next);
            } else if (next != null) {
                System.out.println("leaves the app: " + next);
            }
            // The top screen finished by itself: it is torn down fully, and the one beneath
            // restarts and resumes, as on going back.
            if (top.isFinishing() && screens.peek().get() == top) {
                shoot(top);
                screens.pop().pause().stop().destroy();
                if (!screens.isEmpty()) {
                    screens.peek().restart().resume();
                }
            } else if (top.isFinishing()) {
                for (ActivityController<? extends Activity> covered : screens) {
                    if (covered.get() == top) {
                        covered.destroy();
                    }
                }
                screens.removeIf(screen -> screen.get() == top);
            }
        }
        if (!screens.isEmpty()) {
            shoot(screens.peek().get());
        }
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) throws ClassNotFoundException {
        // The intent must name a component; launch and named intents always do.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() runs the screen through create, start, resume and visible before it counts as on
        // top.
        screens.push(Robolectric.buildActivity(cls, intent).setup());
        System.out.println("screen: " + cls.getName());
    }

    private void shoot(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("texts of " + activity.getClass().getSimpleName() + ":" + texts);
        // A view not yet laid out has zero size, which createBitmap rejects, so each side is at
        // least 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Pictures are numbered in the order taken, e.g. "01-WelcomeActivity.png".
        File file = new File("target/shots", String.format("%02d-%s.png", ++shots, activity.getClass().getSimpleName()));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + file);
    }

    private static void collect(View view, StringBuilder texts) {
        // Invisible or gone views are skipped together with everything inside them.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
