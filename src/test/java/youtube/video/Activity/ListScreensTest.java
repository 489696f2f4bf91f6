/*
 * Drives the four video list screens and the category screen against the local server. start opens
 * a screen with nothing loaded, load calls its loadVideos by reflection and waits for the first
 * page, and rows reads the adapter's videos field, where null marks an ad slot that ids prints as
 * "-". The tests then check page order, paging to the end, ad slots and span sizes, the play list,
 * the scroll-to-top button and the refused-licence dialog.
 */
package youtube.video.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import animate.me.R;
import app.api.adapter.MostViewAdapter;
import app.api.constant.Constant;
import app.api.model.VideoItem;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ListScreensTest extends AppTest {

    /**
     * The four screens that share the list layout and MostViewAdapter; CatActivity joins them only
     * in the dialog test.
     */
    private static final List<Class<? extends Activity>> LISTS = List.of(LatestActivity.class,
            All_VideoActivity.class, Most_viewActivity.class, VideoActivity.class);

    /** Starts a screen (with the Nature category's extras); the licence check keeps its list empty. */
    private static Activity start(Class<? extends Activity> screen) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("name", "Nature").putExtra("cid", "2").putExtra("image", "cat_2.png");
        Activity a = Robolectric.buildActivity(screen, intent).setup().get();
        assertNull(list(a).getAdapter());
        return a;
    }

    private static RecyclerView list(Activity a) {
        return a.findViewById(R.id.tv);
    }

    /** Calls what the licence check guards and waits for the first page. */
    private static MostViewAdapter load(Activity a) throws Exception {
        loadVideos(a);
        waitFor(() -> list(a).getAdapter() != null);
        return (MostViewAdapter) list(a).getAdapter();
    }

    private static void loadVideos(Activity a) throws Exception {
        // getDeclaredMethod looks only at the screen's own class, so each screen must declare a
        // no-argument loadVideos itself.
        Method m = a.getClass().getDeclaredMethod("loadVideos");
        m.setAccessible(true);
        m.invoke(a);
    }

    @SuppressWarnings("unchecked")
    private static List<VideoItem> rows(MostViewAdapter adapter) throws Exception {
        // The field holds the videos with a null at each ad slot; the loading footer is not part
        // of it, so getItemCount can be one larger.
        Field f = MostViewAdapter.class.getDeclaredField("videos");
        f.setAccessible(true);
        return (List<VideoItem>) f.get(adapter);
    }

    /** The ids of the rows, "-" for an ad slot. */
    private static String ids(List<VideoItem> rows) {
        StringBuilder s = new StringBuilder();
        for (VideoItem v : rows) {
            s.append(s.length() > 0 ? "," : "").append(v == null ? "-" : v.getId());
        }
        return s.toString();
    }

    private static void scrollToEnd(RecyclerView list) {
        // Scrolling to the last item, the footer while one shows, makes the screen ask for the
        // next page; idling lets the scroll listener run.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void eachListShowsItsFirstPageInItsOwnOrder() throws Exception {
        for (Class<? extends Activity> screen : LISTS) {
            Activity a = start(screen);
            List<VideoItem> rows = rows(load(a));
            if (screen == LatestActivity.class) {
                // Latest shows the server's own order, All the id order, and the Nature category
                // (cid 2) every fourth id starting at 2.
                assertEquals("9,6,12,10,18,3,14,25,8,19", ids(rows));
            } else if (screen == All_VideoActivity.class) {
                assertEquals("1,2,3,4,5,6,7,8,9,10", ids(rows));
            } else if (screen == VideoActivity.class) {
                assertEquals("2,6,10,14,18,22,26", ids(rows));
                assertEquals("Nature", ((Toolbar) a.findViewById(R.id.toolbar)).getTitle().toString());
            } else {
                // Views are compared as longs and may repeat, so only a non-increasing order is
                // required.
                assertEquals(10, rows.size());
                for (int i = 1; i < rows.size(); i++) {
                    assertTrue(Long.parseLong(rows.get(i - 1).getViews()) >= Long.parseLong(rows.get(i).getViews()));
                }
            }
        }
    }

    @Test
    public void scrollingToTheEndLoadsPagesUntilAnEmptyOne() throws Exception {
        // With pages of 10, 10 and 8 videos, the first load and two scrolls give 10, 20 and 28
        // rows, and a third scroll fetches the empty fourth page.
        All_VideoActivity a = (All_VideoActivity) start(All_VideoActivity.class);
        MostViewAdapter adapter = load(a);
        scrollToEnd(a.recyclerView);
        waitFor(() -> rows(adapter).size() == 20);
        scrollToEnd(a.recyclerView);
        waitFor(() -> rows(adapter).size() == 28);
        StringBuilder all = new StringBuilder("1");
        for (int i = 2; i <= 28; i++) {
            all.append(',').append(i);
        }
        assertEquals(all.toString(), ids(rows(adapter)));
        // While more pages may come, position 28, one past the last video, is the loading footer.
        assertTrue(adapter.isFooter(28));
        scrollToEnd(a.recyclerView);
        // Keeps the loader of the last request so the final check can show that no new one is made
        // after the end.
        Object lastLoad = a.loader;
        waitFor(() -> a.endReached);
        // An empty page sets endReached and removes the footer, leaving exactly the 28 videos.
        assertFalse(adapter.isFooter(28));
        assertEquals(28, adapter.getItemCount());
        scrollToEnd(a.recyclerView);
        assertSame(lastLoad, a.loader);
        assertEquals(28, rows(adapter).size());
    }

    @Test
    public void aTapPlaysThatVideoWithThisScreensVideos() throws Exception {
        // With a slot after every 3 videos, adapter position 5 is the fifth video, index 4 among
        // videos only, because the slot at position 3 is skipped.
        Constant.isNativeAdEnabled = true;
        Constant.nativeAdInterval = 3;
        for (Class<? extends Activity> screen : LISTS) {
            Activity a = start(screen);
            List<VideoItem> rows = rows(load(a));
            list(a).findViewHolderForAdapterPosition(5).itemView.performClick();
            Intent started = shadowOf(a).getNextStartedActivity();
            assertEquals(YoutubeActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(4, started.getIntExtra("pos", -1));
            // The play list is the screen's rows without the ad slots, in the same order, and
            // holds the very objects the list shows.
            assertSame(rows.get(5), Constant.playList.get(4));
            List<VideoItem> videos = new ArrayList<>(rows);
            videos.removeIf(v -> v == null);
            assertEquals(videos, Constant.playList);
        }
    }

    @Test
    public void nativeAdSlotsFollowEveryIntervalOfVideosAcrossPages() throws Exception {
        Constant.isNativeAdEnabled = true;
        Constant.nativeAdInterval = 3;
        All_VideoActivity a = (All_VideoActivity) start(All_VideoActivity.class);
        MostViewAdapter adapter = load(a);
        // Ten videos with interval 3 give slots after 3, 6 and 9 and none after 10, the page's
        // last video.
        assertEquals("1,2,3,-,4,5,6,-,7,8,9,-,10", ids(rows(adapter)));
        scrollToEnd(a.recyclerView);
        waitFor(() -> a.loadedVideos.size() == 20);
        // the count goes on from page 1: the slot comes after video 12, not after video 13
        assertEquals("1,2,3,-,4,5,6,-,7,8,9,-,10,11,12,-,13,14,15,-,16,17,18,-,19,20", ids(rows(adapter)));
        // With two spans an ad row takes the full width and a video one span; view types from 1000
        // mark ad rows.
        a.layoutManager.setSpanCount(2);
        GridLayoutManager.SpanSizeLookup spans = a.layoutManager.getSpanSizeLookup();
        for (int p = 0, real = 0; p < rows(adapter).size(); p++) {
            boolean ad = rows(adapter).get(p) == null;
            assertEquals(ad, adapter.getItemViewType(p) >= 1000);
            assertEquals(ad ? 2 : 1, spans.getSpanSize(p));
            if (!ad) {
                // getRealPosition maps an adapter position to the video's index in loadedVideos,
                // counting only videos; for example position 4 maps to 3.
                assertEquals(real++, adapter.getRealPosition(p, a.loadedVideos));
            }
        }

        // no slot after a page's last video
        Constant.nativeAdInterval = 5;
        LatestActivity latest = (LatestActivity) start(LatestActivity.class);
        // Interval 5 over ten videos: one slot after the fifth (18) and none after the tenth.
        assertEquals("9,6,12,10,18,-,3,14,25,8,19", ids(rows(load(latest))));
    }

    @Test
    public void theScrollToTopButtonShowsPastRowSixAndScrollsBack() throws Exception {
        All_VideoActivity a = (All_VideoActivity) start(All_VideoActivity.class);
        MostViewAdapter adapter = load(a);
        // The button shows once the first visible position passes 6; the test waits for two pages
        // so the list is long enough to get there.
        assertNotEquals(View.VISIBLE, a.fab.getVisibility());
        scrollToEnd(a.recyclerView);
        waitFor(() -> rows(adapter).size() == 20);
        scrollToEnd(a.recyclerView);
        assertTrue(a.layoutManager.findFirstVisibleItemPosition() > 6);
        assertEquals(View.VISIBLE, a.fab.getVisibility());
        waitFor(() -> rows(adapter).size() == 28);
        a.fab.performClick();
        // Idling three seconds lets the scroll back to the top run to its end before the position
        // is read.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(0, a.layoutManager.findFirstVisibleItemPosition());
        assertNotEquals(View.VISIBLE, a.fab.getVisibility());
    }

    @Test
    public void aRefusedAnswerShowsTheUnauthorisedDialog() throws Exception {
        // A local HttpServer on a free port answers every request with a refusal, so each screen
        // sees success "-1" with this message.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "{\"success\":\"-1\",\"message\":\"Licence revoked\"}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            Constant.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/api.php";
            List<Class<? extends Activity>> screens = new ArrayList<>(LISTS);
            screens.add(CatActivity.class);
            for (Class<? extends Activity> screen : screens) {
                // Dialogs from earlier screens stay in ShadowDialog, so the latest one is noted
                // first and the wait is for a different one.
                Dialog before = ShadowDialog.getLatestDialog();
                Activity a = start(screen);
                if (screen != CatActivity.class) {
                    loadVideos(a);
                }
                waitFor(() -> ShadowDialog.getLatestDialog() != before);
                Dialog d = ShadowDialog.getLatestDialog();
                assertTrue(d.isShowing());
                assertEquals(a.getString(R.string.error_unauth_access),
                        ((TextView) d.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
                assertEquals("Licence revoked", ((TextView) d.findViewById(android.R.id.message)).getText().toString());
            }
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void theCategoryListOpensACategorysVideos() throws Exception {
        // Built without extras: the category screen loads its list on creation, unlike the list
        // screens.
        CatActivity a = Robolectric.buildActivity(CatActivity.class).setup().get();
        waitFor(() -> list(a).getAdapter() != null);
        // One more second of idling lets the rows be laid out so findViewHolderForAdapterPosition
        // can return them.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(4, list(a).getAdapter().getItemCount());
        View row = list(a).findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Nature", ((TextView) row.findViewById(R.id.name)).getText().toString());
        row.performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Nature", started.getStringExtra("name"));
        assertEquals("2", started.getStringExtra("cid"));
    }
}
