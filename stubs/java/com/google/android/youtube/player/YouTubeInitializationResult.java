// Stand-in for the YouTube Android Player API's initialization result codes.
package com.google.android.youtube.player;

/**
 * Only two result values exist here, while the library enum has more, plus error-dialog methods.
 */
public enum YouTubeInitializationResult {
    SUCCESS,
    SERVICE_MISSING
}
