package com.pritalor.kfitapp.activity;

import static org.junit.Assert.assertTrue;

import com.pritalor.kfitapp.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {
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
    public void newUserSeesIntroPagerWithLoginAndSignUp() {
        LaunchActivity activity = AppHost.launch();
        String screen = AppHost.screen(activity.getWindow().getDecorView());
        assertTrue(screen, screen.contains("[launch_tv_description] Book fitness classes"));
        assertTrue(screen, screen.contains("[launch_tv_login] Log in"));
        assertTrue(screen, screen.contains("[launch_tv_sign_up] Sign up"));
    }
}
