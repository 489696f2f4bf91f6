/*
 * Binds a list of categories to RecyclerView rows inflated from row_category and shows each name.
 * It forwards a tap's position to an ItemClickListener. What a tap does is left to the listener;
 * CategoryAdapter2 supplies one that opens the category's videos.
 */
package app.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import animate.me.R;
import app.api.callback.ItemClickListener;
import app.api.model.CategoryItem;

/**
 * Category rows; a tap hands the row's position to the listener.
 */
public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<CategoryItem> categories;
    private ItemClickListener listener;

    public CategoryAdapter(Context context, ArrayList<CategoryItem> categories, ItemClickListener listener) {
        this.context = context;
        this.categories = categories;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // ViewHolder is abstract, so an empty anonymous subclass wraps the inflated row.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_category, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView.findViewById(R.id.name)).setText(categories.get(position).getName());
        // Set on each bind. The position is read at tap time, so it is current even if rows have
        // moved since binding.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPositionClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }
}
