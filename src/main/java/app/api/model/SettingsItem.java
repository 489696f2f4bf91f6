/*
 * Fixed pair of app key and package name; SessionManager saves it, and Constant.keyManager holds
 * the current one.
 */
package app.api.model;

/**
 * The settings that the licence server sends: the app key and the package it was issued for.
 */
public class SettingsItem {

    private String appKey;
    private String packageName;

    public SettingsItem(String appKey, String packageName) {
        this.appKey = appKey;
        this.packageName = packageName;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getPackageName() {
        return packageName;
    }
}
