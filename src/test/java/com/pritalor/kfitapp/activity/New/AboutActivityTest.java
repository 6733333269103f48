/*
 * Signs in, opens About from the More list, and checks the action-bar title and the version text.
 * It then taps each of the six links and checks the VIEW intent that each tap starts. Every link
 * must open a page path on the site, with locale=en appended as the query.
 */
package com.pritalor.kfitapp.activity.New;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pritalor.kfitapp.AppHost;
import com.pritalor.kfitapp.R;
import com.pritalor.kfitapp.activity.TabFragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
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
    public void aboutShowsTheVersionAndOpensEachLinkWithTheLocale() {
        TabFragmentActivity tabs = AppHost.signIn();
        AppHost.moreRow(tabs, "About");
        AboutActivity about = AppHost.next(tabs, AboutActivity.class);
        assertEquals("About", about.getSupportActionBar().getTitle());
        assertEquals("1.0.0 (1)", AppHost.text(about, R.id.about_tv_version));
        int[] links = {R.id.about_tv_facebook, R.id.about_tv_twitter, R.id.about_tv_instagram,
                R.id.about_tv_terms, R.id.about_tv_privacy_policy, R.id.about_tv_licenses};
        String[] pages = {"social/facebook", "social/twitter", "social/instagram", "terms", "privacy", "licenses"};
        for (int i = 0; i < links.length; i++) {
            AppHost.tap(about, links[i]);
            // getNextStartedActivity takes the intent off the queue, so each pass through the loop
            // checks only the intent its own tap started.
            Intent opened = shadowOf(about).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals("https://access.fitness.example/" + pages[i] + "?locale=en", opened.getDataString());
        }
    }
}
