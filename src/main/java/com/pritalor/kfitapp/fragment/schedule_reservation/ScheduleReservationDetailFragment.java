/*
 * Shows the detail screen for either a bookable schedule slot or an existing reservation; which
 * one depends on the parcelables found in the fragment arguments. onViewCreated calls setup, which
 * wires the click handlers, reads the arguments into fields and fills the description, tips,
 * amenities and label-value sections. When a company argument is present, setup also starts a
 * company-detail request, and its success replaces mCompany and fills the photo gallery. onClick
 * reads the same fields to add a calendar event, open the cancellation confirmation, share, or
 * open the full photo gallery. LabelValueAdapter feeds the label-value list, keeping only rows
 * with both a key and a value.
 */
package com.pritalor.kfitapp.fragment.schedule_reservation;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.flexbox.FlexboxLayout;
import com.pritalor.kfitapp.DataController;
import com.pritalor.kfitapp.R;
import com.pritalor.kfitapp.TransactionConstants;
import com.pritalor.kfitapp.activity.New.ConfirmReservationActivity;
import com.pritalor.kfitapp.activity.New.PhotoGalleryActivity;
import com.pritalor.kfitapp.activity.New.ScheduleReservationActivity;
import com.pritalor.kfitapp.fragment.PhotoGalleryFragment;
import com.pritalor.kfitapp.fragment.ProgressEnabledFragment;
import com.pritalor.kfitapp.model.Amenity;
import com.pritalor.kfitapp.model.Company;
import com.pritalor.kfitapp.model.ReservationInfo;
import com.pritalor.kfitapp.model.ScheduleInfo;
import com.pritalor.kfitapp.model.ScheduleLabelValue;
import com.pritalor.kfitapp.model.User;
import com.pritalor.kfitapp.network.KFAPIManager;
import com.pritalor.kfitapp.network.KFRetrofitRequest;
import com.pritalor.kfitapp.util.AnalyticsTracker;
import com.pritalor.kfitapp.util.DateTimeUtil;
import com.pritalor.kfitapp.util.DrawableUtils;
import com.pritalor.kfitapp.util.Logger;
import com.pritalor.kfitapp.util.NewCacheManager;
import com.pritalor.kfitapp.util.Utils;
import com.pritalor.kfitapp.util.ViewHolder;
import com.pritalor.kfitapp.widget.CustomListView;
import com.pritalor.kfitapp.widget.RobotoLightTextView;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Every clickable view registers this fragment as its listener, so a single onClick dispatches on
 * the view id.
 */
public class ScheduleReservationDetailFragment extends ProgressEnabledFragment implements View.OnClickListener {

    @BindView(R.id.schedule_reservation_tv_status)
    TextView statusTextView;
    @BindView(R.id.schedule_reservation_ll_status_confirmed)
    LinearLayout statusConfirmedLinearLayout;
    @BindView(R.id.schedule_reservation_tv_add_calendar)
    TextView addCalendarTextView;
    @BindView(R.id.schedule_reservation_tv_cancel_reservation)
    TextView cancelReservationTextView;

    @BindView(R.id.schedule_reservation_ll_description)
    LinearLayout descriptionLinearLayout;
    @BindView(R.id.schedule_reservation_tv_description)
    TextView descriptionTextView;
    @BindView(R.id.schedule_reservation_ll_tips)
    LinearLayout tipsLinearLayout;
    @BindView(R.id.schedule_reservation_tv_tips)
    TextView tipsTextView;
    @BindView(R.id.schedule_reservation_ll_label_value)
    LinearLayout labelValueLinearLayout;
    @BindView(R.id.schedule_reservation_lv_label_value)
    CustomListView labelValueListView;
    @BindView(R.id.schedule_reservation_ll_amenities)
    LinearLayout amenitiesLinearLayout;
    @BindView(R.id.schedule_reservation_ll_share)
    LinearLayout shareLinearLayout;
    @BindView(R.id.activity_detail_fl_amenities)
    FlexboxLayout amenitiesFlexboxLayout;
    @BindView(R.id.schedule_reservation_ll_info)
    LinearLayout infoLinearLayout;
    @BindView(R.id.schedule_reservation_tv_view_all_total_photo)
    TextView scheduleReservationViewAllTotalPhotoTextView;
    @BindView(R.id.photo_gallery_ll)
    LinearLayout photoGalleryLinearLayout;

