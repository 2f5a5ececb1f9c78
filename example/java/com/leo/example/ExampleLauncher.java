package com.leo.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import com.obrivio.ObriVioActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import standin.StandInServer;

/**
 * Runs ExampleActivity under Robolectric, Android's host here, and plays the part of Android and
 * of the host app: it serves example/data from the stand-in ad server, points the app's settings
 * at it, installs the Facebook app, launches the activity, runs its main Looper until the
 * activity is done, opens the screen that the interstitial asked for, and prints the requests the
 * server got. It is not a test: only the README's Example command (the pom's example profile)
 * runs it, through JUnit, which is how Robolectric starts.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleLauncher {

    /** Report and tracking urls of the data, answered with an empty body. */
    private static final String[] TRACKERS = {"/rep/req", "/rep/fill", "/rep/imp", "/rep/click",
            "/imp", "/click", "/max-imp", "/max-ct"};

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Stopped in the finally block even when the example throws or times out.
        StandInServer server = StandInServer.start();
        try {
            serve(server, Paths.get("example", "data"));
            ApplicationInfo info = shadowOf(app.getPackageManager())
                    .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
            // The package may have no meta-data Bundle yet; one is created so the puts below have
            // somewhere to go.
            info.metaData = info.metaData == null ? new Bundle() : info.metaData;
            // Every setting points at this server, so each request the app makes lands here and is
            // listed at the end.
            info.metaData.putString("leo_config_host", server.url(""));
            info.metaData.putString("leo_aes_key", "example-key-16b!");
            info.metaData.putString("leo_aes_iv", "example-iv-16by!");
            info.metaData.putString("leo_ad_key", "example-app");
            info.metaData.putString("fb_ad_server", server.url("/fb"));
            info.metaData.putString("obrivio_offer_url", server.url("/offers"));
            // Installing a package under this name makes the device report the Facebook app as
            // present.
            PackageInfo facebook = new PackageInfo();
            facebook.packageName = "com.facebook.katana";
            shadowOf(app.getPackageManager()).installPackage(facebook);

            // setup() takes the activity through onCreate and resume. Its queued calls then
            // advance only while drive idles the Looper.
            ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
            if (!drive(() -> activity.done, 30000)) {
                throw new AssertionError("the example did not finish in 30 s");
            }
            Intent started;
            // Skips the started intents until one targets ObriVioActivity. An intent with no
            // component never matches, and the loop stops at null when the intents run out.
            do {
                started = shadowOf(app).getNextStartedActivity();
            } while (started != null && !ObriVioActivity.class.getName().equals(started.getComponent() == null
                    ? null : started.getComponent().getClassName()));
            if (started != null) {
                System.out.println("system: starts " + started.getComponent().getShortClassName());
                Robolectric.buildActivity(ObriVioActivity.class, started).setup();
            }
            // Waits for requests fired late, such as trackers, to stop arriving, for up to 10 s.
            // The result is ignored.
            drive(new Quiet(server), 10000);

            System.out.println("stand-in server got:");
            for (StandInServer.Request request : server.requests()) {
                // Only the method and the path before any query are printed.
                System.out.println("  " + request.method + " " + request.path.split("\\?")[0]);
            }
        } finally {
            server.stop();
        }
    }

    /** Answers each file of the folder at its path, a .json file without its extension. */
    private static void serve(StandInServer server, Path data) throws Exception {
        List<Path> files;
        try (Stream<Path> walk = Files.walk(data)) {
            files = walk.filter(Files::isRegularFile).collect(Collectors.toList());
        }
        for (Path file : files) {
            // Example: the file data/cfg/a.json is answered at /cfg/a. Backslashes are turned into
            // slashes so Windows paths map to the same URL.
            String path = "/" + data.relativize(file).toString().replace('\\', '/');
            byte[] body = Files.readAllBytes(file);
            if (path.endsWith(".json")) {
                // 5 is the length of ".json". Each "{server}" in the data becomes the server's
                // root URL, so links in the data lead back to this server.
                server.answer(path.substring(0, path.length() - 5),
                        new String(body, StandardCharsets.UTF_8).replace("{server}", server.url("")));
            } else {
                // Every file that is not .json is served as image/png, whatever it holds.
                server.answer(path, "image/png", body);
            }
        }
        for (String tracker : TRACKERS) {
            server.answer(tracker, "");
        }
    }

    /**
     * Runs the main Looper, its clock going at the pace of real time, until the condition holds
     * or the time is up; tells whether it held.
     */
    private static boolean drive(BooleanSupplier condition, long millis) throws InterruptedException {
        // The Looper's clock moves by the real time that passed, so a 50 ms postDelayed fires
        // after about 50 ms.
        long last = System.currentTimeMillis();
        long end = last + millis;
        while (!condition.getAsBoolean() && last < end) {
            // The short sleep keeps the loop from spinning; the condition is checked again after
            // the loop.
            Thread.sleep(10);
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
        }
        return condition.getAsBoolean();
    }

    /** Holds once the server has had no new request for half a second. */
    private static class Quiet implements BooleanSupplier {
        private final StandInServer server;
        /**
         * Starting at -1 means the first call always records a count and starts the 500 ms window.
         */
        private int count = -1;
        private long since;

        Quiet(StandInServer server) {
            this.server = server;
        }

        @Override
        public boolean getAsBoolean() {
            int now = server.requests().size();
            if (now != count) {
                count = now;
                since = System.currentTimeMillis();
            }
            return System.currentTimeMillis() - since > 500;
        }
    }
}
