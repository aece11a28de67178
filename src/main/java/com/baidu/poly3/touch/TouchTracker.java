/*
 * Records the latest DOWN and UP positions and times, plus running counters for drag gestures. It
 * serialises them together with a checksum computed over an order id. Events must first be fed
 * through onTouchEvent; buildReport then reads the latest DOWN/UP pair and the totals.
 */
package com.baidu.poly3.touch;

import android.text.TextUtils;
import android.view.MotionEvent;

import org.json.JSONObject;

public class TouchTracker {
    //扰动值
    private long moveCount;
    //滑动时间
    private long totalMoveDuration;

    //DOWN坐标
    private int[] downPosition = new int[2];
    //UP坐标
    private int[] upPosition = new int[2];

    //DOWN事件时间
    private long downTime;
    //UP事件时间
    private long upTime;

    //首次DOWN事件时间
    private long firstDownTime = 0L;

    public TouchTracker() {

    }

    public String buildReport(String orderId) {
        JSONObject jsonObj = new JSONObject();
        try {
            // The absolute value keeps duration non-negative even when the last UP comes before
            // the latest DOWN, as happens mid-gesture.
            long duration = Math.abs(upTime - downTime);
            int x = downPosition[0];
            int checksum = computeChecksum(orderId, duration, x, upTime);
            jsonObj.put("", checksum);
            jsonObj.put("", duration);
            jsonObj.put("", x);
            jsonObj.put("", downPosition[1]);
            jsonObj.put("", moveCount);
            jsonObj.put("", totalMoveDuration);
            jsonObj.put("", Math.abs(System.currentTimeMillis() - upTime));
            jsonObj.put("", upPosition[0]);
            jsonObj.put("", upPosition[1]);
            jsonObj.put("", upTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObj.toString();
    }

    /**
     * 计算校验值：循环次数为 9 + (duration * date) % 99，
     * 每次累加 order 中下标为 (x * i) % order.length() 的字符编码；
     * order 为空时返回 0。
     */
    public int computeChecksum(String order, long duration, int x, long date) {
        // A null or empty order yields 0.
        if (TextUtils.isEmpty(order)) {
            return 0;
        }
        int checksum = 0;
        int length = order.length();
        // With non-negative inputs, rounds lies between 9 and 107. Example: order "ab", duration
        // 3, date 4 and x 1 give rounds 21; index i%2 reads 'a' 11 times and 'b' 10 times, so
        // 11*97 + 10*98 = 2047. An x of 0 reads index 0 in every round.
        long rounds = duration * date % 99 + 9;
        for (int i = 0; i < rounds; i++) {
            // A negative x gives a negative index, so charAt throws
            // StringIndexOutOfBoundsException, which buildReport catches.
            checksum += order.charAt(x * i % length);
        }
        return checksum;
    }

    public void onTouchEvent(MotionEvent event) {
        // Only DOWN and UP are handled; MOVE and all other actions are ignored.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downTime = System.currentTimeMillis();
                if (0L == firstDownTime) {
                    firstDownTime = downTime;
                }
                downPosition[0] = (int) event.getRawX();
                downPosition[1] = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                upTime = System.currentTimeMillis();
                upPosition[0] = (int) event.getRawX();
                upPosition[1] = (int) event.getRawY();
                // The distance is the larger of the horizontal and vertical deltas. Example: DOWN
                // at (100,100) and UP at (105,112) give 12, which counts as a move.
                int distance = Math.max(Math.abs(upPosition[0] - downPosition[0]), Math.abs(upPosition[1] - downPosition[1]));
                if (distance > 10) {
                    moveCount++;

                    long moveDuration = upTime - downTime;
                    // Clamped at 0, so a clock step backwards cannot reduce the total.
                    moveDuration = moveDuration > 0 ? moveDuration : 0;
                    totalMoveDuration += moveDuration;
                }
                break;
        }
    }
}
