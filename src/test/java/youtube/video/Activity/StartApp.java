/*
 * Follows the app's start-up chain from the package's launch intent. Each screen is built from the
 * intent the previous one started, left to run, and its visible text printed, together with any
 * dialog still showing. The walk stops when a screen starts nothing or after ten screens.
 */
package youtube.video.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command, not a test: starts the stand-in API server, launches the manifest's
 * launcher activity (MyApplication first), lets the start-up flow run and prints what each screen
 * shows.
 */
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        System.out.println("API server: " + app.api.constant.Constant.baseUrl);
        for (int screen = 0; intent != null && screen < 10; screen++) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            // 150 rounds of running the main looper with 20 ms real sleeps give background work
            // about three seconds to post results. The later idle then runs tasks delayed up to
            // three seconds of fake time.
            for (int i = 0; i < 150; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
            ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
            System.out.println("== " + activity.getClass().getSimpleName());
            print(activity.getWindow().getDecorView());
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The latest dialog may belong to an earlier screen, so it is printed only while still
            // showing.
            if (dialog != null && dialog.isShowing()) {
                System.out.println("== dialog");
                print(dialog.getWindow().getDecorView());
            }
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    private static void print(View view) {
        // A view that is not visible is skipped along with all its children. Only non-empty text
        // is printed, depth first.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
