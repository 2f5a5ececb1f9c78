package testsupport;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import standin.StandInServer;

/** Runs the stand-in ad server around each test, and drives the paused main Looper. */
public abstract class StandInTest {

    protected Application app;
    protected StandInServer server;

    @Before
    public void startStandIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = StandInServer.start();
    }

    @After
    public void stopStandIn() {
        server.stop();
    }

    /** Runs the main Looper until the condition holds; fails after 10 s. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Each round runs the tasks posted to the main Looper before checking; an exception from
        // the condition ends the wait at once.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }
}
