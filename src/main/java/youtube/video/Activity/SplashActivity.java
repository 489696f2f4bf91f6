/*
 * Shows an animated logo and runs a startup chain before opening the main screen. onCreate picks
 * the theme from the saved session. With a network, loadAboutData fetches about data, success
 * calls loadSettings, and success there calls chooseNextScreen. That method routes to login, logs
 * the saved user in again, or waits splashDelay and starts MainActivity. Failures in the about or
 * settings step open showErrorDialog, which can restart the chain. With no network at startup,
 * intActivity opens instead, and its button comes back here.
 */
package youtube.video.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import animate.me.R;

import app.video.load.AboutLoader;

import app.api.util.AdManager;
import app.video.settings.SettingsListener;
import app.video.settings.SettingsLoader;
import app.api.constant.Constant;
import app.video.config.SessionManager;
import app.api.callback.AboutListener;

import youtube.video.Login.LoginActivity;
import youtube.video.Login.LoginListener;
import youtube.video.Login.LoginTask;
import youtube.video.Login.LoginUser;

public class SplashActivity extends AppCompatActivity {
    CardView logoCard;
    Animation logoAnimation;
    TextView logoText;

    /**
     * Milliseconds delayToMain waits before starting MainActivity; static, so shared by all
     * instances.
     */
    private static int splashDelay = 2000; // 2 seconds

    /**
     * Created first in onCreate, before the theme is set, because the dark-mode choice is read
     * from it; it also supplies the stored user id and password and the settings and login flags.
     */
    SessionManager session;
    AdManager appHelper;

    /**
     * Reached only when onCreate finds no network; finish drops the splash from the back stack, so
     * Back on the intro screen does not return here.
     */
    private void openIntro() {
        startActivity(new Intent(this, intActivity.class));
        finish();
    }

