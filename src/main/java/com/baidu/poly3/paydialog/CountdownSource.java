package com.baidu.poly3.paydialog;

/** The order's countdown: whether it runs, and the minutes left as text. */
public interface CountdownSource {
    boolean isCountDown();

    CharSequence getLaveMinute();
}
