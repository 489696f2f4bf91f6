/*
 * Callback with a start hook and a result made of response, success and message strings plus a
 * CategoryItem list.
 */
package app.api.callback;

import java.util.ArrayList;

import app.api.model.CategoryItem;

public interface VideoListCallback2 {
    void onStart();
    void onResult(String response, String success, String message, ArrayList<CategoryItem> categoryList);
}
