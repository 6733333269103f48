/*
 * A single partner review as read from JSON; rating is a primitive float, so a missing value reads
 * as 0 rather than null.
 */
package com.pritalor.kfitapp.model;

/**
 * A partner review. created_at is an RFC 3339 string.
 */
public class Review {
    private String name;
    private String comment;
    private float rating;
    private String created_at;

    public String getName() {
        return name;
    }

    public String getComment() {
        return comment;
    }

    public float getRating() {
        return rating;
    }

    public String getCreated_at() {
        return created_at;
    }
}
