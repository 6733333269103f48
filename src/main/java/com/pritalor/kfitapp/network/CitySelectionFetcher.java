/*
 * Narrows the city list from a wrapped cookie-to-cities function to the cities whose
 * getApp_launched is true, keeping their order; the cookie is forwarded unchanged.
 */
package com.pritalor.kfitapp.network;

import com.pritalor.kfitapp.model.City;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Func1;

public class CitySelectionFetcher implements Func1<String, Observable<List<City>>> {
    private final Func1<String, Observable<List<City>>> mCityFetcher;

    @Inject
    public CitySelectionFetcher(Func1<String, Observable<List<City>>> cityFetcher) {
        mCityFetcher = cityFetcher;
    }

    @Override
    public Observable<List<City>> call(String cookie) {
        return mCityFetcher.call(cookie).flatMap(new Func1<List<City>, Observable<List<City>>>() {
            @Override
            public Observable<List<City>> call(List<City> cities) {
                // For [A launched, B not] this emits [A]; an empty or fully filtered list still
                // emits an empty list because toList always emits once.
                return Observable.from(cities).filter(new Func1<City, Boolean>() {
                    @Override
                    public Boolean call(City city) {
                        return city.getApp_launched();
                    }
                }).toList();
            }
        });
    }
}
