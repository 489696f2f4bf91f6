/*
 * Runs process-wide setup before any screen opens: multidex support, a StrictMode VM policy, the
 * local database, and the OneSignal, Firebase Analytics and Mobile Ads SDKs.
 */
package youtube.video.Activity;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.StrictMode;

import animate.me.R;

import androidx.multidex.MultiDex;

import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.onesignal.OneSignal;

import app.api.database.DatabaseHelper;

public class MyApplication extends Application {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // MultiDex.install goes in attachBaseContext so that classes from secondary dex files can
        // load before onCreate runs.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        StrictMode.VmPolicy.Builder vmPolicyBuilder = new StrictMode.VmPolicy.Builder();
        // The policy is built with no detections enabled, so the VM policy installed here reports
        // nothing.
        StrictMode.setVmPolicy(vmPolicyBuilder.build());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            vmPolicyBuilder.detectFileUriExposure();
        }

        try {
            DatabaseHelper dbHelper = new DatabaseHelper(getApplicationContext());
            // Opening a writable database creates the file if needed, and the helper's onCreate is
            // then called directly on every launch. Any exception is printed and startup
            // continues.
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            dbHelper.onCreate(db);
        } catch (Exception e) {
            e.printStackTrace();
        }

        OneSignal.Builder builder = OneSignal.startInit(getApplicationContext());
        // Notifications that arrive while the app is open are shown as system notifications, and
        // the device is unsubscribed when the user turns notifications off.
        builder.inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification);
        builder.unsubscribeWhenNotificationsAreDisabled(true);
        builder.init();

        FirebaseAnalytics.getInstance(getApplicationContext());
        // The Mobile Ads app id is read from a string resource.
        MobileAds.initialize(getApplicationContext(), getApplicationContext().getString(R.string.admob_app_id));
    }
}
