/*
 * Groups the view holders for the app's list rows, each a static nested class whose public fields
 * are annotated with the view ids they take. A caller builds a holder from an inflated row view,
 * and the constructor calls ButterKnife.bind, which locates the matching
 * ViewHolder$Name_ViewBinding class by this holder's class name and lets it look up every
 * annotated id under that view and assign the fields. ButterKnife.bind returns an Unbinder, which
 * every constructor here discards. The fields are public so callers can read and fill them
 * directly, and the holders carry no other state.
 */
package com.pritalor.kfitapp.util;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pritalor.kfitapp.R;

/**
 * Serves only as a namespace: the outer class has no fields or methods, only the nested holders.
 */
public class ViewHolder {

    /**
     * Holds the country name and code text views of a country-code row.
     */
    public static class CountryCodeViewHolder {

        @BindView(R.id.country_name)
        public TextView mCountryName;

        @BindView(R.id.country_code)
        public TextView mCountryCode;

        /**
         * ButterKnife.bind runs ViewHolder$CountryCodeViewHolder_ViewBinding, which throws
         * IllegalStateException if either id is missing from view; the returned Unbinder is
         * ignored, so the fields are never cleared through it.
         */
        public CountryCodeViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for a favourites row; the logo is a Fresco SimpleDraweeView, and the rest are a
     * rating bar and four text views.
     */
    public static class FavouritesViewHolder {

        @BindView(R.id.listing_favourites_iv_logo)
        public SimpleDraweeView logoImageView;

        @BindView(R.id.listing_favourites_tv_partner_name)
        public TextView partnerNameTextView;

        @BindView(R.id.listing_favourites_rb_review)
        public RatingBar reviewRatingBar;

        @BindView(R.id.listing_favourites_tv_rating_count)
        public TextView ratingCountTextView;

        @BindView(R.id.listing_favourites_tv_review_count)
        public TextView reviewCountTextView;

        @BindView(R.id.listing_favourites_tv_distance)
        public TextView distanceTextView;

        /**
         * Relies on a matching ViewHolder$FavouritesViewHolder_ViewBinding class, which bind
         * locates by this holder's class name, so the two must be renamed or moved together.
         */
        public FavouritesViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for a social-link row, with an icon image and a URL text view.
     */
    public static class SocialViewHolder {

        @BindView(R.id.listing_partner_social_iv_icon)
        public ImageView iconImageView;

        @BindView(R.id.listing_partner_social_tv_url)
        public TextView urlTextView;

        /**
         * As with every holder here, all annotated fields are assigned before the constructor
         * returns, or bind throws on a missing id.
         */
        public SocialViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for a two-column row that pairs a label text view with a value text view.
     */
    public static class ScheduleReservationLabelValueViewHolder {

        @BindView(R.id.listing_schedule_reservation_label_value_tv_label)
        public TextView labelTextView;

        @BindView(R.id.listing_schedule_reservation_label_value_tv_value)
        public TextView valueTextView;

        public ScheduleReservationLabelValueViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for a city-selection row that shows a short name and a full name.
     */
    public static class CitySelectionViewHolder {

        @BindView(R.id.listing_city_selection_tv_short_name)
        public TextView shortnameTextView;

        @BindView(R.id.listing_city_selection_tv_full_name)
        public TextView fullNameTextView;

        public CitySelectionViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for a payment receipt row with a date-and-id line, a title and a price.
     */
    public static class PaymentReceiptViewHolder {

        @BindView(R.id.listing_payment_receipt_tv_date_id)
        public TextView dateIDTextView;

        @BindView(R.id.listing_payment_receipt_tv_title)
        public TextView titleTextView;

        @BindView(R.id.listing_payment_receipt_tv_price)
        public TextView priceTextView;

        public PaymentReceiptViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for an account city row: a name text view and a selection image view, whose display
     * is left to the caller.
     */
    public static class AccountCitySelectionViewHolder {

        @BindView(R.id.listing_city_tv_name)
        public TextView nameTextView;

        @BindView(R.id.listing_city_iv_selection)
        public ImageView selectionImageView;

        public AccountCitySelectionViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for a partner review row; its logo is a plain ImageView, unlike the Fresco logos in
     * the favourites, outlet and schedule holders.
     */
    public static class PartnerReviewViewHolder {

