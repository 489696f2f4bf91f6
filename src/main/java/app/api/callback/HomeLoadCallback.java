/*
 * Callback with a start hook and a single result that carries a response string with five lists at
 * once: slider items, three VideoItem lists and CategoryItem genres.
 */
package app.api.callback;

import java.util.ArrayList;

import app.api.model.CategoryItem;
import app.api.model.SliderItem;
import app.api.model.VideoItem;

public interface HomeLoadCallback {
    void onStart();
    void onResult(String response, ArrayList<SliderItem> arraySlider, ArrayList<VideoItem> arrayLatest, ArrayList<VideoItem> arrayRecommend, ArrayList<VideoItem> arrayFeatured, ArrayList<CategoryItem> arrayGenre);
}