    private void showErrorDialog(String title, String msg) {
        AlertDialog.Builder alertDialog;
        // Below Lollipop the dark dialog style is never chosen; ThemeDialog is used whatever
        // Constant.isDarkMode says.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (Constant.isDarkMode) {
                alertDialog = new AlertDialog.Builder(this, R.style.ThemeDialog2);
            } else {
                alertDialog = new AlertDialog.Builder(this, R.style.ThemeDialog);
            }
        } else {
            alertDialog = new AlertDialog.Builder(this, R.style.ThemeDialog);
        }

        alertDialog.setTitle(title);
        alertDialog.setMessage(msg);
        // Not cancelable, so the user must press a button; Exit finishes this activity.
        alertDialog.setCancelable(false);

        // The retry button is offered only when the title text equals one of these two strings, so
        // callers must pass exactly those resources. Retry always restarts at loadAboutData, even
        // when the failure came from the settings step, whose default title is the no-internet
        // string.
        if (title.equals(getString(R.string.err_internet_not_conn)) || title.equals(getString(R.string.server_error))) {
            alertDialog.setPositiveButton(getString(R.string.try_again), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    loadAboutData();
                }
            });
        }

        alertDialog.setNegativeButton(getString(R.string.exit), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        alertDialog.show();
    }

    /**
     * Sends a "user_login" request with the stored id and password. chooseNextScreen calls this
     * only after its own network check, so the check here repeats it.
     */
    private void loginSavedUser() {
        if (appHelper.isNetworkAvailable()) {
            new LoginTask(new LoginListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onLoginResult(String verified, String success, String message, String userName, String userEmail) {
                    // Both flags must be the string "1"; any other answer still goes on to
                    // delayToMain, so the app continues without a logged-in user.
                    if (verified.equals("1") && success.equals("1")) {
                        // The user id comes from the session, not from the response.
                        Constant.loginUser = new LoginUser(userName, userEmail,
                                session.getUserId(),"");
                        Constant.isLoggedIn = true;
                    }
                    delayToMain();
                }
            }, appHelper.getApiRequest("user_login", 0, "", "", "", "", "", "", "",
                    "", "", session.getUserId(), session.getUserPassword(), "", "", "", "", null)).execute();
        } else {
            Toast.makeText(this, getString(R.string.err_internet_not_conn), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Called only when the session requires login. LoginActivity is shown only if
     * Constant.showLoginScreen is also set. The flag is cleared first, so the next launch skips
     * this screen.
     */
    private void openNextScreen() {
        Intent mainIntent;
        if (Constant.showLoginScreen && session.isLoginRequired()) {
            session.setLoginRequired(false);
            mainIntent = new Intent(this, LoginActivity.class);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mainIntent.putExtra("from", "");
        } else {
            mainIntent = new Intent(this, MainActivity.class);
        }
        startActivity(mainIntent);
        finish();
    }

    /**
     * Posts through a Handler tied to the calling thread's looper; after splashDelay it starts
     * MainActivity and finishes the splash. The Runnable holds this activity, so it runs even if
     * the user leaves during the wait.
     */
    private void delayToMain() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent in = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(in);
                finish();
            }
        }, splashDelay);
    }

    public void loadSettings() {
        // Fetches only while the session marks settings as required; otherwise stored values are
        // applied and the chain continues at once.
        if (session.isSettingsRequired()) {
            Toast.makeText(this, "load Settings", Toast.LENGTH_SHORT).show();
            SettingsLoader loadSettings = new SettingsLoader(this, new SettingsListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSettingsResult(String result, String resSuccess, String resMsg) {
                    // These no-internet defaults are shown when the result is not "1".
                    String title = getString(R.string.err_internet_not_conn);
                    String message = getString(R.string.error_connect_net_tryagain);
                    if(result.equals("1")) {
                        // "-1" means the server rejected the key; the server's own message is
                        // shown.
                        if (resSuccess.equals("-1")) {
                            title = getString(R.string.error_nemosofts_key);
                            message = resMsg;
                        } else if ("animate.me".equals(Constant.keyManager.getPackageName())) {
                                session.setSettingsRequired(false);
                                session.saveSettings(Constant.keyManager);
                                chooseNextScreen();
                                // Returning here skips the error dialog below.
                                return;
                        }else{
                            title = getString(R.string.error_nemosofts_key);
                            message = getString(R.string.create_nemosofts_key);
                        }
                    }
                        showErrorDialog(title, message);
                }
            });
            loadSettings.execute();
        } else {
            session.applyDefaultSettings();
            chooseNextScreen();
        }

    }

    /**
     * First step of the chain; called from onCreate and from the dialog's retry button.
     */
    public void loadAboutData() {
        Toast.makeText(this, "load About Data", Toast.LENGTH_SHORT).show();
        if (appHelper.isNetworkAvailable()) {

            AboutLoader loadAbout = new AboutLoader(this, new AboutListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onResult(String result, String resSuccess, String resMsg) {
                    // Server-error defaults apply when the result is not "1".
                    String title = getString(R.string.server_error);
                    String message = getString(R.string.err_server);
                    if (result.equals("1")) {
                        if(resSuccess.equals("-1")){
                            title = getString(R.string.error_unauth_access);
                            message = resMsg;
                        }else{
                            // Any success value other than "-1" counts as success and moves on to
                            // the settings step.
                            loadSettings();
                            return;
                        }
                    }
                    showErrorDialog(title, message);
                }
            });
            loadAbout.execute();
        } else {
            // The no-internet title makes showErrorDialog add a retry button.
            showErrorDialog(getString(R.string.err_internet_not_conn), getString(R.string.error_connect_net_tryagain));
        }


    }

    /**
     * Picks one of three routes. Example: login not required, saved user, network up →
     * loginSavedUser. Same but no saved user → delayToMain.
     */
    public void chooseNextScreen() {
        if (session.isLoginRequired()) {
            openNextScreen();
        } else {
            if (session.isUserLoggedIn() && appHelper.isNetworkAvailable()) {
                loginSavedUser();
            } else {
                delayToMain();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate to take effect. Constant.isDarkMode is
        // also read by later screens and dialogs.
        session = new SessionManager(this);
        if (session.isDarkMode()) {
            this.setTheme(R.style.AppTheme2);
            Constant.isDarkMode = true;
        } else {
            this.setTheme(R.style.AppTheme);
            Constant.isDarkMode = false;
        }
        // The window features are requested before setContentView, which requestWindowFeature
        // requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // One Animation instance drives both the logo card and the text, so they animate together.
        logoAnimation = AnimationUtils.loadAnimation(this, R.anim.smalltobig);
        logoCard = findViewById(R.id.logo);
        logoCard.startAnimation(logoAnimation);
        logoText = findViewById(R.id.logo_text);
        logoText.startAnimation(logoAnimation);
        appHelper = new AdManager(this);
        if (appHelper.isNetworkAvailable()) {
            loadAboutData();
        } else {
            this.openIntro();
        }
    }
}