    /**
     * Set from the arguments in setup; in schedule mode it is only read if the calendar, cancel or
     * share action is used.
     */
    private ReservationInfo reservationInfo;
    /**
     * Null selects reservation mode in setup, and onClick's share branch checks it in the same
     * way.
     */
    private ScheduleInfo scheduleInfo;
    private User user;
    /**
     * Starts as the company argument and is replaced by the fetched company on request success, so
     * the view-all photo button opens whichever image list arrived last.
     */
    private Company mCompany;
    /**
     * Filled lazily from the user's city, with fallback, the first time company details are
     * requested, then reused.
     */
    private String citySlug;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_schedule_reservation_detail;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // setup touches the bound view fields, so it runs only once the view has been created.
        setup();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.schedule_reservation_tv_add_calendar:
                AnalyticsTracker.sendTrackingEvent(getActivity(),
                        getString(R.string.category_my_kfit_screen),
                        getString(R.string.event_add_to_calendar_clicked));
                // The calendar event is built from reservationInfo alone, not from scheduleInfo.
                Utils.addNewEventToCalendar(getActivity(), reservationInfo);
                break;
            case R.id.schedule_reservation_tv_cancel_reservation:
                AnalyticsTracker.sendTrackingEvent(getActivity(),
                        getString(R.string.category_details_screen),
                        getString(R.string.event_cancel_reservation_clicked));
                Intent cancelledReservationIntent = new Intent(getActivity(), ConfirmReservationActivity.class);
                cancelledReservationIntent.putExtra(ConfirmReservationActivity.EXTRA_RESERVATION_INFO,
                        reservationInfo);
                // The view type passed on depends on the reservation's class session and the
                // currently cached user.
                cancelledReservationIntent.putExtra(ConfirmReservationActivity.EXTRA_SCHEDULE_VIEW_TYPE,
                        TransactionConstants.getScheduleViewType(reservationInfo.getClass_session(),
                                NewCacheManager.getUser()));
                // Launched through the host activity, so the result arrives in the activity's
                // onActivityResult under request code 91, not in this fragment.
                getActivity().startActivityForResult(cancelledReservationIntent, 91);
                break;
            case R.id.schedule_reservation_ll_share:
                String shareCopy;
                // The share text is the copy and the URL on separate lines, taken from
                // scheduleInfo in schedule mode or from the reservation's class session otherwise.
                if (scheduleInfo != null) {
                    shareCopy = scheduleInfo.getShare().getCopy() + "\n"
                            + scheduleInfo.getShare().getUrl();
                } else {
                    ScheduleInfo info = reservationInfo.getClass_session();
                    shareCopy = info.getShare().getCopy() + "\n" + info.getShare().getUrl();
                }
                Utils.openShareIntent(getActivity(),
                        shareCopy);
                break;
            case R.id.schedule_reservation_tv_view_all_total_photo:
                // Copies the profile images into an ArrayList and opens the gallery at the first
                // image.
                PhotoGalleryActivity.start(getActivity(),
                        new ArrayList<>(Arrays.asList(mCompany.getProfile_images())), 0);
                break;
        }
    }

    private void setup() {
        // All four listeners must be set here because none of them is declared in the layout.
        addCalendarTextView.setOnClickListener(this);
        cancelReservationTextView.setOnClickListener(this);
        shareLinearLayout.setOnClickListener(this);
        scheduleReservationViewAllTotalPhotoTextView.setOnClickListener(this);

        // Requires a non-null arguments bundle; each missing extra simply leaves its field null.
        scheduleInfo = getArguments().getParcelable(ScheduleReservationActivity.EXTRA_SCHEDULE_INFO);
        reservationInfo = getArguments().getParcelable(ScheduleReservationActivity.EXTRA_RESERVATION_INFO);
        user = getArguments().getParcelable(ScheduleReservationActivity.EXTRA_USER);
        mCompany = getArguments().getParcelable(ScheduleReservationActivity.EXTRA_COMPANY);

        if (scheduleInfo == null) {
            // Bundle.getBoolean defaults to false, so a missing upcoming flag gives confirmed
            // reservations the completed style.
            setupReservationContent(getArguments().getBoolean(ScheduleReservationActivity.EXTRA_UPCOMING));
        } else {
            setupScheduleContent();
        }

        // Without a company argument no request is made, so the photo gallery and its count text
        // stay as the layout defines them.
        if (mCompany != null) {
            executeGetCompanyDetailRequest();
        }
    }

    /**
     * Schedule mode: there is no reservation yet, so the status text and confirmed-status section
     * are hidden at the end.
     */
    private void setupScheduleContent() {
        if (TextUtils.isEmpty(scheduleInfo.getActivity().getDescription())) {
            descriptionLinearLayout.setVisibility(View.GONE);
        } else {
            descriptionLinearLayout.setVisibility(View.VISIBLE);
            descriptionTextView.setText(scheduleInfo.getActivity().getDescription());
        }

        if (TextUtils.isEmpty(scheduleInfo.getActivity().getTips())) {
            tipsLinearLayout.setVisibility(View.GONE);
        } else {
            tipsLinearLayout.setVisibility(View.VISIBLE);
            tipsTextView.setText(scheduleInfo.getActivity().getTips());
        }

        // Must run before the info check below, because that check reads the amenities visibility
        // that setupAmenity sets.
        setupAmenity(scheduleInfo.getOutlet().getAmenities());

        // The section is shown only when the activity has other label values, so in this mode a
        // slot with none also hides the appended cancellation-deadline row.
        if (scheduleInfo.getActivity().getOthers().length > 0) {
            labelValueLinearLayout.setVisibility(View.VISIBLE);
            labelValueListView.setAdapter(new LabelValueAdapter(addCancellationDeadlineIntoLabelValue(scheduleInfo.getActivity().getOthers(),
                    scheduleInfo.getEarly_cancellation_date())));
        } else {
            labelValueLinearLayout.setVisibility(View.GONE);
        }

        // The info block is hidden only when all four sections are gone; the label-value check
        // uses the raw count of others, not how many rows the adapter keeps after filtering.
        if (descriptionLinearLayout.getVisibility() == View.GONE && tipsLinearLayout.getVisibility() == View.GONE
                && labelValueLinearLayout.getVisibility() == View.GONE && amenitiesLinearLayout.getVisibility() == View.GONE) {
            infoLinearLayout.setVisibility(View.GONE);
        } else {
            infoLinearLayout.setVisibility(View.VISIBLE);
        }

        statusConfirmedLinearLayout.setVisibility(View.GONE);
        statusTextView.setVisibility(View.GONE);
    }

    private void setupReservationContent(boolean upcoming) {
        // This local shadows the field, so the scheduleInfo field stays null and the share branch
        // keeps using the reservation's class session.
        ScheduleInfo scheduleInfo = reservationInfo.getClass_session();

        if (TextUtils.isEmpty(scheduleInfo.getActivity().getDescription())) {
            descriptionLinearLayout.setVisibility(View.GONE);
        } else {
            descriptionLinearLayout.setVisibility(View.VISIBLE);
            descriptionTextView.setText(scheduleInfo.getActivity().getDescription());
        }

        if (TextUtils.isEmpty(scheduleInfo.getActivity().getTips())) {
            tipsLinearLayout.setVisibility(View.GONE);
        } else {
            tipsLinearLayout.setVisibility(View.VISIBLE);
            tipsTextView.setText(scheduleInfo.getActivity().getTips());
        }

        setupAmenity(scheduleInfo.getOutlet().getAmenities());

        // Unlike schedule mode, the adapter is always set here and the deadline row is always
        // appended; the section and info visibilities are left as the layout defines them.
        labelValueListView.setAdapter(new LabelValueAdapter(addCancellationDeadlineIntoLabelValue(scheduleInfo.getActivity().getOthers(),
                scheduleInfo.getEarly_cancellation_date())));

        statusTextView.setVisibility(View.VISIBLE);

        // Statuses compare case-insensitively; anything other than confirmed or checkedin gets the
        // red style. An unrecognised status keeps whatever text the layout gives statusTextView.
        if (!"confirmed".equalsIgnoreCase(reservationInfo.getStatus())
                && !"checkedin".equalsIgnoreCase(reservationInfo.getStatus())) {
            int color = ContextCompat.getColor(getActivity(), R.color.bean_red);
            // Alpha 50 of 255 gives a faint tinted background behind text drawn in the full
            // colour; the same pattern is used for all three styles.
            int alphaColor = ColorUtils.setAlphaComponent(color, 50);

            statusConfirmedLinearLayout.setVisibility(View.GONE);
            statusTextView.setBackgroundColor(alphaColor);
            statusTextView.setTextColor(color);

            if ("cancelled".equalsIgnoreCase(reservationInfo.getStatus())) {
                // A cancelled reservation is labelled as a late cancellation when the reservation
                // flags it as late, otherwise as a plain cancellation.
                if (reservationInfo.isLate_cancelled()) {
                    statusTextView.setText(R.string.title_late_cancellation);
                } else {
                    statusTextView.setText(R.string.title_reservation_cancelled);
                }
            } else if ("class_cancelled".equalsIgnoreCase(reservationInfo.getStatus())) {
                statusTextView.setText(R.string.title_reservation_class_cancelled);
            } else if ("notshown".equalsIgnoreCase(reservationInfo.getStatus())) {
                statusTextView.setText(R.string.title_reservation_no_show);
            }
        } else if (upcoming) {
            int color = ContextCompat.getColor(getActivity(), R.color.cyan);
            int alphaColor = ColorUtils.setAlphaComponent(color, 50);

            statusConfirmedLinearLayout.setVisibility(View.VISIBLE);
            statusTextView.setText(R.string.title_reservation_confirmed);
            statusTextView.setBackgroundColor(alphaColor);
            statusTextView.setTextColor(color);
        } else {
            int color = ContextCompat.getColor(getActivity(), R.color.light_gray);
            int alphaColor = ColorUtils.setAlphaComponent(color, 50);

            statusConfirmedLinearLayout.setVisibility(View.GONE);
            statusTextView.setText(R.string.title_reservation_completed);
            statusTextView.setBackgroundColor(alphaColor);
            statusTextView.setTextColor(color);
        }
    }

    /**
     * Rebuilds the amenity grid from scratch; a null or empty list hides the whole amenities
     * section.
     */
    private void setupAmenity(List<Amenity> amenities) {
        if (amenities != null && amenities.size() > 0) {
            amenitiesLinearLayout.setVisibility(View.VISIBLE);
            // Clearing first keeps repeated calls from stacking duplicate cells.
            amenitiesFlexboxLayout.removeAllViews();

            // four amenities per row, separated by five large spacings
            int calculatedWidth = (Utils.getScreenDimension(getContext()).widthPixels
                    - (int) getResources().getDimension(R.dimen.spacing_large) * 5) / 4;
            // For example, a 1080 px wide screen with spacing_large of 16 px gives (1080 − 80) / 4
            // = 250 px per cell; the dimension is truncated to int before being multiplied by
            // five.
            int padding = (int) getResources().getDimension(R.dimen.spacing_normal);
            int topMargin = (int) getResources().getDimension(R.dimen.spacing_tiny);

            for (int i = 0; i < amenities.size(); i++) {
                Amenity amenity = amenities.get(i);

                // Each amenity becomes a vertical cell with a square icon over a caption, both
                // calculatedWidth wide, so long names wrap inside the cell.
                LinearLayout container = new LinearLayout(getContext());
                container.setOrientation(LinearLayout.VERTICAL);

                SimpleDraweeView iconDraweeView = new SimpleDraweeView(getContext());
                iconDraweeView.setPadding(padding, padding, padding, padding);
                iconDraweeView.setBackground(DrawableUtils.updateDrawable(R.drawable.medium_border, 0,
                        R.dimen.static_size_3, R.color.white));
                iconDraweeView.setLayoutParams(new LinearLayout.LayoutParams(calculatedWidth, calculatedWidth));

                // A null amenity, or one with no image URL, still gets a bordered empty square,
                // and its caption text is set to null.
                if (amenity != null && !TextUtils.isEmpty(amenity.getImage_url())) {
                    iconDraweeView.setImageURI(Uri.parse(amenity.getImage_url()));
                }
                container.addView(iconDraweeView);

                RobotoLightTextView titleTextView = new RobotoLightTextView(getContext());
                titleTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.kfit_dark_gray));
                // A fixed size of 10 sp keeps the captions small enough to fit under the icons.
                titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                titleTextView.setGravity(Gravity.CENTER);

                LinearLayout.LayoutParams layoutParams =
                        new LinearLayout.LayoutParams(calculatedWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, topMargin, 0, 0);

                titleTextView.setLayoutParams(layoutParams);
                titleTextView.setText(amenity != null ? amenity.getName() : null);
                container.addView(titleTextView);

                amenitiesFlexboxLayout.addView(container);
            }
        } else {
            amenitiesLinearLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The array is copied into an ArrayList because the list returned by Arrays.asList is
     * fixed-size and add would throw. The deadline row always comes last; if the date formats to
     * an empty string, LabelValueAdapter drops it.
     */
    private List<ScheduleLabelValue> addCancellationDeadlineIntoLabelValue(ScheduleLabelValue[] labelValues,
                                                                           String earlyCancellationDate) {
        List<ScheduleLabelValue> labelValueList = new ArrayList<>(Arrays.asList(labelValues));

        ScheduleLabelValue labelValue = new ScheduleLabelValue();
        labelValue.setKey(getString(R.string.title_cancellation_deadline));
        labelValue.setValue(DateTimeUtil.formatRFC3339DateTimeForDisplay(earlyCancellationDate,
                getString(R.string.display_date_format_medium)));
        labelValueList.add(labelValue);

        return labelValueList;
    }

    /**
     * Called only from a successful company request; it swaps in a fresh gallery fragment and
     * updates the photo count label.
     */
    private void setupPhotoGallery(List<String> profileImages) {
        if (profileImages != null && profileImages.size() > 0) {
            photoGalleryLinearLayout.setVisibility(View.VISIBLE);
            try {
                // commitAllowingStateLoss lets the replace go through when the response arrives
                // after state has been saved. A remaining IllegalStateException, such as one
                // raised when the fragment is no longer attached, is logged rather than crashing.
                getChildFragmentManager().beginTransaction()
                        .replace(R.id.partner_detail_fl_photo_gallery,
                                PhotoGalleryFragment.newInstance(new ArrayList<String>(profileImages)))
                        .commitAllowingStateLoss();
            } catch (IllegalStateException e) {
                Logger.locallyLogException(e);
            }
        } else {
            photoGalleryLinearLayout.setVisibility(View.GONE);
        }

        // The count label is set even when the gallery is hidden; a null list counts as 0. For
        // example, 1 image picks the singular plural form and 5 picks the other form with 5
        // inserted.
        scheduleReservationViewAllTotalPhotoTextView.setText(getResources()
                .getQuantityString(R.plurals.schedule_reservation_view_all_total_photo_text, profileImages != null ? profileImages.size() : 0,
                        profileImages != null ? profileImages.size() : 0));
    }

    private void executeGetCompanyDetailRequest() {
        if (TextUtils.isEmpty(citySlug)) {
            citySlug = NewCacheManager.getUserCityWithFallback().getSlug();
        }

        KFRetrofitRequest apiRequest = KFAPIManager.getCompanyDetailsRequest(DataController.getInstance(getActivity()),
                String.valueOf(mCompany.getId()), citySlug);

        // A failure swaps in the base fragment's error view; the listener captures this fragment,
        // so success updates its fields directly.
        mSpiceManager.execute(apiRequest, new RequestListener<Company>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                displayErrorView();
            }

            @Override
            public void onRequestSuccess(Company company) {
                // Storing the fetched company means a later view-all tap uses the refreshed image
                // list.
                mCompany = company;
                setupPhotoGallery(Arrays.asList(company.getProfile_images()));
            }
        });
    }

    /**
     * Holds an already-filtered copy of the rows, so getCount and getView never see incomplete
     * entries.
     */
    private static final class LabelValueAdapter extends BaseAdapter {

        private List<ScheduleLabelValue> mData = new ArrayList<>();

        public LabelValueAdapter(Collection<ScheduleLabelValue> data) {
            if (data != null) {
                for (ScheduleLabelValue value : data) {
                    // A row is kept only when the value is non-null and both its key and its value
                    // are non-empty; order is preserved.
                    if (value != null && !TextUtils.isEmpty(value.getKey()) && !TextUtils.isEmpty(value.getValue())) {
                        mData.add(value);
                    }
                }
            }
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            // A position past the end returns null instead of throwing.
            if (position < mData.size())
                return mData.get(position);
            return null;
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable id of their own, so the position is used as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder.ScheduleReservationLabelValueViewHolder holder;
            // A recycled view keeps its holder in the tag, so inflation and view lookups happen
            // only once per row view.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) parent.getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // attachToRoot is false because the ListView adds the returned row to itself.
                convertView = inflater.inflate(R.layout.schedule_reservation_label_value_listing_item, parent,
                        false);
                holder = new ViewHolder.ScheduleReservationLabelValueViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder.ScheduleReservationLabelValueViewHolder) convertView.getTag();
            }

            ScheduleLabelValue labelValue = mData.get(position);
            holder.labelTextView.setText(labelValue.getKey());
            holder.valueTextView.setText(labelValue.getValue());

            return convertView;
        }
    }
}
