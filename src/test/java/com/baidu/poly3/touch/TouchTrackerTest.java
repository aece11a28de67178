/*
 * Tests TouchTracker's checksum over an order string and the time its report carries after a touch
 * down and up.
 */
package com.baidu.poly3.touch;

import static org.junit.Assert.*;

import android.view.MotionEvent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TouchTrackerTest {

    @Test
    public void checksumAddsTheOrderCharactersItSteps() {
        TouchTracker tracker = new TouchTracker();
        assertEquals(0, tracker.computeChecksum("", 5, 3, 7));
        // 5 * 7 % 99 + 9 = 44 rounds; x = 0 reads 'A' each round
        assertEquals(44 * 'A', tracker.computeChecksum("AB", 5, 0, 7));
        // x = 1 over "AB" alternates 'A' and 'B'
        assertEquals(22 * 'A' + 22 * 'B', tracker.computeChecksum("AB", 5, 1, 7));
    }

    @Test
    public void reportCarriesTheTimeOfTheLastTouch() throws Exception {
        // The MotionEvents carry times of 0 and 50, so a report time at or after this wall-clock
        // value shows the report is not using the events' own times.
        long before = System.currentTimeMillis();
        TouchTracker tracker = new TouchTracker();
        tracker.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0));
        tracker.onTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 90, 20, 0));
        JSONObject report = new JSONObject(tracker.buildReport("order-1"));
        assertTrue(report.getLong("") >= before);
    }
}
