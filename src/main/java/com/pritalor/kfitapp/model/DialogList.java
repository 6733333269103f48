package com.pritalor.kfitapp.model;

/**
 * One banner of a Banner response; its id is what the banner screen marks as seen.
 */
public class DialogList {
    private int id;

    public int getId() {
        return id;
    }
}
