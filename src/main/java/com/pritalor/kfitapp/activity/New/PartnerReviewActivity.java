/*
 * Shows a company's reviews in a list, with an avatar letter, name, comment, star rating and
 * relative age on each row. onCreate sets the bar title from the intent's company name and starts
 * the request, and onRetry repeats it. The request shows the loading view, reads from the cache
 * and loads from the network only once the cached entry has expired. On failure the error view is
 * shown; on success the content view is shown and the array is copied into reviewArrayList, which
 * a new ContentAdapter reads for its row count and content.
 */
package com.pritalor.kfitapp.activity.New;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import butterknife.BindView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.pritalor.kfitapp.R;
import com.pritalor.kfitapp.model.Review;
import com.pritalor.kfitapp.network.KFAPIManager;
import com.pritalor.kfitapp.network.KFRetrofitRequest;
import com.pritalor.kfitapp.util.AnalyticsTracker;
import com.pritalor.kfitapp.util.DateTimeUtil;
import com.pritalor.kfitapp.util.NewCacheManager;
import com.pritalor.kfitapp.util.ViewHolder;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

public class PartnerReviewActivity extends ProgressEnabledActivity {
    /**
     * Extra keys carry this class's fully qualified name as a prefix to keep them apart from keys
     * other screens put in an intent.
     */
    private static final String EXTRA_PREFIX = PartnerReviewActivity.class.getName() + ".";
    public static final String EXTRA_COMPANY_ID = EXTRA_PREFIX + "EXTRA_COMPANY_ID";
    public static final String EXTRA_COMPANY_NAME = EXTRA_PREFIX + "EXTRA_COMPANY_NAME";

    @BindView(R.id.partner_review_lv_content)
    ListView contentListView;

    /**
     * Set only in the success callback, before the adapter is attached, so getCount never sees it
     * null.
     */
    private ArrayList<Review> reviewArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setBarTitle(getIntent().getStringExtra(EXTRA_COMPANY_NAME));
        setup();
    }

    @Override
    protected void onResume() {
        super.onResume();

        AnalyticsTracker.sendScreenView("Company Reviews Screen");
    }

    @Override
    public void onRetry() {
        executeCompanyReviewsRequest();
    }

    private void setup() {
        executeCompanyReviewsRequest();
    }

    private void executeCompanyReviewsRequest() {
        displayLoadingView();

        final int COMPANY_ID = getIntent().getIntExtra(EXTRA_COMPANY_ID, -1);

        // -1 marks a missing extra and is sent as a null company id rather than "-1"; the city
        // comes from NewCacheManager's fallback lookup.
        KFRetrofitRequest request = KFAPIManager.getListCompanyReviewsRequest(
                getApplicationContext(),
                (COMPANY_ID == -1) ? null : Integer.toString(COMPANY_ID),
                NewCacheManager.getUserCityWithFallback()
        );

        // The request's own cache key and the default expiry decide whether the cached reviews are
        // served as they are or refreshed from the network.
        mSpiceManager.getFromCacheAndLoadFromNetworkIfExpired(
                request,
                request.createCacheKey(),
                KFAPIManager.DEFAULT_CACHE_EXPIRY_DURATION,
                new RequestListener<Review[]>() {

                    @Override
                    public void onRequestFailure(SpiceException spiceException) {
                        displayErrorView();
                    }

                    @Override
                    public void onRequestSuccess(Review[] response) {
                        displayContentView();

                        // Copied into a new ArrayList rather than kept as the fixed-size list that
                        // Arrays.asList returns.
                        reviewArrayList = new ArrayList<>(Arrays.asList(response));

                        // A fresh adapter is set on each success, replacing any earlier one, so
                        // the list shows the latest response.
                        contentListView.setAdapter(new ContentAdapter());

                    }
                }
        );
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_partner_review;
    }

    private class ContentAdapter extends BaseAdapter {

        public ContentAdapter() {}

        @Override
        public int getCount() {
            return reviewArrayList.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            Review review = reviewArrayList.get(position);

            ViewHolder.PartnerReviewViewHolder holder;
            // A row is inflated once and its ViewHolder kept in the tag; recycled rows reuse it,
            // so every field must be set on each call, which is why the else branch below clears
            // the avatar and name.
            if(convertView == null) {
                LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = vi.inflate(R.layout.partner_review_listing_item, parent, false);

                holder = new ViewHolder.PartnerReviewViewHolder(convertView);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder.PartnerReviewViewHolder) convertView.getTag();
            }

            // The avatar and name are set when the review has a name, and cleared otherwise.
            if(reviewArrayList.get(position).getName() != null) {
                // The avatar is a round drawable with the first letter of the name upper-cased in
                // the default locale, e.g. the name "anna" gives "A".
                TextDrawable drawable = TextDrawable.builder()
                        .beginConfig()
                        .useFont(ResourcesCompat.getFont(convertView.getContext(), R.font.roboto_regular))
                        .textColor(ContextCompat.getColor(convertView.getContext(), R.color.light_gray_with_alpha_60))
                        .endConfig()
                        .buildRound(String.valueOf(review.getName().toUpperCase(Locale.getDefault()).charAt(0)), ContextCompat.getColor(convertView.getContext(),R.color.light_gray_with_alpha_50));
                holder.logoImageView.setImageDrawable(drawable);
                holder.nameTextView.setText(review.getName());
            } else {
                holder.logoImageView.setImageDrawable(null);
                holder.nameTextView.setText(null);
            }

            holder.commentTextView.setText(review.getComment());
            holder.reviewRatingBar.setRating(review.getRating());

            // created_at is parsed as an RFC 3339 timestamp and shown relative to now at second
            // granularity, e.g. a review from two hours ago reads "2 hours ago" in an English
            // locale.
            long now = System.currentTimeMillis();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(DateTimeUtil.parseRFC3339DateTime(review.getCreated_at()));

            holder.dateTextView.setText(DateUtils.getRelativeTimeSpanString(calendar.getTimeInMillis(), now, DateUtils.SECOND_IN_MILLIS));

            return convertView;
        }
    }
}
