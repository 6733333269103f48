/*
 * Shows a paged list of discoverable fitness activities, each row with a thumbnail, price or
 * access badge, rating and a sideways strip of upcoming class sessions. The paging base class
 * calls loadPageNumber to fetch 25 activities a page for the fragment's category, coordinates and
 * sort order, and getContentView to bind each row. The header carries a GPS prompt and a
 * monthly-cap banner; a local broadcast receiver keeps both current and reloads the list after a
 * subscription upgrade. Each row and session slot stores its activity and session in view tags,
 * and one shared click listener reads those tags to open the reservation screen and send
 * analytics.
 */
package com.pritalor.kfitapp.fragment.pagination;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.maps.model.LatLng;
import com.pritalor.kfitapp.AppConstants;
import com.pritalor.kfitapp.DataController;
import com.pritalor.kfitapp.R;
import com.pritalor.kfitapp.TransactionConstants;
import com.pritalor.kfitapp.activity.New.ScheduleReservationActivity;
import com.pritalor.kfitapp.analytics.analytics_builders.DiscoverScreenAnalyticsBuilder;
import com.pritalor.kfitapp.logic.DisplayDateFormatter;
import com.pritalor.kfitapp.model.Category;
import com.pritalor.kfitapp.model.City;
import com.pritalor.kfitapp.model.Discovery;
import com.pritalor.kfitapp.model.DiscoveryActivity;
import com.pritalor.kfitapp.model.DiscoveryOtherDays;
import com.pritalor.kfitapp.model.DiscoveryOtherDaysClass;
import com.pritalor.kfitapp.model.Meta;
import com.pritalor.kfitapp.model.Transaction;
import com.pritalor.kfitapp.model.User;
import com.pritalor.kfitapp.network.KFAPIManager;
import com.pritalor.kfitapp.network.KFRetrofitRequest;
import com.pritalor.kfitapp.util.CustomHtmlTagHandler;
import com.pritalor.kfitapp.util.DateTimeUtil;
import com.pritalor.kfitapp.util.DrawableUtils;
import com.pritalor.kfitapp.util.NewCacheManager;
import com.pritalor.kfitapp.util.UnifiedLocationProvider;
import com.pritalor.kfitapp.util.Utils;
import com.pritalor.kfitapp.util.ViewHolder;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import javax.inject.Inject;

/**
 * Holds the filter state from its arguments, the header views and the receiver registration across
 * the view lifecycle; headerView must have run before either banner method touches the header's
 * views.
 */
public class PaginatedDiscoveryFragment extends PaginatedListFragment<DiscoveryActivity> {

    private static final String TAG = PaginatedDiscoveryFragment.class.getSimpleName();

    /**
     * Argument keys are prefixed with this class's full name so they cannot clash with other keys
     * in the same Bundle.
     */
    private static final String EXTRA_PREFIX = PaginatedDiscoveryFragment.class.getName() + ".";

    public static final String EXTRA_CATEGORY = EXTRA_PREFIX + "EXTRA_CATEGORIES";
    public static final String EXTRA_LATITUDE = EXTRA_PREFIX + "EXTRA_LATITUDE";
    public static final String EXTRA_LONGITUDE = EXTRA_PREFIX + "EXTRA_LONGITUDE";
    public static final String EXTRA_SORTING = EXTRA_PREFIX + "EXTRA_SORTING";

    /**
     * These codes tell the permission callback and the return from system location settings apart
     * from other requests this fragment might make.
     */
    private static final int REQUEST_CODE_FINE_LOCATION = 96;
    private static final int REQUEST_CODE_GPS_SETTINGS = 97;

    /**
     * Total reported by the server's meta block on the last successful page; it keeps its previous
     * value when a response carries no meta.
     */
    private int mTotalResultCount;

    private City mCity;
    private User mUser;

    @Inject
    DisplayDateFormatter mDisplayDateFormatter;

    private View mHeaderView;

    private TextView mReachCapTextView;

    /**
     * Filters read from the arguments in onCreateView and sent with every page request; a null
     * category means all categories.
     */
    private Category mSelectedCategory;
    private double mLatitude;
    private double mLongitude;
    private int mSorting;

    /**
     * One listener instance is shared by every row container and every session slot, because it
     * reads everything it needs from the clicked view's tags.
     */
    private ContainerOnClickListener mContainerOnClickListener;

    private EventListener mEventListener;
    private LinearLayout gpsPromptLinearLayout;

