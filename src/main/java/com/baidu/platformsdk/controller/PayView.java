package com.baidu.platformsdk.controller;

import android.view.View;

/** What a page shows in the container. */
public interface PayView {
    View getView();
}
