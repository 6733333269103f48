/*
 * Shows a paged list of class schedules fetched from the server, filtered by the date, city,
 * location, sort order and filter choices passed in as fragment arguments. onCreateView turns
 * those arguments into comma-joined id strings and other fields, and loadPageNumber sends them in
 * each page request. Each result is bound to a recycled row whose price area depends on the view
 * type chosen for the schedule and the cached user. A local broadcast receiver, registered in
 * onCreateView and unregistered in onDestroy, refreshes the user or the monthly-cap header banner
 * when matching events arrive. Tapping a row opens the reservation screen and sends analytics
 * events.
 */
package com.pritalor.kfitapp.fragment.pagination;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appsflyer.AppsFlyerLib;
import com.pritalor.kfitapp.AppConstants;
import com.pritalor.kfitapp.DataController;
import com.pritalor.kfitapp.R;
import com.pritalor.kfitapp.TransactionConstants;
import com.pritalor.kfitapp.activity.New.ScheduleReservationActivity;
import com.pritalor.kfitapp.analytics.AnalyticsHelper;
import com.pritalor.kfitapp.analytics.analytics_builders.ScheduleScreenAnalyticsBuilder;
import com.pritalor.kfitapp.filter.FilterState;
import com.pritalor.kfitapp.model.Activity;
import com.pritalor.kfitapp.model.City;
import com.pritalor.kfitapp.model.Company;
import com.pritalor.kfitapp.model.ScheduleInfo;
import com.pritalor.kfitapp.model.Transaction;
import com.pritalor.kfitapp.model.User;
import com.pritalor.kfitapp.network.KFAPIManager;
import com.pritalor.kfitapp.network.KFRetrofitRequest;
import com.pritalor.kfitapp.network.pojo.response.FilterSettings;
import com.pritalor.kfitapp.network.pojo.response.ScheduleListing;
import com.pritalor.kfitapp.util.AnalyticsTracker;
import com.pritalor.kfitapp.util.CustomHtmlTagHandler;
import com.pritalor.kfitapp.util.DateTimeUtil;
import com.pritalor.kfitapp.util.DrawableUtils;
import com.pritalor.kfitapp.util.Logger;
import com.pritalor.kfitapp.util.NewCacheManager;
import com.pritalor.kfitapp.util.UIUtil;
import com.pritalor.kfitapp.util.Utils;
import com.pritalor.kfitapp.util.ViewHolder;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.segment.analytics.Properties;

import hirondelle.date4j.DateTime;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Supplies the base paginated list with page loading, row binding, a header view and the total
 * result count.
 */
public class PaginatedScheduleFragment extends PaginatedListFragment<ScheduleInfo> {

    private static final String TAG = PaginatedScheduleFragment.class.getSimpleName();

    /**
     * Argument keys start with the fully qualified class name, so EXTRA_DATE becomes that name
     * followed by ".EXTRA_DATE" and cannot clash with shorter keys in the same Bundle.
     */
    private static final String EXTRA_PREFIX = PaginatedScheduleFragment.class.getName() + '.';

    public static final String EXTRA_DATE = EXTRA_PREFIX + "EXTRA_DATE";
    public static final String EXTRA_LATITUDE = EXTRA_PREFIX + "EXTRA_LATITUDE";
    public static final String EXTRA_LONGITUDE = EXTRA_PREFIX + "EXTRA_LONGITUDE";
    public static final String EXTRA_SORTING = EXTRA_PREFIX + "EXTRA_SORTING";
    private static final String EXTRA_FILTER_SETTINGS = EXTRA_PREFIX + "EXTRA_FILTER_SETTINGS";
    private static final String EXTRA_CURRENT_FILTER_STATE = EXTRA_PREFIX + "EXTRA_CURRENT_FILTER_STATE";

    private EventListener mEventListener;
    private View dummyView;

