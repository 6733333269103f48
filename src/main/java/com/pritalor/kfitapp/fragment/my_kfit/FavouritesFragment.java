/*
 * Lists the companies the user has marked as favourites, sorted by company name, and opens a
 * partner profile when a row is tapped. Loading starts from setup and again each time the menu
 * becomes visible or a retry is requested. notifyDataSetChanged fires a favourites request through
 * the inherited spice manager once the fragment is attached. Success switches to the content view
 * and rebuilds the list in setupContent; failure shows the error view. The fragment and its
 * adapter share the sorted favourites list, so row positions map directly to click positions. The
 * search button asks the host TabFragmentActivity to switch to the schedule tab.
 */
package com.pritalor.kfitapp.fragment.my_kfit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;

import com.pritalor.kfitapp.R;
import com.pritalor.kfitapp.activity.New.PartnerProfileActivity;
import com.pritalor.kfitapp.activity.TabFragmentActivity;
import com.pritalor.kfitapp.fragment.ProgressEnabledFragment;
import com.pritalor.kfitapp.model.Company;
import com.pritalor.kfitapp.model.Favourite;
import com.pritalor.kfitapp.network.KFAPIManager;
import com.pritalor.kfitapp.network.KFRetrofitRequest;
import com.pritalor.kfitapp.util.Comparators;
import com.pritalor.kfitapp.util.ViewHolder;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * This class represents the favourites fragment
 */

