package com.pritalor.kfitapp.network.pojo.request;

/**
 * 
 * Request body creator helper that wraps the provided new user information in the nested format expected by the backend
 * API.
 * 
 *
 */
public class UserSignupRequest {

    public NewUserInfo user;

    /**
     * Nothing is validated here. Name, email, password, city and invite code are sent exactly as
     * given, and a null invite code stays null.
     */
    public static final class NewUserInfo {
        public String name;
        public String email;
        public String password;
        public String city_name;
        public String invited_promo_code;

        public NewUserInfo(String name, String email, String password, String cityName, String invitedPromoCode) {
            this.name = name;
            this.email = email;
            this.password = password;
            this.city_name = cityName;
            this.invited_promo_code = invitedPromoCode;
        }
    }

    public UserSignupRequest(NewUserInfo user) {
        this.user = user;
    }
}
