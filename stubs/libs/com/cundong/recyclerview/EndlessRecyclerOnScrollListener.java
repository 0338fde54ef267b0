/*
 * Stand-in for the cundong "HeaderAndFooterRecyclerView" library (com.cundong.recyclerview): a
 * scroll listener that calls onLoadNextPage(recyclerView) once when the list's last item is
 * visible after a downward scroll (dy > 0) or after a drag ends (a list too short to scroll is
 * still "pulled up" by the user). Within one gesture it fires once per item count (again only
 * after a page arrived); each new drag may fire again, whatever the list showed before. Written
 * for this project from its callers; not the original code.
 */
package com.cundong.recyclerview;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    /** Item count when onLoadNextPage last fired in this gesture; -1 when it has not. */
    private int firedAtCount = -1;
    private boolean dragging;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            dragging = true;
            firedAtCount = -1;
        } else if (newState == RecyclerView.SCROLL_STATE_IDLE && dragging) {
            dragging = false;
            loadIfAtEnd(recyclerView);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (dy > 0)
            loadIfAtEnd(recyclerView);
    }

    private void loadIfAtEnd(RecyclerView recyclerView) {
        if (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager))
            return;
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int count = manager.getItemCount();
        if (count > 0 && count != firedAtCount
                && manager.findLastVisibleItemPosition() == count - 1) {
            firedAtCount = count;
            onLoadNextPage(recyclerView);
        }
    }

    /** Called when the end of the list is reached; subclasses override it and call super. */
    public void onLoadNextPage(View view) {
    }
}
