/*
 * Shows the user's current reservations in a list that is fetched from the server again on
 * creation, on retry and each time the fragment becomes visible. setup attaches a hidden,
 * non-selectable header and footer and starts the first request. On success, setupContent fills a
 * ContentAdapter, shows the count in the header, shows the discover panel when there are no
 * reservations, and shows the past-count footer. The first non-empty result also triggers a
 * one-time check of the cached profile, which can open PhoneNumberDialog. Submitting that dialog
 * sends a profile update; when it succeeds, the user is cached and the dialog is dismissed.
 */
package com.pritalor.kfitapp.fragment.my_kfit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.pritalor.kfitapp.R;
import com.pritalor.kfitapp.activity.New.PastReservationActivity;
import com.pritalor.kfitapp.activity.New.ScheduleReservationActivity;
import com.pritalor.kfitapp.activity.TabFragmentActivity;
import com.pritalor.kfitapp.fragment.ProgressEnabledFragment;
import com.pritalor.kfitapp.fragment.dialog.PhoneNumberDialog;
import com.pritalor.kfitapp.model.Coordinates;
import com.pritalor.kfitapp.model.Outlet;
import com.pritalor.kfitapp.model.Profile;
import com.pritalor.kfitapp.model.ReservationInfo;
import com.pritalor.kfitapp.model.ReservationListing;
import com.pritalor.kfitapp.model.ScheduleInfo;
import com.pritalor.kfitapp.model.User;
import com.pritalor.kfitapp.network.KFAPIManager;
import com.pritalor.kfitapp.network.KFRetrofitRequest;
import com.pritalor.kfitapp.network.pojo.response.StandardErrorResponse;
import com.pritalor.kfitapp.util.AnalyticsTracker;
import com.pritalor.kfitapp.util.Comparators;
import com.pritalor.kfitapp.util.DateTimeUtil;
import com.pritalor.kfitapp.util.DrawableUtils;
import com.pritalor.kfitapp.util.LocationUtil;
import com.pritalor.kfitapp.util.Logger;
import com.pritalor.kfitapp.util.NewCacheManager;
import com.pritalor.kfitapp.util.ShareUtil;
import com.pritalor.kfitapp.util.Utils;
import com.pritalor.kfitapp.util.ViewHolder;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import retrofit.RetrofitError;

public class ReservationsFragment extends ProgressEnabledFragment implements AdapterView.OnItemClickListener, View.OnClickListener, PhoneNumberDialog.IPhoneNumberDialogListener {

    /**
     * Shared tag that lets showPhoneNumberDialog replace an earlier dialog and lets the
     * profile-update success callback find the same dialog to dismiss it.
     */
    private static final String FRAGMENT_DIALOG_PHONE_TAG = "fragment_dialog_phone_tag";

    @BindView(R.id.reservations_ll_content) LinearLayout contentLinearLayout;

    @BindView(R.id.reservations_ll_discover) LinearLayout discoverLinearLayout;
    @BindView(R.id.reservations_lv_content) ListView contentListView;
    @BindView(R.id.reservations_btn_discover) Button discoverButton;
    /**
     * Created in footer(); it shows the past-reservation count and opens PastReservationActivity
     * when clicked.
     */
    private TextView pastFooterTextView;
    private View footerView;
    private View mHeaderView;
    private TextView mCurrentHeaderTextView;
    /**
     * Set once the profile check has run on a non-empty list, so the frequent reloads from
     * setMenuVisibility never prompt twice; it is a plain field, so a new fragment instance checks
     * again.
     */
    private boolean mPhoneUpdateDialogChecked;

    /**
     * Adapter over the list handed to it, kept without copying; getItem returns ReservationInfo,
     * which is what onItemClick tests for.
     */
    private static final class ContentAdapter extends BaseAdapter {
        private final List<ReservationInfo> mCurrentReservations;

        public ContentAdapter(List<ReservationInfo> reservations) {
            mCurrentReservations = reservations;
        }

        @Override
        public int getCount() {
            return mCurrentReservations.size();
        }

