/*
 * Lists the favourites kept in the local database. onCreate reads DatabaseHelper.getVideos("song")
 * once into favourites, then setupAdapter shows them through MostViewAdapter in one column with a
 * jump-to-top button and a banner. No ad slots are inserted and nothing is fetched over the
 * network, so the endless-scroll hook only hides the footer. A tap passes through AdManager's
 * interstitial to a listener that copies favourites into Constant.playList and opens
 * YoutubeActivity at the tapped index.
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
import app.api.callback.ItemClickListener;
import app.api.callback.PositionClickListener;
import app.api.constant.Constant;
import app.api.database.DatabaseHelper;
import app.api.listener.EndlessScrollListener;
import app.api.model.VideoItem;
import app.api.util.AdManager;

import java.util.ArrayList;

public class Fav_VideoActivity extends AppCompatActivity {

    /**
     * The source of favourites, read only during onCreate.
     */
    DatabaseHelper database;

    /**
     * The adapter's rows: only database videos, with no null ad slots.
     */
    ArrayList<VideoItem> favourites;
    ProgressBar progressBar;
    FloatingActionButton fab;
    MostViewAdapter adapter;
    RecyclerView recyclerView;
    GridLayoutManager layoutManager;
    Boolean reachedEnd = false;
    /**
     * Never set true here, so setupAdapter always builds and attaches a new adapter.
     */
    Boolean loading = false;
    AdManager adManager;

    private void hideProgress() {
        progressBar.setVisibility(View.INVISIBLE);
    }

    public void setupAdapter() {
        if (!loading) {
            adapter = new MostViewAdapter(this, favourites, new ItemClickListener() {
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

        adManager = new AdManager(this);
        database = new DatabaseHelper(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("Favourite");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);//show back button
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        favourites = new ArrayList<>();

        progressBar = findViewById(R.id.load_video);
        fab = findViewById(R.id.fab);
        recyclerView = findViewById(R.id.tv);

        recyclerView.setHasFixedSize(true);
        layoutManager = new GridLayoutManager(this, 1);
        layoutManager.setSpanCount(1);
        // Span count 1 makes every row full width; the lookup only makes a difference if the count
        // grows.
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

                // reachedEnd is only ever false, so every load-more call posts a task that hides
                // the footer; the whole list already arrived at once.
                if (!reachedEnd) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            reachedEnd = false;
                            try {
                                adapter.hideFooter();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }, 0);
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The jump-to-top button appears from index 7 onward.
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

        // The list is loaded only here, so favourites added or removed elsewhere show up only when
        // the activity is created again.
        favourites.clear();
        favourites.addAll(database.getVideos("song"));
        // loading is false, so this call builds and attaches the adapter.
        setupAdapter();


        LinearLayout adView = findViewById(R.id.adView);
        adManager.showBannerAd(adView);

        // This replaces the AdManager that showed the banner; row taps from now on reach this
        // instance's listener.
        adManager = new AdManager(Fav_VideoActivity.this, new PositionClickListener() {
            @Override
            public void onItemClick(int adapterPosition, String type) {
                // The adapter position is mapped into favourites, which also becomes the playlist.
                final int pos = adapter.getRealPosition(adapterPosition, favourites);

                Intent intent = new Intent(Fav_VideoActivity.this, YoutubeActivity.class);
                intent.putExtra("pos", pos);
                // Constant.playList is shared static state, refilled here so that pos indexes it.
                Constant.playList.clear();
                Constant.playList.addAll(favourites);

                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onDestroy() {
        if (adapter != null) {
            adapter.destroyNativeAds();
        }
        super.onDestroy();
    }
}
