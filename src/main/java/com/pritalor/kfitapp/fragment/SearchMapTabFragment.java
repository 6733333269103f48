/*
 * Shows partner outlets as a paged list sorted by one of three filters (distance, rating,
 * trending), with a button that swaps the list for a child map fragment. Filter buttons write the
 * chosen filter and the page to request into two BehaviorSubjects, which setupSearchApi hands to
 * an OutletsPresenter along with the query text changes, the search API and the retry button's
 * clicks. The SearchTabView callbacks (onLoading, onSearch, onOutletsReceived, onError) drive the
 * loading, error and content views, and displayListView appends each fresh batch to the selected
 * filter's cached list and advances that filter's page counter. The nested map fragment runs its
 * own single request for all outlets in the city and highlights the markers of the outlets
 * currently listed. The info window adapter finds a marker's outlet through the id stored in the
 * marker's snippet.
 */
package com.pritalor.kfitapp.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.util.SparseArrayCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.pritalor.kfitapp.DataController;
import com.pritalor.kfitapp.R;
import com.pritalor.kfitapp.activity.New.PartnerProfileActivity;
import com.pritalor.kfitapp.analytics.SearchEventsAnalytics;
import com.pritalor.kfitapp.component.DaggerSearchComponent;
import com.pritalor.kfitapp.databinding.PartnerOutletListingItemBinding;
import com.pritalor.kfitapp.model.City;
import com.pritalor.kfitapp.model.Coordinates;
import com.pritalor.kfitapp.model.OutletLite;
import com.pritalor.kfitapp.module.SearchModule;
import com.pritalor.kfitapp.network.UnifiedSpiceManager;
import com.pritalor.kfitapp.network.api.SearchOutletAPI;
import com.pritalor.kfitapp.presenter.OutletsPresenter;
import com.pritalor.kfitapp.util.AnalyticsTracker;
import com.pritalor.kfitapp.util.CacheManager;
import com.pritalor.kfitapp.util.DrawableUtils;
import com.pritalor.kfitapp.util.LocationUtil;
import com.pritalor.kfitapp.util.Logger;
import com.pritalor.kfitapp.util.NewCacheManager;
import com.pritalor.kfitapp.util.UnifiedLocationProvider;
import com.pritalor.kfitapp.util.Utils;
import com.pritalor.kfitapp.view.SearchTabView;
import com.pritalor.kfitapp.viewmodel.OutletLiteViewModel;
import com.pritalor.kfitapp.viewmodel.OutletLiteViewModelImpl;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Named;

import retrofit2.Retrofit;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

/**
 * Implements the scroll, click and item-click listeners itself, so setup registers this one
 * instance on every view that needs them.
 */
