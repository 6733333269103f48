/*
 * Opens the photo gallery from a partner profile's photo tile and checks the page counter as the
 * pager moves. It then drags the pull-back container downward and expects the gallery to finish.
 */
package com.pritalor.kfitapp.activity.New;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.pritalor.kfitapp.AppHost;
import com.pritalor.kfitapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhotoGalleryActivityTest {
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
    public void photoTileOpensGalleryThatPagesAndPullsBackToClose() {
        PartnerProfileActivity profile = PartnerProfileActivityTest.openFromHome("Lotus Yoga");
        ViewGroup tiles = (ViewGroup) AppHost.view(profile, R.id.photo_gallery_ll_item);
        // Three tiles must exist before index 1 is tapped; the gallery then opens at "2 / 2", so
        // that tile maps to the second of two photos.
        AppHost.waitFor("photo tiles", () -> tiles.getChildCount() == 3);
        AppHost.click(tiles.getChildAt(1));
        PhotoGalleryActivity gallery = AppHost.next(profile, PhotoGalleryActivity.class);
        assertEquals("2 / 2", AppHost.text(gallery, R.id.photo_gallery_tv_index_total));
        ((ViewPager) AppHost.view(gallery, R.id.photo_gallery_vp_content)).setCurrentItem(0, false);
        assertEquals("1 / 2", AppHost.text(gallery, R.id.photo_gallery_tv_index_total));

        ViewGroup pull = (ViewGroup) AppHost.view(gallery, R.id.photo_gallery_pbl_container);
        // The drag step is derived from this height, so it must be nonzero first.
        AppHost.waitFor("the gallery laid out", () -> pull.getHeight() > 0);
        float y = 100;
        // Builds a drag of down, two moves and up, starting at y=100 and adding half the height
        // after each event; with a height of 800, the events land at 100, 500, 900 and 1300, a
        // pull of one and a half heights.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            pull.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 100, y, 0));
            y += pull.getHeight() / 2f;
        }
        assertTrue(gallery.isFinishing());
    }
}
