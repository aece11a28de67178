/*
 * Keeps the rows of every page loaded so far in one list, guarded by a page counter and the
 * loading and hasMore flags. Each request goes out through onNextPageRequested, and the subclass
 * must answer it with onReceiveSuccess or onReceiveFail, since no further page is asked for until
 * loading clears.
 */
package com.baidu.platformsdk.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list that loads a page at a time: startLoad asks for page 1, loadNextPage for the next one
 * while hasMorePage said so; the rows come from parse().
 */
public abstract class PaginationAdapter extends BaseAdapter {
    private final Context context;
    private final List<Object> items = new ArrayList<Object>();
    private int page;
    private boolean loading;
    private boolean hasMore = true;

    public PaginationAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public abstract void bindData(int position, Object item, NdListItemHolder holder);

    public abstract void unbindData(NdListItemHolder holder);

    public abstract List parse(Object result);

    public abstract boolean hasMorePage(Object result);

    public abstract View inflateView();

    public abstract NdListItemHolder initHolder(View contentView);

    public abstract void onNextPageRequested(int page);

    public abstract void onEmptyView(boolean isEmpty);

    public void onItemClick(int position) {
    }

    public void startLoad() {
        items.clear();
        // loading stays as it is, so with a request still out the rows are cleared but page 1 is
        // not asked for until that answer comes.
        page = 0;
        hasMore = true;
        loadNextPage();
    }

    public void loadNextPage() {
        if (loading || !hasMore) {
            return;
        }
        loading = true;
        // Pre-increment: a fresh start asks for page 1, then 2, and so on.
        onNextPageRequested(++page);
    }

    public boolean isLoading() {
        return loading;
    }

    @SuppressWarnings("unchecked")
    public void onReceiveSuccess(Object result) {
        loading = false;
        // hasMorePage sees the raw result, null included; parse runs only on a non-null one.
        hasMore = hasMorePage(result);
        List rows = result == null ? null : parse(result);
        if (rows != null) {
            items.addAll(rows);
        }
        notifyDataSetChanged();
        onEmptyView(items.isEmpty());
    }

    public void onReceiveFail() {
        loading = false;
        // The next loadNextPage asks for the failed page again.
        page--;
        onEmptyView(items.isEmpty());
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NdListItemHolder holder;
        if (convertView == null) {
            convertView = inflateView();
            holder = initHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (NdListItemHolder) convertView.getTag();
            // A recycled row drops its old position's data before the new bind.
            unbindData(holder);
        }
        // The click listener from applyClick reads this, so it must follow each bind.
        holder.position = position;
        bindData(position, items.get(position), holder);
        return convertView;
    }
}
