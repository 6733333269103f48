/*
 * Dagger module that binds SearchEventsAnalytics to SearchEventsAnalyticsImpl; the binding is
 * unscoped, so each request builds a new instance.
 */
package com.pritalor.kfitapp.module;

import com.pritalor.kfitapp.analytics.SearchEventsAnalytics;
import com.pritalor.kfitapp.analytics.SearchEventsAnalyticsImpl;

import dagger.Provides;

@dagger.Module
public class SearchModule {

    @Provides
    SearchEventsAnalytics provideSearchEvents() {
        return new SearchEventsAnalyticsImpl();
    }
}
