/*
 * Builds the subscription-plan request from cached state: it reads the session cookie and the
 * user's city, then passes both to SubscriptionAPI and returns its Observable unchanged. The cache
 * reads happen at call time, while the caller chooses when to subscribe and on which scheduler.
 */
package com.pritalor.kfitapp.network;

import android.content.Context;

import com.pritalor.kfitapp.model.City;
import com.pritalor.kfitapp.model.SubscriptionPlan;
import com.pritalor.kfitapp.network.api.SubscriptionAPI;
import com.pritalor.kfitapp.util.CacheManager;
import com.pritalor.kfitapp.util.NewCacheManager;

import java.util.List;

import rx.Observable;

public class SubscriptionPlanFetcher {
    private Context mContext;
    private SubscriptionAPI mSubscriptionAPI;

    public SubscriptionPlanFetcher(Context context, SubscriptionAPI subscriptionAPI) {
        mContext = context;
        mSubscriptionAPI = subscriptionAPI;
    }

    public Observable<List<SubscriptionPlan>> fetchSubscriptionPlan() {
        String userCookie = CacheManager.getCookie(mContext);
        City city = NewCacheManager.getUserCityWithFallback();
        // A missing city or slug becomes an empty string, so a city with a null slug still sends
        // city= instead of omitting it.
        String citySlug = city == null || city.getSlug() == null ? "" : city.getSlug();
        Observable<List<SubscriptionPlan>> listObservable =
                mSubscriptionAPI.listSubscriptionPlans(userCookie, citySlug);
        return listObservable;
    }
}
