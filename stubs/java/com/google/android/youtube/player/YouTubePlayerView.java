// Stand-in for the YouTube Android Player API's player view: no video is played;
// the view shows which video was cued and is playing.
package com.google.android.youtube.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class YouTubePlayerView extends TextView implements YouTubePlayer.Provider {

    public YouTubePlayerView(Context context) {
        this(context, null);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
    }

    /**
     * Ignores the key and reports success at once on the calling thread. The library initializes
     * asynchronously and can report failure.
     */
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        if (listener != null) {
            listener.onInitializationSuccess(this, new TextPlayer(), false);
        }
    }

    private class TextPlayer implements YouTubePlayer {
        private String videoId;

        @Override
        public void cueVideo(String videoId) {
            this.videoId = videoId;
            setText("Cued " + videoId);
        }

        @Override
        public void play() {
            setText("Playing " + videoId);
        }
    }
}
