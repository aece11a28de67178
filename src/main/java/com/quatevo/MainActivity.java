/*
 * Shows a loading screen whose bar grows from 0 to 25% of the frame width, one percent every 20
 * ms, then opens AppActivity and finishes itself. Its end value of 25% matches the width at which
 * the AppActivity splash bar starts and continues. onStart schedules a new task each time, and
 * onStop cancels the timer and makes a new one unless the activity is finishing, because a
 * cancelled Timer cannot be scheduled again. Progress is a field that is never reset, so after a
 * stop the bar resumes where it left off.
 */
package com.quatevo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zentelio.miniworld.R;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends Activity {

    private static String logTag = "MainActivity";

    int progress = 0;

    Timer timer; 

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A duplicate launcher start finishes at once and the running task is shown instead.
        if(!this.isTaskRoot()){
            Intent intent = getIntent();
            String action = intent.getAction();
            if(intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN)){
                finish();
                return;
            }
        }

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
        WindowManager.LayoutParams.FLAG_FULLSCREEN);      
        // The window feature is requested before setContentView, because the platform rejects it
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE); 

        setContentView(R.layout.quatevo_loading);

        LinearLayout linear_load = (LinearLayout) findViewById(R.id.linear_load);
        ViewGroup.LayoutParams layoutParams = linear_load.getLayoutParams();
        // The bar starts empty and fills inside the timer task.
        layoutParams.width = 0;
        linear_load.setLayoutParams(layoutParams);

        timer = new Timer();
    }

    @Override
    protected void onStart() {
        super.onStart();
        
        ImageView img_frame = (ImageView)findViewById(R.id.img_frame);
        final ViewGroup.LayoutParams frame = img_frame.getLayoutParams();
        TimerTask task = new TimerTask(){
            public void run() {
                //加载处理
                runOnUiThread(new Runnable() {
                     public void run() {
                        progress = progress + 1;
                        LinearLayout linear_load = (LinearLayout) findViewById(R.id.linear_load);
                        ViewGroup.LayoutParams layoutParams = linear_load.getLayoutParams();
                        Log.d("动画", "match_parent = " + progress);
                        // At progress 10 with a 400 px frame the bar is 40 px wide.
                        layoutParams.width = (int)(progress * 0.01 * frame.width);
                        linear_load.setLayoutParams(layoutParams);
                        // 25 ticks at 20 ms, about half a second, lead to the jump; the timer is
                        // cancelled first so that no further tick opens AppActivity again.
                        if(progress >= 25)
                        {
                            progress = 25;
                            GameLog.log("Init ok jump");
                            timer.cancel();
                            
                            Intent jumpIntent = new Intent(MainActivity.this, AppActivity.class);
                            startActivity(jumpIntent); 
                    
                            overridePendingTransition(
                                R.anim.abc_grow_fade_in_from_bottom, 
                                R.anim.abc_popup_enter
                            );
                            MainActivity.this.finish(); 
                        }
                     }  
                 });  
                
            }
        };

        timer.schedule(task, 20, 20);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // the bar stops while the screen is away; onStart schedules it on a new timer, which a
        // finishing screen doesn't need
        timer.cancel();
        if (!isFinishing()) {
            timer = new Timer();
        }
    }
}
