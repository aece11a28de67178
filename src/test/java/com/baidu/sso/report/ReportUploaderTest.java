/*
 * Checks ReportUploader against a local SdkServer, whose base URL is set in the
 * ReportCrypto.REPORT_PROPERTY system property before each test and cleared after it. Records are
 * added with a type, and the second record added starts a batch upload. Records stay in
 * ReportDatabase until the server accepts them. Network type is set through ConnectivityManager
 * shadows. The metered case keeps quota, period, traffic and last-upload time in the "sso_report"
 * preferences, which the test edits directly to put the uploader in a chosen state.
 */
package com.baidu.sso.report;

import static com.baidu.platformsdk.SdkTestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

import com.baidu.sso.db.ReportDatabase;
import com.baidu.sso.net.ReportCrypto;
import com.baidu.sso.util.ReportUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubs.server.SdkServer;

/** The SDK's report uploader against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ReportUploaderTest {
    private Application app;
    private SdkServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = SdkServer.start();
        System.setProperty(ReportCrypto.REPORT_PROPERTY, server.getBaseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(ReportCrypto.REPORT_PROPERTY);
    }

    /**
     * Makes the legacy network type and the capabilities agree: wifi with NOT_METERED, or mobile
     * without it.
     */
    private void network(boolean metered) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                metered ? ConnectivityManager.TYPE_MOBILE : ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(manager).setDefaultNetworkActive(true);
        NetworkCapabilities capabilities = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        if (!metered) {
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED);
        }
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
    }

    /**
     * Covers types 1 and 2, the only types these tests add.
     */
    private int stored() {
        return ReportDatabase.getInstance(app).query("1,2").size();
    }

    @Test
    public void recordsUploadAfterTwoAndOnlyAcceptedOnesAreDeleted() throws Exception {
        network(false);
        ReportUploader uploader = ReportUploader.getInstance(app);
        server.setReportsAccepted(false);
        uploader.addRecord("login", "{\"uid\":\"1\"}", 1);
        // One record alone does not start an upload.
        assertEquals(0, server.getReportBatches());
        uploader.addRecord("pay", "{\"order\":\"o1\"}", 1);
        waitFor(() -> server.getReportBatches() == 1);
        // the server opened the batch: the records, and the client that sent them
        assertTrue(server.getReports().stream().anyMatch(r -> r.toString().contains("o1")
                && app.getPackageName().equals(r.optJSONObject("client").optString("pkg"))));
        // Gives the rejected batch time to finish, then checks that both records are still stored.
        Thread.sleep(200);
        assertEquals(2, stored());

        server.setReportsAccepted(true);
        // The type 2 record is added before a type 1 record, so this batch can be told apart by
        // which records remain afterwards.
        uploader.addRecord("open", "{\"page\":\"shop\"}", 2);
        uploader.addRecord("close", "{\"page\":\"shop\"}", 1);
        waitFor(() -> server.getReportBatches() == 2);
        // the upload after two records takes type 1 only
        waitFor(() -> stored() == 1);
        // Sends the remaining type 2 record, after which the store is empty.
        uploader.uploadNow();
        waitFor(() -> stored() == 0);
    }

    @Test
    public void meteredUploadsKeepToTheQuotaAndANewPeriodResetsIt() throws Exception {
        network(true);
        ReportUploader uploader = ReportUploader.getInstance(app);
        android.content.SharedPreferences prefs = app.getSharedPreferences("sso_report", Context.MODE_PRIVATE);
        // a quota of 1 MB, nearly used up in this period
        prefs.edit().putInt("quota", 1).putString("period", ReportUtils.getPeriodKey())
                .putLong("traffic", 0x100000L - 70).commit();
        // the second record starts the upload, and no count is left over for the next test
        uploader.addRecord("a", "{\"n\":1}", 1);
        uploader.addRecord("b", "{\"n\":2}", 1);
        waitFor(() -> server.getReportBatches() == 1);
        // Only one of the two records leaves the store within what is left of this period's quota.
        waitFor(() -> stored() == 1);
        // Traffic grows past its starting value, which shows the bytes sent were counted.
        waitFor(() -> prefs.getLong("traffic", 0) > 0x100000L - 70);

        // the periodic upload waits for its interval
        prefs.edit().putLong("last", System.currentTimeMillis()).commit();
        // With "last" set to now, uploadIfDue finds the interval not yet passed, so no second
        // batch follows within the sleep.
        uploader.uploadIfDue();
        Thread.sleep(300);
        assertEquals(1, server.getReportBatches());

        // a new period: the count starts again and the rest goes
        prefs.edit().putString("period", "200001").putLong("traffic", 0x100000L).commit();
        uploader.uploadNow();
        waitFor(() -> stored() == 0);
        assertEquals(ReportUtils.getPeriodKey(), prefs.getString("period", ""));
    }
}
