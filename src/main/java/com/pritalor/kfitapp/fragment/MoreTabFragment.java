/*
 * Shows the More tab: a profile header with the user's avatar, name and city, above a list of menu
 * rows that open other screens when tapped. The rows come from three parallel resource arrays
 * (title string ids, icon paths and descriptions). showUpgradeRowIfRequired copies these arrays
 * into lists and drops the entry at index 2 for all-access users. ContentAdapter reads the same
 * index from each list, so the three lists must keep the same length and order. getView stores
 * each row's title id as a view tag, and onItemClick switches on that tag to pick the screen,
 * while a local broadcast receiver registered in setup keeps the list current after an upgrade or
 * promo.
 */
package com.pritalor.kfitapp.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pritalor.kfitapp.AppConstants;
import com.pritalor.kfitapp.DataController;
import com.pritalor.kfitapp.R;
import com.pritalor.kfitapp.activity.New.AboutActivity;
import com.pritalor.kfitapp.activity.New.AccountSettingsActivity;
import com.pritalor.kfitapp.activity.New.FaqActivity;
import com.pritalor.kfitapp.activity.New.PaymentReceiptActivity;
import com.pritalor.kfitapp.activity.New.PromoCodeActivity;
import com.pritalor.kfitapp.activity.New.SocialActivity;
import com.pritalor.kfitapp.activity.New.SubscriptionActivity;
import com.pritalor.kfitapp.analytics.analytics_builders.MoreScreenAnalyticsBuilder;
import com.pritalor.kfitapp.model.City;
import com.pritalor.kfitapp.model.SubscriptionPlan;
import com.pritalor.kfitapp.model.User;
import com.pritalor.kfitapp.network.SubscriptionPlanFetcher;
import com.pritalor.kfitapp.util.AnalyticsTracker;
import com.pritalor.kfitapp.util.CacheManager;
import com.pritalor.kfitapp.util.Logger;
import com.pritalor.kfitapp.util.NewCacheManager;
import com.pritalor.kfitapp.util.UIUtil;
import com.pritalor.kfitapp.util.ViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MoreTabFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Index of the upgrade row in the three row lists; removeUpgradeRow removes this index from
     * each list, and getView checks the same index as the literal 2.
     */
    private int upgradeRowNumber = 2;
    private EventListener mEventListener;

    /**
     * Parallel row lists filled by showUpgradeRowIfRequired, holding title string ids, icon paths
     * and description texts, with one row at the same index in all three.
     */
    private ArrayList<Integer> moreTitleIdArrayList;
    private ArrayList<String> moreIconArrayList;
    private ArrayList<String> moreDescriptionArrayList;

    @BindView(R.id.more_iv_profile_logo)
    SimpleDraweeView profileLogoImageView;

    @BindView(R.id.more_tv_profile_name)
    TextView profileNameTextView;

    @BindView(R.id.more_tv_profile_city)
    TextView profileCityTextView;

    @BindView(R.id.more_lv_content)
    ListView contentListView;

    private ContentAdapter contentAdapter;

    /**
     * Set in getView's fetch callback to a plan whose type is all_access, ignoring case; if
     * several plans match, the last one in the list is kept.
     */
    private SubscriptionPlan mAllAccessSubscriptionPlan;

    @Inject
    SubscriptionPlanFetcher mSubscriptionPlanFetcher;
    /**
     * Read from the cache in setup and reloaded on an upgrade broadcast; setup,
     * showUpgradeRowIfRequired, getView and the upgrade click all read it.
     */
    private User user;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_more;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Injection has to happen before setup, because the adapter that setup installs uses
        // mSubscriptionPlanFetcher when it binds the upgrade row.
        DataController.getInstance(getActivity()).getApplicationComponent().inject(this);
        setup();
    }

    @Override
    public void onClick(View v) {
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, final View view, int position, long id) {
        // The tag is the title string id that getView stored on the row view, so the switch
        // chooses by row meaning rather than by list position.
        final int titleId = (int) view.getTag(R.string.viewholder_tag);
        Intent intent = null;
        switch (titleId) {
            case R.string.about_us:
                AnalyticsTracker.sendTrackingEvent(getActivity().getApplicationContext(),
                        getString(R.string.category_more_screen), getString(R.string.event_about_kfit_clicked));
                intent = new Intent(getActivity(), AboutActivity.class);
                intent.putExtra(AboutActivity.EXTRA_TITLE, getString(titleId));
                break;
            case R.string.help_center:
                AnalyticsTracker.sendTrackingEvent(getActivity().getApplicationContext(),
                        getString(R.string.category_more_screen), getString(R.string.event_need_help_clicked));
                intent = new Intent(getActivity(), FaqActivity.class);
                break;
            case R.string.kfit_credits:
                AnalyticsTracker.sendTrackingEvent(getActivity().getApplicationContext(),
                        getString(R.string.category_more_screen), getString(R.string.event_kfit_together_clicked));
                intent = new Intent(getActivity(), SocialActivity.class);
                break;
            case R.string.more_upgrade_title:
                if (!contentListView.getChildAt(1).isEnabled()) {
                    return;
                }
                UIUtil.avoidMultipleClicks(contentListView.getChildAt(1));
                intent = new Intent(getActivity(), SubscriptionActivity.class);
                // Passes the user's city to the subscription screen, using the user cached in
                // setup or reloaded by the upgrade broadcast.
                intent.putExtra(SubscriptionActivity.EXTRA_CITY, user.getCity());
                break;
            case R.string.payments:
                AnalyticsTracker.sendTrackingEvent(getActivity(),
                        getString(R.string.category_more_screen), getString(R.string.event_subscription_clicked));
                intent = new Intent(getActivity(), PaymentReceiptActivity.class);
                // The title extra is taken from the resource title array at the tapped position.
                intent.putExtra(PaymentReceiptActivity.EXTRA_TITLE, getResources().getStringArray(R.array.more_title_array)[position]);
                break;
            case R.string.profile_setting:
                AnalyticsTracker.sendTrackingEvent(getActivity().getApplicationContext(),
                        getString(R.string.category_more_screen), getString(R.string.event_account_settings_clicked));
                intent = new Intent(getActivity(), AccountSettingsActivity.class);
                intent.putExtra(AccountSettingsActivity.EXTRA_TITLE, getResources().getStringArray(R.array.more_title_array)[position]);
                break;
            case R.string.talkfit:
                // Opens the city's blog link through ACTION_VIEW; when no city is found or its
                // blog_url is empty, a short snackbar appears and intent stays null, so nothing
                // starts.
                City city = NewCacheManager.getUserCityWithFallback();
                if (city == null || TextUtils.isEmpty(city.getBlog_url())) {
                    Snackbar.make(contentListView, R.string.msg_no_blog_url, Snackbar.LENGTH_SHORT).show();
                } else {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(city.getBlog_url()));
                }
                break;
            case R.string.promo_code:
                MoreScreenAnalyticsBuilder.sendPromoCodeSectionClicked(NewCacheManager.getUser());
                intent = new Intent(getActivity(), PromoCodeActivity.class);
                break;
            default:
                break;
        }
        // Cases that leave intent null start nothing. The upgrade row alone uses
        // startActivityForResult with request code 93, and because the call is made on the
        // activity, the result goes to the activity's onActivityResult.
        if (intent != null){
            if (titleId == R.string.more_upgrade_title) {
                getActivity().startActivityForResult(intent, 93);
            } else {
                getActivity().startActivity(intent);
            }
        }

    }

    /**
     * Any receiver from an earlier call is unregistered before a new one is registered, so a
     * repeated onViewCreated doesn't leave two listeners reacting to the same broadcast.
     */
    private void setup() {
        if (mEventListener != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mEventListener);
        }
        mEventListener = new EventListener();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AppConstants.INTENT_USER_SUBSCRIPTION_UPGRADED);
        intentFilter.addAction(AppConstants.INTENT_ACTION_PROMO_APPLIED);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mEventListener, intentFilter);

        profileLogoImageView.setOnClickListener(this);
        contentListView.setOnItemClickListener(this);
        user = NewCacheManager.getUser();
        // The header is filled only when a cached user exists.
        if (user != null) {
            Context context = getContext();
            String imageUrl = CacheManager.getSocialProfileImageUrl(context);
            // Without a stored social profile image, the avatar is a round TextDrawable showing
            // the name's first character, uppercased in the default locale; for example, a name
            // starting with 'a' shows 'A'.
            if (TextUtils.isEmpty(imageUrl)) {
                TextDrawable textDrawable = TextDrawable.builder().beginConfig()
                        .useFont(ResourcesCompat.getFont(context, R.font.roboto_regular))
                        .textColor(ContextCompat.getColor(context, R.color.light_gray_with_alpha_60))
                        .endConfig()
                        .buildRound(String.valueOf(user.getName().toUpperCase(Locale.getDefault()).charAt(0)), ContextCompat.getColor(context, R.color.white_with_alpha_75));

                profileLogoImageView.setImageDrawable(textDrawable);
            } else {
                profileLogoImageView.setImageURI(Uri.parse(imageUrl));
            }

            profileNameTextView.setText(user.getName());
            profileCityTextView.setText(user.getCity().getName());
        }
        // The row lists must exist before the adapter is set, because getCount and getView read
        // them.
        showUpgradeRowIfRequired();
        contentAdapter = new ContentAdapter();
        contentListView.setAdapter(contentAdapter);
    }


    // Resolves a drawable id from the file name at the end of an icon path
    private Integer getIconId(String fileName){
        // For a path such as 'icons/more/help.png', the last segment 'help.png' becomes 'help' and
        // is looked up as a drawable in the app package; getIdentifier returns 0 when no drawable
        // has that name.
        String[] parts = fileName.split("/");
        String pictureName = parts[parts.length-1];
        pictureName = pictureName.replace(".png", "").trim();
        Integer id = getContext().getResources().getIdentifier(pictureName, "drawable",getContext().getPackageName());
        return id;
    }

    /**
     * Removes the same index from all three lists so they stay aligned; a caller whose adapter is
     * already showing must call notifyDataSetChanged afterwards, as the upgrade broadcast does.
     */
    private void removeUpgradeRow() {

        moreIconArrayList.remove(upgradeRowNumber);
        moreTitleIdArrayList.remove(upgradeRowNumber);
        moreDescriptionArrayList.remove(upgradeRowNumber);

    }

    /**
     * Each call rebuilds the three lists from resources, so any earlier removal is undone before
     * the all-access check runs again.
     */
    public void showUpgradeRowIfRequired() {

        moreTitleIdArrayList = new ArrayList<>();
        TypedArray typedArray = getResources().obtainTypedArray(R.array.more_title_array);
        for (int i = 0; i < typedArray.length(); i++){
            // getResourceId yields the default -1 for an entry that is not a resource reference.
            moreTitleIdArrayList.add(typedArray.getResourceId(i, -1));
        }
        // The TypedArray is recycled once its ids are copied, as Android requires for typed arrays
        // obtained from resources.
        typedArray.recycle();

        moreIconArrayList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.more_icon_array)));
        moreDescriptionArrayList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.more_description_array)));


        if (user.isAllAccessUser()) {
            removeUpgradeRow();
        }
    }

    /**
     * An upgrade reloads the user, removes the upgrade row and redraws the list. An applied promo
     * only redraws, which makes getView fetch the plan again for row 2 of a non all-access user.
     */
    private final class EventListener extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (AppConstants.INTENT_USER_SUBSCRIPTION_UPGRADED.equals(action)) {
                user = NewCacheManager.getUser();
                removeUpgradeRow();
                contentAdapter.notifyDataSetChanged();
            }
            if (AppConstants.INTENT_ACTION_PROMO_APPLIED.equals(action)) {
                contentAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * Binds one row per title id, with each getView reading the same index from the three lists.
     * getItemId returns 0 for every row because clicks are routed by the view tag instead.
     */
    private class ContentAdapter extends BaseAdapter {

        public ContentAdapter() {
        }

        @Override
        public int getCount() {
            return moreTitleIdArrayList.size();
        }

        @Override
        public Object getItem(int i) {
            return getString(moreTitleIdArrayList.get(i));
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        @SuppressLint("RxLeakedSubscription")
        public View getView(final int i, View view, ViewGroup viewGroup) {
            final ViewHolder.MoreViewHolder holder;
            Context context = viewGroup.getContext();
            // A row is inflated only when no recycled view is given. Its MoreViewHolder goes in
            // the default tag, and the title id goes in a separate keyed tag, so the two don't
            // overwrite each other.
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.more_listing_item, viewGroup, false);
                holder = new ViewHolder.MoreViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder.MoreViewHolder) view.getTag();
            }

            // For a non all-access user, row 2 takes its description from a plan fetch instead of
            // the description array. Each bind starts a new fetch on the io scheduler, delivers it
            // on the main thread and ties it to the fragment through bindToLifecycle.
            if (i == 2 && !user.isAllAccessUser()) {
                mSubscriptionPlanFetcher.fetchSubscriptionPlan()
                        .compose(MoreTabFragment.this.<List<SubscriptionPlan>>bindToLifecycle())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<List<SubscriptionPlan>>() {

                            @Override
                            public void call(List<SubscriptionPlan> subscriptionPlans) {

                                // A null list leaves the description unchanged.
                                if (subscriptionPlans == null) {
                                    return;
                                }

                                for (SubscriptionPlan subscriptionPlan : subscriptionPlans) {
                                    if ("all_access".equalsIgnoreCase(subscriptionPlan.getPlan_type())) {
                                        mAllAccessSubscriptionPlan = subscriptionPlan;

                                        // With a promo code on the plan, the text shows only the
                                        // first-month price; otherwise it shows the monthly cap
                                        // followed by the first-month price.
                                        if(mAllAccessSubscriptionPlan.getPromo_code() != null)
                                            holder.descriptionTextView.setText(getString(R.string.more_your_first_month, mAllAccessSubscriptionPlan.getFirst_month_price()));
                                        else
                                            holder.descriptionTextView.setText(getString(R.string.more_upgrade_description, String.valueOf(mAllAccessSubscriptionPlan.getMonthly_cap()), mAllAccessSubscriptionPlan.getFirst_month_price()));
                                    }
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // A failed fetch is only logged, and the row keeps whatever
                                // description it had.
                                Logger.logException(throwable);
                            }
                        });
            } else {
                holder.descriptionTextView.setText(moreDescriptionArrayList.get(i));
            }

            holder.titleTextView.setText(getString(moreTitleIdArrayList.get(i)));
            holder.iconImageView.setImageResource(getIconId(moreIconArrayList.get(i)));
            view.setTag(R.string.viewholder_tag, moreTitleIdArrayList.get(i));
            return view;
        }
    }
}
