/*
 * Pairs an OAuth provider name with its access token inside a user object. The accessToken
 * parameter lands in the access_token field.
 */
package com.pritalor.kfitapp.network.pojo.request;

public class OAuthSignInRequest {

    public OAuthUser user;
    
    public static final class OAuthUser{
        public String provider;
        public String access_token;

        public OAuthUser(final String provider, final String accessToken) {
            this.provider = provider;
            this.access_token = accessToken;
        }
    }

    public OAuthSignInRequest(final OAuthUser user) {
        this.user = user;
    }
}
