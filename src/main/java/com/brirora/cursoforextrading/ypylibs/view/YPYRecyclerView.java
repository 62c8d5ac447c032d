/*
 * Turns scroll events into page requests: onScrolled checks the listener and the two flags, and
 * when the last visible item is near the end it sets startAddingPage and calls showFooterView then
 * onLoadNextPage. The caller must clear startAddingPage through setStartAddingPage(false) once the
 * page has arrived, or no further page is requested. resetPage returns to page 1 and clears that
 * flag. currentPage is only stored here; callers set and read it.
 */
package com.brirora.cursoforextrading.ypylibs.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that asks its listener for the next page when the user scrolls near the end,
 * while another page is allowed and none is being added.
 */
public class YPYRecyclerView extends RecyclerView {
    /**
     * With 20 items, a load starts once the last visible position reaches 18, since 18 >= 20 - 2.
     */
    private static final int THRESHOLD = 2;

    private OnDBListViewListener listener;
    private int currentPage = 1;
    private boolean allowAddPage;
    private boolean startAddingPage;

    public YPYRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDBListViewListener(OnDBListViewListener listener) {
        this.listener = listener;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void resetPage(boolean allowAddPage) {
        currentPage = 1;
        startAddingPage = false;
        this.allowAddPage = allowAddPage;
    }

    public void setAllowAddPage(boolean allowAddPage) {
        this.allowAddPage = allowAddPage;
    }

    public void setStartAddingPage(boolean startAddingPage) {
        this.startAddingPage = startAddingPage;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // Only downward scrolls count, so upward scrolls and passes with dy of 0 never start a
        // load.
        if (listener == null || !allowAddPage || startAddingPage || dy <= 0) {
            return;
        }
        LayoutManager manager = getLayoutManager();
        // Layout managers that are not LinearLayoutManager never trigger paging.
        if (manager instanceof LinearLayoutManager) {
            int last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
            if (last >= manager.getItemCount() - THRESHOLD) {
                // Set before the listener is called, so scroll events that arrive while the page
                // is loading do not ask for it a second time.
                startAddingPage = true;
                listener.showFooterView();
                listener.onLoadNextPage();
            }
        }
    }

    public interface OnDBListViewListener {
        void onLoadNextPage();

        void showFooterView();

        void hideFooterView();
    }
}
