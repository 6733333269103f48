/*
 * Shows the name, date, time, rating and image pager for one class. The data comes from a schedule
 * or from a reservation passed in the fragment arguments. onViewCreated calls setup, which reads
 * the arguments and takes the schedule path when a ScheduleInfo is present, otherwise the
 * reservation path, which reads the class session nested in the reservation. Both paths fill the
 * bound views and pass a list of image URLs to setupProfileViewPager, which fills a pager of
 * ProfileFragment pages. Tapping the company name opens the partner profile, using ids from the
 * same source that filled the screen.
 */
package com.pritalor.kfitapp.fragment.schedule_reservation;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pritalor.kfitapp.R;
import com.pritalor.kfitapp.activity.New.PartnerProfileActivity;
import com.pritalor.kfitapp.activity.New.ScheduleReservationActivity;
import com.pritalor.kfitapp.fragment.ProgressEnabledFragment;
import com.pritalor.kfitapp.model.ReservationInfo;
import com.pritalor.kfitapp.model.ScheduleInfo;
import com.pritalor.kfitapp.util.DateTimeUtil;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own click listener, but setup registers it only on the company name view, so onClick
 * handles just that id.
 */
public class ScheduleReservationDateTimeFragment extends ProgressEnabledFragment
        implements View.OnClickListener {

    @BindView(R.id.schedule_reservation_rl_company_profile) RelativeLayout profileRelativeLayout;
    @BindView(R.id.schedule_reservation_vp_company_profile) ViewPager profileViewPager;
    @BindView(R.id.schedule_reservation_pi_company_profile) CirclePageIndicator profilePageIndicator;
    @BindView(R.id.schedule_reservation_tv_activity_name) TextView activityNameTextView;
    @BindView(R.id.schedule_reservation_tv_company_name) TextView companyNameTextView;
    @BindView(R.id.schedule_reservation_rb_review) RatingBar reviewRatingBar;
    @BindView(R.id.schedule_reservation_tv_review_count) TextView reviewCountTextView;
    @BindView(R.id.schedule_reservation_tv_date) TextView dateTextView;
    @BindView(R.id.schedule_reservation_tv_time) TextView timeTextView;
    @BindView(R.id.schedule_reservation_tv_company_branch) TextView companyBranchTextView;
    @BindView(R.id.schedule_reservation_ll_all_access_date_time)
    LinearLayout scheduleAllAccessDateAndTimeLinearLayout;

    /**
     * Set from the arguments in setup; when non-null it decides both what is shown and which ids
     * the company-name click sends.
     */
    private ScheduleInfo scheduleInfo;
    private ReservationInfo reservationInfo;
    /**
     * Read with getInt, so a missing argument yields 0, which hides the all-access block.
     */
    private int scheduleViewType;
    /**
     * Static, so it holds the header height from the most recent layout pass of any instance;
     * written as width / 1.6 in setupProfileViewPager.
     */
    public static int profileHeight;


    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_schedule_reservation_date_time;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setup writes to the bound views and reads the arguments, so it runs only once the view
        // has been created.
        setup();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.schedule_reservation_tv_company_name:
                Intent partnerProfileIntent = new Intent(getActivity(), PartnerProfileActivity.class);
                // With CLEAR_TOP, if a partner profile activity is already in the task, the
                // activities above it are removed and it gets this intent instead of a second copy
                // being stacked.
                partnerProfileIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                // Ids come from the same source setup chose: the schedule when present, otherwise
                // the reservation's class session. Both ids are sent as strings.
                if (scheduleInfo != null) {
                    partnerProfileIntent.putExtra(PartnerProfileActivity.EXTRA_COMPANY_ID, String.valueOf(scheduleInfo.getCompany().getId()));
                    partnerProfileIntent.putExtra(PartnerProfileActivity.EXTRA_OUTLET_ID, String.valueOf(scheduleInfo.getOutlet().getId()));
                } else {
                    partnerProfileIntent.putExtra(PartnerProfileActivity.EXTRA_COMPANY_ID, String.valueOf(reservationInfo.getClass_session().getCompany().getId()));
                    partnerProfileIntent.putExtra(PartnerProfileActivity.EXTRA_OUTLET_ID, String.valueOf(reservationInfo.getClass_session().getOutlet().getId()));
                }

                getActivity().startActivity(partnerProfileIntent);
                break;
            default:
                break;
        }
    }

    private void setup() {
        companyNameTextView.setOnClickListener(this);
        // getArguments must be non-null here; either parcelable may be absent and then reads back
        // as null.
        scheduleInfo = getArguments().getParcelable(ScheduleReservationActivity.EXTRA_SCHEDULE_INFO);
        reservationInfo = getArguments().getParcelable(ScheduleReservationActivity.EXTRA_RESERVATION_INFO);
        scheduleViewType = getArguments().getInt(ScheduleReservationActivity.EXTRA_SCHEDULE_VIEW_TYPE);

        // A null schedule selects reservation mode, which then dereferences reservationInfo.
        if (scheduleInfo == null) {
            setupReservationContent();
        } else {
            setupScheduleContent();
        }
    }

    private void setupScheduleContent() {
        // Names are upper-cased with the device's default locale; an empty name leaves whatever
        // text the view already had.
        if (!TextUtils.isEmpty(scheduleInfo.getActivity().getName())) {
            activityNameTextView.setText(scheduleInfo.getActivity().getName().toUpperCase(Locale.getDefault()));
        }

        if (!TextUtils.isEmpty(scheduleInfo.getCompany().getName())) {
            companyNameTextView.setText(scheduleInfo.getCompany().getName().toUpperCase(Locale.getDefault()));
        }

        if (!TextUtils.isEmpty(scheduleInfo.getOutlet().getName())) {
            companyBranchTextView.setText(scheduleInfo.getOutlet().getName());
        }

        formatAndDisplayScheduleDateTimeV3(
                scheduleInfo.getStart_datetime(), scheduleInfo.getEnd_datetime());
        reviewRatingBar.setRating(scheduleInfo.getCompany().getAverage_rating());
        reviewCountTextView.setText(getString(
                R.string.rating_count, String.valueOf(scheduleInfo.getCompany().getRating_count())));
        // Activity images win only if the first entry is non-empty. For example, {"", "b"} fails
        // and the company images are tried. If neither list passes, the pager is never set up.
        String[] activityImages = scheduleInfo.getActivity().getActivity_images();

        if (activityImages != null && activityImages.length > 0 && !TextUtils.isEmpty(activityImages[0])) {
            setupProfileViewPager(Arrays.asList(activityImages));
        } else {
            String[] companyImages = scheduleInfo.getCompany().getProfile_images();

            if (companyImages != null && companyImages.length > 0 && !TextUtils.isEmpty(companyImages[0])) {
                setupProfileViewPager(Arrays.asList(companyImages));
            }
        }


        // View types from 5 upwards show the all-access date and time block
        if (scheduleViewType >= 5) {
            scheduleAllAccessDateAndTimeLinearLayout.setVisibility(View.VISIBLE);
        } else {
            scheduleAllAccessDateAndTimeLinearLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Names, rating and images come from the nested class session, but the date and time come from
     * the reservation itself and are shown only when both strings are non-empty.
     */
    private void setupReservationContent() {
        ScheduleInfo classSessionInfo = reservationInfo.getClass_session();

        if (!TextUtils.isEmpty(classSessionInfo.getActivity().getName())) {
            activityNameTextView.setText(classSessionInfo.getActivity().getName().toUpperCase(Locale.getDefault()));
        }

        if (!TextUtils.isEmpty(classSessionInfo.getCompany().getName())) {
            companyNameTextView.setText(classSessionInfo.getCompany().getName().toUpperCase(Locale.getDefault()));
        }

        if (!TextUtils.isEmpty(classSessionInfo.getOutlet().getName())) {
            companyBranchTextView.setText(classSessionInfo.getOutlet().getName());
        }

        if (!TextUtils.isEmpty(reservationInfo.getStart_datetime())
                && !TextUtils.isEmpty(reservationInfo.getEnd_datetime())) {
            formatAndDisplayReservationDateTime(
                    reservationInfo.getStart_datetime(), reservationInfo.getEnd_datetime());
        }

        reviewRatingBar.setRating(classSessionInfo.getCompany().getAverage_rating());
        reviewCountTextView.setText(getString(
                R.string.rating_count, String.valueOf(classSessionInfo.getCompany().getRating_count())));
        String[] activityImages = classSessionInfo.getActivity().getActivity_images();

        // Unlike the schedule path, any non-null array is used, including an empty one or one with
        // an empty first URL.
        if (activityImages != null) {
            setupProfileViewPager(Arrays.asList(activityImages));
        }
    }

    /**
     * Schedule layout: short date on one line, and the times joined by " - ", so start A and end B
     * show as "A - B".
     */
    private void formatAndDisplayScheduleDateTimeV3(String startDateTime, String endDateTime) {
        DateTimeUtil.parseRFC3339DateTime(startDateTime);
        DateTimeUtil.parseRFC3339DateTime(endDateTime);
        dateTextView.setText(
                DateTimeUtil.formatRFC3339DateTimeForDisplay(
                        startDateTime, getString(R.string.display_date_format_date_short)));
        timeTextView.setText(String.format(
                "%1$s - %2$s",
                DateTimeUtil.formatRFC3339DateTimeForDisplay(
                        startDateTime, getString(R.string.display_date_format_time)),
                DateTimeUtil.formatRFC3339DateTimeForDisplay(
                        endDateTime, getString(R.string.display_date_format_time))));
    }

    /**
     * Reservation layout: a two-line date format, and the start and end times separated by the
     * platform line separator (%n), so they stack as two lines.
     */
    private void formatAndDisplayReservationDateTime(String startDateTime, String endDateTime) {
        DateTimeUtil.parseRFC3339DateTime(startDateTime);
        DateTimeUtil.parseRFC3339DateTime(endDateTime);
        dateTextView.setText(
                DateTimeUtil.formatRFC3339DateTimeForDisplay(
                        startDateTime, getString(R.string.display_date_format_date_2_lines)));
        timeTextView.setText(String.format(
                "%1$s%n%2$s",
                DateTimeUtil.formatRFC3339DateTimeForDisplay(
                        startDateTime, getString(R.string.display_date_format_time)),
                DateTimeUtil.formatRFC3339DateTimeForDisplay(
                        endDateTime, getString(R.string.display_date_format_time))));
    }

    private void setupProfileViewPager(List<String> profileUrls) {
        // The header height depends on its measured width, which is known only after layout, so a
        // one-shot listener sets it then.
        profileRelativeLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // The listener is removed first, so the relayout that setLayoutParams triggers
                // does not run it again.
                profileRelativeLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                final int width = profileRelativeLayout.getMeasuredWidth();
                // The cast requires the header's parent to be a LinearLayout.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) profileRelativeLayout.getLayoutParams();
                // Keeps a 1.6:1 ratio: a 1080 px wide header gets a height of 675 (1080 / 1.6,
                // truncated to int).
                profileHeight = (int) (width / 1.6);
                params.height = profileHeight;
                profileRelativeLayout.setLayoutParams(params);

            }
        });

        profileViewPager.setAdapter(
                new ProfilePagerAdapter(getChildFragmentManager(), profileUrls));
        // A limit equal to the page count keeps every page alive once created, so swiping back
        // does not rebuild images.
        profileViewPager.setOffscreenPageLimit(profileUrls.size());
        profilePageIndicator.setViewPager(profileViewPager);

        // With one image or none there is nothing to page to, so the dots are hidden.
        if (profileUrls.size() < 2) {
            profilePageIndicator.setVisibility(View.GONE);
        }
    }

    //
    // Inner classes
    //

    public static final class ProfileFragment extends Fragment {

        /**
         * Null after the system recreates the page, because then only the arguments survive.
         */
        private String profileUrl;

        public static ProfileFragment newInstance(String url) {
            ProfileFragment fragment = new ProfileFragment();
            // The URL is kept in the instance field and in the arguments, so a recreated page can
            // read it again. A null or empty value leaves the image unset.
            fragment.profileUrl = url;
            Bundle args = new Bundle();
            args.putString("profile_url", url);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Reads the URL back from the arguments under the same key that newInstance wrote.
            if (profileUrl == null && getArguments() != null) {
                profileUrl = getArguments().getString("profile_url");
            }
            // attachToRoot is false because the pager adds the page view itself.
            View view = inflater.inflate(R.layout.partner_profile_listing_item, container, false);

            SimpleDraweeView logoImageView = (SimpleDraweeView) view.findViewById(R.id.listing_partner_profile_iv_logo);

            if (!TextUtils.isEmpty(profileUrl)) {
                logoImageView.setImageURI(Uri.parse(profileUrl));
            }

            return view;
        }
    }

    private static final class ProfilePagerAdapter extends FragmentStatePagerAdapter {

        /**
         * The adapter keeps its own copy, so later changes to the caller's list do not alter the
         * page count. A null list gives an empty pager.
         */
        final List<String> profileArrayList = new ArrayList<>();

        public ProfilePagerAdapter(FragmentManager fm, List<String> profileUrls) {
            super(fm);

            if (profileUrls != null) {
                profileArrayList.addAll(profileUrls);
            }
        }

        @Override
        public Fragment getItem(int position) {
            // Builds a new page whenever the pager asks for one; position runs from 0 to
            // getCount() - 1.
            return ProfileFragment.newInstance(profileArrayList.get(position));
        }

        @Override
        public int getCount() {
            return profileArrayList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE marks every existing page as stale on notifyDataSetChanged, so pages
            // are recreated rather than reused.
            return POSITION_NONE;
        }

        @Override
        public Parcelable saveState() {
            // Returning null stores no adapter state, so after restore the pages are rebuilt
            // through getItem.
            return null;
        }

    }

}
