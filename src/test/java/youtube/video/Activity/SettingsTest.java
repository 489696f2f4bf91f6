/*
 * Robolectric tests of the settings screen. The dark switch saves the mode through SessionManager
 * and recreates the screen in AppTheme2, which later screens also use. The rows show the version
 * and open About, the store page and a privacy dialog, and back and up both return to a new home
 * screen. theme() reads an activity's applied theme by reflection.
 */
package youtube.video.Activity;

import android.app.Activity;
import android.content.Intent;
import android.view.ContextThemeWrapper;
import android.webkit.WebView;
import android.widget.TextView;

import com.nemosofts.library.SwitchButton.SwitchButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.util.Scanner;

import animate.me.R;
import app.api.constant.Constant;
import app.core.api.AppUrls;
import app.video.config.SessionManager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

public class SettingsTest extends AppTest {

    private static int theme(Activity a) throws Exception {
        // getThemeResId is hidden in ContextThemeWrapper, so it is looked up by reflection and
        // made accessible.
        java.lang.reflect.Method m = ContextThemeWrapper.class.getDeclaredMethod("getThemeResId");
        m.setAccessible(true);
        return (int) m.invoke(a);
    }

    private static String next(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void darkSwitchSavesModeAndRecreatesInDarkTheme() throws Exception {
        // The controller is kept because the switch is expected to recreate the activity. After
        // the looper runs, c.get() yields the new instance.
        ActivityController<SettingActivity> c = Robolectric.buildActivity(SettingActivity.class).setup();
        SwitchButton sw = c.get().findViewById(R.id.switch_dark);
        assertFalse(sw.isChecked());
        sw.performClick();
        idleMainLooper();
        SettingActivity again = c.get();
        assertTrue(new SessionManager(again).isDarkMode());
        assertTrue(((SwitchButton) again.findViewById(R.id.switch_dark)).isChecked());
        assertEquals(R.style.AppTheme2, theme(again));
        assertTrue(Constant.isDarkMode);
        assertEquals(R.style.AppTheme2, theme(Robolectric.buildActivity(MainActivity.class).setup().get()));
        // With the static flag cleared, the splash screen must still pick the dark theme from the
        // saved setting.
        Constant.isDarkMode = false;
        assertEquals(R.style.AppTheme2, theme(Robolectric.buildActivity(SplashActivity.class).setup().get()));
    }

    @Test
    public void rowsOpenAboutStorePagePrivacyPolicyAndVersion() throws Exception {
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("3.0.0", ((TextView) a.findViewById(R.id.version)).getText().toString());
        a.findViewById(R.id.nav_about).performClick();
        assertEquals(AboutActivity.class.getName(), next(a));
        a.findViewById(R.id.nav_share).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=animate.me", i.getDataString());
        a.findViewById(R.id.nav_privacy).performClick();
        // The privacy row opens a dialog whose WebView loads the policy URL, read here from the
        // WebView's shadow.
        String url = shadowOf((WebView) ShadowDialog.getLatestDialog().findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals(AppUrls.privacyPolicyUrl, url);
        // The page is fetched for real, so this step needs network access. The \A delimiter makes
        // the scanner return the whole stream as one token.
        assertTrue(new Scanner(new URL(url).openStream()).useDelimiter("\\A").next().contains("Privacy Policy"));
    }

    @Test
    public void backAndUpOpenANewHomeScreen() {
        // Pass 0 presses back and pass 1 selects the toolbar's up item, which must report it was
        // handled. Both must start MainActivity and finish settings.
        for (int k = 0; k < 2; k++) {
            SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
            if (k == 0) {
                a.onBackPressed();
            } else {
                assertTrue(a.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
            }
            assertEquals(MainActivity.class.getName(), next(a));
            assertTrue(a.isFinishing());
        }
    }
}
