/* Stand-in for Cocos2d-x's JS bridge: the game's JS is not run; each script it gets is logged (tag "Cocos2dxJS"). */
package org.cocos2dx.lib;

import android.util.Log;

public final class Cocos2dxJavascriptJavaBridge {
    public static int evalString(String script) {
        Log.d("Cocos2dxJS", script);
        return 1;
    }
}
