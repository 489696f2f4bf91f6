/*
 * Plays one video from the shared playlist and shows its title, view count, favourite toggle and
 * paged comments. onCreate sets the theme and starts player initialization; the success callback
 * cues and plays the video. It also sends a background "video" request whose response is not used,
 * and it loads the first comment page. loadComments and showComments share page, loadingMore and
 * reachedEnd: a result while loadingMore is false creates a new adapter, and later scroll-driven
 * results refresh it. PostCommentTask posts a comment for a logged-in user and, on success, resets
 * those three fields and reloads from page one.
 */
package youtube.video.Activity;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import animate.me.R;

import app.video.load.CommentLoader;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.like.LikeButton;
import com.like.OnLikeListener;

import app.api.database.DatabaseHelper;
import app.api.listener.EndlessScrollListener;
import app.video.network.HttpClient;
import app.api.model.CommentItem;
import app.api.util.AdManager;
import app.api.constant.Constant;
import app.video.adapter.CommentAdapter;
import app.api.callback.CommentListListener;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Plays Constant.playList at the "pos" extra (default 0). Every lookup indexes the playlist, so
 * pos must be in range.
 */
public class YoutubeActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {
    TextView titleText, viewsText;
    YouTubePlayerView player;
    /**
     * Index into Constant.playList, taken from the "pos" extra.
     */
    int position;
    DatabaseHelper favDb;
    LikeButton likeButton;
    AdManager appHelper;
    GridLayoutManager layoutManager;
    RecyclerView commentRecycler;
    CommentAdapter commentAdapter;
    ArrayList<CommentItem> comments;
    EditText commentInput;
    ImageView sendButton;
    /**
     * Next comment page to request; it advances only after a non-empty result.
     */
    int page = 1;
    /**
     * loadingMore chooses between a new adapter and a refresh in showComments; reachedEnd stops
     * further scroll loads.
     */
    Boolean loadingMore = false, reachedEnd = false;

    /**
     * Requests "comment_video" for the current video id and page. The response string is not
     * checked; only the size of the list decides between ending paging and appending.
     */
    private void loadComments() {

        new CommentLoader(new CommentListListener() {

            @Override
            public void onResult(String response, ArrayList<CommentItem> result) {
                if (result.size() == 0) {
                    reachedEnd = true;
                    try {
                        // The try covers an empty first page, when no adapter exists yet.
                        commentAdapter.hideLoadingFooter();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    page++;
                    comments.addAll(result);
                    showComments();
                }
            }

            @Override
            public void onStart() {
            }
        }, appHelper.getApiRequest("comment_video", page, "", Constant.playList.get(position).getId(), "", "", "", "", "", "", "", "", "", "", "", "", "", null)).execute();

    }

    private void applyTheme(int theme) {
        this.setTheme(theme);
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        // Failure is only logged; initialization is not retried.
        Log.d("Youtube", "Failed");
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
        Log.d("Youtube", "Done");
        // Cues the playlist item's YouTube id, then starts playback.
        youTubePlayer.cueVideo(Constant.playList.get(position).getYoutubeId());
        youTubePlayer.play();
    }

    /**
     * Sets the like button from whether the current video's id is stored as a favourite.
     */
    public void updateLikeState() {
        likeButton.setLiked(favDb.isFavorite(Constant.playList.get(position).getId()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The style is applied before super.onCreate so it takes effect.
        applyTheme(Constant.isDarkMode ? R.style.AppTheme4 : R.style.AppTheme3);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube);

        appHelper = new AdManager(this);
        favDb = new DatabaseHelper(this);
        // Defaults to 0 when the extra is absent.
        position = getIntent().getIntExtra("pos", 0);
        player = findViewById(R.id.youtubePlay);
        // The result arrives through this activity's onInitializationSuccess or
        // onInitializationFailure.
        player.initialize("YOUR_YOUTUBE_API_KEY", this);

        LinearLayout adContainer = findViewById(R.id.adView);
        appHelper.showBannerAd(adContainer);

        titleText = findViewById(R.id.titel);
        titleText.setText(Constant.playList.get(position).getTitle());

        viewsText = findViewById(R.id.view);
        // The views value must parse as a number, because Double.parseDouble throws otherwise.
        viewsText.setText(appHelper.formatViews(Double.parseDouble(Constant.playList.get(position).getViews())) + "Views");

        // Fires the "video" request off the main thread and discards the response.
        new AsyncTask<String, String, String>() {

            @Override
            protected String doInBackground(String... strings) {
                HttpClient.request(Constant.baseUrl, appHelper.getApiRequest("video", 0, "", Constant.playList.get(position).getId(), "", "", "", "", "", "", "", "", "", "", "", "", "", null));
                return null;
            }
        }.execute();

        likeButton = findViewById(R.id.button_wall_fav);
        likeButton.setOnLikeListener(new OnLikeListener() {
            // In this listener unLiked removes the favourite and liked adds it.
            @Override
            public void unLiked(LikeButton likeButton) {
                favDb.removeFavorite(Constant.playList.get(position).getId());
                appHelper.showToast(getString(R.string.removed_from_fav));
            }

            @Override
            public void liked(LikeButton likeButton) {
                // Stores the whole playlist item, while removal uses only its id.
                favDb.addFavorite(Constant.playList.get(position));
                appHelper.showToast(getString(R.string.added_to_fav));
            }
        });

        commentInput = findViewById(R.id.editText_comment);
        sendButton = findViewById(R.id.imageView_comment_send);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a zero-length field is rejected, so whitespace alone is sent.
                if (commentInput.length() == 0) {
                    showToast(getString(R.string.comment_require));
                } else {
                    // Comments are posted only for a logged-in user; otherwise a toast is shown.
                    if (Constant.isLoggedIn) {
                        PostCommentTask postCommentTask = new PostCommentTask();
                        postCommentTask.execute();
                    } else {
                        showToast("Login User");
                    }
                }
            }
        });

