/*
 * Splash screen on a white background. When the SDK splash ends it opens MainActivity with custom
 * enter animations and finishes itself.
 */
package com.quatevo;

import android.content.Intent;
import android.graphics.Color;

import com.zentelio.miniworld.R;
import com.quicksdk.QuickSdkSplashActivity;

public class RedBeanSplashActivity extends QuickSdkSplashActivity {

  /**
   * The pending transition set right after startActivityForResult applies to that switch to
   * MainActivity.
   */
  @Override
    public void onSplashStop()
    {
         //加载完闪屏，跳转主界面 
        Intent jumpIntent = new Intent(RedBeanSplashActivity.this, MainActivity.class);
        startActivityForResult(jumpIntent, 11); 

        overridePendingTransition(
            R.anim.abc_grow_fade_in_from_bottom, 
            R.anim.abc_popup_enter
        );
        RedBeanSplashActivity.this.finish();
    }

    /**
     * Background colour of the white splash.
     */
    @Override
    public int getBackgroundColor() {
        return Color.WHITE;
    }

}
