/*
 * Lists one category's videos in a one-column grid and loads more pages as the user scrolls. The
 * category's name and id come from the starting Intent's "name" and "cid" extras. loadVideos
 * requests the current page and appends results to allVideos (videos only) and videoList (videos
 * plus null ad slots). showVideos creates the adapter once and afterwards only refreshes it. An
 * EndlessScrollListener triggers further loads until an empty page sets reachedEnd. Item taps call
 * showInterstitialAd on the AdManager built with a PositionClickListener; when called, that
 * listener maps the row to an allVideos index, copies allVideos into Constant.playList and opens
 * YoutubeActivity.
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

import app.video.load.VideoLoadTask;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.api.listener.EndlessScrollListener;
import app.api.model.VideoItem;
import app.api.util.AdManager;
import app.api.constant.Constant;
import app.api.adapter.MostViewAdapter;
import app.api.callback.ItemClickListener;
import app.api.callback.PositionClickListener;
import app.api.callback.VideoListCallback;

import java.util.ArrayList;

public class VideoActivity extends AppCompatActivity {
    AdManager appHelper;
    VideoLoadTask videoLoader;
    RecyclerView recyclerView;

    MostViewAdapter adapter;
    /**
     * videoList is what the adapter displays and contains null entries as ad slots; allVideos
     * holds the same videos in the same order without slots.
     */
    ArrayList<VideoItem> videoList, allVideos;
    /**
     * adapterCreated turns true only on the scroll path, so the first load creates the adapter and
     * later loads refresh it. reachedEnd stops paging after an empty page.
     */
    Boolean adapterCreated = false, reachedEnd = false;
    ProgressBar progressBar;
    /**
     * Next page number to request; it advances only after a non-empty page.
     */
    int page = 1;

    FloatingActionButton fab;
    GridLayoutManager gridLayout;
    /**
     * Videos between ad slots. It stays 0 when neither native ad kind is enabled, and the slot
     * code is guarded by the same two flags.
     */
    private int adInterval = 0;

    private void loadVideos() {
        // Each call builds a new request with the current page value and the "cid" extra.
        videoLoader = new VideoLoadTask(new VideoListCallback() {
            @Override
            public void onStart() {
                // The spinner is shown only while the list is empty, that is, for the first page.
                if (videoList.size() == 0) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onResult(String res, String success, String msg, ArrayList<VideoItem> arrayList) {
                // A result other than "1" only hides the progress bar at the end.
                if (res.equals("1")) {
                    if (!success.equals("-1")) {
                        // An empty page ends paging. The try covers the case where no adapter
                        // exists yet, such as an empty first page.
                        if (arrayList.size() == 0) {
                            reachedEnd = true;
                            try {
                                adapter.hideFooter();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            allVideos.addAll(arrayList);
                            for (int i = 0; i < arrayList.size(); i++) {
                                videoList.add(arrayList.get(i));
                                if (Constant.isNativeAdEnabled || Constant.isSecondNativeAdEnabled){
                                    // Counts the videos since the last null and adds a slot after
                                    // every adInterval of them. Example with adInterval 4: after the
                                    // 4th video, lastIndex is -1 and 4 % 4 == 0, so a null is
                                    // appended. No slot is added after a page's last item.
                                    int lastIndex = videoList.lastIndexOf(null);
                                    if ((videoList.size() - (lastIndex + 1)) % adInterval == 0) {
                                        if (arrayList.size() - 1 != i)
                                            videoList.add(null);
                                    }
                                }   
                            }
                            page++;
                            progressBar.setVisibility(View.INVISIBLE);
                            showVideos();
                        }
                    } else {
                        // "-1" means the request was refused; the server message is shown in a
                        // dialog.
                        appHelper.showErrorDialog(getString(R.string.error_unauth_access), msg);
                    }
                }
                // Runs for every result, including errors.
                progressBar.setVisibility(View.GONE);
            }
        }, appHelper.getApiRequest("video_by_cat", page, "", "", "", "", getIntent().getExtras().getString("cid"), "", "", "", "", "", "", "", "", "", "", null));
        videoLoader.execute();
    }

    private void hideProgress(){
        progressBar.setVisibility(View.INVISIBLE);
    }

    public void showVideos() {
        if (!adapterCreated) {
            adapter = new MostViewAdapter(this, videoList, new ItemClickListener() {
                @Override
                public void onPositionClick(int pos) {
                    appHelper.showInterstitialAd(pos,"");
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
        // The theme must be set before super.onCreate to take effect.
        setTheme(Constant.isDarkMode ? R.style.AppTheme2 : R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);

        // When both ad kinds are enabled, the first native ad interval wins.
        if (Constant.isNativeAdEnabled) {
            adInterval = Constant.nativeAdInterval;
        } else if (Constant.isSecondNativeAdEnabled) {
            adInterval = Constant.secondNativeAdInterval;
        }

        // This first AdManager serves the banner and the first request; it is replaced near the
        // end of onCreate.
        appHelper = new AdManager(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(getIntent().getExtras().getString("name"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        videoList = new ArrayList<>();
        allVideos = new ArrayList<>();

        progressBar = findViewById(R.id.load_video);
        fab = findViewById(R.id.fab);
        recyclerView = findViewById(R.id.tv);
        recyclerView.setHasFixedSize(true);

        gridLayout = new GridLayoutManager(this, 1);
        gridLayout.setSpanCount(1);
        gridLayout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Reads adapter lazily, which is valid only once an adapter is attached. Ad rows
                // and the footer take getSpanCount(); everything else takes 1.
                return adapter.getItemViewType(position) >= MostViewAdapter.VIEW_AD || adapter.isFooter(position) ? gridLayout.getSpanCount() : 1;
            }
        });

        recyclerView.setLayoutManager(gridLayout);
        // The page argument is ignored; the page field decides what is requested. The zero-delay
        // post runs the load on a later turn of the message loop, outside the scroll callback.
        recyclerView.addOnScrollListener(new EndlessScrollListener(gridLayout) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (!reachedEnd) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            // Set before loading, so showVideos refreshes the existing adapter
                            // instead of creating a new one.
                            adapterCreated = true;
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
                // The scroll-to-top button appears once the first visible row is past position 6.
                if (gridLayout.findFirstVisibleItemPosition() > 6) {
                    fab.show();
                } else {
                    fab.hide();
                }
            }
        });

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recyclerView.smoothScrollToPosition(0);
            }
        });

        // The first page is requested only when Constant.appKey matches the app key held by
        // Constant.keyManager; otherwise the list stays empty and nothing is ever loaded.
        if (Constant.appKey.equals(Constant.keyManager.getAppKey())) {
            loadVideos();
        }

        LinearLayout adContainer = findViewById(R.id.adView);
        appHelper.showBannerAd(adContainer);
        // Replaces appHelper. Taps arrive after this point, because the adapter is created only
        // when a request finishes.
        appHelper = new AdManager(this, new PositionClickListener() {
            @Override
            public void onItemClick(int position, String type) {
                // The tapped position counts null ad slots in videoList; getRealPosition is given
                // allVideos to turn it into an index there.
                int orig_position = adapter.getRealPosition(position,allVideos);
                Intent intent = new Intent(VideoActivity.this, YoutubeActivity.class);
                intent.putExtra("pos", orig_position);
                // The shared playlist is replaced with this category's videos, which
                // YoutubeActivity indexes with the "pos" extra.
                Constant.playList.clear();
                Constant.playList.addAll(allVideos);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }

        @Override
        public void onDestroy() {
            // The adapter is null when no page was ever shown.
            if(adapter!= null) {
                adapter.destroyNativeAds();
            }
            super.onDestroy();
        }
    }
