package com.quatevo;

import android.util.Log;

/** The game's log. */
final class ai {
    static void a(String message) {
        Log.d("quatevo", message);
    }
}
