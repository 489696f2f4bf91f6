/*
 * Shows the category list in a single column. onCreate applies the theme, wires the toolbar, calls
 * loadCategories once and shows a banner. loadCategories runs only when AdManager reports a
 * network, and then runs one CategoryFetchTask for "cat_list". A non-empty result is appended to
 * categories, and setupAdapter puts a new CategoryAdapter2 on the list and hides the spinner.
 */
package youtube.video.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import animate.me.R;

import app.api.adapter.CategoryAdapter2;
import app.video.load.CategoryFetchTask;
import app.api.callback.VideoListCallback2;
import app.api.constant.Constant;
import app.api.model.CategoryItem;
import app.api.util.AdManager;

import java.util.ArrayList;

public class CatActivity extends AppCompatActivity {


    private CategoryAdapter2 adapter;
    private AdManager adManager;
    private RecyclerView recyclerView;
    /**
     * Filled only by loadCategories, and used whole by each adapter that setupAdapter builds.
     */
    private ArrayList<CategoryItem> categories;
    GridLayoutManager layoutManager;
    ProgressBar progressBar;

    private int page = 1;
    private void loadCategories() {
        if (adManager.isNetworkAvailable()) {
            new CategoryFetchTask(new VideoListCallback2() {
                @Override
                public void onStart() {
                    if (categories.size() == 0) {
                        categories.clear();
                    }
                }

                @Override
                public void onResult(String res, String success, String message, ArrayList<CategoryItem> categoryList) {
                    // A res other than "1", and the unauthorized "-1" case after its dialog, fall
                    // through to hide the spinner; the other two branches return early.
                    if (res.equals("1")) {
                        if (success.equals("-1")) {
                            adManager.showErrorDialog(getString(R.string.error_unauth_access), message);
                        } else if (categoryList.size() != 0) {
                            page = page + 1;
                            categories.addAll(categoryList);
                            // setupAdapter hides the spinner itself, so this branch returns before
                            // the shared line below.
                            setupAdapter();
                            return;
                        } else {
                            return;
                        }
                    }
                    progressBar.setVisibility(View.GONE);
                }
            }, adManager.getApiRequest("cat_list", 0, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", null)).execute();

        }
    }

    private void setupAdapter() {
        // A fresh adapter is built over the whole categories list on every call.
        adapter = new CategoryAdapter2(this.categories, this);
        recyclerView.setAdapter(adapter);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that the inflated views use it.
        if (Constant.isDarkMode) {
            setTheme(R.style.AppTheme2);
        } else {
            setTheme(R.style.AppTheme);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);

        adManager = new AdManager(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("Category");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);//show back button
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        categories = new ArrayList<>();

        progressBar = findViewById(R.id.load_video);
        recyclerView = findViewById(R.id.tv);


        // One column and no span lookup, so every item spans the full width.
        layoutManager = new GridLayoutManager(this, 1);
        layoutManager.setSpanCount(1);

        recyclerView.setLayoutManager(layoutManager);


        loadCategories();


        LinearLayout adView = findViewById(R.id.adView);
        adManager.showBannerAd(adView);

    }
}
