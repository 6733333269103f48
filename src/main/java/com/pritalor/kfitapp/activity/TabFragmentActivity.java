package com.pritalor.kfitapp.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.pritalor.kfitapp.AppConstants;
import com.pritalor.kfitapp.R;
import com.pritalor.kfitapp.activity.New.BaseActivity;
import com.pritalor.kfitapp.analytics.ScreenNameSender;
import com.pritalor.kfitapp.analytics.ScreenNameSenderImpl;
import com.pritalor.kfitapp.fragment.DiscoveryTabFragment;
import com.pritalor.kfitapp.fragment.MoreTabFragment;
import com.pritalor.kfitapp.fragment.MyKFitTabFragment;
import com.pritalor.kfitapp.fragment.ScheduleTabFragment;
import com.pritalor.kfitapp.fragment.schedule_reservation.HomeFragment;

import butterknife.BindView;

/**
 * The main screen: home, discover, schedule, my-kfit and more, one tab each.
 */
public class TabFragmentActivity extends BaseActivity {
    public static final String EXTRA_DEFAULT_INDEX = "defaultIndex";
    private static final int TAB_HOME = 0;
    private static final int TAB_DISCOVERY = 1;
    private static final int TAB_SCHEDULE = 2;

    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @BindView(R.id.time_promotion_bar)
    View timePromotionBar;

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;

    private final Fragment[] mTabs = new Fragment[5];
    private boolean mFirstTabShown;
    private final ScreenNameSender mScreenNameSender = new ScreenNameSenderImpl();
    private final BroadcastReceiver mScrollReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Scrolling a list down hides the tab bar to give it room; scrolling up brings it back.
            boolean down = AppConstants.INTENT_ACTION_SCHEDULE_SCROLL_DOWN.equals(intent.getAction());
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
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        mTabs[TAB_HOME] = new HomeFragment();
        mTabs[TAB_DISCOVERY] = DiscoveryTabFragment.newInstance(new Bundle(extras));
        mTabs[TAB_SCHEDULE] = ScheduleTabFragment.newInstance(new Bundle(extras));
        mTabs[3] = MyKFitTabFragment.newInstance(new Bundle(extras));
        mTabs[4] = new MoreTabFragment();

        // All tabs stay attached: a tab builds its pages once, or when it is shown while attached.
        viewPager.setOffscreenPageLimit(mTabs.length - 1);
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mScreenNameSender.sendScreenNameAt(position);
            }
        });
        int index = extras.getInt(EXTRA_DEFAULT_INDEX, TAB_HOME);
        viewPager.setCurrentItem(index);
        mScreenNameSender.sendScreenNameAt(index);

        IntentFilter filter = new IntentFilter(AppConstants.INTENT_ACTION_SCHEDULE_SCROLL_UP);
        filter.addAction(AppConstants.INTENT_ACTION_SCHEDULE_SCROLL_DOWN);
        LocalBroadcastManager.getInstance(this).registerReceiver(mScrollReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mScrollReceiver);
        super.onDestroy();
    }

    @Override
    public boolean requireDoubleBackPressToFinishActivity() {
        return true;
    }

    public void fragmentReplace(int tabIndex) {
        viewPager.setCurrentItem(tabIndex);
    }

    /**
     * Opens the schedule tab at the given day of its date strip.
     */
    public void showScheduleWithDay(int day) {
        ScheduleTabFragment schedule = (ScheduleTabFragment) mTabs[TAB_SCHEDULE];
        if (schedule.getView() != null) {
            schedule.selectDay(day);
        } else {
            schedule.getArguments().putInt(ScheduleTabFragment.EXTRA_DATE_INDEX_TO_SELECT, day);
        }
        viewPager.setCurrentItem(TAB_SCHEDULE);
    }

    /**
     * Opens the discover tab at the given category.
     */
    public void showDiscoverFragment(int categoryIndex) {
        DiscoveryTabFragment discovery = (DiscoveryTabFragment) mTabs[TAB_DISCOVERY];
        if (discovery.getView() != null) {
            discovery.setCategory(categoryIndex);
        } else {
            discovery.getArguments().putInt(DiscoveryTabFragment.EXTRA_ACTIVITY_INDEX_TO_SELECT, categoryIndex + 1);
        }
        viewPager.setCurrentItem(TAB_DISCOVERY);
    }

    /**
     * Restarts the tab host, so it reloads for the user's new settings, with nextIntent on top of it.
     */
    public static void restartWithNextIntent(Activity activity, Intent nextIntent) {
        Intent tabIntent = new Intent(activity, TabFragmentActivity.class);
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
            return mTabs[position];
        }

        @Override
        public int getCount() {
            return mTabs.length;
        }

        /**
         * A tab loads when it is made visible while attached; the first tab was made visible before the pager
         * attached it, so it is told again once it is.
         */
        @Override
        public void finishUpdate(ViewGroup container) {
            super.finishUpdate(container);
            Fragment tab = mTabs[viewPager.getCurrentItem()];
            if (!mFirstTabShown && tab.isAdded()) {
                mFirstTabShown = true;
                tab.setMenuVisibility(true);
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getResources().getStringArray(R.array.tab_title_array)[position];
        }
    }
}
