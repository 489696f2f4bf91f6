/*
 * Loads the category list for a screen: ApiTask sends the params and hands the parsed answer to
 * read, and the categories built there reach the listener with the result, success flag and
 * message. readCategories is static so HomeLoadTask can parse its own categories array the same
 * way.
 */
package app.video.load;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import app.api.callback.VideoListCallback2;
import app.api.model.CategoryItem;

public class CategoryFetchTask extends ApiTask {

    private VideoListCallback2 listener;
    private ArrayList<CategoryItem> categories = new ArrayList<>();

    public CategoryFetchTask(VideoListCallback2 listener, String params) {
        super(params);
        this.listener = listener;
    }

    static ArrayList<CategoryItem> readCategories(JSONArray array) throws JSONException {
        ArrayList<CategoryItem> categories = new ArrayList<>();
        // A missing array yields an empty list. Each entry needs id, name and image, or getString
        // throws JSONException and no list is returned.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject category = array.getJSONObject(i);
            categories.add(new CategoryItem(category.getString("id"), category.getString("name"),
                    category.getString("image")));
        }
        return categories;
    }

    @Override
    protected void onPreExecute() {
        listener.onStart();
    }

    @Override
    protected void read(JSONObject answer) throws JSONException {
        categories = readCategories(answer.optJSONArray("categories"));
    }

    @Override
    protected void onPostExecute(String result) {
        listener.onResult(result, success, message, categories);
    }
}
