/*
 * Shows a partner company's profile: it loads the company details from the server, then fills a
 * header image, the rating and review summary, the description, the upsell and monthly-cap
 * sections, a lite-mode map with one marker per outlet, a swipeable outlet pager and a list of
 * social links. onCreate reads the intent extras and works out the city timezone and the schedule
 * start date, then setup() wires listeners, registers a local broadcast receiver and sends the
 * detail and schedule-listing requests. When details arrive, displayContent() renders everything
 * and the photo gallery is added. Swiping the outlet pager moves the map camera, changes outletId
 * and asks for the schedule listing again; the cheapest purchasable price in that listing fills
 * the starting-price text. A reservation-updated broadcast reloads the details, and the click,
 * scroll and menu handlers read the shared company field directly.
 */
package com.pritalor.kfitapp.activity.New;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.pritalor.kfitapp.AppConstants;
import com.pritalor.kfitapp.DataController;
import com.pritalor.kfitapp.R;
import com.pritalor.kfitapp.analytics.AnalyticsHelper;
import com.pritalor.kfitapp.fragment.FilterFragment;
import com.pritalor.kfitapp.fragment.PhotoGalleryFragment;
import com.pritalor.kfitapp.model.City;
import com.pritalor.kfitapp.model.Company;
import com.pritalor.kfitapp.model.CompanySocial;
import com.pritalor.kfitapp.model.Coordinates;
import com.pritalor.kfitapp.model.Favourite;
import com.pritalor.kfitapp.model.Outlet;
import com.pritalor.kfitapp.model.Review;
import com.pritalor.kfitapp.model.ScheduleInfo;
import com.pritalor.kfitapp.model.SubscriptionPlan;
import com.pritalor.kfitapp.model.User;
import com.pritalor.kfitapp.network.KFAPIManager;
import com.pritalor.kfitapp.network.KFRetrofitRequest;
import com.pritalor.kfitapp.network.SubscriptionPlanFetcher;
import com.pritalor.kfitapp.network.pojo.response.ScheduleListing;
import com.pritalor.kfitapp.util.AnalyticsTracker;
import com.pritalor.kfitapp.util.DateTimeUtil;
import com.pritalor.kfitapp.util.DrawableUtils;
import com.pritalor.kfitapp.util.LocationUtil;
import com.pritalor.kfitapp.util.Logger;
import com.pritalor.kfitapp.util.NewCacheManager;
import com.pritalor.kfitapp.util.UnifiedLocationProvider;
import com.pritalor.kfitapp.util.Utils;
import com.pritalor.kfitapp.util.ViewHolder;
import com.pritalor.kfitapp.widget.CustomListView;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.viewpagerindicator.CirclePageIndicator;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import retrofit.client.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The activity is itself the listener for view clicks, content scrolling, outlet page changes,
 * social-link row clicks, touches on the map container and the map-ready callback, so all of these
 * handlers share its fields.
 */
