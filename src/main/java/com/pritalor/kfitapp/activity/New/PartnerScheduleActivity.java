/*
 * Shows one outlet's upcoming class schedules in a list grouped under sticky date headers, and
 * opens a reservation screen when a row is tapped. onCreate reads the outlet id and resolves the
 * user's city, its time zone and the first date to request; setup then registers a local broadcast
 * receiver and starts the listing request. A successful reply is sorted and handed to
 * ContentAdapter, which precomputes where each day's section starts and its date string.
 * Broadcasts about subscription upgrades or monthly-cap changes refresh the cached user and either
 * redraw the rows or reload the listing, and onDestroy unregisters the receiver.
 */
package com.pritalor.kfitapp.activity.New;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import butterknife.BindView;

import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.maps.model.LatLng;
import com.pritalor.kfitapp.AppConstants;
import com.pritalor.kfitapp.DataController;
import com.pritalor.kfitapp.R;
import com.pritalor.kfitapp.TransactionConstants;
import com.pritalor.kfitapp.analytics.analytics_builders.PartnerAnalyticsBuilder;
import com.pritalor.kfitapp.model.City;
import com.pritalor.kfitapp.model.ScheduleInfo;
import com.pritalor.kfitapp.model.Transaction;
import com.pritalor.kfitapp.model.User;
import com.pritalor.kfitapp.network.KFAPIManager;
import com.pritalor.kfitapp.network.KFRetrofitRequest;
import com.pritalor.kfitapp.network.pojo.response.ScheduleListing;
import com.pritalor.kfitapp.util.AnalyticsTracker;
import com.pritalor.kfitapp.util.Comparators;
import com.pritalor.kfitapp.util.CustomHtmlTagHandler;
import com.pritalor.kfitapp.util.DateTimeUtil;
import com.pritalor.kfitapp.util.NewCacheManager;
import com.pritalor.kfitapp.util.UnifiedLocationProvider;
import com.pritalor.kfitapp.util.ViewHolder;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

