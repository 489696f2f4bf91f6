/*
 * Wraps one private SharedPreferences file named session, with typed getters and setters for each
 * stored value. Writes use apply, so later reads see them at once while they reach disk in the
 * background. Settings travel both ways with Constant: saveSettings reads the ad fields from it,
 * and applyDefaultSettings writes the saved values back into it.
 */
package app.video.config;

import android.content.Context;
import android.content.SharedPreferences;

import app.api.constant.Constant;
import app.api.model.SettingsItem;

/**
 * What the app keeps between launches: the theme, whether settings and the login screen are still
 * required, the settings that the server sent and the logged-in user.
 */
public class SessionManager {

    private static final String PREF_NAME = "session";

    private SharedPreferences pref;

    public SessionManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public boolean isDarkMode() {
        return pref.getBoolean("dark_mode", false);
    }

    public void setDarkMode(boolean isDarkMode) {
        pref.edit().putBoolean("dark_mode", isDarkMode).apply();
    }

    public boolean isSettingsRequired() {
        // True until setSettingsRequired(false) has been saved.
        return pref.getBoolean("settings_required", true);
    }

    public void setSettingsRequired(boolean isRequired) {
        pref.edit().putBoolean("settings_required", isRequired).apply();
    }

    public boolean isLoginRequired() {
        // Same default: true until it is set.
        return pref.getBoolean("login_required", true);
    }

    public void setLoginRequired(boolean isRequired) {
        pref.edit().putBoolean("login_required", isRequired).apply();
    }

    /**
     * Keeps the server's settings and the ad settings that came with them.
     */
    public void saveSettings(SettingsItem settings) {
        // The ad values come from Constant at call time, so update Constant first.
        pref.edit()
                .putString("app_key", settings.getAppKey())
                .putString("package_name", settings.getPackageName())
                .putBoolean("native_ad", Constant.isNativeAdEnabled)
                .putBoolean("second_native_ad", Constant.isSecondNativeAdEnabled)
                .putInt("native_ad_interval", Constant.nativeAdInterval)
                .putInt("second_native_ad_interval", Constant.secondNativeAdInterval)
                .apply();
    }

    /**
     * Puts the saved settings into Constant; where none were saved, the defaults stay.
     */
    public void applyDefaultSettings() {
        // Always replaces keyManager; with nothing saved, both parts are null.
        Constant.keyManager = new SettingsItem(pref.getString("app_key", null), pref.getString("package_name", null));
        // The current Constant value is the fallback, so unsaved fields keep their defaults.
        Constant.isNativeAdEnabled = pref.getBoolean("native_ad", Constant.isNativeAdEnabled);
        Constant.isSecondNativeAdEnabled = pref.getBoolean("second_native_ad", Constant.isSecondNativeAdEnabled);
        Constant.nativeAdInterval = pref.getInt("native_ad_interval", Constant.nativeAdInterval);
        Constant.secondNativeAdInterval = pref.getInt("second_native_ad_interval", Constant.secondNativeAdInterval);
    }

    public void setLogin(String userId, String password) {
        pref.edit().putString("user_id", userId).putString("user_password", password).apply();
    }

    public void setLogout() {
        pref.edit().remove("user_id").remove("user_password").apply();
    }

    public boolean isUserLoggedIn() {
        // Only the presence of the key counts, so even an empty saved id reads as logged in.
        return pref.contains("user_id");
    }

    public String getUserId() {
        // Empty when no one is logged in.
        return pref.getString("user_id", "");
    }

    public String getUserPassword() {
        return pref.getString("user_password", "");
    }
}
