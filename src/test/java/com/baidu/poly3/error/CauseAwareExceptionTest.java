/*
 * Pins getFullMessage. With no cause, it equals toString. With a cause, it appends a newline,
 * "Caused by: " and the cause's toString. For a CauseAwareException cause the text ends there,
 * while a cause of another type adds stack trace lines that start with a tab and "at".
 */
package com.baidu.poly3.error;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CauseAwareExceptionTest {

    @Test
    public void fullMessageNamesItsCause() {
        CauseAwareException alone = new CauseAwareException("pay failed");
        assertEquals(alone.toString(), alone.getFullMessage());

        CauseAwareException inner = new CauseAwareException("sign rejected");
        CauseAwareException chained = new CauseAwareException("pay failed", inner);
        assertEquals(chained.toString() + "\nCaused by: " + inner.toString(), chained.getFullMessage());

        CauseAwareException foreign = new CauseAwareException("pay failed", new IllegalStateException("no network"));
        String message = foreign.getFullMessage();
        assertTrue(message.startsWith(foreign.toString() + "\nCaused by: java.lang.IllegalStateException: no network"));
        assertTrue(message.contains("\tat "));
    }
}
