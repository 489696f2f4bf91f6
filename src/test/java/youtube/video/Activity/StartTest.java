package youtube.video.Activity;

import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import animate.me.R;
import app.api.database.DatabaseHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTest {

    @Test
    public void theAppStartsOnTheSplashScreen() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertTrue(new DatabaseHelper(RuntimeEnvironment.getApplication()).getVideos("song").isEmpty());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("Animate Me", ((TextView) splash.findViewById(R.id.logo_text)).getText().toString());
    }
}