import rx.functions.Func2;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class PartnerScheduleActivity extends ProgressEnabledActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

  /**
   * Extra keys start with the fully qualified class name, which keeps them apart from keys built
   * on other class names.
   */
  private static final String EXTRA_PREFIX = PartnerScheduleActivity.class.getName() + '.';
  /**
   * Read with getIntExtra, so callers must put an int; a missing extra or a value of 0 or below
   * leaves mOutletId null.
   */
  public static final String EXTRA_OUTLET_ID = EXTRA_PREFIX + "EXTRA_OUTLET_ID";
  public static final String EXTRA_COMPANY_NAME = EXTRA_PREFIX + "EXTRA_COMPANY_NAME";

  @BindView(R.id.partner_schedule_ll_content)
  LinearLayout contentLinearLayout;
  @BindView(R.id.partner_schedule_lv_content)
  StickyListHeadersListView contentListView;
  @BindView(R.id.empty_btn_back)
  Button backButton;
  /**
   * Injected in onCreate; called on every request to turn the last known location and mCity into
   * the latitude and longitude sent with it.
   */
  @Inject
  Func2<Location, City, LatLng> mLatLngParamsGenerator;

  /**
   * Holds the same list the adapter shows, so onItemClick can index it by position; it is replaced
   * by the sorted reply or by an empty list, and its size decides whether leaving reports
   * RESULT_OK.
   */
  private List<ScheduleInfo> scheduleInfoArrayList = new ArrayList<>();
  private ContentAdapter contentAdapter;
  private String mOutletId;
  /**
   * Date-only string in mTimezone, sent as the first day of the requested schedules; fixed in
   * onCreate and reused by every retry and reload.
   */
  private String mScheduleBeginDate;
  private User mUser;
  private City mCity;
  private EventListener mEventListener;
  /**
   * Every date-only comparison, here and in ContentAdapter, is made in this zone so that rows,
   * headers and the request agree on day boundaries.
   */
  private TimeZone mTimezone;

  @Override protected int getLayoutResource() {
    return R.layout.activity_partner_schedule;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setDisplayContentView(contentLinearLayout);
    // Injection has to happen before setup(), because setup starts a request that calls
    // mLatLngParamsGenerator.
    DataController.getInstance(this).getApplicationComponent().inject(this);
    setBarTitle(getIntent().getStringExtra(EXTRA_COMPANY_NAME));
    Intent intent = getIntent();
    mCity = NewCacheManager.getUserCityWithFallback();
    // With no cached city, or a city without a time zone, all dates are computed in UTC.
    String timezone = (mCity == null) ? null : mCity.getTimezone();
    timezone = (timezone == null) ? "UTC" : timezone;
    mTimezone = TimeZone.getTimeZone(timezone);
    int outletIdAsInt = intent.getIntExtra(EXTRA_OUTLET_ID, -1);
    // The -1 default for an absent extra ends up here as null, as does an id of 0.
    mOutletId = (outletIdAsInt > 0) ? String.valueOf(outletIdAsInt) : null;
    mUser = NewCacheManager.getUser();
    long todayMillis = System.currentTimeMillis();
    // Without a city the screen treats same-day booking as allowed.
    boolean sameDayBooking = (mCity == null) || mCity.getSame_day_booking();
    // With same-day booking off, exactly one day is added before formatting, so a request made on
    // day D starts from day D+1 in the city's zone.
    long dateMillis = sameDayBooking ? todayMillis : todayMillis + TimeUnit.DAYS.toMillis(1);
    mScheduleBeginDate = DateTimeUtil.toRFC3339DateOnly(dateMillis, mTimezone);
    // Runs last because the request it starts reads mCity, mScheduleBeginDate and mTimezone, all
    // set above.
    setup();
  }

  @Override protected void onResume() {
    super.onResume();
    AnalyticsTracker.sendScreenView("Partner Schedule Screen");
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // Nulling the field after unregistering keeps a second onDestroy pass from unregistering the
    // same receiver again.
    if (mEventListener != null) {
      LocalBroadcastManager.getInstance(this).unregisterReceiver(mEventListener);
      mEventListener = null;
    }
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    if (id == android.R.id.home) {
      // RESULT_OK is set only when no schedules are listed, which includes the time before the
      // first reply; otherwise the result is left unchanged.
      if (scheduleInfoArrayList.size() == 0) {
        setResult(Activity.RESULT_OK);
      }
      finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override public void onBackPressed() {
    // Uses the same rule as the up button, so both ways out report the same result.
    if (scheduleInfoArrayList.size() == 0) {
      setResult(Activity.RESULT_OK);
    }
    finish();
  }

  @Override public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
    // Position i indexes the activity's list directly; this works because the adapter was built on
    // the very same list object.
    ScheduleInfo scheduleInfo = scheduleInfoArrayList.get(i);
    if(scheduleInfo == null) return;
    Intent intent = new Intent(getApplicationContext(), ScheduleReservationActivity.class);
    // If a ScheduleReservationActivity is already in the task, the activities above it are closed
    // and it receives this intent.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    intent.putExtra(ScheduleReservationActivity.EXTRA_SCHEDULE_V3_ID, String.valueOf(scheduleInfo.getId()));
    startActivity(intent);
    PartnerAnalyticsBuilder.sendActivityClickedEvent(
        NewCacheManager.getUser(),
        scheduleInfo.getActivity().getId(),
        scheduleInfo.getActivity().getName(),
        scheduleInfo.getCompany().getId(),
        scheduleInfo.getCompany().getName()
    );
    AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "Activity Clicked", null);
  }

  /**
   * backButton is the only view given this listener (in setup), so this path always reports
   * RESULT_OK, even when schedules are present.
   */
  @Override public void onClick(View view) {
    setResult(Activity.RESULT_OK);
    finish();
  }

  /**
   * A retry repeats the full request with the current city, location and the begin date fixed in
   * onCreate.
   */
  @Override public void onRetry() {
    executeCompanyScheduleListingRequest();
  }

  private void setup() {
    backButton.setOnClickListener(this);
    contentListView.setOnItemClickListener(this);
    mEventListener = new EventListener(this);
    IntentFilter filter = new IntentFilter();
    filter.addAction(AppConstants.INTENT_USER_SUBSCRIPTION_UPGRADED);
    filter.addAction(AppConstants.INTENT_USER_REACHED_MONTHLY_CAP_STATUS_CHANGED);
    // The receiver is registered before the first request starts, so a subscription or cap change
    // that arrives while it loads is not missed.
    LocalBroadcastManager.getInstance(this).registerReceiver(mEventListener, filter);
    executeCompanyScheduleListingRequest();
  }

  /**
   * Shows the loading state, builds the outlet request from the outlet id, begin date, city and
   * generated coordinates, and runs it on mSpiceManager; the callbacks then switch to the error or
   * content state.
   */
  private void executeCompanyScheduleListingRequest() {
    displayLoadingView();
    Location mLastKnownLocation = UnifiedLocationProvider.getInstance().getLastKnownLocation();
    LatLng latLng = mLatLngParamsGenerator.call(mLastKnownLocation, mCity);
    KFRetrofitRequest request = KFAPIManager.getListSchedulesByOutletRequest(
        getApplicationContext(), mOutletId, mScheduleBeginDate, mCity, latLng.latitude, latLng.longitude);
    mSpiceManager.execute(request, new RequestListener<ScheduleListing>() {
      @Override public void onRequestFailure(SpiceException spiceException) {
        displayErrorView();
      }

      @Override public void onRequestSuccess(ScheduleListing scheduleListing) {
        displayContentView();
        // The adapter is built only for a non-empty array, because ContentAdapter reads position 0
        // while computing sections. An empty reply hides the list and empties
        // scheduleInfoArrayList.
        if (scheduleListing != null && scheduleListing.getSchedules() != null && scheduleListing.getSchedules().length > 0) {
          contentListView.setVisibility(View.VISIBLE);
          // Arrays.asList wraps the reply array, so the sort below reorders that array in place
          // and the list has a fixed size.
          scheduleInfoArrayList = Arrays.asList(scheduleListing.getSchedules());
          // Sorting has to come before the adapter is built, because its section search assumes
          // that rows of the same day are next to each other.
          Collections.sort(scheduleInfoArrayList, new Comparators.ScheduleDateTimeComparator());
          // A fresh adapter takes the current mUser, so a reload after a broadcast also shows the
          // refreshed user.
          contentAdapter = new ContentAdapter(scheduleInfoArrayList, mTimezone, mUser);
          contentListView.setAdapter(contentAdapter);
        } else {
          contentListView.setVisibility(View.GONE);
          scheduleInfoArrayList = new ArrayList<>();
        }
      }
    });
  }

  /**
   * Redraws the visible rows for a changed user without fetching again; until the first non-empty
   * reply builds contentAdapter it does nothing.
   */
  void invalidateList() {
    if(contentAdapter == null || contentListView == null) return;
    contentAdapter.setUser(mUser);
    contentListView.invalidate();
    // invalidateViews makes the list call getView again for every visible row, which re-evaluates
    // the view type against the new user.
    contentListView.invalidateViews();
  }

  /**
   * Adapter over a non-empty, date-sorted list: sectionIndices holds the first position of each
   * local day and sectionContent that day's date string, both fixed at construction and used for
   * headers and section lookups; each row shows a price or a membership badge chosen by its view
   * type for mUser.
   */
  private static class ContentAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {

    private List<ScheduleInfo> scheduleInfoArrayList;
    private int[] sectionIndices;
    private String[] sectionContent;
    /**
     * Both strings are computed once at construction in mTimezone and compared with each header's
     * date.
     */
    private String mTodayDate;
    private String mTomorrowDate;
    private TimeZone mTimezone;
    private User mUser;

    public ContentAdapter(List<ScheduleInfo> scheduleInfoArrayList, TimeZone timeZone, User user) {
      this.scheduleInfoArrayList = scheduleInfoArrayList;
      long todayMillis = System.currentTimeMillis();
      long tomorrowMillis = todayMillis + TimeUnit.DAYS.toMillis(1);
      mTimezone = timeZone;
      mUser = user;
      mTodayDate = DateTimeUtil.toRFC3339DateOnly(todayMillis, mTimezone);
      mTomorrowDate = DateTimeUtil.toRFC3339DateOnly(tomorrowMillis, mTimezone);
      sectionIndices = getSectionIndices();
      sectionContent = getSectionContent();
    }

    /**
     * Only replaces the field; rows change only after the caller invalidates the list views, as
     * invalidateList does.
     */
    private void setUser(User user) {
      mUser = user;
    }

    /**
     * Walks the sorted list once and starts a new section whenever a row's date-only string
     * differs from that of the current section; rows dated A, A, B, B, C give {0, 2, 4}. Position
     * 0 is read unconditionally, so the list must hold at least one row.
     */
    private int[] getSectionIndices() {
      ArrayList<Integer> sectionIndices = new ArrayList<>();
      ScheduleInfo transactionInfoStart = scheduleInfoArrayList.get(0);
      long dateStart = DateTimeUtil.parseRFC3339DateTime(transactionInfoStart.getStart_datetime());
      String temp = DateTimeUtil.toRFC3339DateOnly(dateStart, mTimezone);
      sectionIndices.add(0);
      for (int i = 1; i < scheduleInfoArrayList.size(); i++) {
        ScheduleInfo item = scheduleInfoArrayList.get(i);
        long date = DateTimeUtil.parseRFC3339DateTime(item.getStart_datetime());
        String displayDate = DateTimeUtil.toRFC3339DateOnly(date, mTimezone);
        boolean isSameDate = StringUtils.equals(displayDate, temp);
        if (!isSameDate) {
          sectionIndices.add(i);
          temp = displayDate;
        }
      }
      int[] sections = new int[sectionIndices.size()];
      for (int i = 0; i < sectionIndices.size(); i++) {
        sections[i] = sectionIndices.get(i);
      }
      return sections;
    }

    /**
     * Derives the date again from each section's first row, so sectionContent[k] labels the rows
     * that begin at sectionIndices[k].
     */
    private String[] getSectionContent() {
      String[] content = new String[sectionIndices.length];
      for (int i = 0; i < sectionIndices.length; i++) {
        ScheduleInfo transaction = scheduleInfoArrayList.get(sectionIndices[i]);
        long date = DateTimeUtil.parseRFC3339DateTime(transaction.getStart_datetime());
        String section = DateTimeUtil.toRFC3339DateOnly(date, mTimezone);
        content[i] = section;
      }
      return content;
    }

    @Override public int getCount() {
      return scheduleInfoArrayList.size();
    }

    @Override public Object getItem(int i) {
      return i;
    }

    @Override public long getItemId(int i) {
      return i;
    }

    /**
     * Out-of-range section numbers are clamped to the first or last section; with {0, 2, 4},
     * section 7 gives 4 and section -1 gives 0.
     */
    @Override public int getPositionForSection(int section) {
      if (section >= sectionIndices.length) {
        section = sectionIndices.length - 1;
      } else if (section < 0) {
        section = 0;
      }
      return sectionIndices[section];
    }

    /**
     * Finds the first section that starts after the given position and returns the one before it;
     * with {0, 2, 4}, position 3 gives 1, and position 5 matches nothing and gives the last
     * section, 2.
     */
    @Override public int getSectionForPosition(int position) {
      for (int i = 0; i < sectionIndices.length; i++) {
        if (position < sectionIndices[i]) {
          return i - 1;
        }
      }
      return sectionIndices.length - 1;
    }

    @Override public Object[] getSections() {
      return sectionContent;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
      ViewHolder.PartnerScheduleViewHolder holder;
      Context context = parent.getContext();
      // A recycled row keeps its holder in the tag, so only a new row is inflated and has the
      // holder attached.
      if (convertView == null) {
        LayoutInflater inflater =
            (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = inflater.inflate(R.layout.partner_schedule_listing_item, parent, false);
        holder = new ViewHolder.PartnerScheduleViewHolder(convertView);
        convertView.setTag(holder);
      } else {
        holder = (ViewHolder.PartnerScheduleViewHolder) convertView.getTag();
      }
      ScheduleInfo scheduleInfo = scheduleInfoArrayList.get(position);
      // populate views with view holder
      holder.nameTextView.setText(scheduleInfo.getActivity().getName());
      // R.string.time takes the start and end times, each formatted with the
      // display_date_format_time pattern.
      String time = context.getString(R.string.time,
          DateTimeUtil.formatRFC3339DateTimeForDisplay(scheduleInfo.getStart_datetime(),
              context.getString(R.string.display_date_format_time)),
          DateTimeUtil.formatRFC3339DateTimeForDisplay(scheduleInfo.getEnd_datetime(),
              context.getString(R.string.display_date_format_time)));
      holder.timeTextView.setText(time);
      holder.locationTextView.setText(scheduleInfo.getOutlet().getName());
      holder.distanceTextView.setText(
          context.getString(R.string.km, String.valueOf(scheduleInfo.getOutlet().getDistance_in_kms()))
      );
      Transaction transaction = scheduleInfo.getPurchase_details();

      // Visibility is first set back to VISIBLE because a recycled row may have hidden the label.
      // Then 0 slots shows the fully-booked text, 1 to 3 show a plural count, and any other value
      // hides the label.
      holder.slotLeftTextView.setVisibility(View.VISIBLE);
      if (scheduleInfo.getRemaining_slots() == 0) {
        holder.slotLeftTextView.setText(R.string.transaction_fully_book_text);
      } else if (scheduleInfo.getRemaining_slots() > 0 && scheduleInfo.getRemaining_slots() < 4) {
        String slotLeftText = context.getResources().getQuantityString(R.plurals.slot_left,
            scheduleInfo.getRemaining_slots(), scheduleInfo.getRemaining_slots());
        holder.slotLeftTextView.setText(slotLeftText);
      } else {
        holder.slotLeftTextView.setVisibility(View.GONE);
      }

      // view types as returned by TransactionConstants.getScheduleViewType
      switch (TransactionConstants.getScheduleViewType(scheduleInfo, mUser)) {
        case 1:
        case 3:
        case 4:
        case 7:
          displayTransactionView(context, holder.saveTextView, holder.discountedTextView, holder.originalTextView,
              holder.allAccessTextView, transaction);
          break;
        case 2:
          displayBasicView(holder.saveTextView, holder.discountedTextView, holder.originalTextView,
              holder.allAccessTextView);
          break;
        case 5:
        case 6:
          displayAllAccessView(holder.saveTextView, holder.discountedTextView, holder.originalTextView,
              holder.allAccessTextView);
          break;
      }

      return convertView;
    }

    /**
     * Gives the label for the row's local date: "today" or "tomorrow" when it matches the strings
     * fixed at construction, otherwise the start datetime formatted with display_date_format_date.
     */
    @Override public View getHeaderView(int position, View convertView, ViewGroup parent) {
      ViewHolder.PartnerScheduleHeaderViewHolder holder;
      Context context = parent.getContext();
      //inflate only if there is no view to reuse
      if (convertView == null) {
        LayoutInflater inflater =
            (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = inflater.inflate(R.layout.partner_schedule_listing_header, parent, false);
        holder = new ViewHolder.PartnerScheduleHeaderViewHolder(convertView);
        convertView.setTag(holder);
      } else {
        holder = (ViewHolder.PartnerScheduleHeaderViewHolder) convertView.getTag();
      }
      //set header text to today, tomorrow or the formatted date
      ScheduleInfo scheduleInfo = scheduleInfoArrayList.get(position);
      long temp = DateTimeUtil.parseRFC3339DateTime(scheduleInfo.getStart_datetime());
      String date = DateTimeUtil.toRFC3339DateOnly(temp, mTimezone);
      if (StringUtils.equalsIgnoreCase(date, mTodayDate)) {
        holder.dateTextView.setText(R.string.today);
      } else if (StringUtils.equalsIgnoreCase(date, mTomorrowDate)) {
        holder.dateTextView.setText(R.string.tomorrow);
      } else {
        String formatDate = DateTimeUtil.formatRFC3339DateTimeForDisplay(scheduleInfo.getStart_datetime(),
            context.getString(R.string.display_date_format_date));
        holder.dateTextView.setText(formatDate);
      }
      return convertView;
    }

    /**
     * Returns the first position of the row's section as its header id, so all rows of one day
     * share an id and the header changes only at a section boundary; with {0, 2, 4}, position 3
     * gives 2. If no section date matches, 0 is returned.
     */
    @Override public long getHeaderId(int position) {
      for (int i = 0; i < sectionContent.length; i++) {
        ScheduleInfo transaction = scheduleInfoArrayList.get(position);
        long date = DateTimeUtil.parseRFC3339DateTime(transaction.getStart_datetime());
        String temp = DateTimeUtil.toRFC3339DateOnly(date, mTimezone);
        if (StringUtils.equals(temp, sectionContent[i])) {
          return sectionIndices[i];
        }
      }
      return 0;
    }

    /**
     * Hides the three price views and shows the badge with the basic icon on its left and the
     * basic text.
     */
    private void displayBasicView(TextView saveTextView, TextView discountedTextView, TextView originalTextView,
        TextView allAccessTextView) {
      saveTextView.setVisibility(View.GONE);
      originalTextView.setVisibility(View.GONE);
      discountedTextView.setVisibility(View.GONE);
      allAccessTextView.setVisibility(View.VISIBLE);
      allAccessTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_schedule_basic, 0, 0, 0);
      allAccessTextView.setText(R.string.transaction_basic_all_access_text);
    }

    /**
     * Same layout as displayBasicView, but with the all-access icon and text.
     */
    private void displayAllAccessView(TextView saveTextView, TextView discountedTextView, TextView originalTextView,
        TextView allAccessTextView) {
      saveTextView.setVisibility(View.GONE);
      originalTextView.setVisibility(View.GONE);
      discountedTextView.setVisibility(View.GONE);
      allAccessTextView.setVisibility(View.VISIBLE);
      allAccessTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_schedule_all_access, 0, 0, 0);
      allAccessTextView.setText(R.string.transaction_all_access_text);
    }

    /**
     * A discounted purchase shows the savings line, the original price inside a strike tag
     * rendered by Html.fromHtml with CustomHtmlTagHandler, and the discounted price. Otherwise the
     * original price goes into discountedTextView and the other two are hidden. A null transaction
     * changes nothing.
     */
    private void displayTransactionView(Context context, TextView saveTextView, TextView discountedTextView,
        TextView originalTextView, TextView allAccessTextView, Transaction transaction) {
      if (transaction == null) return;
      discountedTextView.setVisibility(View.VISIBLE);
      allAccessTextView.setVisibility(View.GONE);
      if (transaction.isDiscounted()) {
        saveTextView.setVisibility(View.VISIBLE);
        originalTextView.setVisibility(View.VISIBLE);
        saveTextView.setText(context.getString(R.string.transaction_save_text, transaction.getSavings()));
        originalTextView.setText(Html.fromHtml(String.format("<strike>%1$s</strike>", transaction.getOriginal_price()),
            null, new CustomHtmlTagHandler()));
        discountedTextView.setText(transaction.getDiscounted_price());
      } else {
        originalTextView.setVisibility(View.GONE);
        saveTextView.setVisibility(View.GONE);
        discountedTextView.setText(transaction.getOriginal_price());
      }
    }
  }

  /**
   * Holds the activity through a WeakReference, so a registered receiver does not keep the
   * activity reachable; once the activity has been collected, onReceive does nothing.
   */
  private static final class EventListener extends BroadcastReceiver {

    private WeakReference<PartnerScheduleActivity> mReference;

    public EventListener(PartnerScheduleActivity partnerScheduleActivity) {
      mReference = new WeakReference<>(partnerScheduleActivity);
    }

    @Override public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      PartnerScheduleActivity activity = mReference.get();
      // An upgrade only changes how existing rows are drawn, so it refreshes the user and redraws
      // them.
      if (AppConstants.INTENT_USER_SUBSCRIPTION_UPGRADED.equals(action)) {
        if (activity != null) {
          activity.mUser = NewCacheManager.getUser();
          activity.invalidateList();
        }
      } else if (AppConstants.INTENT_USER_REACHED_MONTHLY_CAP_STATUS_CHANGED.equals(action)) {
        if (activity != null) {
          activity.mUser = NewCacheManager.getUser();
          activity.executeCompanyScheduleListingRequest();
        }
      }
    }
  }
}
