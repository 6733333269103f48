package com.pritalor.kfitapp.model;

/**
 * Personal details of the user. A null first_name, last_name or phone makes the app ask for them.
 * date_of_birth is an RFC 3339 date.
 */
public class Profile {
    private String first_name;
    private String last_name;
    private String phone;
    private String gender;
    private String date_of_birth;

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getPhone() {
        return phone;
    }

    public String getGender() {
        return gender;
    }

    public String getDate_of_birth() {
        return date_of_birth;
    }
}