    /**
     * The date is stored only when DateTime.isParseable accepts it, so an unparseable date leaves
     * mDate null later. Latitude and longitude are stored only as a pair: if either is null,
     * neither key is written and onCreateView reads 0.0 for both. The filter state and settings
     * are stored as given, even when null.
     */
    public static PaginatedScheduleFragment newInstance(String date, Double latitude, Double longitude, FilterState filterState, FilterSettings filterSettings, int sorting) {
        Bundle args = new Bundle();
        if (DateTime.isParseable(date)) {
            args.putString(EXTRA_DATE, date);
        }
        args.putParcelable(EXTRA_CURRENT_FILTER_STATE, filterState);
        args.putParcelable(EXTRA_FILTER_SETTINGS, filterSettings);
        if (latitude != null && longitude != null) {
            args.putDouble(EXTRA_LATITUDE, latitude);
            args.putDouble(EXTRA_LONGITUDE, longitude);
        }
        args.putInt(EXTRA_SORTING, sorting);
        PaginatedScheduleFragment paginatedScheduleFragment = new PaginatedScheduleFragment();
        paginatedScheduleFragment.setArguments(args);
        return paginatedScheduleFragment;
    }

    /**
     * The filter settings are used for two lookups: the parent category name on click, and the
     * conversion of near-me ids into a distance when a page loads.
     */
    private FilterSettings mFilterSettings;
    private String mDate;
    private City mCity;
    private User mUser;
    /**
     * The selection strings below hold comma-joined ids and stay null when nothing is selected, so
     * the page request receives null for them.
     */
    private String selectedActivityTypes;
    private String mSelectedCategoryIds;
    private String mSelectedTagIds;
    private String mSelectedTownIds;
    /**
     * The near-me selection stays null unless at least one id was chosen. It is kept as a set of
     * ids rather than a string because each id must be looked up in the filter settings.
     */
    private Set<Integer> mSelectedNearMeIds;
    private List<FilterState.Range> mSelectedTimeRanges;
    /**
     * This is overwritten by each successful page whose response carries meta, so it keeps the
     * previous value when meta is missing and is 0 before any page arrives.
     */
    private int mTotalResultCount;

    /**
     * Both coordinates are 0.0 when newInstance was given no complete coordinate pair.
     */
    private double mLatitude;
    private double mLongitude;
    /**
     * The sort codes are 1 for time, 2 for distance and 3 for price; any other value sends an
     * empty sort string.
     */
    private int mSorting;