public class SearchMapTabFragment extends ProgressEnabledFragment
        implements AbsListView.OnScrollListener, View.OnClickListener, AdapterView.OnItemClickListener, SearchTabView {

    /** EXTRA KEYS */
    private static final String EXTRA_PREFIX = SearchMapTabFragment.class.getName() + ".";
    /**
     * Boolean argument flags that pick the first filter. Rating is checked before trending, and
     * with neither set (or no arguments at all) distance is used.
     */
    public static final String EXTRA_SORT_TRENDING = EXTRA_PREFIX + "EXTRA_SORT_TRENDING";
    public static final String EXTRA_SORT_RATING = EXTRA_PREFIX + "EXTRA_SORT_RATING";
    public static final String EXTRA_SORT_DISTANCE = EXTRA_PREFIX + "EXTRA_SORT_DISTANCE";

    /** FRAGMENT TAG AND PAGING CONSTANTS */
    private static final String GOOGLE_MAP_FRAGMENT_TAG =
            EXTRA_PREFIX + "GOOGLE_MAP_FRAGMENT_TAG";
    /**
     * Page size passed to the presenter, and also the step used by onScroll's threshold for
     * requesting another page.
     */
    private static final int PAGE_LIMIT = 15;

    /** CONTANTS */
    private static final float DEFAULT_ZOOM_LEVEL = 13.f;
    /**
     * Used in meters, both as the circle radius and as the size of the bounds the my-location
     * button animates to.
     */
    private static final int METERINRADIUS = 5000;

    /** FILTER TAGS */
    private static final String FILTER_TYPE_DISTANCE = "distance";
    private static final String FILTER_TYPE_RATING = "ratings";
    private static final String FILTER_TYPE_TRENDING = "trending";

    /**
     * Filled by the Dagger component in onViewCreated, which runs before setupSearchApi reads it.
     */
    @Inject @Named("kfit") Retrofit mRetrofit;
    @Inject SearchEventsAnalytics mSearchEventsAnalytics;

    @BindView(R.id.search_map_rl_content) View contentRelativeLayout;
    @BindView(R.id.search_map_ll_transparent) LinearLayout transparentLinearLayout;
    @BindView(R.id.search_map_et_query) EditText queryEditText;

    @BindView(R.id.search_map_btn_trending) Button trendingButton;
    @BindView(R.id.search_map_btn_rating) Button ratingButton;
    @BindView(R.id.search_map_btn_distance) Button distanceButton;

    @BindView(R.id.search_map_ll_listing) LinearLayout listingLinearLayout;
    @BindView(R.id.search_map_ll_list_shadow) LinearLayout listShadowLinearLayout;
    @BindView(R.id.search_map_ll_map_shadow) LinearLayout mapShadowLinearLayout;
    @BindView(R.id.search_map_lv_content) ListView contentListView;
    @BindView(R.id.empty_search_outlet_tv_content) TextView emptyTextView;
    @BindView(R.id.search_map_iv_switch) ImageView switchImageView;

    /**
     * Stays null until setup inflates the footer, so updateProgressBarVisibility has to check it.
     */
    private ProgressBar footerProgressbar;
    /**
     * Search centre set by initializeUserCoordinate. setupSearchApi copies these doubles into the
     * search params by value, so any later change does not reach an existing presenter.
     */
    private double latitude;
    private double longitude;
    private City city;
    private ContentAdapter contentAdapter;
    /**
     * Refers to whichever per-filter list is shown now (the same object, not a copy), or null
     * after resetData. onItemClick and the map fragment both read it.
     */
    private List<OutletLite> listviewList;
    /**
     * Keeps onScroll from emitting another page while one is in flight. The loading callbacks set
     * it, and displayListView and onError clear it.
     */
    private boolean isLoading;

    /** Outlets data for different filter types*/
    private List<OutletLite> trendingList = new ArrayList<>();
    /**
     * Cached results per filter, so switching back to a filter that already has items redisplays
     * them without a new request.
     */
    private List<OutletLite> ratingList = new ArrayList<>();
    private List<OutletLite> distanceList = new ArrayList<>();

    /** Current page for different filter types */
    private int trendingPage = 1;
    private int ratingPage = 1;
    private int distancePage = 1;

    /** Hold value of current page to be requested */
    private BehaviorSubject<Integer> mCurrentPage = BehaviorSubject.create();

    /** Hold the current filter type */
    private BehaviorSubject<String> filterType = BehaviorSubject.create();

    /** Subscription of the search presenter currently bound to this fragment's view */
    private Subscription mSearchSubscription;

    /**
     * The bundle may carry the sort extras read when the view is created or shown.
     */
    public static SearchMapTabFragment newInstance(Bundle bundle) {
        SearchMapTabFragment fragment = new SearchMapTabFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Order matters here. Injection has to happen before setupSearchApi uses mRetrofit, setup
     * loads city before initializeUserCoordinate reads it, and the initial button click puts
     * values into filterType and mCurrentPage before the presenter is built. performClick reaches
     * onClick only because setup has already registered the listeners.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DaggerSearchComponent.builder()
                .applicationComponent(DataController.getInstance(getActivity()).getApplicationComponent())
                .searchModule(new SearchModule())
                .build().inject(this);

        setContentView(contentRelativeLayout);
        setup();
        initializeUserCoordinate();
        // Only when no filter has loaded a page yet, so a recreated view whose counters already
        // advanced does not start over.
        if (trendingPage == 1 && ratingPage == 1 && distancePage == 1) {
            Bundle bundle = getArguments();
            if (bundle != null && bundle.getBoolean(EXTRA_SORT_RATING)) {
                ratingButton.performClick();
            } else if (bundle != null && bundle.getBoolean(EXTRA_SORT_TRENDING)) {
                trendingButton.performClick();
            } else {
                distanceButton.performClick();
            }
        }
        // Returns at once if a presenter subscription is still active.
        setupSearchApi();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_search_map;
    }

    @Override
    boolean hasCustomLayouts() {
        return true;
    }

    /**
     * A later page shows only the footer spinner and keeps the current list on screen.
     */
    @Override
    public void onLoadingNextPage() {
        isLoading = true;
        updateProgressBarVisibility(true);
    }

    @Override
    public void onLoading() {
        isLoading = true;
        displayLoadingView();
    }

    /**
     * A new query throws away every filter's cache and resets paging. resetData then emits page 1
     * itself.
     */
    @Override
    public void onSearch() {
        displayLoadingView();
        resetData();
    }

    /**
     * displayListView appends the batch to the selected filter and advances its page.
     */
    @Override
    public void onOutletsReceived(List<OutletLite> outletList) {
        displayContentView();
        displayListView(outletList);
        updateProgressBarVisibility(false);
    }

    @Override
    public void onError(Throwable e) {
        // A first-page failure replaces the screen with the error view, while a failure on a later
        // page keeps the list and just hides the footer spinner.
        if (mCurrentPage.getValue().equals(1)) {
            displayErrorView();
        }
        updateProgressBarVisibility(false);
        isLoading = false;
        // The list/map switch is hidden until the next successful display shows it again.
        switchImageView.setVisibility(View.GONE);
    }

    /**
     * Can be called before the fragment is attached, which is why getActivity is checked. When the
     * fragment becomes visible it repeats the same first-filter choice as onViewCreated, and it
     * rebuilds the presenter if the earlier subscription has ended.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (getActivity() == null) {
            return;
        }

        if (menuVisible) {
            if (trendingPage == 1 && ratingPage == 1 && distancePage == 1) {
                Bundle bundle = getArguments();
                if (bundle != null && bundle.getBoolean(EXTRA_SORT_RATING)) {
                    ratingButton.performClick();
                } else if (bundle != null && bundle.getBoolean(EXTRA_SORT_TRENDING)) {
                    trendingButton.performClick();
                } else {
                    distanceButton.performClick();
                }
            }
            setupSearchApi();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 96 is also used by the map fragment's permission request. Only the first
        // permission and result are checked.
        if(requestCode == 96) {
            if(permissions.length > 0 && grantResults.length > 0
                    && Manifest.permission.ACCESS_FINE_LOCATION.equals(permissions[0])
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // The provider is initialized first, and the map is shown after a 200 ms delay.
                // isAdded guards against the fragment having been detached during that delay.
                UnifiedLocationProvider.getInstance().initialize(getContext());
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(isAdded()) {
                            showOutletMapFragment();
                        }
                    }
                }, 200);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {

        // Index just past the last visible row. totalItemCount includes the footer, so 15 outlets
        // plus the footer give 16 rows; with first visible 6 and 10 visible, lastInScreen is 16.
        int lastInScreen = firstVisibleItem + visibleItemCount;
        int currentPage;

        // Get current page
        if (trendingButton.isSelected()) {
            currentPage = trendingPage;
        } else if (ratingButton.isSelected()) {
            currentPage = ratingPage;
        } else if (distanceButton.isSelected()) {
            currentPage = distancePage;
        } else {
            currentPage = 1;
        }

        // Fires once the list is scrolled to its end, no load is pending, and at least
        // PAGE_LIMIT*(page-1) rows exist. With distancePage 2 and 16 rows: 16 >= 15, so page 2 is
        // emitted.
        if ((totalItemCount > 0) && (totalItemCount >= (PAGE_LIMIT * (currentPage - 1))) &&
                (lastInScreen >= totalItemCount) && !(isLoading)) {
            mCurrentPage.onNext(currentPage);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // do nothing
    }

    @Override
    public void onClick(View view) {
        // Tapping an already selected filter button does nothing, so a filter cannot be reloaded
        // this way.
        if (view.isSelected()) {
            return;
        }

        switch (view.getId()) {
            case R.id.search_map_btn_distance: {
                view.setSelected(true);
                trendingButton.setSelected(false);
                ratingButton.setSelected(false);
                // The filter is emitted before the page, so when the page value arrives the filter
                // subject already holds the new selection.
                filterType.onNext(FILTER_TYPE_DISTANCE);
                // An empty cache requests the filter's stored page (1 on first use). Otherwise
                // displayListView(null) redisplays the cache without advancing the page and
                // scrolls back to the top.
                if (distanceList.size() == 0) {
                    mCurrentPage.onNext(distancePage);
                } else {
                    displayListView(null);
                }
                break;
            }
            case R.id.search_map_btn_trending: {
                view.setSelected(true);
                ratingButton.setSelected(false);
                distanceButton.setSelected(false);
                filterType.onNext(FILTER_TYPE_TRENDING);
                if (trendingList.size() == 0) {
                    mCurrentPage.onNext(trendingPage);
                } else {
                    displayListView(null);
                }
                break;
            }
            case R.id.search_map_btn_rating: {
                view.setSelected(true);
                trendingButton.setSelected(false);
                distanceButton.setSelected(false);
                filterType.onNext(FILTER_TYPE_RATING);
                if (ratingList.size() == 0) {
                    mCurrentPage.onNext(ratingPage);
                } else {
                    displayListView(null);
                }
                break;
            }

            // Which way the switch toggles is decided by the listing's current visibility, not by
            // any separate flag.
            case R.id.search_map_iv_switch: {
                if (listingLinearLayout.getVisibility() == View.VISIBLE) {
                    // Show map of outlets
                    listingLinearLayout.setVisibility(View.GONE);
                    switchImageView.setImageResource(R.drawable.ic_action_listview);
                    AnalyticsTracker.sendTrackingEvent(getActivity().getApplicationContext(),
                            getString(R.string.category_map_screen),
                            getString(R.string.event_map_clicked));

                    // Without location permission the map is not shown here.
                    // onRequestPermissionsResult shows it once the permission is granted.
                    if (ContextCompat.checkSelfPermission(getActivity(),
                            Manifest.permission.ACCESS_FINE_LOCATION)
                                    != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(
                                new String[] {
                                        Manifest.permission.ACCESS_FINE_LOCATION
                                },
                                96);
                    } else {
                        showOutletMapFragment();
                    }
                } else {
                    // Hide the map fragment
                    listingLinearLayout.setVisibility(View.VISIBLE);
                    switchImageView.setImageResource(R.drawable.ic_action_mapview);
                    // The map fragment is hidden rather than removed, so its markers survive and
                    // showOutletMapFragment can reuse it.
                    Fragment mapFragment =
                            getChildFragmentManager().findFragmentByTag(GOOGLE_MAP_FRAGMENT_TAG);
                    if (mapFragment != null) {
                        getChildFragmentManager().beginTransaction().hide(mapFragment).commit();
                    }

                    AnalyticsTracker.sendTrackingEvent(getActivity().getApplicationContext(),
                            getString(R.string.category_map_screen),
                            getString(R.string.event_list_view_clicked));
                }
                break;
            }

            // A transparent overlay: tapping it closes the soft keyboard and removes the overlay.
            case R.id.search_map_ll_transparent: {
                // Hide the keyboard
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(queryEditText.getWindowToken(), 0);
                transparentLinearLayout.setVisibility(View.GONE);
                break;
            }

            default:
                break;
        }
    }

    /**
     * Show the google map fragment which will display list of outlets in map form
     */
    private void showOutletMapFragment() {
        // Without Google Play services it returns with the listing already hidden by the caller.
        // The map fragment is created once with the last known location, the city and the current
        // list; after that it is only shown again.
        if (!hasGoogleMap()) {
            return;
        }
        Fragment mapFragment =
                getChildFragmentManager().findFragmentByTag(GOOGLE_MAP_FRAGMENT_TAG);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (mapFragment == null) {
            // newInstance casts the list to ArrayList, which holds because listviewList is only
            // ever one of the ArrayList caches or null.
            transaction.replace(R.id.search_map_ll_google,
                    OutletLiteMapFragment.newInstance(
                            UnifiedLocationProvider.getInstance().getLastKnownLocation(),
                            city, listviewList), GOOGLE_MAP_FRAGMENT_TAG).commit();
        } else {
            transaction.show(mapFragment).commit();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row positions include header rows, so they are shifted to index into listviewList. The
        // footer was added as non-selectable.
        if (contentListView.getHeaderViewsCount() > 0) {
            position -= contentListView.getHeaderViewsCount();
        }
        if (contentAdapter != null && listviewList != null) {
            PartnerProfileActivity.start(getActivity(),
                    listviewList.get(position).getCompany().getId(),
                    listviewList.get(position).getId());
        }
    }

    /**
     * @return true if Google maps is supported on the device
     */
    private boolean hasGoogleMap() {
        // Play services availability on the device is used as the test for whether the map can be
        // shown.
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getActivity())
                == ConnectionResult.SUCCESS;
    }

    /**
     * Setup all the fields
     */
    private void setup() {

        // Set on scroll listener
        contentListView.setOnScrollListener(this);

        // Set on click listener
        switchImageView.setOnClickListener(this);
        trendingButton.setOnClickListener(this);
        ratingButton.setOnClickListener(this);
        distanceButton.setOnClickListener(this);
        contentListView.setOnItemClickListener(this);
        transparentLinearLayout.setOnClickListener(this);

        setupDrawables();

        city = NewCacheManager.getUserCityWithFallback();
        queryEditText.setHint(
                getString(R.string.partners_locations,
                        String.valueOf(city.getStats().getOutlets())));

        // Footer
        View footer = footer();
        footerProgressbar = footer.findViewById(R.id.footer_pb_loading);

        contentListView.setEmptyView(emptyTextView);
        // The footer spinner row is added as non-selectable, so tapping it does not reach
        // onItemClick.
        contentListView.addFooterView(footer, null, false);
        updateProgressBarVisibility(false);
    }

    /**
     * Method to perform searching and bind data to internally cared list
     */
    @SuppressLint("RxLeakedSubscription")
    private void setupSearchApi() {
        if (mSearchSubscription != null && !mSearchSubscription.isUnsubscribed()) {
            return;
        }
        // Latitude, longitude, slug and cookie are read once, at the moment the presenter is
        // built.
        OutletsPresenter.SearchParams params = new OutletsPresenter.SearchParams(
                filterType,
                latitude, longitude, city.getSlug(), PAGE_LIMIT,
                CacheManager.getCookie(getContext())
        );

        OutletsPresenter presenter = new OutletsPresenter(
                this,
                RxTextView.textChanges(queryEditText),
                mCurrentPage,
                mRetrofit.create(SearchOutletAPI.class),
                params,
                RxView.clicks(mErrorView.findViewById(R.id.error_retry)),
                mSearchEventsAnalytics
        );

        mSearchSubscription = presenter.present()
                .compose(this.<List<OutletLite>>bindToLifecycle())
                .subscribe(Actions.empty(), Logger.<Throwable>logException());
    }

    /**
     * Configures all drawables
     */
    private void setupDrawables() {
        // The three filter buttons share one bordered white background and one gray pressed
        // background inside separate selectors, and use one text color selector built from gray
        // and white.
        GradientDrawable drawable = DrawableUtils.updateShapeDrawable(
                ContextCompat.getDrawable(getContext(), R.drawable.medium_border),
                0, 0, ContextCompat.getColor(getContext(), R.color.white));

        ColorDrawable pressedDrawable = new ColorDrawable(
                ContextCompat.getColor(getContext(), R.color.gray));

        ColorStateList textColorState = DrawableUtils.createTextColorSelector(false,
                ContextCompat.getColor(getContext(), R.color.gray),
                ContextCompat.getColor(getContext(), R.color.white));

        trendingButton.setBackground(
                DrawableUtils.createDrawableSelector(false, drawable, pressedDrawable));
        ratingButton.setBackground(
                DrawableUtils.createDrawableSelector(false, drawable, pressedDrawable));
        distanceButton.setBackground(
                DrawableUtils.createDrawableSelector(false, drawable, pressedDrawable));

        trendingButton.setTextColor(textColorState);
        ratingButton.setTextColor(textColorState);
        distanceButton.setTextColor(textColorState);

        // Shadow
        GradientDrawable shadowDrawable = DrawableUtils.createGradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM, 0, 0,
                ColorUtils.setAlphaComponent(
                        ContextCompat.getColor(getContext(), R.color.black), 30),
                ColorUtils.setAlphaComponent(
                        ContextCompat.getColor(getContext(), R.color.black), 0));
        listShadowLinearLayout.setBackground(shadowDrawable);
        mapShadowLinearLayout.setBackground(shadowDrawable);
    }

    /**
     * Method to initialize the user coordinates with city coordinates.
     */
    private void initializeUserCoordinate() {
        Coordinates coordinates = LocationUtil.fromCoordinatesString(
                city.getCoordinates());
        if (coordinates != null) {
            latitude = coordinates.getLat();
            longitude = coordinates.getLng();
        }

        // Get Current Location
        Location mLocation = UnifiedLocationProvider.getInstance().getLastKnownLocation();

        // Prefer current location when it is close to the city
        if (mLocation != null) {
            double distance = LocationUtil.straightLineDistanceFromLatLngs(
                    latitude, longitude, mLocation.getLatitude(), mLocation.getLongitude());
            if (distance < 50.0) {
                latitude = mLocation.getLatitude();
                longitude = mLocation.getLongitude();
            }
        }
    }

    private View footer() {
        return View.inflate(getActivity(), R.layout.layout_footer_loading, null);
    }

    /**
     * MEthod to update the progress bar with parameter boolean isVisible
     * @param isVisible - if true Loading progress bar will be displayed
     */
    private void updateProgressBarVisibility(boolean isVisible) {
        if (footerProgressbar != null) {
            if (isVisible) {
                footerProgressbar.setVisibility(ProgressBar.VISIBLE);
            } else {
                footerProgressbar.setVisibility(ProgressBar.GONE);
            }
        }
    }

    /**
     * Method to reset all list items
     */
    private void resetData() {
        trendingList.clear();
        trendingPage = 1;

        ratingList.clear();
        ratingPage = 1;

        distanceList.clear();
        distancePage = 1;

        listviewList = null;
        mCurrentPage.onNext(1);
    }

    /**
     * Method to display search result in ListView/MapView.
     * @param freshOutlets - freshly fetched outlets from server
     */
    private void displayListView(List<OutletLite> freshOutlets) {
        // Show switch button
        switchImageView.setVisibility(View.VISIBLE);
        switchImageView.setImageResource(R.drawable.ic_action_mapview);
        listingLinearLayout.setVisibility(View.VISIBLE);

        if (contentAdapter == null) {
            contentAdapter = new ContentAdapter(getContext());
            contentListView.setAdapter(contentAdapter);
        }

        // Passing whether a batch arrived is what bumps the page counter only for fresh data.
        List<OutletLite> outletList = getCorrectOutletList(freshOutlets != null);
        if (freshOutlets != null) {
            // Appends in place because outletList is the cache field itself.
            outletList.addAll(freshOutlets);
            contentAdapter.notifyDataSetChanged(outletList);

            if (outletList.size() > 0) {
                contentListView.setVisibility(View.VISIBLE);
            } else {
                // An empty result shows the no-outlet message built from the current query and
                // hides both the list and the map switch.
                emptyTextView.setText(getString(R.string.msg_no_outlet, queryEditText.getText()));
                contentListView.setVisibility(View.GONE);
                switchImageView.setVisibility(View.GONE);
            }
        } else {
            contentAdapter.notifyDataSetChanged(outletList);

            if (outletList.size() > 0) {
                contentListView.setSelection(0);
                contentListView.setVisibility(View.VISIBLE);
            } else {
                emptyTextView.setText(getString(R.string.msg_no_outlet, queryEditText.getText()));
                contentListView.setVisibility(View.GONE);
                switchImageView.setVisibility(View.GONE);
            }
        }

        updateProgressBarVisibility(false);
        isLoading = false;
        // From here the shown list is the selected filter's cache, so onItemClick and the map see
        // later appends as well.
        listviewList = outletList;

        // Update the OutletLiteMapFragment object
        OutletLiteMapFragment mapFragment = (OutletLiteMapFragment)
                getChildFragmentManager().findFragmentByTag(GOOGLE_MAP_FRAGMENT_TAG);
        // An existing map fragment recolors its markers to match the new list.
        if (mapFragment != null) {
            mapFragment.setOutletsFromListView(outletList);
        }
    }

    /**
     * Method to returns list of items based on current button selection
     * @param isFresh - true if there is a new list of item
     * @return list of outlets
     */
    private List<OutletLite> getCorrectOutletList(boolean isFresh) {
        List<OutletLite> outletList = new ArrayList<>();
        if (trendingButton.isSelected()) {
            if (isFresh) {
                trendingPage++;
            }
            outletList = trendingList;
        } else if (ratingButton.isSelected()) {
            if (isFresh) {
                ratingPage++;
            }
            outletList = ratingList;
        } else if (distanceButton.isSelected()) {
            if (isFresh) {
                distancePage++;
            }
            outletList = distanceList;
        }
        return outletList;
    }

    /**
     * Wraps each outlet in a view model and binds it to a row through data binding.
     * notifyDataSetChanged(list) rebuilds every view model from scratch each time it is called.
     */
    private static final class ContentAdapter extends BaseAdapter {
        private List<OutletLiteViewModel> outletArrayList = new ArrayList<>();
        private final Context mContext;

        private ContentAdapter(Context context) {
            mContext = context;
        }

        public void notifyDataSetChanged(List<OutletLite> outletArrayList) {
            this.outletArrayList.clear();

            for (OutletLite outletLite : outletArrayList) {
                this.outletArrayList.add(new OutletLiteViewModelImpl(outletLite, mContext));
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return outletArrayList.size();
        }

        @Override
        public Object getItem(int position) {
            return outletArrayList.get(position);
        }

        @Override
        public long getItemId(int i) {
            // Row ids are the outlet ids.
            return ((OutletLiteViewModelImpl) getItem(i)).getOutletLite().getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Context context = parent.getContext();
            // Rows are inflated only when there is no view to recycle, and the binding then
            // refreshes a recycled view with this position's view model.
            if (convertView == null) {
                final LayoutInflater layoutInflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = layoutInflater.inflate(R.layout.partner_outlet_listing_item, parent,
                        false);
            }
            PartnerOutletListingItemBinding binding =
                    DataBindingUtil.bind(convertView);
            binding.setViewModel(outletArrayList.get(position));
            binding.executePendingBindings();

            return convertView;
        }
    }

    /**
     * Fragment which will display the list of outlet on a map.
     */
    public static final class OutletLiteMapFragment extends SupportMapFragment
            implements GoogleMap.OnMyLocationButtonClickListener, GoogleMap.OnMarkerClickListener,
                GoogleMap.OnMapClickListener, GoogleMap.OnInfoWindowClickListener,
                GoogleMap.OnMyLocationChangeListener, OnMapReadyCallback {

        /**
         * Argument keys that newInstance and onCreate must agree on.
         */
        private static final String EXTRA_LOCATION = "location";
        private static final String EXTRA_CITY = "city";
        private static final String EXTRA_OUTLET_LINES = "outletlines";

        @Inject @Named("kfit") Retrofit mRetrofit;

        private Subscription mSubscription;
        protected UnifiedSpiceManager mSpiceManager =
                DataController.getInstance().getUnifiedSpiceManager();
        private GoogleMap mGoogleMap;
        private double latitude;
        private double longitude;
        private Location mLocation;
        private City mCity;
        private List<OutletLite> outletsFromListView;

        /**
         * Created on the first displayCircle and only moved after that.
         */
        private Circle mCircle;

        /**
         * Both arrays are keyed by outlet id, and the same id is written into each marker's
         * snippet so clicks and info windows can find the outlet. A repeated id overwrites the
         * earlier entry.
         */
        private SparseArrayCompat<OutletLite> mMapOutletArray =
                new SparseArrayCompat<OutletLite>();
        private SparseArrayCompat<Marker> mMarkerArray =
                new SparseArrayCompat<Marker>();

        /**
         * The list must be an ArrayList (or null) for the cast to succeed.
         */
        public static OutletLiteMapFragment newInstance(Location location, City city,
                                                        List<OutletLite> lines) {
            OutletLiteMapFragment fragment = new OutletLiteMapFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable(EXTRA_LOCATION, location);
            bundle.putParcelable(EXTRA_CITY, city);
            bundle.putParcelableArrayList(EXTRA_OUTLET_LINES, (ArrayList<OutletLite>) lines);
            fragment.setArguments(bundle);

            return fragment;
        }

        /**
         * getMapAsync only registers the callback. onMapReady runs later, after the arguments have
         * been read and the centre computed, both of which depend on the city argument.
         */
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // Inject dagger dependencies
            DataController.getInstance().getApplicationComponent().inject(this);

            getMapAsync(this);
            Bundle bundle = getArguments();
            if (bundle != null) {
                mCity = bundle.getParcelable(EXTRA_CITY);
                mLocation = bundle.getParcelable(EXTRA_LOCATION);
                outletsFromListView = bundle.getParcelableArrayList(EXTRA_OUTLET_LINES);
            }

            initializeUserCoordinate();
        }

        /**
         * Called by the parent whenever its list changes, and recolors the markers right away.
         */
        public void setOutletsFromListView(List<OutletLite> outletsFromListView) {
            this.outletsFromListView = outletsFromListView;
            setMarkerIconsToDefault();
        }

        /**
         * Method to initialize the user coordinates with city coordinates.
         */
        private void initializeUserCoordinate() {
            Coordinates coordinates = LocationUtil.fromCoordinatesString(
                    mCity.getCoordinates());
            if (coordinates != null) {
                latitude = coordinates.getLat();
                longitude = coordinates.getLng();
            }

            // Prefer current location when it is close to the city
            if (mLocation != null) {
                double distance = LocationUtil.straightLineDistanceFromLatLngs(
                        latitude, longitude, mLocation.getLatitude(), mLocation.getLongitude());
                if (distance < 50.0) {
                    latitude = mLocation.getLatitude();
                    longitude = mLocation.getLongitude();
                }
            }
        }

        /**
         * Displays the outlet on google map fragment
         * @param outletArrayList - outlets to be displayed on the map
         */
        private void displayMap(@NonNull List<OutletLite> outletArrayList) {
            if (mGoogleMap != null) {
                for (OutletLite outletLite : outletArrayList) {
                    Coordinates coordinates =
                            LocationUtil.fromCoordinatesString(outletLite.getCoordinates());
                    LatLng latLng = new LatLng(
                            coordinates.getLat(),
                            coordinates.getLng());

                    // Store outlet id in snippet
                    int id = outletLite.getId();
                    BitmapDescriptor markerIcon =
                            BitmapDescriptorFactory.fromResource(R.drawable.ic_map_marker_default);
                    Marker marker = mGoogleMap.addMarker(new MarkerOptions()
                            .snippet(String.valueOf(id))
                            .icon(markerIcon)
                            .position(latLng));

                    mMarkerArray.put(id, marker);
                    mMapOutletArray.put(id, outletLite);
                }

                setMarkerIconsToDefault();
            } else {
                Toast.makeText(getActivity(), "Please install or enable Google Map",
                        Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Set the marker icons to default value
         */
        private void setMarkerIconsToDefault() {
            try {
                if (mMarkerArray == null || mMapOutletArray == null) {
                    return;
                }

                BitmapDescriptor defaultBitmapDescriptor =
                        BitmapDescriptorFactory.fromResource(R.drawable.ic_map_marker_default);
                // Remove the marker icon where it is selected
                int mMarkerArraySize = mMarkerArray.size();
                for (int index = 0; index < mMarkerArraySize; index++) {
                    Marker marker = mMarkerArray.valueAt(index);
                    // An info window that was open is opened again after the icon change so it
                    // stays visible.
                    boolean isShown = marker.isInfoWindowShown();
                    marker.setIcon(defaultBitmapDescriptor);
                    if (isShown) {
                        marker.showInfoWindow();
                    }
                }

                BitmapDescriptor selectedBitmapDescriptor =
                        BitmapDescriptorFactory.fromResource(R.drawable.ic_map_marker_selected);
                // Change marker icon to selected from listview
                if (outletsFromListView != null) {
                    for (OutletLite outletLite : outletsFromListView) {
                        int id = outletLite.getId();

                        Marker marker = mMarkerArray.get(id);
                        if (marker != null) {
                            boolean isShown = marker.isInfoWindowShown();
                            marker.setIcon(selectedBitmapDescriptor);
                            if (isShown) {
                                marker.showInfoWindow();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Logger.locallyLogException(e);
            }
        }

        /**
         * A map click reruns the full recolor, selected icons included.
         */
        @Override
        public void onMapClick(LatLng latLng) {
            setMarkerIconsToDefault();
        }

        /**
         * Turns off the toolbar, compass, rotation and tilt, and keeps the my-location button. The
         * blue location dot is enabled only with permission; a SecurityException re-initializes
         * the location provider instead of crashing.
         */
        @Override
        public void onMapReady(GoogleMap googleMap) {
            mGoogleMap = googleMap;
            //noinspection MissingPermission
            UiSettings settings = googleMap.getUiSettings();
            settings.setMapToolbarEnabled(false);
            settings.setCompassEnabled(false);
            settings.setRotateGesturesEnabled(false);
            settings.setTiltGesturesEnabled(false);
            settings.setMyLocationButtonEnabled(true);
            googleMap.setOnMyLocationChangeListener(this);
            googleMap.setOnInfoWindowClickListener(this);
            googleMap.setOnMarkerClickListener(this);
            if (UnifiedLocationProvider.getInstance().hasRequiredPermission()) {
                try {
                    googleMap.setMyLocationEnabled(true);
                } catch (SecurityException e) {
                    UnifiedLocationProvider.getInstance().initialize(getContext());
                }
            }
            googleMap.setOnMyLocationButtonClickListener(this);
            googleMap.setOnMapClickListener(this);
            mGoogleMap.setInfoWindowAdapter(new MapInfoWindowAdapter(this));
            // The camera first moves to the city; moveCameraToCenter then moves it again to the
            // computed centre, which may be the device location.
            if (mCity != null) {
                Coordinates coordinates = LocationUtil.fromCoordinatesString(
                        mCity.getCoordinates());
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                        new LatLng(coordinates.getLat(), coordinates.getLng()),
                        DEFAULT_ZOOM_LEVEL));
            }
            moveCameraToCenter();
            executeOutletRequest();
        }

        /**
         * Method to execute and get result of outlet from server
         */
        private void executeOutletRequest() {
            mSubscription = mRetrofit.create(SearchOutletAPI.class).searchOutlet(
                    null,
                    "",
                    "distance",
                    String.valueOf(latitude),
                    String.valueOf(longitude),
                    mCity.getSlug(),
                    1,
                    Integer.MAX_VALUE
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<List<OutletLite>>() {
                @Override
                public void call(List<OutletLite> outletArrayList) {
                    displayMap(outletArrayList);
                }
            }, Logger.logException());
        }

        /**
         * A location within 50 distance units of the current centre becomes the new centre. The
         * circle is drawn or moved only when the fix differs exactly (Double.compare) from the
         * provider's stored location or none is stored, and the provider is updated first.
         */
        @Override
        public void onMyLocationChange(Location location) {
            if (location != null) {
                double distance = LocationUtil.straightLineDistanceFromLatLngs(
                        latitude, longitude, location.getLatitude(), location.getLongitude());
                if (distance < 50.0) {
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                }

                Location mLocation = UnifiedLocationProvider.getInstance()
                        .getLastKnownLocation();
                if ((mLocation == null) ||
                        Double.compare(
                                location.getLatitude(),
                                mLocation.getLatitude()) != 0 ||
                        Double.compare(
                                location.getLongitude(),
                                mLocation.getLongitude()) != 0) {
                    UnifiedLocationProvider.getInstance().updateLastKnownLocation(location);
                    displayCircle();
                }
            }
        }

        /**
         * Returning true suppresses the map's default marker handling; the info window is opened
         * here and the camera is animated to the marker.
         */
        @Override
        public boolean onMarkerClick(final Marker marker) {
            AnalyticsTracker.sendTrackingEvent(getActivity().getApplicationContext(),
                    getString(R.string.category_map_screen),
                    getString(R.string.event_pin_clicked));

            marker.showInfoWindow();
            mGoogleMap.animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));

            return true;
        }

        /**
         * The snippet holds the outlet id set in displayMap, which is used to open the outlet's
         * partner profile.
         */
        @Override
        public void onInfoWindowClick(Marker marker) {
            // Get outlet id from snippet
            int id = Integer.parseInt(marker.getSnippet());
            OutletLite mOutlet = mMapOutletArray.get(id);

            // Launch Activity to show Outlet details
            PartnerProfileActivity.start(getActivity(),
                    mOutlet.getCompany().getId(), mOutlet.getId());
        }

        /**
         * Asks for permission if it is missing, but still animates to bounds of METERINRADIUS
         * around the current centre with no padding. Returning true stops the default jump to the
         * device location.
         */
        @Override
        public boolean onMyLocationButtonClick() {
            if ((!UnifiedLocationProvider.getInstance()
                    .hasRequiredPermission() && (getActivity() != null))) {
                requestPermissions(new String[] {
                        Manifest.permission.ACCESS_FINE_LOCATION},
                        96);
            }
            LatLng latLng = new LatLng(latitude, longitude);
            mGoogleMap.animateCamera(
                    CameraUpdateFactory.newLatLngBounds(
                            LocationUtil.toBounds(latLng, METERINRADIUS), 0));
            return true;
        }

        /**
         * Same request code as the parent fragment. On a grant the provider is initialized, and
         * the circle is drawn only if GPS is enabled.
         */
        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                               @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (requestCode == 96 && permissions.length > 0
                    && grantResults.length > 0
                    && Manifest.permission.ACCESS_FINE_LOCATION.equals(permissions[0])
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                UnifiedLocationProvider.getInstance().initialize(getContext());
                if (UnifiedLocationProvider.getInstance().isGpsEnabled()) {
                    displayCircle();
                }
            }

        }

        /**
         * Display a 5km circular radius on a map.
         */
        private void displayCircle() {
            if (mCircle != null) {
                mCircle.setCenter(new LatLng(latitude, longitude));
            } else {
                Context context = getActivity();
                if (context == null || mGoogleMap == null) {
                    return;
                }
                CircleOptions mOptions = new CircleOptions().center(
                        new LatLng(latitude, longitude)).radius(METERINRADIUS)
                        .strokeColor(Color.BLUE)
                        .strokeWidth(Utils.dpToPx(context, 1))
                        .fillColor(ContextCompat.getColor(context, R.color.light_gray_with_alpha_50));
                mCircle = mGoogleMap.addCircle(mOptions);
            }
        }

        /**
         * Move the current screen map to center coordinate.
         */
        private void moveCameraToCenter() {
            if (mGoogleMap != null) {
                mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                        new LatLng(latitude, longitude), DEFAULT_ZOOM_LEVEL));
            }
        }

        /**
         * Cancels the outlet request if it is still running, so its callback cannot touch the map
         * after destruction.
         */
        @Override
        public void onDestroy() {
            if (mSubscription != null && !mSubscription.isUnsubscribed()) {
                mSubscription.unsubscribe();
            }
            super.onDestroy();
        }
    }

    /**
     * Holds the map fragment only through a weak reference. Returning null from getInfoWindow
     * keeps the map's default frame and puts getInfoContents inside it, and a null from
     * getInfoContents falls back to the default contents.
     */
    private static final class MapInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
        private WeakReference<OutletLiteMapFragment> mReference;

        public MapInfoWindowAdapter(OutletLiteMapFragment fragment) {
            mReference = new WeakReference<>(fragment);
        }

        @Override
        public View getInfoWindow(Marker marker) {
            return null;
        }

        @Override
        public View getInfoContents(final Marker marker) {
            OutletLiteMapFragment fragment = mReference.get();
            if (fragment == null) {
                return null;
            }
            FragmentActivity activity = fragment.getActivity();
            if (activity == null) {
                return null;
            }
            // A missing or non-numeric snippet leaves -1, and only positive ids get custom
            // contents.
            int outletId = -1;
            try {
                outletId = Integer.parseInt(marker.getSnippet());
            } catch (NumberFormatException e) {
                // do nothing
            }
            if (outletId > 0) {
                OutletLite outletLite = fragment.mMapOutletArray.get(outletId);
                if (outletLite == null) {
                    return null;
                }
                // Inflate info window layout
                View view = View.inflate(activity,
                        R.layout.layout_map_info_window, null);

                SimpleDraweeView logo = view.findViewById(R.id.map_info_window_iv_logo);

                TextView partnerName = view.findViewById(R.id.map_info_window_tv_partner_name);
                RatingBar reviewCount = view.findViewById(R.id.map_info_window_rb_review);
                TextView ratingCount = view.findViewById(R.id.map_info_window_tv_rating_count);
                TextView reviewCountTextView =
                        view.findViewById(R.id.map_info_window_tv_review_count);

                TextView outletName = view.findViewById(R.id.map_info_window_tv_name);

                TextView distance =
                        view.findViewById(R.id.map_info_window_tv_distance);

                // Display the outlet information in InfoWindow
                partnerName.setText(outletLite.getCompany().getName().toUpperCase(
                        Locale.getDefault()));
                reviewCount.setRating(outletLite.getCompany().getAverage_rating());
                ratingCount.setText(
                        activity.getString(R.string.rating_count,
                                String.valueOf(outletLite.getCompany().getRating_count())));
                // The review count is passed twice: once to choose the plural form and once as its
                // format argument.
                reviewCountTextView.setText(
                        activity.getResources().getQuantityString(
                                R.plurals.reviews,
                                outletLite.getCompany().getReviews_count(),
                                outletLite.getCompany().getReviews_count()));

                outletName.setText(outletLite.getName());

                // A zero distance hides the label. Otherwise it is rounded to one decimal, for
                // example 3.456 becomes round(34.56) = 35, then 3.5.
                if (outletLite.getDistance() == 0) {
                    distance.setVisibility(View.GONE);
                } else {
                    distance.setText(fragment.getString(R.string.km, String.valueOf(
                            Math.round(outletLite.getDistance() * 10.0) / 10.0)));
                    distance.setVisibility(View.VISIBLE);
                }

                // Zero rating or review counts hide their labels instead of showing zero.
                if (outletLite.getCompany().getRating_count() == 0) {
                    ratingCount.setVisibility(View.GONE);
                }
                if (outletLite.getCompany().getReviews_count() == 0) {
                    reviewCountTextView.setVisibility(View.GONE);
                }

                // Get outlet icon
                if (outletLite.getCompany().getProfile_images() != null &&
                        outletLite.getCompany().getProfile_images().length > 0) {

                    // Re-render info window when image has loaded from network
                    BaseControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {

                        @Override
                        public void onFinalImageSet(
                                String id,
                                @Nullable ImageInfo imageInfo,
                                @Nullable Animatable anim) {
                            super.onFinalImageSet(id, imageInfo, anim);
                            if (marker.isInfoWindowShown()) {
                                // Hiding & showing again the InfoWindow will re-render it
                                marker.hideInfoWindow();
                                marker.showInfoWindow();
                            }
                        }
                    };

                    DraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setControllerListener(controllerListener)
                            .setUri(outletLite.getCompany().getProfile_images()[0])
                            .build();

                    logo.setController(controller);
                }

                return view;
            } else {
                return null;
            }
        }
    }
}
