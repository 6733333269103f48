/*
 * Passes each search-tab query, with the cached user from NewCacheManager, to
 * SearchTabAnalyticsBuilder.sendPartnerSearchedEvent.
 */
package com.pritalor.kfitapp.analytics;

import com.pritalor.kfitapp.analytics.analytics_builders.SearchTabAnalyticsBuilder;
import com.pritalor.kfitapp.util.NewCacheManager;

public class SearchEventsAnalyticsImpl implements SearchEventsAnalytics {
    @Override
    public void sendQuery(String query) {
        SearchTabAnalyticsBuilder.sendPartnerSearchedEvent(NewCacheManager.getUser(), query);
    }
}