public class PartnerProfileActivity extends ProgressEnabledActivity
        implements View.OnClickListener, ObservableScrollViewCallbacks,
        ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener,
        View.OnTouchListener, OnMapReadyCallback {
    /**
     * Extra keys carry the class name as a prefix so they cannot clash with other extras placed in
     * the same intent.
     */
    private static final String EXTRA_PREFIX = PartnerProfileActivity.class.getName() + ".";
    /**
     * Read from the intent on first creation; the same key is reused as the saved-state bundle key
     * in onSaveInstanceState.
     */
    public static final String EXTRA_COMPANY = EXTRA_PREFIX + "EXTRA_COMPANY";
    public static final String EXTRA_COMPANY_ID = EXTRA_PREFIX + "EXTRA_COMPANY_ID";
    public static final String EXTRA_OUTLET_ID = EXTRA_PREFIX + "EXTRA_OUTLET_ID";
    /**
     * Slug sent with the detail request; when it is absent, executeGetCompanyDetailRequest falls
     * back to the slug of the cached user city.
     */
    public static final String EXTRA_CITY_SLUG = EXTRA_PREFIX + "EXTRA_CITY_SLUG";
    public static final String EXTRA_SCHEDULE_V3_ID = EXTRA_PREFIX + "EXTRA_SCHEDULE_V3_ID";

    /**
     * Injected in onCreate through the application component. It is used only when a user without
     * all access views a company that has all access.
     */
    @Inject
    SubscriptionPlanFetcher mSubscriptionPlanFetcher;
    @BindView(R.id.partner_profile_ll_root)
    LinearLayout partnerProfileRootLinearLayout;
    @BindView(R.id.partner_profile_sv_content)
    ObservableScrollView contentScrollView;
    @BindView(R.id.partner_profile_rl_profile)
    RelativeLayout profileRelativeLayout;
    @BindView(R.id.partner_profile_iv_logo)
    SimpleDraweeView logoImageView;
    @BindView(R.id.partner_profile_vp_profile)
    ViewPager profileViewPager;
    @BindView(R.id.partner_profile_pi_profile)
    CirclePageIndicator profilePageIndicator;
    @BindView(R.id.partner_profile_tv_name)
    TextView nameTextView;
    @BindView(R.id.partner_profile_rb_review)
    RatingBar reviewRatingBar;
    @BindView(R.id.partner_profile_tv_rating_count)
    TextView ratingCountTextView;
    @BindView(R.id.partner_profile_tv_review_count)
    TextView reviewCountTextView;
    @BindView(R.id.partner_profile_tv_cap)
    TextView capTextView;
    @BindView(R.id.partner_profile_ll_description)
    LinearLayout descriptionLinearLayout;
    @BindView(R.id.partner_profile_tv_description)
    TextView descriptionTextView;
    /**
     * Bound to the upgrade call-to-action container; displayContent shows it, and fetches
     * subscription plans, for users without all access viewing an all-access company.
     */
    @BindView(R.id.partner_profile_cta_ll_upgrade)
    LinearLayout partnerProfileDescriptionLinearLayout;
    @BindView(R.id.partner_profile_cta_tv_upgrade_description)
    TextView partnerProfileDescriptionTextView;
    @BindView(R.id.partner_profile_cta_tv_upgrade_price)
    TextView partnerProfileUpgradePriceTextView;
    @BindView(R.id.partner_profile_cta_tv_sessions_per_month)
    TextView partnerProfileSessionsPerMonthTextView;
    @BindView(R.id.partner_profile_ll_map)
    LinearLayout mapLinearLayout;
    @BindView(R.id.partner_profile_rl_branch)
    RelativeLayout branchRelativeLayout;
    @BindView(R.id.partner_profile_vp_branch)
    ViewPager branchViewPager;
    @BindView(R.id.partner_profile_pi_branch)
    CirclePageIndicator branchPageIndicator;
    @BindView(R.id.partner_profile_ll_google)
    LinearLayout googleLinearLayout;
    @BindView(R.id.partner_profile_btn_view_schedule)
    Button scheduleButton;
    @BindView(R.id.partner_profile_btn_view_schedule_2)
    TextView scheduleTextView;
    @BindView(R.id.partner_profile_ll_review)
    LinearLayout reviewLinearLayout;
    @BindView(R.id.partner_profile_tv_review)
    TextView reviewTextView;
    @BindView(R.id.partner_profile_lv_review)
    CustomListView reviewListView;
    @BindView(R.id.partner_profile_ll_all_review)
    LinearLayout allReviewLinearLayout;
    @BindView(R.id.partner_profile_ll_branch)
    LinearLayout branchLinearLayout;
    @BindView(R.id.partner_profile_lv_social)
    CustomListView socialListView;

    @BindView(R.id.partner_starting_price)
    TextView partnerStartingPriceTextView;
    @BindView(R.id.kfit_go_tv_description)
    TextView kfitGoDescriptionTextView;
    /**
     * Section for purchasable sessions; whether it is on screen decides in onScrollChanged whether
     * the schedule button is shown, so only one of the two calls to action shows.
     */
    @BindView(R.id.schedule_reservation_ll_kfit_go_partner)
    LinearLayout kfitGoPartnerLinearLayout;
    @BindView(R.id.schedule_reservation_tv_view_all_total_photo)
    TextView scheduleReservationViewAllTotalPhotoTextView;
    /**
     * Container for the photo gallery fragment; setupPhotoGallery hides it when the company has no
     * profile images.
     */
    @BindView(R.id.photo_gallery_ll)
    LinearLayout photoGalleryLinearLayout;

    /**
     * Date-only RFC 3339 string in the city timezone, either today or tomorrow; every schedule
     * listing request uses it as the start date.
     */
    private String mScheduleBeginDate;
    /**
     * Zoom used both for the first camera placement in onMapReady and for the animated move when
     * another outlet page is selected.
     */
    private final static int DEFAULT_MAP_ZOOM_LEVEL = 13;
    private TimeZone mTimezone;
    private City mCity;
    private User mUser;
    /**
     * Reference point sent with schedule requests: the last known device location, else the city
     * coordinates, and left at 0 when neither is available.
     */
    private double mLatitude;
    private double mLongitude;
    /**
     * Starts from the intent or saved state; it is replaced by each detail response and by the
     * company returned from a successful add-favourite call.
     */
    private Company company;
    private String companyId;
    /**
     * Outlet id as a string. It comes from the intent, or from the first outlet when none was
     * passed, or from the selected pager page; setupBranchViewPager parses it as an int to
     * preselect a page.
     */
    private String outletId;
    private String citySlug;
    /**
     * Filled in setupBranchViewPager; onPageSelected and onMapReady index into it by pager
     * position, so its order must match the branch pager's pages.
     */
    private ArrayList<Outlet> outletArrayList;
    /**
     * Cached user read in setup; it drives section visibility, while mUser, read in onCreate,
     * supplies the city statistics for the upgrade text.
     */
    private User user;
    private EventListener mEventListener;

    private GoogleMap mGoogleMap;
    /**
     * Never attached to any layout; its enabled flag works as a busy flag for favourite requests.
     * It is disabled while a request runs, re-enabled on success or failure, and the favourite
     * menu item is ignored while it is disabled.
     */
    private View dummyView;
    /**
     * Sessions remaining this month, monthly cap minus the user's reservations. It is set only for
     * an all-access user at an all-access company and stays 0 otherwise, which onScrollChanged
     * relies on.
     */
    private int left;
    /**
     * Share copy and URL joined by a newline; it stays null until the details have loaded.
     */
    private String shareText;
    /**
     * Header height, set on the first layout pass to width / 1.6 and used as the scroll distance
     * over which the toolbar fades in.
     */
    private int profileHeight;

    /**
     * Opens the profile by ids only, with no company parcelable, so the screen fetches the details
     * itself.
     */
    public static void start(Context context, String id, String branchId) {
        Intent intent = new Intent(context, PartnerProfileActivity.class);
        intent.putExtra(EXTRA_COMPANY_ID, id);
        intent.putExtra(EXTRA_OUTLET_ID, branchId);
        context.startActivity(intent);
    }

    /**
     * Int overload; it stores the ids as strings so onCreate reads both overloads the same way.
     */
    public static void start(Context context, int companyId, int outletId) {
        Intent intent = new Intent(context, PartnerProfileActivity.class);
        intent.putExtra(EXTRA_COMPANY_ID, String.valueOf(companyId));
        intent.putExtra(EXTRA_OUTLET_ID, String.valueOf(outletId));
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_partner_profile;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must happen before anything touches mSubscriptionPlanFetcher.
        DataController.getInstance(this).getApplicationComponent().inject(this);

        final Intent intent = getIntent();
        // On recreation the saved company is preferred over the intent's copy, while the ids
        // always come from the intent.
        if (savedInstanceState == null) {
            company = intent.getParcelableExtra(EXTRA_COMPANY);
        } else {
            company = savedInstanceState.getParcelable(EXTRA_COMPANY);
        }
        companyId = intent.getStringExtra(EXTRA_COMPANY_ID);
        outletId = intent.getStringExtra(EXTRA_OUTLET_ID);
        citySlug = intent.getStringExtra(EXTRA_CITY_SLUG);

        // The title stays hidden until the header has been scrolled past; onScrollChanged turns it
        // back on.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // The toolbar starts fully transparent (alpha 0) over the header image and gains opacity
        // as the content scrolls.
        toolbar.setBackgroundColor(ScrollUtils.getColorWithAlpha(0, getResources().getColor(R.color.color_primary)));

        mCity = NewCacheManager.getUserCityWithFallback();
        // A missing city or a missing timezone id both fall back to "UTC".
        String timezoneId = mCity == null ? null : mCity.getTimezone();
        mTimezone = TimeZone.getTimeZone(timezoneId == null ? "UTC" : timezoneId);
        mUser = NewCacheManager.getUser();

        long current = System.currentTimeMillis();
        // Without same-day booking the schedule starts from tomorrow
        if (mCity != null && !mCity.getSame_day_booking()) {
            current += TimeUnit.DAYS.toMillis(1);
        }

        // Example: in a city without same-day booking, opening the screen at 22:00 local time adds
        // a day and yields the next day's date.
        mScheduleBeginDate = DateTimeUtil.toRFC3339DateOnly(current, mTimezone);

        // Runs last because the requests fired in setup read mCity and mScheduleBeginDate, which
        // are set above.
        setup();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.sendScreenView("Partner Profile Screen");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in setup; clearing the field means a second call
        // does nothing.
        if (mEventListener != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mEventListener);
            mEventListener = null;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.schedule_partner_profile, menu);

        MenuItem item = menu.findItem(R.id.menu_schedule_partner_profile_favorite);
        // A favourite id of 1 or more marks the company as favourited; a successful delete resets
        // it to 0, which turns the icon back to default.
        if (company != null && company.getFavorite_id() >= 1) {
            item.setIcon(R.drawable.ic_action_favorite_selected);
        } else {
            item.setIcon(R.drawable.ic_action_favorite_default);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_schedule_partner_profile_share:
                // shareText stays null until the details have loaded.
                Utils.openShareIntent(PartnerProfileActivity.this, shareText);
                break;
            case R.id.menu_schedule_partner_profile_favorite:
                // Ignores taps while an add or delete favourite request is still running.
                if (!dummyView.isEnabled()) break;

                if (company != null && company.getFavorite_id() >= 1) {
                    executeDeleteFavoriteRequest();
                } else {
                    executeAddFavoriteRequest();
                }
                break;
        }

        // The item always goes on to the superclass, including after the share and favourite
        // cases.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the loaded company across recreation; onCreate reads it back under the same key.
        outState.putParcelable(EXTRA_COMPANY, company);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 95 is the request code used when launching the schedule screen in onClick; an OK result
        // from that screen also closes this profile.
        if (requestCode == 95 && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.partner_profile_btn_view_schedule:
            case R.id.partner_profile_btn_view_schedule_2:
                AnalyticsTracker.sendTrackingEvent(getApplicationContext(), getString(R.string.category_map_item_screen),
                        getString(R.string.event_view_schedule_clicked));
                // Takes the outlet on the branch pager's current page. It stays null before the
                // pager adapter is set, and then no outlet extra is sent.
                Outlet outlet = null;
                if (branchViewPager != null) {
                    int position = branchViewPager.getCurrentItem();
                    PagerAdapter adapter = branchViewPager.getAdapter();
                    if (adapter instanceof BranchPagerAdapter) {
                        outlet = ((BranchPagerAdapter) adapter).getOutlet(position);
                    }
                }

                final Intent intent = new Intent(getApplicationContext(), PartnerScheduleActivity.class);
                // If the schedule screen is already in the task, the activities above it are
                // cleared instead of stacking a new copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                if (outlet != null) {
                    intent.putExtra(PartnerScheduleActivity.EXTRA_OUTLET_ID, outlet.getId());
                }

                if (company != null) {
                    intent.putExtra(PartnerScheduleActivity.EXTRA_COMPANY_NAME, company.getName());
                }

                startActivityForResult(intent, 95);
                break;
            // The review count and the all-reviews row both open the full review list; they read
            // company directly.
            case R.id.partner_profile_tv_review_count:
            case R.id.partner_profile_ll_all_review:
                Intent intent1 = new Intent(getApplicationContext(), PartnerReviewActivity.class);
                intent1.putExtra(PartnerReviewActivity.EXTRA_COMPANY_ID, company.getId());
                intent1.putExtra(PartnerReviewActivity.EXTRA_COMPANY_NAME, company.getName());
                startActivity(intent1);
                break;
            case R.id.schedule_reservation_tv_view_all_total_photo:
                // The gallery opens at index 0 with all profile images, while the header pager
                // shows only the first one.
                PhotoGalleryActivity.start(this, new ArrayList<>(Arrays.asList(company.getProfile_images())), 0);
                break;
        }
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        // Opacity is scroll offset over header height, capped at 1: with a 400 px header, a 100 px
        // scroll gives 0.25 and 600 px gives 1.
        float alpha = Math.min(1, (float) scrollY / profileHeight);
        toolbar.setBackgroundColor(ScrollUtils.getColorWithAlpha(alpha, getResources().getColor(R.color.color_primary)));

        // The title appears only once the toolbar is fully opaque.
        getSupportActionBar().setDisplayShowTitleEnabled(alpha >= 1);

        // Skipped when an all-access user has no sessions left at a company that is all-access and
        // not purchasable, because displayContent hid the schedule button for that case. Otherwise
        // the button hides while the purchasable section is visible on screen and returns once it
        // scrolls out.
        if (!(left == 0 && user.isAllAccessUser() && !company.isHas_purchasable() && company.isHas_all_access())) {
            Rect scrollBounds = new Rect();
            contentScrollView.getHitRect(scrollBounds);
            if (kfitGoPartnerLinearLayout.getLocalVisibleRect(scrollBounds)) {
                scheduleButton.setVisibility(View.GONE);
            } else {
                scheduleButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {

    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // Coordinates are parsed from the selected outlet's string; if they come back null, the
        // camera is left where it is.
        Coordinates coordinates = LocationUtil.fromCoordinatesString(outletArrayList.get(i).getCoordinates());
        AnalyticsTracker.sendTrackingEvent(getApplicationContext(), getString(R.string.category_map_item_screen),
                getString(R.string.event_change_location_clicked));

        if (mGoogleMap != null && coordinates != null) {
            LatLng latLng = new LatLng(coordinates.getLat(), coordinates.getLng());
            mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, DEFAULT_MAP_ZOOM_LEVEL));
        }
        // The selected outlet becomes current, and its listing is fetched so that the starting
        // price reflects this outlet.
        outletId = String.valueOf(outletArrayList.get(i).getId());
        executeCompanyScheduleListingRequest();
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions index the filtered array, the same non-empty-URL filter SocialAdapter applies,
        // so a row maps to the link it shows; out-of-range or null entries are ignored.
        if (getVerifiedOthers(company.getOthers()) == null || getVerifiedOthers(company.getOthers()).length <= position || getVerifiedOthers(company.getOthers())[position] == null) {
            return;
        }

        final CompanySocial social = getVerifiedOthers(company.getOthers())[position];
        final String urlString = social.getUrl();
        if (!TextUtils.isEmpty(urlString)) {
            // Opens the link with whatever app handles the URL. If none exists, the exception is
            // logged locally and nothing is shown to the user.
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlString));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Logger.locallyLogException(e);
            }
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning false leaves the touch unconsumed, so it carries on to the map container's
        // children and the scroll view.
        return false;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        if (googleMap != null) {
            // The map acts as a static preview: all gestures are off, and returning true from the
            // marker listener consumes marker taps so the default marker behaviour does not run.
            googleMap.getUiSettings().setAllGesturesEnabled(false);
            googleMap.getUiSettings().setMyLocationButtonEnabled(false);
            googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    return true;
                }
            });
            // A 140 dp bottom padding shifts the map's centre upward, so the camera target sits
            // clear of the bottom strip of the map view.
            googleMap.setPadding(0, 0, 0, Utils.dpToPx(this, 140));

            // Adds one marker per outlet in pager order. The camera is placed on the outlet of the
            // current page, and the map container becomes visible only then.
            for (int i = 0; i < outletArrayList.size(); i++) {
                Coordinates coordinates = LocationUtil.fromCoordinatesString(outletArrayList.get(i).getCoordinates());
                googleMap.addMarker(new MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_marker_default))
                        .position(new LatLng(coordinates.getLat(), coordinates.getLng()))
                );
                if (i == branchViewPager.getCurrentItem()) {
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(coordinates.getLat(), coordinates.getLng()), DEFAULT_MAP_ZOOM_LEVEL));
                    googleLinearLayout.setVisibility(View.VISIBLE);
                }
            }
            // Stored only after the markers are added; until then, onPageSelected skips its camera
            // animation.
            mGoogleMap = googleMap;
        }
    }

    @Override
    public void onRetry() {
        // Retrying from the error view reloads only the company details.
        executeGetCompanyDetailRequest();
    }

    private void setup() {
        // Plain view used only as the favourite busy flag; enabled by default.
        dummyView = new View(this);

        // Set up listeners
        mapLinearLayout.setOnTouchListener(this);
        contentScrollView.setScrollViewCallbacks(this);
        reviewCountTextView.setOnClickListener(this);
        allReviewLinearLayout.setOnClickListener(this);
        scheduleButton.setOnClickListener(this);
        scheduleTextView.setOnClickListener(this);
        socialListView.setOnItemClickListener(this);
        scheduleReservationViewAllTotalPhotoTextView.setOnClickListener(this);

        // Vertical gradient from transparent at the top to white at the bottom, behind the branch
        // section.
        branchLinearLayout.setBackground(DrawableUtils.createGradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, 0, 0,
                ContextCompat.getColor(getApplicationContext(), R.color.transparent),
                ContextCompat.getColor(getApplicationContext(), R.color.white)));
        user = NewCacheManager.getUser();

        setupCoordinate();

        mEventListener = new EventListener(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(AppConstants.INTENT_ACTION_RESERVATION_UPDATED);
        // Paired with the unregister call in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(mEventListener, filter);

        // Both requests run in parallel. outletId may still be null here; in that case
        // setupBranchViewPager later picks the first outlet and requests the listing again.
        executeGetCompanyDetailRequest();
        executeCompanyScheduleListingRequest();

    }

    private void setupCoordinate() {
        // Prefers the last known device location, else the city coordinates. Each call also sets
        // the static flag on FilterFragment to say whether a device location existed.
        Location location = UnifiedLocationProvider.getInstance().getLastKnownLocation();
        if (location != null) {
            mLatitude = location.getLatitude();
            mLongitude = location.getLongitude();

            FilterFragment.HAS_DEVICE_LOCATION = true;
        } else {
            FilterFragment.HAS_DEVICE_LOCATION = false;

            Coordinates coordinates = null;

            if (mCity != null) {
                String coords = mCity.getCoordinates();
                coordinates = LocationUtil.fromCoordinatesString(coords);
            }

            if (coordinates != null) {
                mLatitude = coordinates.getLat();
                mLongitude = coordinates.getLng();
            }
        }
    }

    /**
     * Must run only after company is set; it rebuilds every section from that one object and ends
     * by showing the content view.
     */
    private void displayContent() {
        setupProfileViewPager();
        // Re-runs onCreateOptionsMenu so the favourite icon matches the company just loaded.
        invalidateOptionsMenu();

        // Share copy
        shareText = company.getShare().getCopy() + "\n" + company.getShare().getUrl();

        final String profile_icon_image = company.getProfile_icon_image();

        if (!TextUtils.isEmpty(profile_icon_image)) {
            logoImageView.setImageURI(Uri.parse(profile_icon_image));
        }

        if (!TextUtils.isEmpty(company.getName())) {
            nameTextView.setText(company.getName().toUpperCase(Locale.getDefault()));
            setBarTitle(company.getName().toUpperCase(Locale.getDefault()));
        }

        reviewRatingBar.setRating(company.getAverage_rating());
        // A zero rating count hides the count label and leaves the stars at the average rating.
        if (company.getRating_count() == 0) {
            ratingCountTextView.setVisibility(View.GONE);
        } else {
            ratingCountTextView.setText(getString(R.string.rating_count, String.valueOf(company.getRating_count())));
        }

        if (!TextUtils.isEmpty(company.getDescription())) {
            descriptionLinearLayout.setVisibility(View.VISIBLE);
            descriptionTextView.setText(company.getDescription());
        } else {
            descriptionLinearLayout.setVisibility(View.GONE);
        }

        //KFit Go Partner handling

        if (user != null) {
            if (user.isAllAccessUser()) { //Here to judge the user if KFit Go User or not
                if (company.isHas_purchasable() && !company.isHas_all_access()) {
                    kfitGoPartnerLinearLayout.setVisibility(View.VISIBLE);
                    scheduleButton.setVisibility(View.GONE);
                } else {
                    kfitGoPartnerLinearLayout.setVisibility(View.GONE);
                    scheduleButton.setVisibility(View.VISIBLE);
                }
            } else {
                if (company.isHas_purchasable()) {
                    kfitGoPartnerLinearLayout.setVisibility(View.VISIBLE);
                    scheduleButton.setVisibility(View.GONE);
                }

                if (company.isHas_all_access()) {
                    partnerProfileDescriptionLinearLayout.setVisibility(View.VISIBLE);
                    executeListSubscriptionPlanRequest();
                } else {
                    partnerProfileDescriptionLinearLayout.setVisibility(View.GONE);
                }

            }
        }

        // Cap handling applies only when an all-access user views an all-access company; in every
        // other case the cap label is hidden.
        if (user != null && user.isAllAccessUser() && company.isHas_all_access()) {//Handling KFit Go Travel Programming

            // Example: a monthly cap of 8 with 3 reservations gives 5, and 5, 8 and the company
            // name fill the cap string.
            left = company.getKfit_monthly_cap() - company.getUser_reservations_count();
            capTextView.setText(getString(
                    R.string.title_cap_user,
                    String.valueOf(left),
                    String.valueOf(company.getKfit_monthly_cap()),
                    company.getName()));

            // With no sessions left, a purchasable company requests the listing again and shows
            // the purchasable section with the no-sessions text. Otherwise both calls to action
            // are hidden and the root gets a 10 px bottom padding.
            if (left == 0) {
                //have purchasable sessions
                if (company.isHas_purchasable()) {
                    executeCompanyScheduleListingRequest();
                    kfitGoPartnerLinearLayout.setVisibility(View.VISIBLE);
                    kfitGoDescriptionTextView.setText(getString(R.string.kfit_go_description_no_sessions, String.valueOf(company.getKfit_monthly_cap())));
                } else {
                    kfitGoPartnerLinearLayout.setVisibility(View.GONE);
                    scheduleButton.setVisibility(View.GONE);
                    partnerProfileRootLinearLayout.setPadding(0, 0, 0, 10);
                }
            }

        } else {

            capTextView.setVisibility(View.GONE);
        }

        //End Handling KFit Go Travel Programming

        if (company.getReviews_count() == 0) {
            reviewCountTextView.setVisibility(View.GONE);
            reviewLinearLayout.setVisibility(View.GONE);
        } else {
            final String reviewCount =
                    getResources().getQuantityString(R.plurals.reviews, company.getReviews_count(),
                            company.getReviews_count());
            reviewCountTextView.setText(reviewCount);
            reviewTextView.setText(reviewCount);

            ReviewAdapter reviewAdapter = new ReviewAdapter();
            reviewListView.setAdapter(reviewAdapter);
        }

        // With no outlets the whole branch area is hidden, and with a single outlet only the page
        // indicator is. The map fragment is just committed here, so its ready callback comes after
        // setupBranchViewPager has filled outletArrayList.
        if (company.getOutlets() == null) {
            branchRelativeLayout.setVisibility(View.GONE);
        } else {
            if (company.getOutlets().length < 2) {
                branchPageIndicator.setVisibility(View.GONE);
            }
            setupGoogleMap();
            setupBranchViewPager();
        }

        // The adapter receives links already filtered to non-empty URLs.
        SocialAdapter socialAdapter = new SocialAdapter(company.getName(), getVerifiedOthers(company.getOthers()));
        socialListView.setAdapter(socialAdapter);

        // The content view replaces the loading view 100 ms after this method posts the runnable
        // to the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                displayContentView();
            }
        }, 100);
    }

    /**
     * Without Google Play services no map fragment is added, so onMapReady never runs and
     * mGoogleMap stays null.
     */
    private boolean hasGoogleMap() {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS;
    }

    private void setupGoogleMap() {
        if (!hasGoogleMap()) return;
        GoogleMapOptions mapOptions = new GoogleMapOptions();
        // Lite mode renders a static map image, and every control and gesture is switched off as
        // well.
        mapOptions.ambientEnabled(false)
                .compassEnabled(false)
                .mapToolbarEnabled(false)
                .rotateGesturesEnabled(false)
                .scrollGesturesEnabled(false)
                .tiltGesturesEnabled(false)
                .zoomControlsEnabled(false)
                .zoomGesturesEnabled(false)
                .mapType(GoogleMap.MAP_TYPE_NORMAL)
                .liteMode(true);

        final SupportMapFragment fragment = SupportMapFragment.newInstance(mapOptions);

        final FragmentManager manager = getSupportFragmentManager();
        @SuppressLint("CommitTransaction")
        final FragmentTransaction transaction = manager.beginTransaction();
        // Replace rather than add, so a reload after a broadcast swaps in a new map instead of
        // stacking one more in the container.
        transaction.replace(R.id.partner_profile_ll_google, fragment);
        // Allowing state loss keeps the commit from throwing when details arrive after the
        // activity has saved its state.
        transaction.commitAllowingStateLoss();

        fragment.getMapAsync(this);
    }

    private void setupProfileViewPager() {
        // Listens for one layout pass only: the listener removes itself at once, then sizes the
        // header from its measured width.
        profileRelativeLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                profileRelativeLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                int width = profileRelativeLayout.getMeasuredWidth();

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) profileRelativeLayout.getLayoutParams();
                // Example: a measured width of 1080 px gives a height of 675 px.
                profileHeight = (int)(width / 1.6);
                layoutParams.height = profileHeight;
                profileRelativeLayout.setLayoutParams(layoutParams);

                RelativeLayout.LayoutParams logoImageViewLayoutParams = (RelativeLayout.LayoutParams) logoImageView.getLayoutParams();
                // The logo's top margin is the header height minus a fixed dimension, which places
                // its top that distance above the header's bottom edge.
                logoImageViewLayoutParams.setMargins((int) getResources().getDimension(R.dimen.size_15), profileHeight - (int) getResources().getDimension(R.dimen.size_23), 0, 0);
                logoImageView.setLayoutParams(logoImageViewLayoutParams);
            }
        });
        // Only the first profile image is kept for the header; an empty array yields one empty
        // string, for which ProfileFragment loads nothing.
        ArrayList<String> profile_images = new ArrayList<>(Arrays.asList(company.getProfile_images()));
        String profile_image = profile_images.isEmpty()?"":profile_images.get(0);
        profile_images.clear();
        profile_images.add(profile_image);
        String[] images = profile_images.toArray(new String[profile_images.size()]);

        ProfilePagerAdapter profileAdapter = new ProfilePagerAdapter(getSupportFragmentManager(), images);
        profileViewPager.setAdapter(profileAdapter);
        // Keeps every header page alive; here there is always exactly one.
        profileViewPager.setOffscreenPageLimit(images.length);
        profilePageIndicator.setViewPager(profileViewPager);
        // The indicator is always hidden because the header has a single page.
        profilePageIndicator.setVisibility(View.GONE);
    }

    private void setupBranchViewPager() {
        // With no outlet id, the first outlet's id becomes current, or "" when there are no
        // outlets, and the listing is requested for it.
        outletArrayList = new ArrayList<>(Arrays.asList(company.getOutlets()));
        if(outletId == null) {
            outletId = outletArrayList.isEmpty()?"":outletArrayList.get(0).getId() + "";
            executeCompanyScheduleListingRequest();
        }
        BranchPagerAdapter branchAdapter = new BranchPagerAdapter(getSupportFragmentManager(), outletArrayList);
        branchViewPager.setAdapter(branchAdapter);
        // Keeps every outlet page alive, so fragments are not recreated while swiping.
        branchViewPager.setOffscreenPageLimit(outletArrayList.size());
        branchViewPager.setPageMargin(Utils.dpToPx(getApplicationContext(), 20));
        branchPageIndicator.setViewPager(branchViewPager);
        // The indicator is attached to the pager and carries its page-change callbacks, so the
        // activity listens through the indicator.
        branchPageIndicator.setOnPageChangeListener(this);

        // Preselects the page whose outlet matches outletId; choosing a page other than the first
        // reaches onPageSelected. An empty or non-numeric id throws NumberFormatException, which
        // is logged, and the pager stays on page 0.
        try {
            int outletIdNew = Integer.parseInt(outletId);
            for (int i = 0; i < outletArrayList.size(); i++) {
                if (outletArrayList.get(i).getId() == outletIdNew) {
                    branchPageIndicator.setCurrentItem(i);
                    break;
                }
            }
        }catch(NumberFormatException e) {
            Logger.locallyLogException(e);
        }

    }

    /**
     * Shows the loading view, then fetches the details. Success replaces company, renders the
     * screen and adds the gallery; failure shows the error view, whose retry comes back here.
     */
    private void executeGetCompanyDetailRequest() {
        displayLoadingView();
        if(TextUtils.isEmpty(citySlug)) citySlug = NewCacheManager.getUserCityWithFallback().getSlug();
        KFRetrofitRequest request = KFAPIManager.getCompanyDetailsRequest(getApplicationContext(), companyId, citySlug);
        mSpiceManager.execute(request, new RequestListener<Company>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                displayErrorView();
            }

            @Override
            public void onRequestSuccess(Company company) {
                PartnerProfileActivity.this.company = company;

                displayContent();
                setupPhotoGallery(Arrays.asList(company.getProfile_images()));
            }
        });
    }

    /**
     * Does nothing without a company. On success the returned favourite's company replaces the
     * current one, so its favourite id drives the refreshed menu icon.
     */
    private void executeAddFavoriteRequest() {
        if (company == null) return;

        dummyView.setEnabled(false);

        KFRetrofitRequest request = KFAPIManager.addFavoriteRequest(getApplicationContext(), company);
        mSpiceManager.execute(request, new RequestListener<Favourite>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                dummyView.setEnabled(true);

                Toast.makeText(getApplicationContext(), R.string.favourite_add_failed_msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onRequestSuccess(Favourite favourite) {
                dummyView.setEnabled(true);

                Toast.makeText(getApplicationContext(), R.string.favourite_add_successful_msg, Toast.LENGTH_SHORT).show();

                company = favourite.getCompany();
                invalidateOptionsMenu();
            }
        });
    }

    /**
     * On success only the local favourite id is reset to 0; the company is not fetched again.
     */
    private void executeDeleteFavoriteRequest() {
        if (company == null) return;

        dummyView.setEnabled(false);

        KFRetrofitRequest request = KFAPIManager.deleteFavoriteRequest(getApplicationContext(), company);
        mSpiceManager.execute(request, new RequestListener<Response>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                dummyView.setEnabled(true);

                Toast.makeText(getApplicationContext(), R.string.favourite_delete_failed_msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onRequestSuccess(Response response) {
                dummyView.setEnabled(true);

                Toast.makeText(getApplicationContext(), R.string.favourite_delete_successful_msg, Toast.LENGTH_SHORT).show();

                company.setFavorite_id(0);
                invalidateOptionsMenu();
            }
        });
    }

    /**
     * Keeps only the links with a non-empty URL, in order. A null input gives an empty array; for
     * example, an empty website URL and a filled facebook URL yield just the facebook entry.
     */
    public CompanySocial[] getVerifiedOthers(CompanySocial[] others) {
        ArrayList<CompanySocial> verifiedOthers = new ArrayList<>();
        CompanySocial[] companySocials = new CompanySocial[0];

        if(others == null) {
            return companySocials;
        }

        if(others.length > 0){
            for(CompanySocial others1: others) {
                if(!TextUtils.isEmpty(others1.getUrl())) verifiedOthers.add(others1);
            }

            companySocials = verifiedOthers.toArray(new CompanySocial[verifiedOthers.size()]);
        }

        return companySocials;
    }

    /**
     * Fetches the schedules for the current outlet from mScheduleBeginDate near
     * mLatitude/mLongitude and shows the lowest purchasable price, discounted when a discount
     * applies. The currency comes from the first schedule's original price string, whether or not
     * that schedule is purchasable.
     */
    private void executeCompanyScheduleListingRequest() {
        KFRetrofitRequest request = KFAPIManager.getListSchedulesByOutletRequest(getApplicationContext(), outletId, mScheduleBeginDate, mCity, mLatitude, mLongitude);
        mSpiceManager.execute(request, new RequestListener<ScheduleListing>() {
            @Override
            public void onRequestSuccess(ScheduleListing scheduleListing) {
                displayContentView();

                if(scheduleListing != null && scheduleListing.getSchedules() != null && scheduleListing.getSchedules().length >0) {
                    String currencyCode = AnalyticsHelper.getCurrencyFromString(scheduleListing.getSchedules()[0].getPurchase_details().getOriginal_price());

                    // Starts at Integer.MAX_VALUE as the ceiling that the min() calls bring down.
                    BigDecimal price = BigDecimal.valueOf(Integer.MAX_VALUE);

                    for (ScheduleInfo info : scheduleListing.getSchedules()) {
                        if (info.getActivity().isPurchasable()) {
                            if (info.getPurchase_details().isDiscounted()) {
                                price = price.min(AnalyticsHelper.getPriceFromString(info.getPurchase_details().getDiscounted_price()));
                            } else {
                                price = price.min(AnalyticsHelper.getPriceFromString(info.getPurchase_details().getOriginal_price()));
                            }
                        }
                    }

                    // A whole price prints without decimals: 25.00 gives 25. A fractional price
                    // such as 25.5 makes intValueExact throw, and it is then printed rounded
                    // half-up to two places, as 25.50.
                    try {
                        partnerStartingPriceTextView.setText(Html.fromHtml(getString(R.string.partner_starting_price, currencyCode + price.intValueExact())));
                    }catch (ArithmeticException a) {
                        partnerStartingPriceTextView.setText(Html.fromHtml(getString(R.string.partner_starting_price, currencyCode + price.setScale(2, BigDecimal.ROUND_HALF_UP))));
                    }
                }
            }

            // Failures are ignored, and the starting-price text keeps whatever it showed before.
            @Override
            public void onRequestFailure(SpiceException spiceException) {
            }
        });
    }

    /**
     * Plans are fetched on the io scheduler, delivered on the main thread and tied to the activity
     * lifecycle. The first plan whose type is all_access or trial, in any case, fills the upgrade
     * panel; an error shows the error view.
     */
    @SuppressLint("RxLeakedSubscription")
    private void executeListSubscriptionPlanRequest() {
        mSubscriptionPlanFetcher
                .fetchSubscriptionPlan()
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<SubscriptionPlan>>() {
                    @Override
                    public void call(List<SubscriptionPlan> subscriptionPlans) {
                        for(SubscriptionPlan subscriptionPlan: subscriptionPlans) {
                            final String planType = subscriptionPlan.getPlan_type();
                            if ("all_access".equalsIgnoreCase(planType) || "trial".equalsIgnoreCase(planType)) {
                                // The plural form follows the company's monthly cap; the arguments
                                // are that cap, the company name, the plan's cap and the user
                                // city's outlet count and name.
                                partnerProfileDescriptionTextView.setText(getResources().getQuantityString(
                                        R.plurals.schedule_reservation_upgrade_text_new, company.getKfit_monthly_cap(),
                                        company.getKfit_monthly_cap(), company.getName(), subscriptionPlan.getMonthly_cap(), mUser.getCity().getStats().getOutlets(), mUser.getCity().getName()));
                                partnerProfileUpgradePriceTextView.setText(getString(
                                        R.string.schedule_reservation_upgrade_price_text,
                                        subscriptionPlan.getFirst_month_price()));
                                partnerProfileSessionsPerMonthTextView.setText(getString(
                                        R.string.schedule_reservation_sessions_text,
                                        String.valueOf(subscriptionPlan.getMonthly_cap())));
                                break;
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        displayErrorView();
                    }
                });
    }

    /**
     * Holds the activity through a weak reference, so registration alone does not keep it in
     * memory. A reservation-updated broadcast triggers a full reload of the details.
     */
    private static final class EventListener extends BroadcastReceiver {
        private WeakReference<PartnerProfileActivity> mReference;

        public EventListener(PartnerProfileActivity pageActivity) {
            mReference = new WeakReference<>(pageActivity);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (AppConstants.INTENT_ACTION_RESERVATION_UPDATED.equals(action)) {
                final PartnerProfileActivity pageActivity = mReference.get();
                if (pageActivity != null) {
                    pageActivity.executeGetCompanyDetailRequest();
                }
            }
        }
    }


    /**
     * Page for one outlet: it shows the name, address and distance from the reference point, with
     * call and directions actions. The outlet is set through a field, not arguments, so it is
     * saved in onSaveInstanceState and read back in onCreateView.
     */
    public static final class BranchFragment extends Fragment {
        private static final String STATE_OUTLET = "STATE_OUTLET";
        private static final String STATE_LATITUDE = "STATE_LATITUDE";
        private static final String STATE_LONGITUDE = "STATE_LONGITUDE";

        private double latitude;
        private double longitude;
        private Outlet outlet;

        public BranchFragment() {
            super();
            // Each construction, recreation included, works out a fresh reference point; saved
            // state then overwrites it in onCreateView.
            setupCoordinate();
        }

        public static BranchFragment newInstance(Outlet outlet) {
            final BranchFragment fragment = new BranchFragment();
            fragment.outlet = outlet;

            return fragment;
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            outState.putParcelable(STATE_OUTLET, outlet);
            outState.putDouble(STATE_LATITUDE, latitude);
            outState.putDouble(STATE_LONGITUDE, longitude);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            final View view = inflater.inflate(R.layout.partner_branch_listing_item, container, false);
            final TextView nameTextView = view.findViewById(R.id.listing_partner_branch_tv_name);
            final TextView addressTextView = view.findViewById(R.id.listing_partner_branch_tv_address);
            final TextView distanceTextView = view.findViewById(R.id.listing_partner_branch_tv_distance);
            final TextView callTextView = view.findViewById(R.id.listing_partner_branch_tv_call);
            final TextView directionTextView = view.findViewById(R.id.listing_partner_branch_tv_direction);
            final FragmentActivity activity = getActivity();
            if (savedInstanceState != null) {
                outlet = savedInstanceState.getParcelable(STATE_OUTLET);
                latitude = savedInstanceState.getDouble(STATE_LATITUDE);
                longitude = savedInstanceState.getDouble(STATE_LONGITUDE);
            }
            if (outlet != null) {
                nameTextView.setText(outlet.getName());
                addressTextView.setText(outlet.getAddress());

                final Coordinates coordinates = LocationUtil.fromCoordinatesString(outlet.getCoordinates());
                // Rounds to one decimal: 3.456 becomes 34.56, rounds to 35 and gives 3.5, which is
                // formatted with the km string.
                final double distance = Math.round(Utils.distance(latitude, longitude, coordinates.getLat(), coordinates.getLng()) * 10.0) / 10.0;
                distanceTextView.setText(getString(R.string.km, String.valueOf(distance)));

                callTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // An empty telephone shows a toast. Otherwise the trimmed number opens the
                        // dialer through ACTION_DIAL, which does not place the call.
                        if(!TextUtils.isEmpty(outlet.getTelephone())) {
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            intent.setData(Uri.parse("tel:" + outlet.getTelephone().trim()));
                            startActivity(intent);
                        } else {
                            Toast.makeText(activity, R.string.msg_invalid_phone_number, Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                directionTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AnalyticsTracker.sendTrackingEvent(getActivity().getApplicationContext(), getString(R.string.category_map_item_screen),
                                getString(R.string.event_get_direction_clicked));
                        // Directions target the outlet's parsed coordinates and pass its address
                        // as well.
                        LocationUtil.startDirectionIntent(getContext(), coordinates.getLat(), coordinates.getLng(), outlet.getAddress());
                    }
                });
            }
            return view;
        }

        /**
         * Same fallback as the activity's setupCoordinate, device location first, then city
         * coordinates, but without touching the FilterFragment flag.
         */
        private void setupCoordinate() {
            Location location = UnifiedLocationProvider.getInstance().getLastKnownLocation();

            if (location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            } else {
                final City city = NewCacheManager.getUserCityWithFallback();

                Coordinates coordinates = null;

                if (city != null) {
                    String coords = city.getCoordinates();
                    coordinates = LocationUtil.fromCoordinatesString(coords);
                }

                if (coordinates != null) {
                    latitude = coordinates.getLat();
                    longitude = coordinates.getLng();
                }
            }
        }
    }

    /**
     * Copies the outlet list, so later changes to the caller's list do not change the pages.
     * POSITION_NONE makes the pager rebuild every page when it is told the data changed.
     */
    private static final class BranchPagerAdapter extends FragmentPagerAdapter {
        final List<Outlet> mOutletList = new ArrayList<>();

        public BranchPagerAdapter(FragmentManager fm, List<Outlet> outletList) {
            super(fm);
            if (outletList != null) {
                mOutletList.addAll(outletList);
            }
        }

        /**
         * Returns null for positions past the end instead of throwing.
         */
        public Outlet getOutlet(int position) {
            return position < mOutletList.size() ? mOutletList.get(position) : null;
        }

        @Override
        public Fragment getItem(int position) {
            return BranchFragment.newInstance(mOutletList.get(position));
        }

        @Override
        public int getCount() {
            return mOutletList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * Header page that shows one image URL; the URL is kept in saved state and restored in
     * onCreateView.
     */
    public static final class ProfileFragment extends Fragment {
        private static final String STATE_URL = "STATE_URL";

        private String profileUrl;

        public static ProfileFragment newInstance(String profileUrl) {
            final ProfileFragment fragment = new ProfileFragment();
            fragment.profileUrl = profileUrl;
            return fragment;
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            outState.putString(STATE_URL, profileUrl);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            final View view = inflater.inflate(R.layout.partner_profile_listing_item, container, false);
            final SimpleDraweeView logoImageView = view.findViewById(R.id.listing_partner_profile_iv_logo);
            if (savedInstanceState != null) {
                profileUrl = savedInstanceState.getString(STATE_URL);
            }
            if (!TextUtils.isEmpty(profileUrl)) {
                logoImageView.setImageURI(Uri.parse(profileUrl));
            }
            return view;
        }
    }

    /**
     * Stores the image array only when it is non-null; getCount and getItem read it directly.
     */
    private static final class ProfilePagerAdapter extends FragmentPagerAdapter {
        String[] profileImages;

        public ProfilePagerAdapter(FragmentManager fm, String[] profileImages) {
            super(fm);
            if (profileImages != null) {
                this.profileImages = profileImages;
            }
        }

        @Override
        public Fragment getItem(int position) {
            return ProfileFragment.newInstance(profileImages[position]);
        }

        @Override
        public int getCount() {
            return profileImages.length;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * Row adapter for social links. It drops entries with empty URLs itself, so its positions
     * match getVerifiedOthers as used in onItemClick.
     */
    private static final class SocialAdapter extends BaseAdapter {
        private final List<CompanySocial> mCompanySocialLinks = new ArrayList<>();
        private final String mCompanyName;

        public SocialAdapter(String companyName, CompanySocial[] companySocialLinks) {
            mCompanyName = companyName;
            if (companySocialLinks != null) {
                for (CompanySocial companySocialLink : companySocialLinks) {
                    if(!TextUtils.isEmpty(companySocialLink.getUrl()))  mCompanySocialLinks.add(companySocialLink);
                }
            }
        }

        @Override
        public int getCount() {
            return mCompanySocialLinks.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Context context = parent.getContext();
            final ViewHolder.SocialViewHolder socialViewHolder;
            if (convertView == null) {
                final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.partner_social_listing_item, parent, false);
                socialViewHolder = new ViewHolder.SocialViewHolder(convertView);
                convertView.setTag(socialViewHolder);
            } else {
                socialViewHolder = (ViewHolder.SocialViewHolder) convertView.getTag();
            }
            final String key = mCompanySocialLinks.get(position).getKey();
            final String url = mCompanySocialLinks.get(position).getUrl();
            // Keys are matched case-insensitively. A website row shows the raw URL, while
            // facebook, instagram and twitter rows show a title formatted with the company name.
            if ("website".equalsIgnoreCase(key)) {
                socialViewHolder.iconImageView.setImageResource(R.drawable.ic_partner_profile_website);
                socialViewHolder.urlTextView.setText(url);
            } else if ("facebook".equalsIgnoreCase(key)) {
                socialViewHolder.iconImageView.setImageResource(R.drawable.ic_partner_profile_facebook);
                socialViewHolder.urlTextView.setText(context.getString(R.string.title_facebook, mCompanyName));
            } else if ("instagram".equalsIgnoreCase(key)) {
                socialViewHolder.iconImageView.setImageResource(R.drawable.ic_partner_profile_instagram);
                socialViewHolder.urlTextView.setText(context.getString(R.string.title_instagram, mCompanyName));
            } else if ("twitter".equalsIgnoreCase(key)) {
                socialViewHolder.iconImageView.setImageResource(R.drawable.ic_partner_profile_twitter);
                socialViewHolder.urlTextView.setText(context.getString(R.string.title_twitter, mCompanyName));
            }
            return convertView;
        }
    }

    /**
     * Inner class that reads the activity's current company on every call, so counts and rows
     * follow the most recently loaded details.
     */
    private class ReviewAdapter extends BaseAdapter {
        public ReviewAdapter() {

        }

        @Override
        public int getCount() {
            return company.getReviews().length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Review review = company.getReviews()[position];
            final ViewHolder.PartnerReviewViewHolder reviewViewHolder;
            if (convertView == null) {
                final LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.partner_review_listing_item, parent, false);
                reviewViewHolder = new ViewHolder.PartnerReviewViewHolder(convertView);
                convertView.setTag(reviewViewHolder);
            } else {
                reviewViewHolder = (ViewHolder.PartnerReviewViewHolder) convertView.getTag();
            }

            // The avatar is a round drawable holding the uppercased first letter of the reviewer's
            // name; a name starting with "m" shows "M".
            final Typeface robotoRegular = ResourcesCompat.getFont(convertView.getContext(), R.font.roboto_regular);
            final TextDrawable logoImage = TextDrawable.builder().beginConfig()
                    .useFont(robotoRegular)
                    .textColor(ContextCompat.getColor(convertView.getContext(), R.color.light_gray_with_alpha_60))
                    .endConfig()
                    .buildRound(String.valueOf(review.getName().toUpperCase(Locale.getDefault()).charAt(0)),
                            ContextCompat.getColor(convertView.getContext(), R.color.light_gray_with_alpha_50));
            reviewViewHolder.logoImageView.setImageDrawable(logoImage);
            reviewViewHolder.nameTextView.setText(review.getName());
            reviewViewHolder.commentTextView.setText(review.getComment());
            reviewViewHolder.reviewRatingBar.setRating(review.getRating());
            final long now = System.currentTimeMillis();
            final Calendar calendar = Calendar.getInstance();
            // The RFC 3339 creation time becomes milliseconds and then a relative span measured to
            // the second, such as "5 minutes ago".
            calendar.setTimeInMillis(DateTimeUtil.parseRFC3339DateTime(review.getCreated_at()));
            final long ago = calendar.getTimeInMillis();
            final CharSequence timeAgo = DateUtils.getRelativeTimeSpanString(ago, now, DateUtils.SECOND_IN_MILLIS);
            reviewViewHolder.dateTextView.setText(timeAgo);
            return convertView;
        }
    }

    /**
     * A non-empty list shows the container and adds a gallery fragment, logging an
     * IllegalStateException if the transaction fails; an empty or null list hides it. The
     * total-photo label is always set, using 0 for a null list.
     */
    private void setupPhotoGallery(List<String> photoList) {
        if (photoList != null && photoList.size() > 0) {
            photoGalleryLinearLayout.setVisibility(View.VISIBLE);
            try {
                final FragmentManager fm = getSupportFragmentManager();
                @SuppressLint("CommitTransaction")
                final FragmentTransaction ft = fm.beginTransaction();
                ft.add(R.id.partner_detail_fl_photo_gallery,
                        PhotoGalleryFragment.newInstance(new ArrayList<>(photoList)));
                ft.commitAllowingStateLoss();
            } catch (IllegalStateException e) {
                Logger.locallyLogException(e);
            }
        } else {
            photoGalleryLinearLayout.setVisibility(View.GONE);
        }
        scheduleReservationViewAllTotalPhotoTextView.setText(getResources().
                getQuantityString(R.plurals.schedule_reservation_view_all_total_photo_text,
                        photoList != null ? photoList.size() : 0,
                        photoList != null ? photoList.size() : 0));
    }
}
