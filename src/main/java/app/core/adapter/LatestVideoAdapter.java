/*
 * Reuses VideoAdapter unchanged for the newest videos, so rows, taps and the playlist behave the
 * same.
 */
package app.core.adapter;

import android.content.Context;

import java.util.List;

import app.api.model.VideoItem;

/**
 * The home screen's grid of the newest videos; rows and taps as in VideoAdapter.
 */
public class LatestVideoAdapter extends VideoAdapter {

    public LatestVideoAdapter(List<VideoItem> videos, Context context) {
        super(videos, context);
    }
}
