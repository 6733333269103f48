/*
 * Routes an incoming deep-link URI to an app screen. onCreate reads the URI path, and
 * handleDeepLinkWithPath matches it case-insensitively against fixed paths, checks the required
 * query parameters and builds the target intent. A user missing from the cache is sent to
 * LaunchActivity whatever the path. Most routes start their target at once through
 * startTargetActivity, which then finishes this empty screen. A /schedules link with filter
 * parameters first loads filter settings through the spice manager and starts the schedule screen
 * from that response. Unknown paths or missing parameters show an invalid-link message.
 */
package com.pritalor.kfitapp.activity.New;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.text.TextUtils;
import android.widget.Toast;

import com.pritalor.kfitapp.R;
import com.pritalor.kfitapp.activity.LaunchActivity;
import com.pritalor.kfitapp.activity.TabFragmentActivity;
import com.pritalor.kfitapp.filter.FilterState;
import com.pritalor.kfitapp.fragment.MyKFitTabFragment;
import com.pritalor.kfitapp.fragment.SearchMapTabFragment;
import com.pritalor.kfitapp.model.User;
import com.pritalor.kfitapp.network.KFAPIManager;
import com.pritalor.kfitapp.network.KFRetrofitRequest;
import com.pritalor.kfitapp.network.pojo.response.FilterSettings;
import com.pritalor.kfitapp.util.FilterUtil;
import com.pritalor.kfitapp.util.Logger;
import com.pritalor.kfitapp.util.NewCacheManager;
import com.pritalor.kfitapp.util.Utils;
import com.pritalor.kfitapp.util.gson.GsonUtils;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

public class DeepLinkingActivity extends ProgressEnabledActivity {

    private final static String TAG = DeepLinkingActivity.class.getSimpleName();

    /**
     * Prefixing with the fully qualified class name keeps these extras from colliding with other
     * screens' keys, e.g. EXTRA_IS_DEEP_LINKING becomes
     * "com.pritalor.kfitapp.activity.New.DeepLinkingActivity.EXTRA_IS_DEEP_LINKING".
     */
    private final static String EXTRA_PREFIX = DeepLinkingActivity.class.getName() + ".";

    public final static String EXTRA_IS_DEEP_LINKING = EXTRA_PREFIX + "EXTRA_IS_DEEP_LINKING";

    /**
     * Query parameter names read with Uri.getQueryParameter; KEY_TAG_IDS through KEY_TOWN_IDS are
     * also the keys hasFilters checks, and KEY_DATE is not among them.
     */
    public final static String KEY_COMPANY_ID = "company_id";
    public final static String KEY_OUTLET_ID = "outlet_id";
    public final static String KEY_CITY = "city";
    public final static String KEY_CLASS_SESSION_ID = "class_session_id";
    public static final String KEY_TAG_IDS = "tag_ids";
    public static final String KEY_CATEGORY_IDS = "category_ids";
    public static final String KEY_PARENT_CATEGORY_IDS = "parent_category_ids";
    public static final String KEY_SORT_BY = "sortBy";

    public static final String KEY_DISTANCE = "distance";
    public static final String KEY_ORDER = "order";
    public static final String KEY_TIME_RANGES = "time_ranges";
    public static final String KEY_TOWN_IDS = "town_ids";
    public static final String KEY_DATE = "date";

    /**
     * Accepted sortBy values, compared case-insensitively; any other value adds no sort extra to
     * the search intent.
     */
    public static final String VALUE_SORT_BY_RATING = "rating";
    public static final String VALUE_SORT_BY_DISTANCE = "distance";
    public static final String VALUE_SORT_BY_TRENDING = "trending";

    /**
     * Each path must equal the whole Uri.getPath result ignoring case, so "/Partner" matches but
     * "/partner/" does not and falls to the invalid-link dialog.
     */
    private final static String PARTNER_DETAIL = "/partner";
    private final static String SCHEDULE_DETAIL = "/schedule";
    private final static String INVITE = "/invite";
    private static final String MY_KFIT = "/my-kfit";
    private static final String ACCOUNT_SETTINGS = "/account-settings";
    private static final String TALK_TO_US = "/talk-to-us";
    private static final String FAVOURITE = "/favourite";
    private static final String DISCOVERY = "/discovery";
    private static final String SEARCH = "/search";
    private static final String FAQ = "/faq";
    private static final String PAYMENT = "/payment";

