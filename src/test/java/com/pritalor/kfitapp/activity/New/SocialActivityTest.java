/*
 * Opens Invite Friends from the More tab and checks the credit amount, the how-it-works dialog and
 * two of the six share tiles. One tile sends a referral message through a chooser intent, and the
 * other copies an invite link to the clipboard.
 */
package com.pritalor.kfitapp.activity.New;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.pritalor.kfitapp.AppHost;
import com.pritalor.kfitapp.R;
import com.pritalor.kfitapp.activity.TabFragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SocialActivityTest {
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
    public void inviteFriendsShowsCreditsAndSharesTheReferral() {
        TabFragmentActivity tabs = AppHost.signIn();
        AppHost.moreRow(tabs, "Invite Friends");
        SocialActivity social = AppHost.next(tabs, SocialActivity.class);
        AppHost.waitForText(social, "RM10.00");

        AppHost.tap(social, R.id.social_tv_how_it_work);
        String dialog = AppHost.screen(AppHost.dialog().getWindow().getDecorView());
        assertTrue(dialog, dialog.contains("How credits work") && dialog.contains("get credits when they join"));
        // The dialog is dismissed so that later clicks reach the activity behind it.
        AppHost.dialog().dismiss();

        ViewGroup tiles = (ViewGroup) AppHost.view(social, R.id.social_gl_content);
        assertEquals(6, tiles.getChildCount());
        // Tiles are chosen by position: index 4 is expected to start a chooser whose wrapped
        // message holds the referral code, and index 5 to copy the link.
        AppHost.click(tiles.getChildAt(4));
        Intent share = shadowOf(social).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent message = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(message.getStringExtra(Intent.EXTRA_TEXT).contains("my code ANN10"));

        AppHost.click(tiles.getChildAt(5));
        ClipboardManager clipboard = (ClipboardManager) social.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link is built from the test server's base URL, the referral code and an en
        // locale parameter.
        assertEquals(host.server.baseUrl() + "/invite/ANN10?locale=en", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
