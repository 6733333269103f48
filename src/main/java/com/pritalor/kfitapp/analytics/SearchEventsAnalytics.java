package com.pritalor.kfitapp.analytics;

/**
 * Search tab analytics. The implementation passes the query to SearchTabAnalyticsBuilder.
 */
public interface SearchEventsAnalytics {

    /**
     * Send Query of The Search Tab
     */
    void sendQuery(String query);
}
