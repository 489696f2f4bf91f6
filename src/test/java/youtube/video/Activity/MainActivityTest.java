/*
 * Robolectric tests of the home screen, each building a fresh MainActivity through its whole
 * start-up. The first test waits for the home data to fill the lists. It then checks that tapping
 * a category row opens VideoActivity with that category's extras. It also checks that tapping a
 * video row opens YoutubeActivity with the row's position while Constant.playList holds that row's
 * list. The other tests check the home buttons and drawer items, the login menu item against
 * Constant's login fields, and the offsets of the grid spacing decoration. Tests write Constant's
 * static fields directly and read launched screens from Robolectric's queue of started intents.
 */
package youtube.video.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.TimeUnit;

import animate.me.R;
import app.api.constant.Constant;
import youtube.video.Login.LoginActivity;
import youtube.video.Login.LoginUser;

import static android.view.Gravity.START;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

public class MainActivityTest extends AppTest {

    /**
     * setup() drives the activity through create, start, resume and visible, so views and menus
     * exist when it returns.
     */
    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String next(Activity a) {
        // Takes the oldest intent not yet read from the started-activity queue, so successive
        // calls see successive launches. If nothing was started, the null result throws and the
        // test fails.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * A row off screen has no view holder, so the list scrolls to it and the main looper runs the
     * resulting layout before the holder is looked up. Without that step the lookup returns null.
     */
    private static View row(RecyclerView rv, int pos) {
        rv.scrollToPosition(pos);
        idleMainLooper();
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    @Test
    public void homeRequestFillsRowsAndTapsOpenCategoryAndPlayer() throws Exception {
        MainActivity a = start();
        RecyclerView cats = a.findViewById(R.id.rv_home_cat);
        waitFor(() -> cats.getAdapter() != null);
        // Runs main-looper tasks due within one second of fake time, so delayed work after the
        // data arrives has run before the slider and list counts are read.
        idleMainLooper(1, TimeUnit.SECONDS);
        ViewPager slider = a.findViewById(R.id.viewPager_home);
        assertEquals(5, slider.getAdapter().getCount());
        assertEquals(1, slider.getCurrentItem());
        assertEquals(4, cats.getAdapter().getItemCount());

        row(cats, 1).performClick();
        Intent cat = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), cat.getComponent().getClassName());
        // The three extras are joined with spaces, so the second category is expected to carry
        // name Nature, cid 2 and image cat_2.png.
        assertEquals("Nature 2 cat_2.png", cat.getStringExtra("name") + " " + cat.getStringExtra("cid")
                + " " + cat.getStringExtra("image"));

        // Each pair is a video list and the size Constant.playList is expected to have after a tap
        // in it: 6 for the latest list and 10 for both all and most viewed. The tapped row's title
        // must also match playList entry 1.
        for (int[] r : new int[][]{{R.id.latest_video, 6}, {R.id.all_video, 10}, {R.id.most_video, 10}}) {
            View row = row(a.findViewById(r[0]), 1);
            row.performClick();
            Intent play = shadowOf(a).getNextStartedActivity();
            assertEquals(YoutubeActivity.class.getName(), play.getComponent().getClassName());
            assertEquals(1, play.getIntExtra("pos", -1));
            assertEquals(r[1], Constant.playList.size());
            assertEquals(((TextView) row.findViewById(R.id.title)).getText().toString(),
                    Constant.playList.get(1).getTitle());
        }
    }