        // Runs after likeButton is assigned, which it needs.
        updateLikeState();

        //recycler view for comment
        comments = new ArrayList<>();
        commentRecycler = findViewById(R.id.comment_recyclerview);
        commentRecycler.setHasFixedSize(true);
        layoutManager = new GridLayoutManager(this, 1);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Reads commentAdapter lazily. The footer takes getSpanCount(); comments take 1.
                return commentAdapter.isFooterPosition(position) ? layoutManager.getSpanCount() : 1;
            }
        });
        commentRecycler.setLayoutManager(layoutManager);
        // The page argument is ignored; the page field is used. loadingMore is set before loading
        // so showComments refreshes instead of replacing the adapter.
        commentRecycler.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (!reachedEnd) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            loadingMore = true;
                            loadComments();
                        }
                    }, 0);
                } else {
                    commentAdapter.hideLoadingFooter();
                }
            }
        });

        // The first page loads with loadingMore false, so its result creates the adapter.
        loadComments();
    }

    /**
     * While loadingMore is false, every call builds a new adapter over comments; this also happens
     * on the first load after a successful post.
     */
    public void showComments() {
        if (!loadingMore) {
            commentAdapter = new CommentAdapter(this, comments, new CommentAdapter.CommentClickListener() {
            });
            commentRecycler.setAdapter(commentAdapter);
        } else {
            commentAdapter.refresh();
        }
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Sends the typed comment for the current video and reports the server's answer.
     */
    @SuppressLint("StaticFieldLeak")
    private class PostCommentTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        @SuppressLint("WrongThread")
        protected String doInBackground(String... strings) {
            // Uses Constant.loginUser, which the click handler only reaches when
            // Constant.isLoggedIn is true.
            return HttpClient.request(Constant.baseUrl, appHelper.getApiRequest("comment", 0, "", Constant.playList.get(position).getId(), "", "", "", "", commentInput.getText().toString(), "", "", "", "", Constant.loginUser.getUserId(),"","", "", null));
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Keeps the text when the server could not be reached or did not take the comment.
            String success = "0", message = getString(R.string.err_server);
            try {
                JSONObject answer = new JSONObject(result);
                success = answer.getString("success");
                message = answer.optString("message");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!success.equals("1")) {
                showToast(message);
                return;
            }
            commentInput.setText("");
            showToast("Comment Successful");
            // Clearing the list and resetting page, loadingMore and reachedEnd makes the next
            // result build a fresh adapter starting at page one.
            comments.clear();
            page = 1;
            loadingMore = reachedEnd = false;
            loadComments();
        }
    }
}
