/*
 * Builds the OAuth sign-up body. Like the sign-in body, it sends provider and access token under
 * user, and it also adds a city value taken from a City model.
 */
package com.pritalor.kfitapp.network.pojo.request;

import com.pritalor.kfitapp.model.City;

public class OAuthSignUpRequest {

    public OAuthUser user;
    
    public static final class OAuthUser{
        public String city_name;
        public String provider;
        public String access_token;

        public OAuthUser(final City city, final String provider, final String accessToken) {
            // A null city and a city with a null slug both give an empty string, so city_name is
            // never null. Otherwise the city's slug is sent.
            this.city_name = city == null || city.getSlug() == null ? "" : city.getSlug();
            this.provider = provider;
            this.access_token = accessToken;
        }
    }

    public OAuthSignUpRequest(final OAuthUser user) {
        this.user = user;
    }
}
