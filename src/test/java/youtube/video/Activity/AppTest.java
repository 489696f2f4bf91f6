/*
 * Base for the app's Robolectric tests: resetApp points Constant at the local server and clears
 * shared static state before each test, serverPort starts that server once per JVM, and waitFor
 * lets background tasks finish while the main looper runs.
 */
package youtube.video.Activity;

import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.util.concurrent.Callable;

import app.api.constant.Constant;
import app.api.model.SettingsItem;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the stand-in API server from stubs/, started once for
 * all tests on a free port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void resetApp() throws Exception {
        // Constant is static and outlives each test, so every field a test may change is reset
        // here.
        Constant.baseUrl = "http://127.0.0.1:" + serverPort() + "/api.php";
        Constant.keyManager = new SettingsItem(null, null);
        Constant.isDarkMode = false;
        Constant.isNativeAdEnabled = Constant.isSecondNativeAdEnabled = false;
        Constant.isLoggedIn = false;
        Constant.loginUser = null;
        Constant.showLoginScreen = true;
        Constant.playList.clear();
    }

    static synchronized int serverPort() throws Exception {
        // The port is kept in a system property, so later test classes reuse the running server
        // instead of starting another.
        String port = System.getProperty("test.api.port");
        if (port == null) {
            try (ServerSocket socket = new ServerSocket(0)) {
                port = String.valueOf(socket.getLocalPort());
            }
            final Process server = new ProcessBuilder("python3", new File("stubs/server/api_server.py").getAbsolutePath(), port)
                    .redirectErrorStream(true).start();
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
            // Blocks until the server prints its first line, taken as the sign that it is
            // listening.
            new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
            System.setProperty("test.api.port", port);
        }
        return Integer.parseInt(port);
    }

    /**
     * Runs the main looper until the condition holds, while background tasks talk to the server.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Tries up to 500 times with 10 ms sleeps, roughly five seconds, before failing.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        if (!condition.call()) {
            throw new AssertionError("timed out");
        }
    }
}
