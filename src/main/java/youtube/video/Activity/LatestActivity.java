/*
 * Pages through the "latest" feed in a one-column list. loadVideos sends a VideoLoadTask request
 * for the current page. Its callback appends the videos to loadedVideos, and also to videos with
 * null ad slots mixed in, then builds or refreshes a MostViewAdapter. Each scroll-triggered load
 * sets loading and fetches the next page until an empty page sets endReached. A tap goes through
 * AdManager's interstitial, whose listener maps the row back to loadedVideos, copies that list
 * into Constant.playList and opens YoutubeActivity.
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
import app.video.load.VideoLoadTask;
import app.api.callback.ItemClickListener;
import app.api.callback.PositionClickListener;
import app.api.callback.VideoListCallback;
import app.api.constant.Constant;
import app.api.listener.EndlessScrollListener;
import app.api.model.VideoItem;
import app.api.util.AdManager;

import java.util.ArrayList;

public class LatestActivity extends AppCompatActivity {

    /**
     * Rows given to the adapter: the videos in server order, with null entries standing for native
     * ad slots.
     */
    ArrayList<VideoItem> videos;
    /**
     * The same videos without ad slots; the tap handler maps rows into it and copies it into the
     * playlist.
     */
    ArrayList<VideoItem> loadedVideos;
    ProgressBar progressBar;
    FloatingActionButton fab;
    MostViewAdapter adapter;
    RecyclerView recyclerView;
    GridLayoutManager layoutManager;
    int page = 1;
    Boolean endReached = false;
    /**
     * Stays false until a scroll-triggered load; setupAdapter reads it to choose between building
     * the adapter and refreshing it.
     */
    Boolean loading = false;
    /**
     * Set in onCreate. It stays 0 when neither native ad type is on, and the slot code then never
     * runs.
     */
    private int adInterval = 0;

    AdManager adManager;
    VideoLoadTask loader;


    private void loadVideos() {
        // The request captures page now. The callback advances page only after a non-empty result,
        // so an unauthorized or failed reply leaves the same page to be asked for again.
        loader = new VideoLoadTask(new VideoListCallback() {
            @Override
            public void onStart() {
                if (videos.size() == 0) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onResult(String res, String success, String message, ArrayList<VideoItem> arrayList) {
                // Any res other than "1" skips all list handling and only hides the spinner.
                if (res.equals("1")) {
                    // success "-1" shows the unauthorized-access dialog and leaves both lists
                    // untouched.
                    if (success.equals("-1")) {
                        adManager.showErrorDialog(getString(R.string.error_unauth_access), message);
                    } else if (arrayList.size() != 0) {
                        loadedVideos.addAll(arrayList);
                        for (int i = 0; i < arrayList.size(); i++) {
                            videos.add(arrayList.get(i));
                            if (Constant.isNativeAdEnabled || Constant.isSecondNativeAdEnabled) {
                                // a null entry marks an ad slot after every adInterval videos
                                int lastNullIndex = videos.lastIndexOf(null);
                                // lastIndexOf gives -1 before the first slot, so diff counts from
                                // the start of the list. Because a page ends without a slot, the
                                // count runs across pages: with adInterval 2, page one ends v v
                                // null v v null v. The next page's first video makes diff 2, so a
                                // slot follows it if that page has more videos.
                                int diff = videos.size() - (lastNullIndex + 1);

                                // adInterval must be positive here. A zero interval with ads
                                // enabled throws ArithmeticException.
                                if (diff % adInterval == 0) {
                                    // No slot is added after a page's last video. Example:
                                    // adInterval 2 and a page of 5 into an empty list gives v v
                                    // null v v null v.
                                    if (arrayList.size() - 1 != i) {
                                        videos.add(null);
                                    }
                                }
                            }
                        }
                        page++;
                        setupAdapter();
                    } else {
                        // An empty page ends paging. adapter is still null when even the first
                        // page came back empty, which the catch absorbs.
                        endReached = true;
                        try {
                            adapter.hideFooter();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        hideProgress();
                    }
                } else {
                    hideProgress();
                }
                // This runs on every branch, so no response leaves the spinner showing.
                progressBar.setVisibility(View.GONE);
            }
        }, adManager.getApiRequest("latest", page, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", null));
        loader.execute();
    }

    private void hideProgress() {
        progressBar.setVisibility(View.INVISIBLE);
    }

    public void setupAdapter() {
        if (!loading) {
            // A tap goes to the interstitial first; playback is started by the
            // PositionClickListener given to the AdManager at the end of onCreate.
            adapter = new MostViewAdapter(this, videos, new ItemClickListener() {
                @Override
                public void onPositionClick(int adapterPosition) {
                    adManager.showInterstitialAd(adapterPosition, "");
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
    protected void onCreate(Bundle savedInstanceState) {
        if (Constant.isDarkMode) {
            setTheme(R.style.AppTheme2);
        } else {
            setTheme(R.style.AppTheme);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);
        // The first native ad interval wins when both native ad types are on.
        if (Constant.isNativeAdEnabled) {
            adInterval = Constant.nativeAdInterval;
        } else if (Constant.isSecondNativeAdEnabled) {
            adInterval = Constant.secondNativeAdInterval;
        }
        adManager = new AdManager(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("Latest Video");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);//show back button
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        videos = new ArrayList<>();
        loadedVideos = new ArrayList<>();

        progressBar = findViewById(R.id.load_video);
        fab = findViewById(R.id.fab);
        recyclerView = findViewById(R.id.tv);

        recyclerView.setHasFixedSize(true);
        // With one column every row is full width. The lookup only matters if the span count is
        // raised: ad rows and the footer then take the whole width.
        layoutManager = new GridLayoutManager(this, 1);
        layoutManager.setSpanCount(1);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.getItemViewType(position) < MostViewAdapter.VIEW_AD && !adapter.isFooter(position) ? 1 : layoutManager.getSpanCount();
            }
        });

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (!endReached) {
                    // A zero-delay post runs the load on a later main-looper turn, after this
                    // scroll callback has returned.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // This is set first so that the result refreshes the existing adapter
                            // rather than replacing it.
                            loading = true;
                            loadVideos();

                        }
                    }, 0);
                } else {
                    adapter.hideFooter();
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The jump-to-top button shows from the eighth row (index 7) onward.
                if (layoutManager.findFirstVisibleItemPosition() > 6) {
                    fab.show();
                } else {
                    fab.hide();
                }
            }
        });
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.smoothScrollToPosition(0);

            }
        });

        // The first page is requested only when the two app keys match.
        if (Constant.appKey.equals(Constant.keyManager.getAppKey())) {
            loadVideos();
        }

        LinearLayout adView = findViewById(R.id.adView);
        adManager.showBannerAd(adView);

        // This replaces the AdManager made above. From here on, code that reads adManager,
        // including row taps, uses this instance and its listener.
        adManager = new AdManager(LatestActivity.this, new PositionClickListener() {
            @Override
            public void onItemClick(int adapterPosition, String type) {
                // videos has extra null rows that loadedVideos lacks, so the adapter position is
                // mapped before it is used.
                int pos = adapter.getRealPosition(adapterPosition, loadedVideos);

                Intent intent = new Intent(LatestActivity.this, YoutubeActivity.class);
                intent.putExtra("pos", pos);
                // The shared static playlist is refilled with loadedVideos so that pos indexes the
                // same list.
                Constant.playList.clear();
                Constant.playList.addAll(loadedVideos);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

            }
        });

    }

    @Override
    public void onDestroy() {
        // adapter is null if no page ever arrived, and native ad cleanup is then skipped.
        if (adapter != null) {
            adapter.destroyNativeAds();
        }
        super.onDestroy();
    }

}
