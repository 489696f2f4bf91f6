/*
 * Tests LoginActivity end to end against the local server. login opens the screen with a from
 * extra of "app", fills both fields and taps the button; the tests then check Constant, the
 * session and the started activity, and log out again through MainActivity's drawer.
 */
package youtube.video.Activity;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import animate.me.R;
import app.api.constant.Constant;
import app.video.config.SessionManager;
import youtube.video.Login.LoginActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTest {

    /**
     * A separate SessionManager for the application; the tests expect it to see the login state
     * saved by the screens' own SessionManagers.
     */
    private final SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());

    @Test
    public void theRightLoginLogsInAndTheDrawerLogsOut() throws Exception {
        LoginActivity a = login("demo", "demo123");
        waitFor(() -> Constant.isLoggedIn);
        assertEquals("Demo User", Constant.loginUser.getName());
        assertTrue(session.isUserLoggedIn());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The from extra is "app", not "", so MainActivity is started with
        // FLAG_ACTIVITY_CLEAR_TOP.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        MenuItem item = m.navigationView.getMenu().findItem(R.id.nav_login);
        assertEquals("Logout", item.getTitle().toString());
        // Selecting the Logout item clears both Constant and the session, and a new MainActivity
        // then shows Login.
        m.onNavigationItemSelected(item);
        assertFalse(Constant.isLoggedIn);
        assertFalse(session.isUserLoggedIn());
        m = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Login", m.navigationView.getMenu().findItem(R.id.nav_login).getTitle().toString());
    }

    @Test
    public void anEmptyFieldSendsNothingAndAWrongPasswordShowsTheServersMessage() throws Exception {
        // With this executor the task's background work runs inline, so a single idle of the main
        // looper is enough to deliver its result.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // a request sent answers at once
        LoginActivity a = login("", "demo123");
        ShadowLooper.idleMainLooper();
        // The empty login stops before any request, so the toast is the local login_require text.
        assertEquals(a.getString(R.string.login_require), ShadowToast.getTextOfLatestToast());
        a = login("demo", "wrong");
        ShadowLooper.idleMainLooper();
        // A wrong password is answered with success other than "1", so the server's message
        // becomes the toast and nothing is stored.
        assertEquals("Wrong login or password", ShadowToast.getTextOfLatestToast());
        assertFalse(Constant.isLoggedIn);
        assertFalse(session.isUserLoggedIn());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    private static LoginActivity login(String user, String password) {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("from", "app");
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class, in).setup().get();
        ((EditText) a.findViewById(R.id.edit_login)).setText(user);
        ((EditText) a.findViewById(R.id.edit_password)).setText(password);
        a.findViewById(R.id.btn_login).performClick();
        return a;
    }
}
