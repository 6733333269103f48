/*
 * Decides at startup whether to send the user straight to the tabbed main screen or to show a
 * paged login and sign-up intro. onCreate injects dependencies and then calls initializeUserData,
 * which reads the cached user. If there is no cached user, it builds the intro pager at once, or
 * first tries a fetch when a cookie or recovery token is cached and re-runs itself on success. If
 * a user is cached, it refreshes that user only for all-access accounts and then opens
 * TabFragmentActivity. One string array drives both the page count of LaunchPagerAdapter and the
 * caption updated in onPageSelected, and each LaunchFragment picks its image by the same index.
 */
package com.pritalor.kfitapp.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ToxicBakery.viewpager.transforms.RotateDownTransformer;
import com.antonionicolaspina.revealtextview.RevealTextView;
import com.flyco.pageindicator.indicator.RoundCornerIndicaor;
import com.pritalor.kfitapp.DataController;
import com.pritalor.kfitapp.R;
import com.pritalor.kfitapp.activity.New.BaseActivity;
import com.pritalor.kfitapp.activity.New.CitySelectionActivity;
import com.pritalor.kfitapp.activity.New.LoginActivity;
import com.pritalor.kfitapp.analytics.analytics_builders.AccountAnalyticsBuilder;
import com.pritalor.kfitapp.model.City;
import com.pritalor.kfitapp.model.User;
import com.pritalor.kfitapp.model.UserRecoveryToken;
import com.pritalor.kfitapp.util.AnalyticsTracker;
import com.pritalor.kfitapp.util.CacheManager;
import com.pritalor.kfitapp.util.CrashlyticsUtil;
import com.pritalor.kfitapp.util.DrawableUtils;
import com.pritalor.kfitapp.util.Logger;
import com.pritalor.kfitapp.util.NewCacheManager;
import com.pritalor.kfitapp.util.UIUtil;
import com.pritalor.kfitapp.util.UserFetcher;
import com.pritalor.kfitapp.util.Utils;

import java.util.List;

import javax.inject.Inject;

