/*
 * Wraps seven profile values in a nested Profile. Every field, including date_of_birth and the
 * phone parts, is passed through as a string with no parsing or check.
 */
package com.pritalor.kfitapp.network.pojo.request;

public class UpdateUserProfileRequest {
    /**
     * This field has package access, unlike the public fields elsewhere, so code outside this
     * package cannot read it directly.
     */
    Profile profile;

    public UpdateUserProfileRequest(Profile profile) {
        this.profile = profile;
    }

    public static final class Profile {
        public String first_name;
        public String last_name;
        public String phone_country_code;
        public String phone_national_number;
        public String date_of_birth;
        public String gender;
        public String apps_flyer_id;

        public Profile(String first_name, String last_name, String phone_country_code, String phone_national_number, String date_of_birth, String gender, String apps_flyer_id) {
            this.first_name = first_name;
            this.last_name = last_name;
            this.phone_country_code = phone_country_code;
            this.phone_national_number = phone_national_number;
            this.date_of_birth = date_of_birth;
            this.gender = gender;
            this.apps_flyer_id = apps_flyer_id;
        }

    }
}
