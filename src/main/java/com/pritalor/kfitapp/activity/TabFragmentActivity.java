/*
 * Runs the main five-tab screen: a ViewPager with an adapter over a fixed fragment array, linked
 * to a TabLayout, which reports a screen name on each page change. Scroll broadcasts hide or show
 * the tab bar. On a fresh start, a newly signed-up user goes through a chain of dialogs (gender,
 * main category, activity preference, location), whose callbacks land here and end in saveFilter.
 * Other users get the no-show, new-category and rating prompts that the server returns. Other
 * screens move between tabs through fragmentReplace, showScheduleWithDay and showDiscoverFragment.
 */
package com.pritalor.kfitapp.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pritalor.kfitapp.AppConstants;
import com.pritalor.kfitapp.R;
import com.pritalor.kfitapp.activity.New.BaseActivity;
import com.pritalor.kfitapp.activity.New.NewCategoryIntroductionActivity;
import com.pritalor.kfitapp.analytics.ScreenNameSender;
import com.pritalor.kfitapp.analytics.ScreenNameSenderImpl;
import com.pritalor.kfitapp.fragment.DiscoveryTabFragment;
import com.pritalor.kfitapp.fragment.MoreTabFragment;
import com.pritalor.kfitapp.fragment.MyKFitTabFragment;
import com.pritalor.kfitapp.filter.ScheduleInfoFilter;
import com.pritalor.kfitapp.fragment.ScheduleTabFragment;
import com.pritalor.kfitapp.fragment.dialog.ActivityPreferenceDialog;
import com.pritalor.kfitapp.fragment.dialog.GenderSelectionDialog;
import com.pritalor.kfitapp.fragment.dialog.LocationPreferenceDialog;
import com.pritalor.kfitapp.fragment.dialog.MainCategorySelectionDialog;
import com.pritalor.kfitapp.fragment.dialog.NoShowDialog;
import com.pritalor.kfitapp.fragment.dialog.RatingDialog;
import com.pritalor.kfitapp.fragment.schedule_reservation.HomeFragment;
import com.pritalor.kfitapp.model.Banner;
import com.pritalor.kfitapp.model.NoShowInfo;
import com.pritalor.kfitapp.model.ReservationInfo;
import com.pritalor.kfitapp.model.ReservationListing;
import com.pritalor.kfitapp.network.KFAPIManager;
import com.pritalor.kfitapp.network.pojo.response.FilterSettings;
import com.pritalor.kfitapp.network.pojo.response.TimePromotion;
import com.pritalor.kfitapp.util.CacheManager;
import com.pritalor.kfitapp.util.DateTimeUtil;
import com.pritalor.kfitapp.util.NewCacheManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import butterknife.BindView;

/**
 * The main screen: home, discover, schedule, my-kfit and more, one tab each.
 */
