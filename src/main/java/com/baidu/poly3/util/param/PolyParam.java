package com.baidu.poly3.util.param;

import android.os.Bundle;

/** The caller's parameters of a pay or sign flow. */
public class PolyParam {
    private final Bundle userParams;

    public PolyParam(Bundle userParams) {
        this.userParams = userParams;
    }

    public Bundle getUserParams() {
        return userParams;
    }
}
