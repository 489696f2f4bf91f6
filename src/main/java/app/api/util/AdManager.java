/*
 * Bundles helpers around one Activity: network checks, themed error dialogs, toasts, banner and
 * interstitial ads, and the login toggle. The two-argument constructor starts loading an
 * interstitial. showInterstitialAd later shows it and forwards the click to the listener once the
 * ad closes, or forwards at once when none has loaded. Static helpers build the form-encoded
 * request body that ApiTask sends and shorten view counts for video rows.
 */
package app.api.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

import animate.me.R;
import app.api.callback.PositionClickListener;
import app.api.constant.Constant;
import app.video.config.SessionManager;
import youtube.video.Login.LoginActivity;

/**
 * Ads, dialogs, toasts, the network state and the requests to the server for one activity.
 */
public class AdManager {

    /**
     * The name of each request field by its place in getApiRequest's strings; null where no
     * request uses the place.
     */
    private static final String[] FIELDS = {"method_name", "page", null, "video_id", null, null, "cat_id",
            null, "comment_text", null, null, "login", "password", "user_id", null, null, null};

    private Activity activity;
    private PositionClickListener listener;
    /**
     * Stays null after the one-argument constructor; listener is null then too, so
     * showInterstitialAd does nothing.
     */
    private InterstitialAd interstitialAd;

    public AdManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Loads an interstitial ad that showInterstitialAd shows before it hands the click on.
     */
    public AdManager(Activity activity, PositionClickListener listener) {
        this.activity = activity;
        this.listener = listener;
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(activity.getString(R.string.interstitial_ad_id));
        // Loading starts at construction so an ad may be ready by the first click.
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null, which counts as offline.
        return info != null && info.isConnected();
    }

    /**
     * The form-encoded request for HttpClient. Of the strings, the ones that a request uses are
     * named in FIELDS; no request sends a file.
     */
    public static String getApiRequest(String method, int page, String s2, String videoId, String s4, String s5,
                                       String catId, String s7, String commentText, String s9, String s10,
                                       String login, String password, String userId, String s14, String s15,
                                       String s16, File file) {
        // Indexes line up with FIELDS. page becomes its decimal string, and arguments at null
        // places are dropped.
        String[] values = {method, String.valueOf(page), s2, videoId, s4, s5, catId, s7, commentText, s9, s10,
                login, password, userId, s14, s15, s16};
        Uri.Builder builder = new Uri.Builder();
        for (int i = 0; i < FIELDS.length; i++) {
            if (FIELDS[i] != null) {
                // appendQueryParameter percent-encodes both name and value.
                builder.appendQueryParameter(FIELDS[i], values[i]);
            }
        }
        // Example: AboutLoader's call yields
        // method_name=about&page=0&video_id=&cat_id=&comment_text=&login=&password=&user_id=.
        return builder.build().getEncodedQuery();
    }

    public void showErrorDialog(String title, String message) {
        // Dark mode picks ThemeDialog2; the OK button has no listener and only closes the dialog.
        new AlertDialog.Builder(activity, Constant.isDarkMode ? R.style.ThemeDialog2 : R.style.ThemeDialog)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Shows the interstitial ad when one has loaded, then hands position and type to the listener.
     */
    public void showInterstitialAd(final int position, final String type) {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            // Set just before show, so the click is forwarded only after the ad closes.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    listener.onItemClick(position, type);
                }
            });
            interstitialAd.show();
        } else if (listener != null) {
            listener.onItemClick(position, type);
        }
    }

    public void showBannerAd(LinearLayout layout) {
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(activity.getString(R.string.banner_ad_id));
        // Added to the layout before loading, so it holds its place while the request runs.
        layout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Logged out, opens the login screen; logged in, logs out and shows the screen again.
     */
    public void clickLogin() {
        if (Constant.isLoggedIn) {
            // Clears the saved credentials and the in-memory login, then recreate redraws the
            // screen in its logged-out state.
            new SessionManager(activity).setLogout();
            Constant.isLoggedIn = false;
            Constant.loginUser = null;
            activity.recreate();
        } else {
            Intent intent = new Intent(activity, LoginActivity.class);
            // Tells the login screen it was opened from inside the app.
            intent.putExtra("from", "app");
            activity.startActivity(intent);
        }
    }

    /**
     * A short count: 950, 1.2K, 3.4M.
     */
    public static String formatViews(double views) {
        String[] units = {"", "K", "M", "B"};
        int unit = 0;
        // Divides by 1000 per step up to B, so larger counts stay in billions. Example: 1234
        // becomes 1.234 with K, and 2000000 becomes 2.0 with M.
        while (views >= 1000 && unit < units.length - 1) {
            views /= 1000;
            unit++;
        }
        // Below 1000 the fraction is dropped, so 950.7 shows 950; Locale.US keeps the dot as the
        // separator.
        String number = unit == 0 ? String.valueOf((long) views) : String.format(java.util.Locale.US, "%.1f", views);
        // Strips a trailing .0, so 2.0 with M becomes 2M, while 1.2 with K stays 1.2K.
        return number.replace(".0", "") + units[unit];
    }

    public void showToast(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
