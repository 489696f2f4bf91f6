/*
 * Builds the home screen: a navigation drawer, an image slider, a two-column grid of latest
 * videos, two horizontal snapping rows for all-time and most-viewed videos, and a horizontal
 * category row. onCreate sets up the views and then calls loadHomeData, which runs one
 * HomeLoadTask. The task's callback fills the shared lists and only then attaches the adapters, so
 * the recyclers stay empty until a response arrives with status "1". Buttons and drawer entries
 * only start other screens. Choosing settings also finishes this activity, and SettingActivity's
 * back handling starts a fresh one so the chosen theme is applied.
 */
package youtube.video.Activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSnapHelper;

import animate.me.R;

import com.google.android.material.navigation.NavigationView;
import com.tiagosantos.enchantedviewpager.EnchantedViewPager;

import app.core.adapter.CategoryAdapter;
import app.core.adapter.LatestVideoAdapter;
import app.core.adapter.SliderAdapter;
import app.core.adapter.VideoAdapter;
import app.api.model.CategoryItem;
import app.api.model.SliderItem;
import app.api.model.VideoItem;
import app.api.callback.HomeLoadCallback;
import app.api.callback.ItemClickListener;
import app.api.util.AdManager;
import app.video.load.HomeLoadTask;
import app.api.constant.Constant;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener{

    /**
     * The four recyclers get their layout managers in onCreate but get adapters only inside the
     * home-load callback, so until then they show nothing.
     */
    private RecyclerView latestRecycler,allRecycler,mostRecycler, categoryRecycler;
    private LatestVideoAdapter latestAdapter;
    private VideoAdapter allVideoAdapter,mostVideoAdapter;
    private CategoryAdapter categoryAdapter;
    /**
     * These lists start empty, are filled once by the home-load callback, and are handed to the
     * adapters by reference. They are appended to, never replaced.
     */
    private List<VideoItem> latestVideos, allVideos, mostVideos;
    private ArrayList<CategoryItem> categories;
    ProgressBar progressBar;

    AdManager adManager;

    private SliderAdapter sliderAdapter;
    LinearLayout sliderLayout;
    private EnchantedViewPager sliderPager;
    private ArrayList<SliderItem> sliderItems;

    LinearLayout latestButton, allButton, aboutButton,categoryButton, mostViewButton;
    MenuItem loginMenuItem;
    NavigationView navigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate and setContentView so that the inflated
        // views use it. Constant.isDarkMode is written by SettingActivity.
        setTheme(Constant.isDarkMode ? R.style.AppTheme2 : R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // One AdManager handles the network check, the home API request, login clicks and both
        // banner ads.
        adManager = new AdManager( this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //ACTION BAR TITLE
        setTitle(R.string.app_name);

        //Drawer and toggle
        DrawerLayout mDrawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        // syncState makes the toolbar's drawer icon match whether the drawer is currently open or
        // closed.
        mDrawerToggle.syncState();

        //Navigation View starts
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        //Login/Logout menu item
        loginMenuItem = navigationView.getMenu().findItem(R.id.nav_login);
        // This is the only call, so the login item's title and icon reflect Constant.isLoggedIn as
        // it was when this screen was created.
        updateLoginMenu();

        progressBar= findViewById( R.id.progress);
        latestVideos = new ArrayList<>();
        allVideos = new ArrayList<>();
        mostVideos = new ArrayList<>();
        categories = new ArrayList<>();

        latestRecycler = findViewById( R.id.latest_video);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        latestRecycler.setLayoutManager(layoutManager);
        // Gives two columns with 2 dp gaps, converted to pixels by dpToPx. With includeEdge set to
        // true, the outer edges are padded as well.
        latestRecycler.addItemDecoration(new ItemSpacingDecoration(2, dpToPx(2), true));

        // Each horizontal row gets its own LinearSnapHelper, which settles a fling with an item
        // snapped to the centre.
        LinearSnapHelper snapHelper = new LinearSnapHelper();
        allRecycler = findViewById( R.id.all_video);
        snapHelper.attachToRecyclerView(allRecycler);
        LinearLayoutManager lmanager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        allRecycler.setLayoutManager(lmanager);
        allRecycler.setHasFixedSize(true);

        LinearSnapHelper snapHelper1 = new LinearSnapHelper();
        mostRecycler = findViewById( R.id.most_video);
        snapHelper1.attachToRecyclerView(mostRecycler);
        LinearLayoutManager lmanager1 = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        mostRecycler.setLayoutManager(lmanager1);
        mostRecycler.setHasFixedSize(true);

        categoryRecycler = findViewById( R.id.rv_home_cat);
        categoryRecycler.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        categoryRecycler.setLayoutManager(linearLayoutManager);

        sliderLayout = findViewById(R.id.view_viewPager_home);
        sliderItems = new ArrayList<>();
        sliderPager = findViewById(R.id.viewPager_home);
        // useScale and useAlpha are visual effects of the slider library. The pager gets its
        // adapter later, and only when the home response contains slider items.
        sliderPager.useScale();
        sliderPager.useAlpha();

        // Starts the single home request. The lists and views above must exist first because the
        // callback writes into them.
        loadHomeData();

        // The button named About opens the favourites screen, the same screen the drawer's nav_fav
        // entry opens.
        aboutButton = findViewById(R.id.About);
        aboutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, Fav_VideoActivity.class);
                startActivity(intent);
            }
        });
        latestButton= findViewById( R.id.latest);
        latestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, LatestActivity.class);
                startActivity(intent);
            }
        });
        categoryButton= findViewById( R.id.category);
        categoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, CatActivity.class);
                startActivity(intent);
            }
        });
        allButton= findViewById( R.id.all);
        allButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, All_VideoActivity.class);
                startActivity(intent);
            }
        });
        mostViewButton= findViewById( R.id.most_view);
        mostViewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, Most_viewActivity.class);
                startActivity(intent);
            }
        });

        // There are two banner slots, and the same AdManager fills each one separately.
        LinearLayout linearLayout = findViewById(R.id.adView);
        adManager.showBannerAd(linearLayout);
        LinearLayout linearLayout2 = findViewById(R.id.adView2);
        adManager.showBannerAd(linearLayout2);
    }

    /**
     * Pads grid cells so the gaps are even across columns. With includeEdge, each cell's left and
     * right padding add up to spacing and the outer edges get the full spacing. Without it, only
     * the gaps between items get spacing.
     */
    public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public ItemSpacingDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The column is worked out from the adapter position, which assumes every item takes
            // exactly one span.
            int position = parent.getChildAdapterPosition(view);
            int column = position % spanCount;

            if (includeEdge) {
                // Example with spanCount 2 and spacing 4 px: column 0 gets left 4 and right 2, and
                // column 1 gets left 2 and right 4. The middle gap is therefore 4, the same as the
                // outer edges.
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;

                // Only the first row gets top padding, while every row gets bottom padding, so
                // each vertical gap is also one spacing.
                if (position < spanCount) {
                    outRect.top = spacing;
                }
                outRect.bottom = spacing;
            } else {
                // Same example without edges: column 0 gets left 0 and right 2, and column 1 gets
                // left 2 and right 0. Rows after the first get top spacing, so 4 px gaps appear
                // only between items.
                outRect.left = column * spacing / spanCount;
                outRect.right = spacing - (column + 1) * spacing / spanCount;
                if (position >= spanCount) {
                    outRect.top = spacing;
                }
            }
        }
    }

    /**
     * applyDimension scales dp by the display density, and rounding gives the nearest whole pixel.
     */
    private int dpToPx(int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
    }

    @SuppressWarnings("all")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // Each case only opens a screen or triggers login. Whichever item is chosen, the drawer
        // then closes and returning true marks the selection as handled.
        switch (item.getItemId()) {
            case R.id.action_set:
                startActivity(new Intent(this, SettingActivity.class));
                // Finishing here pairs with SettingActivity.onBackPressed, which starts a new
                // MainActivity so a changed theme takes effect on return.
                finish();
                break;
            case R.id.nav_login:
                // Both login and logout go through AdManager.clickLogin. The item's label is set
                // separately by updateLoginMenu.
                adManager.clickLogin();
                break;
            case R.id.nav_latest:
                Intent latestIntent = new Intent(this, LatestActivity.class);
                startActivity(latestIntent);
                break;
            case R.id.nav_category:
                Intent catIntent = new Intent(this, CatActivity.class);
                startActivity(catIntent);
                break;
            case R.id.nav_all:
                Intent allIntent = new Intent(this, All_VideoActivity.class);
                startActivity(allIntent);
                break;
            case R.id.nav_most:
                Intent popularIntent = new Intent(this, Most_viewActivity.class);
                startActivity(popularIntent);
                break;
            case R.id.nav_fav:
                Intent favIntent = new Intent(this, Fav_VideoActivity.class);
                startActivity(favIntent);
                break;
            default:
                break;
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Does nothing if the item was not found in the menu. When the login screen is disabled the
     * item is hidden. Otherwise its title and icon show logout when logged in and login when not.
     */
    private void updateLoginMenu() {

        if (loginMenuItem != null) {
            if (Constant.showLoginScreen) {
                if (Constant.isLoggedIn) {
                    loginMenuItem.setTitle(getResources().getString(R.string.logout));
                    loginMenuItem.setIcon(getResources().getDrawable(R.drawable.ic_logout));
                } else {
                    loginMenuItem.setTitle(getResources().getString(R.string.login));
                    loginMenuItem.setIcon(getResources().getDrawable(R.drawable.ic_login));
                }
            } else {
                loginMenuItem.setVisible(false);
            }
        }
    }

    private void loadHomeData() {
        // Without a network nothing is requested, so the lists stay empty and this method never
        // shows the progress bar.
        if (adManager.isNetworkAvailable()) {

            HomeLoadTask homeLoadTask = new HomeLoadTask(new HomeLoadCallback() {
                @Override
                public void onStart() {
                    progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onResult(String getHome, ArrayList<SliderItem> getAppSlider,
                                     ArrayList<VideoItem> getHomeLatestCat, ArrayList<VideoItem> getAllTimeCat,
                                     ArrayList<VideoItem> getMostViewCat, ArrayList<CategoryItem> getAllCategory) {
                    // Only a home status of "1" fills the screen. Any other value just hides the
                    // progress bar and leaves the recyclers without adapters.
                    if (getHome.equals("1")) {
                        latestVideos.addAll(getHomeLatestCat);
                        allVideos.addAll(getAllTimeCat);
                        mostVideos.addAll(getMostViewCat);
                        sliderItems.addAll(getAppSlider);
                        // An empty slider hides its whole container instead of showing an empty
                        // pager.
                        if (sliderItems.size() == 0) {
                            sliderLayout.setVisibility(View.GONE);
                        } else {
                            sliderAdapter = new SliderAdapter(MainActivity.this,sliderItems);
                            sliderPager.setAdapter(sliderAdapter);
                            // With three or more pages, the pager opens on the second page so that
                            // the first page shown has a neighbour on each side. With one or two
                            // pages it stays on the first.
                            if(sliderAdapter.getCount() > 2) {
                                sliderPager.setCurrentItem(1);
                            }
                        }

                        categories.addAll(getAllCategory);

                        latestAdapter= new LatestVideoAdapter(latestVideos,MainActivity.this);
                        latestRecycler.setAdapter(latestAdapter);

                        allVideoAdapter= new VideoAdapter(allVideos,MainActivity.this);
                        allRecycler.setAdapter(allVideoAdapter);

                        mostVideoAdapter= new VideoAdapter(mostVideos,MainActivity.this);
                        mostRecycler.setAdapter(mostVideoAdapter);

                        // The clicked position indexes categories, the same list the adapter
                        // displays, and is used to read the name, id and image sent to
                        // VideoActivity.
                        categoryAdapter = new CategoryAdapter(MainActivity.this, categories, new ItemClickListener() {
                            @Override
                            public void onPositionClick(int position) {
                                Intent intent = new Intent(MainActivity.this, VideoActivity.class);
                                intent.putExtra("name", categories.get(position).getName());
                                intent.putExtra("cid", categories.get(position).getId());
                                intent.putExtra("image", categories.get(position).getImage());
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        });
                        categoryRecycler.setAdapter(categoryAdapter);
                    }
                    // The progress bar is hidden in both branches, so a failed status does not
                    // leave the spinner running.
                    progressBar.setVisibility(View.GONE);
                }
            }, adManager.getApiRequest("home", 0, "",
                    "", "", "", "",
                    "", "", "", "", "",
                    "", "", "", "",
                    "", null));
            // The request built above names the home action with page 0 and blank filters. The
            // callback's onStart shows the spinner and its onResult hides it.
            homeLoadTask.execute();
        }
    }
}
