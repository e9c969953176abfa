/*
 * Starts SimpleWebActivity with a url and the loading-dialog flag, then drives its web view
 * through the client callbacks the shadow web view holds. A received title goes to the header. The
 * loading dialog closes 500 ms after the page finishes. The back button finishes the screen. Only
 * pages other than the kept ones reload on resume. A connection error hides the page and shows an
 * alert whose button closes the screen, while a host-lookup error shows none.
 */
package com.lorvivan.busi.client.ui.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lorvivan.busi.client.R;

import cordova.UrlDictMapping;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SimpleWebActivityTest {
    /**
     * The local news page, which maps to the asset address checked in the first test.
     */
    private static final String NEWS = UrlDictMapping.getLocalHtml("news");

    /**
     * setup() runs the activity through create, start and resume before returning the controller.
     */
    private static ActivityController<SimpleWebActivity> start(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimpleWebActivity.class)
                .putExtra("url", url).putExtra("show_loading_on_start", true);
        return Robolectric.buildActivity(SimpleWebActivity.class, intent).setup();
    }

    @Test
    public void loadsThePageUnderTheLoadingDialogAndShowsItsTitle() {
        SimpleWebActivity activity = start(NEWS).get();
        WebView web = activity.getWebView();
        assertEquals("file:///android_asset/www/news/index.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(activity.getLoadingDialog().isShowing());

        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "新闻");
        // The loading dialog's closing is scheduled from the finished-page callback.
        shadowOf(web).getWebViewClient().onPageFinished(web, NEWS);
        assertEquals("新闻", ((TextView) activity.findViewById(R.id.header_text)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        // At 499 ms after the page finished, the dialog is still showing.
        assertTrue(activity.getLoadingDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        // One more millisecond, 500 in all, closes it, so the delay is exactly 500 ms.
        assertFalse(activity.getLoadingDialog().isShowing());

        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void reloadsOnResumeExceptTheKeptPages() {
        ActivityController<SimpleWebActivity> news = start(NEWS);
        ActivityController<SimpleWebActivity> sale = start(UrlDictMapping.getLocalHtml("sale"));
        news.pause().resume();
        sale.pause().resume();
        // Over setup() and the pause and resume, the news page is reloaded twice while the sale
        // page is never reloaded.
        assertEquals(2, shadowOf(news.get().getWebView()).getReloadInvocations());
        assertEquals(0, shadowOf(sale.get().getWebView()).getReloadInvocations());
    }

    @Test
    public void loadErrorShowsAnAlertThatClosesTheScreen() {
        SimpleWebActivity activity = start(NEWS).get();
        WebView web = activity.getWebView();
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "no host", NEWS);
        // A host-lookup error leaves the page in place and shows no alert.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        client.onReceivedError(web, WebViewClient.ERROR_CONNECT, "refused", NEWS);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        // A connection error hides the web view behind the alert.
        assertEquals(View.GONE, web.getVisibility());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The click's follow-up runs on the main looper, so it is idled before finishing is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
