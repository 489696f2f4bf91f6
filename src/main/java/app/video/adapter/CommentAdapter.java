/*
 * Shows comments from a list the caller owns and fills, plus a loading row at the end until
 * hideLoadingFooter is called. View type 1 is the footer at index comments.size(), and type 0 is a
 * comment. The caller calls refresh after changing the list.
 */
package app.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import animate.me.R;
import app.api.model.CommentItem;

/**
 * Comment rows, with a loading footer while more may come.
 */
public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Handed in by the player screen; comments take no taps.
     */
    public interface CommentClickListener {
    }

    private Context context;
    private ArrayList<CommentItem> comments;
    private CommentClickListener listener;
    /**
     * True adds one row after the last comment; nothing shown sets it back once hidden.
     */
    private boolean showFooter = true;

    public CommentAdapter(Context context, ArrayList<CommentItem> comments, CommentClickListener listener) {
        this.context = context;
        this.comments = comments;
        this.listener = listener;
    }

    public boolean isFooterPosition(int position) {
        // Example: with 5 comments and the footer on, position 5 is the footer.
        return showFooter && position == comments.size();
    }

    public void hideLoadingFooter() {
        showFooter = false;
        // A full refresh, since the row count drops by one.
        notifyDataSetChanged();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return isFooterPosition(position) ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return comments.size() + (showFooter ? 1 : 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both row kinds are inflated layouts; comment rows need user and comment views.
        int layout = viewType == 1 ? R.layout.row_loading : R.layout.row_comment;
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer has nothing to bind, and its position is out of range for comments.
        if (!isFooterPosition(position)) {
            ((TextView) holder.itemView.findViewById(R.id.user)).setText(comments.get(position).getUserName());
            ((TextView) holder.itemView.findViewById(R.id.comment)).setText(comments.get(position).getText());
        }
    }
}
