/*
 * Runs CitySelectionFetcher over a CityFetcher backed by an in-test CityAPI and a real Gson, with
 * no network. The fake returns one successful response holding a two-country map, and the test
 * blocks on the single list that comes out.
 */
package com.pritalor.kfitapp.network;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pritalor.kfitapp.model.City;
import com.pritalor.kfitapp.network.api.CityAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import retrofit2.Response;
import retrofit2.adapter.rxjava.Result;
import rx.Observable;

/** City picker (sign-up step 1): the countries map is flattened and only launched cities are offered. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CitySelectionFetcherTest {

    @Test
    public void keepsOnlyLaunchedCitiesOfEveryCountry() {
        // Penang has app_launched false, so of the three cities only two should survive.
        final JsonObject body = new Gson().fromJson(
                "{\"Malaysia\":[{\"id\":1,\"name\":\"Kuala Lumpur\",\"app_launched\":true},"
                        + "{\"id\":2,\"name\":\"Penang\",\"app_launched\":false}],"
                        + "\"Singapore\":[{\"id\":3,\"name\":\"Singapore\",\"app_launched\":true}]}",
                JsonObject.class);
        CityAPI api = new CityAPI() {
            @Override
            public Observable<Result<JsonObject>> getAllCities(String locale) {
                // Observable.just emits one item and completes, which is what
                // toBlocking().single() needs; it fails if the chain emits no list or more than
                // one.
                return Observable.just(Result.response(Response.success(body)));
            }
        };

        List<City> cities = new CitySelectionFetcher(new CityFetcher(api, new Gson()))
                .call("en").toBlocking().single();

        assertEquals(2, cities.size());
        // The expected order relies on Gson's JsonObject keeping insertion order (Malaysia before
        // Singapore) and on the fetcher keeping that order.
        assertEquals("Kuala Lumpur", cities.get(0).getName());
        assertEquals(3, cities.get(1).getId());
    }
}
