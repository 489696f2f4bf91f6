/*
 * Callbacks that SettingsLoader calls: onStart before the request, onSettingsResult after it.
 */
package app.video.settings;

/**
 * result is "1" when the server answered and was read; resSuccess "-1" when it refused.
 */
public interface SettingsListener {
    void onStart();
    void onSettingsResult(String result, String resSuccess, String resMsg);
}
