/*
 * Turns the city endpoint's response for a session cookie into one flat list of City objects. The
 * body is a JSON object, and each of its values must be a JSON array of cities. Each array is
 * parsed with the injected Gson into its own list, and the per-entry lists are then collected and
 * concatenated. The object's keys are dropped, so the result holds the cities of all entries in
 * entry order.
 */
package com.pritalor.kfitapp.network;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pritalor.kfitapp.model.City;
import com.pritalor.kfitapp.network.api.CityAPI;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit2.adapter.rxjava.Result;

import rx.Observable;
import rx.functions.Func1;

public class CityFetcher implements Func1<String, Observable<List<City>>> {
    private final CityAPI mCityAPI;
    private final Gson mGson;

    public CityFetcher(CityAPI cityAPI, Gson gson) {
        mCityAPI = cityAPI;
        mGson = gson;
    }

    @Override
    public Observable<List<City>> call(String cookie) {
        return mCityAPI.getAllCities(cookie)
            .map(new Func1<Result<JsonObject>, Set<Map.Entry<String, JsonElement>>>() {
                @Override
                public Set<Map.Entry<String, JsonElement>> call(Result<JsonObject> result) {
                    return result.response().body().entrySet();
                }
            }).flatMap(new Func1<Set<Map.Entry<String, JsonElement>>, Observable<JsonArray>>() {
                @Override
                public Observable<JsonArray> call(Set<Map.Entry<String, JsonElement>> entries) {
                    return Observable.from(entries)
                        .map(new Func1<Map.Entry<String, JsonElement>, JsonArray>() {
                            @Override
                            public JsonArray call(Map.Entry<String, JsonElement> entry) {
                                // A value that is not a JSON array makes getAsJsonArray throw
                                // IllegalStateException, which ends the stream with an error.
                                return entry.getValue().getAsJsonArray();
                            }
                        });
                }
            }).map(new Func1<JsonArray, List<City>>() {
                @Override
                public List<City> call(JsonArray cities) {
                    List<City> cityList = new ArrayList<>();
                    for (int i = 0; i < cities.size(); i++) {
                        // Each element is written back to a JSON string and parsed on its own, so
                        // one malformed city makes the whole stream fail.
                        String cityJson = cities.get(i).toString();
                        City city = mGson.fromJson(cityJson, City.class);
                        cityList.add(city);
                    }
                    return cityList;
                }
            }).toList().map(new Func1<List<List<City>>, List<City>>() {
                @Override
                public List<City> call(List<List<City>> cityLists) {
                    List<City> cityList = new ArrayList<>();
                    for (List<City> cities : cityLists)
                        cityList.addAll(cities);
                    return cityList;
                }
            });
    }
}