    @Test
    public void buttonsAndDrawerItemsOpenTheirScreens() {
        MainActivity a = start();
        // Each row holds a home button id, the drawer item id and the screen both are expected to
        // open.
        Object[][] links = {{R.id.About, R.id.nav_fav, Fav_VideoActivity.class},
                {R.id.latest, R.id.nav_latest, LatestActivity.class},
                {R.id.category, R.id.nav_category, CatActivity.class},
                {R.id.all, R.id.nav_all, All_VideoActivity.class},
                {R.id.most_view, R.id.nav_most, Most_viewActivity.class}};
        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        Menu menu = a.navigationView.getMenu();
        for (Object[] l : links) {
            String screen = ((Class<?>) l[2]).getName();
            a.findViewById((int) l[0]).performClick();
            assertEquals(screen, next(a));
            // Opening without animation makes isDrawerOpen true at once, so the drawer item can be
            // fired right away.
            drawer.openDrawer(START, false);
            assertTrue(drawer.isDrawerOpen(START));
            menu.performIdentifierAction((int) l[1], 0);
            assertEquals(screen, next(a));
            // Closing after a drawer choice is animated, so fake time is advanced past it and a
            // settle frame is run before the drawer can report closed.
            idleMainLooper(1, TimeUnit.SECONDS);
            drawer.computeScroll(); // a frame of the close animation
            idleMainLooper();
            assertFalse(drawer.isDrawerOpen(START));
        }
        // Unlike the other items, login keeps the home screen alive, while settings finishes it
        // after starting SettingActivity.
        menu.performIdentifierAction(R.id.nav_login, 0);
        assertEquals(LoginActivity.class.getName(), next(a));
        assertFalse(a.isFinishing());
        menu.performIdentifierAction(R.id.action_set, 0);
        assertEquals(SettingActivity.class.getName(), next(a));
        assertTrue(a.isFinishing());
    }

    @Test
    public void loginItemFollowsLoginState() {
        // Each start() builds a new activity, so the item's title and visibility reflect
        // Constant's values at creation: Login when logged out, Logout when logged in, hidden when
        // showLoginScreen is false.
        assertEquals("Login", start().loginMenuItem.getTitle().toString());
        Constant.isLoggedIn = true;
        Constant.loginUser = new LoginUser("Ann", "ann@x.org", "ann", "");
        assertEquals("Logout", start().loginMenuItem.getTitle().toString());
        Constant.showLoginScreen = false;
        assertFalse(start().loginMenuItem.isVisible());
    }

    @Test
    public void itemSpacingSplitsGapsBetweenColumns() {
        MainActivity a = start();
        // per column: left, right, top of the first row, top of later rows, bottom
        int[][][] expected = {{{5, 2, 5, 0, 5}, {3, 5, 5, 0, 5}}, {{0, 3, 0, 5, 0}, {2, 0, 0, 5, 0}}};
        // Index e picks the decoration with edges (true) or without. Integer division splits the
        // 5-pixel gap: with edges, column 0 gets 5 left and 5/2 = 2 right, and column 1 gets 5 - 2
        // = 3 left, so the inner gap is 2 + 3 = 5. Without edges the inner gap is 3 + 2.
        for (int e = 0; e < 2; e++) {
            RecyclerView rv = new RecyclerView(a);
            GridLayoutManager lm = new GridLayoutManager(a, 2);
            rv.setLayoutManager(lm);
            // ItemSpacingDecoration is an inner class of MainActivity, so it is built through the
            // activity instance.
            rv.addItemDecoration(a.new ItemSpacingDecoration(2, 5, e == 0));
            rv.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup p, int t) {
                        return new RecyclerView.ViewHolder(new View(a)) { };
                }
                public void onBindViewHolder(RecyclerView.ViewHolder h, int p) { }
                public int getItemCount() { return 6; }
            });
            // OR-ing EXACTLY with a size gives the same spec as makeMeasureSpec. A 200 by 400
            // pixel area leaves room to lay out all six empty item views.
            rv.measure(View.MeasureSpec.EXACTLY | 200, View.MeasureSpec.EXACTLY | 400);
            rv.layout(0, 0, 200, 400);
            for (int i = 0; i < 6; i++) {
                View c = rv.getChildAt(i);
                // Child order need not follow adapter order, so the position is read from each
                // child. p % 2 is its column and p < 2 marks the first row.
                int p = rv.getChildAdapterPosition(c);
                int[] x = expected[e][p % 2];
                assertEquals(new Rect(x[0], p < 2 ? x[2] : x[3], x[1], x[4]),
                        new Rect(lm.getLeftDecorationWidth(c), lm.getTopDecorationHeight(c),
                                lm.getRightDecorationWidth(c), lm.getBottomDecorationHeight(c)));
            }
        }
    }
}
