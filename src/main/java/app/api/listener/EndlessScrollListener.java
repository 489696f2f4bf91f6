/*
 * Watches scrolls on a grid and asks for the next page when the last item is visible. It uses the
 * item count to tell when a load has finished.
 */
package app.api.listener;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Calls onLoadMore once each time the last row comes into view, until the list grows again.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    private GridLayoutManager layoutManager;
    /**
     * Starts at 1, so the first onLoadMore receives page 2.
     */
    private int page = 1;
    private int previousTotal = 0;
    private boolean loading = false;

    public EndlessScrollListener(GridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public abstract void onLoadMore(int page, int totalItemsCount);

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int total = layoutManager.getItemCount();
        // A changed count means the last load arrived, so another may start.
        if (total != previousTotal) {
            loading = false;
            previousTotal = total;
        }
        // Example: with 20 items and item 19 visible, this calls onLoadMore(2, 20) once.
        if (!loading && total > 0 && layoutManager.findLastVisibleItemPosition() == total - 1) {
            loading = true;
            page++;
            onLoadMore(page, total);
        }
    }
}
