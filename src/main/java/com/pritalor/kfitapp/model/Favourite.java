package com.pritalor.kfitapp.model;

/**
 * A partner the user marked as favourite.
 */
public class Favourite {
    private Company company;

    public Company getCompany() {
        return company;
    }
}
