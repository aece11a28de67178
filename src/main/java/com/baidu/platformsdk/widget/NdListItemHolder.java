package com.baidu.platformsdk.widget;

import android.view.View;

/** The views of one list row; a tap on the row reaches the adapter's onItemClick. */
public abstract class NdListItemHolder {
    int position;

    public abstract void initView(View contentView);

    public void applyClick(View contentView, final PaginationAdapter adapter) {
        contentView.setOnClickListener(v -> adapter.onItemClick(position));
    }
}
