/*
 * Derives the privacy page address from baseUrl once, when the class loads.
 */
package app.core.api;

import app.api.constant.Constant;

public class AppUrls {

    /**
     * Served by the same server as the API.
     */
    public static String privacyPolicyUrl = Constant.baseUrl.replace("api.php", "privacy.html");
}
