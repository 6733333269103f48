/*
 * Screen that loads the past-reservation listing when created and again on retry, calling
 * displayLoadingView while the request runs and then displayErrorView or displayContentView when
 * it ends. A successful listing goes to ContentAdapter, which drops null or invalid entries, sorts
 * the rest in reverse of ReservationDateTimeComparator's order and renders each as a row with
 * image, activity, company, outlet, date, time span, party size and status. Tapping a row sends an
 * analytics event and opens ScheduleReservationActivity with that reservation, marked as not
 * upcoming.
 */
package com.pritalor.kfitapp.activity.New;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import butterknife.BindView;

import com.pritalor.kfitapp.R;
import com.pritalor.kfitapp.model.Activity;
import com.pritalor.kfitapp.model.Company;
import com.pritalor.kfitapp.model.Outlet;
import com.pritalor.kfitapp.model.ReservationInfo;
import com.pritalor.kfitapp.model.ReservationListing;
import com.pritalor.kfitapp.model.ScheduleInfo;
import com.pritalor.kfitapp.network.KFAPIManager;
import com.pritalor.kfitapp.network.KFRetrofitRequest;
import com.pritalor.kfitapp.util.AnalyticsTracker;
import com.pritalor.kfitapp.util.Comparators;
import com.pritalor.kfitapp.util.DateTimeUtil;
import com.pritalor.kfitapp.util.ViewHolder;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PastReservationActivity extends ProgressEnabledActivity implements AdapterView.OnItemClickListener {
    /**
     * Filled by PastReservationActivity_ViewBinding; it holds no adapter until a listing arrives
     * successfully.
     */
    @BindView(R.id.past_reservations_lv_content)
    ListView contentListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBarTitle(R.string.title_past_activities);

        // Runs after the bar title is set, and starts the first network request straight from
        // onCreate.
        setup();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_past_reservation;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The event is sent on every tap, even when the tapped position yields no reservation.
        AnalyticsTracker.sendTrackingEvent(getApplicationContext(), getString(R.string.category_my_kfit_screen), getString(R.string.event_cell_clicked));

        // getItem returns null for a position at or past the count, which the instanceof check
        // below also rejects.
        Object item = parent.getAdapter().getItem(position);
        if (item instanceof ReservationInfo) {
            ReservationInfo info = (ReservationInfo) item;

            Intent intent = new Intent(getApplicationContext(), ScheduleReservationActivity.class);
            intent.putExtra(ScheduleReservationActivity.EXTRA_RESERVATION_INFO, info);
            // Passing false tells the next screen this reservation is a past one, not an upcoming
            // one.
            intent.putExtra(ScheduleReservationActivity.EXTRA_UPCOMING, false);
            startActivity(intent);
        }
    }

    /**
     * The click listener is attached before the request starts, so rows respond as soon as an
     * adapter is set.
     */
    private void setup() {
        // Setup content listing
        contentListView.setOnItemClickListener(this);

        executeGetPastReservationRequest();
    }

    @Override
    public void onRetry() {
        // A retry repeats the whole request, including the loading view, rather than reusing
        // earlier results.
        executeGetPastReservationRequest();
    }

    private void executeGetPastReservationRequest() {
        displayLoadingView();

        KFRetrofitRequest request = KFAPIManager.getPastReservationListRequest(this);
        // The request's own cache key is passed together with -1 as the cache duration; the
        // listener decides which view is shown afterwards.
        mSpiceManager.execute(request, request.createCacheKey(), -1L, new RequestListener<ReservationListing>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                displayErrorView();
            }

            @Override
            public void onRequestSuccess(ReservationListing reservationListing) {
                // A missing listing or a null reservations array counts as failure; an empty array
                // instead yields a content view with no rows.
                if (reservationListing == null || reservationListing.getReservations() == null) {
                    displayErrorView();
                } else {
                    setupReservationContent(reservationListing.getReservations());
                    displayContentView();
                }
            }
        });
    }

    private void setupReservationContent(ReservationInfo[] reservationInfoArray) {
        // Each successful load builds a new adapter, so rows from an earlier load are replaced,
        // not merged.
        ContentAdapter adapter = new ContentAdapter(reservationInfoArray);

        contentListView.setAdapter(adapter);
    }

    private static final class ContentAdapter extends BaseAdapter {
        /**
         * Holds only entries that passed the null and isValid filter, already sorted; getCount,
         * getItem and getView all index into it.
         */
        private List<ReservationInfo> mReservationInfos = new ArrayList<>();

        public ContentAdapter(ReservationInfo[] reservationInfos) {
            // A null array leaves the list empty instead of failing.
            if (reservationInfos != null) {
                for (ReservationInfo reservationInfo : reservationInfos) {
                    if (reservationInfo != null && reservationInfo.isValid()) {
                        mReservationInfos.add(reservationInfo);
                    }
                }
            }

            // reverseOrder flips the comparator, so whatever it ranks last is shown first.
            Collections.sort(mReservationInfos, Collections.reverseOrder(new Comparators.ReservationDateTimeComparator()));
        }

        @Override
        public int getCount() {
            return mReservationInfos.size();
        }

        @Override
        public Object getItem(int position) {
            // Only the upper bound is checked; a negative position would still fail inside
            // List.get.
            if (position < getCount()) {
                return mReservationInfos.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            Object item = getItem(position);
            if (item instanceof ReservationInfo) {
                return ((ReservationInfo) item).getId();
            }
            // -1 is the id reported when getItem finds no reservation at that position.
            return -1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();

            ViewHolder.ReservationsViewHolder holder;
            // Rows are recycled: a new row is inflated only when none is offered, and its holder
            // is stored as the tag so later reuse skips the view lookups.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.reservations_listing_item, parent, false);

                holder = new ViewHolder.ReservationsViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder.ReservationsViewHolder) convertView.getTag();
            }

            // Every field below is set, or hidden, on each call, because a recycled row still
            // shows whatever the previous reservation left in it.
            ReservationInfo reservationInfo = mReservationInfos.get(position);
            ScheduleInfo scheduleInfo = reservationInfo.getClass_session();
            Company company = scheduleInfo.getCompany();
            Activity activity = scheduleInfo.getActivity();
            Outlet outlet = scheduleInfo.getOutlet();

            String[] profileImages = company.getProfile_images();
            // Only the first profile image is used; with none, or an empty first entry, the image
            // is cleared so a recycled row drops its old picture.
            if (profileImages != null && profileImages.length > 0 && !TextUtils.isEmpty(profileImages[0])) {
                holder.iconImageView.setImageURI(Uri.parse(profileImages[0]));
            } else {
                holder.iconImageView.setImageURI((Uri) null);
            }
            holder.nameTextView.setText(activity.getName());
            // The count is shown only for more than one slot, e.g. 3 slots shows the people text
            // filled with "3", while 1 or 0 hides it.
            if (reservationInfo.getSlots_reserved() > 1) {
                holder.quantityTextView.setVisibility(View.VISIBLE);
                holder.quantityTextView.setText(context.getString(R.string.reservation_for_people, String.valueOf(reservationInfo.getSlots_reserved())));
            } else {
                holder.quantityTextView.setVisibility(View.GONE);
            }
            holder.companyTextView.setText(company.getName());
            holder.branchTextView.setText(outlet.getName());
            holder.dateTextView.setText(DateTimeUtil.formatRFC3339DateTimeForDisplay(reservationInfo.getStart_datetime(), context.getString(R.string.display_date_format_date)));
            String formattedStartTime = DateTimeUtil.formatRFC3339DateTimeForDisplay(reservationInfo.getStart_datetime(), context.getString(R.string.display_date_format_time));
            String formattedEndTime = DateTimeUtil.formatRFC3339DateTimeForDisplay(reservationInfo.getEnd_datetime(), context.getString(R.string.display_date_format_time));
            String timeText = context.getString(R.string.time, formattedStartTime, formattedEndTime);
            holder.timeTextView.setText(timeText);
            // The action area is always hidden here, since past reservations offer no actions in
            // this list.
            holder.actionLinearLayout.setVisibility(View.GONE);

            // Only these three statuses, compared without case, show a status label; any other
            // status hides it.
            if ("cancelled".equalsIgnoreCase(reservationInfo.getStatus()) ||
                    "class_cancelled".equalsIgnoreCase(reservationInfo.getStatus()) ||
                    "notshown".equalsIgnoreCase(reservationInfo.getStatus())) {
                holder.statusTextView.setVisibility(View.VISIBLE);

                if ("cancelled".equalsIgnoreCase(reservationInfo.getStatus())) {
                    // A cancelled reservation shows the late-cancellation title when
                    // isLate_cancelled is set, otherwise the plain cancelled title.
                    if (reservationInfo.isLate_cancelled()) {
                        holder.statusTextView.setText(R.string.title_late_cancellation);
                    } else {
                        holder.statusTextView.setText(R.string.title_reservation_cancelled);
                    }
                } else if ("class_cancelled".equalsIgnoreCase(reservationInfo.getStatus())) {
                    holder.statusTextView.setText(R.string.title_reservation_class_cancelled);
                } else if ("notshown".equalsIgnoreCase(reservationInfo.getStatus())) {
                    holder.statusTextView.setText(R.string.title_reservation_no_show);
                }
            } else {
                holder.statusTextView.setVisibility(View.GONE);
            }

            return convertView;
        }
    }
}