public class FavouritesFragment extends ProgressEnabledFragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    @BindView(R.id.favourites_ll_content)
    LinearLayout contentLinearLayout;
    @BindView(R.id.favourites_lv_content)
    ListView contentListView;
    @BindView(R.id.empty_btn_search)
    Button searchButton;

    private ContentAdapter contentAdapter;
    /**
     * Null until the first non-empty response. The loading view is shown only while this is null,
     * so later refreshes keep the current rows on screen.
     */
    private List<Favourite> mFavouriteList;

    public static FavouritesFragment newInstance() {
        Bundle bundle = new Bundle();
        FavouritesFragment favouritesFragment = new FavouritesFragment();
        favouritesFragment.setArguments(bundle);
        return favouritesFragment;
    }

    /**
     * The setup
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setup();
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        // Each time the menu becomes visible, the favourites are fetched again, so changes made
        // elsewhere show up.
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Position i indexes the shared sorted list, matching the row order in the adapter. The
        // company id is sent as a string, together with the company itself.
        Intent intent = new Intent(getActivity(), PartnerProfileActivity.class);
        intent.putExtra(PartnerProfileActivity.EXTRA_COMPANY_ID,
                String.valueOf(mFavouriteList.get(i).getCompany().getId()));
        intent.putExtra(PartnerProfileActivity.EXTRA_COMPANY,
                mFavouriteList.get(i).getCompany());
        getActivity().startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // Assumes the host is a TabFragmentActivity; any other host makes this cast throw.
        TabFragmentActivity act = (TabFragmentActivity) getActivity();
        act.fragmentReplace(TabFragmentActivity.TAB_SCHEDULE);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_favourites;
    }

    @Override
    public void onRetry() {
        notifyDataSetChanged();
    }

    /**
     * The set up
     */
    private void setup() {
        contentListView.setOnItemClickListener(this);
        searchButton.setOnClickListener(this);

        notifyDataSetChanged();
    }

    /**
     * The set up content
     */
    private void setupContent(Favourite[] favourites) {
        // A null or empty response hides the list and leaves the previous list object untouched.
        if (favourites != null && favourites.length > 0) {
            contentListView.setVisibility(View.VISIBLE);
            // The response array is copied into a new list before sorting, so the array itself is
            // not reordered.
            mFavouriteList = new ArrayList<>(Arrays.asList(favourites));
            Collections.sort(mFavouriteList, new Comparators.CompanyNameComparator());
            // The adapter is created on the first non-empty response; later responses only give it
            // the new list and refresh.
            if (contentAdapter == null) {
                contentAdapter = new ContentAdapter(mFavouriteList);
                contentListView.setAdapter(contentAdapter);
            } else {
                contentAdapter.notifyDataSetChanged(mFavouriteList);
            }
        } else {
            contentListView.setVisibility(View.GONE);
        }
    }

    /**
     * Notify data set changed
     */
    public void notifyDataSetChanged() {
        // Skips the request while the fragment is not added, since building the request needs
        // getActivity() and setMenuVisibility can be called before attachment.
        if (FavouritesFragment.this.isAdded()) {
            executeGetListFavoritesRequest();
        }
    }

    /**
     * The execute list favorites request
     */
    private void executeGetListFavoritesRequest() {
        if (mFavouriteList == null) {
            displayLoadingView();
        }
        final KFRetrofitRequest request =  KFAPIManager.getFavoritesRequest(getActivity());
        // The cache duration of -1 is RoboSpice's always-expired value, so each call goes to the
        // network while still using this request's cache key.
        mSpiceManager.execute(request,
                request.createCacheKey(),
                -1L,
                new RequestListener<Favourite[]>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                // The error view stays until onRetry or a later visibility change fires the
                // request again.
                displayErrorView();
            }

            @Override
            public void onRequestSuccess(Favourite[] favourites) {
                displayContentView();
                setupContent(favourites);
            }
        });
    }

    /**
     * Holds a reference to the same list the fragment sorted, so rows and click positions agree.
     */
    private static class ContentAdapter extends BaseAdapter {
        private List<Favourite> mFavouriteList;

        public ContentAdapter(List<Favourite> favouriteList) {
            this.mFavouriteList = favouriteList;
        }

        public void notifyDataSetChanged(List<Favourite> favouriteList) {
            this.mFavouriteList = favouriteList;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mFavouriteList.size();
        }

        /**
         * Returns the position rather than the favourite; callers index the list themselves.
         */
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            Context context = viewGroup.getContext();
            Company company = mFavouriteList.get(i).getCompany();
            ViewHolder.FavouritesViewHolder holder;
            // New rows are inflated once and carry their holder in the tag; recycled rows reuse
            // the holder and skip findViewById.
            if(view == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.favourites_listing_item, viewGroup, false);
                holder = new ViewHolder.FavouritesViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder.FavouritesViewHolder) view.getTag();
            }

            // Uses the first profile image only when the array exists, is non-empty and its first
            // entry is not empty. Otherwise the image is cleared, so a recycled row does not keep
            // another company's logo.
            if (company.getProfile_images() != null && company.getProfile_images().length > 0 &&
                    !TextUtils.isEmpty(company.getProfile_images()[0])) {
                holder.logoImageView.setImageURI(Uri.parse(company.getProfile_images()[0]));
            } else {
                holder.logoImageView.setImageURI((Uri) null);
            }
            // Company names are shown upper-cased using the device's default locale.
            holder.partnerNameTextView.setText(company.getName().toUpperCase(Locale.getDefault()));
            holder.reviewRatingBar.setRating(company.getAverage_rating());
            holder.ratingCountTextView.setText(context.getString(R.string.rating_count,
                    String.valueOf(company.getRating_count())));
            // The review count both selects the plural form and fills the text, so 1 and 5 can use
            // different wording.
            holder.reviewCountTextView.setText(context.getResources().getQuantityString(
                    R.plurals.reviews, company.getReviews_count(), company.getReviews_count()));
            // Distance is hidden on every row in this list.
            holder.distanceTextView.setVisibility(View.GONE);
            // Visibility is set on every bind, so a recycled row with counts hides them again when
            // the new company has zero ratings or reviews.
            holder.ratingCountTextView.setVisibility(company.getRating_count() == 0 ? View.GONE : View.VISIBLE);
            holder.reviewCountTextView.setVisibility(company.getReviews_count() == 0 ? View.GONE : View.VISIBLE);
            return view;
        }
    }
}
