/*
 * Nests a social profile under a user field. All eight values are strings, including age_min,
 * age_max and friends, so the caller must format any number or list before passing it in.
 */
package com.pritalor.kfitapp.network.pojo.request;

public class UpdateUserSocialProfileRequest {

    public UserSocialProfile user;

    public UpdateUserSocialProfileRequest(UserSocialProfile user) {
        this.user = user;
    }

    public static final class UserSocialProfile {
        public String provider;
        public String first_name;
        public String last_name;
        public String profile_picture;
        public String gender;
        public String age_min;
        public String age_max;
        public String friends;

        /**
         * Arguments are copied in the order of the constructor's parameters. Swapping two string
         * arguments, such as first_name and last_name, still compiles, so check the call sites.
         */
        public UserSocialProfile(String provider, String first_name, String last_name, String profile_picture, String gender, String age_min, String age_max, String friends) {
            this.provider = provider;
            this.first_name = first_name;
            this.last_name = last_name;
            this.profile_picture = profile_picture;
            this.gender = gender;
            this.age_min = age_min;
            this.age_max = age_max;
            this.friends = friends;
        }
    }

}
