/*
 * Shows the give-up and order-timeout dialogs on a plain activity and finds their views by walking
 * the dialog's view tree, matching by text since no ids are used. A shared CancelCallback records
 * cancel or continue into heard, in click order. PayCancelDialog is checked for its configured
 * texts, its two buttons, and the 206 event reported only on giving up. OrderTimeoutDialog is
 * checked for its coloured title, its continue button, and a separate timeout dialog whose confirm
 * runs its own callback.
 */
package com.baidu.poly3.paydialog;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.poly3.statistics.StatEvent;
import com.baidu.poly3.statistics.StatReporter;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The library's give-up and order-timeout dialogs, as a cashier shows them. */
@RunWith(RobolectricTestRunner.class)
public class PayDialogsTest {
    /**
     * Shared by each callback this instance hands out, so heard.get(0) and get(1) follow click
     * order. JUnit makes a new instance per test, so the list starts empty each time.
     */
    private final List<String> heard = new ArrayList<String>();

    private CancelCallback callback() {
        return new CancelCallback() {
            @Override
            public void onCancel() {
                heard.add("cancel");
            }

            @Override
            public void onContinue() {
                heard.add("continue");
            }
        };
    }

    /**
     * Depth-first walk that collects TextViews in child order. Buttons are TextViews, so they are
     * collected too, and the order is what lets views.get(0) be the title and get(1) the text.
     */
    private static List<TextView> texts(View view, List<TextView> into) {
        if (view instanceof TextView) {
            into.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }

    /**
     * Matches a button by its exact label; contentEquals compares the CharSequence, so a spanned
     * label still matches. Fails with AssertionError when no button has that label.
     */
    private static Button button(Dialog dialog, String text) {
        for (TextView view : texts(dialog.getWindow().getDecorView(), new ArrayList<TextView>())) {
            if (view instanceof Button && text.contentEquals(view.getText())) {
                return (Button) view;
            }
        }
        throw new AssertionError("no button " + text);
    }

    @Test
    public void giveUpDialogShowsItsConfigAndReportsGivingUp() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PayCancelDialog dialog = new PayCancelDialog();
        // isShowDialog 1 switches the dialog on, and isShowDialog() reports it.
        dialog.parseConfig(new JSONObject().put("isShowDialog", 1).put("dialogTitle", "真的不买了吗？").put("dialogTxt", "礼包今日有效"));
        assertTrue(dialog.isShowDialog());
        StatReporter.takeEvents();
        dialog.showPayDialog(activity, callback());
        Dialog shown = ShadowDialog.getLatestDialog();
        // Starting from android.R.id.content skips the window's decor, so the first two TextViews
        // are the title and then the text.
        List<TextView> views = texts(shown.findViewById(android.R.id.content), new ArrayList<TextView>());
        assertEquals("真的不买了吗？", views.get(0).getText().toString());
        assertEquals("礼包今日有效", views.get(1).getText().toString());
        button(shown, "放弃").performClick();
        assertEquals("cancel", heard.get(0));
        List<StatEvent> events = StatReporter.takeEvents();
        assertEquals("206", events.get(0).id);

        dialog.showPayDialog(activity, callback());
        button(ShadowDialog.getLatestDialog(), "继续支付").performClick();
        assertEquals("continue", heard.get(1));
        // Continuing reports no event, unlike giving up.
        assertTrue(StatReporter.takeEvents().isEmpty());
    }

    @Test
    public void orderTimeoutDialogColoursItsTitleAndTheTimeoutDialogConfirms() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OrderTimeoutDialog dialog = new OrderTimeoutDialog();
        // color_txt names the part of the title that color_style colours.
        dialog.parseConfig(new JSONObject().put("is_show_dialog", 1).put("dialog_type", 2)
                .put("dialog_title", "订单还剩15分钟").put("color_txt", "15分钟").put("color_style", "#FF3300")
                .put("time_out_text", "订单已超时"));
        dialog.showPayDialog(activity, callback());
        assertTrue(dialog.isDialogShowing());
        Dialog shown = ShadowDialog.getLatestDialog();
        CharSequence title = texts(shown.findViewById(android.R.id.content), new ArrayList<TextView>()).get(0).getText();
        ForegroundColorSpan[] spans = ((Spanned) title).getSpans(0, title.length(), ForegroundColorSpan.class);
        // #FF3300 parses to the opaque 0xFFFF3300, and the span covers exactly 15分钟.
        assertEquals(0xFFFF3300, spans[0].getForegroundColor());
        assertEquals("15分钟", title.subSequence(((Spanned) title).getSpanStart(spans[0]), ((Spanned) title).getSpanEnd(spans[0])).toString());
        button(shown, "继续支付").performClick();
        assertEquals("continue", heard.get(0));

        final boolean[] confirmed = new boolean[1];
        // showTimeoutDialog takes its own callback rather than the CancelCallback; clicking 确定
        // runs it.
        dialog.showTimeoutDialog(activity, () -> confirmed[0] = true);
        Dialog timeout = ShadowDialog.getLatestDialog();
        assertEquals("订单已超时", texts(timeout.findViewById(android.R.id.content), new ArrayList<TextView>()).get(0).getText().toString());
        button(timeout, "确定").performClick();
        assertTrue(confirmed[0]);

        // a config with a title and no timeout text keeps the built-in timeout text
        OrderTimeoutDialog titled = new OrderTimeoutDialog();
        // Only a title is set, so the timeout dialog must show its built-in text containing 超时 and
        // not fall back to the title.
        titled.parseConfig(new JSONObject().put("dialog_title", "真的不买了吗？"));
        titled.showTimeoutDialog(activity, () -> { });
        String shownText = texts(ShadowDialog.getLatestDialog().findViewById(android.R.id.content), new ArrayList<TextView>())
                .get(0).getText().toString();
        assertTrue(shownText.contains("超时") && !shownText.equals("真的不买了吗？"));
    }
}
