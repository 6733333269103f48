/*
 * Shows a week of class schedules for the user's city, one date at a time, with a filter and sort
 * panel above the list. onCreate builds seven date chips, and setup clicks the saved one, whose
 * handler calls startScheduleLoading. That call first fetches filter settings through
 * GetFilterSettingsListener, which adds the FilterFragment and calls back in; once settings exist
 * it places a PaginatedScheduleFragment for the selected date, coordinates, filter state and
 * sorting. The list fragment then calls filter() for each page and onPageLoaded() afterwards,
 * which may jump once from a sparse today to tomorrow. The active filter state comes first from a
 * deep-link extra, then from a confirmed filter, then from the preselected category.
 */
package com.pritalor.kfitapp.activity.New;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.pritalor.kfitapp.AppConstants;
import com.pritalor.kfitapp.DataController;
import com.pritalor.kfitapp.R;
import com.pritalor.kfitapp.analytics.analytics_builders.ScheduleFilterAnalyticsBuilder;
import com.pritalor.kfitapp.filter.FilterState;
import com.pritalor.kfitapp.filter.ScheduleInfoFilter;
import com.pritalor.kfitapp.fragment.FilterFragment;
import com.pritalor.kfitapp.fragment.pagination.PaginatedListFragment;
import com.pritalor.kfitapp.fragment.pagination.PaginatedScheduleFragment;
import com.pritalor.kfitapp.model.Category;
import com.pritalor.kfitapp.model.City;
import com.pritalor.kfitapp.model.Coordinates;
import com.pritalor.kfitapp.model.ScheduleInfo;
import com.pritalor.kfitapp.network.KFAPIManager;
import com.pritalor.kfitapp.network.KFRetrofitRequest;
import com.pritalor.kfitapp.network.pojo.response.FilterSettings;
import com.pritalor.kfitapp.util.AnalyticsTracker;
import com.pritalor.kfitapp.util.CacheManager;
import com.pritalor.kfitapp.util.DateTimeUtil;
import com.pritalor.kfitapp.util.DrawableUtils;
import com.pritalor.kfitapp.util.LocationUtil;
import com.pritalor.kfitapp.util.Logger;
import com.pritalor.kfitapp.util.NewCacheManager;
import com.pritalor.kfitapp.util.UnifiedLocationProvider;
import com.pritalor.kfitapp.widget.RobotoTextView;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.Collection;
import java.util.Collections;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;

