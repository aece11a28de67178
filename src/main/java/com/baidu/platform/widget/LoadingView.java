/*
 * A horizontal row of a ProgressBar followed by a TextView whose text is the app's "bd_loading"
 * string.
 */
package com.baidu.platform.widget;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.platform.util.ResourceUtil;

/** A spinner with the SDK's loading text. */
public class LoadingView extends LinearLayout {
    public LoadingView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        addView(new ProgressBar(context));
        TextView text = new TextView(context);
        // When that string resource is missing, the label is simply empty.
        text.setText(ResourceUtil.getString(context, "bd_loading"));
        addView(text);
    }
}
