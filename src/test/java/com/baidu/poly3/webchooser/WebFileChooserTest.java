package com.baidu.poly3.webchooser;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import com.baidu.poly3.widget.activity.PolyWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** A web page's file input in the library's web page: images picked, and handed back to the page. */
@RunWith(RobolectricTestRunner.class)
public class WebFileChooserTest {
    @Test
    public void chosenImagesGoBackToThePage() {
        PolyWebViewActivity page = Robolectric.buildActivity(PolyWebViewActivity.class,
                new Intent().putExtra("url", "https://example.org/upload")).setup().get();
        final Uri[][] got = new Uri[1][];
        // The cast relies on the WebView being the first child of the activity's content view.
        android.webkit.WebView web = (android.webkit.WebView) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        WebFileChooser client = (WebFileChooser) shadowOf(web).getWebChromeClient();
        // FileChooserParams are passed as null, and the chooser still starts the pick and reports
        // true.
        assertTrue(client.onShowFileChooser(web, uris -> got[0] = uris, null));
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());

        Intent chosen = new Intent();
        chosen.setClipData(ClipData.newRawUri("a", Uri.parse("content://media/1")));
        chosen.getClipData().addItem(new ClipData.Item(Uri.parse("content://media/2")));
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, chosen);
        assertEquals(2, got[0].length);
        assertEquals("content://media/2", got[0][1].toString());

        // A second request, whose pick intent is read from the next entry started for a result.
        client.onShowFileChooser(web, uris -> got[0] = uris, null);
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // got[0] held two URIs before this, so null here proves that the cancelled result was
        // delivered.
        assertNull(got[0]);
    }
}