    private final static String SUBSCRIBE = "/subscribe";

    private static final String SCHEDULES = "/schedules";

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_empty;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent incomingIntent = getIntent();

        if (incomingIntent == null) {
            finish();
            return;
        }

        Logger.debug(TAG, "Application Started from Deep Link");

        String path = null;
        // getPath excludes the query, so for path /partner with query company_id=1&city=kl the
        // path is "/partner" while the parameters are read later from uri.
        Uri uri = incomingIntent.getData();
        if (uri != null) {
            path = uri.getPath();

        } else {
            // Execution continues after finish, so handleDeepLinkWithPath receives a null path and
            // null uri; its empty-path check returns before uri is dereferenced.
            finish();
        }

        handleDeepLinkWithPath(path, uri);
    }

    protected void handleDeepLinkWithPath(String path, Uri uri) {
        Logger.debug(TAG, "Path:  " + path);

        // A null or empty path shows the invalid-link message and finishes before the user lookup.
        if (TextUtils.isEmpty(path)) {
            displayErrorMsg();
            finish();
            return;
        }

        // A cached user counts as signed in; without one every path, valid or not, opens
        // LaunchActivity.
        User user = NewCacheManager.getUser();
        Intent targetIntent = null;
        Intent parentIntent = null;

        // For unauthenticated user (Launch Activity)
        if (user == null) {
            targetIntent = new Intent(this, LaunchActivity.class);

        } else {

            if (path.equalsIgnoreCase(PARTNER_DETAIL)) {
                // company_id and city are both required; outlet_id below is optional and added
                // only when non-empty.
                if (TextUtils.isEmpty(uri.getQueryParameter(KEY_COMPANY_ID)) || TextUtils.isEmpty(uri.getQueryParameter(KEY_CITY))) {
                    Utils.showMessageDialog(this, R.string.invalid_deep_linking);
                } else {
                    targetIntent = new Intent(this, PartnerProfileActivity.class);
                    targetIntent.putExtra(EXTRA_IS_DEEP_LINKING, true);
                    targetIntent.putExtra(PartnerProfileActivity.EXTRA_COMPANY_ID, uri.getQueryParameter(KEY_COMPANY_ID));
                    targetIntent.putExtra(PartnerProfileActivity.EXTRA_CITY_SLUG, uri.getQueryParameter(KEY_CITY));

                    String outletId = uri.getQueryParameter(KEY_OUTLET_ID);

                    if (!TextUtils.isEmpty(outletId)) {
                        targetIntent.putExtra(PartnerProfileActivity.EXTRA_OUTLET_ID, outletId);
                    }

                    // NavUtils returns the parent declared for the activity, or null if none is
                    // declared, in which case the target starts without a back stack; a lookup
                    // failure is logged and also leaves parentIntent null.
                    try {
                        parentIntent = NavUtils.getParentActivityIntent(this, PartnerProfileActivity.class);
                    } catch (PackageManager.NameNotFoundException packageError) {
                        Logger.locallyLogException(packageError);
                    }
                }

            } else if (path.equalsIgnoreCase(SCHEDULE_DETAIL)) {
                if (TextUtils.isEmpty(uri.getQueryParameter(KEY_CLASS_SESSION_ID)) || TextUtils.isEmpty(uri.getQueryParameter(KEY_CITY))) {
                    Utils.showMessageDialog(this, R.string.invalid_deep_linking);
                } else {
                    targetIntent = new Intent(this, ScheduleReservationActivity.class);
                    targetIntent.putExtra(EXTRA_IS_DEEP_LINKING, true);
                    targetIntent.putExtra(ScheduleReservationActivity.EXTRA_SCHEDULE_V3_ID, uri.getQueryParameter(KEY_CLASS_SESSION_ID));
                    targetIntent.putExtra(ScheduleReservationActivity.EXTRA_CITY_NAME, uri.getQueryParameter(KEY_CITY));

                    try {
                        parentIntent = NavUtils.getParentActivityIntent(this, ScheduleReservationActivity.class);
                    } catch (PackageManager.NameNotFoundException packageError) {
                        Logger.locallyLogException(packageError);
                    }

                }

            } else if (path.equalsIgnoreCase(INVITE)) {
                targetIntent = new Intent(this, SocialActivity.class);

            } else if (path.equalsIgnoreCase(SUBSCRIBE)) {
                // Only a user whose subscription has a plan and who is not all-access reaches the
                // subscription screen; everyone else lands on the main tabs.
                if(user.getSubscription().getSubscription_plan() != null && !user.isAllAccessUser()) {
                    targetIntent = new Intent(this, SubscriptionActivity.class);
                    targetIntent.putExtra(SubscriptionActivity.EXTRA_CITY, NewCacheManager.getUserCityWithFallback());
                    targetIntent.putExtra(DeepLinkingActivity.EXTRA_IS_DEEP_LINKING, true);
                } else {
                    targetIntent = new Intent(this, TabFragmentActivity.class);
                }

            } else if (path.equalsIgnoreCase(ACCOUNT_SETTINGS)) {
                targetIntent = new Intent(this, AccountSettingsActivity.class);

            } else if (path.equalsIgnoreCase(TALK_TO_US)) {
                targetIntent = new Intent(this, FaqActivity.class);
                targetIntent.putExtra(FaqActivity.EXTRA_SHOW_TALK_TO_US, true);

            } else if (path.equalsIgnoreCase(MY_KFIT) ||
                    path.equalsIgnoreCase(FAVOURITE)) {
                targetIntent = new Intent(this,TabFragmentActivity.class);
                // "defaultIndex" is a raw key read by TabFragmentActivity; the favourite flag is
                // true only when the path is /favourite, so /my-kfit opens the same tab without
                // it.
                targetIntent.putExtra("defaultIndex", 3);
                targetIntent.putExtra(MyKFitTabFragment.EXTRA_SHOW_FAVOURITE,path.equalsIgnoreCase(FAVOURITE));

            } else if (path.equalsIgnoreCase(FAQ)) {
                targetIntent = new Intent(this, FaqActivity.class);

            } else if (path.equalsIgnoreCase(SEARCH)) {
                targetIntent = new Intent(this, SearchActivity.class);
                // For example sortBy=Rating sets only EXTRA_SORT_RATING; an empty or unrecognised
                // value leaves the search screen with no sort extra.
                String sortBy = uri.getQueryParameter(KEY_SORT_BY);
                if (!TextUtils.isEmpty(sortBy)) {
                    if (VALUE_SORT_BY_TRENDING.equalsIgnoreCase(sortBy)) {
                        targetIntent.putExtra(SearchMapTabFragment.EXTRA_SORT_TRENDING, true);
                    } else if (VALUE_SORT_BY_RATING.equalsIgnoreCase(sortBy)) {
                        targetIntent.putExtra(SearchMapTabFragment.EXTRA_SORT_RATING, true);
                    } else if (VALUE_SORT_BY_DISTANCE.equalsIgnoreCase(sortBy)) {
                        targetIntent.putExtra(SearchMapTabFragment.EXTRA_SORT_DISTANCE, true);
                    }
                }

            } else if (path.equalsIgnoreCase(DISCOVERY)) {
                targetIntent = new Intent(this, TabFragmentActivity.class);
                targetIntent.putExtra("defaultIndex", 1);

            } else if (path.equalsIgnoreCase(PAYMENT)) {
                targetIntent = new Intent(this, PaymentReceiptActivity.class);

            } else if (path.equalsIgnoreCase(SCHEDULES)) {
                // With no filter parameters the link opens tab index 2 directly; with any of them
                // the filter settings must be fetched first.
                if(hasFilters(uri)) {
                    targetIntent = new Intent(this, ScheduleActivity.class);
                    Intent intent = new Intent(this, TabFragmentActivity.class);

                    // The early return skips the shared startTargetActivity call below, because
                    // the start happens later in the request callback; the TabFragmentActivity
                    // intent is passed on only as a non-null parentIntent.
                    executeGetFilterSettingsRequest(uri, targetIntent, intent);
                    return;
                } else {
                    targetIntent = new Intent(getApplicationContext(), TabFragmentActivity.class);
                    targetIntent.putExtra("defaultIndex", 2);
                }
            } else {
                // targetIntent stays null here, so startTargetActivity and finish are not called
                // and the dialog stays over this empty screen.
                Utils.showMessageDialog(this, R.string.invalid_deep_linking);
            }
        }

        if (targetIntent != null) {
            startTargetActivity(targetIntent, parentIntent);
        }
    }

    /**
     * True when at least one of the seven filter parameters is non-empty, e.g. a link with only
     * town_ids=5 returns true while one with only date or sortBy returns false.
     */
    private boolean hasFilters(Uri uri) {
        Logger.debug("Testing deeplink", GsonUtils.getGson().toJson(uri));
        return !TextUtils.isEmpty(uri.getQueryParameter(KEY_TAG_IDS))
                || !TextUtils.isEmpty(uri.getQueryParameter(KEY_CATEGORY_IDS))
                || !TextUtils.isEmpty(uri.getQueryParameter(KEY_PARENT_CATEGORY_IDS))
                || !TextUtils.isEmpty(uri.getQueryParameter(KEY_DISTANCE))
                || !TextUtils.isEmpty(uri.getQueryParameter(KEY_ORDER))
                || !TextUtils.isEmpty(uri.getQueryParameter(KEY_TIME_RANGES))
                || !TextUtils.isEmpty(uri.getQueryParameter(KEY_TOWN_IDS));
    }

    /**
     * A null parentIntent means a plain start; any non-null value switches to a synthesized back
     * stack, and its contents are not otherwise used.
     */
    private void startTargetActivity(Intent targetIntent, Intent parentIntent) {
        if(targetIntent != null) {
            if (parentIntent == null) {
                startActivity(targetIntent);
            } else {
                // addNextIntentWithParentStack adds the parent chain declared for the target's own
                // component, so Back from the target returns to its declared parent instead of
                // leaving the app.
                TaskStackBuilder.create(this).addNextIntentWithParentStack(targetIntent).startActivities();
            }
        }
        // finish runs even when targetIntent is null.
        finish();
    }

    /**
     * Builds the filter state from the fetched settings and the link's query, stores it under
     * "filter_state" for ScheduleActivity, starts it with a back stack and returns the same state.
     */
    public FilterState getFilterData(Uri uri, FilterSettings response, Intent targetIntent, Intent intent) {
        FilterState data = FilterUtil.createFilter(response, uri);
        targetIntent.putExtra("filter_state", data);

        startTargetActivity(targetIntent, intent);

        return data;
    }

    /**
     * Settings are requested for the cached city or its fallback; a cached copy under the
     * request's key is reused until it is older than 86400000 ms, i.e. 24 hours, after which the
     * network is queried.
     */
    private void executeGetFilterSettingsRequest(final Uri uri, final Intent targetIntent, final Intent intent) {
        final KFRetrofitRequest request = KFAPIManager.getListFilterSettingsRequest(this, NewCacheManager.getUserCityWithFallback());
        mSpiceManager.getFromCacheAndLoadFromNetworkIfExpired(
                request,
                request.createCacheKey(),
                86400000L,
                new RequestListener<FilterSettings>() {
                    @Override
                    public void onRequestFailure(SpiceException exception) {
                        displayErrorMsg();
                    }

                    @Override
                    public void onRequestSuccess(FilterSettings response) {

                        // A null response is treated like a failed request.
                        if (response == null) {
                            displayErrorMsg();
                            return;
                        }
                        getFilterData(uri, response, targetIntent, intent);
                    }
                }
        );
    }

    /**
     * Unlike Utils.showMessageDialog, this toast needs no window, which suits paths where the
     * activity finishes right afterwards.
     */
    private void displayErrorMsg() {
        Toast.makeText(this, getString(R.string.invalid_deep_linking), Toast.LENGTH_LONG).show();
    }

}