    private TextView mReachCapTextView;
    private View mHeaderView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The header is built here, so getHeaderView has this view to return once onCreateView has
        // run.
        mHeaderView = View.inflate(getContext(), R.layout.layout_header_max_cap, null);
        mReachCapTextView = (TextView) mHeaderView.findViewById(R.id.header_tv_max_cap);
        LinearLayout mReachCapLayout = (LinearLayout) mHeaderView.findViewById(R.id.header_ll_max_cap);
        mReachCapLayout.setBackground(DrawableUtils.createGradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, 0, 0,
                ContextCompat.getColor(getContext(), R.color.schedule_listing_header_max_map_bg_start),
                ContextCompat.getColor(getContext(), R.color.schedule_listing_header_max_map_bg_end)));

        Bundle bundle = getArguments();
        if (null != bundle) {
            FilterState filterState = bundle.getParcelable(EXTRA_CURRENT_FILTER_STATE);
            mFilterSettings = bundle.getParcelable(EXTRA_FILTER_SETTINGS);
            mDate = bundle.getString(EXTRA_DATE);
            // Activity type ids are joined only when the list exists and is non-empty; otherwise
            // selectedActivityTypes keeps its previous value, which starts as null.
            if (filterState != null && filterState.getSelectedActivityTypeIds() != null && filterState.getSelectedActivityTypeIds().size() > 0) {
                selectedActivityTypes = AnalyticsHelper.concatenateValues(filterState.getSelectedActivityTypeIds(), ',', null);
            }

            // Copying into a HashSet drops duplicate ids before joining. For example, categories
            // [3, 3, 7] become the two-element set {3, 7}, and the joined order follows the set,
            // not the input.
            List<Integer> selectedCategoryIds = (filterState == null) ? Collections.<Integer>emptyList() : filterState.getSelectedCategoryIds();
            Set<Integer> uniqueCategoryIds = new HashSet<>(selectedCategoryIds);
            if (uniqueCategoryIds.size() > 0) {
                mSelectedCategoryIds = AnalyticsHelper.concatenateValues(uniqueCategoryIds, ',', null);
            }

            List<Integer> selectedTagIds = (filterState == null) ? Collections.<Integer>emptyList() : filterState.getSelectedTagIds();
            Set<Integer> uniqueTagIds = new HashSet<>(selectedTagIds);
            if (uniqueTagIds.size() > 0) {
                mSelectedTagIds = AnalyticsHelper.concatenateValues(uniqueTagIds, ',', null);
            }

            List<Integer> selectedTownIds = (filterState == null) ? Collections.<Integer>emptyList() : filterState.getSelectedTownIds();
            Set<Integer> uniqueTownIds = new HashSet<>(selectedTownIds);
            if (uniqueTownIds.size() > 0) {
                mSelectedTownIds = AnalyticsHelper.concatenateValues(uniqueTownIds, ',', null);
            }

            // A null filter state yields an empty list here, so the set is empty and
            // mSelectedNearMeIds is not assigned.
            List<Integer> nearMeRadiusIds = (filterState == null) ? Collections.<Integer>emptyList() : filterState.getSelectedNearMeIds();
            Set<Integer> uniqueNearMeIds = new HashSet<>(nearMeRadiusIds);
            if (uniqueNearMeIds.size() > 0) {
                mSelectedNearMeIds = uniqueNearMeIds;
            }
            // Time ranges are taken as they are and may be null; loadPageNumber treats null and
            // empty alike.
            mSelectedTimeRanges = (filterState == null? null : filterState.getTimeRanges());
            mLatitude = bundle.getDouble(EXTRA_LATITUDE);
            mLongitude = bundle.getDouble(EXTRA_LONGITUDE);
            // When the key is absent, the sort code falls back to 1, which means time.
            mSorting = bundle.getInt(EXTRA_SORTING, 1);
        }

        // The city and user come from the cache each time the view is created; later, mUser is
        // replaced only by the subscription broadcast.
        mCity = NewCacheManager.getUserCityWithFallback();
        mUser = NewCacheManager.getUser();

        // A receiver left over from an earlier onCreateView is unregistered before a new one is
        // made, so a recreated view never leaves two receivers registered for the same actions.
        if (mEventListener != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mEventListener);
        }
        mEventListener = new EventListener(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AppConstants.INTENT_USER_SUBSCRIPTION_UPGRADED);
        intentFilter.addAction(AppConstants.INTENT_USER_REACHED_MONTHLY_CAP_STATUS_CHANGED);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mEventListener, intentFilter);


        // The banner starts from the state held by DataController; later changes arrive through
        // the reach-cap broadcast.
        if (DataController.getInstance().isShowUserReachCapBanner()) {
            displayUserReachCapBanner(DataController.getInstance().getUserReachCapBannerMessage());
        } else {
            displayUserReachCapBanner(null);
        }

        // A zero-size view is added to the container only to hold an enabled flag;
        // onListItemClicked acts only while this view reports itself enabled.
        dummyView = new View(inflater.getContext());
        container.addView(dummyView, 0 /* width */, 0 /* height */);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Unregistering here, rather than when the view is destroyed, pairs with the guard in
        // onCreateView that replaces an existing receiver.
        if (mEventListener != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mEventListener);
            mEventListener = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onListItemClicked(ScheduleInfo item) {
        FragmentActivity activity = getActivity();
        // A click does nothing when the fragment is detached or the row has no item.
        if (activity == null || item == null) {
            return;
        }

        if (dummyView.isEnabled()) {
            Intent intent = new Intent(activity, ScheduleReservationActivity.class);
            // The parent category is found from the activity's category id. The name extra is
            // added only when a parent is found, so the reservation screen may receive no category
            // name.
            FilterSettings.CategorySettings pc = AnalyticsHelper.getParentCategory(mFilterSettings, item.getActivity().getCategory().getId());
            String categoryName = pc == null? null : pc.getName();
            if (categoryName != null) {
                intent.putExtra(ScheduleReservationActivity.EXTRA_PARENT_CATEGORY_NAME, categoryName);
            }
            // The schedule id is sent as a String, not as an int.
            intent.putExtra(ScheduleReservationActivity.EXTRA_SCHEDULE_V3_ID, String.valueOf(item.getId()));
            activity.startActivity(intent);
            // Three trackers receive the click after the reservation screen starts: a generic
            // list-item event with category and activity id, a schedule-screen event with the user
            // and parent category name, and an AppsFlyer event.
            Properties properties = new Properties();
            properties.putValue("Category", this.getString(R.string.category_schedule));
            properties.putValue(this.getString(R.string.key_activity_id), Integer.toString(item.getId()));
            AnalyticsTracker.sendTrackingEvent(DataController.getInstance(), getString(R.string.event_list_item_clicked), properties);
            ScheduleScreenAnalyticsBuilder.sendActivityClickedEvent(NewCacheManager.getUser(), item, categoryName);
            AppsFlyerLib.getInstance().trackEvent(getContext(),"Activity Clicked",null);
            // dummyView is handed to avoidMultipleClicks after handling, and its enabled state
            // decides whether the next click is handled.
            UIUtil.avoidMultipleClicks(dummyView);
        }
    }

    @Override
    protected void loadPageNumber(int pageNumber, final RequestListener<List<ScheduleInfo>> requestListener) {
        Logger.debug(TAG, "Loading Page: " + pageNumber);

        // The numeric code maps to the API's sort word. For example, mSorting 2 sends "distance"
        // and mSorting 4 sends "".
        String sort = "";
        switch (mSorting) {
            case 1:
                sort = "time";
                break;
            case 2:
                sort = "distance";
                break;
            case 3:
                sort = "price";
                break;
        }

        // When no time range is selected, times stays null and is passed as null.
        String times = null;
        if (mSelectedTimeRanges != null && mSelectedTimeRanges.size() > 0) {
            times = DateTimeUtil.getCommaSeparatedTimeRanges(mSelectedTimeRanges);
        }

        // Each selected near-me id is matched against the near-me entries in the filter settings,
        // and the matching entry's distance becomes the near value as text. For example, selected
        // id 2 matching an entry with distance 5 gives "5". When several selected ids match, the
        // last match found in the scan wins.
        String near = null;
        if (mSelectedNearMeIds != null && mSelectedNearMeIds.size() > 0) {
            for (int i : mSelectedNearMeIds) {
                for (FilterSettings.NearMeSettings nearMeSettings : mFilterSettings.getLocations().getNear_me()) {
                    if (nearMeSettings.getId() == i) {
                        near = ""+nearMeSettings.getDistance();
                    }
                }
            }
        }

        // Every request asks for 25 schedules on the page number chosen by the base class.
        KFRetrofitRequest scheduleRequest =
                KFAPIManager.getListSchedulesV3Request(getContext(),
                        mDate, mCity, mSelectedCategoryIds, mSelectedTagIds,
                        mSelectedTownIds, near, times, pageNumber, 25,
                        mLatitude, mLongitude, sort, selectedActivityTypes);
        // Failures are forwarded unchanged to the base class's listener; successes are filtered
        // first.
        mSpiceManager.execute(scheduleRequest, new RequestListener<ScheduleListing>() {

            @Override
            public void onRequestFailure(SpiceException e) {
                requestListener.onRequestFailure(e);
            }

            @Override
            public void onRequestSuccess(ScheduleListing result) {
                // A null result or a null schedule list is reported to requestListener as an
                // empty page.
                if (result == null || result.getSchedules() == null) {
                    requestListener.onRequestSuccess(new ArrayList<ScheduleInfo>());
                    return;
                }
                // Null entries and entries without an outlet are dropped, because getContentView
                // reads the outlet's name and distance without a null check. A page of 25
                // schedules with 2 missing outlets therefore reaches the list as 23 items.
                List<ScheduleInfo> list = new ArrayList<>();
                for (ScheduleInfo scheduleInfo : result.getSchedules()) {
                    if (scheduleInfo == null) {
                        continue;
                    }
                    if (scheduleInfo.getOutlet() == null) {
                        continue;
                    }
                    list.add(scheduleInfo);
                }

                // The total result count comes from the response meta, not from the number of
                // items kept after filtering.
                ScheduleListing.Meta meta = result.getMeta();

                if (meta != null) {
                    mTotalResultCount = meta.getResults();
                }

                requestListener.onRequestSuccess(list);
            }
        });
    }

    @Override
    protected View getContentView(final ScheduleInfo schedule, int position, View convertView, final ViewGroup parent) {
        // A new row is inflated and its holder stored as the view's tag only when there is no view
        // to recycle; a recycled row's holder is read back from that tag.
        Context context = parent.getContext();
        ViewHolder.ScheduleViewHolder scheduleViewHolder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = inflater.inflate(R.layout.schedule_listing_item,
                    parent, false);

            scheduleViewHolder = new ViewHolder.ScheduleViewHolder(convertView);

            convertView.setTag(scheduleViewHolder);
        } else {
            scheduleViewHolder = (ViewHolder.ScheduleViewHolder) convertView.getTag();
        }

        // A null schedule returns the row without rebinding it, so any text from an earlier use of
        // a recycled view stays in place.
        if (schedule == null) {
            return convertView;
        }
        // The activity and company are read without null checks, so each listed schedule must
        // carry both.
        Activity activity = schedule.getActivity();
        Company company = schedule.getCompany();

        scheduleViewHolder.nameTextView.setText(activity.getName());
        scheduleViewHolder.companyTextView.setText(company.getName());
        // Start and end times are both formatted with the same display time pattern and then
        // placed into the time string resource.
        String timeText = context.getString(R.string.time,
                DateTimeUtil.formatRFC3339DateTimeForDisplay(schedule.getStart_datetime(), context.getString(R.string.display_date_format_time)),
                DateTimeUtil.formatRFC3339DateTimeForDisplay(schedule.getEnd_datetime(), context.getString(R.string.display_date_format_time)));
        scheduleViewHolder.timeTextView.setText(timeText);
        scheduleViewHolder.locationTextView.setText(schedule.getOutlet().getName());
        scheduleViewHolder.distanceTextView.setText(context.getString(R.string.km_text, String.valueOf(schedule.getOutlet().getDistance_in_kms())));
        scheduleViewHolder.reviewRatingBar.setRating(company.getAverage_rating());
        scheduleViewHolder.ratingCountTextView.setText(context.getString(R.string.rating_count, String.valueOf(company.getRating_count())));

        String imageUrl = null;
        String[] activityImages = activity.getActivity_images();
        if (activityImages != null && activityImages.length > 0
                && !TextUtils.isEmpty(activityImages[0])) {
            imageUrl = activityImages[0];
        }

        // The first non-empty activity image is used. If there is none, the first company profile
        // image is used instead. If neither exists, the logo view is cleared.
        if (TextUtils.isEmpty(imageUrl)) {
            String[] companyImages = company.getProfile_images();
            if (companyImages != null && companyImages.length > 0
                    && !TextUtils.isEmpty(companyImages[0])) {
                imageUrl = companyImages[0];
            }
        }

        if (!TextUtils.isEmpty(imageUrl)) {
            scheduleViewHolder.logoImageView.setImageURI(Uri.parse(imageUrl));
        } else {
            scheduleViewHolder.logoImageView.setImageURI((Uri) null);
        }

        Transaction transaction = schedule.getPurchase_details();

        // Visibility is reset to visible on every bind because recycled rows may have hidden the
        // label before. A count of 0 shows the fully booked text, 1 to 3 show a plural such as the
        // text for 2 slots, and 4 or more, or any negative count, hide it.
        scheduleViewHolder.slotLeftTextView.setVisibility(View.VISIBLE);

        if (schedule.getRemaining_slots() == 0) {
            scheduleViewHolder.slotLeftTextView.setText(R.string.transaction_fully_book_text);
        } else if (schedule.getRemaining_slots() > 0 && schedule.getRemaining_slots() < 4) {
            String remainingString = getResources().getQuantityString(R.plurals.slot_left, schedule.getRemaining_slots(), schedule.getRemaining_slots());
            scheduleViewHolder.slotLeftTextView.setText(remainingString);
        } else {
            scheduleViewHolder.slotLeftTextView.setVisibility(View.GONE);
        }

        // The view type picks the price area: 2 gives the basic label, 5 and 6 give the all-access
        // label, and 1, 3, 4 and 7 show prices from the purchase details. Any other value leaves
        // these views as a recycled row had them.
        switch (TransactionConstants.getScheduleViewType(schedule, mUser)) {
            case 2: {
                displayBasicView(scheduleViewHolder.saveTextView,
                        scheduleViewHolder.discountedTextView,
                        scheduleViewHolder.originalTextView,
                        scheduleViewHolder.allAccessTextView);
                break;
            }
            case 5:
            case 6: {
                displayAllAccessView(scheduleViewHolder.saveTextView,
                        scheduleViewHolder.discountedTextView,
                        scheduleViewHolder.originalTextView,
                        scheduleViewHolder.allAccessTextView);
                break;
            }
            case 1: {
                displayTransactionView(scheduleViewHolder.saveTextView, scheduleViewHolder.discountedTextView, scheduleViewHolder.originalTextView, scheduleViewHolder.allAccessTextView, transaction);
                break;
            }
            case 3: {
                displayTransactionView(scheduleViewHolder.saveTextView, scheduleViewHolder.discountedTextView, scheduleViewHolder.originalTextView, scheduleViewHolder.allAccessTextView, transaction);
                break;
            }
            case 4: {
                displayTransactionView(scheduleViewHolder.saveTextView, scheduleViewHolder.discountedTextView, scheduleViewHolder.originalTextView, scheduleViewHolder.allAccessTextView, transaction);
                break;
            }
            case 7: {
                displayTransactionView(scheduleViewHolder.saveTextView, scheduleViewHolder.discountedTextView, scheduleViewHolder.originalTextView, scheduleViewHolder.allAccessTextView, transaction);
                break;
            }

        }

        return convertView;
    }

    /**
     * The base class gets the reach-cap header built in onCreateView; it is null before that.
     */
    @Override
    protected View getHeaderView() {
        return mHeaderView;
    }

    /**
     * Returns the total from the latest response meta; it is 0 until a page with meta has arrived.
     */
    @Override
    public int getTotalResultCount() {
        return mTotalResultCount;
    }

    /**
     * Hides all three price views and shows the label in the yellow colour with the basic icon on
     * its left.
     */
    private void displayBasicView(TextView saveTextView, TextView discountedTextView, TextView originalTextView, TextView allAccessTextView) {
        saveTextView.setVisibility(View.GONE);
        originalTextView.setVisibility(View.GONE);
        discountedTextView.setVisibility(View.GONE);
        allAccessTextView.setVisibility(View.VISIBLE);
        allAccessTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.yellow_home));
        allAccessTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_schedule_basic, 0, 0, 0);
        allAccessTextView.setText(R.string.transaction_basic_all_access_text);

    }

    /**
     * Same layout as the basic view, but with the cyan colour, the all-access icon and the
     * all-access text.
     */
    private void displayAllAccessView(TextView saveTextView, TextView discountedTextView, TextView originalTextView, TextView allAccessTextView) {
        saveTextView.setVisibility(View.GONE);
        originalTextView.setVisibility(View.GONE);
        discountedTextView.setVisibility(View.GONE);
        allAccessTextView.setVisibility(View.VISIBLE);
        allAccessTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.cyan));
        allAccessTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_schedule_all_access, 0, 0, 0);
        allAccessTextView.setText(R.string.transaction_all_access_text);
    }

    /**
     * A null transaction returns before any view is touched, so a recycled row keeps whatever
     * price or label it showed before. A discounted transaction shows the savings, the original
     * price struck through and the discounted price. Otherwise the original price is shown in the
     * discounted price view and the other two are hidden.
     */
    private void displayTransactionView(TextView saveTextView, TextView discountedTextView, TextView originalTextView, TextView allAccessTextView, Transaction transaction) {
        if (transaction == null) {
            return;
        }
        discountedTextView.setVisibility(View.VISIBLE);
        allAccessTextView.setVisibility(View.GONE);

        if (transaction.isDiscounted()) {
            saveTextView.setVisibility(View.VISIBLE);
            originalTextView.setVisibility(View.VISIBLE);
            saveTextView.setText(getString(R.string.transaction_save_text, transaction.getSavings()));
            // The price is wrapped in a strike tag and parsed with CustomHtmlTagHandler passed in
            // for tag handling, which gives the struck-through original price.
            originalTextView.setText(Html.fromHtml(String.format("<strike>%1$s</strike>", transaction.getOriginal_price()), null, new CustomHtmlTagHandler()));
            discountedTextView.setText(transaction.getDiscounted_price());
        } else {
            originalTextView.setVisibility(View.GONE);
            saveTextView.setVisibility(View.GONE);
            discountedTextView.setText(transaction.getOriginal_price());
        }
    }

    /**
     * This returns early while the header text view has not been created yet. A null or empty
     * message clears the text and hides the view; any other message is HTML-formatted and shown.
     */
    private void displayUserReachCapBanner(String message) {
        if (mReachCapTextView == null) {
            return;
        }
        if (TextUtils.isEmpty(message)) {
            mReachCapTextView.setText("");
            mReachCapTextView.setVisibility(View.GONE);
        } else {
            mReachCapTextView.setText(Utils.getHtmlFormattedString(message));
            mReachCapTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The receiver is a static class that holds the fragment only through a WeakReference, so
     * registration does not keep the fragment alive. Once the fragment is collected, events are
     * ignored.
     */
    private static final class EventListener extends BroadcastReceiver {

        private WeakReference<PaginatedScheduleFragment> mReference;

        public EventListener(PaginatedScheduleFragment fragment) {
            mReference = new WeakReference<>(fragment);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String eventName = intent.getAction();

            final PaginatedScheduleFragment fragment = mReference.get();

            // On an upgrade, the user is reloaded from the cache before invalidateList is called,
            // because mUser feeds the view type chosen for each row in getContentView.
            if (AppConstants.INTENT_USER_SUBSCRIPTION_UPGRADED.equals(eventName)) {
                if (fragment != null) {
                    User user = NewCacheManager.getUser();
                    fragment.mUser = user;
                    fragment.invalidateList();
                }
            } else if (AppConstants.INTENT_USER_REACHED_MONTHLY_CAP_STATUS_CHANGED.equals(eventName)) {
                if (fragment != null) {

                    // A missing status extra counts as false and hides the banner whatever the
                    // message is; a true status with an empty or missing message also ends up
                    // hidden through displayUserReachCapBanner.
                    String currentMessage = intent.getStringExtra(AppConstants.EXTRA_BROADCAST_REACH_CAP_MESSAGE);
                    boolean shouldDisplayMessage = intent.getBooleanExtra(AppConstants.EXTRA_BROADCAST_REACH_CAP_STATUS, false);

                    if (!shouldDisplayMessage) {
                        fragment.displayUserReachCapBanner(null);
                    } else {
                        fragment.displayUserReachCapBanner(currentMessage);
                    }
                }
            }
        }
    }
}
