/*
 * Feeds EventReporter.reportPayEvent a spread of result codes, sub codes and panel types, then
 * drains the StatReporter queue and checks the ordered list of stat codes. The panel type comes
 * from either the payPanelType extra or the shared LifeEventController. Nine calls yield five
 * codes, so some combinations report nothing, and the list pins exactly which report and in what
 * order.
 */
package com.baidu.poly3.reporting;

import static org.junit.Assert.*;

import com.baidu.poly3.controller.event.LifeEventController;
import com.baidu.poly3.statistics.StatEvent;
import com.baidu.poly3.statistics.StatReporter;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventReporterTest {
    private static List<Integer> codes() {
        List<Integer> codes = new ArrayList<Integer>();
        for (StatEvent event : StatReporter.takeEvents()) {
            // optInt gives 0 for an event that has no code, which would show up in the list as 0.
            codes.add(event.values.optInt("code"));
        }
        return codes;
    }

    @Test
    public void payEventsMapToTheirCodesByResultSubCodeAndPanel() throws Exception {
        // Drains earlier events so only the calls below are counted.
        StatReporter.takeEvents();
        EventReporter.reportPayEvent(10, 0, new JSONObject().put("payPanelType", 2));
        EventReporter.reportPayEvent(10, 0, new JSONObject().put("payPanelType", 9));
        EventReporter.reportPayEvent(10, 0, null);
        EventReporter.reportPayEvent(20, 0, null);
        EventReporter.reportPayEvent(20, 7, null);
        LifeEventController.getInstance().setPayPanelType(3);
        EventReporter.reportPayEvent(30, 0, null);
        LifeEventController.getInstance().setPayPanelType(1);
        EventReporter.reportPayEvent(30, 2, null);
        LifeEventController.getInstance().setPayPanelType(-1);
        EventReporter.reportPayEvent(30, 0, null);
        EventReporter.reportPayEvent(99, 0, null);
        assertEquals(java.util.Arrays.asList(300002, 300004, 300005, 300008, 300009), codes());
    }
}
