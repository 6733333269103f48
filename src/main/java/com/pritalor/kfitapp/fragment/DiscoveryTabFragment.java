/*
 * Shows discovery listings as a tabbed pager with a leading "All" page, then one
 * PaginatedDiscoveryFragment page per category loaded for the user's city. Categories come through
 * the spice manager, from cache or from the network once expired, when the view is set up or the
 * tab first becomes visible. A place picked in autocomplete or the device's current location
 * updates the search label, is pushed to live pages and is stored in the adapter for pages built
 * later. The sort panel sets a sort code that rebuilds every page, and a local broadcast receiver
 * re-attaches the adapter when the monthly-cap status changes. Injection in onCreate must happen
 * before setup or any location handling uses mLatLngParamsGenerator.
 */
package com.pritalor.kfitapp.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.maps.model.LatLng;
import com.pritalor.kfitapp.AppConstants;
import com.pritalor.kfitapp.DataController;
import com.pritalor.kfitapp.R;
import com.pritalor.kfitapp.analytics.analytics_builders.DiscoverScreenAnalyticsBuilder;
import com.pritalor.kfitapp.filter.ScheduleInfoFilter;
import com.pritalor.kfitapp.fragment.pagination.PaginatedDiscoveryFragment;
import com.pritalor.kfitapp.model.Category;
import com.pritalor.kfitapp.model.City;
import com.pritalor.kfitapp.network.KFAPIManager;
import com.pritalor.kfitapp.network.KFRetrofitRequest;
import com.pritalor.kfitapp.util.LocationUtil;
import com.pritalor.kfitapp.util.Logger;
import com.pritalor.kfitapp.util.NewCacheManager;
import com.pritalor.kfitapp.util.UnifiedLocationProvider;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.lang.ref.WeakReference;
import java.util.List;

import javax.inject.Inject;

import rx.functions.Func2;

import tr.xip.errorview.ErrorView;

/**
 * Categories Tab Fragment
 * Responsible for displaying all:
 * <p/>
 * +--------------+----------------+
 * All Activities/Categories Tab Strip Element goes here
 * +--------------+----------------+
 * <p/>
 * It shows:
 * +-------------------------------+
 * Its Children/sub Categories goes here
 */
