/*
 * Loads everything the home screen shows in one request. read fills the slider, three video lists
 * and the categories from one answer, reusing the list parsers of VideoLoadTask and
 * CategoryFetchTask, and onPostExecute hands all five lists to the listener. Every list starts
 * empty, so a missing array reaches the listener as an empty list.
 */
package app.video.load;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import app.api.callback.HomeLoadCallback;
import app.api.model.CategoryItem;
import app.api.model.SliderItem;
import app.api.model.VideoItem;

public class HomeLoadTask extends ApiTask {

    private HomeLoadCallback listener;
    private ArrayList<SliderItem> slider = new ArrayList<>();
    private ArrayList<VideoItem> latest = new ArrayList<>();
    private ArrayList<VideoItem> all = new ArrayList<>();
    private ArrayList<VideoItem> mostViewed = new ArrayList<>();
    private ArrayList<CategoryItem> categories = new ArrayList<>();

    public HomeLoadTask(HomeLoadCallback listener, String params) {
        super(params);
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        listener.onStart();
    }

    @Override
    protected void read(JSONObject answer) throws JSONException {
        JSONArray array = answer.optJSONArray("slider");
        for (int i = 0; array != null && i < array.length(); i++) {
            // Only each slider entry's title is read; an entry without one throws JSONException.
            slider.add(new SliderItem(array.getJSONObject(i).getString("title")));
        }
        // Each key is read on its own, so one missing list does not affect the others.
        latest = VideoLoadTask.readVideos(answer.optJSONArray("latest"));
        all = VideoLoadTask.readVideos(answer.optJSONArray("all"));
        mostViewed = VideoLoadTask.readVideos(answer.optJSONArray("most_viewed"));
        categories = CategoryFetchTask.readCategories(answer.optJSONArray("categories"));
    }

    @Override
    protected void onPostExecute(String result) {
        listener.onResult(result, slider, latest, all, mostViewed, categories);
    }
}
