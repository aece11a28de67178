/*
 * Tests two account screens by opening the SDK's container activity directly with a function code.
 * The screens run against the test server from SdkTestSupport. One screen is the bean history
 * list, with paging and rows that expand. The other is the bind-phone flow, which checks the bound
 * number and then binds a new one. Each test gets a fresh server and a signed-in account named
 * "beans". The tests edit that account's server-side JSON before opening a page, so the page reads
 * that data.
 */
package com.baidu.platformsdk.account;

import static com.baidu.platformsdk.SdkTestSupport.waitFor;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.platform.ui.BDContainerActivity;
import com.baidu.platform.util.ResourceUtil;
import com.baidu.platformsdk.SdkTestSupport;
import com.baidu.platformsdk.utils.DateUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

import stubs.server.SdkServer;

/** The SDK's account screens in its container: the Baidu-bean history and the bind-phone check. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    private SdkServer server;
    /**
     * The server's live record for the signed-in account. Writing to it before a page opens
     * decides what the server returns, and a finished bind can be read back from it.
     */
    private JSONObject account;

    @Before
    public void setUp() throws Exception {
        server = SdkTestSupport.startServer(RuntimeEnvironment.getApplication());
        SdkTestSupport.signIn(RuntimeEnvironment.getApplication(), "beans");
        account = server.getAccount("beans");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Starts the container the way the game would, picking the screen through the "function_code"
     * extra, and runs setup so the views exist.
     */
    private static BDContainerActivity open(int functionCode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BDContainerActivity.class)
                .putExtra("function_code", functionCode);
        return Robolectric.buildActivity(BDContainerActivity.class, intent).setup().get();
    }

    private static <T extends View> T view(Activity activity, String id) {
        // Finds views by resource name through ResourceUtil, so each id string must match a name
        // in the SDK's layouts.
        return activity.findViewById(ResourceUtil.getId(activity, id, "id"));
    }

    @Test
    public void beanHistoryListsThisMonthPageByPageAndOpensAnOrder() throws Exception {
        // Each entry is dated day 01 of the current month, because the page lists this month. The
        // 25 entries are more than the first page of 20 loads.
        String month = DateUtils.format(new Date(), "yyyyMM");
        JSONArray beans = new JSONArray();
        for (int i = 1; i <= 25; i++) {
            // Even entries get type 2 and odd ones type 1, so both kinds appear. Entry 1 is odd
            // and shows as "+60".
            beans.put(new JSONObject().put("title", "充值" + i).put("time", month + "01 10:00:00").put("orderNo", "o" + i)
                    .put("type", i % 2 == 0 ? 2 : 1).put("money", "6.00").put("detail", "月卡").put("bean", "60"));
        }
        account.put("beans", beans);
        BDContainerActivity page = open(BDContainerActivity.BEAN_HISTORY);
        assertEquals("百度豆明细", ((TextView) view(page, "bdp_paycenter_tv_title")).getText().toString());
        ListView list = view(page, "alsv_baidu_bean");
        waitFor(() -> list.getAdapter().getCount() == 20);

        ((android.widget.AbsListView.OnScrollListener) list).onScroll(list, 15, 5, 20);
        waitFor(() -> list.getAdapter().getCount() == 25);

        View row = list.getAdapter().getView(0, null, list);
        assertEquals("充值1", ((TextView) row.findViewById(ResourceUtil.getId(page, "txt_name", "id"))).getText().toString());
        assertEquals("+60", ((TextView) row.findViewById(ResourceUtil.getId(page, "txt_bean", "id"))).getText().toString());
        row.performClick();
        // After the click, the row is built again from the adapter so its expanded detail and
        // money can be read.
        View opened = list.getAdapter().getView(0, null, list);
        assertEquals(View.VISIBLE, opened.findViewById(ResourceUtil.getId(page, "lin_detail", "id")).getVisibility());
        assertEquals("6.00元", ((TextView) opened.findViewById(ResourceUtil.getId(page, "txt_money", "id"))).getText().toString());
    }

    @Test
    public void anEmptyMonthShowsTheEmptyText() throws Exception {
        BDContainerActivity page = open(BDContainerActivity.BEAN_HISTORY);
        // With no beans on the account, the empty text shows and the list is hidden.
        waitFor(() -> view(page, "txt_empty").getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(page, "alsv_baidu_bean").getVisibility());
    }

    @Test
    public void bindPhoneCheckCountsDownChecksTheCodeAndBindsTheNewNumber() throws Exception {
        // The check step needs a bound number. The page shows it masked, keeping the first three
        // and last four digits.
        account.put("phone", "13800138000");
        BDContainerActivity page = open(BDContainerActivity.BIND_PHONE_CHECK);
        TextView getCode = view(page, "btnGetVerifycode");
        assertFalse(view(page, "btnNext").isEnabled());
        getCode.performClick();
        waitFor(() -> view(page, "txtSentTip").getVisibility() == View.VISIBLE);
        assertEquals("138****8000", ((TextView) view(page, "txtBindedPhone")).getText().toString());
        assertEquals("60秒后重新获取", getCode.getText().toString());
        assertFalse(getCode.isEnabled());
        // Moving the main looper 61 seconds ahead passes the 60-second countdown, so the button's
        // text resets and it is enabled again.
        ShadowLooper.idleMainLooper(61, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("获取验证码", getCode.getText().toString());
        assertTrue(getCode.isEnabled());

        EditText code = view(page, "edtVerifycode");
        // Any non-empty code enables Next. This one is not the server's code, so the server
        // answers with the error toast checked below.
        code.setText("000000x");
        assertTrue(view(page, "btnNext").isEnabled());
        view(page, "btnNext").performClick();
        waitFor(() -> "verification code wrong".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        // The server records the code it sent to that number. Using it passes the check and opens
        // the new-number step with edtPhone.
        code.setText(server.getSmsCode("13800138000"));
        view(page, "btnNext").performClick();
        waitFor(() -> view(page, "edtPhone") != null);
        ((EditText) view(page, "edtPhone")).setText("13900139000");
        view(page, "btnGetCode").performClick();
        waitFor(() -> server.getSmsCode("13900139000") != null);
        ((EditText) view(page, "edtCode")).setText(server.getSmsCode("13900139000"));
        view(page, "btnBind").performClick();
        // The bind shows up as the number changing in the server's account record, and the page
        // then finishes.
        waitFor(() -> "13900139000".equals(account.optString("phone")));
        waitFor(page::isFinishing);
    }
}
