/*
 * Shows most-viewed videos page by page in a one-column list with native ad rows mixed in.
 * loadVideos runs a VideoLoadTask for the current page. Its callback appends results to videos
 * (with null ad markers) and to playlist (videos only), advances page, and calls showVideos.
 * showVideos creates the adapter on the first page and afterwards only notifies it. The
 * endless-scroll listener keeps requesting the next page until an empty page sets noMoreData.
 * Tapping a video goes through the second AdManager, whose listener copies playlist into
 * Constant.playList and opens the player at the matching index.
 */
package youtube.video.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import animate.me.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.api.adapter.MostViewAdapter;
import app.api.model.VideoItem;
import app.api.callback.ItemClickListener;
import app.api.callback.PositionClickListener;
import app.api.callback.VideoListCallback;
import app.api.util.AdManager;
import app.api.listener.EndlessScrollListener;
import app.video.load.VideoLoadTask;
import app.api.constant.Constant;

import java.util.ArrayList;

public class Most_viewActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    MostViewAdapter adapter;

    //Load More
    ArrayList<VideoItem> videos,playlist;
    ProgressBar progressBar;

    GridLayoutManager gridLayoutManager;
    /**
     * isRefreshing becomes true on the first scroll-triggered load and stays true. noMoreData is
     * set once a page comes back empty and stops further loads.
     */
    Boolean isRefreshing=false,noMoreData=false;
    /**
     * Stays 0 when neither native ad type is enabled, and in that case the insertion loop never
     * reads it.
     */
    private int adInterval = 0;

    /**
     * The next page to request. It starts at 1 and grows only after a non-empty page.
     */
    int page = 1;
    VideoLoadTask loadTask;
    FloatingActionButton scrollTopButton;

    AdManager adManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(Constant.isDarkMode ? R.style.AppTheme2 : R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);
        if (Constant.isNativeAdEnabled) {
            adInterval = Constant.nativeAdInterval;
        } else if (Constant.isSecondNativeAdEnabled) {
            adInterval = Constant.secondNativeAdInterval;
        }
        adManager =new AdManager( this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //ACTION BAR TITLE
        setTitle("Most Viewed");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        videos = new ArrayList<>();
        playlist = new ArrayList<>();

        progressBar = findViewById(R.id.load_video);
        scrollTopButton = findViewById(R.id.fab);
        recyclerView = findViewById(R.id.tv);
        recyclerView.setHasFixedSize(true);

        gridLayoutManager = new GridLayoutManager(this, 1);
        // With a span count of 1, both branches of the lookup below return 1, so the lookup
        // changes the layout only if the span count is raised.
        gridLayoutManager.setSpanCount(1);
        // ad and footer rows take the full width
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter.getItemViewType(position) < MostViewAdapter.VIEW_AD && !adapter.isFooter(position)){
                    return 1;
                }else {
                    return gridLayoutManager.getSpanCount();
                }
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addOnScrollListener(new EndlessScrollListener(gridLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (!noMoreData) {
                    Handler handler = new Handler();
                    // Posting with no delay runs the load on a later main-thread pass rather than
                    // inside the scroll callback.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isRefreshing = true;
                            loadVideos();
                        }
                    }, 0);
                }else {
                    // Once the end is reached, further scroll-end events only hide the loading
                    // footer.
                    adapter.hideFooter();
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The button appears once the first seven items have scrolled out of view.
                if(gridLayoutManager.findFirstVisibleItemPosition() > 6)
                    scrollTopButton.show();
                else
                    scrollTopButton.hide();
            }
        });

        scrollTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.smoothScrollToPosition(0);
            }
        });

        // Videos load only when the stored app key matches the key manager's key; otherwise the
        // list stays empty.
        if(Constant.appKey.equals(Constant.keyManager.getAppKey())) {
            loadVideos();
        }

        LinearLayout linearLayout = findViewById(R.id.adView);
        adManager.showBannerAd(linearLayout);

        // Replaces the AdManager used so far with one that carries the tap listener. showVideos
        // sends item taps to this new instance's showInterstitialAd. The banner above was already
        // placed by the first instance.
        adManager = new AdManager( this, new PositionClickListener() {
            @Override
            public void onItemClick(int pos, String type) {
                // The adapter converts a list position, which counts ad rows, into an index in
                // playlist, which does not.
                int videoPosition = adapter.getRealPosition(pos,playlist);
                Intent intent = new Intent(Most_viewActivity.this, YoutubeActivity.class);
                intent.putExtra("pos",videoPosition);
                // Constant.playList is shared with the player, so it is cleared and refilled with
                // this screen's videos before each launch.
                Constant.playList.clear();
                Constant.playList.addAll(playlist);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }

    private void loadVideos() {
        loadTask = new VideoLoadTask(new VideoListCallback() {
            @Override
            public void onStart() {
                // The spinner shows only before the first page. Later pages rely on the adapter's
                // footer instead.
                if (videos.size() == 0) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onResult(String res, String success, String message,
                                 ArrayList<VideoItem> arrayList) {
                if (res.equals("1")) {
                    // Success "-1" shows the unauthorised dialog and adds nothing to the list.
                    if (success.equals("-1")) {
                        adManager.showErrorDialog(getString(R.string.error_unauth_access), message);
                    } else {
                        if (arrayList.size() != 0) {
                            playlist.addAll(arrayList);
                            // Example with adInterval 3 and an empty list receiving five videos:
                            // after the third video no null exists yet, so the count is 3 and a
                            // null is added. The fourth and fifth videos give counts 1 and 2. The
                            // next page continues counting from that last null, so its first video
                            // brings the count to 3 and gets an ad slot after it.
                            for (int i=0;i<arrayList.size();i++){
                                videos.add(arrayList.get(i));
                                // a null entry marks a native ad slot after every adInterval videos
                                if (Constant.isNativeAdEnabled || Constant.isSecondNativeAdEnabled) {
                                    int lastAdPos = videos.lastIndexOf(null);
                                    int unAddedItemCount = videos.size() - (lastAdPos + 1);
                                    if (unAddedItemCount % adInterval == 0) {
                                        // No slot is added after the last item of a batch, so the
                                        // list never ends on an ad row.
                                        if (arrayList.size() - 1 != i) {
                                            videos.add(null);
                                        }
                                    }
                                }
                            }
                            page = page + 1;
                            showVideos();
                        } else {
                            // An empty page marks the end of the data. The try covers the case
                            // where even the first page was empty and adapter is still null.
                            noMoreData=true;
                            try {
                                adapter.hideFooter();
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            hideProgress();
                        }
                    }
                } else {
                    hideProgress();
                }
                // Runs after every branch, so the spinner ends up GONE even where hideProgress had
                // made it INVISIBLE.
                progressBar.setVisibility(View.GONE);
            }
        },
        adManager.getApiRequest("most_viewed",
                page, "","",
                "", "","",
                "", "","",
                "", "","",
                "", "","",
                "", null));
        // The request names the most_viewed action with the current page and no other filters.
        loadTask.execute();
    }
    private void hideProgress() {
        progressBar.setVisibility(View.INVISIBLE);
    }

    public void showVideos() {
        // The first call builds the adapter over videos. After a scroll-triggered load, the
        // adapter already holds the same list and only needs to be notified.
        if (!isRefreshing) {
            adapter = new MostViewAdapter(this, videos, new ItemClickListener() {
                @Override
                public void onPositionClick(int position) {
                    adManager.showInterstitialAd(position, "");
                }
            });
            recyclerView.setAdapter(adapter);
            hideProgress();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Native ads held by the adapter are released before the activity is destroyed. The
        // adapter is null if no page ever loaded.
        if(adapter!=null)
            adapter.destroyNativeAds();

        super.onDestroy();
    }
}
