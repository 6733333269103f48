/*
 * Shows a company's review count and its reviews in a list, and opens the full partner review
 * screen when the review header is tapped. After the view is created, setup reads a ScheduleInfo
 * and a ReservationInfo from the fragment arguments. The ScheduleInfo is used when present;
 * otherwise the reservation's class session is used, and that company supplies the data. onClick
 * makes the same choice again, so the screen it opens shows the same company as the list. The
 * inner adapter turns each Review into a row with an initial-letter avatar, name, comment, rating
 * and relative date.
 */
package com.pritalor.kfitapp.fragment.schedule_reservation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.pritalor.kfitapp.R;
import com.pritalor.kfitapp.activity.New.PartnerReviewActivity;
import com.pritalor.kfitapp.activity.New.ScheduleReservationActivity;
import com.pritalor.kfitapp.fragment.ProgressEnabledFragment;
import com.pritalor.kfitapp.model.ReservationInfo;
import com.pritalor.kfitapp.model.Review;
import com.pritalor.kfitapp.model.ScheduleInfo;
import com.pritalor.kfitapp.util.DateTimeUtil;
import com.pritalor.kfitapp.util.ViewHolder;
import com.pritalor.kfitapp.widget.CustomListView;

import java.util.Calendar;
import java.util.Locale;

public class ScheduleReservationReviewFragment extends ProgressEnabledFragment implements View.OnClickListener {

    @BindView(R.id.schedule_reservation_ll_all_review)
    LinearLayout allReviewLinearLayout;
    @BindView(R.id.schedule_reservation_tv_review)
    TextView reviewTextView;
    @BindView(R.id.schedule_reservation_lv_review)
    CustomListView contentListView;

    private ScheduleInfo scheduleInfo;
    private ReservationInfo reservationInfo;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_schedule_reservation_review;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // setup touches the bound view fields and the fragment arguments, so it runs only once the
        // view exists.
        setup();
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(getActivity(), PartnerReviewActivity.class);

        // Mirrors the choice in setup. The local variable shadows the null field, so both branches
        // read the company from whichever ScheduleInfo is available.
        if (scheduleInfo == null) {
            ScheduleInfo scheduleInfo = reservationInfo.getClass_session();
            intent.putExtra(PartnerReviewActivity.EXTRA_COMPANY_ID, scheduleInfo.getCompany().getId());
            intent.putExtra(PartnerReviewActivity.EXTRA_COMPANY_NAME, scheduleInfo.getCompany().getName());
        } else {
            intent.putExtra(PartnerReviewActivity.EXTRA_COMPANY_ID, scheduleInfo.getCompany().getId());
            intent.putExtra(PartnerReviewActivity.EXTRA_COMPANY_NAME, scheduleInfo.getCompany().getName());
        }

        startActivity(intent);
    }

    private void setup() {
        allReviewLinearLayout.setOnClickListener(this);
        // Both extras are read on every setup. Either may be absent, and the schedule extra wins
        // when both are present.
        scheduleInfo = getArguments().getParcelable(ScheduleReservationActivity.EXTRA_SCHEDULE_INFO);
        reservationInfo = getArguments().getParcelable(ScheduleReservationActivity.EXTRA_RESERVATION_INFO);

        if (scheduleInfo == null) {
            setupContent(reservationInfo.getClass_session());
        } else {
            setupContent(scheduleInfo);
        }
    }

    private void setupContent(ScheduleInfo productInfo) {
        // The count is passed twice: the first selects the plural form and the second fills the
        // format argument. For example, a count of 1 picks the singular form, while 12 picks the
        // plural form and shows 12.
        String reviewText = getResources().getQuantityString(R.plurals.reviews, productInfo.getCompany().getReviews_count(), productInfo.getCompany().getReviews_count());
        reviewTextView.setText(reviewText);

        contentListView.setAdapter(new ContentAdapter(productInfo.getCompany().getReviews()));
    }

    /**
     * Adapter over a fixed array of reviews in which list positions index directly into the array.
     * getItem and getItemId both return the position itself rather than a Review.
     */
    private class ContentAdapter extends BaseAdapter {
        private Review[] reviews;

        public ContentAdapter(Review[] reviews) {
            this.reviews = reviews;
        }

        @Override
        public int getCount() {
            return reviews.length;
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            final Review review = reviews[i];
            final ViewHolder.PartnerReviewViewHolder viewHolder;

            // A row is inflated only when the list offers no recycled view. The holder stored in
            // the view's tag is reused for recycled rows, which avoids repeated view lookups. The
            // inflation passes the parent for layout params but does not attach the row, since the
            // list attaches it itself.
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.partner_review_listing_item, viewGroup, false);

                viewHolder = new ViewHolder.PartnerReviewViewHolder(view);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder.PartnerReviewViewHolder) view.getTag();
            }

            // The avatar is a round drawable showing the first character of the reviewer's name,
            // upper-cased in the default locale. For example, the name "alice" shows "A".
            TextDrawable logoDrawable = TextDrawable.builder()
                    .beginConfig()
                    .useFont(ResourcesCompat.getFont(view.getContext(), R.font.roboto_regular))
                    .textColor(ContextCompat.getColor(view.getContext(), R.color.light_gray_with_alpha_60))
                    .endConfig()
                    .buildRound(String.valueOf(review.getName().toUpperCase(Locale.getDefault()).charAt(0)), ContextCompat.getColor(view.getContext(), R.color.light_gray_with_alpha_50));
            viewHolder.logoImageView.setImageDrawable(logoDrawable);

            viewHolder.nameTextView.setText(review.getName());
            viewHolder.commentTextView.setText(review.getComment());
            viewHolder.reviewRatingBar.setRating(review.getRating());

            // The RFC 3339 creation time is parsed to milliseconds and shown relative to now with
            // a granularity of one second. For example, a review created three hours earlier
            // displays as a span such as "3 hours ago".
            long currentTimeMillis = System.currentTimeMillis();
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(DateTimeUtil.parseRFC3339DateTime(review.getCreated_at()));
            viewHolder.dateTextView.setText(DateUtils.getRelativeTimeSpanString(cal.getTimeInMillis(),
                    currentTimeMillis, DateUtils.SECOND_IN_MILLIS));

            return view;
        }
    }
}