public class TabFragmentActivity extends BaseActivity implements GenderSelectionDialog.IGenderDialogHelper,
        MainCategorySelectionDialog.IFitSelectionDialogHelper, ActivityPreferenceDialog.IActivityPreferenceDialogHelper,
        LocationPreferenceDialog.ILocationPreferenceDialogHelper, NoShowDialog.INoShowDialogListener,
        RatingDialog.IRatingDialogListener {
    /**
     * An int extra naming the tab to open at launch. If it is missing, TAB_HOME is used.
     */
    public static final String EXTRA_DEFAULT_INDEX = "defaultIndex";
    /**
     * These constants are positions in mTabs and the pager. Index 3 is the my-kfit tab and 4 is
     * the more tab.
     */
    public static final int TAB_HOME = 0;
    private static final int TAB_DISCOVERY = 1;
    public static final int TAB_SCHEDULE = 2;

    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @BindView(R.id.time_promotion_bar)
    View timePromotionBar;

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;

    /**
     * Filled in onCreate and then replaced in instantiateItem by the fragments the pager actually
     * attaches. The tab-switch helpers rely on this array.
     */
    private final Fragment[] mTabs = new Fragment[5];
    /**
     * Makes the first-tab menu fix in finishUpdate run just once.
     */
    private boolean mFirstTabShown;
    private FilterSettings mFilterSettings;
    private String mSelectedDOBRFC3339Date;
    private final ScreenNameSender mScreenNameSender = new ScreenNameSenderImpl();
    private final BroadcastReceiver mScrollReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Scrolling a list down hides the tab bar to give it room; scrolling up brings it back.
            boolean down = AppConstants.INTENT_ACTION_SCHEDULE_SCROLL_DOWN.equals(intent.getAction());
            // Any other action in the filter, which can only be scroll up, shows the bar.
            tabLayout.setVisibility(down ? View.GONE : View.VISIBLE);
        }
    };

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_tab_fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A launch without extras gets an empty bundle, so the getInt call and the copies below
        // never see null.
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        mTabs[TAB_HOME] = new HomeFragment();
        // Each tab gets its own copy of the extras, so arguments one fragment changes never reach
        // another.
        mTabs[TAB_DISCOVERY] = DiscoveryTabFragment.newInstance(new Bundle(extras));
        mTabs[TAB_SCHEDULE] = ScheduleTabFragment.newInstance(new Bundle(extras));
        mTabs[3] = MyKFitTabFragment.newInstance(new Bundle(extras));
        mTabs[4] = new MoreTabFragment();

        // All tabs stay attached: a tab builds its pages once, or when it is shown while attached.
        viewPager.setOffscreenPageLimit(mTabs.length - 1);
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
        // Called after the adapter is set, so the tabs take their titles from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Every page change reports its screen name, whether from a swipe, a tab tap or
                // setCurrentItem.
                mScreenNameSender.sendScreenNameAt(position);
            }
        });
        int index = extras.getInt(EXTRA_DEFAULT_INDEX, TAB_HOME);
        viewPager.setCurrentItem(index);
        // Sent by hand because the pager does not fire onPageSelected when the requested item is
        // already current, as with TAB_HOME on a new pager.
        mScreenNameSender.sendScreenNameAt(index);

        IntentFilter filter = new IntentFilter(AppConstants.INTENT_ACTION_SCHEDULE_SCROLL_UP);
        filter.addAction(AppConstants.INTENT_ACTION_SCHEDULE_SCROLL_DOWN);
        // Unregistered in onDestroy; broadcasts arrive only while this activity exists.
        LocalBroadcastManager.getInstance(this).registerReceiver(mScrollReceiver, filter);
        // A recreated activity skips the prompts, so a rotation doesn't fetch or show them again.
        if (savedInstanceState == null) {
            showPrompts();
        }
    }

    /**
     * A new user sets up preferences; otherwise the prompts the server holds for the user show: a no-show
     * notice, a new-category banner and the rating of a finished class.
     */
    private void showPrompts() {
        // On the sign-up path, the city's filter settings must load before the gender dialog
        // starts the preference chain. A failed request shows nothing. The early return skips the
        // other prompts.
        if (CacheManager.getFromSignup(this)) {
            mSpiceManager.execute(KFAPIManager.getListFilterSettingsRequest(this, NewCacheManager.getUserCityWithFallback()),
                    new RequestListener<FilterSettings>() {
                        @Override
                        public void onRequestFailure(SpiceException e) {
                        }

                        @Override
                        public void onRequestSuccess(FilterSettings filterSettings) {
                            // Stored first, because getFilterSettings and mainCategoryDialogNext
                            // read it later in the chain.
                            mFilterSettings = filterSettings;
                            getSupportFragmentManager().beginTransaction()
                                    .add(GenderSelectionDialog.newInstance(true), GenderSelectionDialog.FRAGMENT_DIALOG_GENDER).commitAllowingStateLoss();
                        }
                    });
            return;
        }
        // Only the first absence prompt and the first banner are used; any others in the response
        // are ignored.
        mSpiceManager.execute(KFAPIManager.getBannerRequest(this), new RequestListener<Banner>() {
            @Override
            public void onRequestFailure(SpiceException e) {
            }

            @Override
            public void onRequestSuccess(Banner banner) {
                if (banner != null && banner.getAbsence_prompts_list() != null && banner.getAbsence_prompts_list().length > 0) {
                    // An answer may come while another screen covers the tabs: the dialog then shows when they come back.
                    getSupportFragmentManager().beginTransaction()
                            .add(NoShowDialog.newInstance(banner.getAbsence_prompts_list()[0]), NoShowDialog.TAG).commitAllowingStateLoss();
                }
                if (banner != null && banner.getBanners() != null && banner.getBanners().length > 0) {
                    startActivity(new Intent(TabFragmentActivity.this, NewCategoryIntroductionActivity.class)
                            .putExtra(NewCategoryIntroductionActivity.STATE_ID, banner.getBanners()[0].getId()));
                }
            }
        });
        // Looks through the past reservations and opens the rating dialog for the first one that
        // is checked in and not yet reviewed. The return keeps it to one dialog.
        mSpiceManager.execute(KFAPIManager.getPastReservationListRequest(this), new RequestListener<ReservationListing>() {
            @Override
            public void onRequestFailure(SpiceException e) {
            }

            @Override
            public void onRequestSuccess(ReservationListing listing) {
                ReservationInfo[] reservations = listing == null ? null : listing.getReservations();
                // The null test in the loop condition makes a missing list skip the loop.
                for (int i = 0; reservations != null && i < reservations.length; i++) {
                    // The literal comes first, so a null status simply does not match.
                    if ("checkedin".equalsIgnoreCase(reservations[i].getStatus()) && !reservations[i].isReviewed()) {
                        getSupportFragmentManager().beginTransaction()
                                .add(RatingDialog.newInstance(reservations[i]), RatingDialog.TAG).commitAllowingStateLoss();
                        return;
                    }
                }
            }
        });
    }

    @Override
    public void onNext(String gender) {
        // Sends the birth date picked earlier together with the gender. The null listener makes
        // this fire-and-forget, and the next dialog opens at once without waiting.
        mSpiceManager.execute(KFAPIManager.updateUserProfileRequest(this, null, null, null, null,
                mSelectedDOBRFC3339Date, gender, null), null);
        MainCategorySelectionDialog.newInstance().show(getSupportFragmentManager(), null);
    }

    @Override
    public void setSelectedDOBRFC3339Date(String date) {
        // Keeps the date between dialog steps, because each dialog reads and writes it through
        // this activity.
        mSelectedDOBRFC3339Date = date;
    }

    @Override
    public String getSelectedDOBRFC3339Date() {
        return mSelectedDOBRFC3339Date;
    }

    @Override
    public void enableButton(boolean enable, Button button) {
        button.setEnabled(enable);
        // A disabled button is also shown at half opacity.
        button.setAlpha(enable ? 1f : 0.5f);
    }

    @Override
    public FilterSettings getFilterSettings() {
        return mFilterSettings;
    }

    @Override
    public void mainCategoryDialogNext(Set<Integer> mainCategoryIndices, int height) {
        // The filter settings loaded in showPrompts go with the chosen categories to the next
        // step.
        ActivityPreferenceDialog.newInstance(mainCategoryIndices, mFilterSettings, height).show(getSupportFragmentManager(), null);
    }

    @Override
    public void onNext(Set<Integer> mSelectedCategoryIds, Set<Integer> mSelectedTagIds) {
        Bundle args = new Bundle();
        // The sets become ArrayLists, because a Bundle stores integer lists but not sets.
        args.putIntegerArrayList(LocationPreferenceDialog.KEY_SELECTED_CATEGORY_IDS, new ArrayList<>(mSelectedCategoryIds));
        args.putIntegerArrayList(LocationPreferenceDialog.KEY_SELECTED_TAG_IDS, new ArrayList<>(mSelectedTagIds));
        LocationPreferenceDialog dialog = LocationPreferenceDialog.newInstance();
        dialog.setArguments(args);
        dialog.show(getSupportFragmentManager(), null);
    }

    /**
     * The chosen preferences become the schedule tab's filter.
     */
    @Override
    public void saveFilter(ScheduleInfoFilter scheduleInfoFilter) {
        // The state is written before the broadcast, so any receiver that reloads on the broadcast
        // sees the new filter.
        CacheManager.writeFilterState(this, scheduleInfoFilter.getFilterState());
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(AppConstants.INTENT_DISCOVERY_FILTER_CHANGE));
    }

    /**
     * A time promotion the user hasn't seen shows once in the bar above the tabs.
     */
    @Override
    public void getTimePromotionIfAvailable() {
        mSpiceManager.execute(KFAPIManager.getTimePromotionRequest(this), new RequestListener<TimePromotion>() {
            @Override
            public void onRequestFailure(SpiceException e) {
            }

            @Override
            public void onRequestSuccess(TimePromotion promotion) {
                // An id is shown once: a null promotion or one already seen returns early.
                // Otherwise, a new set with the id added is stored before the bar is shown.
                Set<String> seen = CacheManager.getSeenTimePromotionDialogIds(TabFragmentActivity.this);
                String id = promotion == null ? null : String.valueOf(promotion.getTime_promotion_id());
                if (id == null || (seen != null && seen.contains(id))) {
                    return;
                }
                Set<String> ids = seen == null ? new HashSet<String>() : new HashSet<>(seen);
                ids.add(id);
                CacheManager.setSeenTimePromotionDialogIds(TabFragmentActivity.this, ids);
                // End = start + duration in seconds × 1000. Hours left = (end − current time) /
                // 3,600,000, rounded down by integer division and at least 1. For example, a
                // 2-hour promotion viewed 30 minutes in gives 5,400,000 / 3,600,000 = 1. A
                // promotion already past its end also shows 1.
                long endMillis = DateTimeUtil.parseRFC3339DateTime(promotion.getStart_datetime()) + promotion.getDuration() * 1000;
                long hoursLeft = Math.max(1, (endMillis - DateTimeUtil.parseRFC3339DateTime(promotion.getCurrent_time())) / 3600000);
                ((TextView) timePromotionBar).setText(getString(R.string.time_promotion_bar, promotion.getCredit_amount(), hoursLeft));
                timePromotionBar.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * The location dialog's permission request (96) answers here: once granted, the time promotion is fetched.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A cancelled request delivers an empty result array, so the length check keeps that case
        // from being read as a grant.
        if (requestCode == 96 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            getTimePromotionIfAvailable();
        }
    }

    @Override
    public void onNoShowConfirmed(NoShowInfo noShowInfo) {
        // Fire-and-forget, with no listener, so the user gets no feedback on failure.
        mSpiceManager.execute(KFAPIManager.updateNoShowRequest(this, String.valueOf(noShowInfo.getId())), null);
    }

    @Override
    public void onSubmitRating(ReservationInfo reservationInfo, String feedback, float rating) {
        // Also fire-and-forget: the rating is sent once and the outcome is not reported.
        mSpiceManager.execute(KFAPIManager.getSubmitReviewRequest(this, feedback, rating, reservationInfo), null);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super, so no scroll broadcast can reach the tab bar during teardown.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mScrollReceiver);
        super.onDestroy();
    }

    @Override
    public boolean requireDoubleBackPressToFinishActivity() {
        return true;
    }

    public void fragmentReplace(int tabIndex) {
        // Same effect as tapping that tab, including its screen-name report.
        viewPager.setCurrentItem(tabIndex);
    }

    /**
     * Opens the schedule tab at the given day of its date strip (every tab's view exists: all stay attached).
     */
    public void showScheduleWithDay(int day) {
        ((ScheduleTabFragment) mTabs[TAB_SCHEDULE]).selectDay(day);
        // The day is chosen before the switch, so the tab appears on the requested day.
        viewPager.setCurrentItem(TAB_SCHEDULE);
    }

    /**
     * Opens the discover tab at the given category.
     */
    public void showDiscoverFragment(int categoryIndex) {
        ((DiscoveryTabFragment) mTabs[TAB_DISCOVERY]).setCategory(categoryIndex);
        // The category is set first, then the tab is shown.
        viewPager.setCurrentItem(TAB_DISCOVERY);
    }

    /**
     * Restarts the tab host, so it reloads for the user's new settings, with nextIntent on top of it.
     */
    public static void restartWithNextIntent(Activity activity, Intent nextIntent) {
        Intent tabIntent = new Intent(activity, TabFragmentActivity.class);
        // CLEAR_TOP finishes the activities above an existing tab host. Without SINGLE_TOP, it
        // also finishes and recreates that host. startActivities then puts nextIntent on top of
        // the new host, and the caller finishes.
        tabIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivities(new Intent[]{tabIntent, nextIntent});
        activity.finish();
    }

    private class TabPagerAdapter extends FragmentPagerAdapter {
        TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt fragment. The fragment manager calls this only when it has no
            // fragment for the position.
            return mTabs[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After recreation, the manager returns its restored fragment rather than the one from
            // getItem. Storing it keeps mTabs pointing at the attached tabs.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            mTabs[position] = fragment;
            return fragment;
        }

        @Override
        public int getCount() {
            // Always five, the fixed size of mTabs.
            return mTabs.length;
        }

        /**
         * A tab loads when it is made visible while attached; the first tab was made visible before the pager
         * attached it, so it is told again once it is.
         */
        @Override
        public void finishUpdate(ViewGroup container) {
            super.finishUpdate(container);
            // Checked after every update, but acts only once: when the current tab is first found
            // attached.
            Fragment tab = mTabs[viewPager.getCurrentItem()];
            if (!mFirstTabShown && tab.isAdded()) {
                mFirstTabShown = true;
                tab.setMenuVisibility(true);
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The string array must hold one title per tab, in the same order as mTabs.
            return getResources().getStringArray(R.array.tab_title_array)[position];
        }
    }
}
