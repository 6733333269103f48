/*
 * Drives the app under Robolectric from a partner profile to that partner's reviews screen and
 * checks what the screen shows. Each test starts its own AppHost in setUp and stops it in
 * tearDown.
 */
package com.pritalor.kfitapp.activity.New;

import static org.junit.Assert.assertTrue;

import com.pritalor.kfitapp.AppHost;
import com.pritalor.kfitapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PartnerReviewActivityTest {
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
    public void reviewCountOpensThePartnersReviews() {
        PartnerProfileActivity profile = PartnerProfileActivityTest.openFromHome("Lotus Yoga");
        AppHost.tap(profile, R.id.partner_profile_tv_review_count);
        PartnerReviewActivity reviews = AppHost.next(profile, PartnerReviewActivity.class);
        // The screen is read only after a review text appears, so the following assertions see the
        // loaded reviews rather than an empty list.
        AppHost.waitForText(reviews, "Lovely teachers and a quiet room.");
        String screen = AppHost.screen(reviews.getWindow().getDecorView());
        assertTrue(screen, screen.contains("Lotus Yoga\n"));
        // This compares positions in the rendered text, so it checks that the two reviewers are
        // listed in that order, not just that both are present.
        assertTrue(screen, screen.indexOf("Raj") < screen.indexOf("Mei Ling"));
        assertTrue(screen, screen.contains("Good flow, a bit crowded."));
    }
}
