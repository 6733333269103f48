/*
 * Drives the home screen: onViewCreated calls setup, which injects the fetchers, registers a local
 * broadcast receiver, and starts the features, categories, collections and (for non-all-access
 * users) subscription-plan requests whose callbacks fill the layout's cards. A Timer started in
 * onResume and cancelled in onPause runs RemindTask, which posts each banner page change to the UI
 * thread. Collections load as a chain: the head collection's partners are fetched, its grid is
 * appended, it is removed from the shared collections list, and the next head is requested. Click
 * handlers open the search, schedule, discover, subscription, partner and chat screens and send an
 * analytics event.
 */
package com.pritalor.kfitapp.fragment.schedule_reservation;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pritalor.kfitapp.AppConstants;
import com.pritalor.kfitapp.DataController;
import com.pritalor.kfitapp.R;
import com.pritalor.kfitapp.activity.New.PartnerProfileActivity;
import com.pritalor.kfitapp.activity.New.SearchActivity;
import com.pritalor.kfitapp.activity.New.SubscriptionActivity;
import com.pritalor.kfitapp.activity.TabFragmentActivity;
import com.pritalor.kfitapp.analytics.analytics_builders.HomeScreenAnalyticsBuilder;
import com.pritalor.kfitapp.fragment.ProgressEnabledFragment;
import com.pritalor.kfitapp.logic.ZopimChatComposer;
import com.pritalor.kfitapp.model.Category;
import com.pritalor.kfitapp.model.Collection;
import com.pritalor.kfitapp.model.CollectionContainer;
import com.pritalor.kfitapp.model.Company;
import com.pritalor.kfitapp.model.Features;
import com.pritalor.kfitapp.model.SubscriptionPlan;
import com.pritalor.kfitapp.model.User;
import com.pritalor.kfitapp.module.HomeFeaturesModule;
import com.pritalor.kfitapp.network.HomeFeaturesFetcher;
import com.pritalor.kfitapp.network.KFAPIManager;
import com.pritalor.kfitapp.network.KFRetrofitRequest;
import com.pritalor.kfitapp.network.SubscriptionPlanFetcher;
import com.pritalor.kfitapp.util.Logger;
import com.pritalor.kfitapp.util.NewCacheManager;
import com.pritalor.kfitapp.util.UIUtil;
import com.pritalor.kfitapp.widget.ExpandableHeightGridView;
import com.pritalor.kfitapp.widget.HomeBannerObject;
import com.pritalor.kfitapp.widget.HomeViewPagerAdapter;
import com.pritalor.kfitapp.widget.TopPartnersGridAdapter;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.viewpagerindicator.CirclePageIndicator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class HomeFragment extends ProgressEnabledFragment {

    /**
     * Log tag used when the features request fails.
     */
    private static final String TAG = "HomeFragment";

    /**
     * A new Timer is created by each pageSwitcher call and cancelled in onPause; its own
     * background thread runs RemindTask.
     */
    private Timer timer;
    /**
     * Banner slides rebuilt by addImageSlider; the runnable posted by RemindTask reads their count
     * to wrap the page index.
     */
    private final ArrayList<HomeBannerObject> homeBannerObjectArray = new ArrayList<>();
    /**
     * Tick counter that only grows; the shown page is page modulo the banner count, so with 3
     * banners ticks 0,1,2,3 show pages 0,1,2,0. pageSwitcher does not reset it, so rotation
     * continues after a resume.
     */
    private int page = 0;


    /**
     * Banner pager filled by addImageSlider and advanced by RemindTask.
     */
    @BindView(R.id.slider)
    ViewPager viewPager;

    /**
     * Hidden for all-access users; otherwise shown with the price set by setAllAccessPrice.
     */
    @BindView(R.id.fitness_pass_cardview)
    CardView fitnessPassCardView;


    /**
     * Shows the all-access first-month price; tapping it opens the subscription screen.
     */
    @BindView(R.id.price)
    TextView price;

    @BindView(R.id.price_description_tv)
    TextView priceDescriptionTextView;

    /**
     * Container to which addTopPartnersSection appends one grid section per loaded collection.
     */
    @BindView(R.id.content_root)
    LinearLayout homeLayout;

    /**
     * Made visible only when the categories request succeeds with a non-null array.
     */
    @BindView(R.id.discover_cardview)
    CardView discoverCardView;

    @BindView(R.id.circle_page_indicator)
    CirclePageIndicator circleIndicator;


    /**
     * Fourth discovery image; it gets the 'more' circle background in the layout callbacks of
     * setDiscoveryData.
     */
    @BindView(R.id.discover_image_4)
    SimpleDraweeView discoverImageView4;

    /**
     * Shows "+N", where N is the number of categories beyond the first four.
     */
    @BindView(R.id.discover_more_number)
    TextView discoverMoreNumber;

    /**
     * Its first children are LinearLayouts holding an image at index 0 and a label at index 1,
     * filled in by setDiscoveryData.
     */
    @BindView(R.id.discovery_content)
    LinearLayout discoveryContent;

    /**
     * Made visible only when the features response enables home-page chat.
     */
    @BindView(R.id.talkToUsContainer)
    CardView talkToUsContainer;

    /**
     * These three fields are set by HomeFragment_MembersInjector when initializeInjector runs.
     */
    @Inject
    HomeFeaturesFetcher mHomeFeaturesFetcher;

    @Inject
    SubscriptionPlanFetcher mSubscriptionPlanFetcher;

    @Inject
    ZopimChatComposer mZopimChatComposer;

    /**
     * Categories from the last successful request; read by setDiscoveryData, its layout callbacks
     * and onDiscover.
     */
    private Category[] categories;
    /**
     * Queue of collections whose partners are still to load; executeGetPartnersInCollectionRequest
     * takes from the front.
     */
    public List<Collection> collections;
    /**
     * Cached user read in setup and re-read on a subscription-upgrade broadcast; decides whether
     * the fitness pass card shows.
     */
    private User user;
    /**
     * Receiver registered in setup and unregistered in onDestroy.
     */
    private EventListener mEventListener;

    /**
     * First plan whose type equals "all_access", ignoring case.
     */
    private SubscriptionPlan mAllAccessSubscriptionPlan;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    private void initializeInjector () {
        DataController.getInstance().getApplicationComponent().plus( new HomeFeaturesModule() ).inject( this );
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Setup runs here, after the base class has created the view, because it fills the layout's
     * views.
     */
    @Override
    public void onViewCreated (View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setup();
    }

    /**
     * Order matters: injection first, then the user that showFitnessPassSectionIfRequired reads,
     * then the receiver, then the requests. If setup runs again, the previous receiver is
     * unregistered before a new one is registered, so one listener stays registered.
     */
    public void setup () {
        initializeInjector();
        user = NewCacheManager.getUser();
        if (mEventListener != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mEventListener);
        }
        mEventListener = new EventListener(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(AppConstants.INTENT_USER_SUBSCRIPTION_UPGRADED);
        filter.addAction(AppConstants.INTENT_ACTION_PROMO_APPLIED);

        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mEventListener, filter);

        // Needs user set above; for non-all-access users this also starts the price request.
        showFitnessPassSectionIfRequired();
        executeGetFeaturesRequest();
        executeGetCategoriesRequest();
        // The banners and adapter are set up before onResume starts pageSwitcher ticking, because
        // the tick divides by the banner count.
        addImageSlider();
        executeGetTopCollectionIdsRequest();
    }

    /**
     * Fetches plans on an IO thread and handles them on the main thread, taking the first plan of
     * type all_access: the price label gets its first-month price, and the description reads "your
     * first month" when the plan has a promo code, otherwise "per month". If no plan matches, the
     * views keep their text; on error the error view is shown. bindToLifecycle ties the
     * subscription to the fragment's lifecycle.
     */
    @SuppressLint("RxLeakedSubscription")
    public void setAllAccessPrice() {
        mSubscriptionPlanFetcher.fetchSubscriptionPlan()
                .compose(this.<List<SubscriptionPlan>>bindToLifecycle())
                .subscribeOn( Schedulers.io())
                .observeOn( AndroidSchedulers.mainThread() )
                .subscribe(new Action1<List<SubscriptionPlan>>() {
                    @Override
                    public void call(List<SubscriptionPlan> subscriptionPlans) {
                        for( SubscriptionPlan subscriptionPlan : subscriptionPlans ) {
                            if( "all_access".equalsIgnoreCase(subscriptionPlan.getPlan_type())) {
                                mAllAccessSubscriptionPlan = subscriptionPlan;
                                price.setText( mAllAccessSubscriptionPlan.getFirst_month_price());
                                if( mAllAccessSubscriptionPlan.getPromo_code() != null ){
                                    priceDescriptionTextView.setText(R.string.home_your_first_month);
                                }else{
                                    priceDescriptionTextView.setText(R.string.home_per_month);
                                }

                                // Stops at the first match so a later all_access plan cannot
                                // overwrite it.
                                break;
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        displayErrorView();
                    }
                });
    }

    /**
     * Opens search and records the click for the current cached user.
     */
    @OnClick(R.id.et_seach_home)
    public void onSearch() {
        Intent intent = new Intent(getContext(), SearchActivity.class);
        startActivity(intent);
        HomeScreenAnalyticsBuilder.sendSearchClickedEvent(NewCacheManager.getUser());
    }

    /**
     * Each workout label carries its day as a String tag; a missing or non-numeric tag falls back
     * to 0, so tag "2" gives showScheduleWithDay(2). The schedule switch needs a
     * TabFragmentActivity host, but the analytics event, named by the label's text, is sent either
     * way; the clicked view is cast to TextView.
     */
    @OnClick({R.id.home_get_morning_workout_tv, R.id.home_get_noon_workout_tv, R.id.home_get_evening_workout_tv})
    public void onSchedule(View view) {
        Object tagObj = view.getTag();
        int day = 0;
        if (tagObj != null) {
            try {
                day = Integer.valueOf((String) tagObj);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof TabFragmentActivity) {
            ((TabFragmentActivity) activity).showScheduleWithDay(day);
        }
        String scheduleSectionName = ((TextView) view).getText().toString();
        HomeScreenAnalyticsBuilder.sendScheduleSectionClickedEvent(NewCacheManager.getUser(), scheduleSectionName);
    }

    /**
     * Opens the chat composer; its result returns through onActivityResult below.
     */
    @OnClick(R.id.talk_to_us_button)
    void onTalkToUs() {
        displayMessageComposer();
        HomeScreenAnalyticsBuilder.sendTalkToUsClickedEvent(NewCacheManager.getUser());
    }

    private void displayMessageComposer() {
        mZopimChatComposer.openMessageComposer(this);
    }

    /**
     * Passes every activity result, with the context, on to the chat composer.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mZopimChatComposer.onActivityResult(getContext(), requestCode, resultCode, data);
    }

    /**
     * Opens the subscription screen for the user's city, with the fallback city when none is set.
     */
    @OnClick(R.id.price)
    void upgradeToAllAccess() {
        Intent intent = new Intent(getContext(), SubscriptionActivity.class);
        intent.putExtra(SubscriptionActivity.EXTRA_CITY, NewCacheManager.getUserCityWithFallback());
        startActivity(intent);
        HomeScreenAnalyticsBuilder.sendFitnessPassSectionClickedEvent(NewCacheManager.getUser());
    }

    /**
     * Clearing first keeps exactly three slides when setup runs again. The indicator is attached
     * after setAdapter because CirclePageIndicator.setViewPager needs the pager to already have an
     * adapter.
     */
    private void addImageSlider(){
        homeBannerObjectArray.clear();
        homeBannerObjectArray.add(new HomeBannerObject(getResources().getString(R.string.home_banner_slide_1_title), getResources().getString(R.string.home_banner_slide_1_description), R.drawable.fitness_pass_slide1));
        homeBannerObjectArray.add(new HomeBannerObject(getResources().getString(R.string.home_banner_slide_2_title), getResources().getString(R.string.home_banner_slide_2_description), R.drawable.fitness_pass_slide2));
        homeBannerObjectArray.add(new HomeBannerObject(getResources().getString(R.string.home_banner_slide_3_title), getResources().getString(R.string.home_banner_slide_3_description), R.drawable.fitness_pass_slide3));

        HomeViewPagerAdapter homeViewPagerAdapter = new HomeViewPagerAdapter(getContext(),homeBannerObjectArray);

        viewPager.setAdapter(homeViewPagerAdapter);
        circleIndicator.setViewPager(viewPager);
    }

    /**
     * The first tick runs at once, then one runs every seconds * 1000 ms at fixed rate; 5 gives
     * 5000 ms.
     */
    public void pageSwitcher(int seconds) {
        timer = new Timer(); // At this line a new Thread will be created
        timer.scheduleAtFixedRate(new RemindTask(), 0, seconds * 1000);
    }

    /**
     * Shows the talk-to-us card when the features response enables home-page chat; this method
     * never hides it, and a failure is only logged.
     */
    @SuppressLint("RxLeakedSubscription")
    private void executeGetFeaturesRequest() {
        mHomeFeaturesFetcher.call()
                .subscribeOn( Schedulers.io() )
                .observeOn( AndroidSchedulers.mainThread() )
                .compose(this.<Features>bindToLifecycle())
                .subscribe(new Action1<Features>() {
                    @Override
                    public void call(Features features) {
                        if( features != null && features.getHomepageChat()) {
                            talkToUsContainer.setVisibility(View.VISIBLE);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                         Logger.debug(TAG, throwable.getMessage());
                    }
                });
    }

    /**
     * Loads the city's collections from cache, or from the network when the cache has expired,
     * stores them in collections and starts the partner chain with the head. Failures are ignored,
     * and an empty list starts nothing; ids become Strings by concatenation.
     */
    private void executeGetTopCollectionIdsRequest() {

        KFRetrofitRequest request = KFAPIManager.getCollectionRequest(getContext(),NewCacheManager.getUserCityWithFallback());

        mSpiceManager.getFromCacheAndLoadFromNetworkIfExpired(request,
                request.createCacheKey(),
                KFAPIManager.DEFAULT_CACHE_EXPIRY_DURATION,
                new RequestListener<CollectionContainer>() {
                    @Override
                    public void onRequestFailure(SpiceException spiceException) {
                    }
                    @Override
                    public void onRequestSuccess(CollectionContainer collectionContainer) {
                        if (collectionContainer != null && collectionContainer.getCollections() != null) {
                            collections = collectionContainer.getCollections();
                            if (!collections.isEmpty()) {
                                executeGetPartnersInCollectionRequest(""+collections.get(0).getId(),collections.get(0).getName());
                            }
                        }
                    }
                });
    }

    /**
     * Loads one collection's partners; on success it appends a grid titled collectionName, drops
     * the head of collections and requests the next, so sections appear in collection order, one
     * request at a time. With collections A, B and C, A's grid comes first, then B's, then C's. A
     * null result or a failure stops the chain, and the remaining collections stay unloaded.
     */
    private void executeGetPartnersInCollectionRequest( String id,final String collectionName) {
        KFRetrofitRequest request = KFAPIManager.getTopPartnersRequest(getContext(),id,NewCacheManager.getUserCityWithFallback());

        mSpiceManager.getFromCacheAndLoadFromNetworkIfExpired(request,
                request.createCacheKey(),
                KFAPIManager.DEFAULT_CACHE_EXPIRY_DURATION,
                new RequestListener<Company[]>() {
                    @Override
                    public void onRequestFailure(SpiceException spiceException) {
                    }
                    @Override
                    public void onRequestSuccess(Company[] companies) {
                        if (companies != null ) {
                            addTopPartnersSection(companies,collectionName);
                            // The head is the collection whose grid was just added.
                            collections.remove(0);
                            if (!collections.isEmpty()) {
                                executeGetPartnersInCollectionRequest(""+collections.get(0).getId(),collections.get(0).getName());
                            }
                        }
                    }
                });
    }

    /**
     * Inflates a titled grid section, appends it to homeLayout and fills it with the companies;
     * setExpanded(true) is applied before the adapter is set.
     */
    private void addTopPartnersSection(final Company company[],final String title){

        View topPartnerView = getActivity().getLayoutInflater().inflate(R.layout.top_gv, homeLayout, false);
        homeLayout.addView(topPartnerView);

        TextView sectionTitle = (TextView) topPartnerView.findViewById(R.id.top_partners_title);
        sectionTitle.setText(title);

        TopPartnersGridAdapter companyAdapter = new TopPartnersGridAdapter(getActivity(), company);
        ExpandableHeightGridView gridView = (ExpandableHeightGridView) topPartnerView.findViewById(R.id.top_gv_content);
        gridView.setExpanded(true);

        // set adapter
        gridView.setAdapter(companyAdapter);

        // set the click event
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same array the adapter was given; the profile gets the
                // company id as a String, and analytics records the partner with the section
                // title.
                Intent intent = new Intent(getActivity(), PartnerProfileActivity.class);
                intent.putExtra(PartnerProfileActivity.EXTRA_COMPANY_ID, String.valueOf(company[position].getId()));
                startActivity(intent);

                Company selectedCompany = company[position];
                HomeScreenAnalyticsBuilder.sendPartnerClickedEvent(NewCacheManager.getUser(), selectedCompany.getId(), selectedCompany.getName(), title);
            }


        });
    }

    /**
     * Shows the loading view until the categories arrive. Success shows the content view even for
     * a null array, but then the discover card is not made visible; failure shows the error view.
     */
    private void executeGetCategoriesRequest() {
        displayLoadingView();
        KFRetrofitRequest request = KFAPIManager.getCategoriesRequest(getContext(), NewCacheManager.getUserCityWithFallback());

        mSpiceManager.getFromCacheAndLoadFromNetworkIfExpired(request,
                request.createCacheKey(),
                KFAPIManager.DEFAULT_CACHE_EXPIRY_DURATION,
                new RequestListener<Category[]>() {
                    @Override
                    public void onRequestFailure(SpiceException spiceException) {
                        displayErrorView();
                    }
                    @Override
                    public void onRequestSuccess(Category[] categories) {
                        displayContentView();
                        HomeFragment.this.categories = categories;

                        if (categories != null) {
                            discoverCardView.setVisibility(View.VISIBLE);
                            setDiscoveryData();
                        }
                    }
                });
    }


    /**
     * Fills at most min(4, length) slots: 6 categories fill slots 0–3, and 2 fill slots 0–1. A
     * null entry leaves its slot unchanged. Circle backgrounds wait for a layout pass because
     * their corner radius is half the measured width, which is 0 before layout.
     */
    private void setDiscoveryData() {
        int numberOfCategoriesInDiscoveryArea = Math.min(4, categories.length);
        for (int i = 0; i < numberOfCategoriesInDiscoveryArea; i++) {
            LinearLayout linearLayout = (LinearLayout) discoveryContent.getChildAt(i);

            final SimpleDraweeView discoverImage = (SimpleDraweeView) linearLayout.getChildAt(0);
            TextView category = (TextView) linearLayout.getChildAt(1);

            final Category categoryToAddToDiscoverArea = categories[i];
            if (categoryToAddToDiscoverArea != null) {
                category.setText(categoryToAddToDiscoverArea.getName());
                if (categoryToAddToDiscoverArea.getIcon_url() != null) {
                    discoverImage.setImageURI(Uri.parse(categoryToAddToDiscoverArea.getIcon_url()));
                }

                discoverImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        GradientDrawable circleColor = new GradientDrawable();
                        circleColor.setCornerRadius(discoverImage.getWidth() / 2);
                        // Starts from the string resource; a category's hex replaces it only when
                        // it is non-null and UIUtil.isValidColor accepts it, before
                        // Color.parseColor reads it.
                        String color = getString(R.string.border_selected_green);
                        if (categoryToAddToDiscoverArea.getColor_hex() != null && UIUtil.isValidColor(categoryToAddToDiscoverArea.getColor_hex())) {
                            color = categoryToAddToDiscoverArea.getColor_hex();
                        }
                        circleColor.setColor(Color.parseColor(color));
                        discoverImage.setBackground(circleColor);

                        // Every slot's callback redoes the 'more' background and the count with
                        // the same result: 10 categories give morePlus 6 and "+6", while 4 or
                        // fewer give an empty label.
                        GradientDrawable circleColor2 = new GradientDrawable();
                        circleColor2.setCornerRadius(discoverImageView4.getWidth()/2);
                        circleColor2.setColor(ContextCompat.getColor(getActivity(),R.color.more_discover_home));
                        discoverImageView4.setBackground(circleColor2);
                        int morePlus = categories.length - 4;
                        discoverMoreNumber.setText(morePlus > 0 ? "+"+morePlus : "");

                        // Each listener removes itself after its first run, using the method from
                        // API 16 on and the older name below that.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                            discoverImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            discoverImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }

                    }
                });
            }
        }
    }

    /**
     * The four category slots and the 'more' entry carry numeric String tags; a missing or
     * non-numeric tag becomes 0. The discover switch needs a TabFragmentActivity host, while the
     * analytics event is sent either way.
     */
    @OnClick({R.id.discover_section1_container, R.id.discover_section2_container, R.id.discover_section3_container, R.id.discover_section4_container  ,R.id.discover_section_more_container})
    public void onDiscover(View view) {
        Object tagObj = view.getTag();
        int tag = 0;
        if (tagObj != null) {
            try {
                tag = Integer.valueOf((String) tagObj);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof TabFragmentActivity) {
            ((TabFragmentActivity) activity).showDiscoverFragment(tag);
        }
        int categoryId = -1;
        String categoryName = "More";


        // Tag -1 stands for the "More" entry, sent as id -1 and name "More". Any other tag indexes
        // categories when they are loaded and the tag is below their length; otherwise the
        // defaults are sent.
        if( tag != -1 && categories != null && tag < categories.length) {
            categoryId = categories[tag].getId();
            categoryName = categories[tag].getName();
        }

        HomeScreenAnalyticsBuilder.sendDiscoverSectionClickedEvent(NewCacheManager.getUser(),categoryId, categoryName);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_home;
    }

    /**
     * Paired with onPause, which cancels this timer, so a new rotation timer starts on each
     * resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        pageSwitcher(5); // 5 seconds
    }

    /**
     * Stops further ticks before the base pause.
     */
    @Override
    public void onPause() {
        timer.cancel();
        super.onPause();
    }


    /**
     * Unregisters and clears the receiver registered in setup.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mEventListener != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mEventListener);
            mEventListener = null;
        }
    }

    /**
     * Decides from the cached user, so user has to be set first; for non-all-access users it also
     * fetches the price.
     */
    public void showFitnessPassSectionIfRequired() {
        if( user.isAllAccessUser() ){
            fitnessPassCardView.setVisibility(View.GONE);
        }else{
            fitnessPassCardView.setVisibility(View.VISIBLE);
            setAllAccessPrice();
        }
    }

    /**
     * Runs on the timer thread and returns once the fragment has no activity; otherwise it posts
     * the page change to the UI thread, where viewPager may be touched. Post-increment means page
     * 4 with 3 banners shows slide 1 and leaves page at 5.
     */
    public class RemindTask extends TimerTask {

        @Override
        public void run() {
            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    viewPager.setCurrentItem(page++ % homeBannerObjectArray.size());
                }
            });

        }
    }

    /**
     * Reaches the fragment through a WeakReference and skips the upgrade handling once that
     * reference is cleared. An upgrade broadcast re-reads the user and re-evaluates the fitness
     * pass card; a promo broadcast fetches the price again.
     */
    private final class EventListener extends BroadcastReceiver {

        private WeakReference<HomeFragment> mReference;

        public EventListener (HomeFragment fragment) {
            mReference = new WeakReference<HomeFragment>(fragment);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            HomeFragment fragment = mReference.get();

            if( AppConstants.INTENT_USER_SUBSCRIPTION_UPGRADED.equals(action)
                    && fragment != null ) {
                // The cached user is re-read first because showFitnessPassSectionIfRequired
                // decides from it.
                fragment.user = NewCacheManager.getUser();
                fragment.showFitnessPassSectionIfRequired();
            }

            if (AppConstants.INTENT_ACTION_PROMO_APPLIED.equals(action) ){
                    setAllAccessPrice();
            }
        }
    }
}
