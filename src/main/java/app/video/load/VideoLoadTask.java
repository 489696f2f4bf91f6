/*
 * Loads one list of videos: read parses the answer's videos array through readVideos, and
 * onPostExecute gives the list, the result and ApiTask's success and message to the listener.
 * readVideos is shared with HomeLoadTask, which reads several video arrays from a single answer.
 */
package app.video.load;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import app.api.callback.VideoListCallback;
import app.api.model.VideoItem;

public class VideoLoadTask extends ApiTask {

    private VideoListCallback listener;
    private ArrayList<VideoItem> videos = new ArrayList<>();

    public VideoLoadTask(VideoListCallback listener, String params) {
        super(params);
        this.listener = listener;
    }

    /**
     * The videos of a list in the answer; none when the list is missing.
     */
    static ArrayList<VideoItem> readVideos(JSONArray array) throws JSONException {
        ArrayList<VideoItem> videos = new ArrayList<>();
        // Every entry needs id, youtube_id, title and views, or getString throws JSONException and
        // the method returns no list at all.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject video = array.getJSONObject(i);
            videos.add(new VideoItem(video.getString("id"), video.getString("youtube_id"),
                    video.getString("title"), video.getString("views")));
        }
        return videos;
    }

    @Override
    protected void onPreExecute() {
        listener.onStart();
    }

    @Override
    protected void read(JSONObject answer) throws JSONException {
        videos = readVideos(answer.optJSONArray("videos"));
    }

    @Override
    protected void onPostExecute(String result) {
        listener.onResult(result, success, message, videos);
    }
}
