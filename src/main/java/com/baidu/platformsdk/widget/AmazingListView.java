/*
 * Registers itself as its own scroll listener in the constructor and hands the end-of-list case to
 * the adapter, which owns the paging state.
 */
package com.baidu.platformsdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/** A list that asks its PaginationAdapter for the next page when the last row comes into view. */
public class AmazingListView extends ListView implements AbsListView.OnScrollListener {
    public AmazingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Runs on each scroll callback while the last row shows, so it repeats; loadNextPage drops
        // calls while loading or after the last page.
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                && getAdapter() instanceof PaginationAdapter) {
            ((PaginationAdapter) getAdapter()).loadNextPage();
        }
    }
}
