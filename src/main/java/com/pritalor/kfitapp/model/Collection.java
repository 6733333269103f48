package com.pritalor.kfitapp.model;

/**
 * A named collection of partners.
 */
public class Collection {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
