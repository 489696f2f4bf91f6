/*
 * Robolectric tests of the start-up flow around SplashActivity. They check the application class
 * and an empty favourites store, and the licence refusal and server error dialogs with their
 * buttons. They also cover the offline path through intActivity and the about values loaded at
 * start-up and shown in the saved theme. Finally they check where chooseNextScreen leads for no
 * saved login, a saved login and a logout. splashWithDialog waits until the splash has shown a
 * dialog, which these tests take as the sign that its request has finished.
 */
package youtube.video.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.ServerSocket;
import java.util.concurrent.TimeUnit;

import animate.me.R;
import app.api.constant.Constant;
import app.api.database.DatabaseHelper;
import app.video.config.SessionManager;
import youtube.video.Login.LoginActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {

    @Test
    public void theAppStartsOnTheSplashScreen() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        // No favourites exist before any test adds some.
        assertTrue(new DatabaseHelper(RuntimeEnvironment.getApplication()).getVideos("song").isEmpty());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("Animate Me", ((TextView) splash.findViewById(R.id.logo_text)).getText().toString());
    }

    @Test
    public void onlineTheAboutDataLoadsAndTheLicenceRefusalOffersOnlyExit() throws Exception {
        // Cleared first, so the assertion shows that the splash itself stored the company name.
        Constant.companyName = "";
        SplashActivity s = splashWithDialog();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Animate Me Studio", Constant.companyName);
        assertEquals(s.getString(R.string.error_nemosofts_key), text(d, androidx.appcompat.R.id.alertTitle));
        assertEquals("This app is not registered with the licence server.", text(d, android.R.id.message));
        // With the positive button hidden, exit is the only choice, and it finishes the splash.
        assertEquals(View.GONE, d.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(s.isFinishing());
    }

    @Test
    public void anUnreachableServerOffersTryAgainWhichAsksAgain() throws Exception {
        // Binding to port 0 picks a free port. Closing the socket before the splash starts leaves
        // a port where connections are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            Constant.baseUrl = "http://127.0.0.1:" + closed.getLocalPort() + "/api.php";
        }
        SplashActivity s = splashWithDialog();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(s.getString(R.string.server_error), text(d, androidx.appcompat.R.id.alertTitle));
        assertEquals(s.getString(R.string.exit), d.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        assertEquals(s.getString(R.string.try_again), d.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // Try again repeats the request, which fails the same way and shows a new dialog, while
        // the splash stays open.
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != d);
        assertEquals(s.getString(R.string.server_error), text(ShadowDialog.getLatestDialog(), androidx.appcompat.R.id.alertTitle));
        assertFalse(s.isFinishing());
    }

    @Test
    public void offlineTheIntroScreenOpensAndItsButtonStartsTheSplashAgain() throws Exception {
        // A null active network makes the device look offline, so the splash goes to intActivity
        // without showing any dialog.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SplashActivity s = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(s).getNextStartedActivity();
        assertEquals(intActivity.class.getName(), next.getComponent().getClassName());
        assertNull(ShadowDialog.getLatestDialog());
        intActivity intro = Robolectric.buildActivity(intActivity.class, next).setup().get();
        // The intro's button starts the splash again and finishes the intro.
        intro.findViewById(R.id.btn).performClick();
        assertEquals(SplashActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }

    @Test
    public void theAboutScreenShowsTheLoadedValuesInTheSavedTheme() throws Exception {
        // Dark mode is saved beforehand and the four company fields are emptied by one chained
        // assignment, so About can show only values the splash loaded.
        new SessionManager(RuntimeEnvironment.getApplication()).setDarkMode(true);
        Constant.companyName = Constant.companyEmail = Constant.companyWebsite = Constant.companyContact = "";
        splashWithDialog();
        AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals(R.style.AppTheme2, (int) ContextThemeWrapper.class.getMethod("getThemeResId").invoke(a));
        assertEquals("Animate Me Studio hello@animate.example animate.example +1 555 0100", text(a, R.id.company)
                + " " + text(a, R.id.email) + " " + text(a, R.id.website) + " " + text(a, R.id.contact));
    }

    @Test
    public void chooseNextScreenGoesToLoginThenLogsInTheSavedUserThenGoesHome() throws Exception {
        SplashActivity s = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With no saved login, the next screen is LoginActivity with an empty from extra.
        s.chooseNextScreen();
        Intent next = shadowOf(s).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("", next.getStringExtra("from"));

        SessionManager session = new SessionManager(s);
        // Saved credentials make chooseNextScreen log in on its own. The test waits for the login
        // flag, then for home.
        session.setLogin("demo", "demo123");
        s.chooseNextScreen();
        waitFor(() -> Constant.isLoggedIn);
        assertEquals("Demo User", Constant.loginUser.getName());
        assertHomeAfterTheDelay(s);

        // After logout, the expected route is home without logging in.
        session.setLogout();
        Constant.isLoggedIn = false;
        s.chooseNextScreen();
        assertHomeAfterTheDelay(s);
        assertFalse(Constant.isLoggedIn);
    }

    /**
     * Nothing may start at once; after three seconds of fake time, MainActivity must have been
     * started.
     */
    private static void assertHomeAfterTheDelay(SplashActivity s) {
        assertNull(shadowOf(s).getNextStartedActivity());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
    }

    private static SplashActivity splashWithDialog() throws Exception {
        SplashActivity s = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        return s;
    }

    private static String text(Object owner, int id) {
        // Looks the view up in a dialog or an activity, whichever owner is given, and expects a
        // TextView.
        View v = owner instanceof Dialog ? ((Dialog) owner).findViewById(id) : ((android.app.Activity) owner).findViewById(id);
        return ((TextView) v).getText().toString();
    }
}
