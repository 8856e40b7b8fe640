/*
 * Paging trigger for a RecyclerView laid out by a LinearLayoutManager. On every scroll onScrolled
 * reads the item count and last visible position, tracks whether a page is still awaited, and asks
 * for the next page number through onLoadMore.
 */
package core.exchange.app.listeners;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Calls onLoadMore with the next page number when the last rows of the list come into view.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    private static final int VISIBLE_THRESHOLD = 5;
    private final LinearLayoutManager layoutManager;
    private int currentPage = 0;
    private int previousTotal = 0;
    /**
     * True while a page is awaited; starts true so the first rows to arrive count as the answer to
     * the initial load.
     */
    private boolean loading = true;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int totalItemCount = layoutManager.getItemCount();
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        // A reloaded, shorter list starts the count again.
        if (totalItemCount < previousTotal) {
            currentPage = 0;
            previousTotal = totalItemCount;
            loading = true;
        }
        // The wait ends when the count grows past the last recorded total. If a page adds no rows,
        // loading stays true and no further page is asked for until the count changes.
        if (loading && totalItemCount > previousTotal) {
            loading = false;
            previousTotal = totalItemCount;
        }
        // Example: with 20 rows and the last visible at 15, 15 + 5 >= 20 so page 1 is requested;
        // with the last visible at 14 it is not.
        if (!loading && lastVisible + VISIBLE_THRESHOLD >= totalItemCount) {
            currentPage++;
            onLoadMore(currentPage);
            loading = true;
        }
    }

    public abstract void onLoadMore(int page);
}
