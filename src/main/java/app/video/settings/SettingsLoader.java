/*
 * Runs the settings request through ApiTask. The constructor builds a settings request with every
 * other field empty, read copies the answer into Constant's static fields, and onPostExecute
 * reports result, success and message to the listener.
 */
package app.video.settings;

import android.content.Context;

import org.json.JSONObject;

import app.api.constant.Constant;
import app.api.model.SettingsItem;
import app.api.util.AdManager;
import app.video.load.ApiTask;

/**
 * Asks the licence server for this app's settings: the app key, the package it was issued for
 * and the native ad settings, which go into Constant.
 */
public class SettingsLoader extends ApiTask {

    private SettingsListener listener;

    public SettingsLoader(Context context, SettingsListener listener) {
        super(AdManager.getApiRequest("settings", 0, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", null));
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        listener.onStart();
    }

    @Override
    protected void read(JSONObject answer) {
        // A refused answer ("-1") leaves Constant untouched, so the earlier key and ad settings
        // stay in place. Otherwise missing keys read as empty strings, false or 0.
        if (!success.equals("-1")) {
            Constant.keyManager = new SettingsItem(answer.optString("app_key"), answer.optString("package_name"));
            Constant.isNativeAdEnabled = answer.optBoolean("native_ad");
            Constant.nativeAdInterval = answer.optInt("native_ad_interval");
            Constant.isSecondNativeAdEnabled = answer.optBoolean("second_native_ad");
            Constant.secondNativeAdInterval = answer.optInt("second_native_ad_interval");
        }
    }

    @Override
    protected void onPostExecute(String result) {
        listener.onSettingsResult(result, success, message);
    }
}
