/*
 * Callbacks for a search tab: search start, first-page and next-page loading, received outlets,
 * and errors.
 */
package com.pritalor.kfitapp.view;

import com.pritalor.kfitapp.model.OutletLite;

import java.util.List;

public interface SearchTabView {
    void onSearch();
    void onLoading();
    void onLoadingNextPage();
    void onOutletsReceived(List<OutletLite> outletLiteList);
    void onError(Throwable error);
}