public class ScheduleActivity extends ProgressEnabledActivity
        implements View.OnClickListener, FilterFragment.OnFragmentInteractionListener,
        PaginatedListFragment.IDataInterface<ScheduleInfo> {
    /**
     * Public intent key; when the launching intent carries it, getFilterState returns this state
     * before anything else, and confirming a filter finishes the activity instead of broadcasting
     * a change.
     */
    public static final String KEY_FILTER_STATE = "filter_state";
    private static final String FILTER_FRAGMENT_TAG = "ScheduleActivityFilterFragment";
    private static final String SCHEDULE_FRAGMENT_TAG = "ScheduleActivityPaginatedScheduleFragment";
    /**
     * onResume reloads the list when today is selected and more than this much elapsed time has
     * passed since today's list was last loaded.
     */
    private static final long TODAY_SCHEDULE_EXPIRY_MS = TimeUnit.MINUTES.toMillis(5);
    /**
     * The state and extra keys are prefixed with the fully qualified class name so they cannot
     * collide with other keys in the same Bundle.
     */
    private static final String EXTRA_PREFIX = ScheduleActivity.class.getName() + ".";
    public static final String EXTRA_PRESELECT_CATEGORY = EXTRA_PREFIX + "EXTRA_PRESELECT_CATEGORY";
    private static final String STATE_LAST_SELECTED_DATE_INDEX = EXTRA_PREFIX + "STATE_LAST_SELECTED_DATE_INDEX";
    private static final String STATE_AUTO_WENT_TO_TOMORROW = EXTRA_PREFIX + "STATE_AUTO_WENT_TO_TOMORROW";
    private static final String STATE_TODAY_LOADED_ELAPSED_REALTIME = EXTRA_PREFIX + "TODAY_LOADED_ELAPSED_REALTIME";

    @BindView(R.id.schedule_rl_content)
    RelativeLayout contentRelativeLayout;
    @BindView(R.id.schedule_ll_date_navigation)
    LinearLayout navigationLinearLayout;
    @BindView(R.id.loading_tv_class)
    RobotoTextView loadingTextView;

    @BindView(R.id.filter_toggle_image)
    ImageView filterToggleArrow;
    @BindView(R.id.filter_header_container)
    RelativeLayout filterHeaderContainer;
    @BindView(R.id.filter_status)
    TextView filterStatusText;

    @BindView(R.id.sort_toggle_image)
    ImageView sortToggleArrow;
    @BindView(R.id.sort_header_container)
    RelativeLayout sortHeaderContainer;
    @BindView(R.id.sort_selected)
    TextView sortSelected;
    @BindView(R.id.activity_counter)
    TextView activityCounter;

    /**
     * Sort mode: onSortingChange labels 1 as time, 2 as distance and 3 as price. It is handed to
     * both fragments and to the filter analytics.
     */
    private int mSorting = 1;
    private FilterState mDeepLinkFilterState = null;
    @Nullable
    private FilterSettings mFilterSettings;
    private Category mPreselectedCategory;
    /**
     * Set by setupCoordinate before each list load; they keep their previous values (0.0 at first)
     * when neither a device location nor parseable city coordinates exist.
     */
    private double mLatitude;
    private double mLongitude;
    /**
     * Index of the chip in navigationLinearLayout (0 to 6), saved across recreation and clicked
     * again by setup.
     */
    private int mLastSelectedDateIndex;
    private City mCity;
    private TimeZone mTimezone;
    /**
     * Limits the automatic jump from today to tomorrow to once; it is saved in instance state so a
     * rotation does not allow a second jump.
     */
    private boolean mIsAutoWentToTomorrow;

    private ScheduleInfoFilter mCurrentFilter;
    /**
     * Taken from elapsedRealtime, so wall-clock changes do not shorten or stretch the five-minute
     * expiry.
     */
    private long mTodayLoadedElapsedRealtime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        mPreselectedCategory = intent.getParcelableExtra(EXTRA_PRESELECT_CATEGORY);
        if(intent.hasExtra(KEY_FILTER_STATE)){
            mDeepLinkFilterState = intent.getParcelableExtra(KEY_FILTER_STATE);
        }

        if (mPreselectedCategory != null && !TextUtils.isEmpty(mPreselectedCategory.getName())) {
            setBarTitle(mPreselectedCategory.getName());
        }

        // All "today" checks use the city's zone, not the device's, falling back to UTC when there
        // is no city or it has no timezone.
        mCity = NewCacheManager.getUserCityWithFallback();
        String timezone = mCity == null ? null : mCity.getTimezone();
        mTimezone = TimeZone.getTimeZone(timezone != null ? timezone : "UTC");
        // Marks "today loaded" at creation, so the first onResume does not reload at once; a saved
        // value replaces it below.
        mTodayLoadedElapsedRealtime = SystemClock.elapsedRealtime();

        if (savedInstanceState != null) {
            mLastSelectedDateIndex = savedInstanceState.getInt(STATE_LAST_SELECTED_DATE_INDEX);
            mIsAutoWentToTomorrow = savedInstanceState.getBoolean(STATE_AUTO_WENT_TO_TOMORROW);
            mTodayLoadedElapsedRealtime = savedInstanceState.getLong(STATE_TODAY_LOADED_ELAPSED_REALTIME);
        }

        // Order matters: setup clicks the chip at mLastSelectedDateIndex, so the chips must be
        // inflated first or getChildAt would return null.
        setupDateNavigation();
        setup();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt(STATE_LAST_SELECTED_DATE_INDEX, mLastSelectedDateIndex);
        outState.putBoolean(STATE_AUTO_WENT_TO_TOMORROW, mIsAutoWentToTomorrow);
        outState.putLong(STATE_TODAY_LOADED_ELAPSED_REALTIME, mTodayLoadedElapsedRealtime);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Example: today loaded at elapsed 1,000,000 ms gives an expiry at 1,300,000 ms, so
        // resuming at 1,300,001 ms with today's chip selected reloads. Any other selected date
        // never reloads here.
        String today = DateTimeUtil.toRFC3339DateOnly(System.currentTimeMillis(), mTimezone);
        String currentlySelectedDate = getCurrentlySelectedDate();
        boolean isUserStayingOnTodayTooLong =
                StringUtils.equalsIgnoreCase(today, currentlySelectedDate) &&
                        (SystemClock.elapsedRealtime() > (mTodayLoadedElapsedRealtime + TODAY_SCHEDULE_EXPIRY_MS));
        if (isUserStayingOnTodayTooLong) {
            startScheduleLoading();
        }

        AnalyticsTracker.sendScreenView("Schedule Screen");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code counts; a RESULT_OK from any child activity reloads the list.
        if (resultCode == RESULT_OK) {
            startScheduleLoading();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.filter_header_container:
                FilterFragment filterFragment = (FilterFragment) getSupportFragmentManager()
                        .findFragmentByTag(FILTER_FRAGMENT_TAG);
                // Toggles the panel. When the fragment is missing or hidden, a fresh
                // FilterFragment replaces it; this works because addFilterFragment runs
                // executePendingTransactions, so the lookup by tag finds the new instance straight
                // away.
                if (filterFragment != null && filterFragment.isFilterContainerVisible()) {
                    filterFragment.setFilterContainerVisibility(View.GONE);
                    setFilterToggleArrow(false);
                } else {
                    addFilterFragment(mFilterSettings);
                    ((FilterFragment) getSupportFragmentManager()
                            .findFragmentByTag(FILTER_FRAGMENT_TAG)).setFilterContainerVisibility(View.VISIBLE);
                    setFilterToggleArrow(true);
                }
                break;
            case R.id.sort_header_container:
                // Sorting options live inside the FilterFragment, so this does nothing until that
                // fragment has been added.
                filterFragment = (FilterFragment) getSupportFragmentManager().findFragmentByTag(FILTER_FRAGMENT_TAG);
                if (filterFragment != null) {
                    filterFragment.toggleSortOptionsVisibility();
                }
                break;
        }
    }

    @Override
    public void onRetry() {
        // Retrying goes through the same two-phase load, so it refetches filter settings if they
        // are still missing.
        startScheduleLoading();
    }

    private void setup() {
        loadingTextView.setVisibility(View.VISIBLE);
        // The click runs the chip's listener, which selects it and starts the first load; the
        // loading text stays visible until the base class switches views.
        navigationLinearLayout.getChildAt(mLastSelectedDateIndex).performClick();

        filterHeaderContainer.setOnClickListener(this);
        sortHeaderContainer.setOnClickListener(this);

        filterHeaderContainer.setBackground(DrawableUtils.updateShapeDrawable(ContextCompat.getDrawable(getApplicationContext(),
                R.drawable.small_border), 0, 0,
                ContextCompat.getColor(getApplicationContext(), R.color.white)));
        sortHeaderContainer.setBackground(DrawableUtils.updateShapeDrawable(ContextCompat.getDrawable(getApplicationContext(),
                R.drawable.small_border), 0, 0,
                ContextCompat.getColor(getApplicationContext(), R.color.white)));
    }

    private void setupDateNavigation() {
        long currentTimeMillis = System.currentTimeMillis();
        String todayInRFC3339 = DateTimeUtil.toRFC3339DateOnly(currentTimeMillis, mTimezone);
        long startInMillis;
        // With no city the schedule starts today. A city without same-day booking starts tomorrow,
        // so no chip is "today" and the today-only logic in onResume, onPageLoaded and the loaders
        // never matches.
        boolean shouldSkipToday = mCity != null && !mCity.getSame_day_booking();
        if (shouldSkipToday) {
            startInMillis = currentTimeMillis + TimeUnit.DAYS.toMillis(1);
        } else {
            startInMillis = currentTimeMillis;
        }
        String[] dates = DateTimeUtil.getRFC3339DatesFromInterval(startInMillis, 7, mTimezone);
        for (int i = 0; i < dates.length; i++) {
            final String date = dates[i];

            View itemView = getLayoutInflater().inflate(R.layout.navigation_listing_item, navigationLinearLayout, false);
            // Each chip's view id is its index, which the click handler compares against; the tag
            // holds the RFC 3339 date that getCurrentlySelectedDate returns.
            itemView.setId(i);
            itemView.setTag(date);
            TextView dayTextView = itemView.findViewById(R.id.listing_navigation_tv_day);
            TextView dayInMonthTextView = itemView.findViewById(R.id.listing_navigation_tv_day_in_month);

            GradientDrawable background = DrawableUtils.createShapeDrawable(GradientDrawable.OVAL, 0, 0,
                    ContextCompat.getColor(getApplicationContext(), R.color.light_gray),
                    ContextCompat.getColor(getApplicationContext(), R.color.bean_red));
            // The selected state of the day-in-month text switches both its background and its
            // text colour through these selectors, so setSelected alone restyles a chip.
            dayInMonthTextView.setBackground(DrawableUtils.createDrawableSelector(false,
                    new ColorDrawable(ContextCompat.getColor(getApplicationContext(), R.color.transparent)), background));
            dayInMonthTextView.setTextColor(DrawableUtils.createTextColorSelector(false,
                    ContextCompat.getColor(getApplicationContext(), R.color.black),
                    ContextCompat.getColor(getApplicationContext(), R.color.white)));

            // Today's chip reads "today"; every other chip shows its short weekday name
            // upper-cased in the default locale, with the day of month below.
            if (StringUtils.equalsIgnoreCase(todayInRFC3339, date)) {
                dayTextView.setText(R.string.today);
            } else {
                dayTextView.setText(DateTimeUtil.formatRFC3339DateTimeForDisplay(date, "EEE").toUpperCase(Locale.getDefault()));
            }
            dayInMonthTextView.setText(DateTimeUtil.formatRFC3339DateTimeForDisplay(date, "dd"));

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Walks every chip: the clicked one is selected and starts a load only if it
                    // was not already selected, so tapping the current date does nothing; all
                    // others are deselected. The new date is read correctly mid-loop because chips
                    // before it are already cleared, and getCurrentlySelectedDate returns the
                    // lowest selected index.
                    for (int i = 0; i < navigationLinearLayout.getChildCount(); i++) {
                        View childView = navigationLinearLayout.getChildAt(i);
                        TextView visibleDay = childView.findViewById(R.id.listing_navigation_tv_day_in_month);
                        if (i == itemView.getId()) {
                            if (!visibleDay.isSelected()) {
                                visibleDay.setSelected(true);
                                AnalyticsTracker.sendTrackingEvent(getApplicationContext(), getString(R.string.category_schedule),
                                        getString(R.string.event_date_clicked));
                                startScheduleLoading();
                                // Stored after the load starts; startScheduleLoading reads the
                                // selection from the views, not from this index.
                                mLastSelectedDateIndex = i;
                            }
                        } else {
                            visibleDay.setSelected(false);
                        }
                    }
                }
            });
            navigationLinearLayout.addView(itemView);
        }
    }

    @Nullable
    private String getCurrentlySelectedDate() {
        for (int i = 0; i < navigationLinearLayout.getChildCount(); i++) {
            View childView = navigationLinearLayout.getChildAt(i);
            TextView visibleDay = childView.findViewById(R.id.listing_navigation_tv_day_in_month);
            if (visibleDay.isSelected()) {
                return String.valueOf(childView.getTag());
            }
        }
        return null;
    }

    /**
     * Prefers the last known device location, then the city's coordinate string. It also sets
     * FilterFragment's static HAS_DEVICE_LOCATION, which is shared by every instance of that
     * fragment.
     */
    private void setupCoordinate() {
        Location location = UnifiedLocationProvider.getInstance().getLastKnownLocation();
        if (location != null) {
            mLatitude = location.getLatitude();
            mLongitude = location.getLongitude();
            FilterFragment.HAS_DEVICE_LOCATION = true;
        } else {
            FilterFragment.HAS_DEVICE_LOCATION = false;
            Coordinates coordinates = null;
            if (mCity != null) {
                coordinates = LocationUtil.fromCoordinatesString(mCity.getCoordinates());
            }
            if (coordinates != null) {
                mLatitude = coordinates.getLat();
                mLongitude = coordinates.getLng();
            }
        }
    }

    @Override
    public Collection<ScheduleInfo> filter(Collection<ScheduleInfo> originalItems, int retrievedTotalCount) {
        int resultCount;
        Collection<ScheduleInfo> filteredItems;
        if (originalItems == null || originalItems.size() == 0) {
            resultCount = 0;
            filteredItems = originalItems;
        } else {
            if (mCurrentFilter == null) {
                resultCount = originalItems.size();
                filteredItems = originalItems;
            } else {
                filteredItems = mCurrentFilter.filter(originalItems);
                resultCount = filteredItems.size();
            }
        }
        onPostFilter(resultCount, retrievedTotalCount);

        return filteredItems;
    }

    @Override
    public void onPageLoaded(int pageNumber, Exception error) {
        if (pageNumber == 1) {
            if (error == null) {
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(SCHEDULE_FRAGMENT_TAG);
                if (fragment != null && fragment instanceof PaginatedScheduleFragment) {
                    int totalResultCount = ((PaginatedScheduleFragment) fragment).getTotalResultCount();

                    String today = DateTimeUtil.toRFC3339DateOnly(System.currentTimeMillis(), mTimezone);
                    String currentlySelectedDate = getCurrentlySelectedDate();
                    boolean isSelectedDateToday = StringUtils.equalsIgnoreCase(today, currentlySelectedDate);
                    // Few results for today: switch to the next day once
                    if (isSelectedDateToday && (totalResultCount < 11) && !mIsAutoWentToTomorrow) {
                        mIsAutoWentToTomorrow = true;
                        navigationLinearLayout.getChildAt(1).performClick();
                        return;
                    }
                }
                displayContentView();
            } else {
                displayErrorView();
            }
        }
    }

    /**
     * Runs after each page is filtered. It turns the indicator on when the state differs from the
     * default for the preselected category, updates the counter, and sends the filter-used event
     * only while DataController's sent flag is unset, setting it afterwards.
     */
    private void onPostFilter(int filteredResultCount, int resultCount) {
        FilterState filterState = getFilterState();

        boolean isDefaultState = filterState == null
                || filterState.isDefaultState(mPreselectedCategory == null ? null : mPreselectedCategory.getId());
        setFilterON(!isDefaultState);

        activityCounter.setText(getString(R.string.activity_count, "" + filteredResultCount, "" + resultCount));

        if (!DataController.getInstance(this).isFilterAnalyticsSent() && (filterState != null && !isDefaultState)) {
            ScheduleFilterAnalyticsBuilder.sendFilterUsedEvent(filterState,
                    CacheManager.getFilterAppLaunchCount(DataController.getInstance(this)),
                    mSorting, resultCount, -1, NewCacheManager.getUser());
            DataController.getInstance(this).setFilterAnalyticsSent(true);
        }
    }

    /**
     * Two-phase load. Without settings it shows loading and fetches them, and the success listener
     * calls back here. With settings it refreshes coordinates, restamps the time when today is
     * selected, and replaces the list fragment for the selected date; with no selected date
     * nothing loads.
     */
    private void startScheduleLoading() {
        if (mFilterSettings == null) {
            displayLoadingView();
            executeGetFilterSettingsRequest();
        } else {
            setupCoordinate();
            String currentlySelectedDate = getCurrentlySelectedDate();
            String today = DateTimeUtil.toRFC3339DateOnly(System.currentTimeMillis(), mTimezone);
            if (StringUtils.equalsIgnoreCase(today, currentlySelectedDate)) {
                mTodayLoadedElapsedRealtime = SystemClock.elapsedRealtime();
            }
            if (currentlySelectedDate != null) {
                addScheduleListingFragment(currentlySelectedDate, getFilterState(), mFilterSettings);
            }
        }
    }

    private void executeGetFilterSettingsRequest() {
        // The city is read again here rather than taken from mCity, and the cache key comes from
        // the request itself.
        KFRetrofitRequest request = KFAPIManager.getListFilterSettingsRequest(this, NewCacheManager.getUserCityWithFallback());
        // Cached for one day
        mSpiceManager.getFromCacheAndLoadFromNetworkIfExpired(request, request.createCacheKey(),
                86400000L, new GetFilterSettingsListener());
    }

    /**
     * On success the settings are stored before startScheduleLoading runs, so that call takes the
     * list branch instead of fetching again. A null body or a failure shows the error view.
     */
    private class GetFilterSettingsListener implements RequestListener<FilterSettings> {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            displayErrorView();
        }

        @Override
        public void onRequestSuccess(FilterSettings filterSettings) {
            if (filterSettings != null) {
                mFilterSettings = filterSettings;
                addFilterFragment(filterSettings);
                startScheduleLoading();
                displayContentView();
            } else {
                displayErrorView();
            }
        }
    }


    /**
     * Always builds a new FilterFragment seeded with the current category, settings, filter state
     * and sort mode, replacing any existing one. executePendingTransactions makes it findable by
     * tag at once. A commit after state is saved throws IllegalStateException, which is logged,
     * and the old fragment stays.
     */
    public void addFilterFragment(FilterSettings filterSettings) {
        Logger.debug("Schedule Activity", "Adding filter fragment");
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        FilterFragment filterFragment = new FilterFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable(FilterFragment.EXTRA_PRESELECT_CATEGORY, mPreselectedCategory);
        arguments.putParcelable(FilterFragment.EXTRA_FILTER_SETTINGS, filterSettings);
        arguments.putParcelable(FilterFragment.EXTRA_FILTER_STATE, getFilterState());
        arguments.putInt(FilterFragment.EXTRA_FILTER_SORTBY, mSorting);
        filterFragment.setArguments(arguments);
        try {
            fragmentTransaction.replace(R.id.filter_fragment_container, filterFragment, FILTER_FRAGMENT_TAG);
            fragmentTransaction.commit();
            fragmentManager.executePendingTransactions();
        } catch (IllegalStateException e) {
            Logger.locallyLogException(e);
        }
    }

    private void addScheduleListingFragment(String selectedDate, @Nullable FilterState filterState, FilterSettings filterSettings) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        fragmentTransaction.replace(R.id.schedule_fragment_container,
                PaginatedScheduleFragment.newInstance(selectedDate, mLatitude, mLongitude, filterState, filterSettings, mSorting), SCHEDULE_FRAGMENT_TAG);
        // Allows commits after state is saved, since loads can be triggered by asynchronous
        // responses; such a replacement may be lost if the activity is later restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onSortingChange(int sorting) {
        mSorting = sorting;

        if (mSorting == 1) {
            sortSelected.setText(getString(R.string.sort_by_time_option));
        } else if (mSorting == 2) {
            sortSelected.setText(getString(R.string.sort_by_distance_option));
        } else if (mSorting == 3) {
            sortSelected.setText(getString(R.string.sort_by_price_option));
        }
        startScheduleLoading();
    }

    public void setFilterON(boolean isON) {
        if (isON) {
            filterStatusText.setText(getString(R.string.filter_on_text));
            filterStatusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_filter_on, 0, 0, 0);
        } else {
            filterStatusText.setText(getString(R.string.filter_off_text));
            filterStatusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_filter_off, 0, 0, 0);
        }
    }

    @Override
    public void setFilterToggleArrow(boolean isOPEN) {
        if (isOPEN) {
            filterToggleArrow.setBackgroundResource(R.drawable.ic_filter_arrow_up);
        } else {
            filterToggleArrow.setBackgroundResource(R.drawable.ic_filter_arrow_down);
        }
    }

    @Override
    public void setSortToggleArrow(boolean isOPEN) {
        if (isOPEN) {
            sortToggleArrow.setBackgroundResource(R.drawable.ic_filter_arrow_up);
        } else {
            sortToggleArrow.setBackgroundResource(R.drawable.ic_filter_arrow_down);
        }
    }

    @Override
    public void onNewFilterConfirmed(ScheduleInfoFilter scheduleInfoFilter) {
        if (scheduleInfoFilter != null) {
            // applyFilter receives the new state directly, because mCurrentFilter is only replaced
            // on the next line. In deep-link mode the stored deep-link state is overwritten too,
            // since getFilterState would otherwise keep returning the old one.
            applyFilter(scheduleInfoFilter.getFilterState());
            mCurrentFilter = scheduleInfoFilter;
            if (mDeepLinkFilterState != null) {
                mDeepLinkFilterState = mCurrentFilter.getFilterState();
            }

            Fragment scheduleFragment = getSupportFragmentManager().findFragmentByTag(SCHEDULE_FRAGMENT_TAG);
            if (scheduleFragment != null && scheduleFragment instanceof PaginatedScheduleFragment) {
                ((PaginatedScheduleFragment) scheduleFragment).onFilterOrSortingChanged();
            }

            // A deep-link launch ends here after the reload is started; otherwise a local
            // broadcast tells other screens that the discovery filter changed.
            if (mDeepLinkFilterState != null) {
                finish();
            } else {
                Intent intent = new Intent(AppConstants.INTENT_DISCOVERY_FILTER_CHANGE);
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            }

        }

        if (scheduleInfoFilter != null) {
            FilterState newFilterState = scheduleInfoFilter.getFilterState();
            // Only a non-default state is persisted and reported. The old state is read before
            // writeFilterState so the update event can compare the previous and new states; the
            // write's boolean result is passed as clearFilterClicked.
            boolean isDefaultState = newFilterState == null
                    || newFilterState.isDefaultState(mPreselectedCategory == null ? null : mPreselectedCategory.getId());
            if (newFilterState != null && !isDefaultState) {
                FilterState oldFilterState = CacheManager.getCurrentFilterState(DataController.getInstance(this));
                boolean clearFilterClicked = CacheManager.writeFilterState(DataController.getInstance(this), newFilterState);
                ScheduleFilterAnalyticsBuilder.sendFilterUpdatedEvent(mFilterSettings, newFilterState,
                        oldFilterState, NewCacheManager.getUser(), clearFilterClicked);
            }
        }
    }

    /**
     * Same steps as startScheduleLoading but with the given state instead of getFilterState. While
     * settings are missing the given state is not used; the reload after the fetch uses
     * getFilterState.
     */
    public void applyFilter(@Nullable FilterState filterState) {
        if (mFilterSettings == null) {
            displayLoadingView();
            executeGetFilterSettingsRequest();
        } else {
            setupCoordinate();
            String currentlySelectedDate = getCurrentlySelectedDate();
            String today = DateTimeUtil.toRFC3339DateOnly(System.currentTimeMillis(), mTimezone);
            if (StringUtils.equalsIgnoreCase(today, currentlySelectedDate)) {
                mTodayLoadedElapsedRealtime = SystemClock.elapsedRealtime();
            }
            if (currentlySelectedDate != null) {
                addScheduleListingFragment(getCurrentlySelectedDate(), filterState, mFilterSettings);
            }
        }
    }

    @Nullable
    private FilterState getFilterState() {
        if (mDeepLinkFilterState != null) {
            return mDeepLinkFilterState;
        } else if (mCurrentFilter != null) {
            return mCurrentFilter.getFilterState();
        } else if (mFilterSettings != null && mPreselectedCategory != null) {
            ScheduleInfoFilter.Builder builder = new ScheduleInfoFilter.Builder(mFilterSettings);
            builder.addCategories(Collections.singletonList(mPreselectedCategory.getId()));
            ScheduleInfoFilter scheduleInfoFilter = builder.build();
            return scheduleInfoFilter != null ? scheduleInfoFilter.getFilterState() : null;
        }
        return null;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_schedule;
    }
}
