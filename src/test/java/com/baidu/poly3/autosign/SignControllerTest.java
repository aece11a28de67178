/*
 * Checks the sign controller singleton with a channel auth that answers at once, with a
 * description built from tpOrderId. Auto-sign starts PolyAutoSignActivity and reports a track
 * event and a 199 event. Each plain sign flow delivers to its own listener, and pay and action
 * results go to listeners set on the controller. A repeated dispatch after a result was delivered
 * reaches no listener. StatReporter.takeEvents drains the recorded events between steps, so each
 * check sees only its own.
 */
package com.baidu.poly3.autosign;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.poly3.controller.event.LifeEventController;
import com.baidu.poly3.statistics.StatEvent;
import com.baidu.poly3.statistics.StatReporter;
import com.baidu.poly3.util.param.PolyParam;
import com.baidu.poly3.wallet.paychannel.IChannelAuth;
import com.baidu.poly3.widget.activity.PolyAutoSignActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Sign flows and result dispatch: each result reaches its listener once. */
@RunWith(RobolectricTestRunner.class)
public class SignControllerTest {
    @Test
    public void signFlowsDeliverTheirResultsOnceAndActionsAreReported() throws Exception {
        Activity cashier = Robolectric.buildActivity(Activity.class).setup().get();
        SignController controller = SignController.getInstance();
        Bundle params = new Bundle();
        params.putString("tpOrderId", "o-9");
        params.putInt("panelType", 2);
        // Answers synchronously with code 0 and desc "signed:" plus tpOrderId, so results can be
        // checked right after each flow starts.
        IChannelAuth auth = (activity, p, callback) -> callback.onResult(0, 0, "signed:" + p.getString("tpOrderId"), null);
        // Drains earlier events, so events.get(0) below is the first one from this auto-sign.
        StatReporter.takeEvents();

        List<String> autoResults = new ArrayList<String>();
        controller.startAutoSign(cashier, new PolyParam(params), auth, (code, sub, desc, info) -> autoResults.add(desc));
        List<StatEvent> events = StatReporter.takeEvents();
        assertEquals("track", events.get(0).id);
        assertEquals("199", events.get(1).id);
        assertEquals(2, events.get(1).values.getInt("panelType"));
        Intent page = shadowOf(cashier).getNextStartedActivity();
        assertEquals(PolyAutoSignActivity.class.getName(), page.getComponent().getClassName());
        // The sign page is already finishing after setup, and by then its result is in the list.
        assertTrue(Robolectric.buildActivity(PolyAutoSignActivity.class, page).setup().get().isFinishing());
        assertEquals("signed:o-9", autoResults.get(0));
        // A late dispatch after the result was delivered is dropped, and the list keeps one entry.
        controller.dispatchAutoSignResult(0, 0, "again", null);
        assertEquals(1, autoResults.size());

        // a channel that answers at once: each sign flow's result reaches its own listener, once
        List<String> signResults = new ArrayList<String>();
        controller.startSign(cashier, new PolyParam(params), auth, (code, sub, desc, info) -> signResults.add("first " + desc));
        // Idling after each start delivers the first flow's result before the second starts, so
        // the second listener must not receive it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        controller.startSign(cashier, new PolyParam(params), auth, (code, sub, desc, info) -> signResults.add("second " + desc));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        controller.dispatchSignResult(0, 0, "again", null);
        assertEquals(java.util.Arrays.asList("first signed:o-9", "second signed:o-9"), signResults);
        StatReporter.takeEvents();

        List<Integer> pays = new ArrayList<Integer>();
        controller.setPayListener((code, desc, extra) -> pays.add(code));
        List<JSONObject> actions = new ArrayList<JSONObject>();
        controller.setActionListener((code, sub, extra) -> actions.add(extra));
        LifeEventController.getInstance().setPayPanelType(2);
        // Action 30, with panel type 2 set on the shared LifeEventController, reports stat code
        // 300007 and hands the listener an extra holding the code 30.
        controller.dispatchActionResult(30, 0, null);
        assertEquals(30, actions.get(0).getInt("code"));
        assertEquals(300007, StatReporter.takeEvents().get(0).values.getInt("code"));
        controller.dispatchPayResult(0, "paid", null);
        controller.dispatchPayResult(0, "paid", null);
        controller.dispatchActionResult(30, 0, null);
        // A repeated pay result and a second action 30 both reach no listener.
        assertEquals(1, pays.size());
        assertEquals(1, actions.size());
    }
}
