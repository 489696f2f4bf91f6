/*
 * One-method callback that takes an adapter position; the activities here forward it to the
 * interstitial ad.
 */
package app.api.callback;

public interface ItemClickListener {
    void onPositionClick(int adapterPosition);
}