        @BindView(R.id.listing_partner_review_iv_logo)
        public ImageView logoImageView;

        @BindView(R.id.listing_partner_review_tv_name)
        public TextView nameTextView;

        @BindView(R.id.listing_partner_review_tv_date)
        public TextView dateTextView;

        @BindView(R.id.listing_partner_review_tv_comment)
        public TextView commentTextView;

        @BindView(R.id.listing_partner_review_rb_review)
        public RatingBar reviewRatingBar;

        public PartnerReviewViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for a partner outlet row, with seven bound views including a Fresco logo and a rating
     * bar.
     */
    public static class PartnerOutletViewHolder {

        @BindView(R.id.listing_partner_outlet_iv_logo)
        public SimpleDraweeView logoImageView;

        @BindView(R.id.listing_partner_outlet_tv_partner_name)
        public TextView partnerNameTextView;

        @BindView(R.id.listing_partner_outlet_rb_review)
        public RatingBar reviewRatingBar;

        @BindView(R.id.listing_partner_outlet_tv_rating_count)
        public TextView ratingCountTextView;

        @BindView(R.id.listing_partner_outlet_tv_review_count)
        public TextView reviewCountTextView;

        @BindView(R.id.listing_partner_outlet_tv_name)
        public TextView nameTextView;

        @BindView(R.id.listing_partner_outlet_tv_distance)
        public TextView distanceTextView;

        public PartnerOutletViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for a row with an icon, a title and a description.
     */
    public static class MoreViewHolder {

        @BindView(R.id.listing_more_iv_icon)
        public ImageView iconImageView;

        @BindView(R.id.listing_more_tv_title)
        public TextView titleTextView;

        @BindView(R.id.listing_more_tv_description)
        public TextView descriptionTextView;

        public MoreViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for an other-days entry, with a content layout, a day label, an inner container
     * layout, and time and status text views.
     */
    public static class DiscoveryOtherDaysClassesViewHolder {

        @BindView(R.id.listing_discovery_other_days_ll_content)
        public LinearLayout contentLinearLayout;

        @BindView(R.id.listing_discovery_other_days_tv_date)
        public TextView dayTextView;

        @BindView(R.id.listing_discovery_other_days_content_ll_container)
        public LinearLayout containerLinearLayout;

        @BindView(R.id.listing_discovery_other_days_content_tv_time)
        public TextView timeTextView;

        @BindView(R.id.listing_discovery_other_days_content_tv_status)
        public TextView statusTextView;

        public DiscoveryOtherDaysClassesViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for a discovery row, the largest holder here, with fourteen bound views including a
     * horizontal scroll view and its inner layout.
     */
    public static class DiscoveryViewHolder {

        @BindView(R.id.listing_discovery_ll_container)
        public View containerLinearLayout;

        @BindView(R.id.listing_discovery_iv_profile)
        public SimpleDraweeView profileImageView;

        @BindView(R.id.listing_discovery_tv_distance)
        public TextView distanceTextView;

        @BindView(R.id.listing_discovery_tv_activity_name)
        public TextView activityNameTextView;

        @BindView(R.id.listing_discovery_tv_discounted_price)
        public TextView discountedTextView;

        @BindView(R.id.listing_discovery_tv_original_price)
        public TextView originalTextView;

        @BindView(R.id.listing_discovery_tv_all_access)
        public TextView allAccessTextView;

        @BindView(R.id.listing_discovery_tv_company_name)
        public TextView companyNameTextView;

        @BindView(R.id.listing_discovery_tv_outlet_name)
        public TextView outletNameTextView;

        @BindView(R.id.listing_discovery_ll_rating)
        public LinearLayout ratingLinearLayout;

        @BindView(R.id.listing_discovery_rb_rating)
        public RatingBar reviewRatingBar;

        @BindView(R.id.listing_discovery_tv_rating_count)
        public TextView ratingCountTextView;

        /**
         * Both the scroll view and the layout below are bound, and the binding checks each id
         * independently, so both ids must exist in the row.
         */
        @BindView(R.id.listing_discovery_sv_other_days)
        public HorizontalScrollView otherDaysScrollView;

        @BindView(R.id.listing_discovery_ll_other_days)
        public LinearLayout otherDaysLinearLayout;