import retrofit2.HttpException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class LaunchActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private static final String FACEBOOK = "facebook";

    /**
     * The fully qualified class name keeps the extra keys distinct from other components' extras,
     * so EXTRA_EXIT becomes "com.pritalor.kfitapp.activity.LaunchActivity.EXTRA_EXIT".
     */
    private static final String EXTRA_PREFIX = LaunchActivity.class.getName() + '.';
    /**
     * When an incoming intent carries this as true, onCreate finishes right away with no
     * animation.
     */
    public static final String EXTRA_EXIT = EXTRA_PREFIX + "EXTRA_EXIT";

    @BindView(R.id.launch_vp_content)
    ViewPager contentViewPager;
    @BindView(R.id.launch_ll_container)
    LinearLayout containerLinearLayout;
    @BindView(R.id.launch_ll_shadow)
    LinearLayout shadowLinearLayout;
    @BindView(R.id.launch_tv_description)
    RevealTextView descriptionTextView;
    @BindView(R.id.launch_pi_content)
    RoundCornerIndicaor contentPageIndicator;
    @BindView(R.id.launch_tv_login)
    TextView loginTextView;
    @BindView(R.id.launch_tv_sign_up)
    TextView signUpTextView;

    /**
     * Set by the injector in onCreate, so it is usable only after injection has run.
     */
    @Inject
    UserFetcher mUserFetcher;
    @Inject
    Func1<String, Observable<List<City>>> mCityFetcher;

    /**
     * Captions for the intro pages, loaded in setupViewPager. The pager gets its page listener in
     * that same method, so onPageSelected never runs while this is still null.
     */
    private String[] mDescriptionTexts;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_launch;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checked right after super.onCreate and before injection, so an exit request does no
        // further work. overridePendingTransition(0, 0) suppresses the closing animation.
        if (getIntent().getBooleanExtra(EXTRA_EXIT, false)) {
            overridePendingTransition(0, 0);
            finish();
            return;
        }
        // Must come before initializeUserData, which calls mUserFetcher.
        DataController.getInstance(this).getApplicationComponent().inject(this);
        setupAppFlyer();
        initializeUserData();
        // Resets both flags on each launch so these analytics events count as not yet sent.
        DataController.getInstance(this).setFilterAnalyticsSent(false);
        DataController.getInstance(this).setScheduleViewAnalyticsSent(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.sendScreenView("Launch Screen");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.launch_tv_login:
                // Taps are ignored while the view is disabled, and avoidMultipleClicks is applied
                // to the view after the login screen is started.
                if (loginTextView.isEnabled()) {
                    AnalyticsTracker.sendTrackingEvent(
                            getApplicationContext(),
                            getString(R.string.category_splash),
                            getString(R.string.event_login_clicked));

                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                    UIUtil.avoidMultipleClicks(loginTextView);
                }
                break;
            case R.id.launch_tv_sign_up:
                if (signUpTextView.isEnabled()) {
                    goToSignUpActivity();
                    UIUtil.avoidMultipleClicks(signUpTextView);

                    AccountAnalyticsBuilder.sendSignUpButtonClickedEvent(NewCacheManager.getUser());
                }
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(final int state) {
    }

    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(final int position) {
        // position indexes mDescriptionTexts directly. The adapter's count equals that array's
        // length, so every page has a caption.
        descriptionTextView.setAnimatedText(mDescriptionTexts[position]);
    }

    @Override
    public boolean requireDoubleBackPressToFinishActivity() {
        return true;
    }

    /**
     * Has three paths. With no cached user and no credentials, it shows the intro at once. With no
     * cached user but a credential, it fetches a user; a non-null result is cached and the method
     * runs again, where it takes the cached-user path. With a cached user, it hides the intro
     * container and goes on to TabFragmentActivity.
     */
    @SuppressLint("RxLeakedSubscription")
    private void initializeUserData() {
        User user = NewCacheManager.getUser();
        if (user == null) {
            containerLinearLayout.setVisibility(View.VISIBLE);
            String cookie = CacheManager.getCookie(this);
            final UserRecoveryToken userRecoveryToken = CacheManager.getUserRecoveryToken(this);
            // The network is skipped only when both are absent. A non-empty cookie or a non-null
            // token is enough to trigger a fetch.
            if (TextUtils.isEmpty(cookie) && userRecoveryToken == null) {
                setup();
                setupViewPager();

                AccountAnalyticsBuilder.sendLoginSignupScreenLaunchEvent(NewCacheManager.getUser());
            } else {
                showProgressDialog();
                // Fetching runs on the io scheduler and results are delivered on the main thread,
                // where the callbacks touch views and the progress dialog.
                mUserFetcher.fetchUser(this).compose(bindToLifecycle())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<User>() {
                            @Override
                            public void call(final User loggedInUser) {
                                dismissProgressDialog();
                                // A null result is treated like having no account and shows the
                                // intro.
                                if (loggedInUser != null) {
                                    NewCacheManager.setUser(loggedInUser);
                                    initializeUserData();
                                } else {
                                    setup();
                                    setupViewPager();

                                    AccountAnalyticsBuilder.sendLoginSignupScreenLaunchEvent(NewCacheManager.getUser());
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(final Throwable throwable) {
                                dismissProgressDialog();
                                // Only HTTP 400 and 401 wipe local state: notifications, cached
                                // data and the cached user. Any other error, including non-HTTP
                                // ones, keeps the cache and falls through to the intro.
                                if (throwable instanceof HttpException) {
                                    int code = ((HttpException) throwable).code();
                                    switch (code) {
                                        case 400:
                                        case 401:
                                            final NotificationManager nm =
                                                    (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                                            nm.cancelAll();
                                            CacheManager.clearAllCachedData(getApplicationContext());
                                            NewCacheManager.deleteUser();
                                            break;
                                    }
                                }
                                // Every error path ends on the intro screen, so the user can still
                                // log in or sign up.
                                setup();
                                setupViewPager();

                                AccountAnalyticsBuilder.sendLoginSignupScreenLaunchEvent(NewCacheManager.getUser());
                            }
                        });
            }
        } else {
            containerLinearLayout.setVisibility(View.GONE);
            Observable<User> userObservable;
            // Only all-access users are refreshed from the fetcher. Other users reuse the cached
            // object wrapped in Observable.just, so both cases share the same pipeline.
            if (user.isAllAccessUser()) {
                userObservable = mUserFetcher.fetchUser(this);
            } else {
                userObservable = Observable.just(NewCacheManager.getUser());
            }
            showProgressDialog();
            userObservable.compose(this.<User>bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(new Action1<User>() {
                        @Override
                        public void call(final User loggedInUser) {
                            if (loggedInUser != null) {
                                NewCacheManager.setUser(loggedInUser);
                            }
                        }
                    })
                    .subscribe(new Action1<User>() {
                        @Override
                        public void call(final User loggedInUser) {
                            dismissProgressDialog();
                            goToNextActivity(NewCacheManager.getUser());
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(final Throwable throwable) {
                            // A failed refresh is logged but not fatal: navigation still goes
                            // ahead with the previously cached user.
                            dismissProgressDialog();
                            Logger.logException(throwable);
                            goToNextActivity(NewCacheManager.getUser());
                        }
                    });
        }
    }

    private void setup() {
        loginTextView.setOnClickListener(this);
        signUpTextView.setOnClickListener(this);

        // Builds a top-to-bottom gradient from black at alpha 0 to black at alpha 30 out of 255, a
        // faint shade that darkens toward the bottom.
        GradientDrawable drawable = DrawableUtils.createGradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                0,
                0,
                ColorUtils.setAlphaComponent(ContextCompat.getColor(getApplicationContext(), R.color.black), 0),
                ColorUtils.setAlphaComponent(ContextCompat.getColor(getApplicationContext(), R.color.black), 30)
        );
        shadowLinearLayout.setBackground(drawable);
    }

    private void setupViewPager() {
        contentViewPager.addOnPageChangeListener(this);
        // The array length sets both the adapter's page count and the indicator's count, and index
        // 0 gives the caption shown before any page change. An empty array would fail on that
        // first lookup.
        mDescriptionTexts = getResources().getStringArray(R.array.launch_description_array);
        descriptionTextView.setAnimatedText(mDescriptionTexts[0]);
        LaunchPagerAdapter pagerAdapter = new LaunchPagerAdapter(getSupportFragmentManager(), mDescriptionTexts.length);
        contentViewPager.setAdapter(pagerAdapter);
        try {
            // The transformer is created by reflection, and any failure is rethrown as a
            // RuntimeException.
            contentViewPager.setPageTransformer(true, RotateDownTransformer.class.newInstance());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        contentPageIndicator.setViewPager(contentViewPager, mDescriptionTexts.length);
    }

    private void showSignUpDialog() {
        if (isSafe()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.msg_oauth_sign_in_failed))
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int id) {
                            goToSignUpActivity();
                        }
                    })
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int id) {
                            // do nothing
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    /**
     * Reports the user's identity to analytics and crash reporting before starting the tabbed
     * screen.
     */
    private void goToNextActivity(final User user) {
        AnalyticsTracker.sendUserIdentity(this, user);
        CrashlyticsUtil.sendUserIdentity(user);
        Intent intent = new Intent(LaunchActivity.this, TabFragmentActivity.class);
        startActivity(intent);
    }

    private void goToSignUpActivity() {
        Intent intent = new Intent(getApplicationContext(), CitySelectionActivity.class);
        // With FLAG_ACTIVITY_CLEAR_TOP, if CitySelectionActivity is already in the task, the
        // activities above it are closed instead of a second copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Creates one LaunchFragment per page, with the count fixed at construction.
     */
    private static final class LaunchPagerAdapter extends FragmentStatePagerAdapter {

        private int mTotal;

        public LaunchPagerAdapter(final FragmentManager fragmentManager, final int total) {
            super(fragmentManager);
            mTotal = total;
        }

        @Override
        public Fragment getItem(final int position) {
            return LaunchFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            return mTotal;
        }

        @Override
        public int getItemPosition(final Object object) {
            // POSITION_NONE makes the pager treat every existing page as removed on each data-set
            // change, so pages are rebuilt rather than reused.
            return POSITION_NONE;
        }
    }

    /**
     * Shows the background image for one intro page, chosen by its position in a resource array.
     */
    public static final class LaunchFragment extends Fragment {

        /**
         * Same prefix as the activity's, so the key is
         * "com.pritalor.kfitapp.activity.LaunchActivity.EXTRA_POSITION".
         */
        private static final String EXTRA_PREFIX = LaunchActivity.class.getName() + '.';
        public static final String EXTRA_POSITION = EXTRA_PREFIX + "EXTRA_POSITION";

        /**
         * Zero-based page index; it stays 0 when no arguments are set.
         */
        private int position;

        public static Fragment newInstance(final int position) {
            LaunchFragment fragment = new LaunchFragment();

            Bundle args = new Bundle();
            // The position is stored in the arguments bundle so the framework can hand it back
            // when it recreates the fragment.
            args.putInt(EXTRA_POSITION, position);

            fragment.setArguments(args);

            return fragment;
        }

        @Override
        public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Bundle args = getArguments();
            if (args != null) {
                position = args.getInt(EXTRA_POSITION);
            }
        }

        @Override
        public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                                 final Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.launch_listing_item, container, false);

            ImageView imageView = (ImageView) view.findViewById(R.id.listing_launch_iv_image);
            // Uses the same index as the caption, so the image array and the caption array must
            // line up entry by entry.
            imageView.setImageResource(
                    Utils.getDrawableFromXML(
                            getContext(),
                            R.array.launch_background_resource_array,
                            position
                    )
            );

            return view;
        }
    }
}
