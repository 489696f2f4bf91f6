/*
 * Lists videos in a RecyclerView where each null entry in the list marks a native ad slot. An
 * extra last row shows a loading indicator until hideFooter is called. A row's type comes from its
 * position: the footer is checked first, then null versus video, and onCreateViewHolder builds the
 * matching holder. Video rows reuse VideoAdapter's holder and report taps to the listener. Ad rows
 * start an ad load when bound empty, and every loaded ad is kept so destroyNativeAds can release
 * them together.
 */
package app.api.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;
import java.util.List;

import animate.me.R;
import app.api.callback.ItemClickListener;
import app.api.model.VideoItem;
import app.core.adapter.VideoAdapter;

/**
 * Video rows, a native ad row for each null entry, and a loading footer while more may come.
 * Video and footer rows have view types under 1000, ad rows 1000.
 */
public class MostViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_VIDEO = 0;
    private static final int VIEW_FOOTER = 1;
    public static final int VIEW_AD = 1000;

    private Context context;
    private ArrayList<VideoItem> videos;
    private ItemClickListener listener;
    /**
     * True adds one row after the last video; hideFooter turns it off, and nothing shown turns it
     * back on.
     */
    private boolean showFooter = true;
    /**
     * Every ad that has loaded, kept until destroyNativeAds releases it.
     */
    private List<UnifiedNativeAd> nativeAds = new ArrayList<>();

    public MostViewAdapter(Context context, ArrayList<VideoItem> videos, ItemClickListener listener) {
        this.context = context;
        this.videos = videos;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Checked first because the footer's position equals videos.size(), one past the list's
        // last index.
        if (isFooter(position)) {
            return VIEW_FOOTER;
        }
        return videos.get(position) == null ? VIEW_AD : VIEW_VIDEO;
    }

    @Override
    public int getItemCount() {
        // With three videos and the footer shown this is 4.
        return videos.size() + (showFooter ? 1 : 0);
    }

    public boolean isFooter(int position) {
        return showFooter && position == videos.size();
    }

    public void hideFooter() {
        showFooter = false;
        // A full refresh, because the row count drops by one.
        notifyDataSetChanged();
    }

    /**
     * The index in videos, a list without ad slots, of the video at this adapter position.
     */
    public int getRealPosition(int adapterPosition, List<VideoItem> videos) {
        // indexOf is used, and VideoItem does not override equals, so the match must be the same
        // object; -1 means it is absent. Example: this list [a, null, b] and videos [a, b] map
        // adapter position 2 to 1.
        return videos.indexOf(this.videos.get(adapterPosition));
    }

    public void destroyNativeAds() {
        for (UnifiedNativeAd ad : nativeAds) {
            ad.destroy();
        }
        nativeAds.clear();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_VIDEO) {
            return new VideoAdapter.VideoHolder(parent);
        }
        // Ad rows get an empty FrameLayout that is filled once an ad loads; the footer inflates
        // row_loading.
        View view = viewType == VIEW_AD ? new FrameLayout(context)
                : LayoutInflater.from(context).inflate(R.layout.row_loading, parent, false);
        // A view built in code has no layout params, so it is given full width and its own height.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // ViewHolder is abstract, hence the empty anonymous subclass.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VideoAdapter.VideoHolder) {
            ((VideoAdapter.VideoHolder) holder).bind(videos.get(position));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, so it stays right after rows move.
                    listener.onPositionClick(holder.getAdapterPosition());
                }
            });
        } else if (getItemViewType(position) == VIEW_AD && ((FrameLayout) holder.itemView).getChildCount() == 0) {
            // Loads only into an empty container, so a reused ad row that already shows an ad
            // keeps it.
            loadNativeAd((FrameLayout) holder.itemView);
        }
    }

    private void loadNativeAd(final FrameLayout container) {
        new AdLoader.Builder(context, context.getString(R.string.native_ad_id))
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                        // Recorded before display so destroyNativeAds can release it later.
                        nativeAds.add(ad);
                        UnifiedNativeAdView adView = new UnifiedNativeAdView(context);
                        TextView headline = new TextView(context);
                        headline.setText(ad.getHeadline());
                        adView.addView(headline);
                        // Registers the headline TextView with the ad view as the ad's headline.
                        adView.setHeadlineView(headline);
                        adView.setNativeAd(ad);
                        // Clears anything already in the container so only this ad shows.
                        container.removeAllViews();
                        container.addView(adView);
                    }
                })
                .build()
                .loadAd(new AdRequest.Builder().build());
    }
}