        @Override
        public ReservationInfo getItem(int i) {
            return mCurrentReservations.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Ids are just positions, so they are not stable across reloads.
            return i;
        }

        /**
         * Rows are recycled through the holder kept in the view tag, so every field and all three
         * click listeners are reset on each call; the listeners capture this position's
         * reservationInfo, so a recycled row never acts on a previous reservation.
         */
        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            final Context context = viewGroup.getContext();
            ViewHolder.ReservationsViewHolder holder = null;
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.reservations_listing_item, viewGroup, false);
                holder = new ViewHolder.ReservationsViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder.ReservationsViewHolder) view.getTag();
            }
            final ReservationInfo reservationInfo = mCurrentReservations.get(position);
            final ScheduleInfo scheduleInfo = reservationInfo.getClass_session();
            // Uses the company's first profile image when one exists and is non-empty; otherwise
            // the image is set to null so a recycled row does not keep another company's picture.
            if (scheduleInfo.getCompany().getProfile_images().length > 0 && !TextUtils.isEmpty(scheduleInfo.getCompany().getProfile_images()[0])) {
                final Uri profilePictureUri = Uri.parse(scheduleInfo.getCompany().getProfile_images()[0]);
                holder.iconImageView.setImageURI(profilePictureUri);
            } else {
                holder.iconImageView.setImageURI((Uri) null);
            }
            holder.nameTextView.setText(scheduleInfo.getActivity().getName());
            // The quantity label appears only for multi-slot bookings: 3 slots shows
            // reservation_for_people filled with "3", while 1 slot hides the label.
            if (reservationInfo.getSlots_reserved() > 1) {
                holder.quantityTextView.setVisibility(View.VISIBLE);
                holder.quantityTextView.setText(context.getString(R.string.reservation_for_people, String.valueOf(reservationInfo.getSlots_reserved())));
            } else {
                holder.quantityTextView.setVisibility(View.GONE);
            }
            holder.companyTextView.setText(scheduleInfo.getCompany().getName());
            holder.branchTextView.setText(scheduleInfo.getOutlet().getName());
            // The RFC 3339 start timestamp is shown using the date pattern from resources; the
            // lines below format start and end with the time pattern and join them through
            // R.string.time.
            holder.dateTextView.setText(DateTimeUtil.formatRFC3339DateTimeForDisplay(reservationInfo.getStart_datetime(), context.getString(R.string.display_date_format_date)));

            final String startDate = DateTimeUtil.formatRFC3339DateTimeForDisplay(reservationInfo.getStart_datetime(), context.getString(R.string.display_date_format_time));
            final String endDate = DateTimeUtil.formatRFC3339DateTimeForDisplay(reservationInfo.getEnd_datetime(), context.getString(R.string.display_date_format_time));
            final String startEndDateTime = context.getString(R.string.time, startDate, endDate);
            holder.timeTextView.setText(startEndDateTime);

            // The call action is hidden when the outlet has no telephone, so its listener is never
            // reachable with an empty number.
            if (TextUtils.isEmpty(scheduleInfo.getOutlet().getTelephone())) {
                holder.callTextView.setVisibility(View.GONE);
            } else {
                holder.callTextView.setVisibility(View.VISIBLE);
            }

            // The direction action is hidden when there is no coordinates string, because its
            // listener parses that string into latitude and longitude.
            if (TextUtils.isEmpty(scheduleInfo.getOutlet().getCoordinates())) {
                holder.directionTextView.setVisibility(View.GONE);
            } else {
                holder.directionTextView.setVisibility(View.VISIBLE);
            }

            holder.calendarTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsTracker.sendTrackingEvent(v.getContext(), context.getString(R.string.category_my_kfit_screen), context.getString(R.string.event_add_to_calendar_clicked));
                    Utils.addNewEventToCalendar(v.getContext(), reservationInfo);
                }
            });

            holder.callTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsTracker.sendTrackingEvent(v.getContext(), context.getString(R.string.category_my_kfit_screen), context.getString(R.string.event_call_clicked));
                    ShareUtil.callNumber(v.getContext(), scheduleInfo.getOutlet().getTelephone());
                }
            });

            holder.directionTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsTracker.sendTrackingEvent(v.getContext(), context.getString(R.string.category_my_kfit_screen), context.getString(R.string.event_get_direction_clicked));
                    final Outlet outlet = scheduleInfo.getOutlet();
                    if (outlet != null) {
                        final String address_link = outlet.getAddress();
                        // The outlet's coordinates string is parsed, and the resulting latitude
                        // and longitude are passed to the direction intent together with the
                        // address.
                        Coordinates coordinates = LocationUtil.fromCoordinatesString(outlet.getCoordinates());
                        LocationUtil.startDirectionIntent(v.getContext(), coordinates.getLat(), coordinates.getLng(), address_link);
                    }
                }
            });

            return view;
        }
    }

    /**
     * No arguments are needed; the bundle is empty.
     */
    public static ReservationsFragment newInstance() {
        final Bundle args = new Bundle();
        final ReservationsFragment fragment = new ReservationsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registers the content layout with the base class before setup starts the first request,
        // which switches between the loading, error and content views.
        setContentView(contentLinearLayout);
        setup();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_reservations;
    }

    /**
     * Called when the hosting pager shows or hides this page; each time the page becomes visible
     * it reloads, and notifyDataSetChanged skips the reload if the fragment is not attached.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The parent's adapter wraps the header and footer, so positions map correctly; the header
        // and footer were added as non-selectable and carry no data, so the instanceof check
        // filters them out.
        final Object obj = parent.getAdapter().getItem(position);
        if (obj instanceof ReservationInfo) {
            final ReservationInfo reservationInfo = (ReservationInfo) obj;
            AnalyticsTracker.sendTrackingEvent(getActivity().getApplicationContext(), getString(R.string.category_my_kfit_screen), getString(R.string.event_cell_clicked));
            Intent intent = new Intent(getActivity(), ScheduleReservationActivity.class);
            intent.putExtra(ScheduleReservationActivity.EXTRA_RESERVATION_INFO, reservationInfo);
            // Marks the reservation as upcoming, since this list holds only current reservations.
            intent.putExtra(ScheduleReservationActivity.EXTRA_UPCOMING, true);
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.footer_reservations_tv_past:
                Intent intent = new Intent(getActivity(), PastReservationActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.reservations_btn_discover:
                // Requires the host activity to be a TabFragmentActivity; the button switches to
                // the home tab.
                final TabFragmentActivity tabFragmentActivity = (TabFragmentActivity) getActivity();
                tabFragmentActivity.fragmentReplace(TabFragmentActivity.TAB_HOME);
                break;
        }
    }

    @Override
    public void onRetry() {
        // Retrying simply repeats the reservation request.
        notifyDataSetChanged();
    }

    /**
     * The header and footer are added before any adapter is set in setupContent, which older
     * ListView versions require. They stay hidden until data arrives.
     */
    private void setup() {
        discoverButton.setOnClickListener(this);
        contentListView.setOnItemClickListener(this);
        footerView = footer();
        mHeaderView = getHeader();
        contentListView.addHeaderView(mHeaderView, null, false);
        contentListView.addFooterView(footerView, null, false);
        mHeaderView.setVisibility(View.GONE);
        footerView.setVisibility(View.GONE);
        notifyDataSetChanged();
    }

    /**
     * A null listing hides the list and header and shows the error view. A non-empty listing with
     * 4 reservations shows the header with "4" and hides the discover panel. An empty listing
     * shows the discover panel and sets an empty adapter, which clears old rows. The footer
     * depends only on meta: 0 current and 5 past reservations gives the discover panel plus a
     * footer showing "5".
     */
    private void setupContent(ReservationListing reservationListing) {
        if (reservationListing == null) {
            mHeaderView.setVisibility(View.GONE);
            contentListView.setVisibility(View.GONE);
            displayErrorView();
            return;
        }
        contentListView.setVisibility(View.VISIBLE);
        ReservationInfo[] reservations = reservationListing.getReservations();
        ReservationListing.Meta meta = reservationListing.getMeta();
        if (reservations != null && reservations.length >= 1) {
            mHeaderView.setVisibility(View.VISIBLE);
            mCurrentHeaderTextView.setText(getString(R.string.title_tab_reservation_current, String.valueOf(reservations.length)));
            discoverLinearLayout.setVisibility(View.GONE);

            // Arrays.asList is backed by the array, so the sort reorders the array in place; the
            // list is sorted in the reverse of ReservationDateTimeComparator's order.
            List<ReservationInfo> reservationInfos = Arrays.asList(reservations);
            Collections.sort(reservationInfos, Collections.reverseOrder(new Comparators.ReservationDateTimeComparator()));
            ContentAdapter contentAdapter = new ContentAdapter(reservationInfos);
            contentListView.setAdapter(contentAdapter);

            // Reached only with a non-empty list, so the phone check never runs on an empty
            // result.
            checkAndShowPhoneUpdateDialog(reservationInfos);
        } else {
            mHeaderView.setVisibility(View.GONE);
            discoverLinearLayout.setVisibility(View.VISIBLE);
            ContentAdapter contentAdapter = new ContentAdapter(Collections.<ReservationInfo>emptyList());
            contentListView.setAdapter(contentAdapter);
        }

        if (meta != null && meta.getPast_count() > 0) {
            footerView.setVisibility(View.VISIBLE);
            pastFooterTextView.setText(getString(R.string.title_tab_reservation_past, String.valueOf(meta.getPast_count())));
        } else {
            footerView.setVisibility(View.GONE);
        }
    }

    private View getHeader() {
        // Stores the title view as a side effect; setupContent depends on this having run during
        // setup.
        final View view = View.inflate(getActivity(), R.layout.reservations_listing_header, null);
        mCurrentHeaderTextView = (TextView) view.findViewById(R.id.listing_reservations_tv_title);
        return view;
    }

    private View footer() {
        final FragmentActivity activity = getActivity();
        // Stores pastFooterTextView as a side effect and makes this fragment its click handler,
        // which routes clicks to onClick.
        final View v = View.inflate(activity, R.layout.layout_footer_reservations, null);
        pastFooterTextView = (TextView) v.findViewById(R.id.footer_reservations_tv_past);
        pastFooterTextView.setOnClickListener(this);
        pastFooterTextView.setBackground(DrawableUtils.createShapeDrawable(
                Color.TRANSPARENT,
                (int) getResources().getDimension(R.dimen.static_size_2),
                Color.TRANSPARENT,
                ContextCompat.getColor(activity, R.color.light_gray),
                ContextCompat.getColor(activity, R.color.black_with_alpha_15))
        );
        return v;
    }

    public void notifyDataSetChanged() {
        // The public entry point for reloading; it does nothing when the fragment is not added,
        // because the request needs the activity and mSpiceManager.
        if (isAdded()) {
            executeRequestReservationRequest();
        }
    }

    private void executeRequestReservationRequest() {
        // The loading view is shown first. A failure switches to the error view. A success
        // switches to content, and setupContent may still switch back to the error view if the
        // listing is null.
        displayLoadingView();
        final KFRetrofitRequest request = KFAPIManager.getCurrentReservationListRequest(getActivity());
        mSpiceManager.execute(request, new RequestListener<ReservationListing>() {

            @Override
            public void onRequestFailure(SpiceException spiceException) {
                displayErrorView();
            }

            @Override
            public void onRequestSuccess(ReservationListing reservationListing) {
                displayContentView();
                setupContent(reservationListing);
            }
        });
    }

    private void checkAndShowPhoneUpdateDialog(List<ReservationInfo> reservations) {
        // The check runs at most once per instance, and only for a non-empty list. The dialog is
        // shown only when a profile exists and its first name, last name or phone is null; empty
        // strings do not count as missing. The flag is set whether or not the dialog appears.
        if (!mPhoneUpdateDialogChecked && reservations != null && !reservations.isEmpty()) {
            final User user = NewCacheManager.getUser();
            final Profile profile = user.getProfile();
            if (profile != null && (profile.getFirst_name() == null || profile.getLast_name() == null || profile.getPhone() == null)) {
                showPhoneNumberDialog();
            }

            mPhoneUpdateDialogChecked = true;
        }
    }

    /**
     * Shows the PhoneNumberDialog, replacing any previously shown instance.
     */
    private void showPhoneNumberDialog() {
        // Any earlier dialog is removed in the same transaction that show commits, so at most one
        // dialog carries the tag. An IllegalStateException from show, for example after state has
        // been saved, is logged and otherwise ignored.
        final FragmentManager childFragmentManager = getChildFragmentManager();
        FragmentTransaction ft = childFragmentManager.beginTransaction();

        Fragment prev = childFragmentManager.findFragmentByTag(FRAGMENT_DIALOG_PHONE_TAG);

        if (prev != null) {
            ft.remove(prev);
        }

        final DialogFragment phoneNumberDialog = PhoneNumberDialog.newInstance();
        try {
            phoneNumberDialog.show(ft, FRAGMENT_DIALOG_PHONE_TAG);
        } catch (IllegalStateException ex) {
            Logger.locallyLogException(ex);
        }
    }

    @Override
    public void onSubmit(String firstName, String lastName, String phoneNumber, String countryCode) {
        // Callback from PhoneNumberDialog with the values the user entered.
        executeUpdateUserProfileRequest(firstName, lastName, phoneNumber, countryCode);
    }

    private void executeUpdateUserProfileRequest(String firstName, String lastName, String phoneNumber, String countryCode) {
        final FragmentActivity activity = getActivity();
        // When the fragment is detached there is no activity to build the request with, so nothing
        // is sent.
        if (activity == null) {
            return;
        }

        final KFRetrofitRequest request = KFAPIManager.updateUserProfileRequest(activity, firstName, lastName, phoneNumber, countryCode, null, null, null);
        mSpiceManager.execute(request, new RequestListener<User>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                // Only Retrofit failures produce a message. The choice goes in order: message,
                // then error, then the errors joined with newlines. For example, errors ["a","b"]
                // becomes "a\nb". The dialog stays open so the user can try again.
                if (spiceException.getCause() instanceof RetrofitError) {
                    final RetrofitError retrofitError = (RetrofitError) spiceException.getCause();
                    final StandardErrorResponse error = KFAPIManager.processRetrofitError(retrofitError);
                    String message = null;
                    if (error != null) {
                        if (!TextUtils.isEmpty(error.message)) {
                            message = error.message;
                        } else if (!TextUtils.isEmpty(error.error)) {
                            message = error.error;
                        } else if (error.errors != null) {
                            StringBuilder sb = new StringBuilder();
                            boolean isFirst = true;
                            for (String str : error.errors) {
                                if (!isFirst) {
                                    sb.append('\n');
                                }
                                sb.append(str);
                                isFirst = false;
                            }
                            message = sb.toString();
                        }
                    }

                    // A message that is still empty, such as from an empty errors array, shows
                    // nothing.
                    if (!TextUtils.isEmpty(message)) {
                        Utils.showMessageDialog(getActivity(), message);
                    }
                }
            }

            @Override
            public void onRequestSuccess(User user) {
                // A null user leaves the cache unchanged and keeps the dialog open.
                if (user != null) {
                    NewCacheManager.setUser(user);
                    // dismiss dialog
                    final FragmentManager fragmentManager = getChildFragmentManager();
                    final Fragment prev = fragmentManager.findFragmentByTag(FRAGMENT_DIALOG_PHONE_TAG);
                    // Dismissing with state loss allowed, because the response can arrive after
                    // the fragment's state has been saved.
                    if (prev instanceof PhoneNumberDialog) {
                        ((PhoneNumberDialog) prev).dismissAllowingStateLoss();
                    }
                }
            }
        });
    }
}
