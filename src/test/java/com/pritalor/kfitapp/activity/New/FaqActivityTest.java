/*
 * Checks the Help Center screen opened from the More tab's row. Its rows open the Zendesk help
 * centre and request list with the signed-in user's name and email. The talk-to-us row first asks
 * for overlay permission and, once that is granted, opens the Zopim chat tagged with the app and
 * the user's city and set to a required department.
 */
package com.pritalor.kfitapp.activity.New;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.pritalor.kfitapp.AppHost;
import com.pritalor.kfitapp.R;
import com.pritalor.kfitapp.activity.TabFragmentActivity;
import com.zopim.android.sdk.prechat.ZopimChatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

import zendesk.support.guide.HelpCenterActivity;
import zendesk.support.requestlist.RequestListActivity;

@RunWith(RobolectricTestRunner.class)
public class FaqActivityTest {
    private AppHost host;

    @Before
    public void setUp() {
        host = AppHost.start();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Every test begins here: signs in and opens Help Center from the More tab.
     */
    private static FaqActivity openHelpCenter() {
        TabFragmentActivity tabs = AppHost.signIn();
        AppHost.moreRow(tabs, "Help Center");
        return AppHost.next(tabs, FaqActivity.class);
    }

    @Test
    public void helpCenterOpensArticlesAndTicketsForTheUser() {
        FaqActivity faq = openHelpCenter();
        AppHost.tap(faq, R.id.faq_faq_and_terms);
        String screen = AppHost.screen(AppHost.next(faq, HelpCenterActivity.class).getWindow().getDecorView());
        // The help centre shows the user's name and email and no "Contact us" entry.
        assertTrue(screen, screen.contains("Help centre\nAnn Lee <ann@example.com>") && !screen.contains("Contact us"));
        AppHost.tap(faq, R.id.faq_my_tickets);
        screen = AppHost.screen(AppHost.next(faq, RequestListActivity.class).getWindow().getDecorView());
        assertTrue(screen, screen.contains("My requests\nAnn Lee <ann@example.com>"));
    }

    @Test
    public void talkToUsAsksForOverlayPermissionThenOpensTheChatWithTheDepartment() {
        FaqActivity faq = openHelpCenter();
        AppHost.tap(faq, R.id.faq_talk_to_us);
        // The first activity started is the system overlay permission screen, not the chat.
        Intent permission = shadowOf(faq).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, permission.getAction());
        // Overlay permission must be granted before the result is delivered, since the chat opens
        // only once drawing overlays is allowed.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(faq).receiveResult(permission, Activity.RESULT_OK, null);
        String screen = AppHost.screen(AppHost.next(faq, ZopimChatActivity.class).getWindow().getDecorView());
        assertTrue(screen, screen.contains("Ann Lee <ann@example.com>"));
        // The chat is tagged with the user's city slug and sent to a department that must be
        // chosen.
        assertTrue(screen, screen.contains("tags [kfit, kuala-lumpur], department Fitness Support Malaysia (REQUIRED)"));
    }
}
