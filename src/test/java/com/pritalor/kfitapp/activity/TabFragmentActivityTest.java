package com.pritalor.kfitapp.activity;

import com.pritalor.kfitapp.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TabFragmentActivityTest {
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
    public void eachTabShowsItsFirstScreen() {
        TabFragmentActivity tabs = AppHost.signIn();
        AppHost.waitForText(tabs, "Top partners");
        AppHost.tab(tabs, 3);
        AppHost.waitForText(tabs, "Favourites");
        AppHost.tab(tabs, 1);
        AppHost.waitForText(tabs, "Adult Swim Basics");
        AppHost.tab(tabs, 2);
        AppHost.waitForText(tabs, "[listing_schedule_tv_name]");
        AppHost.tab(tabs, 4);
        AppHost.waitForText(tabs, "Account Settings");
    }
}
