/*
 * Robolectric tests of the video player and the stores around it. A YoutubeActivity is built from
 * an intent with only a "pos" extra and plays entry pos of Constant.playList, so each player test
 * fills that list first from LoaderTest.videos. The tests check the shown title, the formatted
 * view count and the count rising on the server. They also cover likes saved as favourites through
 * DatabaseHelper and replayed from Fav_VideoActivity, comment paging and posting by login state,
 * favourites surviving a repeated onCreate, and AdManager.formatViews.
 */
package youtube.video.Activity;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import animate.me.R;
import app.api.constant.Constant;
import app.api.database.DatabaseHelper;
import app.api.model.VideoItem;
import app.api.util.AdManager;
import youtube.video.Login.LoginUser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlayerTest extends AppTest {

    private static YoutubeActivity play(int pos) {
        // No video data travels in the intent; the activity looks up Constant.playList by
        // position, so the list must be filled before this is called.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YoutubeActivity.class).putExtra("pos", pos);
        return Robolectric.buildActivity(YoutubeActivity.class, intent).setup().get();
    }

    /**
     * Reloads the first All_Video page to read the current view count for the id, and returns null
     * when the id is not on that page.
     */
    private static String views(String id) throws Exception {
        for (VideoItem v : LoaderTest.videos("All_Video", 1, "")) {
            if (v.getId().equals(id)) {
                return v.getViews();
            }
        }
        return null;
    }

    @Test
    public void playerPlaysThePickedVideoAndCountsAView() throws Exception {
        Constant.playList.addAll(LoaderTest.videos("All_Video", 1, ""));
        VideoItem video = Constant.playList.get(3);
        // Views arrive as a decimal string, so a non-numeric count would throw here.
        long before = Long.parseLong(video.getViews());
        YoutubeActivity a = play(3);
        assertEquals("Playing " + video.getYoutubeId(), a.player.getText().toString());
        assertEquals(video.getTitle(), a.titleText.getText().toString());
        // The views text holds the formatted count plus the word Views, which is stripped before
        // comparing.
        assertEquals(AdManager.formatViews(before), a.viewsText.getText().toString().replace("Views", "").trim());
        // Playing is expected to add one view on the server, so the count is polled until it reads
        // before + 1.
        waitFor(() -> String.valueOf(before + 1).equals(views(video.getId())));
    }

    @Test
    public void likedVideosAreListedAndPlayedAsFavourites() throws Exception {
        Constant.playList.addAll(LoaderTest.videos("All_Video", 1, ""));
        VideoItem first = Constant.playList.get(4), second = Constant.playList.get(1);
        // Likes entries 4 then 1, each in a new player. The favourites keep that order, so the
        // second liked video sits at position 1.
        for (int pos : new int[]{4, 1}) {
            YoutubeActivity a = play(pos);
            assertFalse(a.likeButton.isLiked());
            a.likeButton.performClick();
            assertEquals(a.getString(R.string.added_to_fav), ShadowToast.getTextOfLatestToast());
        }
        Fav_VideoActivity fav = Robolectric.buildActivity(Fav_VideoActivity.class).setup().get();
        TextView title = fav.recyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.title);
        assertEquals(second.getTitle(), title.getText().toString());
        // Tapping a favourite is expected to replace Constant.playList with just the two
        // favourites in liked order and to pass the tapped position.
        fav.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent started = shadowOf(fav).getNextStartedActivity();
        assertEquals(YoutubeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("pos", -1));
        assertEquals(Arrays.asList(first.getId(), second.getId()),
                Arrays.asList(Constant.playList.get(0).getId(), Constant.playList.get(1).getId()));
        assertEquals(2, Constant.playList.size());

        YoutubeActivity a = Robolectric.buildActivity(YoutubeActivity.class, started).setup().get();
        assertEquals("Playing " + second.getYoutubeId(), a.player.getText().toString());
        assertTrue(a.likeButton.isLiked());
        // Unliking the replayed video removes only its row, and the first favourite stays.
        a.likeButton.performClick();
        assertEquals(a.getString(R.string.removed_from_fav), ShadowToast.getTextOfLatestToast());
        assertFalse(new DatabaseHelper(a).isFavorite(second.getId()));
        assertTrue(new DatabaseHelper(a).isFavorite(first.getId()));
    }

    @Test
    public void commentsPageAndPostOnlyWhenWrittenByALoggedInUser() throws Exception {
        Constant.playList.addAll(LoaderTest.videos("All_Video", 1, ""));
        YoutubeActivity a = play(0);
        assertEquals("1", Constant.playList.get(0).getId());
        // The first page is expected to hold ten comments, while the adapter reports one item more
        // until the end is reached.
        waitFor(() -> a.comments.size() == 10);
        assertEquals(11, a.commentAdapter.getItemCount());
        // Each pass scrolls far past the bottom, which may load another page, until reachedEnd is
        // set. After that, the adapter count and the comment count must match.
        waitFor(() -> {
            a.commentRecycler.scrollBy(0, 100000);
            return a.reachedEnd;
        });
        assertTrue(a.comments.size() > 10);
        assertEquals(a.comments.size(), a.commentAdapter.getItemCount());

        // Empty text is refused before login is checked, so the comment_require toast comes first
        // and only non-empty text while logged out shows Login User.
        a.commentInput.setText("");
        a.sendButton.performClick();
        assertEquals(a.getString(R.string.comment_require), ShadowToast.getTextOfLatestToast());
        // The nanosecond suffix keeps the text distinct from comments left by earlier runs.
        String text = "Lovely " + System.nanoTime();
        a.commentInput.setText(text);
        a.sendButton.performClick();
        assertEquals("Login User", ShadowToast.getTextOfLatestToast());

        // A logged-in user whom the server does not know gets Unknown user, and the typed text is
        // kept for a retry.
        Constant.isLoggedIn = true;
        Constant.loginUser = new LoginUser("Ghost", "ghost@example.com", "ghost", null);
        a.sendButton.performClick();
        waitFor(() -> "Unknown user".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(text, a.commentInput.getText().toString());

        Constant.loginUser = new LoginUser("Demo User", "demo@example.com", "demo", null);
        a.sendButton.performClick();
        // After a post by a known user, the list is expected to restart at the first page of ten
        // with the new comment first, the input cleared and the same adapter kept.
        waitFor(() -> a.comments.size() == 10 && text.equals(a.comments.get(0).getText()));
        assertEquals("Demo User", a.comments.get(0).getUserName());
        assertEquals("", a.commentInput.getText().toString());
        assertEquals(a.commentAdapter, a.commentRecycler.getAdapter());
    }

    @Test
    public void favouritesStoreKeepsItsVideosInOrderAcrossOnCreate() {
        // Adds three favourites and removes one. Calling onCreate on the existing database and
        // then opening a new helper must keep the two remaining rows.
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        db.addFavorite(new VideoItem("9", "y9", "Nine", "410000"));
        db.addFavorite(new VideoItem("2", "y2", "Two", "5"));
        db.addFavorite(new VideoItem("5", "y5", "Five", "340"));
        db.removeFavorite("2");
        db.onCreate(db.getWritableDatabase());
        db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        assertTrue(db.isFavorite("9"));
        assertFalse(db.isFavorite("2"));
        // getVideos returns rows in the order they were added, so 9 comes before 5, with all four
        // fields as stored.
        ArrayList<VideoItem> stored = db.getVideos("song");
        assertEquals(2, stored.size());
        assertEquals(Arrays.asList("9", "y9", "Nine", "410000", "5"), Arrays.asList(stored.get(0).getId(),
                stored.get(0).getYoutubeId(), stored.get(0).getTitle(), stored.get(0).getViews(), stored.get(1).getId()));
    }

    @Test
    public void formatViewsShortensCounts() {
        // Counts below 1000 print as they are. Larger counts are scaled to K or M with one
        // decimal, which is dropped when it is zero, and 2450000 rounds up to 2.5M.
        assertEquals("950", AdManager.formatViews(950));
        assertEquals("1K", AdManager.formatViews(1000));
        assertEquals("1.2K", AdManager.formatViews(1200));
        assertEquals("2.5M", AdManager.formatViews(2450000));
    }
}
