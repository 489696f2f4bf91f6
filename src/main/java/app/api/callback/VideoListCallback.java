/*
 * Callback with a start hook and a result made of response, success and message strings plus a
 * VideoItem list.
 */
package app.api.callback;

import java.util.ArrayList;

import app.api.model.VideoItem;

public interface VideoListCallback {
    void onStart();
    void onResult(String response, String success, String message, ArrayList<VideoItem> arrayList);
}
