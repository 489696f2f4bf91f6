/*
 * One-method callback that takes an adapter position and a type string; the activities here use it
 * to start YoutubeActivity.
 */
package app.api.callback;

public interface PositionClickListener {
    void onItemClick(int adapterPosition, String type);
}
