/*
 * Exercises VideoLoadTask and SettingsLoader directly, without a screen: videos runs one page
 * request and returns its list after checking that the loader reported success, and settings
 * collects what SettingsLoader hands its listener, also when the server refuses or cannot be
 * reached.
 */
package youtube.video.Activity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;

import app.api.callback.VideoListCallback;
import app.api.constant.Constant;
import app.api.model.VideoItem;
import app.api.util.AdManager;
import app.video.load.VideoLoadTask;
import app.video.settings.SettingsListener;
import app.video.settings.SettingsLoader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LoaderTest extends AppTest {

    /** A page of videos as a list screen loads it; the loader must report "1". */
    static ArrayList<VideoItem> videos(String method, int page, String cat) throws Exception {
        final ArrayList<VideoItem> out = new ArrayList<>();
        // A one-element array lets the anonymous callback set a value that the waiting lambda can
        // read.
        final String[] res = {null};
        new VideoLoadTask(new VideoListCallback() {
            public void onStart() {
            }

            public void onResult(String r, String s, String m, ArrayList<VideoItem> list) {
                out.addAll(list);
                res[0] = r + s;
            }
        }, AdManager.getApiRequest(method, page, "", "", "", "", cat, "", "", "", "", "", "", "", "", "", "", null)).execute();
        waitFor(() -> res[0] != null);
        // r and s are joined, so "11" means result "1" and success "1"; any other pair fails the
        // page.
        assertEquals("11", res[0]);
        return out;
    }

    @Test
    public void loadersReturnThePagesTheServerComputed() throws Exception {
        ArrayList<VideoItem> all = new ArrayList<>();
        for (int page = 1; page <= 3; page++) {
            ArrayList<VideoItem> got = videos("most_viewed", page, "");
            // Most viewed holds 28 videos: pages 1 and 2 have 10, page 3 the remaining 8, and page
            // 4 is empty yet still a successful answer.
            assertEquals(page < 3 ? 10 : 8, got.size());
            all.addAll(got);
        }
        for (int i = 1; i < all.size(); i++) {
            assertTrue(Long.parseLong(all.get(i - 1).getViews()) >= Long.parseLong(all.get(i).getViews()));
        }
        assertTrue(videos("most_viewed", 4, "").isEmpty());
        ArrayList<String> ids = new ArrayList<>();
        for (VideoItem v : videos("video_by_cat", 1, "2")) {
            ids.add(v.getId());
        }
        assertEquals(Arrays.asList("2", "6", "10", "14", "18", "22", "26"), ids);
    }

    @Test
    public void refusedAndUnreachableAnswersReachTheCallback() throws Exception {
        // The local server refuses settings: the answer was read (result "1") but success is "-1".
        assertEquals(Arrays.asList("1", "-1", "This app is not registered with the licence server."), settings());
        // Binding port 0 takes a free port and closing the socket frees it, so nothing listens at
        // the new baseUrl.
        try (ServerSocket socket = new ServerSocket(0)) {
            Constant.baseUrl = "http://127.0.0.1:" + socket.getLocalPort() + "/api.php";
        }
        // An unreachable server gives result "0", and Constant.keyManager keeps the null app key
        // that resetApp set.
        assertEquals("0", settings().get(0));
        assertNull(Constant.keyManager.getAppKey());
    }

    private static java.util.List<String> settings() throws Exception {
        final ArrayList<String> out = new ArrayList<>();
        new SettingsLoader(RuntimeEnvironment.getApplication(), new SettingsListener() {
            public void onStart() {
            }

            public void onSettingsResult(String result, String success, String message) {
                out.addAll(Arrays.asList(result, success, message));
            }
        }).execute();
        waitFor(() -> !out.isEmpty());
        return out;
    }
}
