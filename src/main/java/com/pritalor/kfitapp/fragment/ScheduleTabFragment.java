/*
 * Shows a week of date chips and, for the chip the user picks, a paged schedule list in a child
 * container, with a filter and sort panel above it. The chosen city sets the timezone and whether
 * the dates start today or tomorrow. A chip click calls startScheduleLoading. That first fetches
 * the filter settings if none are held; the settings listener then adds the filter panel and calls
 * startScheduleLoading again, which now replaces the list fragment using the chip's date,
 * coordinates, filter state and sort code. The list calls back into filter, which applies
 * mCurrentFilter and updates the counter and the filter status. Local broadcasts and the filter
 * panel's callbacks feed changes back into the same load path.
 */
package com.pritalor.kfitapp.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.pritalor.kfitapp.fragment.pagination.PaginatedListFragment;
import com.pritalor.kfitapp.fragment.pagination.PaginatedScheduleFragment;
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
import com.octo.android.robospice.persistence.DurationInMillis;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;

/**
 * Handles clicks on the two header bars, callbacks from the filter panel, and item filtering for
 * the paged list.
 */
public class ScheduleTabFragment extends ProgressEnabledFragment implements View.OnClickListener,
        FilterFragment.OnFragmentInteractionListener, PaginatedListFragment.IDataInterface<ScheduleInfo> {

    private static final String TAG = ScheduleTabFragment.class.getSimpleName();

    /**
     * Tags used both to replace and to look up the child fragments, so each container holds at
     * most one fragment of its kind.
     */
    private static final String SCHEDULE_FRAGMENT_TAG = TAG + "ScheduleFragment";
    private static final String FILTER_FRAGMENT_TAG = TAG + "FilterFragment";

    /**
     * When the shown date is today, the list is reloaded on becoming visible again once more than
     * this has passed since the last load.
     */
    private static final long TODAY_SCHEDULE_EXPIRY_MS = TimeUnit.MINUTES.toMillis(5); // Expire in 5 minutes

    /**
     * Argument key holding the position of the chip to select first; it is read only when there is
     * no saved state.
     */
    public static final String EXTRA_DATE_INDEX_TO_SELECT = "DATE_INDEX_TO_SELECT";

    private static final String EXTRA_PREFIX = ScheduleTabFragment.class.getName() + ".";

    private static final String STATE_LAST_SELECTED_DATE_INDEX = EXTRA_PREFIX + "STATE_LAST_SELECTED_DATE_INDEX";
    private static final String STATE_AUTO_WENT_TO_TOMORROW = EXTRA_PREFIX + "STATE_AUTO_WENT_TO_TOMORROW";

    /**
     * Saved across recreation so that the expiry check measures from the real last load rather
     * than from view creation.
     */
    private static final String STATE_TODAY_LOADED_ELAPSED_REALTIME =
            EXTRA_PREFIX + "TODAY_LOADED_ELAPSED_REALTIME";

    @BindView(R.id.schedule_rl_content)
    RelativeLayout contentRelativeLayout;
    @BindView(R.id.filter_header_container)
    RelativeLayout filterHeaderContainer;
    @BindView(R.id.sort_header_container)
    RelativeLayout sortHeaderContainer;
    @BindView(R.id.schedule_ll_date_navigation)
    LinearLayout navigationLinearLayout;
    @BindView(R.id.filter_status)
    TextView filterStatusText;
    @BindView(R.id.activity_counter)
    TextView activityCounter;
    @BindView(R.id.sort_selected)
    TextView sortSelected;
    @BindView(R.id.filter_toggle_image)
    ImageView filterToggleArrow;
    @BindView(R.id.sort_toggle_image)
    ImageView sortToggleArrow;
    @BindView(R.id.loading_tv_class)
    RobotoTextView loadingTextView;

    /**
     * Registered in setup and unregistered in onDestroy; it holds the fragment only weakly.
     */
    private EventListener mEventListener;

    /**
     * Chip position to select. The default 1 is the second chip: tomorrow with same-day booking,
     * or the day after tomorrow without it, since the chips then start from tomorrow.
     */
    private int mLastSelectedDateIndex = 1;
    private boolean mIsAutoWentToTomorrow = true;
    /**
     * Filled by setupCoordinate just before each load; they stay 0.0 if neither a device location
     * nor city coordinates were ever found.
     */
    private double mLatitude;
    private double mLongitude;
    private City mCity;
    /**
     * Derived in setCity and used for every date string, so "today" means today in the city's
     * zone.
     */
    private TimeZone mTimezone;
    /**
     * Uses elapsedRealtime rather than wall-clock time, so changes to the device clock do not
     * affect the five-minute expiry.
     */
    private long mTodayLoadedElapsedRealtime;
    /**
     * Null means no filter: filter passes items through and loads send a null filter state.
     */
    private ScheduleInfoFilter mCurrentFilter;
    /**
     * Null until the settings request succeeds, and reset on a city change; while null, each load
     * request first fetches settings.
     */
    private FilterSettings mFilterSettings;
    /**
     * Sort code passed to the list and the filter panel; onSortingChange maps 1, 2 and 3 to time,
     * distance and price.
     */
    private int mSorting = 1;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must run before setupDateNavigation, which reads mTimezone and the city's same-day
        // booking flag.
        setCity(NewCacheManager.getUserCityWithFallback());

        // Starts at view creation; the saved value below replaces it after recreation.
        mTodayLoadedElapsedRealtime = SystemClock.elapsedRealtime();

        if (savedInstanceState != null) {
            mLastSelectedDateIndex = savedInstanceState.getInt(STATE_LAST_SELECTED_DATE_INDEX);
            mIsAutoWentToTomorrow = savedInstanceState.getBoolean(STATE_AUTO_WENT_TO_TOMORROW);
            mTodayLoadedElapsedRealtime = savedInstanceState.getLong(STATE_TODAY_LOADED_ELAPSED_REALTIME);
        }

        final Bundle args = getArguments();
        if (args != null && savedInstanceState == null) {

            if (args.containsKey(EXTRA_DATE_INDEX_TO_SELECT)) {
                // An index given as argument sets the first selection; a restored one is kept
                mLastSelectedDateIndex = args.getInt(EXTRA_DATE_INDEX_TO_SELECT);
            }
        }

        // A stored filter in its default state is treated as no filter, so mCurrentFilter stays
        // null.
        FilterState filterState = CacheManager.getCurrentFilterState(DataController.getInstance(getActivity()));

        if (filterState != null && !filterState.isDefaultState(null)) {
            Logger.debug(TAG, "inside onCreateView");
            mCurrentFilter = new ScheduleInfoFilter.Builder(null).buildFromState(filterState);
        }

        // Builds the chips with none selected, so no load starts here. The first selection comes
        // from setMenuVisibility or onResume clicking the remembered chip.
        setupDateNavigation();
        setup();

        setContentView(contentRelativeLayout);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Only these three values survive recreation; the filter settings are fetched again and
        // the filter is rebuilt from the cache.
        outState.putInt(STATE_LAST_SELECTED_DATE_INDEX, mLastSelectedDateIndex);
        outState.putBoolean(STATE_AUTO_WENT_TO_TOMORROW, mIsAutoWentToTomorrow);
        outState.putLong(STATE_TODAY_LOADED_ELAPSED_REALTIME, mTodayLoadedElapsedRealtime);
    }

    /**
     * Support pager adapters call this as a tab becomes current, so it acts as the tab's "now
     * shown" hook; getActivity guards calls made before attachment.
     */
    @Override
    public void setMenuVisibility(final boolean visible) {
        super.setMenuVisibility(visible);

        if (visible && getActivity() != null) {
            String currentlySelectedDate = getCurrentlySelectedDate();
            // No chip selected yet means nothing has loaded, so clicking the remembered chip
            // starts the first load.
            if (currentlySelectedDate == null) {
                navigationLinearLayout.getChildAt(mLastSelectedDateIndex).performClick();
            }

            // reload when the user's city has changed, or when today's schedule has expired
            City city = NewCacheManager.getUserCityWithFallback();

            // A changed city rebuilds the chips and reloads. Otherwise, only today's list is
            // refreshed when stale: loaded at elapsed 1,000,000 ms, it reloads once elapsed passes
            // 1,300,000 ms.
            if (city != null && mCity != null && city.getId() != mCity.getId()) {
                onUserCityChanged(city);
            } else if (StringUtils.equalsIgnoreCase(DateTimeUtil.toRFC3339DateOnly(System.currentTimeMillis(), mTimezone), currentlySelectedDate)) {
                if (SystemClock.elapsedRealtime() > mTodayLoadedElapsedRealtime + TODAY_SCHEDULE_EXPIRY_MS) {
                    startScheduleLoading();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Same checks as setMenuVisibility, for returning to an already visible tab, which gets no
        // menu-visibility call.
        if(isVisible()) {
            String currentlySelectedDate = getCurrentlySelectedDate();
            if (currentlySelectedDate == null) {
                navigationLinearLayout.getChildAt(mLastSelectedDateIndex).performClick();
            }

            // reload when the user's city has changed, or when today's schedule has expired
            City city = NewCacheManager.getUserCityWithFallback();

            if (city != null && mCity != null && city.getId() != mCity.getId()) {
                onUserCityChanged(city);
            } else if (StringUtils.equalsIgnoreCase(DateTimeUtil.toRFC3339DateOnly(System.currentTimeMillis(), mTimezone), currentlySelectedDate)) {
                if (SystemClock.elapsedRealtime() > mTodayLoadedElapsedRealtime + TODAY_SCHEDULE_EXPIRY_MS) {
                    startScheduleLoading();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mEventListener != null) {
            // Nulling the field keeps a second pass from unregistering the same receiver again.
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mEventListener);
            mEventListener = null;
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result reloads the current date, whatever the request code.
        if (resultCode == Activity.RESULT_OK) {
            startScheduleLoading();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sort_header_container:
                //Toggle the visibility of the sort options
                FilterFragment filterFragment = (FilterFragment) getChildFragmentManager().findFragmentByTag(FILTER_FRAGMENT_TAG);
                if (filterFragment != null) {
                    filterFragment.toggleSortOptionsVisibility();
                }
                break;

            case R.id.filter_header_container:
                FilterFragment filterFragmentClass = (FilterFragment) getChildFragmentManager().
                        findFragmentByTag(FILTER_FRAGMENT_TAG);

                if (filterFragmentClass != null) {
                    // Hiding just collapses the existing panel. Showing first replaces the panel
                    // with a fresh one built from the current settings, filter state and sort
                    // code, then shows that new instance's container.
                    if (filterFragmentClass.filterDataContainer.getVisibility() == View.VISIBLE) {
                        filterFragmentClass.filterDataContainer.setVisibility(View.GONE);
                        setFilterToggleArrow(false);
                    } else {
                        // re-create the filter fragment before showing its data container
                        addFilterFragment(mFilterSettings);
                        // addFilterFragment executes its transaction at once, so the new instance
                        // can already be found by tag here.
                        FilterFragment mFilterFragment = (FilterFragment) getChildFragmentManager().
                                findFragmentByTag(FILTER_FRAGMENT_TAG);
                        mFilterFragment.filterDataContainer.setVisibility(View.VISIBLE);
                        setFilterToggleArrow(true);
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_schedule;
    }

    @Override
    public void onRetry() {
        // Retries the whole chain, including the settings fetch if it failed.
        startScheduleLoading();
    }

    /**
     * One-time wiring done after the chips exist: loading label, header click handling and
     * backgrounds, and the broadcast receiver.
     */
    private void setup() {

        loadingTextView.setVisibility(View.VISIBLE);

        filterHeaderContainer.setOnClickListener(this);
        sortHeaderContainer.setOnClickListener(this);

        filterHeaderContainer.setBackground(DrawableUtils.updateShapeDrawable(ContextCompat.getDrawable(getContext(),
                R.drawable.small_border), 0, 0, ContextCompat.getColor(getContext(), R.color.white)));

        sortHeaderContainer.setBackground(DrawableUtils.updateShapeDrawable(ContextCompat.getDrawable(getContext(),
                R.drawable.small_border), 0, 0, ContextCompat.getColor(getContext(), R.color.white)));

        // Drops any earlier receiver first, so at most one stays registered for this fragment.
        if (mEventListener != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mEventListener);
        }
        mEventListener = new EventListener(this);

        IntentFilter intentFilter = new IntentFilter();
        // Filter changes made elsewhere rebuild the filter from the cache; a change in the monthly
        // cap status reloads the list as it stands.
        intentFilter.addAction(AppConstants.INTENT_DISCOVERY_FILTER_CHANGE);
        intentFilter.addAction(AppConstants.INTENT_USER_REACHED_MONTHLY_CAP_STATUS_CHANGED);

        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mEventListener, intentFilter);
    }

    private void setupDateNavigation() {
        final long now = System.currentTimeMillis();
        final String nowRFC3339 = DateTimeUtil.toRFC3339DateOnly(now, mTimezone);

        // Without same day booking the dates start from tomorrow.
        long startTime = now;
        // Without a city, same-day booking is assumed and the week starts today.
        if (mCity != null && !mCity.getSame_day_booking()) {
            startTime += TimeUnit.DAYS.toMillis(1);
        }
        // Seven consecutive dates in the city's zone; from a Monday start with no same-day
        // booking, the chips run Tuesday to the next Monday.
        final String[] dates = DateTimeUtil.getRFC3339DatesFromInterval(startTime, 7, mTimezone);

        for (int i = 0; i < dates.length; i++) {
            final String rfc3339Date = dates[i];

            final View listingItemView = getActivity().getLayoutInflater().inflate(
                    R.layout.navigation_listing_item, navigationLinearLayout, false);
            // The id is the chip's position, matched by the click handler against child indexes.
            // The tag is the date string that getCurrentlySelectedDate returns.
            listingItemView.setId(i);
            listingItemView.setTag(rfc3339Date);
            TextView tvDay = (TextView) listingItemView.findViewById(R.id.listing_navigation_tv_day);
            TextView tvDayInMonth = (TextView) listingItemView.findViewById(R.id.listing_navigation_tv_day_in_month);

            final GradientDrawable normalDrawable = DrawableUtils.createShapeDrawable(
                    GradientDrawable.OVAL, 0, 0,
                    ContextCompat.getColor(getContext(), R.color.light_gray),
                    ContextCompat.getColor(getContext(), R.color.bean_red));

            // Background and text color are selectors keyed on the selected state of the
            // day-of-month view, which the click handler toggles; that state also marks the
            // current date.
            tvDayInMonth.setBackground(DrawableUtils.createDrawableSelector(false,
                    new ColorDrawable(ContextCompat.getColor(getContext(), R.color.transparent)),
                    normalDrawable));

            tvDayInMonth.setTextColor(DrawableUtils.createTextColorSelector(false, ContextCompat.getColor(getContext(), R.color.black),
                    ContextCompat.getColor(getContext(), R.color.white)));

            // Only the first chip can match, and only when the week starts today.
            if (StringUtils.equalsIgnoreCase(nowRFC3339, rfc3339Date)) {
                tvDay.setText(R.string.today);
            } else {
                String day = DateTimeUtil.formatRFC3339DateTimeForDisplay(rfc3339Date, "EEE");
                tvDay.setText(day.toUpperCase(Locale.getDefault()));
            }

            tvDayInMonth.setText(DateTimeUtil.formatRFC3339DateTimeForDisplay(rfc3339Date, "dd"));

            // Selects the clicked chip, clears the rest, and loads only when the clicked chip was
            // not already selected, so tapping the current date again does nothing. The load reads
            // the date from the views, so recording the index after it does not matter.
            listingItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int index = 0; index < navigationLinearLayout.getChildCount(); index++) {
                        View view = navigationLinearLayout.getChildAt(index);
                        View dateTv = view.findViewById(R.id.listing_navigation_tv_day_in_month);

                        if (index == listingItemView.getId()) {
                            if (!dateTv.isSelected()) {
                                dateTv.setSelected(true);
                                AnalyticsTracker.sendTrackingEvent(getActivity().getApplicationContext(),
                                        getString(R.string.category_schedule),
                                        getString(R.string.event_date_clicked));
                                startScheduleLoading();
                                mLastSelectedDateIndex = index;
                            }
                        } else {
                            dateTv.setSelected(false);
                        }
                    }
                }
            });

            navigationLinearLayout.addView(listingItemView);
        }
    }

    /**
     * The chips' selected state is the single record of the chosen date; null means no chip is
     * selected yet.
     */
    private String getCurrentlySelectedDate() {
        for (int index = 0; index < navigationLinearLayout.getChildCount(); index++) {
            View view = navigationLinearLayout.getChildAt(index);
            TextView dateTv = (TextView) view.findViewById(R.id.listing_navigation_tv_day_in_month);

            if (dateTv.isSelected()) {
                return String.valueOf(view.getTag());
            }
        }

        return null;
    }

    private void setupCoordinate() {
        // The device's last known location comes first. Otherwise the city's coordinates are used,
        // and if those are missing or unparsable the previous values are kept.
        Location location = UnifiedLocationProvider.getInstance().getLastKnownLocation();
        if (location != null) {
            mLatitude = location.getLatitude();
            mLongitude= location.getLongitude();
            // Static flag read by FilterFragment to know whether distance is based on the device.
            FilterFragment.HAS_DEVICE_LOCATION = true;
        } else {

            FilterFragment.HAS_DEVICE_LOCATION = false;

            Coordinates c = null;
            if (mCity != null) {
                c = LocationUtil.fromCoordinatesString(mCity.getCoordinates());
            }

            if (c != null) {
                mLatitude = c.getLat();
                mLongitude = c.getLng();
            }
        }
    }

    @Override
    public Collection<ScheduleInfo> filter(Collection<ScheduleInfo> el, int numOfAllValidItems) {
        int numOfFilteredItems = 0;
        if (el != null && el.size() != 0) {

            if (mCurrentFilter == null) {
                numOfFilteredItems = el.size();

            } else {
                el = mCurrentFilter.filter(el);

                numOfFilteredItems = el.size();
            }
        }
        onPostFilter(numOfFilteredItems, numOfAllValidItems);

        return el;
    }


    private void onPostFilter(int numOfFilteredItems, int numOfAllValidItems) {

        // The filter counts as on only when it exists and is not in its default state; this drives
        // the status label and the one-off analytics event.
        FilterState newState = mCurrentFilter == null ? null : mCurrentFilter.getFilterState();

        boolean isFilterOn = newState != null && !newState.isDefaultState(null);

        setFilterON(isFilterOn);

        activityCounter.setText(getString (R.string.activity_count,"" +
                numOfFilteredItems, "" + numOfAllValidItems));


        boolean isFilterAnalyticsSent = DataController.getInstance(getActivity()).isFilterAnalyticsSent() ;

        // The DataController flag limits the filter-used event to one send; after that, later
        // filtered lists send nothing.
        if(!isFilterAnalyticsSent && newState != null && !newState.isDefaultState(null))
        {
            ScheduleFilterAnalyticsBuilder.sendFilterUsedEvent(newState, CacheManager.getFilterAppLaunchCount(DataController.getInstance(getActivity())), mSorting, numOfAllValidItems, -1, NewCacheManager.getUser());
            DataController.getInstance(getActivity()).setFilterAnalyticsSent(true);
        }
    }

    /**
     * The first call without settings only starts the fetch. The settings listener calls back
     * here, and that second pass does the load.
     */
    private void startScheduleLoading() {
        if (mFilterSettings == null) {
            executeGetFilterSettingsRequest();
        } else {
            setupCoordinate();

            final String rfc3339Date = getCurrentlySelectedDate();
            // Stamps the load time only for today's date, which is the only date the expiry check
            // looks at.
            if (StringUtils.equalsIgnoreCase(DateTimeUtil.toRFC3339DateOnly(System.currentTimeMillis(), mTimezone), rfc3339Date)) {
                mTodayLoadedElapsedRealtime = SystemClock.elapsedRealtime();
            }

            // With no chip selected there is no date to load, so only the coordinates update.
            if (rfc3339Date != null) {
                addScheduleListingFragment(rfc3339Date, mCurrentFilter == null ? null : mCurrentFilter.getFilterState(),
                        mFilterSettings);
            }
        }
    }

    private void setCity(City city) {
        mCity = city;
        // A missing city or timezone falls back to UTC; an unknown ID gives GMT from
        // TimeZone.getTimeZone.
        String timezoneId = mCity == null ? null : mCity.getTimezone();
        mTimezone = TimeZone.getTimeZone(timezoneId == null ? "UTC" : timezoneId);
    }

    private void onUserCityChanged(City city) {
        setCity(city);
        // Settings are fetched again for the new city by the load that the click below starts.
        mFilterSettings = null;
        // Chips are rebuilt because the new city's timezone and same-day booking flag can shift
        // all seven dates and the "today" label. The remembered position is kept, not the date.
        navigationLinearLayout.removeAllViews();
        setupDateNavigation();
        navigationLinearLayout.getChildAt(mLastSelectedDateIndex).performClick();
    }

    private void executeGetFilterSettingsRequest() {
        displayLoadingView();
        // Uses the cached user city, which after a city change is the same city that setCity just
        // received.
        final City sessionUserCity = NewCacheManager.getUserCityWithFallback();
        final KFRetrofitRequest request = KFAPIManager.getListFilterSettingsRequest(getActivity(), sessionUserCity);

        // Serves a cached copy younger than one day and goes to the network only when it has
        // expired.
        mSpiceManager.getFromCacheAndLoadFromNetworkIfExpired(request,
                request.createCacheKey(), DurationInMillis.ONE_DAY, new GetFilterSettingsListener());
    }

    /**
     * Completes the settings-first load: the settings are stored before startScheduleLoading runs
     * again, so that call goes on to the list.
     */
    private class GetFilterSettingsListener implements RequestListener<FilterSettings> {
        @Override
        public void onRequestFailure(final SpiceException spiceException) {
            displayErrorView();
        }

        @Override
        public void onRequestSuccess(final FilterSettings filterSettings2) {
            // A null body is treated like a failure, so the settings stay null and the next load
            // fetches them again.
            if (filterSettings2 == null) {
                displayErrorView();
            } else {
                mFilterSettings = filterSettings2;
                addFilterFragment(filterSettings2);
                startScheduleLoading();
                displayContentView();
            }
        }
    }

    /**
     * Arguments may carry EXTRA_DATE_INDEX_TO_SELECT to choose the first chip.
     */
    public static Fragment newInstance  (Bundle args) {
        final ScheduleTabFragment fragment = new ScheduleTabFragment();
        fragment.setArguments(args);

        return fragment;
    }

    public void selectDay(final int index) {
        // Position must be within the seven chips; getChildAt gives null otherwise. Asking for the
        // current position does nothing, even if that chip is not selected.
        if (index != mLastSelectedDateIndex) {
            mLastSelectedDateIndex = index;
            navigationLinearLayout.getChildAt(mLastSelectedDateIndex).performClick();
        }
    }

    /**
     * Always makes a new panel from the given settings and the current filter state and sort code,
     * replacing any panel already there.
     */
    public void addFilterFragment(FilterSettings filterSettings) {

        final FragmentManager childFragmentManager = getChildFragmentManager();
        final FragmentTransaction transaction = childFragmentManager.beginTransaction();
        FilterFragment filterFragment = new FilterFragment();

        Bundle bundle = new Bundle();
        // no category is preselected
        bundle.putParcelable(FilterFragment.EXTRA_PRESELECT_CATEGORY, null);
        bundle.putParcelable(FilterFragment.EXTRA_FILTER_SETTINGS, filterSettings);
        bundle.putParcelable(FilterFragment.EXTRA_FILTER_STATE,mCurrentFilter != null ? mCurrentFilter.getFilterState() : null);
        bundle.putInt(FilterFragment.EXTRA_FILTER_SORTBY, mSorting);
        filterFragment.setArguments(bundle);

        try {
            transaction.replace(R.id.schedule_fl_filter, filterFragment, FILTER_FRAGMENT_TAG);
            // Committing while allowing state loss, then executing at once, makes the new panel
            // findable immediately. An IllegalStateException from this is logged and the old panel
            // stays.
            transaction.commitAllowingStateLoss();
            childFragmentManager.executePendingTransactions();

        } catch (IllegalStateException e) {

            Logger.locallyLogException(e);
        }
    }

    /**
     * Each load makes a new list fragment, so a changed date, filter, sort code or coordinates
     * takes effect by replacement. The commit is not executed at once.
     */
    private void addScheduleListingFragment(String date, FilterState filterState, FilterSettings filterSettings) {

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        PaginatedScheduleFragment fragment = PaginatedScheduleFragment.newInstance(date, mLatitude, mLongitude,
                filterState, filterSettings, mSorting);
        transaction.replace(R.id.schedule_fl_content, fragment, SCHEDULE_FRAGMENT_TAG);
        //We need to allow state loss here since sometimes this method is called after the activity has been saved
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onNewFilterConfirmed(ScheduleInfoFilter filter) {

        // Reloads with the new state and then stores the filter, so filter() on later pages uses
        // it.
        if (filter != null) {
            applyFilter(filter.getFilterState());
            mCurrentFilter = filter;

            Fragment scheduleFragment = getChildFragmentManager().findFragmentByTag(SCHEDULE_FRAGMENT_TAG);
            if (scheduleFragment != null && scheduleFragment instanceof PaginatedScheduleFragment) {
                ((PaginatedScheduleFragment) scheduleFragment).onFilterOrSortingChanged();
            }
        }

        if (filter != null) {

            // The stored state is read before it is overwritten, so the update event gets both the
            // old and new states and whether the write succeeded.
            FilterState filterState = CacheManager.getCurrentFilterState(DataController.getInstance(getActivity()));

            FilterState afterFilterState = filter.getFilterState();

            Logger.debug(TAG, "Writing filter state : " + afterFilterState.toString());

            boolean ret = CacheManager.writeFilterState(DataController.getInstance(getActivity()), afterFilterState);
            ScheduleFilterAnalyticsBuilder.sendFilterUpdatedEvent(mFilterSettings, afterFilterState, filterState,
                    NewCacheManager.getUser(), ret);
        }
    }

    /**
     * Same two-step path as startScheduleLoading, but loads with the given state. When settings
     * are missing, this state is not passed on, and the later load uses mCurrentFilter instead.
     */
    public void applyFilter(FilterState filterState) {

        if (mFilterSettings == null) {
            executeGetFilterSettingsRequest();
        } else {

            setupCoordinate();

            final String rfc3339Date = getCurrentlySelectedDate();
            if (StringUtils.equalsIgnoreCase(DateTimeUtil.toRFC3339DateOnly(System.currentTimeMillis(), mTimezone), rfc3339Date)) {
                // Today's load time is stamped here too, so a filter change also restarts the
                // five-minute expiry.
                mTodayLoadedElapsedRealtime = SystemClock.elapsedRealtime();
            }

            if (rfc3339Date != null) {
                addScheduleListingFragment(getCurrentlySelectedDate(), filterState, mFilterSettings);
            }
        }
    }

    public void reinitializeFilterState() {

        Logger.debug(TAG, "Inside reinitializeFilterState");
        // Acts only when the stored state is not default; a cleared filter elsewhere leaves
        // mCurrentFilter and the list as they are.
        FilterState filterState = CacheManager.getCurrentFilterState(DataController.getInstance(getActivity()));
        if (filterState != null && !filterState.isDefaultState(null) ) {

            mCurrentFilter = new ScheduleInfoFilter.Builder(null).buildFromState(filterState);
            // The panel is rebuilt only when settings exist to build it from, and both arrows are
            // reset to the closed look.
            if (mFilterSettings != null) {
                addFilterFragment(mFilterSettings);
                setFilterToggleArrow(false);
                setSortToggleArrow(false);
            }

            applyFilter(filterState);
        }

    }

    @Override
    public void onSortingChange(int sortBy) {
        // Codes other than 1, 2 and 3 are still stored and loaded with, but leave the label
        // unchanged.
        mSorting = sortBy;

        if (mSorting == 1) {
            sortSelected.setText(getString(R.string.sort_by_time_option));
        } else if (mSorting == 2) {
            sortSelected.setText(getString(R.string.sort_by_distance_option));
        } else if(mSorting == 3) {
            sortSelected.setText(getString(R.string.sort_by_price_option));
        }
        startScheduleLoading();
    }


    @Override
    public void onPageLoaded(final int pageNumber, final Exception e) {
    }

    /**
     * Only changes the label and icon; it does not change the filtering itself.
     */
    public void setFilterON(boolean filterON){
        if(filterON){
            filterStatusText.setText(getString (R.string.filter_on_text));
            filterStatusText.setCompoundDrawablesWithIntrinsicBounds
                    (R.drawable.ic_filter_on,0,0,0);
        }
        else {
            filterStatusText.setText(getString (R.string.filter_off_text));
            filterStatusText.setCompoundDrawablesWithIntrinsicBounds
                    (R.drawable.ic_filter_off,0,0,0);
        }
    }


    @Override
    public void setSortToggleArrow (boolean isArrowToggle) {
        if (isArrowToggle) {
            sortToggleArrow.setBackgroundResource(R.drawable.ic_filter_arrow_up);
        } else {
            sortToggleArrow.setBackgroundResource(R.drawable.ic_filter_arrow_down);
        }
    }

    @Override
    public void setFilterToggleArrow (boolean isArrowToggle) {
        if (isArrowToggle) {
            filterToggleArrow.setBackgroundResource(R.drawable.ic_filter_arrow_up);
        } else {
            filterToggleArrow.setBackgroundResource(R.drawable.ic_filter_arrow_down);
        }
    }


    /**
     * Holds the fragment weakly so that registration does not keep it alive; broadcasts that
     * arrive after it is collected are ignored.
     */
    private static final class EventListener extends BroadcastReceiver {

        private WeakReference<ScheduleTabFragment> mReference;

        public EventListener(ScheduleTabFragment scheduleTabFragment) {
            mReference = new WeakReference<>(scheduleTabFragment);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String intentAction = intent.getAction();
            ScheduleTabFragment fragment = mReference.get();
            if (AppConstants.INTENT_DISCOVERY_FILTER_CHANGE.equals(intentAction)) {
                if (fragment != null)
                    fragment.reinitializeFilterState();
            }
            else if(AppConstants.INTENT_USER_REACHED_MONTHLY_CAP_STATUS_CHANGED.equals(intentAction))
            {
                if (fragment != null)
                    fragment.startScheduleLoading();
            }

        }

    }

}
