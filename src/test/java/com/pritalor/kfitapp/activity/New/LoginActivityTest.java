package com.pritalor.kfitapp.activity.New;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.pritalor.kfitapp.AppHost;
import com.pritalor.kfitapp.R;
import com.pritalor.kfitapp.activity.LaunchActivity;
import com.pritalor.kfitapp.activity.TabFragmentActivity;
import com.pritalor.kfitapp.util.NewCacheManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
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
    public void loginWithEmailOpensTheTabHost() {
        LaunchActivity launch = AppHost.launch();
        AppHost.tap(launch, R.id.launch_tv_login);
        final LoginActivity login = AppHost.next(launch, LoginActivity.class);
        AppHost.type(login, R.id.login_et_email, AppHost.USER_EMAIL);
        AppHost.type(login, R.id.login_et_password, AppHost.USER_PASSWORD);
        AppHost.tap(login, R.id.login_btn_login);
        AppHost.next(login, TabFragmentActivity.class);
        assertNotNull(NewCacheManager.getUser());
        assertEquals(AppHost.USER_EMAIL, NewCacheManager.getUser().getEmail());
    }
}
