/*
 * Sets up image loading, the Facebook SDK, the Dagger graph and push registration when the process
 * starts, then acts as a static hub reached through getInstance. onCreate stores the instance,
 * builds the ApplicationComponent, injects the user fetcher and the RoboSpice cache manager, and
 * attaches two app-wide listeners. One listener records the monthly-cap banner state from a local
 * broadcast; the other hands each location to the component's user location sender. Screens read
 * that state and two per-session analytics flags through getters, and resetCachedData clears them.
 */
package com.pritalor.kfitapp;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.support.v4.content.LocalBroadcastManager;

import com.clevertap.android.sdk.CleverTapAPI;
import com.facebook.FacebookSdk;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.octo.android.robospice.persistence.CacheManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.pritalor.kfitapp.component.ApplicationComponent;
import com.pritalor.kfitapp.component.DaggerApplicationComponent;
import com.pritalor.kfitapp.model.User;
import com.pritalor.kfitapp.module.ApplicationModule;
import com.pritalor.kfitapp.module.BaseUrlProvider;
import com.pritalor.kfitapp.module.BaseUrlProviderImpl;
import com.pritalor.kfitapp.module.NetworkModule;
import com.pritalor.kfitapp.network.KFRetrofitSpiceService;
import com.pritalor.kfitapp.network.UnifiedSpiceManager;
import com.pritalor.kfitapp.service.GCMRegistrationIntentService;
import com.pritalor.kfitapp.util.Logger;
import com.pritalor.kfitapp.util.UnifiedLocationProvider;
import com.pritalor.kfitapp.util.UserFetcher;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.schedulers.Schedulers;

/**
 * The application: owns the Dagger graph and the app-wide state that screens share.
 */
public class DataController extends Application {
    /**
     * This is null until onCreate has run, and both getInstance overloads return it as is.
     */
    private static DataController sInstance;

    @Inject
    UserFetcher mUserFetcher;

    @Inject
    CacheManager mCacheManager;

    /**
     * Built in onCreate, so getApplicationComponent returns null before then.
     */
    private ApplicationComponent mApplicationComponent;
    /**
     * Created with the object itself, unlike the component, so it can be used even before
     * onCreate.
     */
    private final BaseUrlProvider mBaseUrlProvider = new BaseUrlProviderImpl();
    /**
     * Together with the next flag, set only by screens through its setter. It stays true until
     * resetCachedData or the end of the process.
     */
    private boolean mFilterAnalyticsSent;
    private boolean mScheduleViewAnalyticsSent;
    /**
     * Written only by the cap broadcast receiver and read through getters. resetCachedData clears
     * it along with the message.
     */
    private boolean mShowUserReachCapBanner;
    private String mUserReachCapBannerMessage;

    /**
     * Does not touch the context: activities and fragments call this from field initialisers.
     */
    public static DataController getInstance(Context context) {
        return sInstance;
    }

    public static DataController getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before the other setup steps, so any code they run can already reach getInstance.
        sInstance = this;
        Fresco.initialize(this);
        FacebookSdk.sdkInitialize(this);
        // The graph must exist before inject fills mUserFetcher and mCacheManager. The injection
        // must happen before getUser or clearRoboSpiceCache can work.
        mApplicationComponent = DaggerApplicationComponent.builder()
                .applicationModule(new ApplicationModule(this))
                .networkModule(new NetworkModule())
                .build();
        mApplicationComponent.inject(this);
        GCMRegistrationIntentService.startGCMRegistration(this);
        // The reach-cap banner state is kept for screens made after its broadcast.
        LocalBroadcastManager.getInstance(this).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A broadcast without the status extra turns the banner off, and one without the
                // message extra leaves the message null.
                mShowUserReachCapBanner = intent.getBooleanExtra(AppConstants.EXTRA_BROADCAST_REACH_CAP_STATUS, false);
                mUserReachCapBannerMessage = intent.getStringExtra(AppConstants.EXTRA_BROADCAST_REACH_CAP_MESSAGE);
            }
        }, new IntentFilter(AppConstants.INTENT_USER_REACHED_MONTHLY_CAP_STATUS_CHANGED));
        // Each location the app learns is posted for the user and this device's push registration.
        UnifiedLocationProvider.getInstance().addLocationCallbacks(new UnifiedLocationProvider.LocationCallback() {
            @Override
            public void onReceivedCurrentLocation(Location location) {
                // The result is ignored and errors are only logged locally. Without the error
                // action, RxJava would raise OnErrorNotImplementedException for a failed post.
                mApplicationComponent.getUserLocationSender().call(location)
                        .subscribe(Actions.empty(), new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Logger.locallyLogException(throwable);
                            }
                        });
            }
        });
    }

    public ApplicationComponent getApplicationComponent() {
        return mApplicationComponent;
    }

    public BaseUrlProvider getBaseUrlProvider() {
        return mBaseUrlProvider;
    }

    /**
     * A new manager per caller: each screen starts and stops its own.
     */
    public UnifiedSpiceManager getUnifiedSpiceManager() {
        return UnifiedSpiceManager.newInstance(KFRetrofitSpiceService.class);
    }

    /**
     * Fetches the current user with the stored session (the fetcher caches it) and reports on the main thread.
     */
    public void getUser(final RequestListener<User> listener) {
        // The fetch runs on the io scheduler, and both callbacks run on the main thread. A failure
        // is wrapped in a SpiceException, so callers handle it like any RoboSpice request failure.
        mUserFetcher.fetchUser(this)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<User>() {
                    @Override
                    public void call(User user) {
                        listener.onRequestSuccess(user);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        listener.onRequestFailure(new SpiceException(throwable));
                    }
                });
    }

    public CleverTapAPI getCleverTap() {
        // Asks the CleverTap library for its instance on every call; nothing is held here.
        return CleverTapAPI.getInstance(this);
    }

    /**
     * No network inspector is bundled, so there is no debug interceptor; callers skip a null one.
     */
    public com.squareup.okhttp.Interceptor getDebugNetworkInterceptor() {
        return null;
    }

    /**
     * Like the older OkHttp variant above, this returns null for both OkHttp 3 hooks.
     */
    public okhttp3.Interceptor getDebugNetworkInterceptorForOkHttp3() {
        return null;
    }

    public okhttp3.Interceptor getHttpLoggingInterceptorForOKHttp3() {
        return null;
    }

    public boolean isFilterAnalyticsSent() {
        return mFilterAnalyticsSent;
    }

    public void setFilterAnalyticsSent(boolean filterAnalyticsSent) {
        mFilterAnalyticsSent = filterAnalyticsSent;
    }

    public boolean isScheduleViewAnalyticsSent() {
        return mScheduleViewAnalyticsSent;
    }

    public void setScheduleViewAnalyticsSent(boolean scheduleViewAnalyticsSent) {
        mScheduleViewAnalyticsSent = scheduleViewAnalyticsSent;
    }

    public boolean isShowUserReachCapBanner() {
        return mShowUserReachCapBanner;
    }

    public String getUserReachCapBannerMessage() {
        return mUserReachCapBannerMessage;
    }

    public void clearRoboSpiceCache() {
        // Empties every entry in the injected RoboSpice cache. resetCachedData does not do this,
        // so a caller that needs both must call both.
        mCacheManager.removeAllDataFromCache();
    }

    /**
     * Drops the state kept for the signed-in user.
     */
    public void resetCachedData() {
        mFilterAnalyticsSent = false;
        mScheduleViewAnalyticsSent = false;
        mShowUserReachCapBanner = false;
        mUserReachCapBannerMessage = null;
    }
}