        public DiscoveryViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for a reservation row with a Fresco icon, ten text views and an action layout.
     */
    public static class ReservationsViewHolder {

        @BindView(R.id.listing_reservations_iv_icon)
        public SimpleDraweeView iconImageView;

        @BindView(R.id.listing_reservations_tv_status)
        public TextView statusTextView;

        @BindView(R.id.listing_reservations_tv_name)
        public TextView nameTextView;

        @BindView(R.id.listing_reservations_tv_quantity)
        public TextView quantityTextView;

        @BindView(R.id.listing_reservations_tv_company)
        public TextView companyTextView;

        @BindView(R.id.listing_reservations_tv_branch)
        public TextView branchTextView;

        @BindView(R.id.listing_reservations_tv_date)
        public TextView dateTextView;

        @BindView(R.id.listing_reservations_tv_time)
        public TextView timeTextView;

        @BindView(R.id.listing_reservations_tv_calendar)
        public TextView calendarTextView;

        @BindView(R.id.listing_reservations_tv_call)
        public TextView callTextView;

        @BindView(R.id.listing_reservations_tv_direction)
        public TextView directionTextView;

        @BindView(R.id.listing_reservations_ll_action)
        public LinearLayout actionLinearLayout;

        public ReservationsViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for a reservations section header that has only a title text view.
     */
    public static class ReservationsHeaderViewHolder {

        @BindView(R.id.listing_reservations_tv_title)
        public TextView titleTextView;

        public ReservationsHeaderViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for a schedule row; logoImageView is bound to the profile image id and must be a
     * SimpleDraweeView.
     */
    public static class ScheduleViewHolder {

        @BindView(R.id.listing_schedule_iv_profile)
        public SimpleDraweeView logoImageView;

        @BindView(R.id.listing_schedule_tv_name)
        public TextView nameTextView;

        @BindView(R.id.listing_schedule_tv_company)
        public TextView companyTextView;

        @BindView(R.id.listing_schedule_tv_time)
        public TextView timeTextView;

        @BindView(R.id.listing_schedule_tv_location)
        public TextView locationTextView;

        @BindView(R.id.listing_schedule_tv_distance)
        public TextView distanceTextView;

        @BindView(R.id.listing_schedule_tv_rating_count)
        public TextView ratingCountTextView;

        @BindView(R.id.listing_schedule_rb_review)
        public RatingBar reviewRatingBar;

        @BindView(R.id.listing_schedule_tv_save)
        public TextView saveTextView;

        @BindView(R.id.listing_schedule_tv_slot_left)
        public TextView slotLeftTextView;

        @BindView(R.id.listing_schedule_tv_original)
        public TextView originalTextView;

        @BindView(R.id.listing_schedule_tv_discounted)
        public TextView discountedTextView;

        @BindView(R.id.listing_schedule_tv_all_access)
        public TextView allAccessTextView;

        public ScheduleViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for a partner schedule row; it has the schedule holder's text fields except company
     * and rating count, and no image or rating bar.
     */
    public static class PartnerScheduleViewHolder {

        @BindView(R.id.listing_partner_schedule_tv_name)
        public TextView nameTextView;

        @BindView(R.id.listing_partner_schedule_tv_time)
        public TextView timeTextView;

        @BindView(R.id.listing_partner_schedule_tv_location)
        public TextView locationTextView;

        @BindView(R.id.listing_partner_schedule_tv_distance)
        public TextView distanceTextView;

        @BindView(R.id.listing_partner_schedule_tv_save)
        public TextView saveTextView;

        @BindView(R.id.listing_partner_schedule_tv_slot_left)
        public TextView slotLeftTextView;

        @BindView(R.id.listing_partner_schedule_tv_original)
        public TextView originalTextView;

        @BindView(R.id.listing_partner_schedule_tv_discounted)
        public TextView discountedTextView;

        @BindView(R.id.listing_partner_schedule_tv_all_access)
        public TextView allAccessTextView;

        public PartnerScheduleViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for a partner schedule header row that has only a date text view.
     */
    public static class PartnerScheduleHeaderViewHolder {

        @BindView(R.id.listing_partner_schedule_tv_date)
        public TextView dateTextView;

        public PartnerScheduleHeaderViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
