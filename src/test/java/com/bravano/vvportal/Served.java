package com.bravano.vvportal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/** The API server replacement that the tests share, serving a temporary folder, and waiting on the app. */
public class Served {
    public static ApiServer server;
    public static File root;

    /** Starts the server once, with an app info of two ads, before the app is created. */
    public static void start() throws IOException {
        // The server and folder are static and shared by every test class in one JVM: later calls
        // keep them, so files written by earlier tests stay served.
        if (server != null) {
            return;
        }
        root = Files.createTempDirectory("api").toFile();
        write("app/info.json", "{\"appAdList\":[{\"imgUrl\":\"ad1.png\",\"linkUrl\":\"https://example.org/one\"},"
                + "{\"imgUrl\":\"ad2.png\",\"linkUrl\":\"vvportal://book?id=7&type=1\"}],"
                + "\"adConfig\":{\"reOpen\":1,\"bgCall\":1,\"bgDuration\":2}}");
        server = new ApiServer(root, 0);
        server.start();
        // Tests call this from @BeforeClass, so the property is set before any screen is built.
        System.setProperty("vvportal.api", server.url());
    }

    public static File write(String path, String text) throws IOException {
        File file = new File(root, path);
        // Creates nested folders such as "app/"; Files.write replaces a file already at the path.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** Runs the service for the app to bind, as a device would. */
    public static <T extends Service> T serveBound(Class<T> kind) {
        T service = Robolectric.buildService(kind).create().get();
        ComponentName name = new ComponentName(RuntimeEnvironment.getApplication(), kind);
        // onBind(null) takes the binder straight from the service, so any bind to this component
        // gets it without a real bind intent.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(name), name, service.onBind(null));
        return service;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds of 20 ms real sleep give about ten seconds of wall time; idle() runs only
        // tasks already due and does not move the looper clock.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** Runs the main looper, its clock going on, until the condition holds, for at most fifteen seconds of its clock. */
    public static void awaitClock(BooleanSupplier condition) throws InterruptedException {
        // 300 rounds of 50 ms give fifteen seconds of looper clock; the 10 ms real sleep lets
        // background threads progress between rounds.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }
}
