/*
 * Checks that a receipt opened from the payments list loads in the web view activity with the
 * user's session, and that tel and mailto links are handed to other apps. The test subscribes
 * through PayingBilling so that a receipt exists, and opens the payments screen with
 * PaymentReceiptActivityTest's helper. It then taps the receipt row, inspects the ShadowWebView's
 * last load and drives its WebViewClient directly.
 */
package com.pritalor.kfitapp.activity.New;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebViewClient;

import com.pritalor.kfitapp.AppHost;
import com.pritalor.kfitapp.PayingBilling;
import com.pritalor.kfitapp.util.CacheManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    private AppHost host;

    @Before
    public void setUp() {
        host = AppHost.start();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void receiptPageLoadsWithTheSessionAndHandsPhoneAndMailLinksOn() {
        PayingBilling.subscribe(host);
        PaymentReceiptActivity payments = PaymentReceiptActivityTest.openPayments();
        AppHost.waitForText(payments, "Fitness Pass – first month");
        AppHost.clickItem(AppHost.findByText(payments.getWindow().getDecorView(), "Fitness Pass – first month"));
        WebViewActivity page = AppHost.next(payments, WebViewActivity.class);

        ShadowWebView web = shadowOf(page.contentWebView);
        String url = web.getLastLoadedUrl();
        assertTrue(url, url.startsWith(host.server.baseUrl() + "/receipts/"));
        // The web view's cookie for the receipt URL must equal the part of the cached session
        // cookie before the first ';', that is, the name=value pair without its attributes.
        assertEquals(CacheManager.getCookie(page).split(";")[0], CookieManager.getInstance().getCookie(url));
        assertTrue(web.getLastAdditionalHttpHeaders().containsKey("Accept-Language"));
        // Strips the server's base URL and fetches the same path through the API; the page body
        // must carry the receipt's title and amount.
        String receipt = host.api("GET", url.substring(host.server.baseUrl().length()), null);
        assertTrue(receipt, receipt.contains("<h1>Fitness Pass – first month</h1><p>Amount: RM99.00</p>"));

        WebViewClient client = web.getWebViewClient();
        // true means the client handled the link itself by starting a dial intent, rather than
        // loading it in the page.
        assertTrue(client.shouldOverrideUrlLoading(page.contentWebView, "tel:+60312345678"));
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+60312345678", dial.getDataString());
        // The mailto address becomes the send intent's EXTRA_EMAIL array, and its subject query
        // becomes EXTRA_SUBJECT.
        assertTrue(client.shouldOverrideUrlLoading(page.contentWebView, "mailto:help@example.com?subject=Receipt"));
        Intent mail = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"help@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Receipt", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
