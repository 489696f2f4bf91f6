/*
 * Holds static fields that screens read and write; values last as long as the process.
 * SessionManager copies the settings and ad fields to and from preferences.
 */
package app.api.constant;

import java.util.ArrayList;

import app.api.model.SettingsItem;
import app.api.model.VideoItem;
import youtube.video.Login.LoginUser;

/**
 * Values shared by every screen: the server address, the settings and ad settings that the server
 * sent, the theme, the login state, the about data and the player's playlist.
 */
public class Constant {

    /**
     * The API server; the stand-in server in stubs/ listens here on this machine.
     */
    public static String baseUrl = "http://127.0.0.1:8585/api.php";

    /**
     * The key this app is registered under at the licence server. None is set, and the list
     * screens load only when it equals the key in the server's settings.
     */
    public static String appKey = "";

    /**
     * The settings that the server sent. Until they load they hold no key and no package name.
     */
    public static SettingsItem keyManager = new SettingsItem(null, null);

    /**
     * Picks the dialog theme in AdManager.showErrorDialog.
     */
    public static boolean isDarkMode = false;

    /**
     * Saved and restored together with the server's settings by SessionManager.
     */
    public static boolean isNativeAdEnabled = false;
    public static boolean isSecondNativeAdEnabled = false;
    public static int nativeAdInterval = 0;
    public static int secondNativeAdInterval = 0;

    /**
     * Cleared and refilled by VideoAdapter on each tap, before the player opens with an index into
     * it.
     */
    public static ArrayList<VideoItem> playList = new ArrayList<>();

    /**
     * Cleared, together with loginUser, by AdManager.clickLogin on logout.
     */
    public static boolean isLoggedIn = false;
    public static LoginUser loginUser;
    public static boolean showLoginScreen = true;

    /**
     * Filled by AboutLoader from the server's about answer.
     */
    public static String companyName = "";
    public static String companyEmail = "";
    public static String companyWebsite = "";
    public static String companyContact = "";
}
