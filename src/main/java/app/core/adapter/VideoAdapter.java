/*
 * Binds videos to rows from row_video through VideoHolder, which MostViewAdapter also uses. A tap
 * copies this adapter's whole list into Constant.playList and opens YoutubeActivity with the row's
 * index under pos. The player's list and that index therefore match.
 */
package app.core.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import animate.me.R;
import app.api.constant.Constant;
import app.api.model.VideoItem;
import app.api.util.AdManager;
import youtube.video.Activity.YoutubeActivity;

/**
 * Video rows; a tap plays that video with this row's videos as the playlist.
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoHolder> {

    private List<VideoItem> videos;
    private Context context;

    public VideoAdapter(List<VideoItem> videos, Context context) {
        this.videos = videos;
        this.context = context;
    }

    /**
     * One video row: its title and views.
     */
    public static class VideoHolder extends RecyclerView.ViewHolder {
        private TextView title, views;

        public VideoHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_video, parent, false));
            title = itemView.findViewById(R.id.title);
            views = itemView.findViewById(R.id.views);
        }

        public void bind(VideoItem video) {
            title.setText(video.getTitle());
            // views must be a numeric string, since Double.parseDouble throws otherwise. Example:
            // "1234" shows 1.2K Views.
            views.setText(AdManager.formatViews(Double.parseDouble(video.getViews())) + " Views");
        }
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoHolder(parent);
    }

    @Override
    public void onBindViewHolder(final VideoHolder holder, int position) {
        holder.bind(videos.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing first drops the previous screen's list, so pos indexes exactly this
                // list.
                Constant.playList.clear();
                Constant.playList.addAll(videos);
                Intent intent = new Intent(context, YoutubeActivity.class);
                // Read at tap time so it matches the list as it is now.
                intent.putExtra("pos", holder.getAdapterPosition());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }
}
