/*
 * Writes debug-level messages to the Android log under the tag "quatevo".
 */
package com.quatevo;

import android.util.Log;

/** The game's log. */
final class GameLog {
    static void log(String message) {
        Log.d("quatevo", message);
    }
}