    /**
     * When category is null no key is written, so getParcelable later returns null and the list
     * covers all categories; sorting is a code that loadPageNumber maps to the API's sort name.
     */
    public static PaginatedDiscoveryFragment newInstance(Category category, double latitude, double longitude,
                                                         int sorting) {
        final Bundle args = new Bundle();
        // Category is optional.
        if (category != null) {
            args.putParcelable(EXTRA_CATEGORY, category);
        }
        args.putDouble(EXTRA_LATITUDE, latitude);
        args.putDouble(EXTRA_LONGITUDE, longitude);
        args.putInt(EXTRA_SORTING, sorting);
        final PaginatedDiscoveryFragment paginatedDiscoveryFragment = new PaginatedDiscoveryFragment();
        paginatedDiscoveryFragment.setArguments(args);
        return paginatedDiscoveryFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection fills mDisplayDateFormatter, which bindOtherDays needs to label each day in
        // the session strip.
        DataController.getInstance().getApplicationComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The header is built first because the banner calls below write to mReachCapTextView and
        // gpsPromptLinearLayout, which headerView assigns.
        mHeaderView = headerView();

        Bundle bundle = getArguments();
        if (bundle != null) {
            mSelectedCategory = bundle.getParcelable(EXTRA_CATEGORY);
            mLatitude = bundle.getDouble(EXTRA_LATITUDE);
            mLongitude = bundle.getDouble(EXTRA_LONGITUDE);
            // A missing sorting value falls back to 1, which loadPageNumber sends as "time".
            mSorting = bundle.getInt(EXTRA_SORTING, 1);
        }

        // City and user come from the cache; the city's timezone is used to format dates and the
        // user decides which price view each row shows.
        mCity = NewCacheManager.getUserCityWithFallback();
        mUser = NewCacheManager.getUser();

        mContainerOnClickListener = new ContainerOnClickListener();

        // If the view is created again without onDestroy running, the earlier receiver is removed
        // here so broadcasts are not handled twice.
        if (mEventListener != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mEventListener);
        }
        mEventListener = new EventListener(this);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AppConstants.INTENT_USER_SUBSCRIPTION_UPGRADED);
        intentFilter.addAction(AppConstants.INTENT_USER_REACHED_MONTHLY_CAP_STATUS_CHANGED);
        intentFilter.addAction(AppConstants.INTENT_ACTION_GPS_STATUS_CHANGED);
        // Registered here, replacing any receiver from an earlier view, and unregistered in
        // onDestroy. The receiver also picks up the GPS broadcast that onActivityResult sends.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mEventListener, intentFilter);

        // The cap banner starts from the value held in DataController; later changes arrive
        // through EventListener.
        if (DataController.getInstance().isShowUserReachCapBanner()) {
            displayUserReachCapBanner(DataController.getInstance().getUserReachCapBannerMessage());
        } else {
            displayUserReachCapBanner(null);
        }

        // The GPS prompt is shown when GPS is off and hidden when it is on.
        displayGPSStatusBanner(UnifiedLocationProvider.getInstance().isGpsEnabled());

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // contentListView is provided by the paging base class and only exists after
        // super.onViewCreated, so the divider is styled here rather than in onCreateView.
        contentListView.setDivider(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.light_gray_with_alpha_50)));
        contentListView.setDividerHeight(getResources().getDimensionPixelOffset(R.dimen.spacing_normal));
    }

    /**
     * Row taps are handled by ContainerOnClickListener on each row's container instead.
     */
    @Override
    protected void onListItemClicked(DiscoveryActivity item) {

    }

    /**
     * Coordinates are stored before reload so that later page requests made through loadPageNumber
     * use the new location.
     */
    public void updateNewLocation(LatLng latLng) {
        mLatitude = latLng.latitude;
        mLongitude = latLng.longitude;

        reload();
    }

    @Override
    public void onDestroy() {
        // The field is cleared after unregistering so a later onCreateView does not try to
        // unregister it a second time.
        if (mEventListener != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mEventListener);
            mEventListener = null;
        }

        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first permission and result are checked, matching the single permission
        // requested from the GPS prompt; a denial does nothing.
        if (requestCode == REQUEST_CODE_FINE_LOCATION){
            if (permissions.length > 0 && grantResults.length > 0){
                // With location permission granted but GPS still off, the user is sent on to
                // system location settings, which returns through onActivityResult.
                if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permissions[0]) && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    if (!UnifiedLocationProvider.getInstance().isGpsEnabled()){
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, REQUEST_CODE_GPS_SETTINGS);
                    }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The result code is ignored; the GPS state is read again and broadcast so that
        // EventListener updates the prompt whatever the user did in settings.
        if (requestCode == REQUEST_CODE_GPS_SETTINGS){
            Intent intent = new Intent(AppConstants.INTENT_ACTION_GPS_STATUS_CHANGED);
            intent.putExtra(AppConstants.EXTRA_BROADCAST_GPS_STATUS, UnifiedLocationProvider.getInstance().isGpsEnabled());
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        }

    }

    @Override
    protected void loadPageNumber(int pageNumber, final RequestListener<List<DiscoveryActivity>> listener) {

        // Sort codes 1 to 4 map to "time", "distance", "price" and "trending"; any other code
        // sends an empty sort string.
        String sorting = "";
        switch (mSorting) {
            case 1:
                sorting = "time";
                break;
            case 2:
                sorting = "distance";
                break;
            case 3:
                sorting = "price";
                break;
            case 4:
                sorting = "trending";
                break;
            default:
                break;
        }

        // Each page asks for 25 activities; the category id is sent as a string, or null when no
        // category is selected.
        KFRetrofitRequest discoveryRequest = KFAPIManager.getDiscoveryRequest(getContext(), mCity,
                mSelectedCategory == null ? null : String.valueOf(mSelectedCategory.getId()),
                pageNumber, 25,
                mLatitude, mLongitude, sorting);

        mSpiceManager.execute(discoveryRequest, new RequestListener<Discovery>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                listener.onRequestFailure(spiceException);
            }

            @Override
            public void onRequestSuccess(Discovery discovery) {
                // A null response or activity list is passed on as an empty page instead of a
                // failure, so paging sees a normal, empty result.
                if (discovery != null && discovery.getActivities() != null) {
                    List<DiscoveryActivity> fullActivities = new ArrayList<>();
                    // Activities that are null or have no outlet are dropped, because
                    // getContentView reads the outlet's distance and name without a null check.
                    for (DiscoveryActivity activity : discovery.getActivities()) {
                        if (activity != null && activity.getOutlet() != null) {
                            fullActivities.add(activity);
                        }
                    }
                    Meta meta = discovery.getMeta();
                    if (meta != null){
                        mTotalResultCount = meta.getResults();
                    }
                    listener.onRequestSuccess(fullActivities);
                } else {
                    listener.onRequestSuccess(new ArrayList<DiscoveryActivity>());
                }
            }
        });

        // This analytics event fires when page 3 is requested, as soon as the request is queued
        // and whether or not it succeeds.
        if (pageNumber == 3) {
            boolean isAllCategories = mSelectedCategory == null;
            DiscoverScreenAnalyticsBuilder.sendDiscoverCategoryPageBrowsed(mSelectedCategory, isAllCategories, mUser);
        }

    }

    @Override
    protected View getContentView(DiscoveryActivity item, int position, View convertView, ViewGroup parent) {
        final Context context = parent.getContext();
        // A city with no timezone falls back to "UTC"; an unknown ID given to TimeZone.getTimeZone
        // yields GMT.
        final String timeZoneId = mCity == null ? null : mCity.getTimezone();
        final TimeZone timeZone = TimeZone.getTimeZone(timeZoneId == null ? "UTC" : timeZoneId);

        ViewHolder.DiscoveryViewHolder viewHolder;
        // Recycled rows reuse the ViewHolder stored in the view's tag, so every field below must
        // be set on every bind or old values would show.
        if (convertView == null) {

            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.discovery_listing_item, parent, false);

            viewHolder = new ViewHolder.DiscoveryViewHolder(convertView);

            convertView.setTag(viewHolder);

        } else {

            viewHolder = (ViewHolder.DiscoveryViewHolder) convertView.getTag();

        }

        // The first non-empty activity image is preferred; if there is none, the first non-empty
        // company profile image is used instead.
        String thumbnailImageUrl = null;

        String[] activityImages = item.getActivity_images();
        if (activityImages != null && activityImages.length > 0
                && !TextUtils.isEmpty(activityImages[0])) {
            thumbnailImageUrl = activityImages[0] ;
        }

        if (TextUtils.isEmpty(thumbnailImageUrl)) {
            String[] companyImages = item.getCompany().getProfile_images();
            if (companyImages != null && companyImages.length > 0
                    && !TextUtils.isEmpty(companyImages[0])) {
                thumbnailImageUrl = companyImages[0];
            }
        }

        if (!TextUtils.isEmpty(thumbnailImageUrl)) {
            viewHolder.profileImageView.setImageURI(Uri.parse(thumbnailImageUrl));
        } else {
            // A null URI clears any image left over from the row this view showed before.
            viewHolder.profileImageView.setImageURI((Uri) null);
        }

        // The distance is shown using the km_text string, filled with the outlet's distance in
        // kilometres as text.
        viewHolder.distanceTextView.setText(context.getString(R.string.km_text, String.valueOf(item.getOutlet().getDistance_in_kms())));
        viewHolder.activityNameTextView.setText(item.getName());
        viewHolder.companyNameTextView.setText(item.getCompany().getName());
        viewHolder.outletNameTextView.setText(item.getOutlet().getName());

        float averageRating = item.getCompany().getAverage_rating();
        // Ratings below 6.0 hide the whole rating block; at 6.0 or above the bar and the rating
        // count are shown.
        if (averageRating < 6.0f) {
            viewHolder.ratingLinearLayout.setVisibility(View.GONE);
        } else {
            viewHolder.ratingLinearLayout.setVisibility(View.VISIBLE);
            viewHolder.reviewRatingBar.setRating(averageRating);
            viewHolder.ratingCountTextView.setText(context.getString(R.string.rating_count, String.valueOf(item.getCompany().getRating_count())));
        }

        // The view type depends on both the activity and the cached user: type 2 gets the basic
        // badge, types 1, 3, 4 and 7 get price text, and 5 and 6 get the all-access badge; any
        // other type leaves the views as they were.
        int scheduleViewType = TransactionConstants.getScheduleViewType(item, mUser);
        switch (scheduleViewType) {
            case 2:
                displayBasicView(viewHolder.discountedTextView, viewHolder.originalTextView, viewHolder.allAccessTextView);
                break;
            case 1:
            case 3:
            case 4:
            case 7:
                displayTransactionView(viewHolder.discountedTextView, viewHolder.originalTextView, viewHolder.allAccessTextView, item.getPurchase_details());
                break;
            case 5:
            case 6:
                displayAllAccessView(viewHolder.discountedTextView, viewHolder.originalTextView, viewHolder.allAccessTextView);
                break;
            default:
                break;
        }

        DiscoveryOtherDays[] otherDays = item.getDates();

        // The session strip is bound before the checks below, which only decide whether the strip
        // is visible and whether the row can be clicked.
        bindOtherDays(item, timeZone, viewHolder.otherDaysScrollView, viewHolder.otherDaysLinearLayout);

        DiscoveryOtherDaysClass discoveryOtherDaysClass = null;

        // When there are dates, the first session of the first day becomes the row's click target;
        // if that day has no sessions, the session stays null and a row tap opens nothing.
        if (otherDays.length > 0) {
            DiscoveryOtherDays sessionDay = otherDays[0];

            final DiscoveryOtherDaysClass[] sessionData;
            if (sessionDay != null && sessionDay.getClass_sessions() != null && sessionDay.getClass_sessions().length > 0) {
                sessionData = sessionDay.getClass_sessions();
                discoveryOtherDaysClass = sessionData[0];
            }

            viewHolder.containerLinearLayout.setEnabled(true);
            viewHolder.otherDaysScrollView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.containerLinearLayout.setEnabled(false);
            viewHolder.otherDaysScrollView.setVisibility(View.GONE);
        }

        // These tags are what ContainerOnClickListener reads; the position tag is what marks this
        // as a row tap rather than a slot tap.
        viewHolder.containerLinearLayout.setTag(R.id.tag_discovery_activity, item);
        viewHolder.containerLinearLayout.setTag(R.id.tag_discovery_class_session, discoveryOtherDaysClass);
        viewHolder.containerLinearLayout.setTag(R.id.tag_discovery_activity_position, position);

        viewHolder.containerLinearLayout.setOnClickListener(mContainerOnClickListener);
        return convertView;
    }

    /**
     * Flattens every session of every date into one row of slot views inside linearLayout, reusing
     * children left from a recycled row before inflating new ones, then sizes them so that up to
     * four slots fill the screen width.
     */
    private void bindOtherDays(DiscoveryActivity item, TimeZone timeZone, HorizontalScrollView horizontalScrollView, LinearLayout linearLayout) {

        ViewHolder.DiscoveryOtherDaysClassesViewHolder discoveryOtherDaysClassesViewHolder;

        final LayoutInflater layoutInflater = LayoutInflater.from(linearLayout.getContext());
        final int linearLayoutChildCount = linearLayout.getChildCount();

        // i is the index of the next child view to fill and count is the number of slots bound;
        // both go up together, once per session across all dates.
        int count = 0, i = 0;
        /**
         * Loop through other days and time, apply to scroll view of other days.
         */
        DiscoveryOtherDays[] otherDays = item.getDates();

        for (DiscoveryOtherDays otherDay : otherDays) {
            for (int j = 0; otherDay.getClass_sessions() != null && j < otherDay.getClass_sessions().length; j++) {

                // Children already in the layout are reused and made visible again, since an
                // earlier bind may have hidden them; new children are added only when the existing
                // ones run out.
                if (i < linearLayoutChildCount) {
                    final View inflatedView = linearLayout.getChildAt(i);
                    inflatedView.setVisibility(View.VISIBLE);

                    discoveryOtherDaysClassesViewHolder = new ViewHolder.DiscoveryOtherDaysClassesViewHolder(inflatedView);
                } else {
                    final View inflatedView = layoutInflater.inflate(R.layout.discovery_other_days_content_listing_item, linearLayout, false);

                    discoveryOtherDaysClassesViewHolder = new ViewHolder.DiscoveryOtherDaysClassesViewHolder(inflatedView);

                    linearLayout.addView(inflatedView);
                }


                DiscoveryOtherDaysClass classSession = otherDay.getClass_sessions()[j];

                // Only the first session of each date shows the day label; later ones use
                // INVISIBLE so they keep the label's space and the times stay aligned.
                if (j == 0) {
                    discoveryOtherDaysClassesViewHolder.dayTextView.setVisibility(View.VISIBLE);
                    discoveryOtherDaysClassesViewHolder.dayTextView.setText(mDisplayDateFormatter.call(otherDay.getDate(), timeZone));
                } else {
                    discoveryOtherDaysClassesViewHolder.dayTextView.setVisibility(View.INVISIBLE);
                }

                String startTime = classSession.getStart_datetime();
                discoveryOtherDaysClassesViewHolder.timeTextView.setText(DateTimeUtil.formatRFC3339DateTimeForDisplay(startTime, getString(R.string.display_date_format_time)));
                int remainingSlots = classSession.getRemaining_slots();
                // Zero slots shows sold out in grey, 1 to 3 shows a plural count in red (for
                // example 2 gives the two-slot text), and anything else shows available in green.
                if (remainingSlots == 0) {
                    discoveryOtherDaysClassesViewHolder.statusTextView.setText(R.string.sold_out_text);
                    discoveryOtherDaysClassesViewHolder.statusTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.light_gray));
                } else if (remainingSlots > 0 && remainingSlots < 4) {
                    discoveryOtherDaysClassesViewHolder.statusTextView.setText(getResources().getQuantityString(R.plurals.slot_left,
                            remainingSlots, remainingSlots));
                    discoveryOtherDaysClassesViewHolder.statusTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.bean_red));
                } else {
                    discoveryOtherDaysClassesViewHolder.statusTextView.setText(R.string.available_text);
                    discoveryOtherDaysClassesViewHolder.statusTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.clover_green));
                }

                // Set tag to maintain click position
                discoveryOtherDaysClassesViewHolder.containerLinearLayout.setTag(R.id.tag_discovery_activity, item);
                // The slot view gets the session tag and a slot position, but no activity
                // position, so the click listener treats it as a slot tap.
                discoveryOtherDaysClassesViewHolder.containerLinearLayout.setTag(R.id.tag_discovery_class_session, classSession);
                discoveryOtherDaysClassesViewHolder.containerLinearLayout.setTag(R.id.tag_discovery_slot_position, count);

                // Set this to ContainerOnClickListener
                discoveryOtherDaysClassesViewHolder.containerLinearLayout.setOnClickListener(mContainerOnClickListener);

                i += 1;
                count += 1;
            }
            /**
             * Hide views after done binding
             */
            for (int g = i; g < linearLayoutChildCount; g++) {
                // Children past index i are hidden, so a recycled strip that once had more slots
                // shows only those bound this time.
                linearLayout.getChildAt(g).setVisibility(View.GONE);
            }
        }
        /**
         * Modify views to accommodate max 5 days
         */
        int screenWidth = Utils.getScreenDimension(getContext()).widthPixels;
        // The slot width is worked out from the screen width less the scroll view's side paddings,
        // not from the measured width of the strip.
        int horizontalScrollViewPaddingStart = horizontalScrollView.getPaddingLeft();
        int horizontalScrollViewPaddingEnd = horizontalScrollView.getPaddingRight();
        int gap = (int) getResources().getDimension(R.dimen.size_10);
        int singleItemInnerChildWidth = (int) getResources().getDimension(R.dimen.size_70);
        int singleItemParentHeight = (int) getResources().getDimension(R.dimen.size_60);

        /**
         * Ensure right padding is working properly, e.g. should not clip padding when there are more than 4 items,
         * else should clip padding.
         */
        if (count > 0) {

            // With fewer than five slots they fit in the padded width, so padding is clipped; with
            // five or more the strip scrolls and its end padding must stay visible.
            horizontalScrollView.setClipToPadding(count < 5);

            // Every child of the strip is resized, including any hidden ones, using count rather
            // than the child count.
            int visibleWidth = screenWidth - horizontalScrollViewPaddingStart - horizontalScrollViewPaddingEnd;
            for (int g = 0; g < linearLayout.getChildCount(); g++) {
                LinearLayout parentChild = (LinearLayout) linearLayout.getChildAt(g);
                LinearLayout layout = parentChild.findViewById(R.id.listing_discovery_other_days_content_ll_container);
                if (count < 5) {
                    // The space left after the gaps is shared evenly: with a visible width of
                    // 1000, a gap of 30 and 3 slots, (1000 - 60) / 3 gives 313 pixels each.
                    int totalHorizontalGapWidth = (count - 1) * gap;
                    int rationedItemWidth = (visibleWidth - totalHorizontalGapWidth) / count;

                    LinearLayout.LayoutParams childLayoutParams = new LinearLayout.LayoutParams(rationedItemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                    LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(rationedItemWidth, singleItemParentHeight);

                    // The last slot gets no end margin, so the slots and gaps add up to the
                    // visible width.
                    if (g == count - 1) {
                        childLayoutParams.setMargins(0, 0, 0, 0);
                    } else {
                        childLayoutParams.setMargins(0, 0, gap, 0);
                    }

                    parentChild.setLayoutParams(childLayoutParams);

                    linearLayoutParams.setMargins(0, 0, 0, 0);
                    layout.setLayoutParams(linearLayoutParams);
                } else {
                    // With five or more slots each inner container gets a fixed width and a
                    // trailing gap, and the strip scrolls sideways.
                    LinearLayout.LayoutParams childLayoutParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(singleItemInnerChildWidth, singleItemParentHeight);

                    parentChild.setLayoutParams(childLayoutParams);

                    linearLayoutParams.setMargins(0, 0, gap, 0);
                    layout.setLayoutParams(linearLayoutParams);
                }
            }
        }
    }

    /**
     * Builds the header once, keeps its GPS prompt layout and cap text view in fields for the
     * banner methods, and starts with the cap text hidden.
     */
    private View headerView() {
        final View headerView = View.inflate(getContext(), R.layout.layout_header_discovery, null);

        gpsPromptLinearLayout = headerView.findViewById(R.id.header_ll_gps_prompt);
        TextView gpsTextView = headerView.findViewById(R.id.header_tv_gps_prompt);
        gpsTextView.setBackground(DrawableUtils.updateShapeDrawable(ContextCompat.getDrawable(getContext(), R.drawable.medium_border), GradientDrawable.RECTANGLE, (int) getResources().getDimension(R.dimen.static_size_3), ContextCompat.getColor(getContext(), R.color.transparent)));
        gpsTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // Tapping the prompt first asks for fine location permission; if that is already
                // granted and GPS is off, it opens location settings; otherwise it does nothing.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED){
                    requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_CODE_FINE_LOCATION);
                }else if (!UnifiedLocationProvider.getInstance().isGpsEnabled()){
                    intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, REQUEST_CODE_GPS_SETTINGS);
                }
            }
        });


        mReachCapTextView = headerView.findViewById(R.id.header_tv_max_cap);
        LinearLayout maxCapLinearLayout = headerView.findViewById(R.id.header_ll_max_cap);
        maxCapLinearLayout.setBackground(DrawableUtils.createGradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                GradientDrawable.RECTANGLE, 0, ContextCompat.getColor(getContext(), R.color.schedule_listing_header_max_map_bg_start), ContextCompat.getColor(getContext(), R.color.schedule_listing_header_max_map_bg_end)));
        mReachCapTextView.setVisibility(View.GONE);
        return headerView;
    }

    @Override
    protected View getHeaderView() {
        return mHeaderView;
    }

    /**
     * Reports the count taken from the last response's meta, or 0 before any page has come back.
     */
    @Override
    public int getTotalResultCount() {
        return mTotalResultCount;
    }

    /**
     * Hides both price views and shows the all-access text view with the basic icon, colour and
     * label.
     */
    private void displayBasicView(TextView tvDiscountedAmount, TextView tvOriginalAmount, TextView tvAllAccess) {
        tvOriginalAmount.setVisibility(View.GONE);
        tvDiscountedAmount.setVisibility(View.GONE);

        tvAllAccess.setVisibility(View.VISIBLE);
        tvAllAccess.setTextColor(ContextCompat.getColor(getActivity(), R.color.yellow_home));
        tvAllAccess.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_schedule_basic, 0, 0, 0);
        tvAllAccess.setText(R.string.transaction_basic_all_access_text);
    }

    /**
     * Same layout as the basic view, but with the all-access icon and label; the text colour is
     * not changed here.
     */
    private void displayAllAccessView(TextView tvDiscountedAmount, TextView tvOriginalAmount, TextView tvAllAccess) {
        tvOriginalAmount.setVisibility(View.GONE);
        tvDiscountedAmount.setVisibility(View.GONE);
        tvAllAccess.setVisibility(View.VISIBLE);
        tvAllAccess.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_schedule_all_access, 0, 0, 0);
        tvAllAccess.setText(R.string.transaction_all_access_text);
    }

    private void displayTransactionView(TextView tvDiscountedAmount, TextView tvOriginalAmount, TextView tvAllAccess, Transaction transaction) {

        // With no purchase details the price views are not changed.
        if (transaction == null) {
            return;
        }
        tvDiscountedAmount.setVisibility(View.VISIBLE);
        tvAllAccess.setVisibility(View.GONE);

        // A discounted price shows the original struck through with a strike tag, handled by
        // CustomHtmlTagHandler, next to the discounted price; otherwise the original price goes
        // into the discounted view and the struck-through view is hidden.
        if (transaction.isDiscounted()) {
            tvOriginalAmount.setVisibility(View.VISIBLE);
            tvOriginalAmount.setText(Html.fromHtml(String.format("<strike>%1$s</strike>", transaction.getOriginal_price()), null, new CustomHtmlTagHandler()));

            tvDiscountedAmount.setText(transaction.getDiscounted_price());
        } else {
            tvOriginalAmount.setVisibility(View.GONE);
            tvDiscountedAmount.setText(transaction.getOriginal_price());
        }
    }

    /**
     * Does nothing until headerView has assigned the cap text view; the banner appears only when a
     * message is present and GPS is also on, and null or empty input hides it.
     */
    private void displayUserReachCapBanner(String message) {
        if (mReachCapTextView == null) {
            return;
        }

        if (!TextUtils.isEmpty(message) && UnifiedLocationProvider.getInstance().isGpsEnabled()) {
            mReachCapTextView.setText(Utils.getHtmlFormattedString(message));
            mReachCapTextView.setVisibility(View.VISIBLE);
        } else {
            mReachCapTextView.setText("");
            mReachCapTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Needs gpsPromptLinearLayout to have been assigned by headerView.
     */
    private void displayGPSStatusBanner(boolean gpsStatus) {
        if (gpsStatus){
            gpsPromptLinearLayout.setVisibility(View.GONE);
        } else {
            gpsPromptLinearLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Holds the fragment through a WeakReference so the registered receiver does not keep it
     * alive; each action is ignored once the fragment has been collected.
     */
    private static final class EventListener extends BroadcastReceiver {

        private WeakReference<PaginatedDiscoveryFragment> mReference;

        public EventListener(PaginatedDiscoveryFragment paginatedDiscoveryFragment) {
            mReference = new WeakReference<>(paginatedDiscoveryFragment);
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            PaginatedDiscoveryFragment paginatedDiscoveryFragment = mReference.get();

            // A subscription upgrade invalidates the list so rows are bound again with the new
            // price views.
            if (AppConstants.INTENT_USER_SUBSCRIPTION_UPGRADED.equals(action)) {
                if (paginatedDiscoveryFragment != null) {
                    paginatedDiscoveryFragment.invalidateList();
                }
            }else if (AppConstants.INTENT_USER_REACHED_MONTHLY_CAP_STATUS_CHANGED.equals(action)) {
                if (paginatedDiscoveryFragment != null) {
                    String message = intent.getStringExtra(AppConstants.EXTRA_BROADCAST_REACH_CAP_MESSAGE);
                    boolean status = intent.getBooleanExtra(AppConstants.EXTRA_BROADCAST_REACH_CAP_STATUS, false);
                    // A false or missing status extra hides the banner even when a message is
                    // present.
                    if (status) {
                        paginatedDiscoveryFragment.displayUserReachCapBanner(message);
                    } else {
                        paginatedDiscoveryFragment.displayUserReachCapBanner(null);
                    }
                }
            }else if (AppConstants.INTENT_ACTION_GPS_STATUS_CHANGED.equals(action)){
                if (paginatedDiscoveryFragment != null) {
                    // A missing status extra counts as GPS off, which shows the prompt.
                    boolean status = intent.getBooleanExtra(AppConstants.EXTRA_BROADCAST_GPS_STATUS, false);
                    paginatedDiscoveryFragment.displayGPSStatusBanner(status);
                }
            }
        }
    }

    /**
     * Opens the reservation screen for the session tagged on the clicked view and logs which kind
     * of view was tapped, using only the view's tags.
     */
    private static final class ContainerOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            final Context context = v.getContext();
            if (context == null) {
                return;
            }

            DiscoveryOtherDaysClass discoveryOtherDaysClass = null;
            // Each tag is checked with instanceof, so a missing or wrong-typed tag leaves its
            // value null instead of throwing.
            if (v.getTag(R.id.tag_discovery_class_session) instanceof DiscoveryOtherDaysClass) {
                discoveryOtherDaysClass = (DiscoveryOtherDaysClass) v.getTag(R.id.tag_discovery_class_session);
            }

            DiscoveryActivity discoveryActivity = null;
            if (v.getTag(R.id.tag_discovery_activity) instanceof DiscoveryActivity) {
                discoveryActivity = (DiscoveryActivity) v.getTag(R.id.tag_discovery_activity);
            }

            Integer activityPositionInList = null;
            if (v.getTag(R.id.tag_discovery_activity_position) instanceof Integer) {
                activityPositionInList = (Integer) v.getTag(R.id.tag_discovery_activity_position);
            }

            Integer slotPositionInList = null;
            if (v.getTag(R.id.tag_discovery_slot_position) instanceof Integer) {
                slotPositionInList = (Integer) v.getTag(R.id.tag_discovery_slot_position);
            }

            // Nothing opens without a session tag, as with a row whose first date has no sessions.
            if (discoveryOtherDaysClass != null) {
                String scheduleId = String.valueOf(discoveryOtherDaysClass.getId());

                Intent intent = new Intent(context, ScheduleReservationActivity.class);
                // NEW_TASK is added because the context comes from the view and may not be an
                // Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(ScheduleReservationActivity.EXTRA_SCHEDULE_V3_ID, scheduleId);
                context.startActivity(intent);

                // Analytics are sent only when the activity tag is present; row containers carry
                // an activity position and slot views a slot position, which picks the event.
                if (discoveryActivity != null) {
                    if (activityPositionInList != null) {
                        // Case 1, clicked on activity

                        DiscoverScreenAnalyticsBuilder.sendDiscoverActivityClickedEvent(discoveryActivity,
                                discoveryOtherDaysClass, activityPositionInList,
                                NewCacheManager.getUser());

                    } else if (slotPositionInList != null) {
                        // Case 2, clicked on slot

                        DiscoverScreenAnalyticsBuilder.sendDiscoverActivitySlotClickedEvent(discoveryActivity,
                                discoveryOtherDaysClass, slotPositionInList,
                                NewCacheManager.getUser());
                    }

                    // An AppsFlyer "Activity Clicked" event is sent for either kind of tap, after
                    // the matching analytics event.
                    AppsFlyerLib.getInstance().trackEvent(context, "Activity Clicked", null);

                }
            }

        }
    }

}
