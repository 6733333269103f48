/*
 * Builds the outlet search results stream: each text change, after a 400 ms pause, notifies the
 * view and sends the query to analytics, then is paired with the latest page number, and each pair
 * starts a search request whose results reach the view on the main thread. switchMap drops an
 * older request's result once a newer pair arrives. Errors are logged and shown, and the chain is
 * resubscribed each time the retry stream emits. present() replaces mTextChanges with its wrapped
 * form, so each further call wraps it again, adding another debounce and another
 * onSearch/analytics step.
 */
package com.pritalor.kfitapp.presenter;

import android.support.v4.util.Pair;

import com.pritalor.kfitapp.analytics.SearchEventsAnalytics;
import com.pritalor.kfitapp.model.OutletLite;
import com.pritalor.kfitapp.network.api.SearchOutletAPI;
import com.pritalor.kfitapp.util.Logger;
import com.pritalor.kfitapp.view.SearchTabView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

public class OutletsPresenter {
    private final SearchTabView mView;
    /**
     * Page number to request; 1 is treated as a fresh search and any other value as loading a next
     * page.
     */
    private final Observable<Integer> mCurrentPage;
    /**
     * After an error, each emission resubscribes the search chain; the error itself is ignored.
     */
    private final Observable<Void> mRetries;
    private final SearchParams mSearchParams;
    private final SearchOutletAPI mApi;
    private final SearchEventsAnalytics mSearchEventsAnalytics;
    /**
     * Not final because present() swaps in the debounced stream with its side effects.
     */
    private Observable<CharSequence> mTextChanges;

    public OutletsPresenter(SearchTabView view, Observable<CharSequence> textChanges,
                            Observable<Integer> currentPage,
                            SearchOutletAPI api,
                            SearchParams searchParams,
                            Observable<Void> rendererRetry,
                            SearchEventsAnalytics searchEventsAnalytics) {
        this.mView = view;
        this.mTextChanges = textChanges;
        this.mCurrentPage = currentPage;
        this.mApi = api;
        this.mSearchParams = searchParams;
        this.mRetries = rendererRetry;
        this.mSearchEventsAnalytics = searchEventsAnalytics;
    }

    public Observable<List<OutletLite>> present() {
        // Builds one request from a query (first) and page (second); filterType is read with
        // getValue() at request time, so a filter change alone starts no search and only affects
        // the next pair.
        Func1<Pair<String, Integer>, Observable<List<OutletLite>>> searchOutletFn = new Func1<Pair<String, Integer>, Observable<List<OutletLite>>>() {
            @Override
            public Observable<List<OutletLite>> call(Pair<String, Integer> pair) {
                // A failed request ends the stream and reaches the error handling below.
                return mApi.searchOutlet(mSearchParams.cookie,
                        pair.first,
                        mSearchParams.filterType.getValue(),
                        String.valueOf(mSearchParams.lat),
                        String.valueOf(mSearchParams.lng),
                        mSearchParams.citySlug,
                        pair.second,
                        mSearchParams.pageLimit).subscribeOn(Schedulers.io());
            }
        };
        // create pair of query and page
        Func2<CharSequence, Integer, Pair<String, Integer>> queryAndPage = new Func2<CharSequence, Integer, Pair<String, Integer>>() {
            @Override
            public Pair<String, Integer> call(CharSequence query, Integer page) {
                // Turns the CharSequence into a String so it can be sent as the query parameter.
                return new Pair<>(query.toString(), page);
            }
        };
        // Debounce emits only after 400 ms without typing, so typing "yoga" quickly yields one
        // search for "yoga"; it emits on a background scheduler, hence the switch to the main
        // thread before touching the view.
        mTextChanges = mTextChanges.debounce(400, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                mView.onSearch();
                mSearchEventsAnalytics.sendQuery(charSequence.toString());
            }
        });
        // combineLatest waits until both text and page have emitted, then emits on every change of
        // either; e.g. ("gym", 1) and then ("gym", 2) once the page moves on. A new query keeps
        // the last page unless the page stream emits 1 again.
        return Observable.combineLatest(mTextChanges, mCurrentPage, queryAndPage)
                .doOnNext(new Action1<Pair<String, Integer>>() {
                    @Override
                    public void call(Pair<String, Integer> queryPagePair) {
                        if (queryPagePair.second.equals(1)) {
                            mView.onLoading();
                        } else {
                            mView.onLoadingNextPage();
                        }
                    }
                })
                .switchMap(searchOutletFn)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<List<OutletLite>>() {
                    @Override
                    public void call(List<OutletLite> items) {
                        mView.onOutletsReceived(items);
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.logException(throwable);
                        mView.onError(throwable);
                    }
                })
                .retryWhen(new Func1<Observable<? extends Throwable>, Observable<?>>() {
                    @Override
                    public Observable<?> call(Observable<? extends Throwable> observable) {
                        return mRetries;
                    }
                });
    }

    /**
     * Fixed request values handed to every search; only filterType can change over time.
     */
    public static class SearchParams {
        private BehaviorSubject<String> filterType;
        private double lat;
        private double lng;
        private String citySlug;
        private int pageLimit;
        private String cookie;

        public SearchParams(BehaviorSubject<String> filterType,
                            double lat,
                            double lng,
                            String citySlug,
                            int pageLimit,
                            String cookie) {
            this.filterType = filterType;
            this.lat = lat;
            this.lng = lng;
            this.citySlug = citySlug;
            this.pageLimit = pageLimit;
            this.cookie = cookie;
        }
    }
}
