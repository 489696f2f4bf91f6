/*
 * Shows category rows through the base category adapter and supplies what a tap does. The tapped
 * position indexes the same list the rows are drawn from, and that category's name, id and image
 * go to the video screen as the extras name, cid and image.
 */
package app.api.adapter;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import app.api.callback.ItemClickListener;
import app.api.model.CategoryItem;
import app.core.adapter.CategoryAdapter;
import youtube.video.Activity.VideoActivity;

/**
 * Category rows; a tap opens that category's videos.
 */
public class CategoryAdapter2 extends CategoryAdapter {

    public CategoryAdapter2(final ArrayList<CategoryItem> categories, final Context context) {
        super(context, categories, new ItemClickListener() {
            @Override
            public void onPositionClick(int position) {
                Intent intent = new Intent(context, VideoActivity.class);
                intent.putExtra("name", categories.get(position).getName());
                intent.putExtra("cid", categories.get(position).getId());
                intent.putExtra("image", categories.get(position).getImage());
                context.startActivity(intent);
            }
        });
    }
}
