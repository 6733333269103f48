/*
 * Display-ready values for one outlet list item: texts, rating, distance and image URL, plus View
 * visibility constants for the optional parts.
 */
package com.pritalor.kfitapp.viewmodel;

import com.pritalor.kfitapp.model.OutletLite;

public interface OutletLiteViewModel {
    String getName();
    String getCompanyName();
    float getRating();
    String getRatingCount();
    int getRatingVisibility();
    int getReviewVisibility();
    String getReviewCount();
    String getDistance();
    int getDistanceVisibility();
    OutletLite getOutletLite();
    String getProfileImageUrl();
}
