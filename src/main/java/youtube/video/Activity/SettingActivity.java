/*
 * Settings screen for dark mode, about, sharing and a privacy policy. The dark-mode switch saves
 * the choice through SessionManager and recreates the activity. onCreate then applies the saved
 * theme and copies it into Constant.isDarkMode. Going back starts a new MainActivity, which reads
 * that flag when it sets its own theme.
 */
package youtube.video.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import animate.me.R;

import com.nemosofts.library.SwitchButton.SwitchButton;

import app.core.api.AppUrls;
import app.api.constant.Constant;
import app.video.config.SessionManager;

public class SettingActivity extends AppCompatActivity {

    SessionManager themePrefs;

    SwitchButton darkSwitch;
    LinearLayout aboutButton;
    LinearLayout shareButton;
    LinearLayout privacyButton;
    TextView versionText;

    private void reloadActivity() {
        recreate();
    }

    private void setupDarkSwitch() {
        darkSwitch = findViewById(R.id.switch_dark);

        // The switch is set before its listener is attached, so showing the saved state does not
        // trigger a save and recreate.
        darkSwitch.setChecked(themePrefs.isDarkMode());

        darkSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton buttonView, boolean isChecked) {
                themePrefs.setDarkMode(isChecked);
                // recreate runs onCreate again, which reads the value just saved and applies the
                // matching theme.
                reloadActivity();
            }
        });
    }

    public void showPrivacyDialog(){
        Dialog dialog;
        // On Lollipop and later the dialog uses the platform's light Material alert theme; older
        // versions get the default dialog theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog = new Dialog(this,android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            dialog = new Dialog(this);
        }
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_privacy);
        WebView webView = dialog.findViewById(R.id.webview);
        // The policy page is rendered inside the dialog's own WebView rather than in a separate
        // browser.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(AppUrls.privacyPolicyUrl);

        dialog.show();
        // The size is set after show, making the dialog fill the screen width with its height
        // fitted to the content.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

    }

    @Override
    public void onBackPressed() {
        // Back does not return to a previous screen. It opens a new MainActivity with no
        // transition animation and closes settings. MainActivity finishes itself when it opens
        // this screen from its drawer, so no instance is waiting underneath.
        overridePendingTransition(0, 0);
        startActivity(new Intent(SettingActivity.this, MainActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme comes from the saved preference before super.onCreate. It is mirrored into
        // Constant.isDarkMode, which the other screens read in their own onCreate.
        themePrefs =new SessionManager(this);
        if (themePrefs.isDarkMode()){
            setTheme(R.style.AppTheme2);
            Constant.isDarkMode = true;
        }else{
            setTheme(R.style.AppTheme);
            Constant.isDarkMode = false;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        Toolbar toolbar = findViewById(R.id.toolbar_setting);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setupDarkSwitch();

        versionText = findViewById(R.id.version);
        // The version label is a fixed string, not read from the package info.
        versionText.setText("3.0.0");

        aboutButton= findViewById( R.id.nav_about);
        aboutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, AboutActivity.class);
                startActivity(intent);
            }
        });

        shareButton= findViewById( R.id.nav_share);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String appPackageName = getPackageName();
                // Share opens a store listing page for this app's package name with ACTION_VIEW
                // rather than opening a share sheet.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
            }
        });

        privacyButton= findViewById( R.id.nav_privacy);
        privacyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPrivacyDialog();
            }
        });
    }

    @SuppressWarnings("all")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's Up arrow takes the same path as the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