public class DiscoveryTabFragment extends ProgressEnabledFragment
        implements View.OnClickListener, ErrorView.RetryListener, FilterFragment.OnFragmentInteractionListener {

    /**
     * Argument key read in onStart and passed straight to setCurrentItem, so it is a raw page
     * index where 0 is the All page.
     */
    public static final String EXTRA_ACTIVITY_INDEX_TO_SELECT = "ACTIVITY_INDEX_TO_SELECT";

    private static final String TAG = "DiscoveryTabFragment";

    public static DiscoveryTabFragment newInstance(Bundle bundle) {
        DiscoveryTabFragment discoveryTabFragment = new DiscoveryTabFragment();
        discoveryTabFragment.setArguments(bundle);
        return discoveryTabFragment;
    }

    /**
     * Holds the fragment only weakly, so the LocalBroadcastManager registration does not keep a
     * discarded fragment reachable; it acts only on the monthly-cap action and ignores any other
     * registered action.
     */
    private final static class EventListener extends BroadcastReceiver {

        private WeakReference<DiscoveryTabFragment> mReference;

        public EventListener(DiscoveryTabFragment fragment) {
            mReference = new WeakReference<>(fragment);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            DiscoveryTabFragment fragment = mReference.get();
            if (AppConstants.INTENT_USER_REACHED_MONTHLY_CAP_STATUS_CHANGED.equals(action) && fragment != null) {
                try {
                    // Setting the adapter again makes the pager rebuild its pages, and
                    // setupWithViewPager rebuilds the tab strip from the adapter's titles; an
                    // IllegalArgumentException is only logged locally.
                    fragment.mViewPager.setAdapter(fragment.mCollectionPagerAdapter);
                    fragment.mSlidingTabLayout.setupWithViewPager(fragment.mViewPager);
                } catch (IllegalArgumentException e) {
                    Logger.locallyLogException(e);
                }
            }
        }
    }

    /**
     * Page 0 is All with a null category, and page i shows mCategories[i - 1]; for example, 3
     * categories give 4 pages, and page 2 shows mCategories[1]. Each page is built with the
     * fragment's current mSorting and this adapter's mLatLng.
     */
    private class CollectionPagerAdapter extends FragmentStatePagerAdapter {

        private Category[] mCategories;
        private LatLng mLatLng;

        public CollectionPagerAdapter(FragmentManager fm, Category[] categories) {
            super(fm);
            mCategories = categories;
            Location lastLocation = UnifiedLocationProvider.getInstance().getLastKnownLocation();
            // Computed once from the last known location and the cached or fallback city; later
            // location picks overwrite it, so pages created afterwards use the new point.
            mLatLng = mLatLngParamsGenerator.call(lastLocation, NewCacheManager.getUserCityWithFallback());
        }

        @Override
        public Fragment getItem(int i) {
            if (i == 0) {
                return PaginatedDiscoveryFragment.newInstance(null, mLatLng.latitude, mLatLng.longitude, mSorting);
            }
            return PaginatedDiscoveryFragment.newInstance(mCategories[i - 1], mLatLng.latitude, mLatLng.longitude, mSorting);
        }

        /**
         * Returning POSITION_NONE for every page makes notifyDataSetChanged destroy and recreate
         * all pages, which is how a new sort code reaches them through newInstance.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return mCategories.length + 1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return getString(R.string.all);
            } else {
                return mCategories[position - 1].getName();
            }
        }
    }

    @BindView(R.id.discovery_stl_content) TabLayout mSlidingTabLayout;
    @BindView(R.id.discovery_vp_content) ViewPager mViewPager;
    @BindView(R.id.discovery_ll_filter_sorting) LinearLayout filterSortingLinearLayout;

    @BindView(R.id.searchInputView) TextView searchInputView;
    @BindView(R.id.sort_data_container) View sortDataContainer;
    @BindView(R.id.sort_time_radio_button) RadioButton sortTimeRadioButton;
    @BindView(R.id.sort_trending_radio_button) RadioButton sortTrendingRadioButton;
    @BindView(R.id.sort_distance_radio_button) RadioButton sortDistanceRadioButton;
    @BindView(R.id.sort_price_radio_button) RadioButton sortPriceRadioButton;
    @BindView(R.id.sort_toggle_image) ImageView sortToggleArrow;
    @BindView(R.id.sort_selected) TextView sortSelected;

    /**
     * Sort code: 1 is time, 2 is distance, 3 is price and 4 is trending; it stays 0 until the user
     * picks one and is passed to every page built.
     */
    private int mSorting;

    /**
     * Set by injection in onCreate; it turns a device location plus the fallback city into the
     * coordinates used by the adapter, the place search and the current-location callback.
     */
    @Inject Func2<Location, City, LatLng> mLatLngParamsGenerator;
    private EventListener mEventListener;

    /**
     * Exclusivity among the four sort buttons is kept by hand: all four are unchecked, the clicked
     * one is checked, then its id maps to a sort code and the panel's visibility is flipped.
     */
    private View.OnClickListener sortRadioListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RadioButton checkButton = (RadioButton) v;
            sortTimeRadioButton.setChecked(false);
            sortDistanceRadioButton.setChecked(false);
            sortPriceRadioButton.setChecked(false);
            sortTrendingRadioButton.setChecked(false);
            checkButton.setChecked(true);
            switch (v.getId()) {
                case R.id.sort_time_radio_button:
                    onSortingChange(1);
                    toggleSortOptionsVisibility();
                    break;
                case R.id.sort_distance_radio_button:
                    onSortingChange(2);
                    toggleSortOptionsVisibility();
                    break;
                case R.id.sort_price_radio_button:
                    onSortingChange(3);
                    toggleSortOptionsVisibility();
                    break;
                case R.id.sort_trending_radio_button:
                    onSortingChange(4);
                    toggleSortOptionsVisibility();
                    break;
            }
        }
    };

    private CollectionPagerAdapter mCollectionPagerAdapter;
    /**
     * Matched in onActivityResult to recognise the autocomplete result.
     */
    private static final int PLACE_AUTOCOMPLETE_REQUEST_CODE = 1;
    /**
     * Radius given to LocationUtil.toBounds to build the area that biases autocomplete
     * suggestions.
     */
    private static final int SEARCH_MAX_DISTANCE = 50000;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onViewCreated, so the generator exists before setup can create the adapter.
        DataController.getInstance()
                      .getApplicationComponent()
                      .inject(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setup();
    }

    @Override
    public void onStart() {
        super.onStart();
        Bundle bundle = getArguments();
        // The arguments persist, so this selection is applied again on every start, not just the
        // first one.
        if (bundle != null && bundle.containsKey(EXTRA_ACTIVITY_INDEX_TO_SELECT)) {
            mViewPager.setCurrentItem(bundle.getInt(EXTRA_ACTIVITY_INDEX_TO_SELECT));
        }
    }

    @OnClick(R.id.searchInputView)
    public void pickPlace() {
        try {
            Location location = UnifiedLocationProvider.getInstance()
                                                       .getLastKnownLocation();
            LatLng latLng = mLatLngParamsGenerator.call(location, NewCacheManager.getUserCityWithFallback());
            // Suggestions are biased to an area around the current location or the fallback city's
            // point.
            Intent intent = new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_FULLSCREEN)
                    .setBoundsBias(LocationUtil.toBounds(latLng, SEARCH_MAX_DISTANCE))
                    .build(getActivity());
            startActivityForResult(intent, PLACE_AUTOCOMPLETE_REQUEST_CODE);
        } catch (GooglePlayServicesRepairableException e) {
            // TODO: Handle the error.
        } catch (GooglePlayServicesNotAvailableException e) {
            // TODO: Handle the error.
        }
        // Sent after the try, whether or not the autocomplete screen opened.
        DiscoverScreenAnalyticsBuilder.sendLocationSearchClickedEvent(NewCacheManager.getUser());
    }

    @OnClick(R.id.current_location_search_button)
    public void selectMyLocation() {
        final UnifiedLocationProvider unifiedLocationProvider = UnifiedLocationProvider.getInstance();
        // An uninitialised provider is treated as missing permission; request code 96 is the one
        // onRequestPermissionsResult waits for, and a grant re-enters this method.
        unifiedLocationProvider.initialize(getContext());
        if (!unifiedLocationProvider.isInitialized()) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 96);
        } else {
            // One-shot callback: it removes itself after the first location, and it applies that
            // location only if the fragment is still added to an activity when it arrives.
            unifiedLocationProvider.addLocationCallbacks(new UnifiedLocationProvider.LocationCallback() {
                @Override
                public void onReceivedCurrentLocation(Location location) {
                    FragmentActivity activity = getActivity();
                    if (isAdded() && activity != null) {
                        LatLng latLng = mLatLngParamsGenerator.call(location, NewCacheManager.getUserCityWithFallback());
                        onLocationChange(getString(R.string.my_current_location), latLng);
                        if (mCollectionPagerAdapter != null) {
                            // Pages built later, for example after a sort change, then use this
                            // point, while sendNewLatLngToChild has already updated the live
                            // pages.
                            mCollectionPagerAdapter.mLatLng = latLng;
                        }
                    }
                    unifiedLocationProvider.removeLocationCallbacks(this);
                }
            });
        }
        // Also reached when a permission grant re-enters this method, so one button press followed
        // by a grant sends this event twice.
        DiscoverScreenAnalyticsBuilder.sendCurrentLocationButtonClickedEvent(NewCacheManager.getUser());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != 96) {
            return;
        }
        // Only the first permission and its result are checked; empty arrays or a denial leave the
        // location unchanged.
        if (permissions.length > 0 && grantResults.length > 0) {
            if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permissions[0]) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                selectMyLocation();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are cancelled or come from other requests are ignored.
        if (requestCode == PLACE_AUTOCOMPLETE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            Place place = PlaceAutocomplete.getPlace(getContext(), data);
            onLocationChange(place.getName(), place.getLatLng());
            if (mCollectionPagerAdapter != null) {
                mCollectionPagerAdapter.mLatLng = place.getLatLng();
            }
            // Concatenating with "" turns the CharSequence name into a String.
            DiscoverScreenAnalyticsBuilder.sendSearchResultSelectedEvent(NewCacheManager.getUser(), place.getName() + "");
        }
    }

    private void onLocationChange(CharSequence locationName, LatLng latLng) {
        searchInputView.setText(locationName);
        sendNewLatLngToChild(latLng);
    }

    /**
     * Only PaginatedDiscoveryFragment children are updated, and other child fragments are skipped;
     * the null check covers a manager that reports no fragment list.
     */
    private void sendNewLatLngToChild(LatLng latLng) {
        FragmentManager childFragmentManager = getChildFragmentManager();
        List<Fragment> fragments = childFragmentManager.getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof PaginatedDiscoveryFragment) {
                    ((PaginatedDiscoveryFragment) fragment).updateNewLocation(latLng);
                }
            }
        }
    }

    /**
     * Loads categories lazily when the host marks this fragment visible; it needs an attached
     * activity and skips the load once an adapter has been built.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            if (getActivity() != null && mCollectionPagerAdapter == null) {
                executeGetCategoriesRequest();
            }
        }
    }

    /**
     * The receiver is unregistered here rather than in onDestroyView, so it outlives a view; setup
     * swaps it out when a new view is created.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mEventListener != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mEventListener);
            mEventListener = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.discovery_ll_filter_sorting:
                toggleSortOptionsVisibility();
                break;
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_discovery;
    }

    @Override
    public void onRetry() {
        executeGetCategoriesRequest();
    }

    @Override
    public void onNewFilterConfirmed(ScheduleInfoFilter filter) {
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
        } else if (mSorting == 4) {
            sortSelected.setText(getString(R.string.sort_by_trending_option));
        }
        // Combined with POSITION_NONE, this rebuilds every page with the new mSorting.
        if (mCollectionPagerAdapter != null) mCollectionPagerAdapter.notifyDataSetChanged();
        DiscoverScreenAnalyticsBuilder.sendDiscoverSortingChangedEvent(sorting, NewCacheManager.getUser());
    }

    @Override
    public void setFilterToggleArrow(boolean expand) {
    }

    @Override
    public void setSortToggleArrow(boolean expand) {
        if (expand) {
            sortToggleArrow.setBackgroundResource(R.drawable.ic_filter_arrow_up);
        } else {
            sortToggleArrow.setBackgroundResource(R.drawable.ic_filter_arrow_down);
        }
    }

    /**
     * setup runs for each new view while mEventListener survives, so the earlier receiver is
     * unregistered first and only one stays registered. It is registered for the filter-change
     * action too, but onReceive acts only on the cap change.
     */
    private void setup() {
        filterSortingLinearLayout.setVisibility(View.GONE);
        sortTimeRadioButton.setOnClickListener(sortRadioListener);
        sortTrendingRadioButton.setOnClickListener(sortRadioListener);
        sortDistanceRadioButton.setOnClickListener(sortRadioListener);
        sortPriceRadioButton.setOnClickListener(sortRadioListener);
        if (mEventListener != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mEventListener);
        }
        mEventListener = new EventListener(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AppConstants.INTENT_DISCOVERY_FILTER_CHANGE);
        intentFilter.addAction(AppConstants.INTENT_USER_REACHED_MONTHLY_CAP_STATUS_CHANGED);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mEventListener, intentFilter);
        // No request when not attached or when the pager already has categories; a new view's
        // pager has none until they are loaded again.
        if (getActivity() != null && mViewPager.getAdapter() == null) {
            executeGetCategoriesRequest();
        }
    }

    private void executeGetCategoriesRequest() {
        // Either callback below switches this view away, to content on success or to the error
        // view on failure.
        displayLoadingView();

        KFRetrofitRequest<Category[], ?> retrofitRequest = KFAPIManager.getCategoriesRequest(getContext(), NewCacheManager.getUserCityWithFallback());
        // The cached copy under the request's own key is used until DEFAULT_CACHE_EXPIRY_DURATION
        // passes; after that, the categories are fetched from the network.
        mSpiceManager.getFromCacheAndLoadFromNetworkIfExpired(
                retrofitRequest,
                retrofitRequest.createCacheKey(),
                KFAPIManager.DEFAULT_CACHE_EXPIRY_DURATION,
                new RequestListener<Category[]>() {
                    @Override
                    public void onRequestFailure(SpiceException spiceException) {
                        displayErrorView();
                    }

                    @Override
                    public void onRequestSuccess(final Category[] categories) {
                        displayContentView();

                        mViewPager.setPageMargin((int) getResources().getDimension(R.dimen.spacing_normal));
                        mViewPager.setPageMarginDrawable(R.color.light_gray_with_alpha_50);
                        // Built on the child fragment manager, so the pages are nested here and
                        // sendNewLatLngToChild can find them through getChildFragmentManager.
                        mCollectionPagerAdapter = new CollectionPagerAdapter(getChildFragmentManager(), categories);
                        mViewPager.setAdapter(mCollectionPagerAdapter);
                        mSlidingTabLayout.setupWithViewPager(mViewPager);
                    }
                }
        );
    }

    public void setCategory(int index) {
        Logger.debug(TAG, index + "");
        // Maps a category index to its page by skipping the All page: index 0 selects page 1.
        mViewPager.setCurrentItem(index + 1);
    }

    public void toggleSortOptionsVisibility() {
        // Only GONE becomes VISIBLE; VISIBLE or INVISIBLE becomes GONE.
        if (sortDataContainer.getVisibility() == View.GONE) {
            sortDataContainer.setVisibility(View.VISIBLE);
        } else {
            sortDataContainer.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.sort_trending_radio_container)
    public void onTrending(View trendingView) {
        // Each container forwards to its radio button's performClick, so it runs through the same
        // sortRadioListener path as a direct tap.
        sortTrendingRadioButton.performClick();
    }

    @OnClick(R.id.sort_time_radio_container)
    public void onTimeSort(View timeView) {
        sortTimeRadioButton.performClick();
    }

    @OnClick(R.id.sort_price_radio_container)
    public void onPriceSort(View priceView) {
        sortPriceRadioButton.performClick();
    }

    @OnClick(R.id.sort_distance_radio_container)
    public void onDistanceSort(View distanceView) {
        sortDistanceRadioButton.performClick();
    }

    @OnClick(R.id.sort_cancel_button)
    public void onClickOutSideSort() {
        // Flips the panel's visibility, which closes it when it is open.
        toggleSortOptionsVisibility();
    }
}
